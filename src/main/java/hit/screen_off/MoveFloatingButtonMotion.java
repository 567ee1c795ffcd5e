/*
 * Handles dragging, flinging, tapping and edge snapping for a floating button placed through
 * WindowManager. Touches on wrap_image go to one MotionListener, which first feeds each event to a
 * GestureDetector and then handles the raw action itself. Drags write params.x/params.y and push
 * them with updateViewLayout. Three rebound springs animate x, y and image scale; their listeners
 * write every frame into the same shared params. After a release, timed runnables snap the button
 * to the nearest side edge after 100 ms and fade the window to half opacity after 2 s. A single
 * tap opens ActionActivity.
 */
package hit.screen_off;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nineoldandroids.view.ViewHelper;

import hit.util.ViewUtil;
import hit.widgets.HITApp;

public class MoveFloatingButtonMotion extends FloatingButtonMotion {
    /**
     * This is the horizontal fling distance in pixels, read from a dimen. Past it, the fling
     * direction decides the edge; below it, the nearer half of the screen decides.
     */
    private int min_distance_x;

    /**
     * The constructor reads the spring settings once, so later changes only affect springs
     * configured afterwards.
     */
    protected static double TENSION = 800;
    protected static double DAMPER = 30; // friction

    /**
     * Delay in ms before a plain release snaps to an edge.
     */
    protected static int TIME_UPDATE_UP = 100;

    private SpringSystem springSystem;
    private Spring translateXSpring;
    private Spring translateYSpring;
    private Spring scaleSpring;

    /**
     * Idle time in ms before the button fades to half opacity.
     */
    private final int DELAY_MILLIS = 2 * 1000;

    public MoveFloatingButtonMotion(Context context, WindowManager windownManager, WindowManager.LayoutParams params,
            View button, View img_logo, int width, int height) {
        super(context, windownManager, params, button, img_logo, width, height);
        this.context = context;
        this.windowManager = windownManager;
        this.params = params;
        this.button = button;
        this.image = img_logo;
        this.width = width;
        this.height = height;
        min_distance_x = context.getResources().getDimensionPixelOffset(R.dimen.min_distance_x);
        wrap_image = ViewUtil.findView(button, R.id.wrap_image);

        // One object acts as both the touch listener and the gesture listener, so raw events and
        // detected gestures share its initial and lastMove fields.
        MotionListener motion = new MotionListener();
        wrap_image.setOnTouchListener(motion);
        gestureDetector = new GestureDetector(context, motion);
        springSystem = SpringSystem.create();

        scaleSpring = springSystem.createSpring();
        translateXSpring = springSystem.createSpring();
        translateYSpring = springSystem.createSpring();

        scaleSpring.addListener(scaleSpringListener);
        translateXSpring.addListener(translateXSpringListener);
        translateYSpring.addListener(translateYSpringListener);

        // All three springs share one tension/friction setting, so x, y and scale settle at the
        // same pace.
        SpringConfig springConfig = new SpringConfig(TENSION, DAMPER);

        translateXSpring.setSpringConfig(springConfig);
        translateYSpring.setSpringConfig(springConfig);
        scaleSpring.setSpringConfig(springConfig);

    }

    final SimpleSpringListener translateXSpringListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            try {
                // Each frame's value is cut to int and written into the shared params. Errors from
                // updateViewLayout, such as the view no longer being attached, are printed instead
                // of thrown.
                int x = (int) spring.getCurrentValue();
                params.x = x;
                windowManager.updateViewLayout(button, params); // update with
                                                                // spring value
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    final SimpleSpringListener translateYSpringListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            try {
                int y = (int) spring.getCurrentValue();
                params.y = y;
                windowManager.updateViewLayout(button, params); // update with
                                                                // spring value
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    final SimpleSpringListener scaleSpringListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            try {

                float value = (float) spring.getCurrentValue();
                // Maps the spring value to a scale: 0 gives 1.0 and 1 gives 0.9. ACTION_DOWN
                // targets 1 to shrink the image to 90 %, and release or cancel targets 0 to
                // restore it.
                float scale = 1 - 0.1f * value;
                ViewHelper.setScaleX(image, scale);
                ViewHelper.setScaleY(image, scale);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Handler hideHandler = new Handler();
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // This sets the window-level alpha. The snap runnable resets the view's own alpha
                // instead.
                params.alpha = 0.5f;
                windowManager.updateViewLayout(button, params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void hide() {
        // Removing the runnable first keeps only one fade pending, restarting the 2 s countdown on
        // each call.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, DELAY_MILLIS);
    }

    private GestureDetector gestureDetector;

    private class MotionListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;
        private long downTime = 0;
        private float lastMoveX, lastMoveY;
        private Handler updateEasyTouchHandler = new Handler();
        private Runnable updateEasyTouchRunnable = new Runnable() {

            @Override
            public void run() {
                // snap to the nearest horizontal edge
                int currentX = params.x;
                // For example, with a screen width of 1080 and a button width of 120, x = 400
                // snaps to 0 and x = 700 snaps to 960. A value of exactly half goes to the right
                // edge.
                int toValueX = currentX < HITApp.SCREEN_DEFAULT_WIDTH / 2 ? 0 : HITApp.SCREEN_DEFAULT_WIDTH
                        - width;
                translateXSpring.setEndValue(toValueX);
                ViewHelper.setAlpha(button, 1f);

            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The detector sees each event before the switch below, so tap and fling callbacks for
            // an UP run before the UP branch, which then leaves their cancelled edge snap alone.
            boolean handled = gestureDetector.onTouchEvent(event); // delegate tap/drag detection
                                                                   // to gesture detector

            boolean consumed = true;
            // The detector has already seen this event, so for an UP, handled says whether a tap
            // or fling took it.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the window origin and the raw screen touch point. Raw coordinates do not
                // shift as the window moves, so later positions are the origin plus the finger
                // offset.
                initialX = params.x;
                initialY = params.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                downTime = System.currentTimeMillis();
                // Shrinks the image on press and cancels a pending fade. The alpha of 1 is only
                // pushed with the next updateViewLayout.
                scaleSpring.setEndValue(1);
                params.alpha = 1f;
                hideHandler.removeCallbacks(hideRunnable);

                break;
            case MotionEvent.ACTION_UP:
                scaleSpring.setEndValue(0);
                // Taps and flings arrange their own outcome, so only a plain release schedules the
                // delayed edge snap. The fade timer restarts in every case.
                if (!handled)
                    updatePositionUp(event);
                hide();
                break;
            case MotionEvent.ACTION_MOVE:
                // Syncing the springs to the current spot means a later setEndValue animates from
                // where the finger left the button instead of from an old value.
                translateXSpring.setCurrentValue(params.x);
                translateYSpring.setCurrentValue(params.y);
                // For example, initialX 0, a touch down at rawX 50 and a move to rawX 230 give
                // params.x = 180.
                params.x = initialX + (int) (event.getRawX() - initialTouchX);
                params.y = initialY + (int) (event.getRawY() - initialTouchY);
                lastMoveX = event.getRawX();
                lastMoveY = event.getRawY();
                params.alpha = 1f;
                try {
                    windowManager.updateViewLayout(button, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel always schedules the snap, whatever the detector reported, and does not
                // restart the fade timer.
                scaleSpring.setEndValue(0);
                updatePositionUp(event);
                break;
            default:
                // Other actions, such as extra pointers, are reported as not consumed.
                consumed = false;
            }
            return consumed;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Runs before the UP branch, so this clears any snap still pending from an earlier
            // release. The UP branch then skips scheduling a new one.
            updateEasyTouchHandler.removeCallbacks(updateEasyTouchRunnable);
            startLockScreen(HITApp.context);

            return true;
        }

        private void startLockScreen(Context ctx) {
            Intent intent = new Intent(ctx, ActionActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Context that
            // may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            updateEasyTouchHandler.removeCallbacks(updateEasyTouchRunnable);
            // Adds the finger's movement since the last MOVE event to the current window position.
            int moveX = params.x + (int) (e2.getRawX() - lastMoveX);
            int moveY = params.y + (int) (e2.getRawY() - lastMoveY);

            int currentParamsX = params.x;
            int currentParamsY = params.y;

            int halfScreenWidth = HITApp.SCREEN_DEFAULT_WIDTH / 2;

            params.x = moveX;
            params.y = moveY;

            try {
                windowManager.updateViewLayout(button, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int dx = (int) (e2.getRawX() - e1.getRawX());
            int dy = (int) (e2.getRawY() - e1.getRawY());

            // Projects twice the vertical travel from the drag's start. For example, initialY 300
            // and dy −200 give −100, which is clamped to 0.
            int toValueY = initialY + (dy * 2);
            if (toValueY < 0)
                toValueY = 0;

            else if (toValueY > HITApp.SCREEN_DEFAULT_HEIGTH) {
                // Targets above SCREEN_DEFAULT_HEIGTH become SCREEN_DEFAULT_HEIGTH minus the
                // button height.
                toValueY = HITApp.SCREEN_DEFAULT_HEIGTH - height;
            }

            int toValueX;
            // For example, dx 300 above the threshold with a negative velocityX goes to 0. Shorter
            // flings use params.x, just set to moveX, to pick the nearer half.
            if (Math.abs(dx) > min_distance_x) {

                toValueX = velocityX < 0 ? 0 : HITApp.SCREEN_DEFAULT_WIDTH - width;
            } else {
                if (params.x < halfScreenWidth) {
                    toValueX = 0;
                } else {
                    toValueX = HITApp.SCREEN_DEFAULT_WIDTH - width;
                }
            }

            // The springs start at the position just applied, then animate both axes to their
            // targets.
            translateXSpring.setCurrentValue(moveX);
            translateYSpring.setCurrentValue(moveY);
            translateXSpring.setEndValue(toValueX);
            translateYSpring.setEndValue(toValueY);
            return true;
        }

        private void updatePositionUp(MotionEvent event) {
            // Uses the same offset formula as a drag, but does not call updateViewLayout. The
            // window catches up once the X spring starts writing frames.
            params.x = initialX + (int) (event.getRawX() - initialTouchX);
            params.y = initialY + (int) (event.getRawY() - initialTouchY);
            lastMoveX = event.getRawX();
            lastMoveY = event.getRawY();
            updateEasyTouchHandler.removeCallbacks(updateEasyTouchRunnable);
            updateEasyTouchHandler.postDelayed(updateEasyTouchRunnable, TIME_UPDATE_UP);
        }

    }

    /**
     * Snaps to the nearest edge on both axes using strict comparisons, so a position exactly at
     * half goes to 0. The springs animate from their last known current values.
     */
    public void updateCurrentPosition() {
        int halfScreenWidth = HITApp.SCREEN_DEFAULT_WIDTH / 2;
        int halfScreenHeight = HITApp.SCREEN_DEFAULT_HEIGTH / 2;
        int toValueX;
        int toValueY;
        if (params.x > halfScreenWidth) {
            toValueX = HITApp.SCREEN_DEFAULT_WIDTH - width;
        } else {
            toValueX = 0;
        }

        if (params.y > halfScreenHeight) {
            toValueY = HITApp.SCREEN_DEFAULT_HEIGTH - height;
        } else {
            toValueY = 0;
        }

        translateXSpring.setEndValue(toValueX);
        translateYSpring.setEndValue(toValueY);
    }

}
