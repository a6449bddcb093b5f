/*
 * Hosts a birthday-animation picker. On creation it reads the display size, shows a non-cancelable
 * loading dialog and runs Load_Images, which decodes and scales many drawables into activity
 * fields on a background thread. When loading ends, addviewtolayout(0) puts the first animated
 * view into the square mainfront container. Each of the 17 icons built in onCreate then swaps in
 * another view made from those shared bitmaps. The save button opens an image picker;
 * onActivityResult, through displayInterstitial and passActivity, sends the picked image to
 * CropActivity and, once cropping succeeds, stores the result in finalBitmap and moves on to
 * MainActivity.
 */
package com.renvomex.birthday;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.CropActivity;
import com.renvomex.util.image.bitmap.helper.ColorMatrixHelper;
import com.renvomex.birthday.Util.FileUtil;
import com.renvomex.birthday.Views.Balloons_Blast;
import com.renvomex.birthday.Views.BdayView;
import com.renvomex.birthday.Views.Cake_Cracker;
import com.renvomex.birthday.Views.Cake_Formation;
import com.renvomex.birthday.Views.Candles_Theme;
import com.renvomex.birthday.Views.Dancing_Bday;
import com.renvomex.birthday.Views.Emoji_Animation;
import com.renvomex.birthday.Views.FallingFlowers;
import com.renvomex.birthday.Views.Flower;
import com.renvomex.birthday.Views.Gietar;
import com.renvomex.birthday.Views.Love_Butterfly;
import com.renvomex.birthday.Views.MaskView;
import com.renvomex.birthday.Views.PipView3;
import com.renvomex.birthday.Views.PipView4;
import com.renvomex.birthday.Views.PipView5;
import com.renvomex.birthday.Views.Text_Masking;
import com.renvomex.birthday.Views.Text_Swing;

import java.io.File;
import java.util.ArrayList;

/**
 * The bitmap fields are public and filled by the inner Load_Images task. addviewtolayout hands
 * these same objects to the view it builds, so they must be loaded before any view is added and
 * must not be recycled while that view still draws them.
 */
public class BirthdayAnims extends AppCompatActivity {

    public static final String TAG = "";
    /**
     * Set from CropActivity.croppedImage after a successful crop. Because it is static, it
     * outlives this activity, which finishes right after storing it.
     */
    public static Bitmap finalBitmap;
    /**
     * Used only as the file name when onCreate builds cameraPhotoFile.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * URI returned by the image picker; passActivity passes it as the data of the crop Intent.
     */
    public Uri selectedimage;
    /**
     * Square container found in onCreate; addviewtolayout empties it before adding each new
     * animation view.
     */
    public RelativeLayout mainfront;
    /**
     * Request code for CropActivity. It differs from 789, the picker code, so onActivityResult can
     * tell the two results apart.
     */
    public int REQUEST_CODE_CROP_IMAGE = 99;
    public CardView save_select2;
    public Dialog loadingDialog;
    /**
     * Kept in a field so onDestroy can cancel the task if it is still running.
     */
    public Load_Images load_images;
    /**
     * This field and flowerView, gietarView and fallingFlowersView hold the last view of their
     * kind built by addviewtolayout; the other cases add their views without keeping a reference.
     */
    public BdayView bdayView;
    public Flower flowerView;
    public Gietar gietarView;
    /**
     * Loaded in onCreate and started on loadingImage in onPreExecute, so the dialog's image turns
     * while the bitmaps load.
     */
    public Animation rotationAnimation;
    public TextView nameText;
    public FallingFlowers fallingFlowersView;
    /**
     * Width in pixels from DisplayMetrics. Nearly every size in loadBitmaps divides it; with 1080,
     * for example, letters become 1080 / 7 = 154 pixels square.
     */
    public int screenWidth;
    public int screenHeight;
    public Bitmap mask4;
    public Bitmap shapeframe4;
    public Bitmap photoMaskBitmap;
    public Bitmap photoFrameBitmap;
    public Bitmap photoBitmap;
    public Bitmap shapeframe2;
    public Bitmap shapeframe5;
    public Bitmap mask2;
    public Bitmap mask3;
    public Bitmap shapeframe3;
    public Bitmap snow;
    public ArrayList<Bitmap> pipBitmaps;
    public Bitmap mask6;
    public Bitmap mask5;
    public Bitmap shapeframe6;
    public Bitmap cupCakeBitmap;
    public Bitmap cracker1Bitmap;
    public Bitmap cracker2Bitmap;
    public Bitmap blast1Bitmap;
    public Bitmap blast2Bitmap;
    public Bitmap balloon1Bitmap;
    public ArrayList<Bitmap> emojiBitmaps;
    public ArrayList<Bitmap> confettiBitmaps;
    public ArrayList<Bitmap> dancingBitmaps;
    public ArrayList<Bitmap> sunBitmaps;
    /**
     * Lists with no initializer are created inside loadBitmaps and stay null until it runs.
     * recycleList accepts null, so onDestroy still works if loading never reached them.
     */
    public ArrayList<Bitmap> balloonBitmaps;
    public ArrayList<Bitmap> flowerBitmaps = new ArrayList<Bitmap>();
    public ArrayList<Bitmap> leafBitmaps;
    public Bitmap candlesBackBitmap;
    public Bitmap butterflyBackBitmap;
    public Bitmap cakeBackBitmap;
    public Bitmap cakePieceBitmap;
    public Bitmap plateBitmap;
    public Bitmap candlesBitmap;
    public Bitmap dipArrowBitmap;
    public Bitmap heartArrow2Bitmap;
    public Bitmap heartArrowBitmap;
    public Bitmap shapeBitmap;
    public ArrayList<Bitmap> ribbonBitmaps;
    public ArrayList<Bitmap> mugguBitmaps;
    public ArrayList<Bitmap> extraBitmaps;
    public Bitmap giftBitmap;
    public Bitmap arrowBitmap;
    public Bitmap flowerPetalBitmap;
    public Bitmap blurredBitmap;
    public Bitmap gitar;
    public Bitmap stick;
    public ArrayList<Bitmap> musicIconBitmaps;
    public Bitmap musicNoteBitmap;
    public ArrayList<Bitmap> giftBitmaps;
    public Bitmap balloonPopBitmap;
    public Bitmap balloonPieceBitmap;
    /**
     * Decoded unscaled into backgroundBitmaps and used only by Text_Swing (case 15).
     */
    public int[] backgroundIds = {R.drawable.bg8, R.drawable.bg9, R.drawable.bg14, R.drawable.bg15};
    public ArrayList<Bitmap> backgroundBitmaps;
    public ArrayList<Bitmap> letterBitmaps = new ArrayList<Bitmap>();
    /**
     * Decoded and scaled to screenWidth / 5 squares for Flower (case 16).
     */
    public int[] flowerEmojiIds = {R.drawable.bd_floweremoji2, R.drawable.bd_floweremoji1, R.drawable.bd_rose, R.drawable.bd_flowergift};
    public ArrayList<Bitmap> flowerEmojiBitmaps = new ArrayList<Bitmap>();
    public ArrayList<Bitmap> rainBitmaps = new ArrayList<Bitmap>();
    /**
     * Each entry is decoded on its own, repeated ids included, so emojiBitmaps gets one bitmap per
     * entry, 30 in all.
     */
    public int[] emojiIds = {R.drawable.bd_emoji_1, R.drawable.bd_emoji_9, R.drawable.bd_emoji_1, R.drawable.bd_emoji_2, R.drawable.bd_emoji_11, R.drawable.bd_emoji_222, R.drawable.bd_emoji_3, R.drawable.bd_emoji_8, R.drawable.bd_emoji_3, R.drawable.bd_emoji_4, R.drawable.bd_emoji_44, R.drawable.bd_emoji_444, R.drawable.bd_emoji_5, R.drawable.bd_emoji_7, R.drawable.bd_emoji_55, R.drawable.bd_emoji_6, R.drawable.bd_emoji_66, R.drawable.bd_emoji_33, R.drawable.bd_emoji_8, R.drawable.bd_emoji_5, R.drawable.bd_emoji_7, R.drawable.bd_emoji_9, R.drawable.bd_emoji_11, R.drawable.bd_emoji_222, R.drawable.bd_emoji_7, R.drawable.bd_emoji_77, R.drawable.bd_emoji_7, R.drawable.bd_emoji_44, R.drawable.bd_emoji_5, R.drawable.bd_emoji_444};
    public int[] dancingIds = {R.drawable.bd_dancing_1, R.drawable.bd_dancing_2, R.drawable.bd_dancing_3, R.drawable.bd_dancing_4};
    /**
     * Decoded in order; the balloon loop gives only the second entry (i == 1) a wider width.
     */
    public int[] balloonIds = {R.drawable.bd_ballon1, R.drawable.bd_ballon2, R.drawable.bd_ballon2};
    /**
     * The gift loop gives only the second entry a wider width, in the same way as the balloons.
     */
    public int[] giftIds = {R.drawable.bd_gift1, R.drawable.bd_gift2, R.drawable.bd_gift3};
    //جيتار
    public int[] guitarIds = {R.drawable.bd_gitar_h, R.drawable.bd_gitar_a, R.drawable.bd_gitar_p, R.drawable.bd_gitar_pp, R.drawable.bd_gitar_y, R.drawable.bd_gitar_b, R.drawable.bd_gitar_i, R.drawable.bd_gitar_r, R.drawable.bd_gitar_t, R.drawable.bd_gitar_hh, R.drawable.bd_gitar_d, R.drawable.bd_gitar_aa, R.drawable.bd_gitar_yy};
    //زهور
    public int[] flowerIds = {R.drawable.bd_flower_h, R.drawable.bd_flower_a, R.drawable.bd_flower_p, R.drawable.bd_flowerp1, R.drawable.bd_flower_y, R.drawable.bd_flower_b, R.drawable.bd_flower_i, R.drawable.bd_flower_r, R.drawable.bd_flower_t, R.drawable.bd_flower_h1, R.drawable.bd_flower_d, R.drawable.bd_flower_a1, R.drawable.bd_flower_y1};
    /**
     * Scaled to screenWidth / 7 squares into letterBitmaps, which PipView5 and BdayView receive.
     */
    public int[] letterIds = {R.drawable.bd_h, R.drawable.bd_a, R.drawable.bd_p, R.drawable.bd_pp, R.drawable.bd_flower_r, R.drawable.bd_b, R.drawable.bd_i, R.drawable.bd_r, R.drawable.bd_t, R.drawable.bd_flower_r, R.drawable.bd_flower_h1, R.drawable.bd_a1, R.drawable.bd_flower_t};
    /**
     * Container that receives one highlight frame per icon in onCreate.
     */
    public LinearLayout frames_lay;
    public ArrayList<Bitmap> guitarBitmaps = new ArrayList<Bitmap>();
    /**
     * All 13 candles are scaled to screenWidth / 13 wide, so side by side they span about the
     * screen: 13 × 83 = 1079 for a width of 1080.
     */
    public int[] candleIds = {R.drawable.bd_candle_letter1, R.drawable.bd_candle_letter2, R.drawable.bd_candle_letter3, R.drawable.bd_candle_letter4, R.drawable.bd_candle_letter5, R.drawable.bd_candle_letter6, R.drawable.bd_candle_letter7, R.drawable.bd_candle_letter13, R.drawable.bd_candle_letter8, R.drawable.bd_candle_letter9, R.drawable.bd_candle_letter12, R.drawable.bd_candle_letter10, R.drawable.bd_candle_letter11};
    /**
     * One frame per icon, in icon order; the click handler walks this list to clear the highlight
     * before marking the tapped frame.
     */
    public final ArrayList<RelativeLayout> frameLayouts = new ArrayList<>();
    public ArrayList<Bitmap> candleBitmaps = new ArrayList<Bitmap>();
    public ArrayList<Bitmap> musicNoteBitmaps = new ArrayList<Bitmap>();
    /**
     * Decoded into musicNoteBitmaps at screenWidth / 5 by screenWidth / 2.9 for the Gietar view.
     */
    public int[] musicIds = {R.drawable.bd_music1, R.drawable.bd_music2, R.drawable.bd_music3, R.drawable.bd_music4};
    /**
     * Created in onCreate; index k holds the ImageView of icon k, which is the one that gets the
     * click listener.
     */
    public ArrayList<ImageView> imageViewArrayList = null;
    public ArrayList<Bitmap> flowyBitmaps = new ArrayList<Bitmap>();
    /**
     * Decoded unscaled into rainBitmaps for PipView3.
     */
    public int[] rainimages = {R.drawable.bd_raindrops_wallpaper_rainimage1, R.drawable.bd_staticraindrop_small, R.drawable.bd_staticraindrop_big};
    /**
     * Decoded unscaled into sunBitmaps for Text_Swing.
     */
    public int[] sunIds = {R.drawable.bd_sun1, R.drawable.bd_sun2, R.drawable.bd_sun_rays, R.drawable.bd_flower, R.drawable.bd_flower_circle};
    /**
     * Image inside the loading dialog; found once the dialog's content view has been set.
     */
    public ImageView loadingImage;
    /**
     * Set to 1 when the picker returns and to 2 when cropping succeeds; passActivity branches on
     * this value, so it must be set before that call.
     */
    public int click;


    /**
     * Replaces what mainfront shows with the animation for a 0-based icon position, which it also
     * records in Constants.pager_postion. The switch adds 1, so position 0 is case 1 (PipView4)
     * and position 16 is case 17 (FallingFlowers). Any other position leaves mainfront empty.
     * Every case reads fields set by loadBitmaps, so this must run only after Load_Images has
     * finished.
     */
    public void addviewtolayout(int position) {

        Constants.pager_postion = position;


        // Butterfly bitmaps are decoded again on every call, though only cases 4 and 15 use them.
        int[] butterflyIds = {R.drawable.bd_bfl1, R.drawable.bd_bfl2, R.drawable.bd_bfl3, R.drawable.bd_bfl4, R.drawable.bd_bfl5, R.drawable.bd_bfl6, R.drawable.bd_bfl7, R.drawable.bd_bfl8};


        ArrayList<Bitmap> butterflyBitmaps = new ArrayList<Bitmap>();

        for (int a = 0; a < butterflyIds.length; a++) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), butterflyIds[a]);
            // With a width of 1080 each butterfly is 108 × 108.
            int size = screenWidth / 10;
            butterflyBitmaps.add(Bitmap.createScaledBitmap(b, size, size, true));
        }

        // Clearing the container first keeps exactly one animation view inside it.
        mainfront.removeAllViews();
        switch (position + 1) {
            case 1:
                PipView4 pipView4 = new PipView4(this, screenWidth, photoBitmap, blurredBitmap, mask4, shapeframe4, snow, null, pipBitmaps, false);
                mainfront.addView(pipView4);


                break;
            case 2:
                PipView5 pipView5 = new PipView5(this, screenWidth, photoBitmap, blurredBitmap, mask6, shapeframe6, null, balloon1Bitmap, letterBitmaps, false, mugguBitmaps, screenHeight);
                mainfront.addView(pipView5);


                break;
            case 3:
                PipView3 pipView3 = new PipView3(this, screenWidth, photoBitmap, blurredBitmap, mask3, shapeframe3, rainBitmaps, balloon1Bitmap, false, confettiBitmaps);
                mainfront.addView(pipView3);


                break;
            case 4:
                Love_Butterfly loveButterfly = new Love_Butterfly(this, screenWidth, photoBitmap, photoBitmap, butterflyBitmaps, butterflyBackBitmap, false, null);
                mainfront.addView(loveButterfly);

                break;
            case 5:
                gietarView = new Gietar(this, screenHeight, screenWidth, photoBitmap, gitar, stick, guitarBitmaps, musicIconBitmaps, musicNoteBitmap, musicNoteBitmaps);
                mainfront.addView(gietarView);

                break;
            case 6:
                bdayView = new BdayView(this, letterBitmaps, screenWidth, screenHeight, photoBitmap, balloon1Bitmap);
                mainfront.addView(bdayView);
                break;
            case 7:
                mainfront.addView(new Candles_Theme(this, candleBitmaps, photoBitmap, screenWidth, candlesBackBitmap));
                break;
            case 8:
                mainfront.addView(new Emoji_Animation(this, screenWidth, photoBitmap, emojiBitmaps, confettiBitmaps));

                break;
            case 9:
                mainfront.addView(new Balloons_Blast(this, photoBitmap, balloon1Bitmap, screenWidth, balloonPopBitmap));
                break;
            case 10:
                mainfront.addView(new MaskView(this, dipArrowBitmap, photoMaskBitmap, screenWidth, heartArrow2Bitmap, heartArrowBitmap, balloonPieceBitmap, shapeBitmap, photoFrameBitmap, false, null));
                break;
            case 11:
                mainfront.addView(new Cake_Formation(this, screenWidth, plateBitmap, cakePieceBitmap, candlesBitmap, photoBitmap, cakeBackBitmap, false, null));
                break;
            case 12:
                mainfront.addView(new Cake_Cracker(this, photoBitmap, cupCakeBitmap, cracker1Bitmap, cracker2Bitmap, blast1Bitmap, blast2Bitmap, screenWidth));
                break;
            case 13:
                mainfront.addView(new Dancing_Bday(this, screenWidth, photoBitmap, dancingBitmaps, confettiBitmaps));
                break;
            case 14:
                // Decoded unscaled on each selection of case 14, not kept in a field.
                Bitmap cloudMaskBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shader_img);
                mainfront.addView(new Text_Masking(this, photoBitmap, cloudMaskBmp, screenWidth, confettiBitmaps));
                break;
            case 15:
                // Like the cloud mask, decoded unscaled on each selection of case 15.
                Bitmap birdBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_bird);
                mainfront.addView(new Text_Swing(this, photoBitmap, backgroundBitmaps, screenWidth, birdBitmap, sunBitmaps, butterflyBitmaps));
                break;
            case 16:
                flowerView = new Flower(this, screenWidth, photoBitmap, flowerEmojiBitmaps, leafBitmaps);
                mainfront.addView(flowerView);
                break;
            case 17:
                fallingFlowersView = new FallingFlowers(this, photoBitmap, screenWidth, flowyBitmaps, flowerBitmaps);
                mainfront.addView(fallingFlowersView);
                break;
        }

    }

    /**
     * Only forwards to passActivity, which acts according to the current value of click.
     */
    private void displayInterstitial() {

        passActivity();

    }


    /**
     * Opens the gallery with ACTION_PICK. If starting that throws, for example because no app
     * handles it, it falls back to a chooser over ACTION_GET_CONTENT for any image type. Both
     * paths use request code 789, which onActivityResult matches.
     */
    public void gallery1() {


        try {

            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, 789);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 789);
        }


    }


    /**
     * When click is 1 it starts CropActivity for the picked URI and waits for a result under code
     * 99. When click is 2 it opens MainActivity and finishes, so Back does not return here.
     */
    public void passActivity() {
        if (click == 1) {


            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.setData(selectedimage);
            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);


        } else if (click == 2) {

            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

        // Runs after either startActivity or finish so that the custom enter and exit animations
        // apply to that switch.
        overridePendingTransition(R.anim.birthday_ltr, R.anim.birthday_rtl);

    }


    /**
     * Draws a circle filling a transparent size × size bitmap, with centre and radius both size /
     * 2; for size 15 that is (7.5, 7.5) and a radius of 7.5. The colour is set on the Paint the
     * caller passes, so each caller passes a new Paint.
     */
    public Bitmap createCircleBitmap(int color, int size, Paint p) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        p.setColor(color);
        float s = (float) (size) / 2.0f;
        canvas.drawCircle(s, s, s, p);
        return bitmap;
    }


    /**
     * The closed path runs along all four edges, so the whole size × size bitmap is filled with
     * the colour.
     */
    public Bitmap createSquareBitmap(int color, int size, Paint p) {
        Bitmap squarebitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squarebitmap);
        p.setColor(color);
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        float f = size;
        path.lineTo(f, 0.0f);
        path.lineTo(f, f);
        path.lineTo(0.0f, f);
        path.close();

        canvas.drawPath(path, p);
        return squarebitmap;
    }


    /**
     * Fills a thin triangle whose vertices are one corner and two points mirrored across the
     * diagonal. For size 15, tan(0.2618) ≈ 0.268 gives currentY ≈ 4.02, so the vertices are (0,
     * 0), (15, 4.02) and (4.02, 15).
     */
    public Bitmap createTriangleBitmap(int color, int size, Paint p) {
        Bitmap trianglebitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(trianglebitmap);
        p.setColor(color);
        Path path = new Path();
        float f = (float) size;
        float currentY = (float) Math.tan(0.26179939560137916d) * f;
        path.moveTo(0.0f, 0.0f);
        path.lineTo(f, currentY);
        path.lineTo(currentY, f);
        path.close();
        canvas.drawPath(path, p);
        return trianglebitmap;
    }


    /**
     * Two separate checks. A crop result counts only when it is RESULT_OK; a picker result counts
     * whenever data is non-null. Each check sets click before calling displayInterstitial.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {
            System.out.println("vvvvv");
            // The cropped image is read from CropActivity's static field, not from the result
            // Intent.
            finalBitmap = CropActivity.croppedImage;

            click = 2;
            displayInterstitial();
        }
        if (requestCode == 789 && data != null) {
            System.out.println("gggggg");

            // Stored so passActivity can attach it to the crop Intent.
            selectedimage = data.getData();

            click = 1;
            displayInterstitial();
        }

    }

    /**
     * Loads every shared bitmap through AsyncTask. onPreExecute shows the dialog on the UI thread,
     * doInBackground runs loadBitmaps on a worker thread, and onPostExecute dismisses the dialog
     * and shows the first animation back on the UI thread.
     */
    public class Load_Images extends AsyncTask<Void, Void, Void> {


        /**
         * Decodes each drawable and then usually replaces the field with a copy scaled from
         * screenWidth. The sizes depend on that width, so onCreate must set it before the task
         * starts. The return value is always null, matching the task's Void result type.
         */
        public Void loadBitmaps() {


            mask3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_fog_mage);
            shapeframe3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_hand);
            // With a width of 1080, mask3 becomes 1080 × 1080 and shapeframe3 becomes 471 × 1080,
            // since 1080 / 2.29 ≈ 471.6.
            mask3 = Bitmap.createScaledBitmap(mask3, screenWidth, screenWidth, true);
            shapeframe3 = Bitmap.createScaledBitmap(shapeframe3, (int) (screenWidth / 2.29f), screenWidth, true);


            mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5_mask);
            mask2 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 2.0f), (int) (screenWidth / 2.0f), true);

            // mask5 is scaled from the already scaled 540-pixel mask2 up to 675 pixels (1080 /
            // 1.6), not from the decoded resource.
            mask5 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
            mask6 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_mask1);
            mask6 = Bitmap.createScaledBitmap(mask6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);
            shapeframe6 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_frame1);
            shapeframe6 = Bitmap.createScaledBitmap(shapeframe6, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);

            // Raindrops keep their decoded size.
            for (int id : rainimages) {
                rainBitmaps.add(BitmapFactory.decodeResource(getResources(), id));
            }


            shapeframe2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5);
            shapeframe2 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 2.0f), (int) (screenWidth / 2.0f), true);
            // shapeframe5 is built from the 540-pixel shapeframe2 in the same way as mask5, giving
            // 675 × 675 for a width of 1080.
            shapeframe5 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 1.6f), (int) (screenWidth / 1.6f), true);

            mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3_mask);
            shapeframe4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3);
            // Half the width by width / 1.15: 540 × 939 for 1080.
            mask4 = Bitmap.createScaledBitmap(mask4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
            shapeframe4 = Bitmap.createScaledBitmap(shapeframe4, screenWidth / 2, (int) (screenWidth / 1.15f), true);


            snow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_snow);
            // 1080 / 4.8 = 225, so the snow bitmap is 225 × 225.
            snow = Bitmap.createScaledBitmap(snow, (int) (screenWidth / 4.8d), (int) (screenWidth / 4.8d), true);

            // These lists are created here, before the ColorMatrixHelper calls below receive them.
            backgroundBitmaps = new ArrayList<Bitmap>();
            emojiBitmaps = new ArrayList<Bitmap>();
            confettiBitmaps = new ArrayList<Bitmap>();
            leafBitmaps = new ArrayList<Bitmap>();
            musicIconBitmaps = new ArrayList<Bitmap>();
            pipBitmaps = new ArrayList<Bitmap>();
            ribbonBitmaps = new ArrayList<Bitmap>();
            mugguBitmaps = new ArrayList<Bitmap>();
            extraBitmaps = new ArrayList<Bitmap>();

            cakeBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cakeback);
            candlesBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candles_back);
            // Both backgrounds are forced to screenWidth squares to fill the square mainfront
            // container.
            candlesBackBitmap = Bitmap.createScaledBitmap(candlesBackBitmap, screenWidth, screenWidth, true);
            cakeBackBitmap = Bitmap.createScaledBitmap(cakeBackBitmap, screenWidth, screenWidth, true);


            butterflyBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_butterflyback);
            butterflyBackBitmap = Bitmap.createScaledBitmap(butterflyBackBitmap, screenWidth, screenWidth, true);

            shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_s323);
            dipArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
            heartArrow2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);
            balloonPieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_ballon);
            heartArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow);


            heartArrow2Bitmap = Bitmap.createScaledBitmap(heartArrow2Bitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            heartArrowBitmap = Bitmap.createScaledBitmap(heartArrowBitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
            balloonPieceBitmap = Bitmap.createScaledBitmap(balloonPieceBitmap, (int) (screenWidth / 10.0f), (int) (screenWidth / 10.0f), true);
            // 0.05 × width × 4 is a fifth of the width: 216 pixels for 1080.
            shapeBitmap = Bitmap.createScaledBitmap(shapeBitmap, (int) (0.05f * screenWidth * 4.0f), (int) (0.05f * screenWidth * 4.0f), true);

            gitar = BitmapFactory.decodeResource(getResources(), R.drawable.bd_geitar);
            stick = BitmapFactory.decodeResource(getResources(), R.drawable.bd_stick);

            gitar = Bitmap.createScaledBitmap(gitar, (screenWidth / 2), (screenWidth / 2), true);

            stick = Bitmap.createScaledBitmap(stick, (screenWidth / 3), (screenWidth / 3), true);

            // Only the width changes, to width / 13; the decoded height is kept, so the
            // proportions change.
            for (int i = 0; i < candleIds.length; i++) {

                Bitmap candleBitmap = BitmapFactory.decodeResource(getResources(), candleIds[i]);
                candleBitmap = Bitmap.createScaledBitmap(candleBitmap, screenWidth / 13, candleBitmap.getHeight(), true);
                candleBitmaps.add(candleBitmap);
            }
            // 13 flower letters at width / 7, so 154 × 154 for 1080.
            for (int i = 0; i < flowerIds.length; i++) {
                int size = screenWidth / 7;
                flowerBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), flowerIds[i]), size, size, true));
            }
            for (int i = 0; i < letterIds.length; i++) {
                int size = screenWidth / 7;
                letterBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), letterIds[i]), size, size, true));
            }
            // Guitar letters are width / 9, 120 × 120 for 1080.
            for (int i = 0; i < guitarIds.length; i++) {
                int size = screenWidth / 9;
                guitarBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), guitarIds[i]), size, size, true));
            }

            // Kept at its decoded size for Cake_Formation.
            candlesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candels);

            // leafBitmaps holds, in order: two resource leaves, three 15-pixel shapes, then three
            // more resource leaves. Flower (case 16) receives the list.
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_leaf1, leafBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_leaf3, leafBitmaps);
            leafBitmaps.add(createCircleBitmap(0xFFEA1028, 15, new Paint()));
            leafBitmaps.add(createSquareBitmap(0xFF59F2E8, 15, new Paint()));
            leafBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 15, new Paint()));
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_leaf3, leafBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_leaf2, leafBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_leaf1, leafBitmaps);


            // bd_music3 is passed twice, so the icon list has five calls over four drawables.
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_music1, musicIconBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_music2, musicIconBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_music3, musicIconBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_music4, musicIconBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_music3, musicIconBitmaps);

            //Confetti
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_confetti_1, confettiBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_confetti_2, confettiBitmaps);
            // Confetti shapes are 15 pixels square, the same as those in leafBitmaps.
            confettiBitmaps.add(createCircleBitmap(0xFFEA1028, 15, new Paint()));
            confettiBitmaps.add(createSquareBitmap(0xFF59F2E8, 15, new Paint()));
            confettiBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 15, new Paint()));
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_confetti_4, confettiBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_confetti_3, confettiBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_confetti_5, confettiBitmaps);

            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_confetti_1, pipBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_confetti_3, pipBitmaps);
            // The pip list uses 20-pixel shapes, slightly larger than the confetti ones.
            pipBitmaps.add(createCircleBitmap(0xFFEA1028, 20, new Paint()));
            pipBitmaps.add(createSquareBitmap(0xFF59F2E8, 20, new Paint()));
            pipBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 20, new Paint()));
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_pip_ribbon, pipBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_pip_paper, pipBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_pip_ribbon, pipBitmaps);

            //ribbon
            ribbonBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_ribbon), 90, 90, true));
            ribbonBitmaps.add(createCircleBitmap(0xFFEA1028, 25, new Paint()));

            //muggu
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_muggu1, mugguBitmaps);
            ColorMatrixHelper.addBitmap(BirthdayAnims.this, R.drawable.bd_muggu2, mugguBitmaps);


            // One local b is reused by every loop below.
            Bitmap b;
            for (int id : backgroundIds) {
                b = BitmapFactory.decodeResource(getResources(), id);
                backgroundBitmaps.add(b);
            }


            for (int id : flowerEmojiIds) {
                b = BitmapFactory.decodeResource(getResources(), id);
                b = Bitmap.createScaledBitmap(b, screenWidth / 5, screenWidth / 5, true);
                flowerEmojiBitmaps.add(b);
            }


            for (int id : emojiIds) {
                b = BitmapFactory.decodeResource(getResources(), id);
                b = Bitmap.createScaledBitmap(b, screenWidth / 5, screenWidth / 5, true);
                emojiBitmaps.add(b);
            }

            // i is counted only in the balloon loop; the dancing loop does not change it, so the
            // first balloon sees 0.
            int i = 0;
            dancingBitmaps = new ArrayList<Bitmap>();
            for (int id : dancingIds) {
                b = BitmapFactory.decodeResource(getResources(), id);
                float framesize = screenWidth;
                // Each dancing frame becomes 900 × 469 for 1080 (1080 / 1.2 and 1080 / 2.3).
                b = Bitmap.createScaledBitmap(b, (int) (framesize / 1.2f), (int) (framesize / 2.3f), true);
                dancingBitmaps.add(b);
            }

            balloonBitmaps = new ArrayList<Bitmap>();
            for (int id : balloonIds) {
                b = BitmapFactory.decodeResource(getResources(), id);
                float xSize = screenWidth / 5.0f;
                // Only the second balloon is wider: 1080 / 4.5 = 240 against 216 for the others.
                // Every balloon keeps its decoded height.
                if (i == 1) {
                    xSize = screenWidth / 4.5f;
                }
                b = Bitmap.createScaledBitmap(b, (int) xSize, b.getHeight(), true);
                i = i + 1;
                balloonBitmaps.add(b);
            }

            // Reset so that the second gift is the one where i == 1.
            i = 0;
            giftBitmaps = new ArrayList<Bitmap>();
            for (int id : giftIds) {
                b = BitmapFactory.decodeResource(getResources(), id);
                // screenWidth / 5 is integer division, so 1080 gives 216. The second gift is 1080
                // / 4.7 ≈ 229 wide, and every gift is 216 tall.
                float xSize = screenWidth / 5;
                if (i == 1) xSize = screenWidth / 4.7f;
                b = Bitmap.createScaledBitmap(b, (int) xSize, screenWidth / 5, true);
                i = i + 1;
                giftBitmaps.add(b);
            }

            sunBitmaps = new ArrayList<Bitmap>();
            for (int id : sunIds) {
                b = BitmapFactory.decodeResource(getResources(), id);
                sunBitmaps.add(b);
            }


            // The pop image stays unscaled. balloon1Bitmap is decoded here and scaled further
            // down.
            balloonPopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon_pop);
            balloon1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon1);


            for (int id : musicIds) {
                b = BitmapFactory.decodeResource(getResources(), id);
                float xSize = screenWidth;
                // Music notes are screenWidth / 5 by / 2.9, which is 216×372 for 1080. musicNoteBitmap
                // below uses the same size.
                b = Bitmap.createScaledBitmap(b, (int) (xSize / 5), (int) (xSize / 2.9f), true);
                musicNoteBitmaps.add(b);
            }
            int flowyIds[] = {R.drawable.bd_flowy, R.drawable.bd_flowy1, R.drawable.bd_flowy2, R.drawable.bd_flowy3, R.drawable.flowy4, R.drawable.flowy5, R.drawable.flowy6, R.drawable.flowy7, R.drawable.flowy8, R.drawable.flowy9, R.drawable.flowy10};
            // Each petal is a width / 4 square, 270 for 1080. flowerPetalBitmap ends up pointing
            // at the last petal, which is also in flowyBitmaps.
            for (int a : flowyIds) {
                flowerPetalBitmap = BitmapFactory.decodeResource(getResources(), a);
                float xSize = screenWidth / 4;

                flowerPetalBitmap = Bitmap.createScaledBitmap(flowerPetalBitmap, (int) xSize, (int) xSize, true);
                flowyBitmaps.add(flowerPetalBitmap);
            }

            musicNoteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_music3);
            musicNoteBitmap = Bitmap.createScaledBitmap(musicNoteBitmap, (int) (screenWidth / 5.0f), (int) (screenWidth / 2.9f), true);
            // 1080 / 7 by 1080 / 3.9 gives a 154 × 276 balloon.
            balloon1Bitmap = Bitmap.createScaledBitmap(balloon1Bitmap, (int) (screenWidth / 7.0f), (int) (screenWidth / 3.9f), true);
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_arrow);
            giftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_gift1);
            giftBitmap = Bitmap.createScaledBitmap(giftBitmap, screenWidth / 5, screenWidth / 5, true);

            plateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_plate);
            cakePieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cake_piece);
            // The plate spans the full width and the cake piece 720 pixels; both keep their
            // decoded heights.
            plateBitmap = Bitmap.createScaledBitmap(plateBitmap, screenWidth, plateBitmap.getHeight(), true);
            cakePieceBitmap = Bitmap.createScaledBitmap(cakePieceBitmap, (int) (screenWidth / 1.5f), cakePieceBitmap.getHeight(), true);


            cupCakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cup_cake);

            cracker2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker2);
            cracker1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker1);
            blast1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast1);
            blast2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast2);

            // The photo is the bundled bd_photo drawable, scaled to a screenWidth square; the
            // picked image does not feed into it.
            photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_photo);
            photoBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);

            // Both are screenWidth squares scaled from the photo and are passed to MaskView in
            // case 10.
            photoMaskBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
            photoFrameBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);


            // cracker1 becomes width / 2 tall (540 for 1080) and cracker2 width / 2.5 tall (432).
            // cracker2 takes cracker1's width, which is unchanged from its decoded width. The
            // catch decodes bd_cracker1 again only to read its width, then retries the same two
            // scalings.
            try {
                cracker1Bitmap = Bitmap.createScaledBitmap(cracker1Bitmap, cracker1Bitmap.getWidth(), screenWidth / 2, true);
                cracker2Bitmap = Bitmap.createScaledBitmap(cracker2Bitmap, cracker1Bitmap.getWidth(), (int) (screenWidth / 2.5f), true);
            } catch (Exception e) {
                e.printStackTrace();
                Bitmap p = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker1);
                cracker1Bitmap = Bitmap.createScaledBitmap(cracker1Bitmap, p.getWidth(), screenWidth / 2, true);
                cracker2Bitmap = Bitmap.createScaledBitmap(cracker2Bitmap, p.getWidth(), (int) (screenWidth / 2.5f), true);
            }

            // Constants.fastblur is given the photo, 25 and the application context; its output is
            // then forced to a screenWidth square.
            blurredBitmap = Constants.fastblur(photoBitmap, 25.f, getApplicationContext());
            blurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, screenWidth, screenWidth, true);

            return null;
        }


        /**
         * Runs on the UI thread after loadBitmaps, when the fields can be read. Showing position 0
         * matches the first icon frame, which onCreate already highlighted.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            loadingDialog.dismiss();
            addviewtolayout(0);

        }

        /**
         * All decoding happens here, off the UI thread, so the dialog's rotation can keep running.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return loadBitmaps();
        }

        /**
         * execute() runs this on the calling thread before the worker starts, so onCreate must
         * assign loadingDialog, loadingImage and rotationAnimation before it calls execute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();


            loadingDialog.show();
            loadingImage.startAnimation(rotationAnimation);


        }

    }

    /**
     * The order matters. The display size is read first because the loader scales from it, and the
     * dialog is built before execute. mainfront is looked up after execute but before
     * onPostExecute can use it, because that callback is posted to the main thread, which is still
     * inside onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bd_launch_anims_edited);


        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;


        // Folder creation runs on its own thread, separate from the bitmap loader and not waited
        // on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.createVideoFolders(BirthdayAnims.this);
                Log.d("folder created:  ", "FileUtil.createVideoFolders()");
            }
        }).start();


        frames_lay = findViewById(R.id.frames_layout);
        nameText = findViewById(R.id.text_name);
        // The name field uses the font loaded from the asset f2.ttf.
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "f2.ttf");
        nameText.setTypeface(myCustomFont);


        rotationAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_rotation);
        loadingDialog = new Dialog(BirthdayAnims.this);
        // The dialog has no title and a transparent window background, so only its layout shows.
        // Being non-cancelable, Back cannot close it while loading.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (loadingDialog.getWindow() != null)
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.bd_rocketloading1);
        loadingImage = loadingDialog.findViewById(R.id.imageload);
        loadingDialog.setCancelable(false);
        imageViewArrayList = new ArrayList<ImageView>();
        load_images = new Load_Images();
        load_images.execute();

        // 17 icons; the icon at index a calls addviewtolayout(a), which maps it to switch case a +
        // 1.
        int[] iconIds = {R.drawable.bd_ic_pendulum_pip, R.drawable.bd_ic_frame_pip, R.drawable.bd_ic_hand_pip, R.drawable.bd_ic_butterfly, R.drawable.bd_ic_voilin, R.drawable.bd_ic_baloon, R.drawable.bd_ic_candies, R.drawable.bd_ic_emoji, R.drawable.bd_ic_balloon, R.drawable.bd_ic_love, R.drawable.bd_ic_cake, R.drawable.bd_ic_crackers, R.drawable.bd_ic_hb, R.drawable.bd_ic_gift, R.drawable.bd_ic_sun, R.drawable.bd_ic_flower, R.drawable.bd_ic_flowersun};

        final File cameraPhotoFile;
        // The temp photo path goes under the external storage root when that is mounted, and under
        // the app's internal files directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cameraPhotoFile = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
        } else {
            cameraPhotoFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }


        // Each icon is nested as frame, then inner layout, then ImageView. The outer frame's
        // background is what marks the selected icon.
        for (int a = 0; a < iconIds.length; a++) {
            final RelativeLayout layout = new RelativeLayout(BirthdayAnims.this);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final RelativeLayout frame = new RelativeLayout(BirthdayAnims.this);
            frame.setId(a);
            frame.setBackgroundResource(R.drawable.bd_gradient66);
            ImageView imageView = new ImageView(BirthdayAnims.this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 3, 3, 3);
            layout.setPadding(3, 3, 3, 3);
            imageView.setLayoutParams(params);
            imageView.setPadding(10, 10, 10, 10);
            layout.setId(a);
            frame.setPadding(2, 2, 2, 2);
            imageView.setImageResource(iconIds[a]);
            imageView.setBackgroundResource(R.drawable.bd_gradient66);
            layout.addView(imageView);
            frame.addView(layout);
            frames_lay.addView(frame);
            frameLayouts.add(frame);
            imageViewArrayList.add(imageView);
            // A final copy of the loop index, because the anonymous listener below can only
            // capture a final local.
            final int finalA = a;
            imageViewArrayList.get(a).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every frame is reset to the gradient and then only the tapped one turns
                    // white, so exactly one icon stays highlighted.
                    for (int k = 0; k < frameLayouts.size(); k++) {
                        frameLayouts.get(k).setBackgroundResource(R.drawable.bd_gradient66);
                    }
                    frame.setBackgroundColor(getResources().getColor(R.color.white));

                    addviewtolayout(finalA);
                }
            });
            // The first frame is set white on each pass, matching position 0, which onPostExecute
            // shows first.
            frameLayouts.get(0).setBackgroundColor(getResources().getColor(R.color.white));
        }


        mainfront = findViewById(R.id.fallview2);

        // A screenWidth × screenWidth square centred in the parent, matching the square bitmaps
        // built by the loader.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainfront.setLayoutParams(params);

        save_select2 = findViewById(R.id.save_select2);
        // The picker opens only when the bounce animation ends, so the animation plays in full
        // before the gallery covers the screen.
        save_select2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_bounce_anim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation p1) {
                        gallery1();
                    }

                    public void onAnimationRepeat(Animation p1) {
                    }

                    public void onAnimationStart(Animation p1) {
                    }
                });
                v.startAnimation(animation);
            }
        });

    }

    @Override
    public void onDestroy() {
        System.out.println("cbshdbcjhsd   onDestroy   ");
        // A loader still decoding is cancelled before its bitmaps are recycled, so it builds no
        // view for this activity and its failures on recycled bitmaps are dropped.
        load_images.cancel(true);
        // The dialog is dismissed here in case the activity is destroyed while it is still
        // showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Everything goes through the helpers, which skip nulls, because a cancelled load or a
        // list never created leaves null fields.
        recyBitmap(butterflyBackBitmap);
        recyBitmap(dipArrowBitmap);
        recyBitmap(heartArrow2Bitmap);
        recyBitmap(heartArrowBitmap);
        recyBitmap(balloonPieceBitmap);
        recyBitmap(shapeBitmap);
        recyBitmap(photoMaskBitmap);
        recyBitmap(photoFrameBitmap);
        recyBitmap(mask4);
        recyBitmap(shapeframe4);
        recyBitmap(snow);
        recyBitmap(shapeframe2);
        recyBitmap(shapeframe5);
        recyBitmap(mask2);
        recyBitmap(mask5);
        recyBitmap(mask3);
        recyBitmap(shapeframe3);
        recyBitmap(shapeframe6);
        recyBitmap(cupCakeBitmap);
        recyBitmap(cracker1Bitmap);
        recyBitmap(cracker2Bitmap);
        recyBitmap(blast1Bitmap);
        recyBitmap(blast2Bitmap);
        recycleList(sunBitmaps);
        recyBitmap(cakePieceBitmap);
        recyBitmap(plateBitmap);
        recyBitmap(candlesBitmap);
        recyBitmap(cakeBackBitmap);
        recyBitmap(balloon1Bitmap);
        recyBitmap(balloonPopBitmap);
        recycleList(letterBitmaps);
        recycleList(flowerEmojiBitmaps);
        recycleList(rainBitmaps);
        recyBitmap(mask6);
        recycleList(backgroundBitmaps);
        recycleList(flowerBitmaps);
        recycleList(emojiBitmaps);
        recycleList(dancingBitmaps);
        recycleList(balloonBitmaps);
        recycleList(giftBitmaps);
        recycleList(confettiBitmaps);
        recycleList(leafBitmaps);
        recycleList(musicIconBitmaps);
        recycleList(pipBitmaps);
        recycleList(ribbonBitmaps);
        recycleList(mugguBitmaps);
        recycleList(extraBitmaps);
        recyBitmap(giftBitmap);
        recyBitmap(arrowBitmap);
        recyBitmap(flowerPetalBitmap);
        recyBitmap(blurredBitmap);
        recycleList(candleBitmaps);
        recyBitmap(candlesBackBitmap);
        recyBitmap(gitar);
        recyBitmap(stick);
        recycleList(guitarBitmaps);
        recyBitmap(musicNoteBitmap);
        recycleList(musicNoteBitmaps);
        recycleList(flowyBitmaps);
        super.onDestroy();
    }

    /**
     * Skips null; a non-null bitmap is recycled whoever still holds it.
     */
    public void recyBitmap(Bitmap d) {
        if (d != null)
            d.recycle();
    }

    /**
     * Skips a null list and null entries, and recycles each bitmap in place without removing it
     * from the list.
     */
    public void recycleList(ArrayList<Bitmap> bitmaps) {

        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null) {
                    bitmaps.get(i).recycle();
                }
            }
        }
    }


    /**
     * Only passes the result on to the superclass; no permission result is acted on here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
