/*
 * Builds a fresh WindowManager.LayoutParams for each overlay state through createParams, which
 * fixes the window type, top gravity and in-screen layout, while each getter sets only size,
 * offset and flags. The caller applies them to overlayView through WindowManager. Every state
 * below the bar is shifted down and shortened by the bar's height, so those states depend on
 * screenSize being kept current.
 */
package com.briretor.me.view.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.briretor.me.util.device.DisplayUtils;

/**
 * Owns the overlay window's root view, which holds the drawer, and builds the window parameters
 * for it and for the notification bar. The bar is a strip over the status bar (expanded params),
 * or an empty untouchable strip while the screen is off or locked (hidden params). The overlay
 * starts below the bar: collapsed it lets every touch through, expanded it takes touches and
 * focus so replies can be typed (input params), and in landscape it is a column as wide as the
 * screen is high (floating params). screenSize is {width, height} in px, refreshed on rotation.
 * getInstance returns the last instance constructed, or null before one exists.
 */
public class OverlayWindowManager {

    /**
     * Set by every constructor call, so a second construction replaces the first for all
     * getInstance callers.
     */
    private static OverlayWindowManager instance;
    public int[] screenSize;
    private final Context context;
    private final FrameLayout overlayView;

    public OverlayWindowManager(Context context) {
        this.context = context;
        instance = this;
        overlayView = new FrameLayout(context);
        screenSize = DisplayUtils.getScreenSizePx((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    public static OverlayWindowManager getInstance() {
        return instance;
    }

    public ViewGroup getOverlayView() {
        return overlayView;
    }

    /**
     * Reads the platform's status bar height resource in px; when the lookup finds nothing (id 0),
     * it falls back to 24 dp, e.g. 66 px at density 2.75.
     */
    private int getBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    @SuppressWarnings("deprecation")
    private WindowManager.LayoutParams createParams(int width, int height, int flags) {
        // From Android 8.0 an app's overlay windows must use TYPE_APPLICATION_OVERLAY, so only
        // older systems get TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_LAYOUT_IN_SCREEN is added to every state, so y is measured from the very top of the
        // screen, status bar area included; with top gravity, y is the window's top edge.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return params;
    }

    public WindowManager.LayoutParams getExpandedParams() {
        // Not focusable: the bar takes touches, but key input and the keyboard stay with the app
        // below.
        return createParams(WindowManager.LayoutParams.MATCH_PARENT, getBarHeight(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public WindowManager.LayoutParams getHiddenParams() {
        // Zero height and untouchable, so the window stays attached but covers and catches
        // nothing.
        return createParams(WindowManager.LayoutParams.MATCH_PARENT, 0,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public WindowManager.LayoutParams getCollapsedParams() {
        // Example: a 2400 px high screen with a 66 px bar gives a 2334 px window starting at y 66,
        // just below the bar; it is untouchable, so every touch reaches the app below.
        WindowManager.LayoutParams params = createParams(WindowManager.LayoutParams.MATCH_PARENT,
                screenSize[1] - getBarHeight(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        params.y = getBarHeight();
        // Android 12 and later only pass touches through an overlay drawn at most this opaque.
        params.alpha = 0.8f;
        return params;
    }

    public WindowManager.LayoutParams getInputLayoutParams() {
        // Flags 0 leave the window focusable and touchable, which typing into it needs;
        // ADJUST_RESIZE shrinks it when the keyboard opens.
        WindowManager.LayoutParams params = createParams(WindowManager.LayoutParams.MATCH_PARENT,
                screenSize[1] - getBarHeight(), 0);
        params.y = getBarHeight();
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        return params;
    }

    public WindowManager.LayoutParams getFloatingParams() {
        // On a 2400 x 1080 landscape screen the width is 1080 and the height 1014 with a 66 px
        // bar, centred by the horizontal gravity; NOT_TOUCH_MODAL sends touches outside that
        // column to the windows behind.
        WindowManager.LayoutParams params = createParams(Math.min(screenSize[0], screenSize[1]),
                screenSize[1] - getBarHeight(), WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        params.y = getBarHeight();
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        return params;
    }
}
