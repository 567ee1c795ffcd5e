/*
 * Extra and argument keys for the preview flag and the chosen name.
 */
package hit.screen_off;

public class ConstainKey {
	public static final String IS_PREVIEW = "IS_PREVIEW";

	public static final String DATA = "DATA";
}
