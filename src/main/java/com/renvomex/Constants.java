/*
 * Gathers storage folders under APP_DIRECTORY, static fields the screens share, and bitmap
 * helpers. fastblur blurs by running blurRows twice, over rows and then over the transposed
 * result; applycolor builds a hue matrix with adjustHue and draws through it.
 */
package com.renvomex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.os.Environment;

import com.bravarel.photo.videomaker.R;
import com.renvomex.util.image.color.matrix.ColorMatrixHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders, shared flags and picture helpers used by every flow.
 */
public class Constants {

    /**
     * Only paths are built here; nothing in this class creates the folders.
     */
    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "RenvoMex");
    public static final File TEMP_DIRECTORY = new File(APP_DIRECTORY, ".temp");
    public static final File TEMP_DIRECTORY_AUDIO = new File(APP_DIRECTORY, ".temp_audio");
    public static final File birthday_creation = new File(APP_DIRECTORY, "Creations");

    /** Bundle key of the result of the text screen, and the tag of a text sticker. */
    public static final String textview = "textview";

    public static boolean activity_running;
    public static int i;
    public static Object repeat;
    public static int pager_postion;
    public static int btnnum;
    public static int textdisp;

    /** Backgrounds of the preview screen. */
    public static int[] a = {R.drawable.preview_bg0, R.drawable.preview_bg1, R.drawable.preview_bg2, R.drawable.preview_bg3,
            R.drawable.preview_bg4, R.drawable.preview_bg5, R.drawable.preview_bg6, R.drawable.preview_bg7,
            R.drawable.preview_bg8, R.drawable.preview_bg9, R.drawable.preview_bg10, R.drawable.preview_bg11,
            R.drawable.preview_bg12, R.drawable.preview_bg13, R.drawable.preview_bg14, R.drawable.preview_bg15,
            R.drawable.preview_bg16, R.drawable.preview_bg17, R.drawable.preview_bg18, R.drawable.preview_bg19,
            R.drawable.preview_bg20, R.drawable.preview_bg21, R.drawable.preview_bg22, R.drawable.preview_bg23,
            R.drawable.preview_bg24, R.drawable.preview_bg25, R.drawable.preview_bg26, R.drawable.preview_bg27,
            R.drawable.preview_bg28, R.drawable.preview_bg29, R.drawable.preview_bg30};
    /** Frames of the preview screen; the first stands for no frame. */
    public static int[] b = {R.drawable.preview_frame0, R.drawable.preview_frame1, R.drawable.preview_frame2, R.drawable.preview_frame3,
            R.drawable.preview_frame4, R.drawable.preview_frame5, R.drawable.preview_frame6, R.drawable.preview_frame7,
            R.drawable.preview_frame8, R.drawable.preview_frame9, R.drawable.preview_frame10};
    /** One thumbnail and one label per bundled sample, in the order RingtoneHelper lists them. */
    public static int[] stickers = {R.drawable.preview_music, R.drawable.preview_music, R.drawable.preview_music};
    public static String[] stickers_text = {"Music 1", "Music 2", "Music 3"};

    private static long lastVideoTime;

    /**
     * A new name on every call: the time to the millisecond, moved on when two calls meet.
     */
    public static synchronized String getVideoName() {
        // If two calls land in the same millisecond, say 1000, the second uses 1001, so names do
        // not repeat within one process; synchronized keeps two threads from reading the same
        // lastVideoTime.
        lastVideoTime = Math.max(System.currentTimeMillis(), lastVideoTime + 1);
        // Locale.ENGLISH keeps the month abbreviation the same whatever the device language.
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss_SSS", Locale.ENGLISH).format(new Date(lastVideoTime)) + ".mp4";
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion; children go first because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * A blurred copy of the bitmap: each pixel averages the square of side 2 * radius + 1 around it.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float radius, Context context) {
        // The work happens on a mutable ARGB_8888 copy, so sentBitmap is left as it is.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The radius is rounded and at least 1: 2.4 gives r = 2, a window of 5 pixels.
        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // turned holds each image column as a row of length h, so the second call, with w and h
        // swapped, blurs the columns and its transposed output lands back in the original layout.
        blurRows(pixels, turned, w, h, r);
        blurRows(turned, pixels, h, w, r);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel of a row with the r on either side, the edge pixel standing in past the
     * ends, and writes row y to column y of out, so that a second pass blurs the columns.
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        // A window holds n = 2r + 1 pixels, so each channel sum is at most 255 * n.
        int n = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                // The first window, centred on x = 0, counts the first pixel r extra times for the
                // part left of the row.
                int c = in[row + Math.min(Math.max(k, 0), w - 1)];
                // Alpha is taken with >>> so a high alpha bit does not sign-extend into the sum.
                sa += c >>> 24;
                sr += (c >> 16) & 0xFF;
                sg += (c >> 8) & 0xFF;
                sb += c & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (sa / n) << 24 | (sr / n) << 16 | (sg / n) << 8 | sb / n;
                // The window slides one step: pixel x + r + 1 comes in and x - r goes out, both
                // clamped to the row, so each output costs the same work whatever the radius.
                int add = in[row + Math.min(x + r + 1, w - 1)];
                int sub = in[row + Math.max(x - r, 0)];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xFF) - ((sub >> 16) & 0xFF);
                sg += ((add >> 8) & 0xFF) - ((sub >> 8) & 0xFF);
                sb += (add & 0xFF) - (sub & 0xFF);
            }
        }
    }

    /**
     * Turns the hues of cm by value degrees. Values wrap around the colour wheel, so 400 gives
     * the tint of 40.
     */
    public static void adjustHue(ColorMatrix cm, float value) {
        // % keeps the sign, so -30 stays -30 and turns the other way.
        double angle = Math.toRadians(value % 360);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        // Each colour row sums to 1 at every angle because lr + lg + lb = 1 and the sine terms
        // cancel, so greys stay grey; at 0 degrees this is the identity. postConcat applies the
        // turn after whatever cm already does, and alpha is untouched.
        cm.postConcat(new ColorMatrix(new float[]{
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * A copy of src with its hues turned by value degrees.
     */
    public static Bitmap applycolor(Bitmap src, int value) {
        ColorMatrix cm = new ColorMatrix();
        adjustHue(cm, value);
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, 0, 0, ColorMatrixHelper.createPaint(cm));
        return out;
    }
}
