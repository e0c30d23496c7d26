package photography.video.tool.womanphotomakeup.textdemo;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures for sizing stickers.
 */
public class StickerCommon {
    private final Activity activity;

    /**
     * The activity must have a window manager when the sizes are asked for.
     */
    public StickerCommon(Activity activity) {
        this.activity = activity;
    }

    /**
     * The screen's width and height in pixels, in that order.
     */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The display metrics follow the current rotation, so width and height swap when the
        // screen turns.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
