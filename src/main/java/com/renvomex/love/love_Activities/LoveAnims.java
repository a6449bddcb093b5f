/*
 * Hosts a picker of twelve love-themed animation previews over a square stage, then takes the user
 * through picking a photo, cropping it and moving on to the next screen. onCreate builds the
 * thumbnail strip and starts Load_Images, which decodes and scales the shared bitmap fields off
 * the main thread while a non-cancelable rotating dialog is shown; its onPostExecute then shows
 * preview 0. Tapping a thumbnail calls addviewtolayout, which swaps a newly built custom view into
 * mainfront from those shared bitmaps. The next button opens the gallery, and onActivityResult and
 * passActivity use the click field to step from picking (1) to cropping (2) to the following
 * activity. onDestroy recycles the loaded bitmaps.
 */
package com.renvomex.love.love_Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.CropActivity;
import com.renvomex.birthday.Util.FileUtil;
import com.renvomex.love.love_Views.FallingLoveHeart;
import com.renvomex.love.love_Views.Flower_Petal;
import com.renvomex.love.love_Views.Heart_Frame;
import com.renvomex.love.love_Views.Love_Butterfly;
import com.renvomex.love.love_Views.Love_HeartBeat;
import com.renvomex.love.love_Views.Love_Lanthern;
import com.renvomex.love.love_Views.Love_Letter;
import com.renvomex.love.love_Views.Love_Text;
import com.renvomex.love.love_Views.Love_arrow;
import com.renvomex.love.love_Views.Love_heart_rops;
import com.renvomex.love.love_Views.Snowfalling;
import com.renvomex.love.love_Views.Snowflake;
import com.renvomex.love.love_Views.TreeView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class LoveAnims extends AppCompatActivity {
    /**
     * Name of the temp file that onCreate places on external storage when it is mounted, or in
     * getFilesDir() otherwise; saveTempImage writes the sampled photo there as PNG bytes.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    public static final int PICK_FROM_FILE = 1;
    /**
     * Request code for CropActivity; onActivityResult acts on it only with RESULT_OK, reading the
     * result from the static CropActivity.croppedImage.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 101;
    public static String photos;
    /**
     * Photo handed on to the next screen: set from CropActivity.croppedImage after a successful
     * crop, or by saveTempImage from imagePath. finalBitmap2 receives the sampled cropPath image
     * instead.
     */
    public static Bitmap finalBitmap;
    public static Bitmap finalBitmap2;
    /**
     * Raw list holding Snowflake objects; addSnowView clears and refills it each time the snow
     * preview is chosen, so it holds only the current flakes.
     */
    public ArrayList snowflakes;
    public Dialog progressbar;
    public Bitmap petalb;
    /**
     * When true, saveTempImage writes cropPath to temf.jpg and resets the flag; when false it
     * writes imagePath to mFileTemp.
     */
    public boolean needsCropSave;
    public Bitmap defaultimage;
    /**
     * Blurred copy of defaultimage, rescaled to a screenWidth square, passed as the backdrop to
     * most preview views.
     */
    public Bitmap blurbitmap;
    public ArrayList<Bitmap> bubbleBitmaps = new ArrayList<>();
    public ArrayList<ImageView> imageViewArrayList;
    /**
     * Display width in pixels. Every preview is drawn in a screenWidth by screenWidth square, and
     * most bitmaps are scaled to fractions of it.
     */
    public int screenWidth;
    public ArrayList<Bitmap> decorBitmaps;
    public Animation loadingAnimation;
    public ArrayList<Bitmap> ripples;
    public ArrayList<Bitmap> dolphins;
    public Bitmap sparkle2;
    public Bitmap sparkle;
    public Bitmap mask_10;
    public Bitmap flowerBg;
    public ArrayList<Bitmap> wideHearts;
    public ImageView loadingImage;
    public Bitmap mask9;
    public Bitmap shapeframe9;
    public Bitmap shape3;
    public Bitmap heart4;
    public Bitmap bg10;
    public Bitmap flowerMask;
    public Bitmap rosePetal;
    public Bitmap leafBitmap;
    Intent intent2, intent3;
    public ImageView bg_img;
    /**
     * Step marker read by passActivity: 1 after a gallery pick (go to crop), 2 after a successful
     * crop (go on), 901 on back press, which matches neither branch.
     */
    public int click;
    /**
     * Chooses the dialog wording (0 uses R.string.tosave, any other value R.string.toget). When it
     * is 1, a refusal shows a toast and a full grant sets click to 1.
     */
    public int permissionval;
    /**
     * Grows by 100 for each bubble frame loaded, so from its initial 100 it reaches 900 after the
     * eight bubbleFrameIds.
     */
    public int bubbleOffset = 100;
    /**
     * Source paths for saveTempImage; needsCropSave decides which one is read.
     */
    public String cropPath = "";
    public String imagePath = "";

    /**
     * Replaces the current preview in mainfront with the one for thumbnail index pos. It records
     * pos in Constants.pager_postion and Constants.btnnum, which passActivity later branches on.
     * Each case builds a fresh view from the bitmaps Load_Images prepared, so it relies on loading
     * having finished; the first call comes from Load_Images.onPostExecute.
     */
    public void addviewtolayout(int pos) {
        Constants.pager_postion = pos;
        Constants.btnnum = pos;
        Log.d("Constants: " + Constants.pager_postion, "pager_postion: " + Constants.pager_postion);
        // Clearing first keeps exactly one preview in mainfront; the snow case depends on this,
        // because addSnowView only appends.
        mainfront.removeAllViews();
        // The thumbnail index is 0-based but the cases are 1-based: index 0 maps to case 1 and
        // index 11 to case 12. These match the twelve entries of thumbnailIds in onCreate. An
        // index outside 0..11 leaves mainfront empty, because the views are removed first.
        switch (pos + 1) {
            case 1:
                TreeView treeView = new TreeView(this, defaultimage, screenWidth);
                mainfront.addView(treeView);
                break;
            case 2:
                mainfront.addView(new Love_Butterfly(this, screenWidth, defaultimage, blurbitmap, shape3, bubbleBitmaps));
                break;
            case 3:
                mainfront.addView(new Love_Lanthern(this, screenWidth,
                        defaultimage, blurbitmap, mask9, shapeframe9, petal, petalb, null));
                break;
            case 4:
                Love_heart_rops heart_rops = new Love_heart_rops(LoveAnims.this, dip_arrow,
                        defaultimage, screenWidth, arrowHeart2, arrow_heart, balloon, sparkle, blurbitmap);
                mainfront.addView(heart_rops);
                break;
            case 5:
                Love_arrow arrow = new Love_arrow(this, dip_arrow,
                        defaultimage, screenWidth, arrowHeart2, arrow_heart, balloon, sparkle, blurbitmap);
                mainfront.addView(arrow);
                break;
            case 6:
                mainfront.addView(new Love_Letter(this, heart44, defaultimage, letterBack, letterFront,
                        letterCap, screenWidth, blurbitmap, heart44_stroke, null));
                break;
            case 7:
                // heart_beat_opacity builds a new photo-in-heart bitmap each time this preview is
                // selected; the result is not kept in a field.
                mainfront.addView(new Love_HeartBeat(this, screenWidth, defaultimage, blurbitmap,
                        heart_beat_opacity(defaultimage, heart_beat), heart4,
                        null, heart44));
                break;
            case 8:
                Love_Text love_text = new Love_Text(this, wide_heart,
                        heart44, defaultimage, screenWidth, wideHearts, sparkle2, strokeHeart, blurbitmap);
                mainfront.addView(love_text);
                break;
            case 9:
                Heart_Frame frame = new Heart_Frame(this, defaultimage,
                        heart_frame, screenWidth, mask_10, bg10);
                mainfront.addView(frame);
                break;
            case 10:
                Flower_Petal flower_petal = new Flower_Petal(this, defaultimage,
                        flowerBg, screenWidth, flowerMask, rosePetal, leafBitmap, null, bubbleBitmaps);
                mainfront.addView(flower_petal);
                break;
            case 11:
                fallingLoveHeart = new FallingLoveHeart(this, defaultimage, screenWidth, fallingHeartBitmaps);
                mainfront.addView(fallingLoveHeart);
                break;
            case 12:
                addSnowViewFromPreferences();
                break;
        }
    }

    /**
     * Picks a BitmapFactory sample size by dividing the image's longer side by reqsize and
     * rounding. A 4000x3000 photo with reqsize 1000 gives 4, and 1400x900 gives round(1.4) = 1.
     * Images shorter than half of reqsize give 0, which the decoder treats like 1, so they decode
     * at full size. outWidth and outHeight must already be filled by an inJustDecodeBounds pass.
     */
    private int calculateImageSize(BitmapFactory.Options options, int reqsize) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int ratio = width >= height ? width : height;
        int inSampleSize = Math.round(ratio / (float) reqsize);
        System.out.println("scaleFactor:" + inSampleSize);
        return inSampleSize;
    }

    /**
     * Reads snow settings stored as strings in the default shared preferences and passes them to
     * addSnowView. Devices above API 21 get defaults of weight 5, size 45 and wind 1, against 10,
     * 30 and 4 on older ones; density defaults to 90 on both. A stored value that is not a number
     * makes parseInt or parseFloat throw NumberFormatException.
     */
    private void addSnowViewFromPreferences() {
        int density;
        float snowWeight;
        int snowSize;
        int wind;
        if (Build.VERSION.SDK_INT > 21) {
            density = Integer.parseInt(prefs.getString("density", "90"));
            snowWeight = Float.parseFloat(prefs.getString("snowWeight", "5"));
            snowSize = Integer.parseInt(prefs.getString("snowSize", "45"));
            wind = Integer.parseInt(prefs.getString("wind", "1"));
        } else {
            density = Integer.parseInt(prefs.getString("density", "90"));
            snowWeight = Float.parseFloat(prefs.getString("snowWeight", "10"));
            snowSize = Integer.parseInt(prefs.getString("snowSize", "30"));
            wind = Integer.parseInt(prefs.getString("wind", "4"));
        }
        boolean userForFrgnd = prefs.getBoolean("useForeGround", false);
        int update = Integer.parseInt(prefs.getString("updaterate", "1"));
        addSnowView(density, snowWeight, snowSize, wind, update, userForFrgnd);
    }

    // Copies the input into the output; after an I/O error the copy is resumed
    public static void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            try {
                for (; ; ) {
                    int count = is.read(bytes, 0, buffer_size);
                    // A count of -1 marks end of stream and is where the method returns. A count
                    // of 0 writes nothing and reads again.
                    if (count == -1) {
                        return;
                    }
                    os.write(bytes, 0, count);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void gallery1() {
        try {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 789);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 789);
        }
    }

    public SharedPreferences prefs;

    /**
     * Returns a new bitmap the size of dst_bitmap. It shows srchbitmap cut to dst_bitmap's shape,
     * with dst_bitmap drawn over it at alpha 200 of 255, about 78 percent. The source is drawn
     * unscaled at the origin, so only its top-left region of that size shows; a null source leaves
     * just the translucent overlay.
     */
    public static Bitmap heart_beat_opacity(Bitmap srchbitmap, Bitmap
            dst_bitmap) {

        Bitmap mask = Bitmap.createBitmap(dst_bitmap.getWidth(), dst_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (srchbitmap != null) {
            canvas.drawBitmap(srchbitmap, 0, 0, paint);
        }
        // DST_IN keeps the photo pixels already on the canvas only where dst_bitmap is opaque,
        // scaled by its alpha, and clears the rest.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(dst_bitmap, 0, 0, paint);
        // Clearing the mode before the second draw makes the heart blend normally over the masked
        // photo.
        paint.setXfermode(null);
        paint.setAlpha(200);
        canvas.drawBitmap(dst_bitmap, 0, 0, paint);
        return mask;
    }

    /**
     * Rebuilds snowflakes with snowcount flakes and appends one Snowfalling view over defaultimage
     * to mainfront. Each flake takes snow1 or snow2 with equal odds and decodes its own bitmap, so
     * the default density of 90 means 90 decodes. Flakes get screenWidth for both dimensions,
     * matching the square stage. mainfront is not cleared here; addviewtolayout clears it first.
     */
    private void addSnowView(int snowcount, float snowweight,
                             int snowsize, int wind, int updaterate, boolean foreground) {
        System.out.println("jjj  " + snowcount + " " + snowweight + "    " + snowsize + "  " + wind + "   " + updaterate + " " + foreground);


        if (snowflakes != null) {
            snowflakes.clear();
        } else {
            snowflakes = new ArrayList<Snowflake>();
        }
        for (int i = 0; i < snowcount; i++) {
            int imageResource = R.drawable.snow1;
            // nextInt(2) yields 0 or 1, and 1 switches the flake to snow2.
            Random rand = new Random();
            int nn = rand.nextInt(2);
            if (nn == 1)
                imageResource = R.drawable.snow2;

            snowflakes.add(new Snowflake(screenWidth, screenWidth, snowweight, wind, snowsize, BitmapFactory.decodeResource(getResources(), imageResource), false));
        }
        Snowfalling snowfalling = new Snowfalling(this, null, screenWidth, screenWidth, snowflakes, defaultimage, false);
        mainfront.addView(snowfalling);

    }

    /**
     * Moves to the next step according to click. With 1 it opens CropActivity on selectedimage
     * under REQUEST_CODE_CROP_IMAGE. With 2 it starts masking_class when Constants.btnnum is 5 or
     * 6 (the letter and heart-beat previews) and MainActivity otherwise, passing max=1 and
     * finishing this activity. Any other value only applies the slide transition, which runs in
     * every case.
     */
    public void passActivity() {
        if (click == 1) {
            Intent prepareIntent = new Intent(getApplicationContext(), CropActivity.class);
            prepareIntent.setData(selectedimage);
            startActivityForResult(
                    prepareIntent,
                    REQUEST_CODE_CROP_IMAGE
            );

        } else if (click == 2) {
            if (Constants.btnnum == 5) {
                Intent maskIntent = new Intent(getApplicationContext(), masking_class.class);
                maskIntent.putExtra("max", 1);
                startActivity(maskIntent);
                finish();
            } else if (Constants.btnnum == 6) {
                Intent maskIntent = new Intent(getApplicationContext(), masking_class.class);
                maskIntent.putExtra("max", 1);
                startActivity(maskIntent);
                finish();
            } else {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                mainIntent.putExtra("max", 1);
                startActivity(mainIntent);
                finish();
            }
        }
        overridePendingTransition(R.anim.birthday_ltr, R.anim.birthday_rtl);
    }

    public Dialog dialog;

    /**
     * Requests read and write external storage with request code 0. When Android reports that a
     * rationale should be shown, a custom dialog explains first, and only its continue button
     * sends the request. Otherwise the request goes out at once.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // Explain why the permission is needed before asking again
            dialog = new Dialog(LoveAnims.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.lv_permissions_dialog);
            TextView textView = dialog.findViewById(R.id.notnow);
            TextView textView2 = dialog.findViewById(R.id.dialogtext);
            textView2.setText((permissionval == 0) ? getResources().getString(R.string.tosave) : getResources().getString(R.string.toget));
            TextView textView1 = dialog.findViewById(R.id.continue1);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Declining here sends no request, so onRequestPermissionsResult is not
                    // called; this toast is the only feedback, and only when permissionval is 1.
                    if (permissionval == 1) {
                        Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityCompat.requestPermissions(LoveAnims.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {

            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(LoveAnims.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);

        }
    }

    /**
     * Handles request code 0 from requestPermission. Success means exactly two results, both
     * granted. In that case click is set to 1 when permissionval is 1, and passActivity then opens
     * the crop for selectedimage. While click is still 0, passActivity only applies the
     * transition. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {

                if (grantResults.length == 2 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    if (permissionval == 1) {
                        click = 1;
                    }
                    passActivity();
                } else {
                    if (permissionval == 1) {
                        Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Decodes photoPath in two passes. The first pass, with inJustDecodeBounds, reads only the
     * size; the second decodes with a sample size from calculateImageSize. A 320x480 screen
     * targets 400 pixels on the longer side and every other screen 1000, so a 3000x2000 photo on a
     * 1080 screen gets inSampleSize 3. Returns null when the file cannot be decoded.
     */
    public Bitmap resize_Image(String photoPath) {

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);

        if (screenWidth == 320 && screenHeight == 480) {

            bmOptions.inSampleSize = calculateImageSize(bmOptions, 400);

            System.out.println("options.inSampleSize : iff" + bmOptions.inSampleSize);
        } else {
            bmOptions.inSampleSize = calculateImageSize(bmOptions, 1000);
            System.out.println("options.inSampleSize : else" + bmOptions.inSampleSize);
        }

        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
        return bitmap;
    }

    /**
     * Opens CropActivity on selectedimage under REQUEST_CODE_CROP_IMAGE and hides the progress
     * dialog; the result comes back through onActivityResult.
     */
    private void startCropImage(Uri u) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.setData(selectedimage);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        progressbar.dismiss();
    }

    /**
     * Content URI from the gallery pick, set in onActivityResult and sent to CropActivity by
     * passActivity.
     */
    private Uri selectedimage;


    /**
     * Returns the left part of wide_heart: progress times its width, at full height. The blank
     * bitmap and the DST_IN pass leave the canvas transparent, and the final plain draw of
     * wide_heart is cut off at the narrower canvas edge. With wide_heart 744 pixels wide, 0.25
     * gives a 186-pixel slice. wide_heart must already be scaled, and progress must keep the width
     * at least 1, since createBitmap rejects a zero width.
     */
    public Bitmap createWideHeartBitmap(float progress) {
        final Bitmap output = Bitmap
                .createBitmap((int) (wide_heart.getWidth() * progress), wide_heart.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Bitmap bitmap = Bitmap
                .createBitmap((int) (wide_heart.getWidth() * progress), wide_heart.getHeight(),
                        Bitmap.Config.ARGB_8888);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(wide_heart, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(wide_heart, 0, 0, paint);
        return output;

    }

    /**
     * Fills a size-square bitmap with a circle touching all four edges. The color of paint1 is
     * changed as a side effect, so callers pass a fresh Paint.
     */
    public Bitmap createCircleBitmap(int color, int size, Paint paint1) {
        final Bitmap output = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        paint1.setColor(color);
        canvas.drawCircle(size / 2.0f, size / 2.0f, size / 2.0f, paint1);
        return output;
    }

    /**
     * Like createCircleBitmap, but fills the whole square through a closed four-corner path.
     */
    public Bitmap createSquareBitmap(int color, int size, Paint paint1) {
        final Bitmap output = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        paint1.setColor(color);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(size, size);
        path.lineTo(0, size);
        path.close();
        canvas.drawPath(path, paint1);
        return output;
    }

    /**
     * Fills a triangle with corners at the top-left, on the right edge and on the bottom edge,
     * mirrored about the diagonal. edge is size times tan(15°): for size 15 it is about 4.02,
     * giving points (0,0), (15, 4.02) and (4.02, 15). The two long sides lie 15 degrees off the
     * top and left edges.
     */
    public Bitmap createTriangleBitmap(int color, int size, Paint paint1) {
        final Bitmap output = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        paint1.setColor(color);
        // 15 degrees in radians
        final double angle = 0.26179939560137916;
        final float edge = (float) (size * Math.tan(angle));
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(size, edge);
        path.lineTo(edge, size);
        path.close();
        canvas.drawPath(path, paint1);
        return output;
    }

    /**
     * Destinations for saveTempImage: mFileTemp is chosen once in onCreate, and mFileTemp2 each
     * time a crop save runs.
     */
    public File mFileTemp, mFileTemp2;

    /**
     * Drives the pick-and-crop flow. A successful crop stores CropActivity.croppedImage in
     * finalBitmap and sets click to 2, so passActivity leaves for the next screen. A gallery
     * result (789) that carries data stores its URI and sets click to 1, so passActivity opens the
     * crop. The gallery branch checks only that data is present, not resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("vvvvv");
                finalBitmap = CropActivity.croppedImage;
                click = 2;
                passActivity();

            }

        }

        if (requestCode == 789) {

            if (data != null) {
                System.out.println("gggggg");
                selectedimage = data.getData();
                click = 1;
                passActivity();
            }
        }
    }

    /**
     * Sets click to 901, a value passActivity has no branch for, then closes the activity.
     */
    @Override
    public void onBackPressed() {
        click = 901;
        finish();
    }

    /**
     * Sets up the screen in this order: reads the display size, starts folder creation on a
     * background thread, prepares the loading dialog and starts Load_Images, builds the twelve
     * thumbnails, sizes mainfront, and finally asks for storage permission.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_launch_anims_edited);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit();

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        bg_img = findViewById(R.id.bg_image);
        bg_img.setImageResource(R.drawable.bd_photo);

        // FileUtil.createVideoFolders runs on its own thread so file work stays off the main
        // thread; nothing here waits for it to finish.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.createVideoFolders(LoveAnims.this);
            }
        });
        th.start();
        framesLayout = findViewById(R.id.frames_layout);
        TextView titleTxt = findViewById(R.id.text_name);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "f2.ttf");
        Environment.getExternalStorageState();
        titleTxt.setTypeface(typeface);

        loadingAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.lv_rotation);
        // One non-cancelable dialog with a transparent window serves as the loading indicator for
        // both Load_Images and ProgressBar1.
        progressbar = new Dialog(LoveAnims.this);
        progressbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (progressbar.getWindow() != null) {
            progressbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressbar.setContentView(R.layout.lv_rocketloading1);
        loadingImage = progressbar.findViewById(R.id.imageload);
        progressbar.setCancelable(false);
        imageViewArrayList = new ArrayList<>();
        // Load_Images' onPostExecute is posted to the main thread, so it runs only after onCreate
        // returns, by which time mainfront has been set below.
        new Load_Images().execute();

        // Thumbnail images in stage order; tapping entry i calls addviewtolayout(i).
        int[] thumbnailIds = new int[]{R.drawable.ic_tree, R.drawable.vid_3, R.drawable.vid_4, R.drawable.ic_bird,
                R.drawable.vid_7, R.drawable.vid_8, R.drawable.vid_5,
                R.drawable.vid_11, R.drawable.vid_2, R.drawable.vid_1,
                R.drawable.ic_love, R.drawable.ic_snow};
        // mFileTemp goes to external storage only when that storage is mounted read-write.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            // Fall back to the app's internal storage
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // Each thumbnail is an ImageView inside a padded RelativeLayout inside a second
        // RelativeLayout. The outer layout goes into framesLayout and frameButtons and carries the
        // highlight. Both layouts get id i.
        for (int i = 0; i < thumbnailIds.length; i++) {

            //For the Border of image
            final RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            RelativeLayout relativeLayout2 = new RelativeLayout(this);
            relativeLayout2.setId(i);
            relativeLayout2.setBackground(getDrawable(R.drawable.gradient66));


            ImageView imageView1 = new ImageView(this);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(2, 2, 2, 2);
            relativeLayout.setPadding(2, 2, 2, 2);
            imageView1.setLayoutParams(layoutParams);
            final int finalI = i;
            relativeLayout.setId(i);
            relativeLayout2.setPadding(1, 1, 1, 1);
            imageView1.setImageResource(thumbnailIds[i]);
            imageView1.setBackground(getDrawable(R.drawable.gradient66));
            relativeLayout.addView(imageView1);
            relativeLayout2.addView(relativeLayout);
            framesLayout.addView(relativeLayout2);
            frameButtons.add(relativeLayout2);
            imageViewArrayList.add(imageView1);

            // A tap stores the index in Constants.btnnum, resets every outer layout to the
            // gradient, paints the tapped one white and swaps in that preview.
            imageViewArrayList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("finalI: " + finalI, "finalI: " + finalI);

                    Constants.btnnum = finalI;
                    for (int i = 0; i < frameButtons.size(); i++) {
                        frameButtons.get(i).setBackground(getDrawable(R.drawable.gradient66));
                    }
                    relativeLayout2.setBackgroundColor(getResources().getColor(R.color.white));
                    // Show the chosen animation
                    addviewtolayout(finalI);
                }
            });
            // Repeats on every pass but always whitens only the first outer layout. The first
            // thumbnail therefore starts highlighted, matching the addviewtolayout(0) call after
            // loading.
            frameButtons.get(0).setBackgroundColor(getResources().getColor(R.color.white));

        }
        mainfront = findViewById(R.id.fallview2);
        // mainfront is a centred square of side screenWidth, the size most bitmaps are scaled to.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainfront.setLayoutParams(layoutParams);
        CardView nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery1();
            }
        });
        // Runs on every creation of the activity; the user's answer arrives in
        // onRequestPermissionsResult with request code 0.
        requestPermission();
    }

    /**
     * Outer thumbnail layouts in thumbnail order, used to move the white highlight.
     */
    public final ArrayList<RelativeLayout> frameButtons = new ArrayList<>();
    public Bitmap arrowHeart2;
    public FallingLoveHeart fallingLoveHeart;
    public LinearLayout framesLayout;

    public Bitmap arrow_heart;
    public Bitmap balloon;
    public Bitmap dip_arrow;
    public Bitmap heart_beat;
    public Bitmap heart_frame;
    public RelativeLayout mainfront;

    /**
     * Eight bubble frames, each scaled by loadBitmaps to a tenth of screenWidth and added to
     * bubbleBitmaps.
     */
    public int[] bubbleFrameIds = new int[]{R.drawable.bd_bfl1,
            R.drawable.bd_bfl2, R.drawable.bd_bfl3,
            R.drawable.bd_bfl4, R.drawable.bd_bfl5,
            R.drawable.bd_bfl6, R.drawable.bd_bfl7,
            R.drawable.bd_bfl8};

    public Bitmap letterFront, letterBack, letterCap, strokeHeart;
    public Bitmap petal;
    public Bitmap wide_heart;
    public int screenHeight;
    /**
     * Six falling-heart images at a quarter of screenWidth, filled by loadBitmaps and passed to
     * FallingLoveHeart.
     */
    public ArrayList<Bitmap> fallingHeartBitmaps = new ArrayList<>();

    public Bitmap heart44, heart44_stroke;

    /**
     * Recycles bt unless it is null, so fields that were never loaded are skipped.
     */
    public void recycleBitmap(Bitmap bt) {
        if (bt != null) {
            bt.recycle();
        }
    }

    /**
     * Recycles each non-null entry of alst and ignores a null list. The entries stay in the list,
     * so nothing may draw from it afterwards.
     */
    public void recycleList(ArrayList<Bitmap> alst) {
        if (alst != null) {
            for (int i = 0; i < alst.size(); i++) {
                if (alst.get(i) != null) {
                    alst.get(i).recycle();
                }
            }
        }

    }

    /**
     * Frees the memory of the loaded bitmap fields once the activity is gone. A recycled bitmap
     * cannot be drawn again, so this must stay after every use.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBitmap(petalb);
        recycleBitmap(petal);
        recycleBitmap(strokeHeart);
        recycleBitmap(shapeframe9);
        recycleBitmap(mask9);
        recycleList(dolphins);
        recycleList(ripples);
        recycleList(bubbleBitmaps);
        recycleList(decorBitmaps);
        recycleBitmap(bg10);
        recycleBitmap(heart_frame);
        recycleBitmap(mask_10);
        recycleBitmap(arrow_heart);
        recycleBitmap(heart_beat);
        recycleBitmap(balloon);
        recycleBitmap(heart44);
        recycleBitmap(heart44_stroke);
        recycleBitmap(shape3);
        recycleBitmap(sparkle);
        recycleBitmap(sparkle2);
        recycleBitmap(arrowHeart2);
        recycleBitmap(wide_heart);
        recycleBitmap(defaultimage);
        recycleBitmap(flowerBg);
        recycleBitmap(rosePetal);
        recycleBitmap(flowerMask);
        recycleBitmap(leafBitmap);
        recycleBitmap(letterBack);
        recycleBitmap(letterFront);
        recycleBitmap(letterCap);
    }

    /**
     * AsyncTask whose background step does nothing. The saving happens in saveTempImage, and the
     * pre and post steps show and hide the shared dialog.
     */
    public class ProgressBar1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... unused) {
            return (null);
        }

        /**
         * Writes a sampled copy of a photo to disk as PNG bytes. With needsCropSave it decodes
         * cropPath into finalBitmap2, writes temf.jpg to external storage or getFilesDir(), and
         * clears the flag. Otherwise it decodes imagePath into finalBitmap and writes mFileTemp.
         * Any exception, including a null bitmap from resize_Image, is caught and printed, and it
         * returns null either way.
         */
        public Void saveTempImage() {

            try {
                InputStream is = null;
                OutputStream os = null;
                if (needsCropSave) {
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        // We can read and write the media
                        mFileTemp2 = new File(Environment.getExternalStorageDirectory(), "temf.jpg");
                    } else {
                        // Fall back to the app's internal storage
                        mFileTemp2 = new File(getFilesDir(), "temf.jpg");
                    }
                    needsCropSave = false;

                    finalBitmap2 = resize_Image(cropPath);

                    ByteArrayOutputStream tmp = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 is ignored; the bytes are
                    // buffered in memory and then copied to the file by copyStream.
                    finalBitmap2.compress(Bitmap.CompressFormat.PNG, 0, tmp);
                    is = new ByteArrayInputStream(tmp.toByteArray());

                    os = new FileOutputStream(mFileTemp2);

                    copyStream(is, os);

                } else {
                    finalBitmap = resize_Image(imagePath);
                    ByteArrayOutputStream tmp = new ByteArrayOutputStream();
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 0, tmp);
                    is = new ByteArrayInputStream(tmp.toByteArray());


                    os = new FileOutputStream(mFileTemp);


                    copyStream(is, os);
                }
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Closes the dialog, then calls onSaveFinished, which is empty here and can be overridden
         * to react once the save is done.
         */
        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressbar.dismiss();
            onSaveFinished();

        }

        public void onSaveFinished() {

        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressbar.show();
        }

    }

    /**
     * Decodes and scales the preview bitmaps on a background thread while the rotating dialog is
     * shown, then shows preview 0.
     */
    public class Load_Images extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressbar.show();
            loadingImage.startAnimation(loadingAnimation);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadBitmaps();
        }

        /**
         * Fills the bitmap fields, sizing them as fractions of screenWidth; on a 1080-pixel screen
         * the stage images are 1080 square, the flower mask 540 and the falling hearts 270. Some
         * steps need earlier ones: blurbitmap needs defaultimage, rosePetal's width needs the
         * scaled flowerMask, and wideHearts needs the scaled wide_heart.
         */
        public Void loadBitmaps() {
            defaultimage = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);
            defaultimage = Bitmap.createScaledBitmap(defaultimage, screenWidth, screenWidth, true);

            flowerBg = BitmapFactory.decodeResource(getResources(), R.drawable.flower_bg);
            flowerBg = Bitmap.createScaledBitmap(flowerBg, screenWidth, screenWidth, true);
            blurbitmap = Constants.fastblur(defaultimage, 10.0f, getApplicationContext());
            blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
            letterBack = BitmapFactory.decodeResource(getResources(), R.drawable.letter_back);
            letterFront = BitmapFactory.decodeResource(getResources(), R.drawable.letter_front);
            letterCap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_cap);
            letterBack = Bitmap.createScaledBitmap(letterBack, screenWidth, screenWidth, true);
            letterFront = Bitmap.createScaledBitmap(letterFront, screenWidth, screenWidth, true);
            letterCap = Bitmap.createScaledBitmap(letterCap, screenWidth, screenWidth, true);
            leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_leaf);
            flowerMask = BitmapFactory.decodeResource(getResources(), R.drawable.lovle_flower_mask);
            rosePetal = BitmapFactory.decodeResource(getResources(), R.drawable.lovle_rose_petal);

            int maskWidth = screenWidth / 2;
            flowerMask = Bitmap.createScaledBitmap(flowerMask, (maskWidth), (maskWidth), true);
            // rosePetal is flowerMask width / 1.6 wide and screenWidth / 1.9 tall; with a 1080
            // screen that gives 337 by 568.
            rosePetal = Bitmap.createScaledBitmap(rosePetal, (int) (flowerMask.getWidth() / 1.6f),
                    (int) (screenWidth / 1.9f), true);

            // Eight decoration bitmaps: resource leaves plus a 15-pixel circle, square and
            // triangle drawn in code.
            decorBitmaps = new ArrayList<>();
            decorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.llovle_eaf1));
            decorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.leaf3));
            decorBitmaps.add(createCircleBitmap(-1437656, 15, new Paint()));
            decorBitmaps.add(createSquareBitmap(-10882328, 15, new Paint()));
            decorBitmaps.add(createTriangleBitmap(-7681010, 15, new Paint()));
            decorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.leaf3));
            decorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.lovle_leaf2));
            decorBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.llovle_eaf1));

            dip_arrow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
            wide_heart = BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_wide);
            wide_heart = Bitmap.createScaledBitmap(wide_heart,
                    (int) (screenWidth / 1.45f), (int) (screenWidth / 1.7f), true);

            // Three slices of wide_heart, at a quarter, half and three quarters of its width,
            // passed to Love_Text.
            wideHearts = new ArrayList<>();
            wideHearts.add(createWideHeartBitmap(0.25f));
            wideHearts.add(createWideHeartBitmap(0.5f));
            wideHearts.add(createWideHeartBitmap(0.75f));
            arrowHeart2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);

            arrowHeart2 = Bitmap.createScaledBitmap(arrowHeart2, (int) (screenWidth / 1.5f),
                    (int) (screenWidth / 1.5f), true);

            sparkle2 = BitmapFactory.decodeResource(getResources(), R.drawable.gold_sparkle);

            sparkle = BitmapFactory.decodeResource(getResources(), R.drawable.ss);
            // screenWidth * 0.05 * 4 is a fifth of the width, 216 pixels on a 1080 screen.
            int childBmpWidth = (int) (screenWidth * 0.05f * 4.0f);
            sparkle = Bitmap.createScaledBitmap(sparkle, childBmpWidth, childBmpWidth, true);

            shape3 = BitmapFactory.decodeResource(getResources(), R.drawable.love_bg4);
            shape3 = Bitmap.createScaledBitmap(shape3, screenWidth, screenWidth, true);

            heart4 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);

            heart44_stroke = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
            heart44_stroke = Bitmap.createScaledBitmap(heart44_stroke, (int) (screenWidth / 6.0f), (screenWidth / 6), true);

            // heart44 is scaled from the full heart4 decode before heart4 itself shrinks to a
            // twentieth of screenWidth (180 and 54 pixels on a 1080 screen). Swapping these lines
            // would make heart44 an upscale of the small copy.
            heart44 = Bitmap.createScaledBitmap(heart4, (int) (screenWidth / 6.0f), (screenWidth / 6), true);

            heart4 = Bitmap.createScaledBitmap(heart4, (int) (screenWidth * 0.05f), (int) (screenWidth * 0.05f),
                    true);

            balloon = BitmapFactory.decodeResource(getResources(), R.drawable.love_ballon);

            balloon = Bitmap.createScaledBitmap(balloon, (int) (screenWidth / 10.0f),
                    (int) (screenWidth / 10.0f), true);

            heart_beat = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
            heart_beat = Bitmap.createScaledBitmap(heart_beat,
                    (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

            arrow_heart = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bd_heart_of_arrow);
            arrow_heart = Bitmap.createScaledBitmap(arrow_heart, (int) (screenWidth / 1.5f),
                    (int) (screenWidth / 1.5f), true);

            mask_10 = BitmapFactory.decodeResource(getResources(), R.drawable.lovle_mask_10);
            mask_10 = Bitmap.createScaledBitmap(mask_10,
                    (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

            heart_frame = BitmapFactory.decodeResource(getResources(),
                    R.drawable.h_frame);
            heart_frame = Bitmap.createScaledBitmap(heart_frame,
                    screenWidth, screenWidth, true);

            bg10 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.h_frmae_bg);
            bg10 = Bitmap.createScaledBitmap(bg10, screenWidth, screenWidth, true);
            // Bubbles are a tenth of screenWidth, 108 pixels on a 1080 screen, and are appended to
            // bubbleBitmaps in bubbleFrameIds order.
            int bubbleResWidth = screenWidth / 10;
            for (int bubble : bubbleFrameIds) {
                Bitmap bubbleTemp = BitmapFactory.decodeResource(getResources(), bubble);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bubbleTemp, (bubbleResWidth),
                        (bubbleResWidth), true);
                bubbleOffset = bubbleOffset + 100;
                bubbleBitmaps.add(scaledBitmap);

            }
            // dolphins and ripples start empty; onDestroy still passes them to recycleList.
            dolphins = new ArrayList<>();
            ripples = new ArrayList<>();

            mask9 = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern_mask);
            shapeframe9 = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern);

            // The lantern mask and frame share one size, screenWidth / 1.28 wide by screenWidth
            // tall, 843 by 1080 on a 1080 screen.
            mask9 = Bitmap.createScaledBitmap(mask9,
                    (int) (screenWidth / 1.28), (screenWidth), true);
            shapeframe9 = Bitmap.createScaledBitmap(shapeframe9,
                    (int) (screenWidth / 1.28), (screenWidth), true);

            strokeHeart = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
            strokeHeart = Bitmap.createScaledBitmap(strokeHeart,
                    (int) (screenWidth / 1.45f), (int) (screenWidth / 1.7f), true);

            petal = BitmapFactory.decodeResource(getResources(), R.drawable.petal);

            // Both petals are screenWidth / 4.8 square, 225 pixels on a 1080 screen.
            petal = Bitmap.createScaledBitmap(petal, (int) (screenWidth / 4.8),
                    (int) (screenWidth / 4.8), true);

            petalb = BitmapFactory.decodeResource(getResources(), R.drawable.petalb);

            petalb = Bitmap.createScaledBitmap(petalb, (int) (screenWidth / 4.8),
                    (int) (screenWidth / 4.8), true);

            int[] fallingHeartIds = new int[]{
                    R.drawable.love_love1, R.drawable.love_love2,
                    R.drawable.love_love3, R.drawable.love_love4,
                    R.drawable.love_love5, R.drawable.love_love6};
            for (int fr : fallingHeartIds) {
                int snow = screenWidth / 4;
                fallingHeartBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), fr), snow, snow, true));
            }

            return null;
        }

        /**
         * Runs on the main thread once loading ends: hides the dialog and shows the first preview,
         * matching the thumbnail highlighted in onCreate.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressbar.dismiss();
            addviewtolayout(0);
        }

    }
}
