/*
 * Animates a bitmap moving along a heart-shaped outline. On the first onDraw, drawHeart builds the
 * heart path, draws it and sets up a PathMeasure. Every later onDraw draws the outline, then
 * either turns the sprite one degree toward the path's current direction or, once aligned, places
 * it one pixel further along. Each frame that still has work calls invalidate to schedule the next
 * one, so the loop stops by itself at the end of the path.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.bravarel.photo.videomaker.R;

public class AnimationView extends View {

    public Paint paint;
    public Path path;
    public float[] position;
    public float[] tangent;
    public Matrix matrix;
    public Bitmap bitmap;
    public PathMeasure pathMeasure;
    /**
     * distance is how far along the path the sprite is; angle is its current rotation in degrees
     * and targetAngle is the path direction at distance. translateX and translateY keep the last
     * placement, so turning frames draw the sprite in place.
     */
    public float distance, pathLength, step, angle, targetAngle,
            angleStep, translateX, translateY;
    public Path heartPath;

    public int centerX, centerY;

    public AnimationView(Context context) {
        super(context);
        initMyView();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMyView();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMyView();
    }

    // Builds a heart outline from four cubic curves and resets the path-following state
    public void drawHeart(Path heartPath, Canvas c) {
        // The curves start and end at the top notch (width/2, height/5) and meet at the bottom
        // point (width/2, height), in pixels from the view's top-left. They are appended to the
        // given path, so a second call on the same path would add a second heart.
        float width = getContext().getResources().getDimension(R.dimen.heart_width);
        float height = getContext().getResources().getDimension(R.dimen.heart_height);
        float leftControlX = 5*width/14;
        float leftControlY = 0f;
        float leftHeartX = width/28;
        float leftHeartY = height/15;
        heartPath.moveTo(width / 2, height / 5);
        heartPath.cubicTo(leftControlX, leftControlY, 0f, leftHeartY, leftHeartX, 2 * height / 5);
        heartPath.cubicTo(1 * width / 14, 2 * height / 3, 3 * width / 7, 5 * height / 6, width / 2, height);
        heartPath.cubicTo(4 * width / 7, 5 * height / 6, 13 * width / 14, 2 * height / 3, 27 * width / 28, 2 * height / 5);
        heartPath.cubicTo(width, leftHeartY, 9 * width / 14, leftControlY, width / 2, height / 5);
        paint.setColor(Color.RED);

        c.drawPath(heartPath, paint);


        // The copy lets path hold the heart for onDraw, which strokes it on each frame with the
        // paint that is now red.
        path = new Path(heartPath);
        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
        step = 1;
        distance = 0;
        translateX = 0;
        translateY = 0;
        // The sprite moves one pixel per step and turns one degree per step, and tracing restarts
        // from distance 0.
        angleStep = 1;
        angle = 0;
        targetAngle = 0;

        invalidate();
    }

    public void initMyView() {

        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);

        bitmap = BitmapFactory.decodeResource(
                this.getResources(),
                R.drawable.icon);
        // These serve as the rotation pivot and as the offset that centres the bitmap on the path
        // point.
        centerX = bitmap.getWidth()/2;
        centerY = bitmap.getHeight()/2;

        path = new Path();
        position = new float[2];
        tangent = new float[2];
        matrix = new Matrix();

        heartPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // pathMeasure stays null until the first draw, so the heart is built once, lazily, with a
        // real canvas.
        if (pathMeasure == null) {
            drawHeart(heartPath, canvas);
        }
        canvas.drawPath(path, paint);

        matrix.reset();

        // rotate gradually towards the target angle before moving further along the path
        if ((targetAngle - angle) > angleStep) {
            angle += angleStep;
            matrix.postRotate(angle, centerX, centerY);
            matrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(bitmap, matrix, null);

            invalidate();

        } else if ((angle - targetAngle) > angleStep) {
            angle -= angleStep;
            matrix.postRotate(angle, centerX, centerY);
            matrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(bitmap, matrix, null);

            invalidate();

        } else {
            angle = targetAngle;

            // Each aligned frame reads the position and tangent at distance; atan2 of the tangent
            // (0, 1) gives 90 degrees. The rotation drawn here still uses the old angle, and the
            // new targetAngle drives the next frame's turning branches.
            if (distance < pathLength) {
                pathMeasure.getPosTan(distance, position, tangent);
                targetAngle = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);

                matrix.postRotate(angle, centerX, centerY);
                // Subtracting the centre puts the bitmap's middle, not its corner, on the path
                // point.
                translateX = position[0] - centerX;
                translateY = position[1] - centerY;
                matrix.postTranslate(translateX, translateY);
                canvas.drawBitmap(bitmap, matrix, null);

                distance += step;
                invalidate();

            } else {
                // Past the end, the sprite is drawn at its last place and no invalidate is issued,
                // which ends the animation.
                matrix.postRotate(angle, centerX, centerY);
                matrix.postTranslate(translateX, translateY);
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }


}
