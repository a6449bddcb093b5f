/*
 * Shared helpers for bounded random numbers, all drawn from one Random seeded with the current
 * time, plus one shared Paint.
 */
package com.renvomex.love.love_Views;

import android.graphics.Paint;

import java.util.Random;

public class CommonUtil
{
    // static values
    public static final Random RANDOM = new Random(System.currentTimeMillis());
    public static final Paint PAINT = new Paint();

    public static float random(float min, float max) {
        return RANDOM.nextFloat() * (max - min) + min;
    }

    /**
     * The bound is inclusive: random(255) can return 0..255, and random(76, 255) calls
     * nextInt(180) + 76, giving 76..255.
     */
    public static int random(int max) {
        return RANDOM.nextInt(max + 1);
    }

    public static int random(int min, int max) {
        return RANDOM.nextInt(max - min + 1) + min;
    }

    public static Paint getPaint() { return PAINT; }
}
