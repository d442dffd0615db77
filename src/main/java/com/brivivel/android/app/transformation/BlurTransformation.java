package com.brivivel.android.app.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs the image in plain Java: a box blur, run three times, on a copy scaled down by SCALE and
 * scaled back up.
 */
public class BlurTransformation implements Transformation {

    private static final int SCALE = 4;
    private static final int RADIUS = 4;
    private static final int PASSES = 3;

    @Override
    public Bitmap transform(Bitmap source) {
        // Math.max(1, …) keeps the bitmap at least one pixel wide: a 3-pixel-wide source gives
        // width 1, not 0.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);

        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Repeating a box blur three times approximates a Gaussian blur.
        for (int i = 0; i < PASSES; i++) {
            // Horizontal pass into tmp: each line is a row, neighbours are 1 apart and rows are w
            // apart.
            boxBlur(pixels, tmp, w, h, 1, w);
            // Vertical pass back into pixels: columns of length h with neighbours w apart, so
            // every round ends in pixels.
            boxBlur(tmp, pixels, h, w, w, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        Bitmap result = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);

        // createScaledBitmap may return the source itself, and that must not be recycled here.
        if (small != source) {
            small.recycle();
        }
        if (blurred != result) {
            blurred.recycle();
        }
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    /**
     * Averages each pixel with its RADIUS neighbours along one direction: lines of length len,
     * step is the index distance of neighbours, and lineStep the distance between lines.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so with RADIUS 4, n is 5 at a border and 9
                // inside.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha positive; a signed shift would make an alpha
                    // of 0xff negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String key() {
        // The key includes every constant, so cached results change when any constant changes.
        return "blur(scale=" + SCALE + ", radius=" + RADIUS + ", passes=" + PASSES + ")";
    }
}
