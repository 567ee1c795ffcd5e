/*
 * Behaves the same as CloseUpActivity; ActionActivity starts it for the first animation name.
 */
package hit.screen_off;

public class CloseUpDefaultActivity extends CloseUpActivity {

}
