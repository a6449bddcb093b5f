/*
 * Hosts a square editing stage that shows one of twelve animated theme views built from the photo
 * in LoveAnims.finalBitmap, and lets the user add image stickers, text stickers and music on top
 * before saving. onCreate scales that photo into defaultimage, scaledImage and blurbitmap, starts
 * the first bundled ringtone, and calls addPipView, which clears mainfront and builds the view for
 * pagerPosition + 1. Toolbar taps go through onClick to the gallery picker or to passActivity.
 * Their answers come back in onActivityResult, which adds stickers, swaps the music through
 * restartMusic, or replaces the photo and rebuilds the stage. Saving captures total_video_view
 * into a bitmap and hands it to the current theme view's setsavetrue; the two Interfaceclass
 * onframecapture callbacks then show a percentage and receive the finished file, which is
 * registered in MediaStore before VideoPlayActivity opens.
 */
package com.renvomex.love.love_Activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.CropActivity;
import com.renvomex.MyApplication;
import com.renvomex.Ringtone;
import com.renvomex.RingtoneHelper;
import com.renvomex.SDcard_music_list_activity2;
import stickers.Sticker_Selection;
import com.renvomex.Text_Activity2;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.love.love_Views.FallingLoveHeart;
import com.renvomex.love.love_Views.Flower_Petal;
import com.renvomex.love.love_Views.Heart_Frame;
import com.renvomex.love.love_Views.Love_Butterfly;
import com.renvomex.love.love_Views.Love_Dolphin;
import com.renvomex.love.love_Views.Love_HeartBeat;
import com.renvomex.love.love_Views.Love_Lanthern;
import com.renvomex.love.love_Views.Love_Letter;
import com.renvomex.love.love_Views.Love_Text;
import com.renvomex.love.love_Views.Love_arrow;
import com.renvomex.love.love_Views.Love_heart_rops;
import com.renvomex.love.love_Views.Snowfalling;
import com.renvomex.love.love_Views.Snowflake;
import com.renvomex.love.love_Views.TreeView;
import com.renvomex.slideshow.activity.VideoPlayActivity;
import com.renvomex.slideshow.video_maker.data.MusicData;
import com.renvomex.videorecord.ScreenRecorder2;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stickers.Resource_Class;

/**
 * Acts as the click listener for the five toolbar buttons, and as the Interfaceclass receiver that
 * gets frame progress and the finished video file.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Interfaceclass {
    /**
     * Square container, screenWidth by screenWidth and centred by onCreate, that holds the single
     * theme view; addPipView empties it before each rebuild.
     */
    public RelativeLayout mainfront;
    public int screenWidth;
    /**
     * Starts as the display height, but onCreate overwrites it with screenWidth, so scaledImage,
     * defaultimage and the saved screen capture are all square.
     */
    public int height;
    public int FIXED_VAL = 2000;
    public String STICKER_SYMBOL = "stickerSymbol";
    /**
     * Square screen-width copy of the photo, passed to most theme views; onActivityResult replaces
     * it after a crop.
     */
    public Bitmap defaultimage;
    public Bitmap scaledImage;
    /**
     * Static holder for the last cropped photo; onActivityResult copies CropActivity.croppedImage
     * here and into LoveAnims.finalBitmap.
     */
    public static Bitmap finalBitmap;
    public static Bitmap maskbitmap2;
    /**
     * Blurred, screen-width square version of defaultimage, blurred with radius 5 in onCreate and
     * radius 10 after a new crop.
     */
    public Bitmap blurbitmap;
    /**
     * Of these theme view fields, addPipView assigns only the one that matches pagerPosition; the
     * save handler dereferences that same one.
     */
    public Love_heart_rops heartRopsView;
    public TreeView treeView;
    public Snowfalling snowView;
    public Love_Butterfly butterflyView;
    public CardView saveButton;
    public TextView galleryText;
    public TextView textText;
    public TextView audioText;
    public TextView stickerText;
    public LinearLayout galleryButton;
    public LinearLayout textStickersButton;
    public LinearLayout stickerButton;
    public LinearLayout audioButton;
    public Love_Lanthern lanternView;
    public Love_Dolphin dolphinView;
    public Love_arrow arrowView;
    public Love_Letter letterView;
    public Love_HeartBeat heartBeatView;
    public Love_Text loveTextView;
    public Heart_Frame heartFrameView;
    public Flower_Petal flowerPetalView;
    public FallingLoveHeart fallingHeartView;
    public TextView save_text;
    /**
     * Set to true once createAudio or restartMusic has started a player.
     */
    public boolean audioadded;
    public String music_path;
    public List<Ringtone> ringtones;
    public Dialog progressDialog;
    public boolean secondary;
    /**
     * Player for the background track; createAudio feeds the initial instance, restartMusic swaps
     * in a new one, and the save handler releases it and sets it to null, which is why onPause and
     * onResume check for null.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public TextView rocket_text;
    public ImageView loadImage;
    public StickerView stickerView;
    public TextView textview_percentage;
    public int frame;
    public boolean save;
    /**
     * Copied from Constants.pager_postion in onCreate; addPipView and the save handler both map it
     * to template pagerPosition + 1.
     */
    public int pagerPosition;
    /**
     * Guards onframecapture(File) so the MediaStore insert and the jump to the player happen once
     * even if the file callback fires again.
     */
    public boolean video_created;
    public File video_file;
    /**
     * Code chosen by onClick and read by passActivity: 2 image sticker, 3 text, 4 music, 901 back.
     */
    public int click;
    /**
     * Target screen and matching request code that passActivity fills in just before starting it
     * for a result.
     */
    private Intent intent;
    public MyApplication application;
    public File file;
    private int requestCode;
    public ScreenRecorder2 screen_recorder;
    /**
     * Case 4 of addPipView appends six scaled heart images to this list each time that case runs.
     */
    public ArrayList<Bitmap> heartBitmaps = new ArrayList<>();
    /**
     * Raw list of Snowflake objects that addSnowView clears and refills, so repeated snow builds
     * reuse one list object.
     */
    public ArrayList snowflakes;
    public float prevX;

    /**
     * Default shared preferences; the snow settings are stored in it as strings and parsed on
     * read.
     */
    public SharedPreferences prefs;

    public TextView titleText;
    public RelativeLayout total_video_view;
    public String audiopath;

    /**
     * Reads the snow settings and builds the snow stage. A stored value that is not numeric makes
     * the parse calls throw NumberFormatException. On a fresh install with API 22 or higher it
     * builds 90 flakes with weight 5, size 45, wind 1, rate 1 and foreground false.
     */
    private void addSnowViewFromPreferences() {
        String density;
        String weight;
        String size;
        String wind;

        // Greater than 21 means API 22 and up; older devices get heavier, smaller flakes and
        // stronger wind as defaults.
        if (Build.VERSION.SDK_INT > 21) {
            density = prefs.getString("density", "90");
            weight = prefs.getString("snowWeight", "5");
            size = prefs.getString("snowSize", "45");
            wind = prefs.getString("wind", "1");
        } else {
            density = prefs.getString("density", "90");
            weight = prefs.getString("snowWeight", "10");
            size = prefs.getString("snowSize", "30");
            wind = prefs.getString("wind", "4");
        }

        addSnowView(Integer.parseInt(density),
                Float.parseFloat(weight),
                Integer.parseInt(size),
                Integer.parseInt(wind),
                Integer.parseInt(prefs.getString("updaterate", "1")),
                prefs.getBoolean("useForeGround", false));
    }


    /**
     * Builds density flakes, each with a randomly picked drawable, and places them in a new
     * Snowfalling view inside mainfront. A density of 0 still adds the view, with an empty flake
     * list.
     */
    private void addSnowView(int density, float weight, int size, int wind, int rate, boolean foreground) {
        System.out.println("jjj  " + density + " " + weight + "    " + size + "  " + wind + "   "
                + rate + " " + foreground);

        // Reuses the list if it already exists, so a rebuild replaces the old flakes rather than
        // adding to them.
        prevX = 0;
        if (snowflakes != null) {
            snowflakes.clear();
        } else {
            snowflakes = new ArrayList<Snowflake>();
        }

        for (int i = 0; i < density; i++) {
            Snowflake snowflake = null;
            // get a random snow drawables
            Random rand = new Random();
            // nextInt(2) returns 0 or 1, so the name looked up is snow1 or snow2.
            int id = getResources().getIdentifier(
                    "snow" + String.valueOf(rand.nextInt(2) + 1), "drawable",
                    getPackageName());

            // screenWidth is passed for both stage dimensions because the stage is square.
            snowflake = new Snowflake(screenWidth, screenWidth, weight, wind, size,
                    BitmapFactory.decodeResource(getResources(), id), false);

            snowflakes.add(snowflake);

        }

        // The view shares the snowflakes list itself and takes defaultimage as its image.
        snowView = new Snowfalling(this, null, screenWidth, screenWidth, snowflakes, defaultimage, false);

        // mainfront was emptied by addPipView just before case 12 got here, so this is the only
        // view on the stage.
        mainfront.addView(snowView);
    }

    /**
     * Returns a bitmap scale times as wide as the source and just as tall. The last plain draw
     * copies the source unscaled onto this narrower canvas, so the result holds the leftmost
     * columns. For a 744 by 635 source and scale 0.25 the result is 186 by 635. A scale that
     * rounds the width to 0 makes createBitmap throw.
     */
    public Bitmap scaleAndMask(float scale, Bitmap bitmap) {
        int widthh = (int) (bitmap.getWidth() * scale);
        int height = bitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(widthh, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Create an empty bitmap with the scaled width
        Bitmap emptyBitmap = Bitmap.createBitmap(widthh, height, Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(emptyBitmap, 0, 0, paint);
        // Apply PorterDuff.Mode.DST_IN mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // Reset the PorterDuffXfermode
        paint.setXfermode(null);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return newBitmap;
    }


    /**
     * Clears the stage and builds the view for template pagerPosition + 1, which runs from 1 to
     * 12. Any other value leaves mainfront empty. Needs screenWidth, defaultimage, blurbitmap and
     * scaledImage already set, so onCreate calls it last. Cases 2, 5, 8 and 9 read
     * LoveAnims.finalBitmap, which a photo chosen through onActivityResult also replaces.
     */
    public void addPipView() {
        // Only one theme view may live on the stage, so the previous one is dropped before the new
        // photo or template is built.
        mainfront.removeAllViews();
        // pagerPosition counts from 0 and the cases from 1, so position 0 builds the tree view.
        int ord = pagerPosition + 1;
        switch (ord) {
            case 1:
                treeView = new TreeView(this, defaultimage, screenWidth);
                mainfront.addView(treeView);

                break;
            case 2:
                // The background is stretched to the full square, while LoveAnims.finalBitmap goes
                // in unscaled next to a blurred square copy of it.
                Bitmap butterflyMask = BitmapFactory.decodeResource(getResources(), R.drawable.love_bg4);
                Bitmap butterflyMask1 = Bitmap.createScaledBitmap(butterflyMask, screenWidth, screenWidth, true);
                Bitmap bluured = Constants.fastblur(LoveAnims.finalBitmap, 5f, getApplicationContext());
                Bitmap bluuredCroped = Bitmap.createScaledBitmap(bluured, screenWidth, screenWidth, true);
                butterflyView = new Love_Butterfly(this, screenWidth, LoveAnims.finalBitmap, bluuredCroped, butterflyMask1, getButterflyBitmaps());
                mainfront.addView(butterflyView);
                break;
            case 3:
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern_mask);
                Bitmap lanthern = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern);
                // The lantern art keeps a narrower aspect: on a 1080 px wide screen it is 843 by
                // 1080; the petals below are 1080 / 4.8 = 225 px square.
                Bitmap maskC = Bitmap.createScaledBitmap(mask, (int) (screenWidth / 1.28), screenWidth, true);

                Bitmap lanthernC = Bitmap.createScaledBitmap(lanthern, (int) (screenWidth / 1.28), screenWidth, true);

                Bitmap petal = BitmapFactory.decodeResource(getResources(), R.drawable.petal);
                Bitmap petal1 = Bitmap.createScaledBitmap(petal, (int) (screenWidth / 4.8), (int) (screenWidth / 4.8), true);

                Bitmap petalb = BitmapFactory.decodeResource(getResources(), R.drawable.petalb);
                Bitmap petalb1 = Bitmap.createScaledBitmap(petalb, (int) (screenWidth / 4.8), (int) (screenWidth / 4.8), true);

                lanternView = new Love_Lanthern(this, screenWidth, defaultimage, blurbitmap, maskC, lanthernC, petal1, petalb1, null);
                mainfront.addView(lanternView);
                break;
            case 4:
                // Six heart drawables, each scaled to a quarter of the screen width, e.g. 270 px
                // on a 1080 px screen.
                int images[] = new int[6];
                images[0] = R.drawable.love_love1;
                images[1] = R.drawable.love_love2;
                images[2] = R.drawable.love_love3;
                images[3] = R.drawable.love_love4;
                images[4] = R.drawable.love_love5;
                images[5] = R.drawable.love_love6;

                for (int i = 0; i < images.length; i++) {
                    Bitmap img1 = BitmapFactory.decodeResource(getResources(), images[i]);
                    heartBitmaps.add(Bitmap.createScaledBitmap(img1, (screenWidth / 4), (screenWidth / 4), true));
                }
                // Uses scaledImage, the screen-size copy, rather than defaultimage.
                fallingHeartView = new FallingLoveHeart(this, scaledImage, screenWidth
                        , heartBitmaps);

                mainfront.addView(fallingHeartView);
                break;
            case 5:
                Bitmap love_arrow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
                Bitmap loveMask = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);
                // Both heart masks are two thirds of the width (720 px at 1080), the balloon a
                // tenth (108 px) and the star mask 0.05 × 4 = 0.2 of it (216 px); the arrow art
                // stays at its decoded size.
                loveMask = Bitmap.createScaledBitmap(loveMask, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

                Bitmap loveMask2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow);
                loveMask2 = Bitmap.createScaledBitmap(loveMask2, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

                Bitmap ballon = BitmapFactory.decodeResource(getResources(), R.drawable.love_ballon);
                ballon = Bitmap.createScaledBitmap(ballon, (int) (screenWidth / 10f), (int) (screenWidth / 10f), true);

                Bitmap starMask = BitmapFactory.decodeResource(getResources(), R.drawable.ss);
                starMask = Bitmap.createScaledBitmap(starMask, (int) (screenWidth * 0.05f * 4), (int) (screenWidth * 0.05f * 4), true);

                arrowView = new Love_arrow(this, love_arrow, LoveAnims.finalBitmap, screenWidth, loveMask, loveMask2, ballon, starMask, blurbitmap);
                mainfront.addView(arrowView);
                break;
            case 6:
                Bitmap heart_wide = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);
                // A sixth of the width, e.g. 180 px on a 1080 px screen.
                heart_wide = Bitmap.createScaledBitmap(heart_wide, (int) (screenWidth / 6f), (screenWidth / 6), true);

                final Bitmap letterBack = BitmapFactory.decodeResource(getResources(), R.drawable.letter_back);
                Bitmap letterFront = BitmapFactory.decodeResource(getResources(), R.drawable.letter_front);
                Bitmap letterCap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_cap);

                // The back, front and cap layers of the letter are all scaled to the full square
                // so they line up.
                final Bitmap letterBack1 = Bitmap.createScaledBitmap(letterBack, screenWidth, screenWidth, true);
                letterFront = Bitmap.createScaledBitmap(letterFront, screenWidth, screenWidth, true);
                letterCap = Bitmap.createScaledBitmap(letterCap, screenWidth, screenWidth, true);


                Bitmap love_strock = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
                love_strock = Bitmap.createScaledBitmap(love_strock, (int) (screenWidth / 6f), (screenWidth / 6), true);
                // Replaces the static masking_class.maskbitmap with a sixth-width copy, so it must
                // already have been set by the mask screen. Anything that reads the field later,
                // such as case 7, gets this small copy.
                masking_class.maskbitmap = Bitmap.createScaledBitmap(masking_class.maskbitmap, (int) (screenWidth / 6f), (screenWidth / 6), true);

                letterView = new Love_Letter(this, heart_wide, defaultimage, letterBack1, letterFront, letterCap, screenWidth,
                        blurbitmap, love_strock
                        , masking_class.maskbitmap);
                mainfront.addView(letterView);
                break;
            case 7:
                // The heart-beat art is scaled to two thirds of the width; the stroke version (a
                // sixth) and the small heart (5 percent, 54 px at 1080) are scaled from that copy.
                Bitmap beatbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
                Bitmap scaledbeatbitmap = Bitmap.createScaledBitmap(beatbitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                Bitmap heartbeatstroke = Bitmap.createScaledBitmap(scaledbeatbitmap, (int) (screenWidth / 6f), (screenWidth / 6), true);
                Bitmap heartstrok = Bitmap.createScaledBitmap(scaledbeatbitmap, (int) (screenWidth * 0.05f), (int) (screenWidth * 0.05f), true);
                // masking_class.maskbitmap is passed as it currently stands: at its original size
                // unless case 6 has already resized it.
                heartBeatView = new Love_HeartBeat(this, screenWidth, defaultimage, blurbitmap, LoveAnims.heart_beat_opacity(defaultimage, scaledbeatbitmap), heartstrok, masking_class.maskbitmap, heartbeatstroke);
                mainfront.addView(heartBeatView);
                break;
            case 8:
                Bitmap circle = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);
                // A wide, non-square shape: at 1080 px this is 744 by 635.
                Bitmap scaledcircle = Bitmap.createScaledBitmap(circle, (int) (screenWidth / (1.45f)), (int) (screenWidth / (1.70f)), true);

                Bitmap circleCentre = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
                Bitmap scaledcircleCentre = Bitmap.createScaledBitmap(circleCentre, (int) (screenWidth / 6f), (screenWidth / 6), true);

                Bitmap stroke = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
                Bitmap scaledstroke = Bitmap.createScaledBitmap(stroke, (int) (screenWidth / (1.45f)), (int) (screenWidth / (1.70f)), true);

                Bitmap brush0 = BitmapFactory.decodeResource(getResources(), R.drawable.gold_sparkle);
                // Both names refer to the same decoded sparkle bitmap.
                Bitmap brush1 = brush0;

                ArrayList<Bitmap> brushList = new ArrayList<>();
                // Three strips of the heart taken from its left edge, 186, 372 and 558 px wide for
                // a 744 px heart.
                brushList.add(scaleAndMask(0.25f, scaledcircle));
                brushList.add(scaleAndMask(0.50f, scaledcircle));
                brushList.add(scaleAndMask(0.75f, scaledcircle));


                // Overwrites the shared LoveAnims.finalBitmap with a 744 by 635 (at 1080 px) copy,
                // so every later reader of that field sees the resized photo until a new crop
                // replaces it.
                LoveAnims.finalBitmap = Bitmap.createScaledBitmap(LoveAnims.finalBitmap, (int) (screenWidth / (1.45f)), (int) (screenWidth / (1.70f)), true);

                loveTextView = new Love_Text(this, scaledcircle, scaledcircleCentre,
                        LoveAnims.finalBitmap, screenWidth, brushList, brush1, scaledstroke, blurbitmap);
                mainfront.addView(loveTextView);

                break;
            case 9:
                Bitmap heartBg = BitmapFactory.decodeResource(getResources(), R.drawable.h_frmae_bg);
                // Background and frame cover the full square, while the heart in between is two
                // thirds of the width.
                heartBg = Bitmap.createScaledBitmap(heartBg, screenWidth, screenWidth, true);

                Bitmap frameHeart = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);
                frameHeart = Bitmap.createScaledBitmap(frameHeart, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

                Bitmap frame = BitmapFactory.decodeResource(getResources(), R.drawable.h_frame);
                frame = Bitmap.createScaledBitmap(frame, screenWidth, screenWidth, true);

                heartFrameView = new Heart_Frame(this, LoveAnims.finalBitmap, frame, screenWidth, frameHeart, heartBg);
                mainfront.addView(heartFrameView);
                break;
            case 10:
                Bitmap flower = BitmapFactory.decodeResource(getResources(), R.drawable.flower_bg);
                flower = Bitmap.createScaledBitmap(flower, screenWidth, screenWidth, true);

                // The leaf is passed at its decoded size.
                Bitmap leaf = BitmapFactory.decodeResource(getResources(), R.drawable.love_leaf);


                Bitmap flower_heart = BitmapFactory.decodeResource(getResources(), R.drawable.lovle_flower_mask);
                Bitmap petal_Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lovle_rose_petal);


                // The heart mask is half the width (540 px at 1080); the petal is sized from it,
                // 540 / 1.6 = 337 px wide and 1080 / 1.9 = 568 px tall.
                flower_heart = Bitmap.createScaledBitmap(flower_heart, (screenWidth / 2), (screenWidth / 2), true);
                petal_Bitmap = Bitmap.createScaledBitmap(petal_Bitmap, (int) (flower_heart.getWidth() / 1.6f), (int) (screenWidth / 1.90f), true);


                flowerPetalView = new Flower_Petal(this, defaultimage, flower, screenWidth, flower_heart
                        , petal_Bitmap, leaf, null, getButterflyBitmaps());
                mainfront.addView(flowerPetalView);
                System.out.println("called..........33333333333333.......+ " + mainfront.getWidth());
                break;
            case 11:
                // Same arrow, mask, balloon and star sizing as case 5, but the view is given
                // defaultimage instead of LoveAnims.finalBitmap.
                Bitmap love_arrow1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
                Bitmap loveMask3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);
                loveMask3 = Bitmap.createScaledBitmap(loveMask3, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

                Bitmap loveMask21 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow);
                loveMask21 = Bitmap.createScaledBitmap(loveMask21, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

                Bitmap ballon1 = BitmapFactory.decodeResource(getResources(), R.drawable.love_ballon);
                ballon1 = Bitmap.createScaledBitmap(ballon1, (int) (screenWidth / 10f), (int) (screenWidth / 10f), true);

                Bitmap starMask1 = BitmapFactory.decodeResource(getResources(), R.drawable.ss);
                starMask1 = Bitmap.createScaledBitmap(starMask1, (int) (screenWidth * 0.05f * 4), (int) (screenWidth * 0.05f * 4), true);
                heartRopsView = new Love_heart_rops(this, love_arrow1, defaultimage, screenWidth, loveMask3, loveMask21,
                        ballon1, starMask1,
                        blurbitmap);
                mainfront.addView(heartRopsView);
                break;
            case 12:
                // The snow template reads its settings from preferences; as the last case it needs
                // no break.
                addSnowViewFromPreferences();
        }


    }

    //================================Butterfly Bitmaps

    public ArrayList<Bitmap> getButterflyBitmaps() {
        int butterflyBtm[] = new int[8];

        butterflyBtm[0] = R.drawable.bd_bfl1;
        butterflyBtm[1] = R.drawable.bd_bfl2;
        butterflyBtm[2] = R.drawable.bd_bfl3;
        butterflyBtm[3] = R.drawable.bd_bfl4;
        butterflyBtm[4] = R.drawable.bd_bfl5;
        butterflyBtm[5] = R.drawable.bd_bfl6;
        butterflyBtm[6] = R.drawable.bd_bfl7;
        butterflyBtm[7] = R.drawable.bd_bfl8;

        ArrayList<Bitmap> butterFly = new ArrayList<>();

        for (int i = 0; i < butterflyBtm.length; i++) {
            Bitmap btm = BitmapFactory.decodeResource(getResources(), butterflyBtm[i]);
            btm = Bitmap.createScaledBitmap(btm, (screenWidth / 10), (screenWidth / 10), true);
            butterFly.add(btm);
        }
        return butterFly;
    }

    /**
     * Copies the bundled ringtone at index i out of assets into a temporary file, records it with
     * MyApplication, and plays it in a loop on the field player. Returns true on success and false
     * if any step in the try throws, since the exception is swallowed. The list lookup sits before
     * the try, so an index outside ringtones is not caught here.
     */
    public boolean createAudio(int i) {
        // The directory has to exist before the FileOutputStream below can create the file in it.
        Constants.TEMP_DIRECTORY_AUDIO.mkdirs();
        File outputFile = new File(Constants.TEMP_DIRECTORY_AUDIO, "temp1" + ".mp4");

        // The file name is fixed, so an earlier copy is deleted before the new asset is written.
        if (outputFile.exists()) {
            Constants.deleteFile(outputFile);
        }
        String uri = "ringtones/" + ringtones.get(i).getAudioFilename();
        try (InputStream inputStream = getAssets().open(uri);
             FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks and stops once read returns 0 or -1 at end of stream.
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            MyApplication.getInstance().createMusicData(outputFile.toString());
            // setDataSource works only on a player in its idle state; onCreate's call meets the
            // freshly constructed field player. On a used player this throws, and the method
            // returns false.
            mediaPlayer.setDataSource(outputFile.toString());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);

            audioadded =true;
            System.out.println("cbksdfbvfdjbf        1111111111     "+  outputFile.toString());

            secondary = true;
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }


    /**
     * Fills a circle of radius size / 2 centred in a size by size bitmap, e.g. centre (20, 20) and
     * radius 20 for size 40. The colour is set on the caller's paint, which keeps it afterwards.
     */
    public Bitmap createCircleBitmap(int color, int size, Paint paint) {
        Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        paint.setColor(color);
        canvas.drawCircle(size / (float) 2, size / (float) 2, size / (float) 2, paint);
        return circleBitmap;
    }

    /**
     * The path traces the four corners, so the whole bitmap is filled with the colour.
     */
    public Bitmap createSquareBitmap(int color, int size, Paint paint) {

        Bitmap squareBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squareBitmap);

        paint.setColor(color);

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(size, size);
        path.lineTo(0, size);
        path.close();

        canvas.drawPath(path, paint);

        return squareBitmap;
    }

    /**
     * Draws a triangle with one corner at the top-left and the other two offset by dy = size × tan
     * 15°, about 0.268 × size. For size 100 the corners are (0, 0), (100, 26.8) and (26.8, 100),
     * which makes the shape symmetric about the diagonal.
     */
    public Bitmap createTriangleBitmap(int color, int size, Paint paint) {
        Bitmap triangleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(triangleBitmap);

        paint.setColor(color);

        Path path = new Path();
        float angle = (float) Math.PI / 12; // 15 degrees
        float dy = size * (float) Math.tan(angle);

        path.moveTo(0, 0);
        path.lineTo(size, dy);
        path.lineTo(dy, size);
        path.close();

        canvas.drawPath(path, paint);

        return triangleBitmap;
    }


    /**
     * Runs before every toolbar action, on taps on total_video_view and before the save capture.
     * The null check covers any call before onCreate has looked up stickerView.
     */
    public void disableall() {
        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.disable();
        }
    }

    /**
     * Returns an image the size of bm1 that keeps the first bitmap's pixels only where bm1 is
     * opaque, scaled by bm1's alpha. Any part of the first bitmap beyond bm1's bounds is cut off.
     */
    public Bitmap draw(Bitmap bitmap, Bitmap bm1) {
        Bitmap newbm = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbm);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(bm1, 0, 0, paint);
        paint.setXfermode(null);
        return newbm;
    }

    /**
     * Wraps the bitmap in a DrawableSticker and adds it under the STICKER_SYMBOL tag;
     * onActivityResult uses it for stickers chosen in the picker.
     */
    public void getStickerView(Bitmap bitmap) {
        stickerView.setLocked(false);
        DrawableSticker drawableSticker1 = new DrawableSticker(bitmap);
        stickerView.addSticker(drawableSticker1, STICKER_SYMBOL);
        stickerView.setLocked(false);
    }


    @Override
    public void onClick(View view) {
        // Each button first calls disableall, except save, which calls it when its bounce
        // animation ends.
        switch (view.getId()) {

            case R.id.change_gal_img:
                disableall();
                try {
                    // Tries the system image picker first. If starting it throws, it falls back to
                    // a GET_CONTENT chooser; both use request code 700, so onActivityResult treats
                    // them the same way.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 700);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 700);
                }
                break;
            case R.id.text_stickers:
                disableall();
                // passActivity turns this code into request code 304, and 2 below into 333 and 4
                // into 101.
                click = 3;
                passActivity();
                break;
            case R.id.sticker_button:
                disableall();
                click = 2;
                passActivity();
                break;
            case R.id.audio_button:
                disableall();
                audiopath = null;
                click = 4;
                passActivity();
                break;
            case R.id.save_select2:

                // The save work runs in onAnimationEnd, so the bounce plays in full before the
                // stage is captured.
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lv_bounce_anim);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        disableall();
                        // Captures the whole stage, theme view plus stickers, from the drawing
                        // cache and copies it before the cache is switched off; the scale makes it
                        // screenWidth by height, which is square.
                        total_video_view.setDrawingCacheEnabled(true);
                        Bitmap screenBitmap = Bitmap.createBitmap(total_video_view.getDrawingCache());
                        screenBitmap = Bitmap.createScaledBitmap(screenBitmap, screenWidth, height, true);
                        total_video_view.setDrawingCacheEnabled(false);

                        // Playback stops for good at save; the field becomes null, which onPause
                        // and onResume check for.
                        mediaPlayer.release();
                        mediaPlayer = null;

                        // The same ord mapping as addPipView, so the view called here is the one
                        // addPipView built.
                        int ord = pagerPosition + 1;
                        switch (ord) {
                            case 1:
                                treeView.setsavetrue(screenBitmap);
                                break;
                            case 2:
                                butterflyView.setsavetrue(screenBitmap, true);
                                break;
                            case 3:
                                lanternView.setsavetrue(screenBitmap, true);
                                break;
                            case 4:
                                fallingHeartView.setsavetrue13(screenBitmap, true);
                                break;
                            case 5:
                                arrowView.setsavetrue(screenBitmap, true);
                                break;
                            case 6:
                                letterView.setsavetrue(screenBitmap, true);
                                break;
                            case 7:
                                heartBeatView.setsavetrue(screenBitmap, true);
                                break;
                            case 8:
                                loveTextView.setsavetrue(screenBitmap, true);
                                break;
                            case 9:
                                heartFrameView.setsavetrue(screenBitmap, true);
                                break;
                            case 10:
                                flowerPetalView.setsavetrue(screenBitmap, true);
                                break;
                            case 11:
                                heartRopsView.setsavetrue(screenBitmap, true);
                                break;
                            case 12:
                                snowView.setsavetrue(screenBitmap, true);
                                break;
                            case 13:
                                snowView.setsavetrue(screenBitmap, true);
                                break;
                        }
                        // The dialog and its views come from loadDialogWithPercentage, called in
                        // onCreate; onframecapture then updates its percentage text.
                        progressDialog.show();
                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lv_rotation);
                        if (loadImage != null)
                            loadImage.startAnimation(myAnim);

                        rocket_text.setText("Creating Frames");

                    }
                });
                view.startAnimation(anim);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_activity_main_222);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        mainfront = findViewById(R.id.mainfront);

        application = MyApplication.getInstance();
        new File(Constants.birthday_creation, Constants.getVideoName());
        ringtones = RingtoneHelper.getAllRingtones(this);


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // The stage is square, so the display height is replaced by the width, e.g. 1080 by 2340
        // becomes 1080 by 1080.
        height = screenWidth;


        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lv_slide_down);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lv_slide_up);


        LinearLayout optionsLay = findViewById(R.id.options_lay);

        titleText = findViewById(R.id.title_text);

        galleryButton = findViewById(R.id.change_gal_img);
        textStickersButton = findViewById(R.id.text_stickers);
        stickerButton = findViewById(R.id.sticker_button);
        audioButton = findViewById(R.id.audio_button);
        saveButton = findViewById(R.id.save_select2);

        LinearLayout back = findViewById(R.id.back);

        galleryText = findViewById(R.id.gallery_text);
        textText = findViewById(R.id.text_text);
        audioText = findViewById(R.id.audio_text);
        stickerText = findViewById(R.id.sticker_text);
        save_text = findViewById(R.id.save_text);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "f2.ttf");

        titleText.setTypeface(typeFace);
        galleryText.setTypeface(typeFace);
        textText.setTypeface(typeFace);
        audioText.setTypeface(typeFace);
        stickerText.setTypeface(typeFace);

        // Two separate scaled copies, so code that changes one does not touch the other.
        scaledImage = Bitmap.createScaledBitmap(LoveAnims.finalBitmap, screenWidth, height, true);
        defaultimage = Bitmap.createScaledBitmap(LoveAnims.finalBitmap, screenWidth, height, true);

        // Blurred with radius 5 first, then stretched to the square stage size.
        blurbitmap = Constants.fastblur(defaultimage, 5f, getApplicationContext());
        blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);

        // Starts the first bundled ringtone as the default track; the return value is ignored, so
        // a failure just leaves the stage silent.
        createAudio(0);
        // Builds the save dialog now, so it is ready before the save button can be pressed.
        loadDialogWithPercentage();

        stickerView = findViewById(R.id.sticker_view);
        stickerView.setLocked(false);
        stickerView.setEditInterface(new StickerView.EditInterface() {
            @Override
            public void onEdit(boolean resize, Sticker sticker) {
                if (resize && (stickerView.getStickerCount() != 0)) {
                    boolean editSticker = true;
                    if (sticker instanceof TextSticker) {
                        editSticker = false;
                    }
                }
            }
        });
        ImageView frameView = findViewById(R.id.frame_view);

        // The template index is chosen on an earlier screen and read from the shared constant.
        pagerPosition = Constants.pager_postion;

        saveButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textStickersButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);

        ArrayList<ViewGroup> tool = new ArrayList<>();

        // Makes mainfront a centred square screenWidth on each side, matching the sizes every
        // theme view is built with.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        mainfront.setLayoutParams(layoutParams);
        total_video_view = findViewById(R.id.total_video_view);
        ArrayList<String> textinfo = new ArrayList<>();
        // Tapping the area around the stickers calls disableall.
        total_video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
            }
        });

        // Called last, because every theme case needs screenWidth and the scaled bitmaps set
        // above.
        addPipView();
    }


    /**
     * Maps click to a target screen and request code: 2 opens Sticker_Selection under 333, 3
     * Text_Activity2 under 304, and 4 SDcard_music_list_activity2 under 101. onActivityResult
     * branches on those codes, so the pairs must stay in step.
     */
    public void passActivity() { // Intent to respective Activity

        if (click == 2) {
            intent = new Intent(getApplicationContext(), Sticker_Selection.class);
            requestCode = 333;
        } else if (click == 3) {
            intent = new Intent(this, Text_Activity2.class);
            requestCode = 304;
        } else if (click == 4) {
            intent = new Intent(this, SDcard_music_list_activity2.class);
            requestCode = 101;
        } else {
            // 901 is the back code that onBackPressed sets.
            if (click == 901) {
                finish();
            }
            overridePendingTransition(R.anim.lv_layout_left, R.anim.lv_right_out);
        }
        startActivityForResult(intent, requestCode); // Responds
        overridePendingTransition(R.anim.lv_layout_left, R.anim.lv_right_out);

    }

    @Override
    public void onBackPressed() {
        click = 901;
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }

    }

    @Override
    public void onActivityResult(int reqcode, int resultcode, Intent intent) {
        super.onActivityResult(reqcode, resultcode, intent); // Respond from various Activity intent call
        // Reloads music for any result from the music list, including a cancel; restartMusic then
        // decides from MyApplication's music data.
        if (reqcode == 101) {// Music Activity
            System.out.println("cbksdfbvfdjbf    onActivityREsult");
            restartMusic();
        }
        if (reqcode == 700) {// Gallery Activity, User selects image from phone
            // A cancelled pick returns no intent, so nothing is cropped.
            if (intent != null) {
                Uri uri = intent.getData();
                Intent intent2 = new Intent(this, CropActivity.class);
                intent2.setData(uri);
                startActivityForResult(intent2, 201);
            }
        }
        if (reqcode == 201 && resultcode == RESULT_OK) {// Cropping Activity
            // The crop screen hands back its bitmap through the static CropActivity.croppedImage.
            finalBitmap = CropActivity.croppedImage;
            LoveAnims.finalBitmap = finalBitmap;

            // The nested scale produces a screenWidth square; scaledImage and defaultimage then
            // point to the same bitmap.
            defaultimage = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(finalBitmap, screenWidth, screenWidth, true), screenWidth, screenWidth, true);
            scaledImage = defaultimage;
            // Blurred with radius 10 here, against 5 in onCreate, then stretched back to the
            // square.
            blurbitmap = Constants.fastblur(defaultimage, 10f, getApplicationContext());
            blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);


            int ord = Constants.pager_postion;
            Log.d("i3: " + ord, "i3: " + ord);
            // Only positions 5 and 6, the themes that masking_class sets up, open the mask screen,
            // with rep=false under 561. The others skip it.
            if (ord == 5 || ord == 6) {// Mask Activity
                Intent maskIntent = new Intent(this, masking_class.class);
                maskIntent.putExtra("rep", false);
                startActivityForResult(maskIntent, 561);
            }

            // Rebuilds immediately with the new photo. For code 561 it is rebuilt again when the
            // mask screen returns.
            addPipView();


        }
        // Any exception from the rebuild is caught and shown as a short toast.
        if (reqcode == 561) {// Mask Activity
            try {
                addPipView();

            } catch (Exception ignore) {
                Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
            }


        }
        if (reqcode == 304 && intent != null && resultcode == RESULT_OK) {
            // Builds a text sticker only when the text screen reports that it produced text,
            // copying the styling from the static Text_Activity2.mainText.
            if (intent.getExtras().getBoolean(Constants.textview, false)) {

                final TextSticker textSticker = new TextSticker(this);
                textSticker.setText(Text_Activity2.mainText.getText().toString());

                // If text_sticker_panel has shader
                if (Text_Activity2.mainText.getPaint().getShader() != null) {
                    textSticker.setLinearShader(Text_Activity2.mainText.getPaint().getShader());
                }
                // If text_sticker_panel has shadow
                else if (Text_Activity2.mainText.getShadowRadius() != 0) {
                    int shadowColor = Text_Activity2.mainText.getShadowColor();
                    textSticker.setShadowLayer(Text_Activity2.mainText.getShadowRadius(), Text_Activity2.mainText.getShadowDx(), Text_Activity2.mainText.getShadowDy(), shadowColor);
                }

                textSticker.setStrokeWidth(Text_Activity2.mainText.getStrokeWidth());
                textSticker.setStrokeColor(Text_Activity2.mainText.getStrokeColor());
                textSticker.setTextColor(Text_Activity2.mainText.getColor());
                textSticker.setTypeface(Text_Activity2.mainText.getTypeface());
                // Sticker resizing
                stickerView.setConstrained(true);
                // Sticker transparency
                stickerView.setAlpha(Text_Activity2.mainText.getAlpha());

                textSticker.resizeText();
                stickerView.addSticker(textSticker, Constants.textview);
                stickerView.setLocked(false);
            }
        }

        if (reqcode == 333 && resultcode == RESULT_OK) {
            // Index 0 is used when the extra is absent, and it must fall within Resource_Class.stickerImageIds.
            Bitmap newbitmap = BitmapFactory.decodeResource(getResources(), Resource_Class.stickerImageIds[intent.getIntExtra("sticker_position", 0)]);
            getStickerView(newbitmap);
        }

    }

    /**
     * Builds the non-cancelable progress dialog with a transparent window, and keeps its title
     * text, spinner image and percentage text for the save handler and onframecapture. The spinner
     * image is null-checked where it is used.
     */
    public void loadDialogWithPercentage() {

        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.lv_rocket_loading);
        rocket_text = progressDialog.findViewById(R.id.rocket_text);

        loadImage = progressDialog.findViewById(R.id.imageload);

        textview_percentage = progressDialog.findViewById(R.id.textview);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onframecapture(int progress) {
        if (textview_percentage != null) {
            textview_percentage.setText(progress + "%");
        }
    }

    @Override
    public void onframecapture(File video_file) {
        this.video_file = video_file;
        if (!video_created) {
            ContentValues content_value = new ContentValues(3);
            content_value.put(MediaStore.Video.Media.TITLE, "qqqqqqqqqq");
            content_value.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            content_value.put(MediaStore.Video.Media.DATA, video_file.getAbsolutePath());
            ContentResolver content_resolver = getContentResolver();
            content_resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content_value);
            video_created = true;
            intent(video_file);
            
        }

    }

    /**
     * Posts the move to the player one second later, through a Handler bound to the calling
     * thread's Looper. The Runnable stores the file, opens VideoPlayActivity with the path in
     * EXTRA_TEXT, resets MyApplication.progress to 0 and closes this screen.
     */
    public void intent(File video_file) {
        android.os.Handler handler = new android.os.Handler();
        final File finalFile = video_file;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                file = finalFile;
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                // Started as a new task, which is needed for this intent to launch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
                startActivity(intent);
                MyApplication.progress = 0;
                finish();
            }
        }, 1000);
    }

    /**
     * Switches playback to the track the music list stored in MyApplication. If no music data is
     * set, the old player only stays paused, and onResume can start it again. A failed load is
     * logged, and audioadded is left unchanged.
     */
    public void restartMusic() {

        // The flag is set before the check, so it is true even when no track was picked.
        application.isFromSdCardAudio = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        MusicData musicData = application.getMusicData();
        System.out.println("cbksdfbvfdjbf        222222222     " + musicData);

        if (null != musicData) {

            System.out.println("cbksdfbvfdjbf        33333333333     " + musicData.track_data);
            System.out.println("bchdbjhcsd        22222 " + musicData.track_data);
            try {
                // A new player is created rather than reusing the old one, because setDataSource
                // only works on a player in its idle state.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(musicData.track_data);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                audioadded = true;

            } catch (Exception e) {
                System.out.println("cbksdfbvfdjbf        exception     " + e);
                e.printStackTrace();
            }
        }
    }

}
