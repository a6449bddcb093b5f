/*
 * Shows one animated birthday theme over the user's photo, chosen by Constants.pager_postion, and
 * lets the user add picture stickers and text stickers, change the music and the photo, and save
 * the result as a video. onCreate scales the photo, decodes and sizes most theme bitmaps into
 * fields, builds the progress dialog and starts the first bundled ringtone, then Load_Images
 * decodes the remaining bitmaps off the main thread. Its onPostExecute calls addPipView, which
 * builds the theme view for pagerPosition + 1 inside mainfront. Saving captures total_video_view
 * and passes that bitmap to the same theme's view with its save flag set. The Interfaceclass
 * callbacks then show the percentage and, for the first finished file, register the video and open
 * the player. The bitmap fields, the theme view fields and mediaPlayer are shared by these steps,
 * so addPipView must run only after the fields it reads are filled.
 */
package com.renvomex.birthday;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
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
import com.renvomex.common.util.bitmap.helper.ColorMatrixHelper;
import com.renvomex.birthday.Util.BitmapUtil;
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
import com.renvomex.birthday.Views.PipView8;
import com.renvomex.birthday.Views.Text_Masking;
import com.renvomex.birthday.Views.Text_Swing;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.slideshow.activity.VideoPlayActivity;
import com.renvomex.slideshow.video_maker.data.MusicData;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import stickers.Resource_Class;

/**
 * Acts as the click listener for the five toolbar buttons and as the Interfaceclass receiver for
 * frame-capture progress and the finished video file.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Interfaceclass {
   /**
    * File name that onCreate places on external storage when it is mounted, and in the app's files
    * directory otherwise.
    */
   public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
   public LinearLayout stickerButton;
   public LinearLayout audioButton;
   /**
    * Set from the display metrics in onCreate. Almost every bitmap size below is a fraction of
    * this width; the worked sizes in later comments assume a 1080-pixel-wide screen.
    */
   public static int screenWidth;
   public static int screenHeight;
   /**
    * Created with the activity and given its data source in createAudio. restartMusic may release
    * it and put a new player in this field, and onDestroy releases whichever player the field
    * holds at that point.
    */
   public MediaPlayer mediaPlayer = new MediaPlayer();
   public TextView titleText;
   public StickerView stickerView;
   public ImageView frameView;

   public LinearLayout changeGalleryButton;
   Intent intent;
   /**
    * Paired with intent by passActivity, which starts intent for a result under this code.
    */
   int requestCode;
   public TextView galleryText, textText, audioText, stickerText;
   public LinearLayout textStickersButton;
   public MyApplication application;
   /**
    * Filled in onCreate; createAudio(0) reads its first entry outside any try block, so the list
    * must hold at least one ringtone.
    */
   public List<Ringtone> ringtones;

   /**
    * Request code of the crop screen. A gallery pick (code 700) is passed to CropActivity under
    * this code, and the RESULT_OK reply replaces the photo.
    */
   public int REQUEST_CODE_CROP_IMAGE = 201;
   public Text_Masking textMasking;

   public long startTime;
   public CardView saveButton;
   public RelativeLayout mainfront;
   /**
    * Starts as the gallery_imagelay container that onCreate sizes to the video dimensions. Every
    * case of addPipView that builds a view sets it to mainfront, so the save cases that add a new
    * view to it add to mainfront.
    */
   RelativeLayout relativeLayout;
   /**
    * Tag passed with each picture sticker added by getStickerView.
    */
   public String STICKER_SYMBOL = "stickerSymbol";
   /**
    * Zero-based theme index copied from Constants.pager_postion. addPipView and the save switch
    * both use pagerPosition + 1, so 0 selects case 1 (PipView4) and 16 selects case 17
    * (FallingFlowers); any other value builds nothing.
    */
   public int pagerPosition;
   /**
    * Every one of these is assigned either in onCreate, before Load_Images starts, or in
    * Load_Images.doInBackground. addPipView reads both groups, so it depends on the background
    * load having finished.
    */
   public Bitmap scaledPhoto, bg1, blurbitmap, candlesBitmap, plateBitmap, shapeframe3, mask3, shapeframe4, shapeframe5, mask4, mask5,
           mask6, shapeframe6, candlesBackBitmap, butterflyBackBitmap, gitar, snow, arrowBitmap, flowerBitmap, cracker1Bitmap,
           cracker2Bitmap, cakeBackBitmap, cakePieceBitmap, giftBitmap, stick, bitmap1, squarePhoto, bitmap5,
           bitmap2, bitmap3, bitmap4, balloon1Bitmap, blast1Bitmap, blast2Bitmap, balloonPopBitmap, cupcakeBitmap;
   /**
    * The lists that are only appended to and never reassigned (flowyBitmaps, letterBitmaps,
    * rainBitmaps, candleLetterBitmaps) rely on this initialiser. The others are given a new list
    * in onCreate or doInBackground before they are filled.
    */
   public ArrayList<Bitmap> emojiBitmaps, balloonBitmaps, giftBitmaps, flowerBitmaps = new ArrayList<>(), musicNoteBitmaps = new ArrayList<>(),
           flowyBitmaps = new ArrayList<>(), sunBitmaps, textSwingBitmaps, butterflyBitmaps, dancingBitmaps, letterBitmaps = new ArrayList<>(),
           flowerEmojiBitmaps = new ArrayList<>(), confettiBitmaps, sparkleBitmaps, musicIconBitmaps, rainBitmaps = new ArrayList<>(), ribbonBitmaps,
           leafBitmaps, candleLetterBitmaps = new ArrayList<>();
   /**
    * 30 ids, several of them repeated. Each entry is decoded and scaled on its own in onCreate, so
    * a repeated id gives a separate bitmap at the same position in emojiBitmaps.
    */
   public int[] emojiIds = {
           R.drawable.bd_emoji_1, R.drawable.bd_emoji_9, R.drawable.bd_emoji_1, R.drawable.bd_emoji_2, R.drawable.bd_emoji_11,
           R.drawable.bd_emoji_222, R.drawable.bd_emoji_3, R.drawable.bd_emoji_8, R.drawable.bd_emoji_3, R.drawable.bd_emoji_4,
           R.drawable.bd_emoji_44, R.drawable.bd_emoji_444, R.drawable.bd_emoji_5, R.drawable.bd_emoji_7, R.drawable.bd_emoji_55,
           R.drawable.bd_emoji_6, R.drawable.bd_emoji_66, R.drawable.bd_emoji_33, R.drawable.bd_emoji_8, R.drawable.bd_emoji_5,
           R.drawable.bd_emoji_7, R.drawable.bd_emoji_9, R.drawable.bd_emoji_11, R.drawable.bd_emoji_222, R.drawable.bd_emoji_7,
           R.drawable.bd_emoji_77, R.drawable.bd_emoji_7, R.drawable.bd_emoji_44, R.drawable.bd_emoji_5, R.drawable.bd_emoji_444
   };

   /**
    * Each is scaled to screenWidth / 1.2 by screenWidth / 2.3, which is 900 by 469 at a width of
    * 1080.
    */
   public int[] dancingIds = {
           R.drawable.bd_dancing_1, R.drawable.bd_dancing_2, R.drawable.bd_dancing_3, R.drawable.bd_dancing_4
   };

   public int[] flowerEmojiIds = {
           R.drawable.bd_floweremoji2, R.drawable.bd_floweremoji1, R.drawable.bd_rose, R.drawable.bd_flowergift
   };

   /**
    * Index 1 is scaled to width screenWidth / 4.5 and the others to screenWidth / 5. All keep
    * their decoded height.
    */
   public int[] balloonIds = {
           R.drawable.bd_ballon1, R.drawable.bd_ballon2, R.drawable.bd_ballon2
   };

   /**
    * As with balloonIds, only index 1 gets a different width (screenWidth / 4.7); every entry is
    * screenWidth / 5 tall.
    */
   public int[] giftIds = {
           R.drawable.bd_gift1, R.drawable.bd_gift2, R.drawable.bd_gift3
   };

   /**
    * 13 ids. guitarBitmaps keeps this order, each entry scaled to a square of screenWidth / 9 (120
    * at a width of 1080), and is passed to Gietar.
    */
   public int[] guitarIds = {
           R.drawable.bd_gitar_h, R.drawable.bd_gitar_a, R.drawable.bd_gitar_p, R.drawable.bd_gitar_pp, R.drawable.bd_gitar_y,
           R.drawable.bd_gitar_b, R.drawable.bd_gitar_i, R.drawable.bd_gitar_r, R.drawable.bd_gitar_t, R.drawable.bd_gitar_hh,
           R.drawable.bd_gitar_d, R.drawable.bd_gitar_aa, R.drawable.bd_gitar_yy
   };

   public int[] textSwingIds = {
           R.drawable.bg8, R.drawable.bg9, R.drawable.bg14, R.drawable.bg15
   };

   /**
    * 13 ids, each scaled to a square of screenWidth / 7 (154 at 1080) in letterBitmaps, which both
    * PipView5 and BdayView receive.
    */
   public int[] bdayLetterIds = {
           R.drawable.bd_h, R.drawable.bd_a, R.drawable.bd_p, R.drawable.bd_pp, R.drawable.bd_flower_r, R.drawable.bd_b, R.drawable.bd_i,
           R.drawable.bd_r, R.drawable.bd_t, R.drawable.bd_flower_r, R.drawable.bd_flower_d, R.drawable.bd_a1,
           R.drawable.bd_flower_y
   };

   /**
    * 13 ids scaled to screenWidth / 6 by screenWidth / 5 (180 by 216 at 1080) into flowerBitmaps
    * for FallingFlowers.
    */
   public int[] flowerIds = {
           R.drawable.bd_flower_h, R.drawable.bd_flower_a, R.drawable.bd_flower_p, R.drawable.bd_flowerp1, R.drawable.bd_flower_y,
           R.drawable.bd_flower_b, R.drawable.bd_flower_i, R.drawable.bd_flower_r, R.drawable.bd_flower_t, R.drawable.bd_flower_h1,
           R.drawable.bd_flower_d, R.drawable.bd_flower_a1, R.drawable.bd_flower_y1
   };

   /**
    * Left null until onCreate assigns eight ids to it, just before butterflyBitmaps is filled.
    */
   public int[] butterflyIds;

   /**
    * Decoded at their own size in doInBackground into rainBitmaps, which goes to PipView3.
    */
   public int[] rainimages = {
           R.drawable.bd_raindrops_wallpaper_rainimage1, R.drawable.bd_staticraindrop_small, R.drawable.bd_staticraindrop_big
   };

   /**
    * Decoded without scaling into sunBitmaps for Text_Swing.
    */
   public int[] sunIds = {
           R.drawable.bd_sun1, R.drawable.bd_sun2, R.drawable.bd_sun_rays, R.drawable.bd_flower, R.drawable.bd_flower_circle
   };

   /**
    * onCreate scales these to screenWidth / 5 by screenWidth / 2.9 (216 by 372 at 1080) for
    * musicNoteBitmaps. doInBackground also loads the same resources into musicIconBitmaps.
    */
   public int[] musicIds = {
           R.drawable.bd_music1, R.drawable.bd_music2, R.drawable.bd_music3, R.drawable.bd_music4
   };

   /**
    * 13 ids whose width is scaled to screenWidth / 13 (83 at 1080) with the decoded height kept.
    * They go to Candles_Theme in this order.
    */
   public int[] candleLetterIds = {
           R.drawable.bd_candle_letter1, R.drawable.bd_candle_letter2, R.drawable.bd_candle_letter3, R.drawable.bd_candle_letter4,
           R.drawable.bd_candle_letter5, R.drawable.bd_candle_letter6, R.drawable.bd_candle_letter7, R.drawable.bd_candle_letter13,
           R.drawable.bd_candle_letter8, R.drawable.bd_candle_letter9, R.drawable.bd_candle_letter12, R.drawable.bd_candle_letter10,
           R.drawable.bd_candle_letter11
   };

   /**
    * Set to true once a player has been prepared and started, in either createAudio or
    * restartMusic.
    */
   public boolean audioadded;
   /**
    * Built once by loadDialogWithPercentage. The same dialog serves for the asset load in
    * Load_Images and for saving.
    */
   public Dialog progressDialog;
   /**
    * Holds the theme view most recently built by addPipView or by the mask-view save case.
    */
   View view1;
   public boolean save;

   /**
    * Each theme field holds the view built for one addPipView case. The save switch calls a method
    * on the field that matches the current position, so that field must already have been set by
    * addPipView.
    */
   public FallingFlowers fallingFlowersView;
   public BdayView bdayView;
   public Gietar gietar;
   public Flower flowerView;
   public TextView rocket_text;
   public int imageCounter = 0;
   /**
    * Guards onframecapture(File) so that the MediaStore insert and the move to the player happen
    * only for the first file reported.
    */
   public boolean video_created;
   public Cake_Formation cake_formation;
   public Emoji_Animation emoji_animation;
   public Candles_Theme candles_theme;
   public Balloons_Blast balloons_blast;
   public Cake_Cracker cake_cracker;
   public TextView textview_percentage;
   public Dancing_Bday dancing_bday;
   public PipView3 pipView3;
   public PipView4 pipView4;
   public Text_Swing text_swing;
   public PipView5 pipView5;
   public PipView8 pipView8;
   /**
    * The container that is captured into a bitmap on save; a tap on it also calls disableall.
    */
   public RelativeLayout total_video_view;
   public MaskView maskView;
   public ArrayList<Bitmap> mugguBitmaps;
   public Love_Butterfly love_butterfly;
   public static final String TAG = "Hello";

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Fixes the display size first, because every bitmap decoded below is sized from
      // screenWidth.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.bd_activity_main_222);
      application = MyApplication.getInstance();
      ringtones = RingtoneHelper.getAllRingtones(this);
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

      screenHeight = displayMetrics.heightPixels;
      screenWidth = displayMetrics.widthPixels;
      startTime = System.currentTimeMillis();
      Animation mslideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_slide_down);
      Animation mslideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_slide_up);
      LinearLayout options_lay = findViewById(R.id.options_lay);
      titleText = findViewById(R.id.title_text);
      changeGalleryButton = findViewById(R.id.change_gal_img);
      textStickersButton = findViewById(R.id.text_stickers);
      stickerButton = findViewById(R.id.sticker_button);
      audioButton = findViewById(R.id.audio_button);
      saveButton = findViewById(R.id.save_select2);
      LinearLayout backButton = findViewById(R.id.back);
      galleryText = findViewById(R.id.gallery_text);
      textText = findViewById(R.id.text_text);
      audioText = findViewById(R.id.audio_text);
      stickerText = findViewById(R.id.sticker_text);
      Typeface myFont = Typeface.createFromAsset(getAssets(), "f2.ttf");
      titleText.setTypeface(myFont);
      galleryText.setTypeface(myFont);
      textText.setTypeface(myFont);
      audioText.setTypeface(myFont);
      stickerText.setTypeface(myFont);
      // BirthdayAnims.finalBitmap must already be set before this activity starts. It is stretched
      // to a screenWidth square, e.g. 1080 by 1080, and bg1 and squarePhoto are further bitmaps of
      // that same size built from it.
      scaledPhoto = Bitmap.createScaledBitmap(BirthdayAnims.finalBitmap, screenWidth, screenWidth, true);
      bg1 = Bitmap.createScaledBitmap(scaledPhoto, screenWidth, screenWidth, true);
      squarePhoto = Bitmap.createScaledBitmap(scaledPhoto, screenWidth, screenWidth, true);

      bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_loading);
      bitmap1 = Bitmap.createScaledBitmap(bitmap1, screenWidth / 4, screenWidth / 4, true);
      // Copies the first bundled ringtone and starts it looping. The boolean result is ignored, so
      // a failure only leaves the screen without music.
      createAudio(0);

      // Must come before execute(): Load_Images.onPreExecute uses textview_percentage and shows
      // progressDialog, and both are created here.
      loadDialogWithPercentage();
      new Load_Images().execute();
      // Stickers stay unlocked so that the user can move and edit them.
      stickerView = findViewById(R.id.sticker_view);
      stickerView.setLocked(false);
      stickerView.setEditInterface(new StickerView.EditInterface() {
         @Override
         public void onEdit(boolean start, Sticker sticker) {
            if (start) {
               if (stickerView.getStickerCount() != 0) {

                  if (sticker instanceof TextSticker) {
                  }
               }
            }
         }
      });

      frameView = findViewById(R.id.frame_view);

      File file = null;
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
         file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
      } else {
         file = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
      }

      // Read once here; nothing below this point changes it.
      pagerPosition = Constants.pager_postion;
      // All five buttons share onClick, which tells them apart by view id.
      saveButton.setOnClickListener(this);
      changeGalleryButton.setOnClickListener(this);
      stickerButton.setOnClickListener(this);
      textStickersButton.setOnClickListener(this);
      audioButton.setOnClickListener(this);
      ArrayList<String> myPath = new ArrayList<>();

      relativeLayout = findViewById(R.id.gallery_imagelay);
      // Gives the photo container the video's pixel size from MyApplication, centred in its
      // parent.
      RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
      parms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      relativeLayout.setLayoutParams(parms);

      mainfront = findViewById(R.id.mainfront);
      total_video_view = findViewById(R.id.total_video_view);
      // Created here because the emoji loop further down appends to it and there is no initialiser
      // at the declaration.
      emojiBitmaps = new ArrayList<>();

      cakePieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cake_piece);
      plateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_plate);
      // The plate is stretched to the full screen width and keeps its height. The cake piece
      // becomes two thirds of the width (720 at 1080) and also keeps its height.
      plateBitmap = Bitmap.createScaledBitmap(plateBitmap, screenWidth, plateBitmap.getHeight(), true);
      cakePieceBitmap = Bitmap.createScaledBitmap(cakePieceBitmap, (int) (screenWidth / 1.5f), cakePieceBitmap.getHeight(), true);
      candlesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candels);
      bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_s323);
      bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_dip_arrow);
      bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow2);
      bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_ballon);
      bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_heart_of_arrow);
      // The two heart images become squares of screenWidth / 1.5 (720 at 1080), bitmap4 a square
      // of screenWidth / 10 (108), and bitmap5 one of screenWidth * 0.05 * 4, i.e. a fifth of the
      // width (216). All four go to MaskView.
      bitmap2 = Bitmap.createScaledBitmap(bitmap2, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
      bitmap3 = Bitmap.createScaledBitmap(bitmap3, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
      bitmap4 = Bitmap.createScaledBitmap(bitmap4, (int) (screenWidth / 10f), (int) (screenWidth / 10f), true);
      bitmap5 = Bitmap.createScaledBitmap(bitmap5, (int) (screenWidth * 0.05f * 4), (int) (screenWidth * 0.05f * 4), true);
      gitar = BitmapFactory.decodeResource(getResources(), R.drawable.bd_geitar);
      stick = BitmapFactory.decodeResource(getResources(), R.drawable.bd_stick);
      // The guitar is scaled to half the screen width and the stick to a third (540 and 360 at
      // 1080). Both go to Gietar.
      gitar = Bitmap.createScaledBitmap(gitar, screenWidth / 2, screenWidth / 2, true);
      stick = Bitmap.createScaledBitmap(stick, screenWidth / 3, screenWidth / 3, true);

      dancingBitmaps = new ArrayList<>();
      // 900 by 469 at a width of 1080, since 1080 / 2.3 = 469.56 is truncated by the int cast.
      for (int dancinG : dancingIds) {
         Bitmap dancingBitmap = BitmapFactory.decodeResource(getResources(), dancinG);
         dancingBitmap = Bitmap.createScaledBitmap(dancingBitmap, (int) (screenWidth / 1.2f), (int) (screenWidth / 2.3f), true);
         dancingBitmaps.add(dancingBitmap);
      }

      flowerBitmaps = new ArrayList<>();
      for (int flower : flowerIds) {
         Bitmap dancingBitmap = BitmapFactory.decodeResource(getResources(), flower);
         dancingBitmap = Bitmap.createScaledBitmap(dancingBitmap, screenWidth / 6, screenWidth / 5, true);
         flowerBitmaps.add(dancingBitmap);
      }

      // Eleven ids. Each is scaled to a quarter-width square and appended to flowyBitmaps; the
      // flowerBitmap field is reused as the loop variable, so it ends up holding the last one.
      int[] flowyIds = {
              R.drawable.bd_flowy, R.drawable.bd_flowy1, R.drawable.bd_flowy2, R.drawable.bd_flowy3, R.drawable.flowy4,
              R.drawable.flowy5, R.drawable.flowy6, R.drawable.flowy7, R.drawable.flowy8, R.drawable.flowy9, R.drawable.flowy10
      };

      for (int dancingId : flowyIds) {
         flowerBitmap = BitmapFactory.decodeResource(getResources(), dancingId);
         flowerBitmap = Bitmap.createScaledBitmap(flowerBitmap, screenWidth / 4, screenWidth / 4, true);
         flowyBitmaps.add(flowerBitmap);
      }

      // Appends to the list made by the field initialiser; each letter becomes a 154-pixel square
      // at a width of 1080.
      for (int letter : bdayLetterIds) {
         Bitmap letterBitmap = BitmapFactory.decodeResource(getResources(), letter);
         letterBitmap = Bitmap.createScaledBitmap(letterBitmap, screenWidth / 7, screenWidth / 7, true);
         letterBitmaps.add(letterBitmap);
      }

      flowerEmojiBitmaps = new ArrayList<>();
      for (int flower : flowerEmojiIds) {
         Bitmap dancingBitmap = BitmapFactory.decodeResource(getResources(), flower);
         dancingBitmap = Bitmap.createScaledBitmap(dancingBitmap, screenWidth / 5, screenWidth / 5, true);
         flowerEmojiBitmaps.add(dancingBitmap);
      }
      musicNoteBitmaps = new ArrayList<>();
      // 216 by 372 at 1080, since 1080 / 2.9 = 372.4 is truncated.
      for (int flower : musicIds) {
         Bitmap dancingBitmap = BitmapFactory.decodeResource(getResources(), flower);
         dancingBitmap = Bitmap.createScaledBitmap(dancingBitmap, screenWidth / 5, (int) (screenWidth / 2.9f), true);
         musicNoteBitmaps.add(dancingBitmap);
      }
      balloon1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon1);
      // 154 by 276 at 1080. The same balloon bitmap is passed to PipView5, PipView3, Gietar,
      // BdayView and Balloons_Blast.
      balloon1Bitmap = Bitmap.createScaledBitmap(balloon1Bitmap, screenWidth / 7, (int) (screenWidth / 3.90f), true);

      cracker2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker2);
      cracker1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cracker1);
      // cracker1 keeps its decoded width and becomes half the screen tall. cracker2 then takes
      // cracker1's width, so both crackers match in width; cracker2 is screenWidth / 2.5 tall (432
      // at 1080).
      cracker1Bitmap = Bitmap.createScaledBitmap(cracker1Bitmap, cracker1Bitmap.getWidth(), screenWidth / 2, true);
      cracker2Bitmap = Bitmap.createScaledBitmap(cracker2Bitmap, cracker1Bitmap.getWidth(), (int) (screenWidth / 2.5f), true);
      arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_arrow);

      // Each of the 30 entries is a screenWidth / 5 square (216 at 1080), appended in emojiIds
      // order.
      for (int emoji : emojiIds) {
         Bitmap dancingBitmap = BitmapFactory.decodeResource(getResources(), emoji);
         dancingBitmap = Bitmap.createScaledBitmap(dancingBitmap, screenWidth / 5, screenWidth / 5, true);
         emojiBitmaps.add(dancingBitmap);
      }

      balloonPopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_balloon_pop);
      giftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_gift1);
      giftBitmap = Bitmap.createScaledBitmap(giftBitmap, screenWidth / 5, screenWidth / 5, true);

      cupcakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cup_cake);
      // The three theme backgrounds are all stretched to the same screenWidth square as the photo.
      cakeBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cakeback);
      cakeBackBitmap = Bitmap.createScaledBitmap(cakeBackBitmap, screenWidth, screenWidth, true);
      candlesBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_candles_back);
      candlesBackBitmap = Bitmap.createScaledBitmap(candlesBackBitmap, screenWidth, screenWidth, true);
      butterflyBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_butterflyback);
      butterflyBackBitmap = Bitmap.createScaledBitmap(butterflyBackBitmap, screenWidth, screenWidth, true);

      sunBitmaps = new ArrayList<>();
      for (int resId : sunIds) {
         Bitmap sunBitmap = BitmapFactory.decodeResource(getResources(), resId);
         sunBitmaps.add(sunBitmap);
      }

      blast1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast1);
      blast2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_blast2);

      textSwingBitmaps = new ArrayList<>();
      for (int resId : textSwingIds) {
         Bitmap swingBitmap = BitmapFactory.decodeResource(getResources(), resId);
         textSwingBitmaps.add(swingBitmap);
      }

      balloonBitmaps = new ArrayList<>();
      // Uses an index loop because entry 1 gets its own width: 1080 / 4.5 = 240, against 216 for
      // the other entries.
      for (int i = 0; i < balloonIds.length; i++) {
         Bitmap swingBitmap = BitmapFactory.decodeResource(getResources(), balloonIds[i]);
         if (i == 1)
            swingBitmap = Bitmap.createScaledBitmap(swingBitmap, (int) (screenWidth / 4.5f), swingBitmap.getHeight(), true);
         else
            swingBitmap = Bitmap.createScaledBitmap(swingBitmap, screenWidth / 5, swingBitmap.getHeight(), true);

         balloonBitmaps.add(swingBitmap);
      }

      // Appends to the list made at its declaration; only the width changes (1080 / 13 = 83).
      for (int celLetters : candleLetterIds) {
         Bitmap lettersBitmap;
         lettersBitmap = BitmapFactory.decodeResource(getResources(), celLetters);
         lettersBitmap = Bitmap.createScaledBitmap(lettersBitmap, screenWidth / 13, lettersBitmap.getHeight(), true);
         candleLetterBitmaps.add(lettersBitmap);
      }
      giftBitmaps = new ArrayList<>();
      for (int i = 0; i < giftIds.length; i++) {
         Bitmap swingBitmap = BitmapFactory.decodeResource(getResources(), giftIds[i]);
         if (i == 1)
            swingBitmap = Bitmap.createScaledBitmap(swingBitmap, (int) (screenWidth / 4.7f), screenWidth / 5, true);
         else
            swingBitmap = Bitmap.createScaledBitmap(swingBitmap, screenWidth / 5, screenWidth / 5, true);

         giftBitmaps.add(swingBitmap);
      }

      butterflyIds = new int[]{
              R.drawable.bd_bfl1, R.drawable.bd_bfl2, R.drawable.bd_bfl3, R.drawable.bd_bfl4,
              R.drawable.bd_bfl5, R.drawable.bd_bfl6, R.drawable.bd_bfl7, R.drawable.bd_bfl8
      };

      butterflyBitmaps = new ArrayList<>();

      // Each butterfly becomes a screenWidth / 10 square (108 at 1080) in butterflyBitmaps, which
      // goes to Text_Swing and Love_Butterfly.
      for (int butterfly : butterflyIds) {
         Bitmap lettersBitmap;
         lettersBitmap = BitmapFactory.decodeResource(getResources(), butterfly);
         lettersBitmap = Bitmap.createScaledBitmap(lettersBitmap, screenWidth / 10, screenWidth / 10, true);
         butterflyBitmaps.add(lettersBitmap);
      }

      // guitarBitmaps is filled through its field initialiser, which runs when the activity is
      // constructed, before onCreate.
      for (int guitar : guitarIds) {

         Bitmap guitarBitmap;

         guitarBitmap = BitmapFactory.decodeResource(getResources(), guitar);
         guitarBitmap = Bitmap.createScaledBitmap(guitarBitmap, screenWidth / 9, screenWidth / 9, true);

         guitarBitmaps.add(guitarBitmap);
      }
      // A tap on the video area calls disableall, the same step every toolbar action takes first.
      total_video_view.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            disableall();
         }
      });
   }

   @Override
   public void onClick(View view) {
      // Every branch except save calls disableall first, so the sticker view is put into its
      // disabled state before the action runs.
      switch (view.getId()) {
         case R.id.change_gal_img:
            disableall();
            // Asks for an image under request code 700. If starting the ACTION_PICK intent throws,
            // the same code is used with an ACTION_GET_CONTENT chooser, so onActivityResult
            // handles both routes the same way.
            try {
               startActivityForResult(
                       new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 700);
            } catch (Exception e) {
               Intent intentGallery = new Intent();
               intentGallery.setType("image/*");
               intentGallery.setAction(Intent.ACTION_GET_CONTENT);
               startActivityForResult(Intent.createChooser(intentGallery, "Select Picture"), 700);
            }
            break;
         case R.id.sticker_button:
            disableall();
            // The click codes 2, 3 and 4 tell passActivity which screen to open: stickers, text or
            // music.
            click = 2;
            displayInterstitial();

            break;
         case R.id.text_stickers:
            disableall();
            click = 3;
            displayInterstitial();

            break;
         case R.id.audio_button:
            disableall();
            click = 4;
            displayInterstitial();

            break;
         case R.id.save_select2:
            // The save itself runs in onAnimationEnd, after the button's bounce animation has
            // finished.
            Animation bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_bounce_anim);
            bounceAnim.setAnimationListener(new Animation.AnimationListener() {
               @Override
               public void onAnimationStart(Animation animation) {

               }

               @Override
               public void onAnimationEnd(Animation animation) {
                  disableall();
                  // Captures total_video_view as it is drawn at this moment. Each theme receives
                  // this bitmap as the frame it saves.
                  total_video_view.setDrawingCacheEnabled(true);
                  Bitmap draw_bitmap = Bitmap.createBitmap(total_video_view.getDrawingCache());
                  total_video_view.setDrawingCacheEnabled(false);
                  // Music playback stops before the theme view starts producing frames.
                  mediaPlayer.stop();
                  // Uses the same numbering as addPipView. Most cases pass the snapshot to the
                  // existing theme view with its save flag set. Cases 4, 10 and 11 instead clear
                  // mainfront and add a new view built with the flag true and the snapshot.
                  switch (pagerPosition + 1) {

                     case 1:
                        pipView4.setsavetrue(draw_bitmap, true);
                        break;

                     case 2:
                        pipView5.setsavetrue(draw_bitmap, true);
                        break;

                     case 3:
                        pipView3.setsavetrue(draw_bitmap, true);
                        break;

                     case 4:
                        mainfront.removeAllViews();
                        Love_Butterfly butterfly = new Love_Butterfly(MainActivity.this, screenWidth, scaledPhoto, scaledPhoto, butterflyBitmaps
                                , butterflyBackBitmap, true, draw_bitmap);
                        // relativeLayout is mainfront here once addPipView has run, so the new
                        // butterfly view replaces the one just cleared.
                        relativeLayout.addView(butterfly);
                        break;

                     case 5:
                        gietar.setsavetrue11(draw_bitmap, true);
                        break;

                     case 6:
                        bdayView.setsavetrue7(draw_bitmap, true);
                        break;

                     case 7:
                        candles_theme.setsavetrue8(draw_bitmap, true);
                        break;

                     case 8:
                        emoji_animation.setsavetrue3(draw_bitmap, true);
                        break;

                     case 9:
                        balloons_blast.setsavetrue2(draw_bitmap, true);
                        break;

                     case 10:
                        mainfront.removeAllViews();
                        maskView = new MaskView(MainActivity.this, bitmap1, bg1, screenWidth, bitmap2, bitmap3,
                                bitmap4, bitmap5, squarePhoto, true, draw_bitmap);
                        // Points relativeLayout and view1 at the new mask view, matching what
                        // addPipView does for this case.
                        relativeLayout = mainfront;
                        view1 = maskView;
                        relativeLayout.addView(maskView);
                        break;

                     case 11:
                        mainfront.removeAllViews();
                        Cake_Formation formation = new Cake_Formation(MainActivity.this, screenWidth, plateBitmap, cakePieceBitmap, candlesBitmap,
                                scaledPhoto, cakeBackBitmap, true, draw_bitmap);
                        relativeLayout.addView(formation);
                        break;

                     case 12:
                        cake_cracker.setsavetrue4(draw_bitmap, true);
                        break;

                     case 13:
                        dancing_bday.setsavetrue5(draw_bitmap, true);
                        break;

                     case 14:
                        textMasking.setsavetrue9(draw_bitmap, true);
                        break;

                     case 15:
                        text_swing.setsavetrue6(draw_bitmap, true);
                        break;

                     case 16:
                        flowerView.setsavetrue13(draw_bitmap, true);
                        break;

                     case 17:
                        fallingFlowersView.setsavetrue13(draw_bitmap, true);
                        break;
                  }
                  // Reuses the loading dialog. The rotating image and the "Creating Frames" text
                  // mark the save phase, and onframecapture(int) fills in the percentage.
                  progressDialog.show();
                  Animation rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_rotation);

                  if (loadingImage != null) {
                     loadingImage.startAnimation(rotateAnim);
                  }
                  rocket_text.setText("Creating Frames");
               }

               @Override
               public void onAnimationRepeat(Animation animation) {

               }
            });
            view.startAnimation(bounceAnim);
            break;
      }

   }

   public ImageView loadingImage;

   /**
    * Builds a non-cancelable dialog with no title and a transparent background from
    * bd_rocket_loading, and keeps its text, image and percentage views in fields. The asset load
    * and the save both use these views, so this must run before either of them.
    */
   private void loadDialogWithPercentage() {
      progressDialog = new Dialog(this);
      progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      if (progressDialog.getWindow() != null) {
         progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
      progressDialog.setContentView(R.layout.bd_rocket_loading);
      rocket_text = progressDialog.findViewById(R.id.rocket_text);
      loadingImage = progressDialog.findViewById(R.id.imageload);
      textview_percentage = progressDialog.findViewById(R.id.textview);
      progressDialog.setCancelable(false);
   }

   /**
    * Checks for null so it can be called before onCreate has found the sticker view.
    */
   public void disableall() {

      if (stickerView != null) {
         stickerView.setLocked(false);
         stickerView.disable();
      }
   }

   public int frame;

   /**
    * Returns a drawable id. Index 0 gives the id of bd_frame_none, and an index outside 0 to 10
    * throws ArrayIndexOutOfBoundsException.
    */
   public int getFrame() {
      return frameIds[frame];
   }

   /**
    * Index 0 clears the image with resource 0 instead of showing bd_frame_none; any other index,
    * e.g. 3, shows frameIds[3], which is f3.
    */
   public void setFrame(int frame) {
      this.frame = frame;
      if (this.frame == 0) {
         frameView.setImageResource(0);
      } else {
         frameView.setImageResource(frameIds[this.frame]);
      }
   }

   public int[] frameIds = {
           R.drawable.bd_frame_none, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7,
           R.drawable.f8, R.drawable.f9, R.drawable.f10};

   /**
    * Wraps the bitmap in a DrawableSticker, adds it under STICKER_SYMBOL, and leaves the view
    * unlocked so the new sticker can be moved.
    */
   public void getStickerView(Bitmap bmp) {
      stickerView.setLocked(false);
      stickerView.addSticker(new DrawableSticker(bmp), STICKER_SYMBOL);
      stickerView.setLocked(false);
   }

   /**
    * Makes sure the audio temp directory exists and deletes any old temp1.mp4. It then copies the
    * chosen ringtone asset there, registers the copy with the application as music data, and plays
    * it on a loop. Returns false if either the copy or the playback setup throws, and true once
    * playback has started.
    */
   private boolean createAudio(int track) {
      Constants.TEMP_DIRECTORY_AUDIO.mkdirs();

      File file2 = new File(Constants.TEMP_DIRECTORY_AUDIO, "temp1.mp4");
      if (file2.exists()) {
         Constants.deleteFile(file2);
      }

      // The asset path is the "ringtones/" prefix from ColorMatrixHelper followed by the
      // ringtone's file name. ringtones.get(track) throws before the try block when track is
      // outside the list.
      StringBuilder sb = ColorMatrixHelper.startPath("ringtones/");
      sb.append(ringtones.get(track).getAudioFilename());

      // try-with-resources closes both streams, on success and when a read or write fails.
      try (InputStream inputStream = getAssets().open(sb.toString());
           FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
         int length;
         byte[] buffer = new byte[1024];
         // read returns -1 at the end of the stream, which ends the loop; each pass writes only
         // the length bytes actually read into the 1024-byte buffer.
         while ((length = inputStream.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, length);
         }
         Log.d("file2.toString(): " + file2.toString(), "file2.toString(): " + file2.toString());

         // Gives the application the copied file's path, so it has music data for the bundled
         // track.
         application.createMusicData(file2.toString());

      } catch (Exception e) {
         return false;
      }
      Log.d("file2.to11: " + file2.toString(), "file2.to11" + file2.toString());

      try {
         // setDataSource needs a player in the idle state. That holds for the field's player when
         // onCreate calls here, since it was created with the activity.
         mediaPlayer.setDataSource(file2.toString());
         mediaPlayer.prepare();
         mediaPlayer.start();
         mediaPlayer.setLooping(true);

         audioadded = true;
      } catch (Exception e) {
         return false;
      }

      return true;
   }

   public int click;

   private void displayInterstitial() {
      passActivity();
   }

   /**
    * Maps click to a screen and request code: 2 opens Sticker_Selection (333), 3 opens
    * Text_Activity2 (304) and 4 opens the music list (101). Any other value starts nothing,
    * finishes the activity only when it is 901, and still applies the slide transition.
    */
   public void passActivity() {
      if (click == 2) {

         intent = new Intent(getApplicationContext(), Sticker_Selection.class);
         requestCode = 333;

      } else if (click == 3) {
         intent = new Intent(MainActivity.this, Text_Activity2.class);
         requestCode = 304;

      } else if (click == 4) {
         intent = new Intent(MainActivity.this, SDcard_music_list_activity2.class);
         requestCode = 101;

      } else {
         if (click == 901) {
            finish();
         }
         overridePendingTransition(R.anim.birthday_layout_left, R.anim.birthday_right_out);
         return;
      }
      startActivityForResult(intent, requestCode);
      overridePendingTransition(R.anim.birthday_layout_left, R.anim.birthday_right_out);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The music screen's reply reloads music whatever its resultCode is. restartMusic keeps the
      // current player when no music data is set.
      if (requestCode == 101) {
         restartMusic();
      }

      // resultCode is not checked here; a reply with a non-null intent sends its data URI on to
      // CropActivity, and a null intent is ignored.
      if (requestCode == 700) {
         if (data != null) {
            Uri selectedImageUri = data.getData();
            Intent intent = new Intent(MainActivity.this, CropActivity.class);
            intent.setData(selectedImageUri);
            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
         }
      }

      // The cropped image replaces the photo. It is rescaled to the screen square, the blurred
      // background is rebuilt with radius 25 as in doInBackground, and then the theme view is
      // rebuilt from the new bitmaps.
      if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {
         System.out.println("galleria....");
         BirthdayAnims.finalBitmap = CropActivity.croppedImage;
         scaledPhoto = Bitmap.createScaledBitmap(BirthdayAnims.finalBitmap, screenWidth, screenWidth, true);
         bg1 = Bitmap.createScaledBitmap(scaledPhoto, screenWidth, screenWidth, true);
         squarePhoto = Bitmap.createScaledBitmap(scaledPhoto, screenWidth, screenWidth, true);
         blurbitmap = Constants.fastblur(scaledPhoto, 25f, getApplicationContext());
         blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
         addPipView();
      }

      // Rebuilds the theme view and shows a short toast if that throws.
      if (requestCode == 561) {
         try {
            addPipView();
         } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
         }

      }
      // Builds a TextSticker from the static Text_Activity2.mainText. A gradient shader takes
      // precedence, and a shadow is copied only when there is no shader and the shadow radius is
      // non-zero.
      if (requestCode == 304) {
         if (data != null) {
            if (resultCode == RESULT_OK) {
               if (data.getExtras().getBoolean(Constants.textview, false)) {
                  TextSticker sticker = new TextSticker(MainActivity.this);
                  sticker.setText(Text_Activity2.mainText.getText().toString());
                  if (Text_Activity2.mainText.getPaint().getShader() != null) {
                     sticker.setLinearShader(Text_Activity2.mainText.getPaint().getShader());

                  } else {
                     if (Text_Activity2.mainText.getShadowRadius() != 0.0f) {
                        int shd = Text_Activity2.mainText.getShadowColor();

                        sticker.setShadowLayer(Text_Activity2.mainText.getShadowRadius(), Text_Activity2.mainText.getShadowDx(),
                                Text_Activity2.mainText.getShadowDy(), shd);

                     }
                  }
                  // Stroke width and colour, text colour and typeface are copied whichever style
                  // branch was taken above.
                  sticker.setStrokeWidth(Text_Activity2.mainText.getStrokeWidth());

                  sticker.setStrokeColor(Text_Activity2.mainText.getStrokeColor());
                  sticker.setTextColor(Text_Activity2.mainText.getColor());
                  sticker.setTypeface(Text_Activity2.mainText.getTypeface());
                  stickerView.setConstrained(true);

                  // The text view's alpha is applied to the whole sticker view, not only to the
                  // new sticker.
                  stickerView.setAlpha(Text_Activity2.mainText.getAlpha());
                  sticker.resizeText();
                  stickerView.addSticker(sticker, Constants.textview);
                  stickerView.setLocked(false);

               }

            }
         }

      }
      if (requestCode == 333 && resultCode == RESULT_OK) {
         // A missing "sticker_position" falls back to 0, the first entry of Resource_Class.stickerImageIds.
         getStickerView(BitmapFactory.decodeResource(getResources(), Resource_Class.stickerImageIds[data.getIntExtra("sticker_position", 0)]));

      }
   }

   @Override
   public void onBackPressed() {

      // Code 901 makes passActivity finish the activity with the slide transition.
      click = 901;
      displayInterstitial();
   }

   public ArrayList<Bitmap> guitarBitmaps = new ArrayList<>();

   @Override
   public void onResume() {
      super.onResume();
      // Resumes music after onPause paused it. It also resumes the old player when the music
      // screen returns no data.
      if (mediaPlayer != null) {
         if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
         }
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      if (mediaPlayer != null) {
         if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
         }
      }
   }

   @Override
   public void onDestroy() {
      // Releases the player before the activity tears down, so its native resources do not outlive
      // the activity.
      mediaPlayer.release();
      super.onDestroy();
   }

   /**
    * Runs from onActivityResult, which Android calls before onResume. If getMusicData returns
    * null, the old player stays paused here and onResume starts it again. Otherwise the old player
    * is released, and a new player replaces the field and plays the chosen track on a loop.
    */
   private void restartMusic() {
      application.isFromSdCardAudio = true;
      if (mediaPlayer != null) {
         if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
         }
      }
      MusicData musicData = application.getMusicData();
      if (musicData != null) {
         mediaPlayer.release();
         mediaPlayer = new MediaPlayer();

         try {
            mediaPlayer.setDataSource(musicData.track_data);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            audioadded = true;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public void onframecapture(int progress) {

      if (textview_percentage != null) {
         textview_percentage.setText(progress + "%");
      }

   }

   @Override
   public void onframecapture(File videoFile) {
      // Registers the finished file in the MediaStore video table with its title, the video/mp4
      // MIME type and its absolute path. It then clears the theme and hands over to the player
      // screen.
      if (!video_created) {
         ContentValues values = new ContentValues(3);
         values.put(MediaStore.Video.Media.TITLE, "qqqqqqqqqq");
         values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
         values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
         getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
         video_created = true;
         mainfront.removeAllViews();
         intent(videoFile);
      }
   }

   private void saveBitmaps(Bitmap bmp) {
      if (!save) {

         String root = Environment.getExternalStorageDirectory().toString();
         File myDir = new File(root + "/DJVideos/.Thumbs");
         myDir.mkdirs();
         String fname = "Image-" + startTime + ".jpg";
         File file2 = new File(myDir, fname);
         Log.i(TAG, "" + file2);
         if (file2.exists()) file2.delete();
         try {
            FileOutputStream out = new FileOutputStream(file2);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

         } catch (Exception e) {
            e.printStackTrace();
         }
         save = true;
      }
   }

   /**
    * Waits 1000 ms on a Handler tied to the calling thread's looper. It then stores the file,
    * opens VideoPlayActivity with the path in EXTRA_TEXT as a new task, resets
    * MyApplication.progress to 0 and finishes this activity.
    */
   private void intent(final File file1) {

      new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
            file = file1;
            Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
            startActivity(intent);
            MyApplication.progress = 0;
            MainActivity.this.finish();

         }
      }, 1000);
   }

   private void saveimage1(Bitmap draw_bitmap2) {

      String pathaa1 = FileUtil.getImageInput() + "/" + imageCounter + ".jpg";
      BitmapUtil.saveBitmapToLocal(pathaa1, draw_bitmap2);
      if (android.os.Build.VERSION.SDK_INT >= 27) {

         if (imageCounter == 150) {
            saveBitmaps(draw_bitmap2);

         }
      }
      imageCounter++;
   }

   public File file;

   /**
    * onPreExecute shows the dialog with the percentage hidden. doInBackground decodes the
    * confetti, mask, frame, rain, blur and sparkle bitmaps into fields. onPostExecute hides the
    * dialog, shows the percentage again for later frame progress and builds the theme's view.
    */
   public class Load_Images extends AsyncTask<Void, Void, Void> {

      @Override
      public void onPreExecute() {
         super.onPreExecute();
         // The percentage is hidden while the assets load, because this stage reports no progress.
         textview_percentage.setVisibility(View.INVISIBLE);
         progressDialog.show();
      }

      @Override
      protected Void doInBackground(Void... voids) {
         // Fresh lists on every run, so the bitmaps loaded here are not appended to earlier ones.
         confettiBitmaps = new ArrayList<>();
         ribbonBitmaps = new ArrayList<>();
         mugguBitmaps = new ArrayList<>();

         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_confetti_1, confettiBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_confetti_3, confettiBitmaps);
         // Three drawn shapes of 20 pixels (red circle, cyan square, green triangle) are mixed in
         // with the image confetti.
         confettiBitmaps.add(createCircleBitmap(0xFFEA1028, 20, new Paint()));
         confettiBitmaps.add(createSquareBitmap(0xFF59F2E8, 20, new Paint()));
         confettiBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 20, new Paint()));
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_pip_ribbon, confettiBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_pip_paper, confettiBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_pip_ribbon, confettiBitmaps);
         // The ribbon here is scaled to a fixed 90 by 90 pixels instead of a fraction of the
         // screen width, and is followed by a 25-pixel red circle.
         ribbonBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_ribbon), 90, 90, true));
         ribbonBitmaps.add(createCircleBitmap(0xFFEA1028, 25, new Paint()));
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_muggu1, mugguBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_muggu2, mugguBitmaps);

         mask3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_fog_mage);
         shapeframe3 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_hand);
         // The fog mask fills the photo's screenWidth square. The hand frame is screenWidth / 2.29
         // wide (471 at 1080) and a full screenWidth tall.
         mask3 = Bitmap.createScaledBitmap(mask3, screenWidth, screenWidth, true);
         shapeframe3 = Bitmap.createScaledBitmap(shapeframe3, (int) (screenWidth / 2.29f), screenWidth, true);
         mask5 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5_mask);
         mask5 = Bitmap.createScaledBitmap(mask5, (int) (screenWidth / 2.00f), (int) (screenWidth / 2.00f), true);
         mask5 = Bitmap.createScaledBitmap(mask5, (int) (screenWidth / 1.60f), (int) (screenWidth / 1.60f), true);
         mask6 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_mask1);
         // mask6 and shapeframe6 are both scaled to screenWidth / 1.6, 675 at 1080, so the two
         // have the same size. Both go to PipView5.
         mask6 = Bitmap.createScaledBitmap(mask6, (int) (screenWidth / 1.60f), (int) (screenWidth / 1.60f), true);
         shapeframe6 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_pip_frame1);
         shapeframe6 = Bitmap.createScaledBitmap(shapeframe6, (int) (screenWidth / 1.60f), (int) (screenWidth / 1.60f), true);

         // rain drops
         for (int rainId : rainimages) {
            Bitmap rainBitmap = BitmapFactory.decodeResource(getResources(), rainId);
            // Appends to the list made at its declaration; the rain images keep their decoded
            // size.
            rainBitmaps.add(rainBitmap);
         }
         shapeframe5 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape5);
         shapeframe5 = Bitmap.createScaledBitmap(shapeframe5, (int) (screenWidth / 2.00f), (int) (screenWidth / 2.00f), true);
         shapeframe5 = Bitmap.createScaledBitmap(shapeframe5, (int) (screenWidth / 1.60f), (int) (screenWidth / 1.60f), true);
         // Blurs scaledPhoto, which onCreate set before execute(), with radius 25, then stretches
         // the result back to a screenWidth square for use as a theme background.
         blurbitmap = Constants.fastblur(scaledPhoto, 25f, getApplicationContext());
         blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
         mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3_mask);
         shapeframe4 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_shape3);
         // The shape-3 mask and frame share one size, screenWidth / 2 by screenWidth / 1.15 (540
         // by 939 at 1080). Both go to PipView4.
         mask4 = Bitmap.createScaledBitmap(mask4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
         shapeframe4 = Bitmap.createScaledBitmap(shapeframe4, screenWidth / 2, (int) (screenWidth / 1.15f), true);

         snow = BitmapFactory.decodeResource(getResources(), R.drawable.bd_snow);

         // 1080 / 4.80 = 225, so the snow image is a 225-pixel square at that width.
         snow = Bitmap.createScaledBitmap(snow, (int) (screenWidth / 4.80), (int) (screenWidth / 4.80), true);
         sparkleBitmaps = new ArrayList<>();
         leafBitmaps = new ArrayList<>();
         musicIconBitmaps = new ArrayList<>();

         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_confetti_1, sparkleBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_confetti_2, sparkleBitmaps);
         // The sparkle shapes are 15 pixels, smaller than the 20-pixel confetti shapes. The same
         // list is given to PipView3, Emoji_Animation, Dancing_Bday and Text_Masking.
         sparkleBitmaps.add(createCircleBitmap(0xFFEA1028, 15, new Paint()));
         sparkleBitmaps.add(createSquareBitmap(0xFF59F2E8, 15, new Paint()));
         sparkleBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 15, new Paint()));
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_confetti_4, sparkleBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_confetti_3, sparkleBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_confetti_5, sparkleBitmaps);

         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_leaf1, leafBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_leaf3, leafBitmaps);
         // The leaf list mixes leaf images with the same three 15-pixel shapes and goes to the
         // Flower theme.
         leafBitmaps.add(createCircleBitmap(0xFFEA1028, 15, new Paint()));
         leafBitmaps.add(createSquareBitmap(0xFF59F2E8, 15, new Paint()));
         leafBitmaps.add(createTriangleBitmap(0xFF8ACC0E, 15, new Paint()));
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_leaf3, leafBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_leaf2, leafBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_leaf1, leafBitmaps);

         // Five entries, with bd_music3 loaded twice. The list goes to Gietar as musicIconBitmaps.
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_music1, musicIconBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_music2, musicIconBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_music3, musicIconBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_music4, musicIconBitmaps);
         ColorMatrixHelper.addBitmapResource(MainActivity.this, R.drawable.bd_music3, musicIconBitmaps);

         return null;
      }

      @Override
      public void onPostExecute(Void aVoid) {
         // Runs on the main thread after doInBackground has returned, so every field addPipView
         // reads is set by this point.
         super.onPostExecute(aVoid);
         if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
         }
         // The percentage is shown again, so the same dialog can display save progress later.
         textview_percentage.setVisibility(View.VISIBLE);
         addPipView();
      }
   }

   /**
    * Empties mainfront, then builds the view for pagerPosition + 1 from the current bitmap fields.
    * Views that take a save flag get false with a null snapshot, and the new view is added to
    * mainfront. For an unmatched position it returns before addView, so mainfront stays empty.
    */
   private void addPipView() {
      mainfront.removeAllViews();
      // Same one-based numbering as the save switch, e.g. pagerPosition 4 builds Gietar in case 5.
      int position = pagerPosition + 1;
      switch (position) {
         case 2:
            // PipView5 also gets the screen height and the rangoli (muggu) list loaded in
            // doInBackground; its sixth argument is null.
            pipView5 = new PipView5(MainActivity.this, screenWidth, scaledPhoto, blurbitmap, mask6, shapeframe6, null, balloon1Bitmap,
                    letterBitmaps, false, mugguBitmaps, screenHeight);
            relativeLayout = mainfront;
            view1 = pipView5;
            break;
         case 3:
            pipView3 = new PipView3(MainActivity.this, screenWidth, scaledPhoto, blurbitmap, mask3, shapeframe3, rainBitmaps, balloon1Bitmap,
                    false, sparkleBitmaps);
            relativeLayout = mainfront;
            view1 = pipView3;
            break;
         case 4:
            love_butterfly = new Love_Butterfly(MainActivity.this, screenWidth, scaledPhoto, scaledPhoto, butterflyBitmaps
                    , butterflyBackBitmap, false, null);
            relativeLayout = mainfront;
            view1 = love_butterfly;
            break;

         case 1:
            pipView4 = new PipView4(MainActivity.this, screenWidth, scaledPhoto, blurbitmap, mask4, shapeframe4, snow, null, confettiBitmaps,
                    false);
            relativeLayout = mainfront;
            view1 = pipView4;
            break;
         case 5:
            gietar = new Gietar(this, screenHeight, screenWidth, scaledPhoto, gitar, stick, guitarBitmaps, musicIconBitmaps,
                    balloon1Bitmap, musicNoteBitmaps);
            relativeLayout = mainfront;
            view1 = gietar;
            break;

         case 6:

            bdayView = new BdayView(this, letterBitmaps, screenWidth, screenHeight, scaledPhoto, balloon1Bitmap);
            relativeLayout = mainfront;
            view1 = bdayView;
            break;
         case 7:
            candles_theme = new Candles_Theme(MainActivity.this, candleLetterBitmaps, scaledPhoto, screenWidth, candlesBackBitmap);
            relativeLayout = mainfront;
            view1 = candles_theme;
            break;
         case 8:
            emoji_animation = new Emoji_Animation(MainActivity.this, screenWidth, scaledPhoto, emojiBitmaps, sparkleBitmaps);
            relativeLayout = mainfront;
            view1 = emoji_animation;
            break;
         case 9:
            balloons_blast = new Balloons_Blast(MainActivity.this, scaledPhoto, balloon1Bitmap, screenWidth, balloonPopBitmap);
            relativeLayout = mainfront;
            view1 = balloons_blast;
            break;

         case 10:
            maskView = new MaskView(MainActivity.this, bitmap1, bg1, screenWidth, bitmap2, bitmap3,
                    bitmap4, bitmap5, squarePhoto, false, null);
            relativeLayout = mainfront;
            view1 = maskView;
            break;

         case 11:
            cake_formation = new Cake_Formation(MainActivity.this, screenWidth, plateBitmap, cakePieceBitmap, candlesBitmap, scaledPhoto,
                    cakeBackBitmap, false, null);
            relativeLayout = mainfront;
            view1 = cake_formation;
            break;

         case 12:
            cake_cracker = new Cake_Cracker(MainActivity.this, scaledPhoto, cupcakeBitmap, cracker1Bitmap, cracker2Bitmap, blast1Bitmap,
                    blast2Bitmap, screenWidth);
            relativeLayout = mainfront;
            view1 = cake_cracker;
            break;

         case 13:
            dancing_bday = new Dancing_Bday(MainActivity.this, screenWidth, scaledPhoto, dancingBitmaps, sparkleBitmaps);
            relativeLayout = mainfront;
            view1 = dancing_bday;
            break;

         case 14:
            // This case and the next decode one extra resource each time they run, instead of
            // reading a field.
            textMasking = new Text_Masking(MainActivity.this, scaledPhoto, BitmapFactory.decodeResource(getResources(),
                    R.drawable.bd_shader_img), screenWidth, sparkleBitmaps);
            relativeLayout = mainfront;
            view1 = textMasking;
            break;

         case 15:
            text_swing = new Text_Swing(MainActivity.this, scaledPhoto, textSwingBitmaps, screenWidth,
                    BitmapFactory.decodeResource(getResources(), R.drawable.bd_bird), sunBitmaps, butterflyBitmaps);
            relativeLayout = mainfront;
            view1 = text_swing;
            break;

         case 16:
            flowerView = new Flower(MainActivity.this, screenWidth, scaledPhoto, flowerEmojiBitmaps, leafBitmaps);
            relativeLayout = mainfront;
            view1 = flowerView;
            break;

         case 17:
            fallingFlowersView = new FallingFlowers(MainActivity.this, scaledPhoto, screenWidth, flowyBitmaps, flowerBitmaps);
            relativeLayout = mainfront;
            view1 = fallingFlowersView;
            break;

         default:
            return;
      }
      // Each building case has already pointed relativeLayout at mainfront, so the view is always
      // added to mainfront.
      relativeLayout.addView(view1);
   }

   /**
    * Fills the whole sizePixels square with squareColor through a closed four-corner path, e.g. a
    * 20 by 20 cyan tile. The colour is set on the caller's Paint, so that object is changed.
    */
   public Bitmap createSquareBitmap(int squareColor, int sizePixels, Paint paint) {
      Bitmap outputBitmap = Bitmap.createBitmap(sizePixels, sizePixels, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(outputBitmap);
      paint.setColor(squareColor);

      Path trianglePath = new Path();
      trianglePath.moveTo(0, 0);
      trianglePath.lineTo(sizePixels, 0);
      trianglePath.lineTo(sizePixels, sizePixels);
      trianglePath.lineTo(0, sizePixels);
      trianglePath.close();
      canvas.drawPath(trianglePath, paint);

      return outputBitmap;
   }

   /**
    * side1 = tan(15 degrees) * size. For 20 pixels that is about 0.268 * 20 = 5.36, giving the
    * corners (0,0), (20,5.36) and (5.36,20): a narrow triangle that is mirrored across the
    * bitmap's diagonal.
    */
   public Bitmap createTriangleBitmap(int triangleColor, int sizePixels, Paint paint) {
      Bitmap outputBitmap = Bitmap.createBitmap(sizePixels, sizePixels, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(outputBitmap);

      paint.setColor(triangleColor);
      double angle = 15;
      float side1 = (float) Math.tan(Math.toRadians(angle)) * sizePixels;

      Path trianglePath = new Path();
      trianglePath.moveTo(0, 0);
      trianglePath.lineTo(sizePixels, side1);
      trianglePath.lineTo(side1, sizePixels);
      trianglePath.close();
      canvas.drawPath(trianglePath, paint);

      return outputBitmap;
   }

   /**
    * Draws a circle centred in the square with radius half its side, so a 20-pixel bitmap gets
    * centre (10,10) and radius 10. It touches all four edges and leaves the corners transparent.
    */
   public Bitmap createCircleBitmap(int ballColor, int ballSizePixels, Paint paint) {
      // Create an empty bitmap the size of a circle - create the canvas and initiate the paint object
      Bitmap outputBitmap = Bitmap.createBitmap(ballSizePixels, ballSizePixels, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(outputBitmap);

      // paint a circle onto our bitmap canvas. Set the paint to the color specified
      paint.setColor(ballColor);
      canvas.drawCircle(ballSizePixels / 2f, ballSizePixels / 2f, ballSizePixels / 2f, paint);

      return outputBitmap;
   }
}
