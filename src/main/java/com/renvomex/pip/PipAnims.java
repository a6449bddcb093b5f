/*
 * Lets the user pick one of five picture-in-picture animation styles, shows a preview of it in a
 * square area built from a bundled drawable photo, and then passes a picked and cropped photo on
 * to the next screen. Each tap on a style thumbnail starts a Load_Images2 task. The task decodes
 * and scales shared bitmaps and the chosen style's pieces off the main thread and composites the
 * photo through masks and frames. Back on the main thread, it replaces the preview with the
 * matching PipView variant and recycles the source pieces of the style shown before. Only the task
 * stored in load_images may update the preview, so an earlier, slower task cannot overwrite a
 * newer choice. The select card opens an image picker, whose result goes to CropActivity; a
 * successful crop stores the image in finalBitmap and opens MainActivity with the chosen style
 * index and aspect flag.
 */
package com.renvomex.pip;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.CropActivity;
import com.renvomex.birthday.Util.FileUtil;

import java.util.ArrayList;

public class PipAnims extends AppCompatActivity {
    private static final String TAG = "Aaaaa";
    /**
     * Set from CropActivity.croppedImage after a successful crop; being static, it belongs to the
     * class rather than to this activity instance.
     */
    public static Bitmap finalBitmap;
    public Bitmap ballon_final_image;
    public Bitmap ballon_final_image2;
    public Bitmap ballon_final_image3;
    public Bitmap ballon_frame;
    public Bitmap ballon_frame2;
    public Bitmap ballon_image;
    public Bitmap ballon_mask;
    public Bitmap bg2;
    public Bitmap blurbitmap;
    public Bitmap defaultimage;
    public Bitmap diamond_mask;
    /**
     * Index of the style shown before the latest tap, while index_present is the one now chosen;
     * doInBackground also writes both from its parameters.
     */
    public int index_past;
    public int index_present;
    public Bitmap mask2;
    public Bitmap mask4;
    public Bitmap mask5;
    public Bitmap maskbitmap;
    public Bitmap petal2;
    public Bitmap petal3;
    public Bitmap pip2_frame;
    public Bitmap pip2_mask;
    public Bitmap pip5_final_image;
    public Bitmap pip5_frame;
    public Bitmap pip5_image;
    public Bitmap pip5_lovefall;
    public Bitmap pip5_mask;
    RelativeLayout fallLayout;
    public Bitmap shapeframe2;
    public Bitmap shapeframe4;
    public Bitmap shapeframe4_2;
    public Bitmap shapeframe5;
    public Bitmap snow;
    public Bitmap tea_cup_frame;
    public Bitmap tea_cup_image;
    public Bitmap tea_cup_mask;
    public Bitmap tea_final_image;
    Bitmap photoBitmap;
    /**
     * The most recently started loading task; onPostExecute lets only this task touch the preview,
     * and onDestroy checks its status before recycling.
     */
    public Load_Images2 load_images;
    private Bitmap bubble;
    /**
     * Request code for CropActivity, matched in onActivityResult; 789 plays the same role for the
     * image picker.
     */
    private int REQUEST_CODE_CROP_IMAGE = 99;
    private PipView pipView;
    private PipView2 pipView2;
    private PipView3 pipView3;
    private PipView4 pipView4;
    private PipView5 pipView5;
    private PipView6 pipView6;
    private PipView7 pipView7;
    /**
     * Screen width in pixels, used as the side of the square preview and as the base for every
     * bitmap size the loader computes.
     */
    public int screen_width;
    /**
     * Index of the chosen style, 0 to 4, sent to MainActivity as "position".
     */
    public int selected_anim;
    private Uri selectedimage;
    int[] diamondFrameIds = {R.drawable.diamond_frame, R.drawable.diamond_frame2, R.drawable.diamond_frame3};
    int[] diamondFallIds = {R.drawable.diamondfall1, R.drawable.diamondfall2, R.drawable.diamondfall1};
    /**
     * True only while style 1 is selected; sent as the "ratio" extra to both CropActivity and
     * MainActivity.
     */
    public boolean ratio_chnage = false;

    PipAnims pipAnims;
    PipView overlayPipView;
    public Dialog progressDialog;
    /**
     * Chooses the branch taken by passActivity: 1 after an image is picked, 2 after a crop
     * succeeds.
     */
    private int click;

    /**
     * The outer container of each thumbnail, in style order; its background marks which style is
     * selected.
     */
    final ArrayList<RelativeLayout> optionLayouts = new ArrayList<>();

    /**
     * Opens the image picker with request code 789. If starting that intent throws, it falls back
     * to a GET_CONTENT chooser for any image type with the same code, so onActivityResult handles
     * both alike.
     */
    public void gallery1() {
        try {
            startActivityForResult(new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    789);
        } catch (Exception unused) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 789);
        }
    }

    /**
     * With click 1, sends the picked image URI and the aspect flag to CropActivity for a result;
     * with click 2, opens MainActivity with the style index and the flag. Any other value starts
     * nothing, but the slide transition override below still runs.
     */
    public void passActivity() {
        int i = this.click;
        if (i != 1) {
            if (i == 2) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("position", selected_anim);
                intent.putExtra("ratio", ratio_chnage);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.setData(this.selectedimage);
            intent.putExtra("ratio", ratio_chnage);
            startActivityForResult(intent, this.REQUEST_CODE_CROP_IMAGE);
        }
        overridePendingTransition(R.anim.birthday_ltr, R.anim.birthday_rtl);
    }

    /**
     * Returns true below API 23 or when the check returns 0, PERMISSION_GRANTED; otherwise it
     * requests the permission with request code 1 and returns false. The caller in onCreate
     * ignores the return value.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            Log.v(TAG, "Permission is granted");
            return true;
        }
        Log.v(TAG, "Permission is revoked");
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled crop leaves finalBitmap untouched and does not move on.
        if (requestCode == this.REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {
            System.out.println("vvvvv");
            finalBitmap = CropActivity.croppedImage;
            this.click = 2;
            passActivity();
        }
        // For the picker only a non-null intent is required; its data URI is stored and handed to
        // the crop step through click 1.
        if (requestCode == 789 && intent != null) {
            System.out.println("gggggg");
            this.selectedimage = intent.getData();
            this.click = 1;
            passActivity();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.bd_launch_anims_edited);

        this.screen_width = getResources().getDisplayMetrics().widthPixels;

        // Runs FileUtil.createVideoFolders on a separate thread, so that work does not block the
        // rest of onCreate.
        new Thread(new Runnable() {
            public void run() {
                FileUtil.createVideoFolders(PipAnims.this);
            }
        }).start();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.frames_layout);


        TextView textView = (TextView) findViewById(R.id.text_name);
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "f1.ttf");
        textView.setTypeface(createFromAsset);
        this.fallLayout = (RelativeLayout) findViewById(R.id.fallview2);
        // The preview is a square with the screen width on each side, matching the w x w photo and
        // blur bitmaps.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(this.screen_width, this.screen_width);
        // Centres the square preview.
        params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.fallLayout.setLayoutParams(params2);
        this.progressDialog = new Dialog(this);
        // It has to be requested before the dialog's setContentView.
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (this.progressDialog.getWindow() != null) {
            // The background is transparent, so only the loading layout is visible.
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        this.progressDialog.setContentView( R.layout.bd_rocketloading1);
        // Not cancelable, so the back key cannot close the loading dialog; each task's
        // onPreExecute shows it and onPostExecute dismisses it.
        this.progressDialog.setCancelable(false);
        final ArrayList arrayList = new ArrayList();
        this.load_images = new Load_Images2();
        // Initial load for style 0 with past -1; recycleBitmaps(-1) matches no case, so nothing is
        // recycled on the first show.
        this.load_images.execute(0, -1);


        // Thumbnail drawables in style order; the array index is the style index that
        // initializeViews, onPostExecute and recycleBitmaps switch on.
        int[] iArr = new int[5];

        iArr[0] = R.drawable.ic_pip_pendulum;
        iArr[1] = R.drawable.ic_pip_snow;
        iArr[2] = R.drawable.ic_pip_neon;
        iArr[3] = R.drawable.ic_pip_lovehand;
        iArr[4] = R.drawable.ic_pip_cup;


        for (int i = 0; i < iArr.length; i++) {
            // Each thumbnail is an ImageView inside an inner padded layout inside an outer layout;
            // only the outer layout's background is swapped to show selection.
            final RelativeLayout relativeLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
            relativeLayout.setLayoutParams(layoutParams2);
            final RelativeLayout relativeLayout2 = new RelativeLayout(this);
            relativeLayout2.setId(i);
            relativeLayout2.setBackgroundResource(R.drawable.bd_gradient66);

            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams3.setMargins(3, 3, 3, 3);
            relativeLayout.setPadding(3, 3, 3, 3);
            imageView.setLayoutParams(layoutParams3);
            relativeLayout.setId(i);
            relativeLayout2.setPadding(2, 2, 2, 2);
            imageView.setImageResource(iArr[i]);
            imageView.setBackgroundResource(R.drawable.bd_gradient66);
            relativeLayout.addView(imageView);
            relativeLayout2.addView(relativeLayout);
            linearLayout.addView(relativeLayout2);
            this.optionLayouts.add(relativeLayout2);
            final int finalI = i;
            arrayList.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Resets every option to the unselected gradient before marking the tapped one
                    // white.
                    for (int i = 0; i < PipAnims.this.optionLayouts.size(); i++) {
                        PipAnims.this.optionLayouts.get(i).setBackgroundResource(R.drawable.bd_gradient66);
                    }
                    relativeLayout2.setBackgroundColor(PipAnims.this.getResources().getColor(R.color.white));
                    // The old present index becomes past, so the new task knows which style's
                    // pieces to recycle once the new view is up.
                    PipAnims.this.index_past = PipAnims.this.index_present;
                    index_present = finalI;
                    selected_anim = finalI;
                    if (finalI == 1) {
                        ratio_chnage = true;
                    } else {
                        ratio_chnage = false;
                    }
                    // Tapping the style already selected starts no load. For example, going from
                    // style 2 to 4 runs execute(4, 2), and after the style 4 view is added the
                    // neon source bitmaps are recycled.
                    if (PipAnims.this.index_present != PipAnims.this.index_past) {
                        // Replacing load_images makes any task still running stale; its
                        // onPostExecute then returns before touching the preview.
                        load_images = new Load_Images2();
                        load_images.execute(index_present, index_past);
                    }
                }
            });
            // Runs on each pass of the loop but targets entry 0 every time, so style 0 starts
            // highlighted.
            this.optionLayouts.get(0).setBackgroundColor(getResources().getColor(R.color.white));
        }

        CardView cardView = findViewById(R.id.save_select2);
        // The card plays a bounce animation first and opens the picker only when the animation
        // ends.
        cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(PipAnims.this.getApplicationContext(), R.anim.birthday_bounce_anim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        PipAnims.this.gallery1();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                view.startAnimation(animation);
            }
        });
        // Asks for storage permission at start without waiting for the answer;
        // onRequestPermissionsResult only forwards to super.
        isStoragePermissionGranted();
    }

    public void onDestroy() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // Only the shared bitmaps are recycled here. Option-specific ones are recycled when
        // another option replaces them. A load still running reads them, so they are then left
        // to the garbage collector.
        if (load_images.getStatus() == AsyncTask.Status.FINISHED) {
            recyBitmap(blurbitmap);
            recyBitmap(defaultimage);
            recyBitmap(photoBitmap);
            recyBitmap(mask2);
            recyBitmap(shapeframe2);
            recyBitmap(shapeframe5);
            recyBitmap(snow);
        }
        super.onDestroy();

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Params are [present, past]. onPreExecute shows the loading dialog, doInBackground builds the
     * shared and style-specific bitmaps into the activity's fields, and onPostExecute swaps in the
     * matching view and recycles the past style's sources.
     */
    public class Load_Images2 extends AsyncTask<Integer, Void, Void> {
        /** This task's own [0] and [1]; later taps change the activity's index fields. */
        private int present, past;


        /**
         * Draws ballon_image at the origin of a new i x i2 ARGB canvas, then draws ballon_mask
         * with DST_IN, which keeps the photo only where the mask is opaque, scaled by the mask's
         * alpha. The xfermode is then cleared so the frame passed in is drawn normally on top. The
         * image and mask come from fields that must already be set.
         */
        private Bitmap maskpip(Bitmap bitmap, int i, int i2) {
            Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawBitmap(PipAnims.this.ballon_image, 0.0f, 0.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(PipAnims.this.ballon_mask, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            return createBitmap;
        }

        /**
         * Same mask-then-frame composition using the pip5 fields. With w = 1080 the canvas is 720
         * x 888 and the 600 x 600 photo sits at the top left, so below row 600 and right of column
         * 600 only the frame can show.
         */
        private Bitmap maskpip5(int i, int i2) {
            Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawBitmap(PipAnims.this.pip5_image, 0.0f, 0.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(PipAnims.this.pip5_mask, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
            canvas.drawBitmap(PipAnims.this.pip5_frame, 0.0f, 0.0f, null);
            return createBitmap;
        }

        /**
         * Draws the half-width photo offset to (2w/5, w/2) before masking. With w = 1080 it lands
         * at (432, 540) and reaches (972, 1080), so its bottom edge meets the canvas bottom. The
         * full-size mask then keeps only the photo's part inside its opaque area, and the frame is
         * drawn over it.
         */
        private Bitmap maskTea(int i, int i2) {
            Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawBitmap(PipAnims.this.tea_cup_image, ((float) (PipAnims.this.screen_width * 2)) / 5.0f, ((float) PipAnims.this.screen_width) / 2.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(PipAnims.this.tea_cup_mask, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
            canvas.drawBitmap(PipAnims.this.tea_cup_frame, 0.0f, 0.0f, null);
            return createBitmap;
        }

        /**
         * Builds the pieces for the style index that doInBackground passes as params[0]; num + 1
         * shifts it to 1 to 5, so style 0 is case 1 and style 4 is case 5, and any other value
         * builds nothing. It must run after mask2 and photoBitmap exist, since style 1 scales
         * mask2 and styles 2 to 4 scale photoBitmap.
         */
        private void initializeViews(Integer num) {
            int intValue = num + 1;
            if (intValue != 1) {
                if (intValue == 2) {

                    // Style 1 takes the w/2 mask2 decoded earlier in this same run and scales it
                    // up to w/1.4, which is 771 pixels for w = 1080, the same side as shapeframe5.
                    mask5 = Bitmap.createScaledBitmap(mask2, (int) (screen_width / 1.4f), (int) (screen_width / 1.4f), true);
                    return;
                } else if (intValue == 3) {
                    ballon_frame = BitmapFactory.decodeResource(getResources(), R.drawable.neon_frame1);
                    ballon_frame2 = BitmapFactory.decodeResource(getResources(), R.drawable.neon_frame2);
                    Bitmap frame3 = BitmapFactory.decodeResource(getResources(), R.drawable.neon_frame3);
                    // The side is 0.4 of the width, 432 pixels for w = 1080; all three neon
                    // frames, the mask and the composite canvas share it.
                    int size = (int) (screen_width * 2.4f / 6.0f);
                    ballon_frame = Bitmap.createScaledBitmap(ballon_frame, size, size, true);
                    ballon_frame2 = Bitmap.createScaledBitmap(ballon_frame2, size, size, true);
                    frame3 = Bitmap.createScaledBitmap(frame3, size, size, true);
                    ballon_mask = BitmapFactory.decodeResource(getResources(), R.drawable.neon_mask);
                    ballon_mask = Bitmap.createScaledBitmap(ballon_mask, size, size, true);
                    // The photo is 432 x 486 for w = 1080, taller than the size x size canvas
                    // in maskpip, so its lower rows fall outside it.
                    ballon_image = Bitmap.createScaledBitmap(photoBitmap, size, (int) ((size * 9) / 8.0f), true);
                    // The three composites share one photo and one mask and differ only in the
                    // frame drawn on top.
                    ballon_final_image = maskpip(ballon_frame, size, size);
                    ballon_final_image2 = maskpip(ballon_frame2, size, size);
                    ballon_final_image3 = maskpip(frame3, size, size);
                    return;
                } else if (intValue == 4) {
                    pip5_frame = BitmapFactory.decodeResource(getResources(), R.drawable.pip5_frame);
                    // With w = 1080 the width is 720, and the height is 720 * 1.2345437, about 888
                    // after truncation. The photo side is 720 * 5 / 6 = 600.
                    int width = (int) ((screen_width * 2) / 3.0f);
                    int height = (int) (width * 1.2345437f);
                    pip5_frame = Bitmap.createScaledBitmap(pip5_frame, width, height, true);
                    pip5_mask = BitmapFactory.decodeResource(getResources(), R.drawable.pip5_mask);
                    pip5_mask = Bitmap.createScaledBitmap(pip5_mask, width, height, true);
                    int photoSide = (int) ((width * 5) / 6.0f);
                    pip5_image = Bitmap.createScaledBitmap(photoBitmap, photoSide, photoSide, true);
                    pip5_final_image = maskpip5(width, height);
                    // The petal bitmaps are kept at their decoded size, without scaling.
                    pip5_lovefall = BitmapFactory.decodeResource(getResources(), R.drawable.petal1);
                    petal2 = BitmapFactory.decodeResource(getResources(), R.drawable.petal2);
                    petal3 = BitmapFactory.decodeResource(getResources(), R.drawable.petal3);
                    return;
                } else if (intValue == 5) {
                    tea_cup_frame = BitmapFactory.decodeResource(getResources(), R.drawable.tea_cup_frame);
                    // The frame and mask are the full preview size, so in maskTea they line up
                    // with the canvas at the origin.
                    tea_cup_frame = Bitmap.createScaledBitmap(tea_cup_frame, screen_width, screen_width, true);
                    tea_cup_mask = BitmapFactory.decodeResource(getResources(), R.drawable.tea_cup_mask);
                    tea_cup_mask = Bitmap.createScaledBitmap(tea_cup_mask, screen_width, screen_width, true);
                    tea_cup_image = Bitmap.createScaledBitmap(photoBitmap, (int) (screen_width / 2.0f), (int) (screen_width / 2.0f), true);
                    tea_final_image = maskTea(screen_width, screen_width);
                    return;
                } else {
                    return;
                }
            } else {
                // Style 0 scales its mask and both frames to w/2 by w/1.15, which is 540 x 939 for
                // w = 1080.
                mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3_mask);
                shapeframe4 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3);
                shapeframe4_2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3_2);
                mask4 = Bitmap.createScaledBitmap(mask4, screen_width / 2, (int) (screen_width / 1.15f), true);
                shapeframe4 = Bitmap.createScaledBitmap(shapeframe4, screen_width / 2, (int) (screen_width / 1.15f), true);
                shapeframe4_2 = Bitmap.createScaledBitmap(shapeframe4_2, screen_width / 2, (int) (screen_width / 1.15f), true);
                return;
            }
        }

        /**
         * The photo, defaultimage and the blur are built only while photoBitmap is null and are
         * reused by later tasks. The shared masks, frames, snow and bubble are decoded again on
         * every run, overwriting the fields.
         */
        public Void doInBackground(Integer... params) {
            // Keeps the task's own copy and also writes the activity's index fields from this
            // worker thread.
            index_present = present = params[0];
            index_past = past = params[1];
            if (photoBitmap == null) {
                photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);
                photoBitmap = Bitmap.createScaledBitmap(photoBitmap, screen_width, screen_width, true);
                defaultimage = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);
                defaultimage = Bitmap.createScaledBitmap(photoBitmap, screen_width, screen_width, true);
                // The blur is taken from the w x w photo and rescaled to w x w so it fills the
                // square preview.
                blurbitmap = Constants.fastblur(photoBitmap, 25.0f, getApplicationContext());
                blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screen_width, screen_width, true);
            }
            mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape5_mask);
            shapeframe2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape5);
            mask2 = Bitmap.createScaledBitmap(mask2, (int) (screen_width / 2.0f), (int) (screen_width / 2.0f), true);
            shapeframe2 = Bitmap.createScaledBitmap(shapeframe2, (int) (screen_width / 2.0f), (int) (screen_width / 2.0f), true);
            // shapeframe5 is scaled from the w/2 shapeframe2 made on the line above, up to w/1.4.
            shapeframe5 = Bitmap.createScaledBitmap(shapeframe2, (int) (screen_width / 1.4f), (int) (screen_width / 1.4f), true);
            snow = BitmapFactory.decodeResource(getResources(), R.drawable.snow);
            bubble = BitmapFactory.decodeResource(getResources(), R.drawable.bd_bubble);
            // The snow side is w/4.8, 225 pixels for w = 1080.
            snow = Bitmap.createScaledBitmap(snow, (int) (screen_width / 4.8d), (int) (screen_width / 4.8d), true);
            BitmapFactory.decodeResource(getResources(), R.drawable.diamondfall1);
            snow = Bitmap.createScaledBitmap(snow, (int) (screen_width / 4.8d), (int) (screen_width / 4.8d), true);
            // Style pieces are built last because they depend on mask2 and photoBitmap set above.
            initializeViews(params[0]);
            return null;
        }

        /**
         * Shows the dialog only if it is not already showing, so overlapping tasks do not show it
         * twice.
         */
        public void onPreExecute() {
            super.onPreExecute();
            if (PipAnims.this.progressDialog != null && !PipAnims.this.progressDialog.isShowing()) {
                PipAnims.this.progressDialog.show();
            }
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs before the staleness check, so any finishing task closes the dialog.
            if (PipAnims.this.progressDialog != null && PipAnims.this.progressDialog.isShowing()) {
                PipAnims.this.progressDialog.dismiss();
            }
            // A task that a later tap replaced shows and recycles nothing; the latest task does.
            if (this != PipAnims.this.load_images) {
                return;
            }
            Log.d("index_present: " + PipAnims.this.index_present, "index_present: " + PipAnims.this.index_present);
            // Clears the old preview first, so the old view is detached before recycleBitmaps
            // frees its source bitmaps.
            PipAnims.this.fallLayout.removeAllViews();
            try {
                int i = present;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                // Style 3 gets the masked pip5 composite plus the three unscaled
                                // petal bitmaps.
                                pipView5 = new PipView5(PipAnims.this, defaultimage, blurbitmap, pip5_final_image, screen_width, pip5_lovefall, petal2, petal3);
                                fallLayout.addView(pipView5);
                            } else if (i == 4) {
                                pipView6 = new PipView6(PipAnims.this, screen_width, defaultimage, blurbitmap, tea_final_image, bubble);
                                fallLayout.addView(pipView6);
                            } else {
                                // Indices outside 0 to 4 add no view and return before any
                                // recycling.
                                return;
                            }
                        } else {
                            pipView4 = new PipView4(PipAnims.this, defaultimage, blurbitmap, ballon_final_image, ballon_final_image2, ballon_final_image3, screen_width);
                            fallLayout.addView(pipView4);
                        }
                    } else {
                        // Style 1 gets mask5 and shapeframe5, both w/1.4 on a side, with the
                        // shared snow.
                        pipView3 = new PipView3(PipAnims.this, screen_width, defaultimage, blurbitmap, mask5, shapeframe5, snow);
                        fallLayout.addView(pipView3);
                    }
                } else {
                    Log.d("index_present:11 " + PipAnims.this.index_present, "index_present: " + PipAnims.this.index_present);
                    pipView = new PipView(PipAnims.this, screen_width, defaultimage, blurbitmap, mask4, shapeframe4, snow, maskbitmap, shapeframe4_2);
                    fallLayout.addView(pipView);
                }
                // Recycles the previous style's sources after the new view is in place; with past
                // -1 from the first load no case matches.
                recycleBitmaps(past);
            } catch (Exception unused) {
                // Any exception while building the view or recycling is printed and swallowed; if
                // it happened before addView, the preview stays empty.
                System.out.println("bsdbsdkbkcsd   ");
            }
        }

        /**
         * Recycles source bitmaps of the given style. For 0 it recycles the mask and first frame;
         * for 1, the pip2 list and the pip2 and bg2 fields; for 2, the neon frames, photo and
         * mask; for 3, the pip5 frame, photo and mask; for 4, the tea frame and mask. The composed
         * final images are not recycled here, and any other value recycles nothing.
         */
        private void recycleBitmaps(Integer num) {
            Log.d("num:: " + num, "num::" + num);
            int intValue = num.intValue();
            if (intValue != 0) {
                if (intValue == 1) {
                    recycleList(pip2Bitmaps);
                    recyBitmap(pip2_frame);
                    recyBitmap(pip2_mask);
                    recyBitmap(bg2);
                } else if (intValue == 2) {
                    recyBitmap(ballon_frame);
                    recyBitmap(ballon_frame2);
                    recyBitmap(ballon_image);
                    recyBitmap(ballon_mask);
                } else if (intValue == 3) {
                    recyBitmap(pip5_frame);
                    recyBitmap(pip5_image);
                    recyBitmap(pip5_mask);
                } else if (intValue == 4) {
                    recyBitmap(tea_cup_frame);
                    recyBitmap(tea_cup_mask);
                }
            } else {
                recyBitmap(mask4);
                recyBitmap(shapeframe4);
            }
        }
    }


    /**
     * Recycles the bitmap only when it is non-null, so fields never assigned can be passed safely.
     */
    public void recyBitmap(Bitmap bitmap2) {
        if (bitmap2 != null) {
            bitmap2.recycle();
        }
    }

    /**
     * Recycles each non-null entry and then clears the list, so a later call does not meet the
     * same bitmaps again.
     */
    public void recycleList(ArrayList<Bitmap> arrayList) {
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i) != null) {
                    arrayList.get(i).recycle();
                }
            }
            arrayList.clear();
        }
    }
ArrayList<Bitmap> frameBitmapsA = new ArrayList<>();
ArrayList<Bitmap> frameBitmapsB = new ArrayList<>();
/**
 * Its bitmaps are recycled and the list emptied by recycleBitmaps(1).
 */
ArrayList<Bitmap> pip2Bitmaps = new ArrayList<>();
}
