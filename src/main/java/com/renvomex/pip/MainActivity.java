/*
 * Builds a picture-in-picture editing screen around the photo in PipAnims.finalBitmap, which is
 * scaled to a screen-width square and blurred. A background task (Load_Images2) decodes the
 * overlay bitmaps for the template chosen by the intent extra "position", and addPipView then puts
 * the matching PipView into mainfront. passActivity opens the sticker, text and music pickers, and
 * onActivityResult applies what they return. Saving snapshots total_video_view into frontbitmap
 * and hands it to the active PipView through saveViews; progress returns through the
 * onframecapture callbacks, which register the finished video and open VideoPlayActivity. The
 * bitmap fields are written on the background thread and read on the UI thread only after
 * onPostExecute.
 */
package com.renvomex.pip;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import com.renvomex.birthday.Util.BitmapUtil;
import com.renvomex.birthday.Util.FileUtil;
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
 * Also acts as the callback target (Interfaceclass, ErrorInViewPip) that the PipView classes
 * report frame progress, the finished file and errors to.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Interfaceclass, ErrorInViewPip {

private static final String TAG = "Hello";
/**
 * Used both to launch CropActivity from the gallery result (700) and to recognise its result in
 * onActivityResult.
 */
public int REQUEST_CODE_CROP_IMAGE = 201;
public RelativeLayout total_video_view;
/**
 * Guards onframecapture(File) so the MediaStore insert and the jump to the player happen once,
 * even if the callback fires again.
 */
public boolean video_created;
/**
 * Tag passed with every DrawableSticker added by getStickerView; text stickers use
 * Constants.textview instead.
 */
public String STICKER_SYMBOL = "stickerSymbol";
/**
 * Loaded in onCreate before createAudio(0) reads index 0, so at least one entry is expected.
 */
public List<Ringtone> ringtones;
public Bitmap diamond_mask;
public Bitmap bubble;
/**
 * The three balloon frames are scaled to the same square as ballon_mask, and maskpip combines each
 * one with ballon_image into ballon_final_image, ballon_final_image2 and ballon_final_image3.
 */
public Bitmap ballon_frame;
public Bitmap ballon_frame2;
public Bitmap ballon_frame3;
public Bitmap ballon_mask;
public Bitmap ballon_image;
public Bitmap ballon_final_image;
public Bitmap ballon_final_image2;
public Bitmap ballon_final_image3;
/**
 * Decoded unscaled in initializeViews case 4, together with pip5_lovefall, and passed to PipView5.
 */
public Bitmap petal2;
public Bitmap petal3;
public Bitmap pip5_frame;
public Bitmap pip5_lovefall;
/**
 * The tea cup frame and mask are scaled to a screenWidth square, and maskTea composites
 * tea_cup_image through them into tea_final_image.
 */
public Bitmap tea_cup_frame;
public Bitmap tea_cup_mask;
public Bitmap tea_cup_image;
public Bitmap tea_final_image;
public Bitmap pip5_mask;
public Bitmap pip5_image;
public Bitmap pip5_final_image;
public File file;
/**
 * Indexed by frame; setFrame treats index 0 as no frame and shows resource 0 instead of this
 * array's first entry.
 */
int[] frameResourceIds = {R.drawable.bd_frame_none, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f1, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f1, R.drawable.f1};
    /**
     * File-name counter for saveimage1, so frames are written as 0.jpg, 1.jpg and so on; at 150 on
     * API 27+ a thumbnail is also written.
     */
    int savedFrameCount = 0;
    /**
     * Zero-based template index from the intent. addPipView switches on it directly (0..4), while
     * initializeViews and saveViews switch on position + 1.
     */
    int position;
    LinearLayout backLayout;
    Bitmap photoBitmap;
    RelativeLayout relativeLayout;
    CardView saveCard;
    /**
     * Taken once in onCreate and used as the unique part of the thumbnail file name in
     * saveBitmaps.
     */
    long startTimeMillis;
    int screenHeight;
    public Bitmap background2Bitmap;
    public Bitmap mask2;
    ImageView loadingImage;
    ImageView frameView;
    public Bitmap snow;
    public boolean audioadded;
    StickerView stickerView;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    Animation slideDownAnimation;
    Animation slideUpAnimation;
    LinearLayout optionsLayout;
    TextView titleText;
    /**
     * Filled in initializeViews case 6 with one screen/5 square per id in diamondFallIds.
     */
    ArrayList<Bitmap> fallBitmaps = new ArrayList();
    int[] diamondFrameIds = new int[]{R.drawable.diamond_frame, R.drawable.diamond_frame2, R.drawable.diamond_frame3};
    int[] diamondFallIds = new int[]{R.drawable.diamondfall1, R.drawable.diamondfall2, R.drawable.diamondfall3};
    ArrayList<Bitmap> diamondFrames = new ArrayList();
    ArrayList<Bitmap> pip2Frames = new ArrayList();
    public Bitmap pip2_mask;
    public Bitmap pip2_frame;
    /**
     * Another screen-width square copy of photoBitmap, rebuilt on every crop.
     */
    private Bitmap scaledBitmap;
    private MyApplication application;
    private Bitmap backgroundBitmap;
    /**
     * Set after the first thumbnail write so saveBitmaps writes at most one file per activity
     * instance.
     */
    private boolean save;
    private PipView pipView;
    private PipView2 pipView2;
    private PipView3 pipView3;
    private PipView4 pipView4;
    private PipView5 pipView5;
    private PipView6 pipView6;
    private PipView7 pipView7;
    /**
     * Read from the launching intent's "ratio" extra and forwarded unchanged to CropActivity.
     */
    private boolean ratio_chnage;
    private Bitmap blurbitmap;
    /**
     * Created with the field; restartMusic replaces it with a new instance when a track is picked.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    private int frame;
    LinearLayout galleryButton;
    LinearLayout audioButton;
    private Bitmap background4Bitmap;
    public Bitmap mask4;
    public Bitmap mask5;
    /**
     * Snapshot of total_video_view (photo, stickers and text) taken when saving; saveViews passes
     * it to the active PipView.
     */
    public Bitmap frontbitmap;
    public Bitmap shapeframe2;
    public Bitmap shapeframe4;
    public Bitmap shapeframe4_2;
    public Bitmap shapeframe5;
    public Dialog progressDialog;
    /**
     * The PipView instance last built by addPipView.
     */
    View view;
    /**
     * Selects the action in passActivity: 2 sticker picker, 3 text editor, 4 music list, 901
     * finish.
     */
    private int click;
    private RelativeLayout mainfront;
    private TextView rocket_text;
    private TextView textview_percentage;
    LinearLayout textStickersButton;
    LinearLayout stickerButton;
    TextView galleryText;
    TextView textText;
    TextView audioText;
    TextView stickerText;
    int screenWidth;
    /**
     * Static, so every call of getDurationOfSound writes the same field; the value returned is
     * whatever it holds when the call ends.
     */
    private static int soundDurationMs;

    /**
     * Rebuilds the template view for the current position from the prepared bitmaps; it runs after
     * Load_Images2 finishes and again after each crop or a 561 result.
     */
    public void addPipView() {
        // Clears the previous template view so the new one replaces it rather than stacking on
        // top.
        mainfront.removeAllViews();
        try {
            switch (position) {
                case 0:
                    // PipView uses mask4, shapeframe4 and shapeframe4_2, which are decoded only in
                    // initializeViews case 1 (position 0).
                    pipView = new PipView(this, screenWidth, photoBitmap, blurbitmap, mask4, shapeframe4, snow, null, shapeframe4_2);
                    relativeLayout = mainfront;
                    view = pipView;
                    break;
                case 1:
                    pipView3 = new PipView3(this, screenWidth, photoBitmap, blurbitmap, mask5, shapeframe5, snow);
                    relativeLayout = mainfront;
                    view = pipView3;
                    break;

                case 2:
                    pipView4 = new PipView4(this, photoBitmap, blurbitmap, ballon_final_image, ballon_final_image2, ballon_final_image3, screenWidth);
                    relativeLayout = mainfront;
                    view = pipView4;
                    break;
                case 3:
                    System.out.println("csdkhds       " + ballon_final_image);
                    pipView5 = new PipView5(this, photoBitmap, blurbitmap, pip5_final_image, screenWidth, pip5_lovefall, petal2, petal3);
                    relativeLayout = mainfront;
                    view = pipView5;
                    break;
                case 4:
                    pipView6 = new PipView6(this, screenWidth, photoBitmap, blurbitmap, tea_final_image, bubble);
                    relativeLayout = mainfront;
                    view = pipView6;
                    break;

                // For a position outside 0..4, view and relativeLayout keep their earlier values;
                // on the first call relativeLayout is still null, so addView throws and the catch
                // finishes the activity.
                default:
            }
            relativeLayout.addView(view);

            System.out.println("bcdhbcds     childCount     22222222   " + mainfront.getChildCount());
            // After removeAllViews only the new child should remain; if more than one is present,
            // the oldest at index 0 is removed.
            if (mainfront.getChildCount() > 1) {
                System.out.println("bcdhbcds     removing");
                mainfront.removeViewAt(0);
            }
            System.out.println("vcjhcvsd    progressDialog ");
        } catch (Exception e) {
            finish();
            System.out.println("bsdbsdkbkcsd   ");
        }

    }

    /**
     * Copies the bundled ringtone at index pos from assets/ringtones/ to temp1.mp4, registers it
     * as the current music through MyApplication, and plays it on a loop. Returns false if
     * anything in the copy or playback throws.
     */
    private boolean createAudio(int pos) {
        Constants.TEMP_DIRECTORY_AUDIO.mkdirs();
        File temp1 = new File(Constants.TEMP_DIRECTORY_AUDIO, "temp1.mp4");
        // Removes a copy left by an earlier run before the new bytes are written.
        if (temp1.exists()) {
            Constants.deleteFile(temp1);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ringtones/");
        sb.append(ringtones.get(pos).getAudioFilename());
        try {
            InputStream fis = getAssets().open(sb.toString());
            FileOutputStream output = new FileOutputStream(temp1);
            byte[] buffer = new byte[1024];
            while (true) {
                int size = fis.read(buffer);
                // InputStream.read returns -1 at end of stream, so a size of 0 or less ends the
                // 1024-byte copy loop.
                if (size <= 0) {
                    break;
                }
                output.write(buffer, 0, size);
            }
            // Registers the copied file as the app-wide MusicData, which the save path later reads
            // as trackpath.
            MyApplication.getInstance().createMusicData(temp1.toString());
            mediaPlayer.setDataSource(temp1.toString());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            audioadded = true;

        } catch (Exception exception) {
            return false;
        }

        return true;
    }

    /**
     * Get the duration of the sound.
     *
     * @param context     The current context.
     * @param audioSource The audio source (may be resource id, file, or file path).
     */
    public static long getDurationOfSound(Context context, Object audioSource) {
        // Branches on the exact runtime class: an Integer is a raw resource id read through a file
        // descriptor, a String is a path, and a File is opened by its absolute path. Any other
        // type sets no data source, so prepare throws and the result is 0, as with a null source.
        // The duration is in milliseconds, so a 3-minute track gives 180000.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            Class c = audioSource.getClass();
            if (c.equals(Integer.class)) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd((Integer) audioSource);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();

            } else if (c.equals(String.class)) {
                mediaPlayer.setDataSource((String) audioSource);

            } else if (c == File.class) {
                mediaPlayer.setDataSource(((File) audioSource).getAbsolutePath());

            }
            mediaPlayer.prepare();
            // getDuration is read only after prepare succeeds; the player is released on every
            // path.
            soundDurationMs = mediaPlayer.getDuration();
            mediaPlayer.release();


        } catch (Exception e) {
            mediaPlayer.release();
            soundDurationMs = 0;

        } catch (Throwable e) {
            mediaPlayer.release();
        }

        return soundDurationMs;
    }

    /**
     * Waits one second and then opens the player for the finished video; the Handler is bound to
     * the calling thread's looper.
     */
    private void intent(final File path) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                file = path;
                Intent i = new Intent(MainActivity.this, VideoPlayActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // VideoPlayActivity receives the video path as EXTRA_TEXT.
                i.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
                MainActivity.this.startActivity(i);
                // Resets the shared progress counter before this screen closes, so the next render
                // starts from zero.
                MyApplication.progress = 0;
                finish();
            }
        }, 1000);

    }

    /**
     * Builds the progress dialog without showing it. rocket_text and textview_percentage are set
     * here, and saveViews calls rocket_text.setText without a null check, so this must run first.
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
        // Not cancellable, so the user cannot dismiss it while frames are being rendered.
        progressDialog.setCancelable(false);
    }

    /**
     * Draws tea_cup_image, keeps only the pixels where tea_cup_mask is opaque (DST_IN), then draws
     * the frame on top unmasked. The offset comes from screenWidth, not from the width argument.
     * With screenWidth 1080 the 540x540 image lands at (432, 540) and its lower edge reaches
     * exactly 1080.
     */
    public Bitmap maskTea(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);

        mCanvas.drawBitmap(tea_cup_image, screenWidth * 2 / 5f, (screenWidth / 2.0f), mPaint);
        // DST_IN keeps the existing image only where the mask has alpha; the mode is then cleared
        // so the frame is drawn normally.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(tea_cup_mask, 0, 0, mPaint);
        mPaint.setXfermode(null);
        mCanvas.drawBitmap(tea_cup_frame, 0, 0, null);
        return bitmap;
    }

    /**
     * Same masking as maskTea, but the photo is drawn at the origin. ballon_image is 9/8 as tall
     * as the square canvas, so its lower part is cut off. With screenWidth 1080, size is 432, the
     * image is 432x486 and the bottom 54 rows fall outside.
     */
    public Bitmap maskpip(Bitmap overlay, int width, int height) {
        System.out.println("ghfgjdf  222222  " + width + "-----" + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);

        mCanvas.drawBitmap(ballon_image, 0, 0, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(ballon_mask, 0, 0, mPaint);
        mPaint.setXfermode(null);
        // The overlay is drawn last with a null paint, so it sits above the masked photo and is
        // not clipped by the mask.
        mCanvas.drawBitmap(overlay, 0, 0, null);
        return bitmap;
    }

    /**
     * Masks pip5_image with pip5_mask and draws pip5_frame on top. The photo is offset by fixed
     * fractions of the canvas size. With screenWidth 1080 the canvas is 720x888, the photo is
     * 565x565, and it is drawn at about (42.4, 23.3).
     */
    public Bitmap maskpip5(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);

        mCanvas.drawBitmap(pip5_image, width * 0.058881257f, height * 0.026232114f, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(pip5_mask, 0, 0, mPaint);
        mPaint.setXfermode(null);
        mCanvas.drawBitmap(pip5_frame, 0, 0, null);
        return bitmap;
    }


    /**
     * Starts the screen chosen by click, or finishes on 901. The custom transition is applied in
     * every case, including on exit.
     */
    public void passActivity() {
        Intent intent = null;
        int requestcode = 0;
        switch (click) {
            case 2:
                intent = new Intent(MainActivity.this.getApplicationContext(), Sticker_Selection.class);
                requestcode = 333;
                break;
            case 3:
                intent = new Intent(this, Text_Activity2.class);
                requestcode = 304;
                break;
            case 4:
                intent = new Intent(this, SDcard_music_list_activity2.class);
                requestcode = 101;
                break;
            case 901:
                finish();
                break;
        }
        // For 901 the intent stays null, so starting an activity is skipped.
        if (click != 901) {
            startActivityForResult(intent, requestcode);
        }
        this.overridePendingTransition(R.anim.birthday_layout_left,
                R.anim.birthday_right_out);

    }


    /**
     * Releases the template-specific bitmaps. It switches on position as given (not position + 1):
     * 0 balloon-free shape3 set, 1 pip2 set, 3 balloon set, 4 pip5 set, 5 tea cup set, 6 diamond
     * set; other values release nothing here.
     */
    private void recycleBitmaps(Integer position) {
        switch (position) {
            case 0:
                recyBitmap(mask4);
                recyBitmap(shapeframe4);
                break;
            case 1:
                recycleList(pip2Frames);
                recyBitmap(pip2_frame);
                recyBitmap(pip2_mask);
                recyBitmap(background2Bitmap);
                break;
            case 3:
                recyBitmap(ballon_frame);
                recyBitmap(ballon_frame2);
                recyBitmap(ballon_frame3);
                recyBitmap(ballon_image);
                recyBitmap(ballon_mask);
                break;
            case 4:
                recyBitmap(pip5_frame);
                recyBitmap(pip5_image);
                recyBitmap(pip5_mask);
                break;
            case 5:
                recyBitmap(tea_cup_frame);
                recyBitmap(tea_cup_mask);
                break;
            case 6:
                recyBitmap(diamond_mask);
                recycleList(diamondFrames);
                break;


        }
    }


    /**
     * Called whenever the music list returns (request 101), whatever the result code. It pauses
     * the current player and starts a new looping one on the track stored in the application's
     * MusicData.
     */
    private void restartMusic() {
        // Marks the current music as coming from the device rather than from the bundled
        // ringtones.
        application.isFromSdCardAudio = true;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

        }
        MusicData data = application.getMusicData();
        if (data != null) {

            try {
                // A new instance is used because the old one already holds a data source.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(data.track_data);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                audioadded = true;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes a JPEG thumbnail at quality 90 into a hidden .Thumbs folder on external storage,
     * named after startTimeMillis. The save flag limits this to one write per activity.
     */
    private void saveBitmaps(Bitmap bitmap) {
        if (!save) {
            String paths1 = Environment.getExternalStorageDirectory().toString();
            File dx = new File(paths1 + "/RenvoMex/.Thumbs");
            dx.mkdirs();

            File fx = new File(dx, "Image-" + startTimeMillis + ".jpg");
            Log.i("Hello", String.valueOf(fx));
            // An existing file with the same name is deleted before writing.
            if (fx.exists()) {
                fx.delete();
            }

            try {
                FileOutputStream out = new FileOutputStream(fx);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            save = true;
        }


    }

    /**
     * Starts rendering by giving frontbitmap to the PipView for the current template (position + 1
     * maps 1..5 to the five views built in addPipView), then shows the dialog and spins the
     * loading image. The matching view must already exist, or the call on the null field throws.
     */
    public void saveViews() {
        switch (position + 1) {
            case 1:
                pipView.setsavetrue(frontbitmap, true);

                break;
            case 2:

                pipView3.setsavetrue(frontbitmap, true);

                break;
            case 3:
                pipView4.setsavetrue(frontbitmap, true);

                break;

            case 4:
                pipView5.setsavetrue(frontbitmap, true);
                break;
            case 5:
                pipView6.setsavetrue(frontbitmap, true);
                break;
            default:
                break;
        }
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        Animation start_rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_rotation);

        if (loadingImage != null) {
            loadingImage.startAnimation(start_rotation);
        }
        rocket_text.setText("Creating Frames");

    }


    /**
     * Saves one rendered frame as <savedFrameCount>.jpg in the FileUtil image directory. On API 27
     * and above, frame 150 is also written as the thumbnail through saveBitmaps.
     */
    private void saveimage1(Bitmap bitmap) {
        BitmapUtil.saveBitmapToLocal(FileUtil.getImageInput() + "/" + this.savedFrameCount + ".jpg", bitmap);
        if (Build.VERSION.SDK_INT >= 27 && savedFrameCount == 150) {
            saveBitmaps(bitmap);
        }
        this.savedFrameCount++;
    }

    /**
     * Shows the progress dialog on the UI thread before the task runs, and calls saveViews on the
     * UI thread once the background step returns.
     */
    public void createFinalMusicFile(File mytemp, File... filePaths) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                System.out.println("bdfhvjdf   11111111");

                saveViews();
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (progressDialog != null) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... params) {


                return null;
            }
        }.execute();
    }

    /**
     * Wraps a file path as the app-wide MusicData; the duration is in milliseconds from
     * getDurationOfSound and the title is "temp".
     */
    public void createMusicData(String filePath) {
        MusicData musicData = new MusicData();
        musicData.track_data = filePath;
        musicData.track_duration = getDurationOfSound(this, new File(filePath));
        musicData.track_Title = "temp";
        MyApplication.getInstance().setMusicData(musicData);


    }

    /**
     * Called before every button action, before the save snapshot and on taps on the video area;
     * it does nothing until stickerView exists.
     */
    public void disableall() {

        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.disable();
        }
    }

    /**
     * Returns the frame resource for the index last set by setFrame; an index above 12 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getFrame() {
        return frameResourceIds[frame];
    }

    /**
     * Adds the decoded bitmap as a movable sticker tagged with STICKER_SYMBOL.
     */
    public void getStickerView(Bitmap bitmap) {


        stickerView.setLocked(false);
        stickerView.addSticker(new DrawableSticker(bitmap), STICKER_SYMBOL);
        stickerView.setLocked(false);
    }

    /**
     * Handles request codes 101 (music list), 700 (gallery pick), 201 (crop), 561 (rebuild view),
     * 304 (text editor) and 333 (sticker picker); each is checked independently.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == 101) {
            restartMusic();
        }

        // The picked image is not used directly: it is sent to CropActivity with the ratio flag,
        // and the crop result comes back under REQUEST_CODE_CROP_IMAGE.
        if (requestCode == 700 && result != null) {

            Uri pickedImage = result.getData();
            Intent intent = new Intent(MainActivity.this, CropActivity.class);
            intent.putExtra("ratio", ratio_chnage);
            intent.setData(pickedImage);
            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        }

        // The cropped image is read from the static
        // CropActivity.croppedImage and rescaled to the screenWidth square before
        // position-specific images are rebuilt.
        if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {

            System.out.println("galleria....");
            PipAnims.finalBitmap = CropActivity.croppedImage;
            photoBitmap = PipAnims.finalBitmap;
            // The crop can have any size, so it is forced to a screenWidth square before the
            // derived copies are made.
            photoBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
            backgroundBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
            scaledBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
            // The blur (radius 25) runs on the square photo and its output is scaled back to
            // screenWidth so it matches the other layers.
            blurbitmap = Constants.fastblur(photoBitmap, 25f, getApplicationContext());
            blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
            // Only when pip2_frame exists is background2Bitmap rebuilt: 70% of the frame width,
            // with height at 6/5 of that. A 500-pixel-wide frame gives 350x420.
            if (position == 1) {
                if (pip2_frame != null) {
                    recyBitmap(background2Bitmap);
                    float width = (int) (pip2_frame.getWidth() * 0.7f);
                    float height = (float) (width * 6.0f / 5.0f);
                    background2Bitmap = Bitmap.createScaledBitmap(photoBitmap, (int) width, (int) height, true);
                }
            }
            // Uses the same size as initializeViews case 3, so the new balloon images fit the
            // frames and mask that are already scaled; the old ballon_image is released before it
            // is replaced.
            if (position == 2) {
                int size = (int) ((screenWidth * 2.4f) / 6.0f);
                recyBitmap(ballon_image);
                ballon_image = Bitmap.createScaledBitmap(photoBitmap, size, (int) (size * 9 / 8.0f), true);
                recyBitmap(ballon_final_image);
                ballon_final_image = maskpip(ballon_frame, size, size);
                ballon_final_image2 = maskpip(ballon_frame2, size, size);
                ballon_final_image3 = maskpip(ballon_frame3, size, size);
            }
            // Rebuilds the half-width photo and runs maskTea again, since tea_final_image bakes
            // the old photo in.
            if (position == 4) {
                recyBitmap(tea_cup_image);
                tea_cup_image = Bitmap.createScaledBitmap(photoBitmap, (int) (screenWidth / 2.0f), (int) (screenWidth / 2.0f), true);
                recyBitmap(tea_final_image);
                tea_final_image = maskTea(screenWidth, screenWidth);

                System.out.println("hcvjsc   1111111");
            }
            // Repeats the initializeViews case 4 sizes so the new photo fits the existing
            // pip5_mask and pip5_frame.
            if (position == 3) {
                float width = (int) (screenWidth * 2 / 3.0f);
                float height = (int) (1.2345437f * width);
                recyBitmap(pip5_image);
                pip5_image = Bitmap.createScaledBitmap(photoBitmap, (int) (width * 0.7850834f), (int) (width * 0.7850834f), true);
                recyBitmap(pip5_final_image);
                pip5_final_image = maskpip5((int) (width), (int) (height));
            }


            // Replaces the displayed template with one built from the new bitmaps.
            addPipView();
        }
        if (requestCode == 561) {
            try {
                addPipView();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 304 && result != null) {
            // A sticker is added only when the editor returns OK with the Constants.textview extra
            // set; the styling is copied from the static Text_Activity2.mainText.
            if (resultCode == RESULT_OK && result.getExtras().getBoolean(Constants.textview, false)) {
                TextSticker textSticker = new TextSticker(this);
                textSticker.setText(Text_Activity2.mainText.getText().toString());
                // A gradient shader takes priority; a shadow is copied only when there is no
                // shader and the shadow radius is non-zero.
                if (Text_Activity2.mainText.getPaint().getShader() != null) {
                    textSticker.setLinearShader(Text_Activity2.mainText.getPaint().getShader());
                } else if (Text_Activity2.mainText.getShadowRadius() != 0.0f) {

                    int shadowColor = Text_Activity2.mainText.getShadowColor();
                    textSticker.setShadowLayer(Text_Activity2.mainText.getShadowRadius(),
                            Text_Activity2.mainText.getShadowDx(), Text_Activity2.mainText.getShadowDy(), shadowColor);
                }
                textSticker.setStrokeWidth(Text_Activity2.mainText.getStrokeWidth());
                textSticker.setStrokeColor(Text_Activity2.mainText.getStrokeColor());
                textSticker.setTextColor(Text_Activity2.mainText.getColor());
                textSticker.setTypeface(Text_Activity2.mainText.getTypeface());
                stickerView.setConstrained(true);
                // The alpha is applied to the whole stickerView, not just to the new sticker.
                stickerView.setAlpha(Text_Activity2.mainText.getAlpha());
                textSticker.resizeText();


                stickerView.addSticker(textSticker, Constants.textview);
                stickerView.setLocked(false);
            }
        }
        if (requestCode == 333 && resultCode == RESULT_OK) {
            // The picker returns an index into Resource_Class.stickerImageIds; a missing extra
            // falls back to index 0.
            getStickerView(BitmapFactory.decodeResource(getResources(), Resource_Class.stickerImageIds[result.getIntExtra("sticker_position", 0)]));
        }
    }

    /**
     * Back goes through passActivity with code 901, so the activity closes with the same slide
     * transition as the other navigation.
     */
    public void onBackPressed() {
        click = 901;
        passActivity();
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.change_gal_img:
                disableall();
                try {
                    // Tries the MediaStore picker first; if no activity accepts it, a GET_CONTENT
                    // chooser is used. Both return under request 700.
                    Intent origIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(origIntent, 700);
                } catch (Exception e) {
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(i, "Select Picture"), 700);
                }
                break;
            case R.id.save_select2:
                // The save work runs in onAnimationEnd, so the button's bounce plays before the
                // snapshot is taken.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_bounce_anim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        disableall();
                        // The drawing cache is copied into frontbitmap before caching is turned
                        // off, so the snapshot stays valid afterwards.
                        total_video_view.setDrawingCacheEnabled(true);
                        frontbitmap = Bitmap.createBitmap(total_video_view.getDrawingCache());
                        total_video_view.setDrawingCacheEnabled(false);
                        mediaPlayer.stop();
                        String trackpath = MyApplication.getInstance().getMusicData() != null ?
                                MyApplication.getInstance().getMusicData()
                                        .track_data : null;
                        File mytemp = new File(Constants.APP_DIRECTORY, "dummy.mp3");

                        if (mytemp.exists()) {
                            mytemp.delete();
                        }

                        try {
                            // Audio length in whole seconds, truncated: 45600 ms gives 45. A null
                            // trackpath makes new File throw, and a length of 0 makes the division
                            // below throw; both fall into the catch, which still calls saveViews.
                            int audiolength = (int) (getDurationOfSound(MainActivity.this, new File(trackpath)) / 1000.f);
                            // The templates have fixed lengths of 14, 18 or 20 seconds (see
                            // getLengthOfCurrView).
                            int videolength = getLengthOfCurrView(position + 1, audiolength);

                            // Integer division: 18-second video and 5-second audio gives 3, and
                            // since the audio is shorter, dup becomes 4 copies of the track.
                            int repeatCount = videolength / audiolength;

                            if (audiolength < videolength) {
                                int dup = 0;
                                if (repeatCount == 0) {
                                    dup = repeatCount;
                                } else {
                                    dup = repeatCount + 1;
                                }

                                File[] filePaths = new File[dup];

                                for (int dup2 = 0; dup2 < filePaths.length; dup2++) {
                                    filePaths[dup2] = new File(trackpath);
                                }

                                File mytemp2 = new File(Constants.APP_DIRECTORY, "dummy.mp3");

                                if (mytemp2.exists()) {
                                    mytemp2.delete();
                                }

                                createFinalMusicFile(mytemp2, filePaths);

                            } else {
                                System.out.println("bdfhvjdf   2222222222222");
                                saveViews();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("bdfhvjdf   333333333");
                            saveViews();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                v.startAnimation(animation);


                break;

            // The sticker, text and audio buttons each clear the sticker selection and open their
            // screen with a matching click code.
            case R.id.sticker_button:
                disableall();
                click = 2;
                passActivity();

                break;
            case R.id.text_stickers:
                disableall();
                click = 3;
                passActivity();

                break;
            case R.id.audio_button:
                disableall();
                click = 4;
                passActivity();

        }

    }

    /**
     * PipAnims.finalBitmap must be set before launch, because it is scaled here without a null
     * check. Order matters: the photo and blur are prepared, music starts, the dialog is built,
     * and only then does Load_Images2 read position and build the template.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_activity_main_222);
        this.application = MyApplication.getInstance();
        ringtones = RingtoneHelper.getAllRingtones(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;


        this.startTimeMillis = System.currentTimeMillis();
        this.slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_slide_down);
        this.slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birthday_slide_up);
        this.optionsLayout = findViewById(R.id.options_lay);
        this.titleText = findViewById(R.id.title_text);
        this.galleryButton = findViewById(R.id.change_gal_img);
        this.textStickersButton = findViewById(R.id.text_stickers);
        this.stickerButton = findViewById(R.id.sticker_button);
        this.audioButton = findViewById(R.id.audio_button);

        this.ratio_chnage = getIntent().getBooleanExtra("ratio", false);
        ImageView imageview = findViewById(R.id.image_bg);
        saveCard = findViewById(R.id.save_select2);
        this.backLayout = findViewById(R.id.back);
        galleryText = findViewById(R.id.gallery_text);
        textText = findViewById(R.id.text_text);
        audioText = findViewById(R.id.audio_text);
        stickerText = findViewById(R.id.sticker_text);
        titleText.setText("Pip Video Maker");
        // One font from assets is shared by the title and all four button labels.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "f1.ttf");
        titleText.setTypeface(typeFace);
        galleryText.setTypeface(typeFace);
        textText.setTypeface(typeFace);
        audioText.setTypeface(typeFace);
        stickerText.setTypeface(typeFace);


        photoBitmap = Bitmap.createScaledBitmap(PipAnims.finalBitmap, screenWidth, screenWidth, true);
        backgroundBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
        scaledBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
        imageview.setImageBitmap(backgroundBitmap);
        blurbitmap = Constants.fastblur(photoBitmap, 25f, getApplicationContext());

        blurbitmap = Bitmap.createScaledBitmap(blurbitmap, screenWidth, screenWidth, true);
        // Starts the first bundled ringtone and makes it the current MusicData, so saving works
        // even if no track is picked.
        createAudio(0);
        loadDialogWithPercentage();
        // Must be read before Load_Images2 runs, which receives it as its parameter.
        position = getIntent().getIntExtra("position", 0);

        stickerView = findViewById(R.id.sticker_view);
        stickerView.setLocked(false);
        stickerView.setEditInterface(new StickerView.EditInterface() {
            public void onEdit(boolean locked, Sticker sticker) {
                if (locked) {
                    int i = stickerView.getStickerCount();
                }
            }
        });
        frameView = findViewById(R.id.frame_view);
        File outFile;

        if ("mounted".equals(Environment.getExternalStorageState())) {
            outFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            outFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        System.out.println("bdcshd   " + position);
        saveCard.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textStickersButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);


        RelativeLayout cardBase = findViewById(R.id.gallery_imagelay);
        // The video card is fixed to the app's video size and centred, which is the area the
        // PipViews render into.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        cardBase.setLayoutParams(params);

        mainfront = findViewById(R.id.mainfront);
        total_video_view = findViewById(R.id.total_video_view);

        // The heavy decoding runs off the UI thread; the template view appears only when its
        // onPostExecute calls addPipView.
        new Load_Images2().execute(position);

        total_video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();

            }
        });

    }

    /**
     * Releases the template bitmaps via recycleBitmaps and then the ones shared by all templates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        recycleBitmaps(position);
        recyBitmap(blurbitmap);
        recyBitmap(photoBitmap);
        recyBitmap(mask2);
        recyBitmap(shapeframe2);
        recyBitmap(shapeframe5);
        recyBitmap(snow);

    }

    @Override
    public void onError() {
        Toast.makeText(this, "please select the image again", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            if (!(mediaPlayer).isPlaying()) {
                mediaPlayer.start();
            }
        }

    }

    @Override
    public void onframecapture(int count) {
        if (textview_percentage != null) {

            textview_percentage.setText(count + "%");

        }
        System.out.println("hjcvsdj   11111111111  " + count);
    }

    @Override
    public void onframecapture(final File file) {
        System.out.println("hjcvsdj   2222222222  " + file);

        if (!video_created) {
            ContentValues values = new ContentValues(3);
            values.put("mime_type", "video/mp4");
            values.put("_data", file.getAbsolutePath());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            video_created = true;
            intent(file);
        }
    }

    /**
     * Decodes and scales the bitmaps for the chosen template on a background thread, then builds
     * the view on the UI thread.
     */
    public class Load_Images2 extends AsyncTask<Integer, Void, Void> {
        private Integer index_present = 0;

        /**
         * The loop body runs once. It first prepares the bitmaps shared by templates; with
         * screenWidth 1080, mask2 and shapeframe2 are 540 squares, shapeframe5 is 771, snow is
         * 225, and bubble stays unscaled.
         */
        protected Void doInBackground(Integer... params) {
            this.index_present = params[0];

            for (int i = 0; i < 1; i++) {
                mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape5_mask);
                shapeframe2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape5);
                mask2 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);
                shapeframe2 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 2f), (int) (screenWidth / 2f), true);
                // shapeframe5 is scaled from the already-halved shapeframe2, not from the decoded
                // resource.
                shapeframe5 = Bitmap.createScaledBitmap(shapeframe2, (int) (screenWidth / 1.4f), (int) (screenWidth / 1.4f), true);
                snow = BitmapFactory.decodeResource(getResources(), R.drawable.snow);
                bubble = BitmapFactory.decodeResource(getResources(), R.drawable.bd_bubble);
                snow = Bitmap.createScaledBitmap(snow, (int) (screenWidth / 4.8), (int) (screenWidth / 4.8), true);
                initializeViews(params[0]);
            }
            return null;
        }

        /**
         * Switches on position + 1: case 1 is template 0 (PipView), 2 is template 1 (mask5), 3 is
         * the balloon template, 4 is pip5, 5 is tea cup and 6 is diamond. Within each case the
         * frame, mask and photo must be assigned before the mask method that reads those fields.
         */
        private void initializeViews(Integer position) {
            switch (position + 1) {
                case 1:
                    mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3_mask);
                    shapeframe4 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3);
                    shapeframe4_2 = BitmapFactory.decodeResource(getResources(), R.drawable.shape3_2);


                    // With screenWidth 1080, the shape3 layers become 540x939.
                    mask4 = Bitmap.createScaledBitmap(mask4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
                    shapeframe4 = Bitmap.createScaledBitmap(shapeframe4, screenWidth / 2, (int) (screenWidth / 1.15f), true);
                    shapeframe4_2 = Bitmap.createScaledBitmap(shapeframe4_2, screenWidth / 2, (int) (screenWidth / 1.15f), true);

                    break;

                case 2:
                    // mask5 is scaled from mask2, which doInBackground has already prepared.
                    mask5 = Bitmap.createScaledBitmap(mask2, (int) (screenWidth / 1.4f), (int) (screenWidth / 1.4f), true);
                    break;
                case 3:


                    ballon_frame = BitmapFactory.decodeResource(getResources(), R.drawable.neon_frame1);
                    ballon_frame2 = BitmapFactory.decodeResource(getResources(), R.drawable.neon_frame2);
                    ballon_frame3 = BitmapFactory.decodeResource(getResources(), R.drawable.neon_frame3);

                    // With screenWidth 1080: 1080 * 2.4 / 6 = 432, so frames and mask are 432
                    // squares.
                    int size = (int) ((screenWidth * 2.4f) / 6.0f);
                    ballon_frame = Bitmap.createScaledBitmap(ballon_frame, size, size, true);
                    ballon_frame2 = Bitmap.createScaledBitmap(ballon_frame2, size, size, true);
                    ballon_frame3 = Bitmap.createScaledBitmap(ballon_frame3, size, size, true);
                    ballon_mask = BitmapFactory.decodeResource(getResources(), R.drawable.neon_mask);
                    ballon_mask = Bitmap.createScaledBitmap(ballon_mask, size, size, true);
                    ballon_image = Bitmap.createScaledBitmap(photoBitmap, size, (int) (size * 9 / 8.0f), true);
                    ballon_final_image = maskpip(ballon_frame, size, size);
                    ballon_final_image2 = maskpip(ballon_frame2, size, size);
                    ballon_final_image3 = maskpip(ballon_frame3, size, size);


                    break;

                case 4:


                    pip5_frame = BitmapFactory.decodeResource(getResources(), R.drawable.pip5_frame);

                    // Both values are truncated through int: screenWidth 1080 gives 720 by 888.
                    float width = (int) (screenWidth * 2 / 3.0f);
                    float height = (int) (1.2345437f * width);


                    pip5_frame = Bitmap.createScaledBitmap(pip5_frame, (int) (width), (int) (height), true);
                    pip5_mask = BitmapFactory.decodeResource(getResources(), R.drawable.pip5_mask);
                    pip5_mask = Bitmap.createScaledBitmap(pip5_mask, (int) (width), (int) (height), true);
                    pip5_image = Bitmap.createScaledBitmap(photoBitmap, (int) (width * 0.7850834f), (int) (width * 0.7850834f), true);
                    pip5_final_image = maskpip5((int) (width), (int) (height));
                    pip5_lovefall = BitmapFactory.decodeResource(getResources(), R.drawable.petal1);
                    petal2 = BitmapFactory.decodeResource(getResources(), R.drawable.petal2);
                    petal3 = BitmapFactory.decodeResource(getResources(), R.drawable.petal3);


                    break;
                case 5:
                    tea_cup_frame = BitmapFactory.decodeResource(getResources(), R.drawable.tea_cup_frame);
                    tea_cup_frame = Bitmap.createScaledBitmap(tea_cup_frame, (int) (screenWidth), (int) (screenWidth), true);
                    tea_cup_mask = BitmapFactory.decodeResource(getResources(), R.drawable.tea_cup_mask);
                    tea_cup_mask = Bitmap.createScaledBitmap(tea_cup_mask, (int) (screenWidth), (int) (screenWidth), true);
                    tea_cup_image = Bitmap.createScaledBitmap(photoBitmap, (int) (screenWidth / 2.0f), (int) (screenWidth / 2.0f), true);
                    tea_final_image = maskTea(screenWidth, screenWidth);

                    System.out.println("hcvjsc   1111111");

                    break;
                case 6:
                    // With screenWidth 1080: 810 by (int) 836.18 = 836, and the falling pieces
                    // below are 216 squares.
                    float diamondWidth = (int) (screenWidth * 3 / 4.0f);
                    float diamondHeight = (int) (diamondWidth * 1.0323275f);
                    diamond_mask = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.diamond_mask);
                    diamond_mask = Bitmap.createScaledBitmap(diamond_mask, (int) (diamondWidth), (int) (diamondHeight), true);

                    // Each frame id is decoded and scaled to the mask size, so the frames line up
                    // with diamond_mask.
                    for (int valuex : diamondFrameIds) {
                        MainActivity.this.diamondFrames.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), valuex), (int) (diamondWidth), (int) (diamondHeight), true));
                    }

                    for (int k = 0; k < diamondFallIds.length; k++) {
                        fallBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), diamondFallIds[k]), (int) (screenWidth / 5f), (int) (screenWidth / 5f), true));
                    }

                    System.out.println("hcvjsc   1111111");

                    break;

            }
        }

        /**
         * Runs on the UI thread once all bitmaps are ready, so addPipView can safely add the view.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            addPipView();
        }

        public void onPreExecute() {
            System.out.println("vcjhcvsd    onPreExecute ");
            super.onPreExecute();
        }
    }

    /**
     * Null-safe recycle; a recycled bitmap must not be drawn or scaled again.
     */
    public void recyBitmap(Bitmap bit) {
        if (bit != null) {
            bit.recycle();
        }
    }

    /**
     * Recycles each non-null entry and then empties the list, so later loops do not see dead
     * bitmaps.
     */
    public void recycleList(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null) {
                    bitmaps.get(i).recycle();
                }
            }
            bitmaps.clear();
        }
    }

    /**
     * Stores the index for getFrame and updates frameView. setFrame(3) shows R.drawable.f3, while
     * setFrame(0) sets resource 0, which leaves the view empty.
     */
    public void setFrame(int position) {
        frame = position;
        int current = this.frame;
        ImageView imageView = frameView;
        int i;
        if (current == 0) {
            i = 0;
        } else {
            i = frameResourceIds[current];
        }
        imageView.setImageResource(i);
    }

    /**
     * Maps the one-based template number to a video length in seconds. An unknown number returns
     * the audio length itself, so the caller's audio-shorter check fails and rendering starts
     * without repeating the track.
     */
    public int getLengthOfCurrView(int posion, int audioDuartionInSec) {
        switch (posion) {
            case 1:
            case 3:
            case 6:
            case 7:
                return 14;
            case 2:
                return 18;
            case 4:
            case 5:
                return 20;
            default:
                return audioDuartionInSec;
        }
    }
}
