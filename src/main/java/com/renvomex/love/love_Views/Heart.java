/*
 * Builds, once when the class loads, a closed heart-shaped Path from 101 points on the curve x =
 * 16 sin(a)^3, y = -(13 cos a - 5 cos 2a - 2 cos 3a - cos 4a), each scaled by 10. getPath returns
 * that one shared instance.
 */
package com.renvomex.love.love_Views;

import android.graphics.Path;

public class Heart {
    public static final float SCALE_FACTOR = 10f;
    public static final Path PATH = new Path();
    public static final float RADIUS = 180f;

    static {
        Point p;
        Point[] cutPointList = new Point[101];
        int lastPointIndex = cutPointList.length - 1;
        float aStep = (float) ((Math.PI * 2) / lastPointIndex);
        float a = 0;
        // a steps from 0 to 2π in 100 steps, and y is negated so the tip points down on screen. At
        // a = 0 the point is (0, -50), the top notch. At a = π it is (0, 170), the tip.
        for (int i = 0; i <= lastPointIndex; i++) {
            p = new Point(
                    (float)(16 * Math.pow(Math.sin(a),3)) * SCALE_FACTOR,
                    (float)-(13 * Math.cos(a) - 5 * Math.cos(2*a) - 2 * Math.cos(3*a) - Math.cos(4*a)) * SCALE_FACTOR);
            cutPointList[i] = p;
            a += aStep;
        }

        PATH.moveTo(cutPointList[0].x, cutPointList[0].y);
        for (int i = 1; i <= lastPointIndex; i++) {
            PATH.lineTo(cutPointList[i].x, cutPointList[i].y);
        }
        PATH.close();
    }

    public static Path getPath() {
        return PATH;
    }

    public static float getRadius() {
        return RADIUS;
    }
}
