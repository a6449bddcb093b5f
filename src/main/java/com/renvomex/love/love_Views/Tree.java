/*
 * Builds a growing tree picture frame by frame. The constructor scatters bloom points over a
 * heart-shaped area, and each draw call either adds one trunk segment or advances the open blooms.
 * The step always goes into the persistent snapshot, which is then laid over the background in one
 * reused frame bitmap. Callers keep calling draw until finished turns true.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * A love tree that grows one step per draw on a Snapshot: the trunk rises from the bottom centre
 * for TRUNK_STEPS draws, then one Bloom a draw opens inside a heart-shaped crown. Blooms keep
 * their drawing in the snapshot while they grow, and finished turns true once all are full.
 */
public class Tree {
    /**
     * Number of draws spent on the trunk, each adding 1/80 of its height.
     */
    private static final int TRUNK_STEPS = 80;
    /**
     * Number of bloom points; after the trunk, one more opens with each draw.
     */
    private static final int BLOOM_COUNT = 200;

    public boolean finished;
    private final int width, height;
    private final Snapshot snapshot;
    private final Bitmap frame;
    private final ArrayList<Bloom> blooms = new ArrayList<>();
    private final Paint trunkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Counts draw calls and decides both the phase and how many blooms are open.
     */
    private int step;

    public Tree(int width, int height) {
        this.width = width;
        this.height = height;
        snapshot = new Snapshot(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        trunkPaint.setColor(Color.rgb(109, 76, 65));
        trunkPaint.setStrokeWidth(width / 25f);
        trunkPaint.setStrokeCap(Paint.Cap.ROUND);
        // growthRate is static, so this value is shared by every Bloom.
        Bloom.growthRate = 1f;
        // Bloom draws at its point divided by 1.5, so points are taken 1.5 times larger: the crown
        // centre (0.75 w, 0.6 h) lands at (w / 2, 0.4 h), and the crown is 0.6 w wide.
        float unit = width * 1.5f * 0.3f / 16f;
        for (int i = 0; i < BLOOM_COUNT; i++) {
            double a = CommonUtil.random(0f, (float) (Math.PI * 2));
            // Taking the square root of a uniform number spreads the points evenly over the
            // heart's area instead of bunching them at its centre.
            float scale = (float) Math.sqrt(CommonUtil.random(0f, 1f)) * unit;
            // These are the parametric heart curve; y is negated because screen y grows downward,
            // which puts the heart's point at the bottom.
            float x = (float) (16 * Math.pow(Math.sin(a), 3));
            float y = (float) -(13 * Math.cos(a) - 5 * Math.cos(2 * a) - 2 * Math.cos(3 * a) - Math.cos(4 * a));
            // Example: for width 1000, unit is 28.125, so x stays within 450 of 750; after Bloom's
            // division by 1.5 that is within 300 of 500.
            blooms.add(new Bloom(new Point(width * 0.75f + x * scale, height * 0.6f + y * scale)));
        }
    }

    /**
     * Grows the tree by one step and returns it drawn over the background, which is scaled to the
     * tree's size. The returned bitmap is reused by the next call.
     */
    public Bitmap draw(Bitmap background) {
        // The trunk runs from the bottom up to 0.4 h, where the crown centre sits; only the next
        // segment is drawn because the snapshot keeps the earlier ones.
        if (step < TRUNK_STEPS) {
            float top = height * 0.4f;
            // Example: height 1000 gives top 400 and segments of 7.5, so step 0 draws from 1000 to
            // 992.5.
            float segment = (height - top) / TRUNK_STEPS;
            snapshot.canvas.drawLine(width / 2f, height - segment * step, width / 2f, height - segment * (step + 1), trunkPaint);
        } else {
            // Step 80 opens one bloom, step 81 opens two, and the count stops at the list size.
            int open = Math.min(blooms.size(), step - TRUNK_STEPS + 1);
            // finished stays false while any bloom is still unopened, even if every open one has
            // stopped.
            boolean growing = open < blooms.size();
            for (int i = 0; i < open; i++) {
                // A true result from any open bloom keeps finished false.
                growing |= blooms.get(i).updateAndDraw(snapshot.canvas);
            }
            finished = !growing;
        }
        step++;
        Canvas canvas = new Canvas(frame);
        // A null source rect stretches the whole background to the tree's size without keeping its
        // aspect ratio; the snapshot is drawn over it afterwards.
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        canvas.drawBitmap(snapshot.bitmap, 0, 0, null);
        return frame;
    }
}
