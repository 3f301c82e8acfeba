package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the support library's Palette with the members the app calls: generate(Bitmap)
 * generates a palette from a bitmap and getDominantColor(int) returns its dominant colour, or the
 * given default when the bitmap has no opaque pixel. The dominant colour is the mean of the most
 * frequent colour group (4 bits per channel) among the bitmap's opaque pixels.
 */
public class Palette {

    private final Integer color;

    private Palette(Integer color) {
        this.color = color;
    }

    /**
     * This reads every pixel at full size and groups colours by the top 4 bits of each channel,
     * with no filter. The library scales the bitmap down, quantizes it and filters out near-black
     * and near-white colours.
     */
    public static Palette generate(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] counts = new int[4096];
        long[] reds = new long[4096];
        long[] greens = new long[4096];
        long[] blues = new long[4096];
        int best = -1;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            int group = ((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4);
            counts[group]++;
            reds[group] += r;
            greens[group] += g;
            blues[group] += b;
            if (best < 0 || counts[group] > counts[best]) {
                best = group;
            }
        }
        if (best < 0) {
            return new Palette(null);
        }
        int n = counts[best];
        return new Palette(Color.rgb((int) (reds[best] / n), (int) (greens[best] / n), (int) (blues[best] / n)));
    }

    public int getDominantColor(int defaultColor) {
        return color == null ? defaultColor : color;
    }
}
