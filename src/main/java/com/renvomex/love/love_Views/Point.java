/*
 * A mutable pair of float coordinates, used for the positions of the tree's blooms.
 */
package com.renvomex.love.love_Views;

public class Point {
    public float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
