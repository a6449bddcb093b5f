/*
 * Lets the user position a cropped photo inside a mask drawable and hands the masked result back
 * to MainActivity. onCreate chooses mask and frame drawables by Constants.pager_postion, scales
 * the mask to a square two thirds of the screen width, and takes the photo from
 * CropActivity.croppedImage. Masking_touchclass turns drag, pinch and twist gestures into the
 * shared matrix, and every touch reruns masking(), which draws the photo through that matrix and
 * keeps only what lies under the mask's alpha. The OK button passes the masked bitmap through
 * finalimage() into a static field chosen by the rep extra, then opens MainActivity. A help dialog
 * appears on entry until the user opts out.
 */
package com.renvomex.love.love_Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.bravarel.photo.videomaker.R;
import com.google.android.gms.ads.AdSize;
import com.renvomex.Constants;
import com.renvomex.CropActivity;

public class masking_class extends Activity {
    /**
     * mainImageView receives the gestures and carries the matrix; maskImageView shows each result
     * of masking().
     */
    ImageView mainImageView, maskImageView, frameImageView;

    /**
     * Transform for the cropped photo, written by Masking_touchclass and read by masking(); it
     * starts as identity, so the photo is first drawn unscaled at the output's top-left.
     */
    public Matrix matrix = new Matrix();

    /**
     * croppedBitmap is the photo from CropActivity; dummyBitmap is the placeholder set on
     * mainImageView, the view that takes the touches.
     */
    Bitmap croppedBitmap, dummyBitmap;
    /**
     * sourceBitmap is the mask whose alpha shapes the result; frameBitmap, when non-null, sets the
     * output size and is the overlay, otherwise the mask's size is used.
     */
    Bitmap sourceBitmap, frameBitmap;
    /**
     * Static so the finished image outlives this activity after finish(); filled by the OK button
     * when the rep extra is false or absent.
     */
    public static Bitmap maskbitmap;

    ImageView okMaskButton;

    TextView okTextView;

    int[] maskResIds, frameResIds;

    int maskResId;
    int frameResId;
    Resources resources;
    Bitmap scaledMask, scaledFrame;

    public Dialog preview_dialog;
    public AppCompatCheckBox preview_check_box;

    /**
     * Kept as a field so the dialog's close listener can store the opt-out.
     */
    public SharedPreferences.Editor editor;

    /**
     * Converts the display width from pixels to dp, e.g. 1080 px at density 2.625 gives 411 dp
     * after truncation, and asks for an anchored adaptive banner of that width in the current
     * orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    /**
     * Builds the help dialog; its window is widened to full width with a transparent background so
     * the layout's dialog_shape drawable forms the visible card.
     */
    private void preview_dialog_wndw_help() {
        Log.d("imgg333: ", "imgg1: ");

        preview_dialog = new Dialog(this);
        preview_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preview_crop_layout22, null);

        LinearLayout dialogBackground = view.findViewById(R.id.dialogBGLinear);

        dialogBackground.setBackgroundResource(R.drawable.dialog_shape);

        preview_dialog.setContentView(view);

        if (preview_dialog.getWindow() != null) {
            preview_dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            preview_dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            preview_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back dismisses it but a tap outside does not, so the close button or back is needed.
        preview_dialog.setCancelable(true);
        preview_dialog.setCanceledOnTouchOutside(false);

        preview_check_box = view.findViewById(R.id.preview_check_box);
        ImageView temp_task_image_view = view.findViewById(R.id.img_view_temp);
        CardView img_card_view_ok_btn= view.findViewById(R.id.close_btn_preview);

        temp_task_image_view.setImageResource(R.drawable.love_preview);


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The key is_checked means the help should show; its default of true makes the dialog
        // appear until the user opts out.
        editor = preferences.edit();

        // Retrieves the stored boolean value
        boolean isChecked = preferences.getBoolean("is_checked", true);

        // Hide the dialog if "Do not show again" is checked
        if (isChecked) {
            preview_dialog.show();//show dailog after reading box status
        }


        img_card_view_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a ticked checkbox stores false; commit() writes synchronously, so the
                // choice is saved before the dialog closes.
                if (  preview_check_box.isChecked() ){

                    editor.putBoolean("is_checked", false);
                    editor.commit();
                }
                preview_dialog.dismiss();
            }
        });


    }
    /**
     * Copies bitmap onto a fresh canvas the size of frameBitmap, or of sourceBitmap with no frame,
     * and overlays the frame except at positions 5 and 6. Since onCreate sets frameBitmap to null,
     * the output is the mask's size, e.g. 720x720 on a 1080 px wide screen, with no overlay.
     */
    public Bitmap finalimage(Bitmap bitmap) {
        Canvas canvas = new Canvas();
        Bitmap output = Bitmap.createBitmap(frameBitmap != null ? frameBitmap.getWidth() : sourceBitmap.getWidth(), frameBitmap != null ? frameBitmap.getHeight() : sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(output);

        canvas.drawBitmap(bitmap, 0, 0, null);
        if (frameBitmap != null && Constants.pager_postion!=5 && Constants.pager_postion!=6) {
            canvas.drawBitmap(frameBitmap, 0, 0, null);
        }
        return output;
    }

    /**
     * Draws the photo through the gesture matrix, then draws the mask with DST_IN, which keeps
     * each photo pixel scaled by the mask's alpha there and clears it where the mask is
     * transparent. The result is shown in maskImageView and returned; it runs on every touch event
     * and again from the OK button.
     */
    public Bitmap masking() {
        Bitmap share;
        Canvas canvas;
        try {
            canvas = new Canvas();

            share = Bitmap.createBitmap(frameBitmap != null ? frameBitmap.getWidth() : sourceBitmap.getWidth(), frameBitmap != null ? frameBitmap.getHeight() : sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {

            // The caller gets null in this case and nothing is drawn.
            Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
            return null;
        }

        // Any exception while drawing is caught and ignored; share is still returned.
        try {
            canvas.setBitmap(share);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // Photo first, so it becomes the destination that DST_IN keeps; the matrix carries all
            // drag, zoom and rotation from Masking_touchclass.
            canvas.drawBitmap(croppedBitmap, this.matrix, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Drawn at the origin; with no frame the canvas has the mask's own size, so the mask
            // covers every output pixel.
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
            maskImageView.setImageBitmap(share);


        } catch (Exception ignored) {

        }
        return share;
    } //--masking


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masking_layout);

        FrameLayout frameLayout = findViewById(R.id.frameLayout);

        // Screen height sizes the views below; screen width, read later from resources, sizes the
        // bitmaps.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        int dheight = outMetrics.heightPixels;

        // Position 5 reads index 4 of these arrays and position 6 reads index 5.
        maskResIds = new int[]{
                R.drawable.lanthern_mask,     //0
                R.drawable.lanthern_mask,     //1
                R.drawable.heart_beat,        //2
                R.drawable.heart_beat,     //3
                R.drawable.heart_wide,     //4
                R.drawable.heart_beat,     //5
                R.drawable.heart_wide,     //6
                R.drawable.love_mask_10,     //7
                R.drawable.flower_mask     //8
        };
        frameResIds = new int[]{
                R.drawable.bg4,             //0
                R.drawable.lanthern,           //1
                R.drawable.heart_beat,        //2
                R.drawable.heart_beat, //3
                R.drawable.heart_beat,        //4
                R.drawable.heart_beat, //5
                R.drawable.heart_stroke,    //6
                R.drawable.heart_beat, //7
                R.drawable.heart_beat  //8
        };

        maskResIds = new int[]{

                R.drawable.lanthern_mask,     //0
                R.drawable.lanthern_mask,     //1
                R.drawable.heart_beat,        //2
                R.drawable.heart_beat,     //3
                R.drawable.heart_wide,     //4
                R.drawable.heart_beat,     //5
                R.drawable.heart_wide,     //6
                R.drawable.love_mask_10,     //7
                R.drawable.flower_mask     //8
        };
        frameResIds = new int[]{
                R.drawable.bg4,             //0
                R.drawable.lanthern,           //1
                R.drawable.heart_beat,        //2
                R.drawable.heart_beat, //3
                R.drawable.heart_beat,        //4
                R.drawable.heart_beat, //5
                R.drawable.heart_stroke,    //6
                R.drawable.heart_beat, //7
                R.drawable.heart_beat  //8
        };

        okTextView = findViewById(R.id.ok);
        okTextView.setTypeface(Typeface.createFromAsset(getAssets(), "f2.ttf"));

        try {
            // Photo produced by CropActivity, read from its static field.
            croppedBitmap = CropActivity.croppedImage;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mainImageView = findViewById(R.id.main_image);
        maskImageView = findViewById(R.id.mask_image);
        frameImageView = findViewById(R.id.frame_image);
        // Square side is half the screen height, e.g. 1200 px on a 2400 px tall display; one
        // LayoutParams instance is shared, so all three views are centred and overlap exactly.
        int widthLimit = dheight/2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthLimit, widthLimit);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainImageView.setLayoutParams(layoutParams);
        maskImageView.setLayoutParams(layoutParams);
        frameImageView.setLayoutParams(layoutParams);

        okMaskButton = findViewById(R.id.ok_mask);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        final int width =
                displayMetrics.widthPixels;

        // Position 5 uses mask and frame at index 4, each scaled to a full-width square, e.g.
        // 1080x1080.
        if (Constants.pager_postion == 5)
        {
            sourceBitmap = BitmapFactory.decodeResource(getResources(), maskResIds[4]);

            resources = getResources();
            frameResId = frameResIds[4];
            frameBitmap = BitmapFactory.decodeResource(resources, frameResId);
            dummyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dummy);

            Log.d("imge:wid " + width,"imge:wid " + width);

            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, width, true);

            scaledFrame = Bitmap.createScaledBitmap(frameBitmap, width, width, true);
            frameBitmap = scaledFrame;

            mainImageView.setOnTouchListener(new Masking_touchclass());


            mainImageView.setImageBitmap(dummyBitmap);

            masking();



            okMaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getIntent().getBooleanExtra("rep", false)) {
                        MainActivity.maskbitmap2 = finalimage(masking());
                    } else {
                        maskbitmap = finalimage(masking());
                    }

                    setResult(RESULT_OK);
                    finish();
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    mainIntent.putExtra("max", 1);
                    startActivity(mainIntent);
                    finish();
                }
            });
        }


Log.d("Constants.pager: "+ Constants.pager_postion, "Constants.pager: "+ Constants.pager_postion);
        // Position 6 uses mask and frame at index 5.
        if (Constants.pager_postion == 6)
        {
            // Here rep defaults to true, while the OK button reads it with default false, so an
            // intent without the extra reloads the crop here yet stores the result in maskbitmap.
            Boolean rep = getIntent().getBooleanExtra("rep", true);
            sourceBitmap = BitmapFactory.decodeResource(getResources(), maskResIds[5]);

            frameBitmap = BitmapFactory.decodeResource(getResources(), frameResIds[5]);
            dummyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dummy);

            if (rep) {
                Log.d("imageis:a " + rep, "111111111111111: " + rep);
                croppedBitmap = CropActivity.croppedImage;

                Bitmap beatBmp  = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);

                // heart_beat scaled to two thirds of the width, e.g. 720x720 at 1080 px, is passed
                // to LoveAnims.heart_beat_opacity, whose result replaces the frame.
                Bitmap rateFactorBmp = Bitmap.createScaledBitmap(beatBmp,(int) (width/1.5f),(int) (width/1.5f),true);

                frameBitmap = LoveAnims.heart_beat_opacity(null, rateFactorBmp );

                sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (width/1.5), (int) (width/1.5f),true);
                scaledFrame = Bitmap.createScaledBitmap(frameBitmap, frameBitmap.getWidth(), frameBitmap.getHeight(),true);
            }
        }

        // Runs for every position: the mask is rescaled to a square two thirds of the screen width
        // (1080 px gives 720); it relies on sourceBitmap having been decoded by the position 5 or
        // 6 branch.
        scaledMask = Bitmap.createScaledBitmap(sourceBitmap, (int) (width/1.5), (int) (width/1.5f),true);
       sourceBitmap = scaledMask;

        // With no frame, masking() and finalimage() size their output from the mask and skip the
        // overlay.
        frameBitmap = null;


        // Attaching the gesture listener and rendering once shows the photo under the mask before
        // any touch.
        mainImageView.setOnTouchListener(new Masking_touchclass());
        mainImageView.setImageBitmap(dummyBitmap);
        masking();


        okMaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rep picks the destination: MainActivity.maskbitmap2 when true, this class's
                // maskbitmap otherwise.
                if (getIntent().getBooleanExtra("rep", false)) {
                    MainActivity.maskbitmap2 = finalimage(masking());
                } else {
                    maskbitmap = finalimage(masking());
                }

                setResult(RESULT_OK);
                finish();
                // MainActivity is then started afresh with the extra max set to 1.
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                mainIntent.putExtra("max", 1);
                startActivity(mainIntent);
                finish();
            }
        });
        // Shown last, over the fully set-up screen, and only if the user has not opted out.
        preview_dialog_wndw_help();
    }
    /**
     * Each gesture starts from a snapshot in savedMatrix, and every move rebuilds the matrix from
     * that snapshot, so offset, scale and angle are measured from where the gesture began, not
     * summed event by event.
     */
    public class Masking_touchclass implements View.OnTouchListener {
        Matrix savedMatrix = new Matrix();

        static final int NONE = 0;
        static final int DRAG = 1;
        static final int ZOOM = 2;

        /**
         * Back to NONE when any finger lifts, so moving the remaining finger after a pinch does
         * nothing until a fresh touch-down.
         */
        int touchMode = NONE;

        float startRotation = 0;
        PointF startPoint = new PointF();
        PointF midPoint = new PointF();
        float startSpacing = 1f;
        /**
         * Set when the second finger lands; a non-null value enables rotation during ZOOM.
         */
        float[] touchCoords = null;
        float currentRotation = 0;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ImageView imageView = (ImageView) view;
            dumpEvent(motionEvent);
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    startPoint.set(motionEvent.getX(), motionEvent.getY());
                    touchMode = DRAG;
                    break;

                // Second finger: snapshot the matrix and record spacing, midpoint and angle as the
                // zoom and rotate baseline.
                case MotionEvent.ACTION_POINTER_DOWN:
                    startSpacing = spacing(motionEvent);
                    savedMatrix.set(matrix);
                    midPoint(midPoint, motionEvent);
                    touchMode = ZOOM;

                    touchCoords = new float[4];
                    touchCoords[0] = motionEvent.getX(0);
                    touchCoords[1] = motionEvent.getX(1);
                    touchCoords[2] = motionEvent.getY(0);
                    touchCoords[3] = motionEvent.getY(1);
                    startRotation = rotation(motionEvent);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    break;

                case MotionEvent.ACTION_UP:
                    touchMode = NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {
                        // Translation is the finger's total travel since touch-down applied to the
                        // snapshot, e.g. start (100,100) and now (160,90) moves by (60,-10).
                        matrix.set(savedMatrix);
                        matrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                    } else if (touchMode == ZOOM && motionEvent.getPointerCount() == 2) {
                        float spacing = spacing(motionEvent);
                        matrix.set(savedMatrix);
                        // Scaling applies only while the fingers are over 50 px apart, e.g. start
                        // 200 px and now 300 px scales by 1.5 about the first midpoint; at 50 px
                        // or less only rotation is added to the snapshot.
                        if (spacing > 50f) {
                            float newSpacing = spacing / startSpacing;
                            matrix.postScale(newSpacing, newSpacing, midPoint.x, midPoint.y);
                        }

                        if (touchCoords != null) {
                            currentRotation = rotation(motionEvent);

                            // Pivots on the view's centre, not the finger midpoint, by the angle
                            // change since the second finger landed, e.g. from -30 to 15 degrees
                            // turns 45 degrees.
                            matrix.postRotate(currentRotation - startRotation, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                        }
                    }
                    break;
            }
            // The same matrix is then used by masking(), so the masked preview follows the gesture
            // on every event, including down and up.
            imageView.setImageMatrix(matrix);
            masking();
            // Returning true keeps the rest of the gesture's events coming to this listener.
            return true;
        } //--onTouch method

        /**
         * Angle of the line from finger 1 to finger 0 in degrees, between -180 and 180 from atan2;
         * e.g. dx 10 and dy 10 give 45.
         */
        private float rotation(MotionEvent motionEvent) {
            double deltaX = motionEvent.getX(0) - motionEvent.getX(1);
            double deltaY = motionEvent.getY(0) - motionEvent.getY(1);

            double radians = Math.atan2(deltaY, deltaX);

            return (float) Math.toDegrees(radians);
        } //------rotation method

        /**
         * Writes the halfway point between the first two fingers into pointF, which serves as the
         * zoom pivot.
         */
        private void midPoint(PointF pointF, MotionEvent motionEvent) {
            pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2, (motionEvent.getY(0) + motionEvent.getY(1)) / 2);
        } //--midPoint method

        /**
         * Builds a text description of the event: e.g. action 0x0105 gives code 5, labelled
         * POINTER_DOWN, with pointer index 1 from the bits above ACTION_POINTER_ID_SHIFT, followed
         * by each pointer's id and integer coordinates.
         */
        private void dumpEvent(MotionEvent motionEvent) {
            String[] strings = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
            StringBuilder sb = new StringBuilder();
            int action = motionEvent.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            sb.append("event ACTION_").append(strings[actionCode]);

            if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
                sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                sb.append(")");
            }

            sb.append("[");
            for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                sb.append("#").append(i);
                sb.append("(pid ").append(motionEvent.getPointerId(i));
                sb.append(")=").append((int) motionEvent.getX(i));
                sb.append(",").append((int) motionEvent.getY(i));
            } //--for
            sb.append("]");
        } //--dumpEvent method

        /**
         * Straight-line distance between the first two fingers, e.g. offsets of 30 and 40 px give
         * 50 px.
         */
        private float spacing(MotionEvent motionEvent) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            return (float) Math.sqrt((x * x) + (y * y));
        } //--spacing method

    }
}
