/*
 * onCreate decodes the image, hands it to CropView and wires the done button. CropView keeps two
 * rectangles in view pixels: image, where the fitted bitmap is drawn, and frame, the crop area
 * kept inside it. onSizeChanged places both, onTouchEvent moves or resizes frame, onDraw paints
 * from them, and crop maps frame back to bitmap pixels.
 */
package com.renvomex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bravarel.photo.videomaker.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the image whose Uri comes as the intent's data. A frame over the image moves with a drag
 * and is sized by dragging its lower right corner; the extra "ratio" true keeps it square. Done
 * leaves the crop in croppedImage and returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity {
    /**
     * Static, so the caller reads the crop from here after RESULT_OK; it holds the last crop until
     * replaced.
     */
    public static Bitmap croppedImage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An image that can't be opened or decoded ends the screen before any layout, with the
        // default canceled result.
        if (bitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.crop_activity);
        final CropView cropView = findViewById(R.id.crop_view);
        // These must be set before the first layout, since onSizeChanged reads bitmap; layout runs
        // after onCreate returns, so setting them here is in time.
        cropView.bitmap = bitmap;
        cropView.square = getIntent().getBooleanExtra("ratio", false);
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                croppedImage = cropView.crop();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Shows the image fitted in the view, shaded outside the crop frame. */
    public static class CropView extends View {
        Bitmap bitmap;
        boolean square;
        final RectF image = new RectF();
        final RectF frame = new RectF();
        private final Paint paint = new Paint();
        /**
         * 24 dp in pixels: the grab distance around the lower right corner and the smallest frame
         * side.
         */
        private final float handle;
        private float lastX, lastY;
        private boolean sizing;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            handle = 24 * getResources().getDisplayMetrics().density;
        }

        // The frame starts on the whole image, or on its largest centred square.
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float width = bitmap.getWidth() * scale, height = bitmap.getHeight() * scale;
            // A 2000 x 1000 bitmap in a 1000 x 800 view gives scale 0.5 and image (0, 150, 1000,
            // 650); in square mode the frame becomes (250, 150, 750, 650).
            image.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
            frame.set(image);
            if (square) {
                float side = Math.min(width, height);
                frame.inset((width - side) / 2, (height - side) / 2);
            }
        }

        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, image, null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            // Four rectangles shade the image above, below, left and right of the frame, leaving
            // the frame itself clear.
            canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
            canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
            canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame.right - handle / 2, frame.bottom - handle / 2, frame.right, frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            canvas.drawRect(frame, paint);
        }

        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press within handle of the lower right corner on both axes starts a resize;
                // any other press moves the frame.
                sizing = Math.abs(x - frame.right) < handle && Math.abs(y - frame.bottom) < handle;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (sizing) {
                    // The new corner stays inside the image and the frame at least handle wide and
                    // high; in square mode the smaller side is used for both.
                    float width = Math.max(handle, Math.min(x, image.right) - frame.left);
                    float height = Math.max(handle, Math.min(y, image.bottom) - frame.top);
                    if (square) {
                        width = height = Math.min(width, height);
                    }
                    frame.right = frame.left + width;
                    frame.bottom = frame.top + height;
                } else {
                    // The frame stays inside the image.
                    frame.offset(Math.max(image.left - frame.left, Math.min(image.right - frame.right, x - lastX)),
                            Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, y - lastY)));
                }
                invalidate();
            }
            // Updated on every event, the press included, so the first move measures from the
            // press point.
            lastX = x;
            lastY = y;
            return true;
        }

        /** The part of the bitmap under the frame, at the bitmap's own resolution. */
        Bitmap crop() {
            // One scale serves both axes because the fit kept the bitmap's aspect ratio; in the
            // example above scale is 2, so frame (250, 150, 750, 650) becomes left 500, top 0,
            // 1000 x 1000 px.
            float scale = bitmap.getWidth() / image.width();
            int left = (int) ((frame.left - image.left) * scale);
            int top = (int) ((frame.top - image.top) * scale);
            // The min against what is left of the bitmap stops rounding from reaching past its
            // right or bottom edge.
            return Bitmap.createBitmap(bitmap, left, top, Math.min(bitmap.getWidth() - left, Math.round(frame.width() * scale)),
                    Math.min(bitmap.getHeight() - top, Math.round(frame.height() * scale)));
        }
    }
}
