/*
 * HeadsUpView's constructor creates the single manager and stores it in a static field, so
 * getInstance() returns null until a HeadsUpView has been built. show(), updateLayout() and hide()
 * share one LayoutParams object and one main-thread Handler. The pending hide task therefore
 * always acts on the current window, and each call only toggles flags on the shared params.
 * Showing the overlay needs the draw-over-other-apps permission that these window types require.
 */
package com.briretor.me.view.headsup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.briretor.me.view.notification.reply.NotificationCard;

/**
 * The heads-up window: one overlay at the top of the screen that shows one card at a time (a new
 * card replaces the shown one) and hides again after DISPLAY_TIME or on hide(). It doesn't take
 * focus, so the app below keeps the keyboard, until updateLayout() makes it focusable for the
 * reply box; the timer stops then, so the window stays while the user types.
 */
public class HeadsUpManager {

    private static final long DISPLAY_TIME = 5000L;
    /**
     * Set to true once the window is added or refreshed, and back to false in hide().
     */
    public static boolean isShowing = false;
    private static HeadsUpManager instance;
    private final WindowManager windowManager;
    private final HeadsUpView view;
    private final WindowManager.LayoutParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Each construction overwrites the static instance, so only the latest manager is reachable.
     */
    HeadsUpManager(Context context, HeadsUpView view) {
        this.view = view;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full width and content height. TYPE_APPLICATION_OVERLAY is used from Android O on and
        // TYPE_PHONE before it. NOT_TOUCH_MODAL passes touches outside the window through to the
        // app below.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        instance = this;
    }

    public static HeadsUpManager getInstance() {
        return instance;
    }

    public void show(NotificationCard card) {
        view.setCard(card);
        // Puts back the non-focusable flag that updateLayout() may have cleared, so a new card
        // never starts out taking the keyboard.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // addView on an attached view throws, so a window that is already shown only gets its
        // params refreshed.
        if (view.getParent() == null) {
            windowManager.addView(view, params);
        } else {
            windowManager.updateViewLayout(view, params);
        }
        isShowing = true;
        // Removing the old task first restarts the 5000 ms countdown, so each new card gets the
        // full time.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, DISPLAY_TIME);
    }

    public void updateLayout() {
        handler.removeCallbacks(hideTask);
        params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // When called while hidden, the cleared flag just stays in params until show() sets it
        // again.
        if (view.getParent() != null) {
            windowManager.updateViewLayout(view, params);
        }
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        if (view.getParent() != null) {
            // Removes synchronously, so getParent() is already null when the next show() checks
            // it.
            windowManager.removeViewImmediate(view);
        }
        isShowing = false;
        view.setCard(null);
    }
}
