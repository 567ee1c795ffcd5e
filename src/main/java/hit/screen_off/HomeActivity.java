/*
 * Runs the app's main settings screen. On create it asks for device-admin rights when they are
 * missing, turns on sound when the stored setting says so, and starts the floating button. It then
 * binds the four checkboxes and three text labels to values kept in the SettingHelper singleton.
 * Each checkbox change or label choice writes straight back to SettingHelper, so that singleton is
 * the state shared by every handler here. The screen also loads a banner and an interstitial ad,
 * shows a one-time note dialog, and can start uninstalling the app.
 */
package hit.screen_off;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import hit.util.DebugLog;
import hit.util.ViewUtil;
import hit.widgets.AdHelper;

public class HomeActivity extends BaseActivity {

    /**
     * The floating_button and notify boxes are kept mutually exclusive by toggleFloatingButton and
     * toggleNotify.
     */
    private CheckBox floating_button;
    private CheckBox sound;
    private CheckBox notify;
    private CheckBox animation;
    private TextView uninstall;
    private TextView animation_text, sound_on_text, sound_off_text;
    private View parentAnimation, parentSound;
    private AdView adView;

    private InterstitialAd interstitialStart;

    /**
     * One listener serves all four checkboxes and picks the toggle method by view id. An id not
     * listed here is ignored.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.floating_button:
                    toggleFloatingButton(isChecked);
                    break;
                case R.id.notify:
                    toggleNotify(isChecked);
                    break;
                case R.id.sound:
                    toggleSound(isChecked);
                    break;
                case R.id.animation:
                    toggleAnimation(isChecked);
                    break;
            }
        }
    };

    /**
     * One click listener serves the three labels and the uninstall text, dispatching by view id in
     * the same way.
     */
    private final View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sound_on_text:
                    changeSoundOn();
                    break;
                case R.id.sound_off_text:
                    changeSoundOff();
                    break;
                case R.id.animation_text:
                    changeAnimation();
                    break;
                case R.id.uninstall:
                    uninstall();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If admin rights are missing, the system activation screen opens on top of this one while
        // creation carries on.
        checkActiveAdminDevice(this);
        // doi am thanh on off
        checkSound(this);
        // Starts the floating button whenever SettingHelper reports it is not running, without
        // checking the enable flag. onGetView only restarts it when that flag is on.
        if (!SettingHelper.getInstance().isRunningFloatingButton(this)) {
            DebugLog.i("not run, first run");
            SettingHelper.getInstance().runFloatingButton(this);
        }
    }

    private void checkSound(Activity activity) {
        // Reads the stored flag, not the checkbox, so this works before any view is bound.
        if (SettingHelper.getInstance().isEnableSound()) {
            getApplicationContext().registerSound(this);
        }
    }

    @Override
    public void onGetView() {
        super.onGetView();
        // Each cast must match the widget type declared in activity_home.
        uninstall = (TextView) findView(R.id.uninstall);
        sound_on_text = (TextView) findView(R.id.sound_on_text);
        sound_off_text = (TextView) findView(R.id.sound_off_text);
        animation_text = (TextView) findView(R.id.animation_text);

        floating_button = (CheckBox) findView(R.id.floating_button);
        notify = (CheckBox) findView(R.id.notify);
        sound = (CheckBox) findView(R.id.sound);
        animation = (CheckBox) findView(R.id.animation);

        parentAnimation = findView(R.id.parentAnimation);
        parentSound = findView(R.id.parentSound);

        adView = (AdView) findView(R.id.adview);

        uninstall.setOnClickListener(onClick);
        sound_on_text.setOnClickListener(onClick);
        sound_off_text.setOnClickListener(onClick);
        animation_text.setOnClickListener(onClick);

        // The listeners are attached before initView sets the stored states. From then on, any
        // setChecked that changes a box's state also runs its toggle method.
        floating_button.setOnCheckedChangeListener(onCheckChange);
        sound.setOnCheckedChangeListener(onCheckChange);
        animation.setOnCheckedChangeListener(onCheckChange);
        notify.setOnCheckedChangeListener(onCheckChange);

        // Starts the floating button again only when it is enabled and SettingHelper says it is
        // not running.
        if (SettingHelper.getInstance().isEnableFloatingButton() && !SettingHelper.getInstance().isRunningFloatingButton(this)) {
            SettingHelper.getInstance().runFloatingButton(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This static flag is shared across the app. Because it is cleared on resume and set on
        // pause, it is false only while this screen is in the foreground.
        AdHelper.NOT_NEED_TO_LOAD_ADD = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdHelper.NOT_NEED_TO_LOAD_ADD = true;
    }

    @Override
    public void onSetUpView(Bundle savedInstanceState) {
        super.onSetUpView(savedInstanceState);
        AdHelper.loadAdBanner(adView);
        // Requests the interstitial ad with the ad unit key from resources and shows it once it
        // loads.
        AdHelper.loadAdFullAndShow(this, getString(R.string.key_admod_interstitial));
        // If the listeners are already attached, setChecked here fires them whenever a stored
        // value differs from a box's current state. The toggle methods then write the same value
        // back.
        initView();
        // Only OK stores the "shown" flag. Choosing No leaves it false, so the note appears again
        // on the next setup.
        if (!SettingHelper.getInstance().isShowedFirstHelp()) {

            new AlertDialog.Builder(this).setTitle(R.string.lbl_note).setMessage(R.string.mess_uninstall_dialog)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SettingHelper.getInstance().setShowedFirstHelper(true);
                        }
                    }).setNegativeButton(android.R.string.no, null).create().show();

        }
    }

    private void toggleNotify(boolean isChecked) {
        // Unchecking the floating box here fires its listener, so toggleFloatingButton(false)
        // saves the disabled button before notify's own state is saved below. Unchecking notify
        // leaves the floating box as it is.
        if (isChecked) {
            floating_button.setChecked(false);
        }
        SettingHelper.getInstance().setEnableNotificationAndNotify(this, isChecked);
    }

    private void toggleFloatingButton(boolean isChecked) {

        // This mirrors toggleNotify: enabling the button first turns notify off through that box's
        // listener.
        if (isChecked) {
            notify.setChecked(false);
        }
        SettingHelper.getInstance().setEnableFloatingButtonAndNotify(this, isChecked);
    }

    private void toggleSound(boolean isChecked) {
        // The null check keeps this safe if a box changes before onGetView has found the parent
        // group.
        if (parentSound != null) {
            // Passes the checkbox state to ViewUtil.setEnabled for the sound options group.
            ViewUtil.setEnabled(parentSound, isChecked);
        }

        SettingHelper.getInstance().setEnableSound(isChecked);
    }

    private void toggleAnimation(boolean isChecked) {
        if (parentAnimation != null) {
            // Passes the checkbox state to ViewUtil.setEnabled for the animation options group.
            ViewUtil.setEnabled(parentAnimation, isChecked);
        }

        SettingHelper.getInstance().setEnableAnimation(isChecked);
    }

    private void uninstall() {

        // This is called from a click, already on the UI thread, so the runnable runs at once.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final DevicePolicyManager deviceManger = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                final ComponentName compName = new ComponentName(getApplicationContext(), DeviceAdmin.class);
                // The platform blocks uninstalling an app whose device admin is still active, so
                // admin is removed before the delete request.
                boolean active = deviceManger.isAdminActive(compName);
                if (active) {
                    deviceManger.removeActiveAdmin(compName);
                }

                // ACTION_DELETE with a "package:" URI for this app opens the system uninstall
                // prompt.
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                startActivity(intent);
            }
        });

    }


    private void initView() {

        boolean enableFloatingButton = SettingHelper.getInstance().isEnableFloatingButton();
        boolean enableSound = SettingHelper.getInstance().isEnableSound();
        boolean enableAnimation = SettingHelper.getInstance().isEnableAnimation();
        boolean enableNotify = SettingHelper.getInstance().isEnableNotify();
        String soundOn = SettingHelper.getInstance().getSoundOn();
        String soundOff = SettingHelper.getInstance().getSoundOff();
        String animationStr = SettingHelper.getInstance().getAnimation();

        // Label texts come straight from the stored strings, so a label shows exactly what a
        // dialog last saved.
        sound.setChecked(enableSound);
        animation.setChecked(enableAnimation);
        floating_button.setChecked(enableFloatingButton);
        notify.setChecked(enableNotify);
        sound_on_text.setText(soundOn);
        sound_off_text.setText(soundOff);
        animation_text.setText(animationStr);
    }

    private void changeSoundOn() {

        // The dialog gets the current value, presumably to mark it as selected. On a pick, the
        // callback saves first and then updates the label, keeping the two in step.
        ChooseSoundDialog.newInstance(new ChooseSoundDialog.OnItemSelected() {

            @Override
            public void onItemSelected(String selected) {
                SettingHelper.getInstance().setSoundOn(selected);
                sound_on_text.setText(selected);
            }
        }, SettingHelper.getInstance().getSoundOn()).show(getSupportFragmentManager());

    }

    private void changeSoundOff() {

        // This works like changeSoundOn, but for the sound-off choice.
        ChooseSoundDialog.newInstance(new ChooseSoundDialog.OnItemSelected() {

            @Override
            public void onItemSelected(String selected) {
                SettingHelper.getInstance().setSoundOff(selected);
                sound_off_text.setText(selected);
            }
        }, SettingHelper.getInstance().getSoundOff()).show(getSupportFragmentManager());

    }

    private void changeAnimation() {

        // The animation dialog reuses ChooseSoundDialog's callback type. Its pick is saved and
        // shown the same way as the sound choices.
        ChooseAnimationDialog.newInstance(new ChooseSoundDialog.OnItemSelected() {

            @Override
            public void onItemSelected(String selected) {
                SettingHelper.getInstance().setAnimation(selected);
                animation_text.setText(selected);
            }
        }, SettingHelper.getInstance().getAnimation()).show(getSupportFragmentManager());
    }

    /**
     * Static so any Context can call it. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
     * the screen. Any failure, such as no activity on a device handling the request, is caught
     * and shown as a toast.
     */
    public static void checkActiveAdminDevice(Context context) {
        try {
            final DevicePolicyManager deviceManger = (DevicePolicyManager) context
                    .getSystemService(Context.DEVICE_POLICY_SERVICE);
            // This must name the same receiver class that uninstall() deactivates, or the two
            // checks would look at different admins.
            final ComponentName compName = new ComponentName(context, DeviceAdmin.class);
            boolean active = deviceManger.isAdminActive(compName);
            // A toast explains the request before the system screen opens. When admin is already
            // active, nothing is shown.
            if (!active) {
                // activate device administration
                Toast.makeText(context, context.getString(R.string.lbl_active, context.getString(R.string.app_name)),
                        Toast.LENGTH_SHORT).show();
                // Opens the system screen that asks to activate this receiver, passed as the extra.
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, including a missing system service, ends here as a printed stack
            // trace and a short toast.
            Toast.makeText(context, context.getText(R.string.lbl_cant_action), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayout() {
        // Returns the layout resource the base activity inflates for this screen.
        return R.layout.activity_home;
    }


}
