/*
 * Previews a slideshow of the photos passed in the "images" extra and can export it as an MP4. A
 * chain of SlideshowStep posts on mHandler shows separated[count] with the chosen theme's entry
 * animation on previewImage and an exit animation on previewBackImage, moving count forward until
 * the last photo, while mediaPlayer plays Global.musicPath and loopRunnable rewinds it to
 * Global.minLength. The bottom tabs change theme, background, frame, slide time, music, text and
 * image stickers, and several of them restart the chain from count 0. Export resets count and
 * imgname and reruns the chain while FrameCaptureThread saves the preview container as numbered
 * JPEGs in DJVideos/images. At the last slide createVideo passes those frames, plus an audio track
 * built by fnCropAudio and mergeSongs, to FFmpeg. When FFmpeg finishes, the temporary frames and
 * audio files are deleted and VideoPlayActivity opens with the new file.
 */
package com.bravarel.photo.videomaker;

import Video_related.Fonts;
import Video_related.Global;
import Video_related.MyUtils;
import Video_related.RealPath;
import Video_related.RecyclerItemClickListener;
import Video_related.ThemeClass;
import Video_related.ThemeRecyclerAdapter;

import android.animation.Animator;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audioTrimmer.CheapSoundFile;
import audioTrimmer.Utilities;

import com.bumptech.glide.Glide;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.esafirm.imagepicker.model.Image;

import com.renvomex.Constants;
import com.renvomex.SDcard_music_list_activity2;
import com.renvomex.slideshow.activity.VideoPlayActivity;
import creations.New_Gallery;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import libffmpeg.ExecuteBinaryResponseHandler;
import libffmpeg.FFmpeg;
import libffmpeg.LoadBinaryResponseHandler;
import libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import libffmpeg.exceptions.FFmpegNotSupportedException;

import myrecyclerview.Temp_values;
import myrecyclerview.TextAdapter_recycleview;

import org.apache.commons.io.FilenameUtils;

import sampleaudio.ButtonsAdapter_recycler;
import com.renvomex.Ringtone;
import com.renvomex.RingtoneHelper;

import stickers.Resource_Class;
import stickers.Sticker_Selection;

/**
 * Clicks, adapter callbacks, animation listeners and the t1 and t2 rounds posted to mHandler all
 * run on the main thread. That is why count, imgname, animationstr, slideDuration and the Global
 * music fields can be shared among them without locking. Keep any new work that touches this state
 * on the main thread as well.
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, TextAdapter_recycleview.onRecyclerViewClicked, ButtonsAdapter_recycler.onRecyclerViewClicked_Button {

    /**
     * Request code for the Sticker_Selection picker; onActivityResult matches it to add the chosen
     * image sticker.
     */
    private static final int STICKERS_RESULT = 420;
    /**
     * Most recently created text sticker. textfont and the color seek bar change only this one, so
     * older text stickers keep their font and color. It stays null until the first text is added,
     * and both callers check for that.
     */
    public static TextSticker sticker;
    /**
     * Frame counter for an export. captureFrame saves the current frame as image<imgname>.jpg and
     * shows the number as progress, then incrementImgName moves it on. Because it is static it
     * outlives the activity, so init, showProgressDialog, onBackPressed and onDestroy each set it
     * back to 0.
     */
    public static int imgname = 0;
    /**
     * Request code for SDcard_music_list_activity2; onActivityResult reads the picked track for
     * it.
     */
    private static final int ADD_MUSIC = 10;

    /**
     * Set in onCreate; loadFFMpegBinary prepares the binary there so execFFmpegBinary can encode
     * when the last slide of an export ends.
     */
    FFmpeg ffmpeg;
    /**
     * progressBar, rnd_progress and the labels and icons below are looked up in showProgressDialog
     * and stay null until then. captureFrame writes to them on every round, so the dialog must be
     * built before t1 starts.
     */
    public ProgressBar progressBar;
    public RelativeLayout rnd_progress;
    private String FileName, extension;
    public YoYo.YoYoString yoString, yoString1;
    private Bitmap bitmap;
    File file;
    /**
     * Output MP4 path chosen by createVideo. The FFmpeg onFinish scan and the dismiss listener
     * that opens VideoPlayActivity both read it afterwards.
     */
    public  String FileUrl="";

    private  String default_audio_path;
    private boolean music_default_selected;


    /**
     * Photo paths in the same order as imageArr. count indexes into it, and its length decides
     * when the slideshow ends and when an export hands over to createVideo.
     */
    public String[] separated;

    Button createVideoButton ;
    ImageView backButton;
    TextView toolbarTitle;
    /**
     * t1 captures export frames. t2 is only ever posted to mHandler as a Runnable to run one
     * slideshow step; it is not started as a thread here.
     */
    public Thread t1, t2;
    public StickerView sticker_view;
    /**
     * Gap in seconds between steps. The next step is posted timeinterval*1000 ms after an entry
     * animation ends, and exit animations wait timeinterval*800 ms, or 900 ms for Slide. At its
     * default of 0, both happen at once.
     */
    public int timeinterval;
    /**
     * Carries loopRunnable, kept apart from the mHandler that runs the slideshow steps and capture
     * rounds.
     */
    public Handler mMediaHandler;
    /**
     * Export notification. It is built in showProgressDialog, updated in captureFrame and switched
     * to a finished message in FFmpeg's onFinish, each behind the same API 16 check.
     */
    public Notification.Builder mBuilder;
    public NotificationManager mNotifyManager;
    private TextView tvDurationFast1;
    private TextView title_duration1;
    /**
     * Target size for Glide. getAspectRatio sets it for each photo so that the longer side equals
     * maxResolution.
     */
    private int imagwidth, imageheight;

    ImageView previewImage;
    ImageView previewBackImage;


    RecyclerView themesRecycler;

    /**
     * Index of the next photo in separated. Each step increments it before its animation starts,
     * and every restart sets it back to 0.
     */
    public int count = 0;
    /**
     * Main-thread handler for the t2 slideshow steps and the t1 capture rounds. Each restart
     * removes any pending t2 before posting a new one, which keeps a single chain queued.
     */
    public Handler mHandler;

    public TextView textone, texttwo,audio_text, video_text;

    public int bg_color = Color.BLACK;
    private SeekBar seekbarDuration1;
    /**
     * Seconds per slide picked on the duration seek bar: progress p gives p+1, so progress 0 means
     * 1 second.
     */
    public int progressVal;
    ImageView replayButton;
    /**
     * Length of each entry and exit animation in milliseconds, 3000 by default. fnCropAudio also
     * reads it to estimate how long the looped export audio must be.
     */
    public int slideDuration = 3000;

    TextView textText, stickerText;
    TextView bgText;
    TextView musicText ;

    TextView frameText;
    TextView timeText;
    TextView animText;
    ImageView viewText;
    ImageView viewStickers;
    ImageView viewBgs;
    ImageView viewMusic;
    ImageView viewFrames;
    ImageView viewAnims, viewDuration;
    ImageView addAnimsButton, addBgsButton, addFramesButton, addTextButton, addStickersButton, durationButton, addMusicButton;
    LinearLayout musicLayout,galleryMusicButton;

    LinearLayout titleLayout,bgLayout;
    RelativeLayout framesLayout;
    private RelativeLayout loading;
    LinearLayout textLayout;
    public Dialog progress_dialog;
    /**
     * mainRelative is the container that captureFrame snapshots by the same id, so whatever is
     * drawn inside it ends up in the exported frames.
     */
    RelativeLayout mainRelative, loadingLayout;
    LinearLayout themesLayout;
    /**
     * Theme chosen in the themes list. animationstr is the copy that t2 passes to
     * AnimateandSlideShow, and every restart copies animation into it.
     */
    public String animation = "Random";
    public String animationstr = "Random";
    public String textForSticker;

    /**
     * backgroundImage shows the picked Constants.a drawable as its background, and frameImage
     * shows the picked Constants.b bitmap or nothing.
     */
    ImageView backgroundImage, frameImage, blurImage;

    private Uri uri;

    /**
     * Set by showProgressDialog so that the first step of the export run starts t1.
     * AnimateandSlideShow clears it straight after, so capture starts only once per export.
     */
    private boolean startCaptureOnNextSlide = false;


    RecyclerView bgsRecycler, framesRecycler, textRecycler;ImageView applyAudioIcon,applyVideoIcon;


    /**
     * Screen width in pixels, read in init. getAspectRatio fits each photo's longer side to it.
     */
    private int maxResolution;

    private Typeface mFont;

    private RecyclerView rvmusic;

    ColorPickerSeekBar seekcolor;
    ImageView currentImage;
    /**
     * Becomes true once an export begins. The step that shows the last photo then calls
     * createVideo instead of only stopping the preview.
     */
    public Boolean createvideoflag = false;

    private int maxvalue;
    /**
     * Photos received in the "images" extra. onCreate reads their paths into separated, and
     * fnCropAudio uses their count.
     */
    private ArrayList<Image> imageArr;

    /**
     * Labels for the font picker. Their positions index fontFiles, so both arrays must have the
     * same length, 15 here.
     */
    private  String[] fontValues = { "ABC", "ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC"};

    // loadinglayout elements
    CircleProgressBar video_complition_seek;

    String channelId = "my_channel_01";



    /**
     * Hides the keyboard using textInput's window token, so it only works once the text dialog has
     * assigned textInput.
     */
    public void closekeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }

    /**
     * Forces the keyboard up without a focused view, so the text dialog's field can be typed into
     * at once; closekeyboard hides it again.
     */
    public void showkeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    EditText textInput;

    @Override
    public void onClick(View view) {
        // Each tab case shows its own panel: themes for animations, bgLayout for backgrounds,
        // framesLayout, musicLayout, titleLayout for the duration bar and textLayout for fonts and
        // color. It tints its icon and label amber (#FFB300) and the others white, and shows its
        // indicator. Icon and label ids share a case, so tapping either one selects the same tab.
        // The sticker tab opens a separate picker instead of a panel.
        switch (view.getId()) {
            case R.id.addanims:
            case R.id.anim_text:
                musicLayout.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
                themesLayout.setVisibility(View.VISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                framesLayout.setVisibility(View.INVISIBLE);
                textLayout.setVisibility(View.INVISIBLE);
                addAnimsButton.setColorFilter(Color.parseColor("#FFB300"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addBgsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addFramesButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                durationButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addStickersButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addTextButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addMusicButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                animText.setTextColor(Color.parseColor("#FFB300"));
                frameText.setTextColor(Color.parseColor("#ffffff"));
                bgText.setTextColor(Color.parseColor("#ffffff"));
                timeText.setTextColor(Color.parseColor("#ffffff"));
                musicText.setTextColor(Color.parseColor("#ffffff"));
                textText.setTextColor(Color.parseColor("#ffffff"));
                stickerText.setTextColor(Color.parseColor("#ffffff"));

                viewAnims.setVisibility(View.VISIBLE);
                viewBgs.setVisibility(View.INVISIBLE);
                viewFrames.setVisibility(View.INVISIBLE);
                viewStickers.setVisibility(View.INVISIBLE);
                viewMusic.setVisibility(View.INVISIBLE);
                viewText.setVisibility(View.INVISIBLE);
                viewDuration.setVisibility(View.INVISIBLE);
                break;
            case R.id.addbgs:
            case R.id.bg_text:

                musicLayout.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
                themesLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.VISIBLE);
                framesLayout.setVisibility(View.INVISIBLE);
                textLayout.setVisibility(View.INVISIBLE);
                addAnimsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addBgsButton.setColorFilter(Color.parseColor("#FFB300"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addFramesButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                durationButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addStickersButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addTextButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addMusicButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                animText.setTextColor(Color.parseColor("#ffffff"));
                frameText.setTextColor(Color.parseColor("#ffffff"));
                bgText.setTextColor(Color.parseColor("#FFB300"));
                timeText.setTextColor(Color.parseColor("#ffffff"));
                musicText.setTextColor(Color.parseColor("#ffffff"));
                textText.setTextColor(Color.parseColor("#ffffff"));
                stickerText.setTextColor(Color.parseColor("#ffffff"));


                viewAnims.setVisibility(View.INVISIBLE);
                viewBgs.setVisibility(View.VISIBLE);
                viewFrames.setVisibility(View.INVISIBLE);
                viewStickers.setVisibility(View.INVISIBLE);
                viewMusic.setVisibility(View.INVISIBLE);
                viewText.setVisibility(View.INVISIBLE);
                viewDuration.setVisibility(View.INVISIBLE);
                break;
            case R.id.addframes:
            case R.id.frame_text:
                musicLayout.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
                themesLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                framesLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.INVISIBLE);
                animText.setTextColor(Color.parseColor("#ffffff"));
                frameText.setTextColor(Color.parseColor("#FFB300"));
                bgText.setTextColor(Color.parseColor("#ffffff"));
                timeText.setTextColor(Color.parseColor("#ffffff"));
                musicText.setTextColor(Color.parseColor("#ffffff"));
                textText.setTextColor(Color.parseColor("#ffffff"));
                stickerText.setTextColor(Color.parseColor("#ffffff"));

                addAnimsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addBgsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addFramesButton.setColorFilter(Color.parseColor("#FFB300"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                durationButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addStickersButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addTextButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addMusicButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);

                viewAnims.setVisibility(View.INVISIBLE);
                viewBgs.setVisibility(View.INVISIBLE);
                viewFrames.setVisibility(View.VISIBLE);
                viewStickers.setVisibility(View.INVISIBLE);
                viewMusic.setVisibility(View.INVISIBLE);
                viewText.setVisibility(View.INVISIBLE);
                viewDuration.setVisibility(View.INVISIBLE);
                break;
            case R.id.addmusic:
            case R.id.music_text:
                musicLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
                themesLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                framesLayout.setVisibility(View.INVISIBLE);
                textLayout.setVisibility(View.INVISIBLE);
                animText.setTextColor(Color.parseColor("#ffffff"));
                frameText.setTextColor(Color.parseColor("#ffffff"));
                bgText.setTextColor(Color.parseColor("#ffffff"));
                timeText.setTextColor(Color.parseColor("#ffffff"));
                musicText.setTextColor(Color.parseColor("#FFB300"));
                textText.setTextColor(Color.parseColor("#ffffff"));
                stickerText.setTextColor(Color.parseColor("#ffffff"));

                addAnimsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addBgsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addFramesButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                durationButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addStickersButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addTextButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addMusicButton.setColorFilter(Color.parseColor("#FFB300"), android.graphics.PorterDuff.Mode.SRC_ATOP);

                viewAnims.setVisibility(View.INVISIBLE);
                viewBgs.setVisibility(View.INVISIBLE);
                viewFrames.setVisibility(View.INVISIBLE);
                viewStickers.setVisibility(View.INVISIBLE);
                viewMusic.setVisibility(View.VISIBLE);
                viewText.setVisibility(View.INVISIBLE);
                viewDuration.setVisibility(View.INVISIBLE);
                // only the icon button marks the music tab as chosen, not its label
                if (view.getId() == R.id.addmusic) {
                    music_default_selected = true;
                }
                break;
            case R.id.addstickers:
            case R.id.sticker_text:
                // The music is stopped before the sticker picker opens; onActivityResult reloads
                // it from Global.musicPath when a sticker comes back.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                }
                musicLayout.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
                themesLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                framesLayout.setVisibility(View.INVISIBLE);
                textLayout.setVisibility(View.INVISIBLE);
                animText.setTextColor(Color.parseColor("#ffffff"));
                frameText.setTextColor(Color.parseColor("#ffffff"));
                bgText.setTextColor(Color.parseColor("#ffffff"));
                timeText.setTextColor(Color.parseColor("#ffffff"));
                musicText.setTextColor(Color.parseColor("#ffffff"));
                textText.setTextColor(Color.parseColor("#ffffff"));
                stickerText.setTextColor(Color.parseColor("#FFB300"));

                addAnimsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addBgsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addFramesButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                durationButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addStickersButton.setColorFilter(Color.parseColor("#FFB300"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addTextButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addMusicButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);

                viewAnims.setVisibility(View.INVISIBLE);
                viewBgs.setVisibility(View.INVISIBLE);
                viewFrames.setVisibility(View.INVISIBLE);
                viewStickers.setVisibility(View.VISIBLE);
                viewMusic.setVisibility(View.INVISIBLE);
                viewText.setVisibility(View.INVISIBLE);
                viewDuration.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(this, Sticker_Selection.class);
                // The chosen sticker comes back in onActivityResult under STICKERS_RESULT.
                startActivityForResult(intent, STICKERS_RESULT);
                break;
            case R.id.addtext:
            case R.id.text_text:
                // The font and color panel is hidden while the dialog is open. The Done handler
                // shows it again once a text sticker has been added.
                if (textLayout.getVisibility() == View.VISIBLE){
                    textLayout.setVisibility(View.INVISIBLE);
                }
                // A dialog cannot be shown for an activity that is finishing, so no dialog opens
                // in that case.
                if(!isFinishing()) {
                    final Dialog textDialog = new Dialog(this);
                    textDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    textDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    textDialog.setContentView(R.layout.custom_dialog_text);
                    textDialog.setCancelable(false);
                    textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    textDialog.getWindow().setGravity(Gravity.CENTER);
                    // textInput is a field because closekeyboard needs its window token after this
                    // method returns.
                    textInput = (EditText) textDialog.findViewById(R.id.edittext_dialog);

                    showkeyboard();
                    textDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closekeyboard();
                                    textDialog.dismiss();

                        }
                    });

                    textDialog.findViewById(R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The empty-text check applies only when the icon, not the label,
                            // opened the dialog.
                            if(view.getId() == R.id.addtext && textInput.getText().toString().equals("")) {
                                Toast.makeText(PreviewActivity.this, "Fields are empty...", Toast.LENGTH_SHORT).show();
                            }

                            closekeyboard();
                            textDialog.dismiss();

                            // Each Done creates a new TextSticker and replaces the static sticker
                            // field, so later font and color changes apply to this one.
                            textForSticker = textInput.getText().toString();

                            sticker = new TextSticker(PreviewActivity.this);
                            sticker.setText(textForSticker);
                            // New text starts in f5.ttf, white and centered; the font list and the
                            // color bar can change it afterwards.
                            sticker.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "f5.ttf"));
                            sticker.setTextColor(Color.WHITE);
                            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            sticker.resizeText();

                            sticker_view.setConstrained(true);
                            sticker_view.addSticker(sticker);

                            textLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    textDialog.show();

                }

                // The other panels are hidden here, while textLayout stays as the dialog code left
                // it.
                musicLayout.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
                themesLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                framesLayout.setVisibility(View.INVISIBLE);

                addAnimsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addBgsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addFramesButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                durationButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addStickersButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addTextButton.setColorFilter(Color.parseColor("#FFB300"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addMusicButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                animText.setTextColor(Color.parseColor("#ffffff"));
                frameText.setTextColor(Color.parseColor("#ffffff"));
                bgText.setTextColor(Color.parseColor("#ffffff"));
                timeText.setTextColor(Color.parseColor("#ffffff"));
                musicText.setTextColor(Color.parseColor("#ffffff"));
                textText.setTextColor(Color.parseColor("#FFB300"));
                stickerText.setTextColor(Color.parseColor("#ffffff"));

                viewAnims.setVisibility(View.INVISIBLE);
                viewBgs.setVisibility(View.INVISIBLE);
                viewFrames.setVisibility(View.INVISIBLE);
                viewStickers.setVisibility(View.INVISIBLE);
                viewMusic.setVisibility(View.INVISIBLE);
                viewText.setVisibility(View.VISIBLE);
                viewDuration.setVisibility(View.INVISIBLE);
                break;


            case R.id.duration:
            case R.id.time_text:
                musicLayout.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                themesLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                framesLayout.setVisibility(View.INVISIBLE);
                textLayout.setVisibility(View.INVISIBLE);
                animText.setTextColor(Color.parseColor("#ffffff"));
                frameText.setTextColor(Color.parseColor("#ffffff"));
                bgText.setTextColor(Color.parseColor("#ffffff"));
                timeText.setTextColor(Color.parseColor("#FFB300"));
                musicText.setTextColor(Color.parseColor("#ffffff"));
                textText.setTextColor(Color.parseColor("#ffffff"));
                stickerText.setTextColor(Color.parseColor("#ffffff"));

                addAnimsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addBgsButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addFramesButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                durationButton.setColorFilter(Color.parseColor("#FFB300"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addStickersButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addTextButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
                addMusicButton.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);

                viewAnims.setVisibility(View.INVISIBLE);
                viewBgs.setVisibility(View.INVISIBLE);
                viewFrames.setVisibility(View.INVISIBLE);
                viewStickers.setVisibility(View.INVISIBLE);
                viewMusic.setVisibility(View.INVISIBLE);
                viewText.setVisibility(View.INVISIBLE);
                viewDuration.setVisibility(View.VISIBLE);
                break;
            // Opens the device music list; the picked track is handled in onActivityResult under
            // ADD_MUSIC.
            case R.id.gallery_music:
                Intent intent1=new Intent(this, SDcard_music_list_activity2.class);
                startActivityForResult(intent1, ADD_MUSIC);
                break;
        }
        // Any tab tap unlocks the sticker view so that its stickers can be moved again.
        if (sticker_view != null) {
            sticker_view.setLocked(false);
        }


    }

    /**
     * Loads fontFiles[position] from assets and applies it to the latest text sticker. With no
     * sticker yet, the font is only kept in mFont. A position past the 15 entries throws
     * ArrayIndexOutOfBoundsException.
     */
    private void textfont(int position) {
        mFont = Typeface.createFromAsset(getAssets(), fontFiles[position]);
        if (sticker_view != null && sticker != null) {
            sticker_view.setLocked(false);
            sticker.setTypeface(mFont);
        }
    }

    /**
     * Asset names indexed by font picker position, in the same order as fontValues.
     */
    String[] fontFiles = new String[]{
            "f1.ttf",
            "f2.ttf",
            "f3.ttf",
            "f4.ttf",
            "f5.ttf",
            "f6.ttf",
            "f7.ttf",
            "f8.ttf",
            "f9.ttf",
            "f10.ttf",
            "f11.ttf",
            "f12.ttf",
            "f13.ttf",
            "f14.ttf",
            "f15.ttf"

    };


    @Override
    public void onTextClicked(final int position) {
        Log.d("addas: " + position, "addas1: " + position);
        // Font picker callback; the position indexes fontFiles.
        textfont(position);
    }

    /**
     * Drawable resource id and caption for one tile in the background and frame pickers.
     */
    public class Image_new {

        public int imageId;
        public String txt;

        Image_new(int imageId, String txt) {
            this.imageId = imageId;
            this.txt = txt;
        }

    }
    /**
     * Copies the chosen bundled ringtone from assets to a new myaudio_<timestamp>.mp3 under
     * DJVideos/audios, makes that file the current music and restarts the slideshow with it. The
     * copy is needed because playback, loopRunnable and fnCropAudio all work from a file path in
     * Global.musicPath. Every tap writes a new file; deleteAllAudio removes them on back and after
     * an export.
     */
    @Override
    public void onMusicClicked(int listPos) {
        Log.d("aiiiiiiiiii"+listPos, "allRingtones1: ");

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
            mediaPlayer.stop();
        }

        // listPos indexes RingtoneHelper's list, so the music adapter must list ringtones in the
        // same order.
        List<Ringtone> allRingtones = RingtoneHelper.getAllRingtones(this);

        String path = "ringtones/" + allRingtones.get(listPos).getAudioFilename();
        Log.d("allRingtones: " + allRingtones.size(), "allRingtones1: " + allRingtones.get(listPos).getAudioFilename());
        InputStream i = null;
        try {
            i = getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Assertions are off by default on Android, so this line does not stop a null stream.
        assert i != null;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(i);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int c;
        // The asset is read 50 bytes at a time into the in-memory buffer until the end of the
        // stream.
        byte[] buffer = new byte[50];
        try {
            while ((c = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Store data to new file
        String path1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "audios" + File.separator;
        // The yyyyMMdd_HHmmssSSS pattern goes down to milliseconds, which keeps the names of
        // separate copies apart.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        File file = new File(path1 + "myaudio_" + timeStamp + ".mp3");
        byte[] byteArray = out.toByteArray();
        // Creates DJVideos/audios if it is missing, before the write.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(byteArray);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent returnIntent = new Intent();
        String audioPath = file.getAbsolutePath();
        returnIntent.putExtra("audiopath", file.getAbsolutePath());
        returnIntent.putExtra("list_position", listPos);
        System.out.println("hiiiiiiiiiiii" + audioPath);
        Uri fromFilePath = Uri.fromFile(new File(audioPath));

        Log.d("fromFilePath: " + fromFilePath, "getpath: " + audioPath);

        // A Uri built from a File carries a path, so this block runs for each copied ringtone.
        if (fromFilePath.getPath() != null) {
            try {
                String path2 = RealPath.getPath(this, fromFilePath);
                extension = FilenameUtils.getExtension(path2);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String str = file.getAbsolutePath();


            Log.d("str: " + str, "extension: " + extension);

            Global.isAddAudio = true;
            long duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Reads the duration in milliseconds; if the read fails, duration stays 0.
                retriever.setDataSource(this, fromFilePath);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Long.parseLong(time);
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The duration is cut to whole seconds, so 95,400 ms gives 95, and the range 0..95
            // then drives loopRunnable and fnCropAudio's trim. A failed read leaves duration at 0,
            // which makes maxLength 0.
            Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(duration);

            Global.minLength = 0;
            Global.maxLength = (int) Global.mainDuration;

            try {

                Global.musicPath = str;

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception et) {
                    et.printStackTrace();
                }

            }

            // A new player is created and started at once, before the slideshow restart below.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(Global.musicPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Standard restart: stop both running animations, hide replay, clear both image views,
            // rewind count, drop any pending step and post a new one 1 ms later with the current
            // theme. The same steps follow each music, theme, duration and sticker change.
            if (yoString != null) {
                yoString.stop(true);
            }
            if (yoString1 != null) {
                yoString1.stop(true);
            }
            replayButton.setVisibility(View.INVISIBLE);
            count = 0;
            previewImage.setImageBitmap(null);
            previewBackImage.setImageBitmap(null);
            animationstr = animation;
            mHandler.removeCallbacks(t2);
            mHandler.postDelayed(t2, 1);
        }
    }

    /**
     * Runs once, (maxLength - minLength) seconds after a music restart, to loop the chosen range.
     * It pauses the player and, while isRepeatVideo is set, starts it again from minLength; for
     * example, a 0..95 range pauses after 95,000 ms. It does not post itself again, so each
     * restart schedules one loop. After the last slide isRepeatVideo is false and playback stays
     * paused.
     */
    final Runnable loopRunnable = new Runnable() {
        public void run() {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (Global.isRepeatVideo) {
                    mediaPlayer.start();
                    mediaPlayer.seekTo(Global.minLength * 1000);
                }
            }
        }
    };

    /**
     * Shared by the preview and all restarts. onPause and onStop reset it, and the restart paths
     * load it again from Global.musicPath.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Entry animations that the Slide theme picks from at random, one per photo.
     */
    private Techniques slide [] = {Techniques.SlideInRight,Techniques.SlideInLeft,Techniques.SlideInUp,Techniques.SlideInDown};
    /**
     * Entry animations that the Random theme picks from, one per photo.
     */
    private Techniques technique_arr [] = {Techniques.Bounce,Techniques.ZoomIn,Techniques.SlideInLeft, Techniques.FlipInX,Techniques.Shake,Techniques.Wobble,Techniques.SlideInUp};


    /**
     * Post-increment: it returns the old value, which callers ignore; what matters is that imgname
     * moves to the next frame number.
     */
    static int incrementImgName() {
        return imgname++;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_preview);
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The FFmpeg binary is loaded up front so it is ready when createVideo runs. If loading
        // fails, the handler shows showUnsupportedExceptionDialog.
        ffmpeg = FFmpeg.getInstance(this);
        try {
            loadFFMpegBinary();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }




        loading = (RelativeLayout) findViewById(R.id.loading_lay);


        video_complition_seek = (CircleProgressBar) findViewById(R.id.video_complition_seek);
        video_complition_seek.setProgress(8);


        musicLayout=(LinearLayout)findViewById(R.id.music_layout);
        galleryMusicButton=(LinearLayout)findViewById(R.id.gallery_music);
        galleryMusicButton.setOnClickListener(this);


        // for loading layout

        loadingLayout = (RelativeLayout) findViewById(R.id.loadinglayout);
        blurImage = (ImageView) findViewById(R.id.blur_img);

        sticker_view = (StickerView) findViewById(R.id.sticker_view);
        // Stickers start unlocked; many handlers below unlock the view again before they change
        // stickers.
        sticker_view.setLocked(false);

        replayButton = (ImageView) findViewById(R.id.ivVideoReplay);
        // onTouch runs for each event of a gesture (down, each move, up), so one tap restarts the
        // slideshow more than once. Each restart drops the pending step before posting, so one
        // chain remains.
        replayButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                restartSlideshow();
                return true;
            }
        });

        mainRelative = (RelativeLayout) findViewById(R.id.mainrelative);
        // Touches that reach the preview container only unlock the sticker view and are consumed.
        mainRelative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                }
                return true;
            }
        });

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        // Starts on Constants.a[1], to match BackgroundAdapter's initial selectedPosition of 1.
        backgroundImage.setBackgroundResource(Constants.a[1]);
        frameImage = (ImageView) findViewById(R.id.frame_image);


        rvmusic=(RecyclerView)findViewById(R.id.rvmusic);
        rvmusic.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // Horizontal list under the music tab, built from Constants.stickers and
        // Constants.stickers_text.
        ButtonsAdapter_recycler audioAdapter =new ButtonsAdapter_recycler(this,Constants.stickers, Constants.stickers_text, Temp_values.FrameType.STICKERS,0);
        rvmusic.setAdapter(audioAdapter);
        seekcolor = (ColorPickerSeekBar) findViewById(R.id.text_color);

        addAnimsButton = (ImageView) findViewById(R.id.addanims);
        // The themes tab starts out selected: its icon, label and indicator are set here to match
        // the visible themes panel.
        addAnimsButton.setColorFilter(Color.parseColor("#FFB300"), android.graphics.PorterDuff.Mode.SRC_ATOP);

        themesLayout=(LinearLayout)findViewById(R.id.themes_layout);
        addAnimsButton.setOnClickListener(this);
        addBgsButton = (ImageView) findViewById(R.id.addbgs);
        addBgsButton.setOnClickListener(this);
        addFramesButton = (ImageView) findViewById(R.id.addframes);
        addFramesButton.setOnClickListener(this);
        addTextButton = (ImageView) findViewById(R.id.addtext);
        addTextButton.setOnClickListener(this);
        addStickersButton = (ImageView) findViewById(R.id.addstickers);
        addStickersButton.setOnClickListener(this);
        durationButton = (ImageView) findViewById(R.id.duration);
        durationButton.setOnClickListener(this);

        addMusicButton = (ImageView) findViewById(R.id.addmusic);
        addMusicButton.setOnClickListener(this);

        animText = (TextView) findViewById(R.id.anim_text);
        animText.setOnClickListener(this);
        animText.setTextColor(Color.parseColor("#FFB300"));

        frameText = (TextView) findViewById(R.id.frame_text);
        frameText.setOnClickListener(this);
        bgText = (TextView) findViewById(R.id.bg_text);
        bgText.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.time_text);
        timeText.setOnClickListener(this);
        musicText = (TextView) findViewById(R.id.music_text);
        musicText.setOnClickListener(this);
        textText = (TextView) findViewById(R.id.text_text);
        textText.setOnClickListener(this);
        stickerText = (TextView) findViewById(R.id.sticker_text);
        stickerText.setOnClickListener(this);


        viewAnims = (ImageView) findViewById(R.id.view_anims);
        viewAnims.setVisibility(View.VISIBLE);
        viewBgs = (ImageView) findViewById(R.id.view_bgs);
        viewDuration = (ImageView) findViewById(R.id.view_duration);
        viewText = (ImageView) findViewById(R.id.view_text);
        viewFrames = (ImageView) findViewById(R.id.view_frames);
        viewMusic = (ImageView) findViewById(R.id.view_music);
        viewStickers = (ImageView) findViewById(R.id.view_stickers);


        previewImage = (ImageView) findViewById(R.id.ivPreviewImageview1);
        previewBackImage = (ImageView) findViewById(R.id.ivPreviewBackImage1);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        previewBackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        themesRecycler = (RecyclerView) findViewById(R.id.rvPreviewThemes1);
        backButton = (ImageView) findViewById(R.id.toolbarBackBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        createVideoButton = (Button) findViewById(R.id.toolbarCreateVideo);
        toolbarTitle = (TextView) findViewById(R.id.toolbarText);
        Fonts.setTextFontsLatoRegular1(this, createVideoButton);

        createVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                }
                startVideoCreation();
            }
        });

        // The caller must pass the photos as a Parcelable list under "images"; each Image's path
        // goes into separated in the same order.
        imageArr = getIntent().getParcelableArrayListExtra("images");

        mHandler = new Handler();

        try {
            separated = new String[imageArr.size()];

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < imageArr.size(); i++) {
            separated[i] = imageArr.get(i).getPath();
        }

        // init must come after separated is filled and after the replay button, both preview
        // images, the toolbar views and themesRecycler are found, because it uses them and posts
        // the first slideshow step.
        init();

        bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
        framesLayout = (RelativeLayout) findViewById(R.id.frames_layout);
        textLayout = (LinearLayout) findViewById(R.id.text_layout);
        bgsRecycler = (RecyclerView) findViewById(R.id.bgs_scroll);
        framesRecycler = (RecyclerView) findViewById(R.id.frames_scroll);
        textRecycler = (RecyclerView) findViewById(R.id.text_scroll);


        // Horizontal font picker showing the fifteen fontValues labels.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textRecycler.setLayoutManager(layoutManager);
        TextAdapter_recycleview fontAdapter = new TextAdapter_recycleview(this, fontValues, Temp_values.FrameType.TEXTS,0);
        textRecycler.setAdapter(fontAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        bgsRecycler.setLayoutManager(layoutManager1);
        // Captions for the 31 backgrounds; entry i pairs with Constants.a[i].
        String[] itemname = {
                "Bg 1",
                "Bg 2",
                "Bg 3",
                "Bg 4",
                "Bg 5",
                "Bg 6",
                "Bg 7",
                "Bg 8",
                "Bg 9",
                "Influenza",
                "Peach",
                "Art bg",
                "Love theme",
                "Multi",
                "Shroom Maze",
                "Moss",
                "Steel Gray",
                "purple paradise",
                "Frozen",
                "Horizon",
                "Emerald Water",
                "reef",
                "winter",
                "Forever Lost",
                "Almost",
                "Moor",
                "Aqualicious",
                "Misty Meadow",
                "Vasily",
                "Blurry Beach",
                "Day Tripper"
        };
        // Entries are added in Constants.a order, so a tile's position is also its index into
        // Constants.a when BackgroundAdapter handles a tap.
        ArrayList<Image_new> images = new ArrayList<>();
        images.add(new Image_new(Constants.a[0], itemname[0]));
        images.add(new Image_new(Constants.a[1], itemname[1]));
        images.add(new Image_new(Constants.a[2], itemname[2]));
        images.add(new Image_new(Constants.a[3], itemname[3]));
        images.add(new Image_new(Constants.a[4], itemname[4]));
        images.add(new Image_new(Constants.a[5], itemname[5]));
        images.add(new Image_new(Constants.a[6], itemname[6]));
        images.add(new Image_new(Constants.a[7], itemname[7]));
        images.add(new Image_new(Constants.a[8], itemname[8]));
        images.add(new Image_new(Constants.a[9], itemname[9]));
        images.add(new Image_new(Constants.a[10], itemname[10]));
        images.add(new Image_new(Constants.a[11], itemname[11]));
        images.add(new Image_new(Constants.a[12], itemname[12]));
        images.add(new Image_new(Constants.a[13], itemname[13]));
        images.add(new Image_new(Constants.a[14], itemname[14]));
        images.add(new Image_new(Constants.a[15], itemname[15]));
        images.add(new Image_new(Constants.a[16], itemname[16]));
        images.add(new Image_new(Constants.a[17], itemname[17]));
        images.add(new Image_new(Constants.a[18], itemname[18]));
        images.add(new Image_new(Constants.a[19], itemname[19]));
        images.add(new Image_new(Constants.a[20], itemname[20]));
        images.add(new Image_new(Constants.a[21], itemname[21]));
        images.add(new Image_new(Constants.a[22], itemname[22]));
        images.add(new Image_new(Constants.a[23], itemname[23]));
        images.add(new Image_new(Constants.a[24], itemname[24]));
        images.add(new Image_new(Constants.a[25], itemname[25]));
        images.add(new Image_new(Constants.a[26], itemname[26]));
        images.add(new Image_new(Constants.a[27], itemname[27]));
        images.add(new Image_new(Constants.a[28], itemname[28]));
        images.add(new Image_new(Constants.a[29], itemname[29]));
        images.add(new Image_new(Constants.a[30], itemname[30]));

        BackgroundAdapter adapter1 = new BackgroundAdapter(images, this);
        bgsRecycler.setAdapter(adapter1);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        framesRecycler.setLayoutManager(layoutManager2);
        // Entry 0, "No Frame", makes a tap clear frameImage instead of decoding Constants.b[0].
        String[] itemname1 = {"No Frame", "", "", "", "", "", "", "", "", "", ""};
        ArrayList<Image_new> images1 = new ArrayList<>();
        images1.add(new Image_new(Constants.b[0], itemname1[0]));
        images1.add(new Image_new(Constants.b[1], itemname1[1]));
        images1.add(new Image_new(Constants.b[2], itemname1[2]));
        images1.add(new Image_new(Constants.b[3], itemname1[3]));
        images1.add(new Image_new(Constants.b[4], itemname1[4]));
        images1.add(new Image_new(Constants.b[5], itemname1[5]));
        images1.add(new Image_new(Constants.b[6], itemname1[6]));
        images1.add(new Image_new(Constants.b[7], itemname1[7]));
        images1.add(new Image_new(Constants.b[8], itemname1[8]));
        images1.add(new Image_new(Constants.b[9], itemname1[9]));
        images1.add(new Image_new(Constants.b[10], itemname1[10]));
        HorizontalAdapter adapter2 = new HorizontalAdapter(images1, this);
        framesRecycler.setAdapter(adapter2);
        // The color bar recolors only the latest text sticker, and does nothing until one exists.
        if (seekcolor != null) {
            seekcolor.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                    if (sticker_view != null && sticker != null) {
                        sticker_view.setLocked(false);
                        sticker.setTextColor(color);

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        tvDurationFast1 = (TextView) findViewById(R.id.tvDurationFast);
        title_duration1 = (TextView) findViewById(R.id.title_duration);
        TextView tvDurationSlow1 = (TextView) findViewById(R.id.tvDurationSlow);
        Fonts.setTextFontsLatoRegular(this,tvDurationSlow1);
        Fonts.setTextFontsLatoRegular(this,tvDurationFast1);
        Fonts.setTextFontsLatoRegular(this,title_duration1);
        seekbarDuration1 = (SeekBar) findViewById(R.id.seekbarDuration);
        // Progress 2 means 3 seconds, matching slideDuration's default of 3000 ms. The listener is
        // not attached yet, so this sets no state.
        seekbarDuration1.setProgress(2);
        seekbarDuration1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
                // Progress p gives p+1 seconds, so 4 gives 5 seconds and slideDuration 5000 ms.
                // Everything after this line, including the new slideDuration, runs only while
                // music is set.
                progressVal = progress+1;
                if (Global.isAddAudio && Global.musicPath != null) {
                    // Music restarts from minLength, with one loop scheduled for the end of the
                    // chosen range.
                    mMediaHandler.postDelayed(loopRunnable, ((Global.maxLength) * 1000) - (Global.minLength * 1000));
                    try {
                        // reset returns the player to its idle state, where setDataSource is
                        // allowed, so the same player can be loaded again.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(Global.musicPath);
                        mediaPlayer.prepare();
                        Global.isRepeatVideo = true;
                        mediaPlayer.start();
                        mediaPlayer.seekTo(Global.minLength * 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    slideDuration = progressVal * 1000;

                    if (yoString != null) {
                        yoString.stop(true);
                    }
                    if (yoString1!= null) {
                        yoString1.stop(true);
                    }
                    replayButton.setVisibility(View.INVISIBLE);
                    previewImage.setImageBitmap(null);
                    previewBackImage.setImageBitmap(null);
                    count = 0;
                    mHandler.removeCallbacks(t2);
                    animationstr = animation;
                    mHandler.postDelayed(t2, 1);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        try {
            // Maps slideDuration back to a seek bar position, so 3000 ms gives 2. That equals the
            // value already set, so SeekBar reports no change and the listener does not run.
            int duration = (slideDuration / 1000) - 1;
            seekbarDuration1.setProgress(duration);
        }catch (Exception e){
            e.printStackTrace();
        }


    }





    @Override
    public void onResume() {
        super.onResume();
        // Two ways back into a playing preview: from the rearrange screen, with the flag cleared
        // here, or any return while music is set. Both reload the player that onPause reset,
        // restart it from minLength and restart the slideshow. At first launch, when init has set
        // music, this also replaces the step init posted, because removeCallbacks drops it before
        // the new post.
        if (Global.isAddAudio && Global.isFromRearrange) {
            Global.isFromRearrange = false;
            mMediaHandler.postDelayed(loopRunnable, ((Global.maxLength) * 1000) - (Global.minLength * 1000));
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(Global.musicPath);
                mediaPlayer.prepare();
                Global.isRepeatVideo = true;
                mediaPlayer.start();
                mediaPlayer.seekTo(Global.minLength * 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (yoString != null) {
                yoString.stop(true);
            }
            if (yoString1 != null) {
                yoString1.stop(true);
            }
            replayButton.setVisibility(View.INVISIBLE);
            previewImage.setImageBitmap(null);
            previewBackImage.setImageBitmap(null);
            count = 0;
            mHandler.removeCallbacks(t2);
            animationstr = animation;
            mHandler.postDelayed(t2, 1);

        } else if (Global.isAddAudio && Global.musicPath != null) {
            // Same reload and restart as the branch above, without clearing isFromRearrange.
            animationstr = animation;
            mMediaHandler.postDelayed(loopRunnable, ((Global.maxLength) * 1000) - (Global.minLength * 1000));
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(Global.musicPath);
                mediaPlayer.prepare();
                Global.isRepeatVideo = true;

                mediaPlayer.start();
                mediaPlayer.seekTo(Global.minLength * 1000);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (yoString != null) {
                yoString.stop(true);
            }
            if (yoString1 != null) {
                yoString1.stop(true);
            }
            replayButton.setVisibility(View.INVISIBLE);
            count = 0;
            previewImage.setImageBitmap(null);
            previewBackImage.setImageBitmap(null);
            mHandler.removeCallbacks(t2);
            mHandler.postDelayed(t2, 1);
        }
    }







    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        System.out.println("onstoppp");
        // The player is reset here only if it is still playing; onPause has normally reset it
        // already.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
            mediaPlayer.stop();
        }
        super.onStop();
    }


    private void init() {

        toolbarTitle.setText("Photo to VideoMaker");
        backButton.setVisibility(View.VISIBLE);

        createVideoButton.setVisibility(View.VISIBLE);

        themesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Theme names must match the case labels in AnimateandSlideShow. A name with no case falls
        // to default, which shows the photo without animation and posts no next step.
        final ArrayList<ThemeClass> arrayList = new ArrayList<ThemeClass>();
        arrayList.add(new ThemeClass(R.drawable.random_icon, "Random"));
        arrayList.add(new ThemeClass(R.drawable.bounce_icon, "Bounce"));
        arrayList.add(new ThemeClass(R.drawable.fade_icon, "Fade"));
        arrayList.add(new ThemeClass(R.drawable.slide_icon, "Slide"));
        arrayList.add(new ThemeClass(R.drawable.zoom_icon, "Zoom"));
        arrayList.add(new ThemeClass(R.drawable.rotate_icon, "Rotate"));
        arrayList.add(new ThemeClass(R.drawable.flip_icon, "Flip"));
        arrayList.add(new ThemeClass(R.drawable.roll_icon, "Rolling"));
        // The player the preview uses until onMusicClicked or a gallery pick replaces it.
        mediaPlayer = new MediaPlayer();
        ThemeRecyclerAdapter recyclerAdapter = new ThemeRecyclerAdapter(arrayList,this);
        themesRecycler.setAdapter(recyclerAdapter);
        // A theme tap stores the new name, restarts the music if set and restarts the slideshow
        // from the first photo with that theme.
        themesRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            replayButton.setVisibility(View.INVISIBLE);
                            animation = arrayList.get(position).getThemeName();
                            if (yoString != null) {
                                yoString.stop(true);
                            }

                            if (yoString1 != null) {
                                yoString1.stop(true);
                            }

                            previewImage.setImageBitmap(null);
                            previewBackImage.setImageBitmap(null);

                            if (Global.isAddAudio && Global.musicPath != null) {
                                mMediaHandler.postDelayed(loopRunnable, ((Global.maxLength) * 1000) - (Global.minLength * 1000));
                                try {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(Global.musicPath);
                                    mediaPlayer.prepare();
                                    Global.isRepeatVideo = true;
                                    mediaPlayer.start();
                                    mediaPlayer.seekTo(Global.minLength * 1000);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            count = 0;
                            mHandler.removeCallbacks(t2);
                            animationstr = animation;
                            mHandler.postDelayed(t2, 1);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                })


        );

        animation = "Random";
        animationstr = animation;

        // Display.getWidth is the screen width in pixels; it caps the size Glide loads each photo
        // at.
        Display display = getWindowManager().getDefaultDisplay();
        maxResolution = display.getWidth();
        // mHandler is created again here, replacing the one from onCreate; t1 and t2 are posted
        // only on this one.
        mHandler = new Handler();
        // imgname is static, so a new screen clears any count left over from an earlier one.
        imgname = 0;
        // t1 is created once per activity. A Thread can be started only once, and
        // AnimateandSlideShow does that on the first step of an export.
        t1 = new FrameCaptureThread();
        t2 = new Thread(new SlideshowStep());
        mMediaHandler = new Handler();
         animationstr = "Random";
         // The caller must pass "audio_sample" as a file path: length() on a missing extra throws,
         // and the path becomes the preview's starting music.
         String audioSamplePath= getIntent().getStringExtra("audio_sample");

        Log.d("audioSamplePath: "+ audioSamplePath.length(),"audioSamplePath"+audioSamplePath);

        Uri fromFilePath = Uri.fromFile(new File(audioSamplePath));

        Log.d("audioSamplePath: "+ fromFilePath,"audioSamplePath"+audioSamplePath);


        // With the sample path set, the same steps as onMusicClicked run: read the duration in
        // whole seconds, set the 0..maxLength range and musicPath, start the player and post the
        // first slideshow step.
        if (fromFilePath.getPath() != null) {
            try {
                String path = RealPath.getPath(this, fromFilePath);
                extension = FilenameUtils.getExtension(path);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            Global.isAddAudio = true;
            long duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this, fromFilePath);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Long.parseLong(time);
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(duration);

            Global.minLength = 0;
            Global.maxLength = (int) Global.mainDuration;

            try {
                Global.musicPath = audioSamplePath;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception et) {
                    et.printStackTrace();
                }

            }


            // The player was created just above and is still idle, so setDataSource needs no reset
            // here.
            try {
                mediaPlayer.setDataSource(Global.musicPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }


            if (yoString != null) {
                yoString.stop(true);
            }
            if (yoString1 != null) {
                yoString1.stop(true);
            }
            replayButton.setVisibility(View.INVISIBLE);
            count = 0;
            previewImage.setImageBitmap(null);
            previewBackImage.setImageBitmap(null);
            animationstr = animation;
            mHandler.removeCallbacks(t2);
            mHandler.postDelayed(t2, 1);

        }

    }

    /**
     * Stops the preview music and hands over to showProgressDialog, which reruns the slideshow as
     * an export.
     */
    public void startVideoCreation() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        previewBackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        replayButton.setVisibility(View.INVISIBLE);
        showProgressDialog();
    }


    /**
     * Same restart as after a theme tap: music from minLength if set, then the slideshow from the
     * first photo.
     */
    public void restartSlideshow() {
        replayButton.setVisibility(View.INVISIBLE);
        if (yoString != null) {
            yoString.stop(true);
        }
        if (yoString1 != null) {
            yoString1.stop(true);
        }
        previewImage.setImageBitmap(null);
        previewBackImage.setImageBitmap(null);

        if (Global.isAddAudio && Global.musicPath != null) {
            mMediaHandler.postDelayed(loopRunnable, ((Global.maxLength) * 1000) - (Global.minLength * 1000));
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(Global.musicPath);
                mediaPlayer.prepare();
                Global.isRepeatVideo = true;
                mediaPlayer.start();
                mediaPlayer.seekTo(Global.minLength * 1000);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        count = 0;
        mHandler.removeCallbacks(t2);
        animationstr = animation;
        mHandler.postDelayed(t2, 1);
    }

    /**
     * Frame capture loop. t1 is started as a Thread once per export. Each round then posts t1 back
     * to mHandler as a plain Runnable, so later rounds run on the main thread through this run(),
     * which a Thread keeps after it has finished. The loop ends only when
     * mHandler.removeCallbacks(t1) runs at the last slide, on export start, or on leaving the screen.
     */
    private class FrameCaptureThread extends Thread {
        public void run() {
            // The first round runs on a new thread after t1.start() and only posts to the main
            // thread. Later rounds reach here on the main thread, where runOnUiThread runs the
            // Runnable at once.
            runOnUiThread(new ProgressRunnable());

        }

        /**
         * One capture round: save the current preview as frame imgname, advance imgname and post
         * t1 again with no delay. Rounds therefore follow each other as fast as the main thread
         * frees up between animation frames. FFmpeg later plays the frames at 8 per second, so the
         * video's pace depends on how many rounds ran during each slide.
         */
        class ProgressRunnable implements Runnable {
            @Override
            public void run() {
                try {
                    captureFrame();
                    incrementImgName();
                    mHandler.postDelayed(t1, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The dialog's progress is the frame count itself. Frame 57 reads "57%" and "57/100"; the
         * text stops changing after 100. The round indicator and audio label appear from frame
         * 100, the audio icon from 120 and the video icon from 140.
         */
        public void captureFrame() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The third argument makes the notification bar indeterminate, so it only
                    // shows that work is going on.
                    mBuilder.setProgress(imgname, imgname, true);
                    mNotifyManager.notify(android.R.attr.id, mBuilder.build()
                    );
                }
                if (imgname <= 100) {
                    progressBar.setProgress(imgname);
                    textone.setText(imgname + "%");
                    texttwo.setText(imgname + "/100");
                }
                if (imgname >= 100) {

                    rnd_progress.setVisibility(View.VISIBLE);
                    audio_text.setVisibility(View.VISIBLE);
                }
                if (imgname >= 120) {
                    applyAudioIcon.setVisibility(View.VISIBLE);
                    if(imgname >= 140){
                        applyVideoIcon.setVisibility(View.VISIBLE);
                    }
                    video_text.setVisibility(View.VISIBLE);
                }
                try {
                    // Snapshots the whole preview container, so whatever it holds at that moment,
                    // the current photos and stickers included, goes into the frame.
                    save(getBitmapFromView(findViewById(R.id.mainrelative)), imgname);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {

                // Thread.interrupted clears the interrupt flag and the exception is dropped;
                // ProgressRunnable still advances imgname and posts the next round.
                Thread.interrupted();
            }
        }


        /**
         * Renders the view at its current size into a new ARGB_8888 bitmap. The view must be laid
         * out: a zero width or height makes createBitmap throw, which captureFrame's catch absorbs.
         */
        private Bitmap getBitmapFromView(View view) {
            //Define a bitmap with the same size as the view
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            //Get the view's background
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null)
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            else
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            // draw the view on the canvas
            view.draw(canvas);
            //return the bitmap
            return returnedBitmap;
        }


        /**
         * Writes frame saveImgName as image<saveImgName>.jpg in DJVideos/images, the numbered
         * sequence that createVideo's image%d.jpg input reads. The snapshot is scaled to 500x500
         * whatever its shape, so 1080x1400 is squeezed into a square, then saved as JPEG at
         * quality 100. The full-size snapshot is recycled afterwards.
         */
        private void save(Bitmap result, int saveImgName) {
            Log.d("bitmap: " + result, "readvalue: " + saveImgName);
            File path1 = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "images" + File.separator);
            if (!path1.exists()) {
                path1.mkdirs();
            }
            File file = new File(path1, "image" + saveImgName + ".jpg");
            // A frame already saved under this number, for example by an earlier export, is
            // deleted first.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                Bitmap bmp = Bitmap.createScaledBitmap(result,500,500,false);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                result.recycle();
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Frame picker. selectedPosition starts at 0, the "No Frame" tile, which matches the empty
     * frameImage at start. The selected tile gets a gray (#757575) background and the others a
     * transparent one.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        Context context;
        List<PreviewActivity.Image_new> images = Collections.emptyList();
        public int selectedPosition = 0;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;

            public MyViewHolder(View view) {
                super(view);

                image = (ImageView) view.findViewById(R.id.img_id);
                title = (TextView) view.findViewById(R.id.txt_id);
            }
        }

        public HorizontalAdapter(List<PreviewActivity.Image_new> images, Context context) {
            this.images = images;
            this.context = context;

        }

        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_new, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // A tile whose resource cannot be set is logged and still gets its caption and click
            // handling.
            try {
                holder.image.setImageResource(images.get(position).imageId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.title.setText(images.get(position).txt);


            if (selectedPosition == position) {
                holder.image.setBackgroundColor(Color.parseColor("#757575"));
            } else {
                holder.image.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // position is the one captured when the holder was bound; the list is not changed
            // after construction here, so it stays valid. A tap decodes Constants.b[position] into
            // frameImage and rebinds all tiles to move the highlight.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        selectedPosition = position;
                        if (position == 0) {
                            frameImage.setImageBitmap(null);
                        } else {
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), Constants.b[position]);
                            frameImage.setImageBitmap(bm);
                        }
                        HorizontalAdapter.this.notifyDataSetChanged();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * Background picker. selectedPosition starts at 1 to match the Constants.a[1] background set
     * in onCreate. A tap sets Constants.a[position] as backgroundImage's background and rebinds
     * the tiles to move the gray highlight.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.MyViewHolder> {
        Context context;
        List<PreviewActivity.Image_new> images = Collections.emptyList();
        public int selectedPosition = 1;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;

            public MyViewHolder(View view) {
                super(view);

                image = (ImageView) view.findViewById(R.id.img_id);
                title = (TextView) view.findViewById(R.id.txt_id);
            }
        }

        public BackgroundAdapter(List<PreviewActivity.Image_new> images, Context context) {
            this.images = images;
            this.context = context;

        }

        @Override
        public BackgroundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_new, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                holder.image.setImageResource(images.get(position).imageId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.title.setText(images.get(position).txt);


            if (selectedPosition == position) {
                holder.image.setBackgroundColor(Color.parseColor("#757575"));
            } else {
                holder.image.setBackgroundColor(Color.parseColor("#00000000"));
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    backgroundImage.setBackgroundResource(Constants.a[position]);
                    BackgroundAdapter.this.notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * One slideshow step, posted as t2. It is posted on the main-thread mHandler, so runOnUiThread
     * runs AnimateandSlideShow immediately instead of queueing it again.
     */
    private class SlideshowStep implements Runnable {

        class ShowSlideshowRunnable implements Runnable {
            @Override
            public void run() {
                AnimateandSlideShow(animationstr);
            }
        }

        public void run() {
            runOnUiThread(new ShowSlideshowRunnable());
        }
    }

    /**
     * Glide decodes the file off the main thread and fills iv later, scaled to the imagwidth x
     * imageheight that getAspectRatio set just before. The image can therefore appear after its
     * animation has started. currentImage keeps the last target view.
     */
    public void setImage(ImageView iv, String url) {
        try {
            currentImage = iv;
            Glide.with(getApplicationContext())
                    .load(new File(url))
                    .override(imagwidth, imageheight)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows separated[count] with the given theme, advances count, and from the end of the entry
     * animation queues the next step. A photo missing from disk is skipped. After the last image it
     * stops the music and both loops. When an export is in progress it then runs createVideo.
     * Exceptions, including an index past the list, are logged and end the chain.
     */
    public void AnimateandSlideShow(String animation) {
        try {

            String currentImageStr = separated[count];
            final File imageFile = new File("" + currentImageStr);

            // Capture starts on the first step of an export, after showProgressDialog has reset
            // count, so frame 0 is taken while the first photo animates.
            if (startCaptureOnNextSlide) {
                t1.start();
                startCaptureOnNextSlide = false;
            }

            if (imageFile.exists()) {

                // Must run before setImage, because it sets the size Glide loads at.
                getAspectRatio(imageFile.getAbsolutePath());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setImage(previewImage, imageFile.getAbsolutePath());

                        } catch (OutOfMemoryError e) {
                            Toast.makeText(PreviewActivity.this, "Picture too large", Toast.LENGTH_SHORT).show();
                        } catch (Exception et) {
                            Toast.makeText(PreviewActivity.this, "load animation", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Each case increments count before animating, so inside the listeners count
                // already points past the current photo and equals separated.length exactly on the
                // last one.
                switch (animation) {
                    case "Slide": {
                        Random r = new Random();
                        // nextInt picks one of the four slide-in directions for each photo.
                        int random = r.nextInt(slide.length);
                        count++;
                        yoString = YoYo.with(slide[random]).duration(slideDuration).pivot(Float.MAX_VALUE,Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The next step is posted before the end check. On the last photo
                                // the check then removes it again, together with t1, so the chain
                                // stops; with 3 photos, the third step sets count to 3 and ends
                                // here. Moving the post below the check would start an extra step
                                // past the end.
                                mHandler.postDelayed(t2, timeinterval * 1000);
                                if (count == separated.length) {
                                    replayButton.setVisibility(View.VISIBLE);
                                    Global.isRepeatVideo = false;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                    }
                                    mHandler.removeCallbacks(t2);
                                    mHandler.removeCallbacks(t1);
                                    // During an export all frames have been captured by now, so
                                    // FFmpeg is started; in plain preview only the replay button
                                    // appears.
                                    if (createvideoflag) {
                                        createVideo();
                                    }
                                }
                                try {
                                    // The back view gets the same photo, so the exit animation
                                    // plays it out while the next step's entry plays on
                                    // previewImage.
                                    setImage(previewBackImage, imageFile.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Exit: previewBackImage slides out to the right after
                                // timeinterval*900 ms, and its listener starts the music again
                                // whenever it finds the player stopped.
                                yoString1 = YoYo.with(Techniques.SlideOutRight).duration(slideDuration).delay(timeinterval * 900).interpolate(new AccelerateDecelerateInterpolator()).withListener(new SlideAudioListener()).playOn(previewBackImage);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            // Keeps the music going through exit animations: on start, end and
                            // repeat it starts the player if it is not playing.
                            class SlideAudioListener implements Animator.AnimatorListener {

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                            }
                        }).playOn(previewImage);

                    }
                    break;
                    case "Bounce": {
                        count++;
                        // BounceIn entry and RollOut exit after timeinterval*800 ms; otherwise the
                        // same steps as Slide.
                        yoString = YoYo.with(Techniques.BounceIn).duration(slideDuration).pivot(Float.MAX_VALUE,Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mHandler.postDelayed(t2, timeinterval * 1000);
                                if (count == separated.length) {
                                    replayButton.setVisibility(View.VISIBLE);
                                    Global.isRepeatVideo = false;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                    }
                                    mHandler.removeCallbacks(t2);
                                    mHandler.removeCallbacks(t1);
                                    if (createvideoflag) {
                                        createVideo();
                                    }
                                }
                                try {
                                    setImage(previewBackImage, imageFile.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                yoString1 = YoYo.with(Techniques.RollOut).duration(slideDuration).delay(timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator()).withListener(new BounceAudioListener()).playOn(previewBackImage);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            class BounceAudioListener implements Animator.AnimatorListener {

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                            }
                        }).playOn(previewImage);

                    }
                    break;
                    case "Flip": {
                        count++;
                        // FlipInX entry and FlipOutY exit; otherwise the same steps as Slide.
                        yoString = YoYo.with(Techniques.FlipInX).pivot(Float.MAX_VALUE,Float.MAX_VALUE).duration(slideDuration).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mHandler.postDelayed(t2, timeinterval * 1000);
                                if (count == separated.length) {
                                    replayButton.setVisibility(View.VISIBLE);
                                    Global.isRepeatVideo = false;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                    }
                                    mHandler.removeCallbacks(t2);
                                    mHandler.removeCallbacks(t1);
                                    if (createvideoflag) {
                                        createVideo();
                                    }
                                }
                                try {
                                    setImage(previewBackImage, imageFile.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                yoString1 = YoYo.with(Techniques.FlipOutY).duration(slideDuration).delay(timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator()).withListener(new FlipAudioListener()).playOn(previewBackImage);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            class FlipAudioListener implements Animator.AnimatorListener {

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                            }
                        }).playOn(previewImage);
                    }
                    break;
                    case "Zoom": {
                        count++;
                        // ZoomIn entry and ZoomOutDown exit; otherwise the same steps as Slide.
                        yoString = YoYo.with(Techniques.ZoomIn).duration(slideDuration).pivot(Float.MAX_VALUE,Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mHandler.postDelayed(t2, timeinterval * 1000);
                                if (count == separated.length) {
                                    replayButton.setVisibility(View.VISIBLE);
                                    Global.isRepeatVideo = false;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                    }
                                    mHandler.removeCallbacks(t2);
                                    mHandler.removeCallbacks(t1);
                                    if (createvideoflag) {
                                        createVideo();
                                    }
                                }
                                try {
                                    setImage(previewBackImage, imageFile.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                yoString1 = YoYo.with(Techniques.ZoomOutDown).duration(slideDuration).delay(timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator()).withListener(new ZoomAudioListener()).playOn(previewBackImage);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            class ZoomAudioListener implements Animator.AnimatorListener {

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                            }
                        }).playOn(previewImage);
                    }
                    break;
                    case "Fade": {
                        count++;
                        // Wave entry after a 500 ms delay and FadeOut exit; otherwise the same
                        // steps as Slide.
                        yoString = YoYo.with(Techniques.Wave).pivot(Float.MAX_VALUE,Float.MAX_VALUE).duration(slideDuration).delay(500).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mHandler.postDelayed(t2, timeinterval * 1000);
                                if (count == separated.length) {
                                    replayButton.setVisibility(View.VISIBLE);
                                    Global.isRepeatVideo = false;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                    }
                                    mHandler.removeCallbacks(t2);
                                    mHandler.removeCallbacks(t1);
                                    if (createvideoflag) {
                                        createVideo();
                                    }
                                }
                                try {
                                    setImage(previewBackImage, imageFile.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                yoString1 = YoYo.with(Techniques.FadeOut).duration(slideDuration).delay(timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator()).withListener(new FadeAudioListener()).playOn(previewBackImage);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            class FadeAudioListener implements Animator.AnimatorListener {

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                            }
                        }).playOn(previewImage);
                    }
                    break;
                    case "Rotate": {
                        count++;
                        // RotateInUpLeft entry and RotateOutDownRight exit; otherwise the same
                        // steps as Slide.
                        yoString = YoYo.with(Techniques.RotateInUpLeft).pivot(Float.MAX_VALUE,Float.MAX_VALUE).duration(slideDuration).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {

                                mHandler.postDelayed(t2, timeinterval * 1000);

                                if (count == separated.length) {

                                    replayButton.setVisibility(View.VISIBLE);
                                    Global.isRepeatVideo = false;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                    }
                                    mHandler.removeCallbacks(t2);
                                    mHandler.removeCallbacks(t1);
                                    if (createvideoflag) {
                                        createVideo();
                                    }
                                }
                                try {
                                    setImage(previewBackImage, imageFile.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                yoString1 = YoYo.with(Techniques.RotateOutDownRight).duration(slideDuration).delay(timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RotateAudioListener()).playOn(previewBackImage);

                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            class RotateAudioListener implements Animator.AnimatorListener {


                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }
                            }
                        }).playOn(previewImage);
                    }
                    break;
                    case "Rolling": {
                        count++;
                        // RollIn entry with no pivot set, and RollOut exit; otherwise the same
                        // steps as Slide.
                        yoString = YoYo.with(Techniques.RollIn).duration(slideDuration).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mHandler.postDelayed(t2, timeinterval * 1000);
                                if (count == separated.length) {
                                    replayButton.setVisibility(View.VISIBLE);
                                    Global.isRepeatVideo = false;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                    }
                                    mHandler.removeCallbacks(t2);
                                    mHandler.removeCallbacks(t1);
                                    if (createvideoflag) {
                                        createVideo();
                                    }
                                }
                                try {
                                    setImage(previewBackImage, imageFile.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                yoString1 = YoYo.with(Techniques.RollOut).duration(slideDuration).delay(timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RollAudioListener()).playOn(previewBackImage);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            class RollAudioListener implements Animator.AnimatorListener {

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                            }
                        }).playOn(previewImage);
                    }
                    break;
                    case "Random": {


                        Random r = new Random();
                        // One of the seven technique_arr entries for each photo, after a 500 ms
                        // delay, with RollOut as the exit.
                        int random1 = r.nextInt(technique_arr.length);
                        count++;
                        yoString = YoYo.with(technique_arr[random1]).duration(slideDuration).delay(500).pivot(Float.MAX_VALUE,Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {


                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {

                                mHandler.postDelayed(t2, timeinterval * 1000);
                                if (count == separated.length) {
                                    replayButton.setVisibility(View.VISIBLE);
                                    Global.isRepeatVideo = false;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                    }
                                    mHandler.removeCallbacks(t2);
                                    mHandler.removeCallbacks(t1);
                                    if (createvideoflag) {
                                        createVideo();
                                    }
                                }
                                try {
                                    setImage(previewBackImage, imageFile.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                yoString1 = YoYo.with(Techniques.RollOut).duration(slideDuration).delay(timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RandomAudioListener()).playOn(previewBackImage);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            class RandomAudioListener implements Animator.AnimatorListener {

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                }

                            }

                        }).playOn(previewImage);
                    }
                    break;
                    // No theme in init's list is named "none". This case skips animation: count
                    // goes up and the end check runs inside a posted Runnable, and the next step
                    // is posted after that check.
                    case "none": {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                count++;
                                if (count == separated.length) {
                                    replayButton.setVisibility(View.VISIBLE);
                                    Global.isRepeatVideo = false;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                    }
                                    mHandler.removeCallbacks(t2);
                                    mHandler.removeCallbacks(t1);
                                    if (createvideoflag) {
                                        createVideo();
                                    }
                                }
                                mHandler.postDelayed(t2, timeinterval * 1000);
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }

            } else {
                // A photo that is gone from disk is skipped; after the last one the chain ends as
                // it does after a shown photo.
                count++;
                // A missing photo is skipped at once with post, without the timeinterval gap. If
                // the second of three photos is missing, count goes from 1 to 2 and the third step
                // is posted straight away.
                if (count < separated.length) {
                    mHandler.post(t2);
                } else {
                    replayButton.setVisibility(View.VISIBLE);
                    Global.isRepeatVideo = false;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                    }
                    // No t2 is pending on this path, so only t1 is removed.
                    mHandler.removeCallbacks(t1);
                    if (createvideoflag) {
                        createVideo();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The export dialog is dismissed so it does not outlive the activity's window. imgname is
        // reset because it is static, and pending steps and capture rounds are dropped so they do
        // not run against a destroyed screen.
        dismiss();
        imgname = 0;
        mHandler.removeCallbacks(t2);
        mHandler.removeCallbacks(t1);
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds), no pixels, and sizes the Glide target so
     * the longer side equals maxResolution. On a 1080 px wide screen, 4000x3000 gives 1080x810 and
     * 3000x4000 gives 810x1080. If the bounds cannot be read, both are -1, the ratio is 1 and the
     * target is 1080x1080.
     */
    private void getAspectRatio(String imagepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagepath, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        float aspectRatio = (float) imageWidth / imageHeight;
        if (aspectRatio > 1) {
            imagwidth = maxResolution;
            imageheight = (int) (imagwidth / aspectRatio);
        } else {
            imageheight = maxResolution;
            imagwidth = (int) (aspectRatio * imageheight);
        }

    }


    /**
     * Returns false before the first export, when the dialog has not been built yet.
     */
    public  boolean isShowing() {
        if (progress_dialog == null) {
            return false;
        }

        return progress_dialog.isShowing();
    }


    /**
     * Null-safe, so onDestroy can call it even if no export ever ran.
     */
    public  void dismiss() {
        if (progress_dialog != null && progress_dialog.isShowing()) {
            progress_dialog.dismiss();
        }
    }

    /**
     * Starts an export by replaying the slideshow from the first photo while capturing frames; the
     * last step then calls createVideo.
     */
    public void showProgressDialog() {

        // The loading overlay covers the screen for the whole export; createVideo's failure path
        // hides it again.
        loadingLayout.setVisibility(View.VISIBLE);

        progress_dialog = new Dialog(PreviewActivity.this);
        progress_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        progress_dialog.setContentView(R.layout.progress_layout);
        progress_dialog.setCancelable(false);
        progress_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress_dialog.getWindow().setGravity(Gravity.CENTER);
        // These views must be found before t1 starts, because captureFrame writes to them on every
        // round.
        progressBar = (ProgressBar) progress_dialog.findViewById(R.id.progress_id);
        rnd_progress = (RelativeLayout) progress_dialog.findViewById(R.id.round_progress);
        textone = (TextView) progress_dialog.findViewById(R.id.textone);
        texttwo = (TextView) progress_dialog.findViewById(R.id.texttwo);
        audio_text = (TextView) progress_dialog.findViewById(R.id.audio_textview);
        video_text = (TextView) progress_dialog.findViewById(R.id.video_textview);
        applyAudioIcon = (ImageView) progress_dialog.findViewById(R.id.apply_audio);
        applyVideoIcon = (ImageView) progress_dialog.findViewById(R.id.apply_video);

        // The dialog is not shown while the activity is finishing.
        if (!isFinishing() && !isShowing()) {
            progress_dialog.show();
        }

        if (yoString != null) {
            yoString.stop(true);
        }
        if (yoString1 != null) {
            yoString1.stop(true);
        }
        // Both the pending step and any running capture loop are dropped before the rerun.
        mHandler.removeCallbacks(t2);
        mHandler.removeCallbacks(t1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewImage.setImageBitmap(null);
                previewBackImage.setImageBitmap(null);
            }
        });
        // count and imgname restart at 0, so frames are numbered from image0.jpg upward and
        // overwrite older files with the same numbers.
        count = 0;
        imgname = 0;

        // Posted before the two flags below are set, but it runs only after this method returns on
        // the main thread, so the first step already sees them.
        mHandler.postDelayed(t2, 0);

        startCaptureOnNextSlide = true;
        createvideoflag = true;
        // The notification builder is created here; captureFrame posts it behind the same API
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder = new Notification.Builder(
                    this);
            mBuilder.setContentTitle(getString(R.string.app_name));
            mBuilder.setContentText("Video creation in progress...")
                    .setSmallIcon(R.drawable.play);
        }
    }

    @Override
    public void onBackPressed() {
        // The cleanup below still runs after super.onBackPressed returns.
        super.onBackPressed();
        mHandler.removeCallbacks(t2);
        mHandler.removeCallbacks(t1);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            {
                mediaPlayer.reset();
                mediaPlayer.stop();
            }
        }

        // Clears the shared music state so the next screen does not see this music as chosen, then
        // deletes the temporary audio copies and the captured frames.
        Global.musicPath = "";
        Global.isAddAudio = false;

        imgname = 0;
        try{
            deleteAllAudio();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            deleteAllFrame();
        }catch (Exception e){
            e.printStackTrace();
        }

        finish();
    }
    /**
     * Deletes every file in DJVideos/audios, meaning ringtone copies, trimmed clips and merged
     * tracks, along with their MediaStore rows. If the directory does not exist, nothing happens.
     */
    public  void deleteAllAudio() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "audios" + File.separator);
        String fList[] = null;
        if (file.isDirectory()) {
            fList = file.list();
            for (int i = 0; i < fList.length; i++) {
                Log.e("Delete", "" + i);
                File file1 = new File(file, fList[i]);
                if (file1.exists()) {
                    file1.delete();
                    deleteFileFromMediaStore(getContentResolver(), file1);
                }
            }
        }
    }

    /**
     * Removes the MediaStore row of a deleted file so that galleries stop listing it. The row is
     * matched on the DATA column by canonical path. If nothing matched and the absolute path is
     * different, for example through a symbolic link, it tries again with that path.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }
    /**
     * Encodes the frames in DJVideos/images into DJVideos/videos/MyVideo_<0..999>.mp4, adding the
     * fnCropAudio track when music is set. -y overwrites an existing file with the same name, -r
     * 8.0 reads the image%d.jpg sequence at 8 frames per second, and -shortest ends the output
     * with the shorter stream. For example, 80 frames make 10 s of video, and a longer audio track
     * is cut at 10 s.
     */
    public void createVideo(){
        try {
            String[] strArr;
            Random generator = new Random();
            int n = generator.nextInt(1000);
            FileName = "MyVideo_" + n + ".mp4";
            // The audios directory is needed for fnCropAudio's output and the videos directory for
            // FFmpeg's.
            new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "audios").mkdirs();
            new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "videos").mkdirs();

            if (Global.isAddAudio) {
                // With music, the fnCropAudio track is a second input, and -shortest ends the
                // video with whichever of frames or audio runs out first.
                strArr = new String[]{"-y", "-r", "8.0", "-i", Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "images" + File.separator + "image" + "%d.jpg", "-i", fnCropAudio().getAbsolutePath(), "-strict", "experimental", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", "25", "-shortest", Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "videos" + File.separator + FileName};
                FileUrl = Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "videos" + File.separator + FileName;
            } else {
                strArr = new String[]{"-y", "-r", "8.0", "-i", Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "images" + File.separator + "image" + "%d.jpg", "-strict", "experimental", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", "25", "-shortest", Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "videos" + File.separator + FileName};
                FileUrl = Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "videos" + File.separator + FileName;
            }
            // Requested before encoding starts; execFFmpegBinary's onFinish scans the finished
            // file again.
            MediaScannerConnection.scanFile(PreviewActivity.this, new String[]{FileUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });

            for (String arg : strArr) {
                Log.e("Commandadad", arg);
                 Log.d("strArrvalue: "+strArr.length,"strArrvalue: "+strArr.length);
            }
            Log.d("strArrvalue: "+strArr.length,"strArrvalue: "+strArr.length);

            if (strArr.length != 0)
                execFFmpegBinary(strArr);
            else
                Toast.makeText(PreviewActivity.this, "value zero", Toast.LENGTH_SHORT).show();

        }catch (Exception e){
            e.printStackTrace();
            // The export ends here: the dialog and the overlay close, and the user is told.
            createvideoflag = false;
            loadingLayout.setVisibility(View.GONE);
            dismiss();
            Toast.makeText(PreviewActivity.this, "Video creation failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * reset unloads the track and stops playback whenever the screen loses focus; onResume and the
     * restart paths load it again.
     */
    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.stop();
        }
        super.onPause();

    }

    /**
     * Prepares the FFmpeg binary. A failure reported to the handler shows the unsupported-device
     * dialog, which finishes the activity; an FFmpegNotSupportedException is only logged.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the command asynchronously. The wrap-up is done in onFinish; onFailure only logs and
     * onSuccess is empty.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d("Error file", "Error file aply");
                }

                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // Rescans storage so galleries pick up the new file, then scans the MP4 itself
                    // with its MIME type.
                    MediaScannerConnection.scanFile(PreviewActivity.this, new String[]{Environment.getExternalStorageDirectory().toString()},
                            null, new ScanVideo());
                    MediaScannerConnection.scanFile(PreviewActivity.this, new String[]{FileUrl}, new String[]{"video/mp4"}, null);
                    // Encoding is over, so the temporary audio, including the track FFmpeg just
                    // read, and the frames are deleted.
                    try{
                        deleteAllAudio();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        deleteAllFrame();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Intent intent = new Intent(PreviewActivity.this, New_Gallery.class);
                        // Tapping the notification opens New_Gallery, reusing an instance already
                        // in the task instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(PreviewActivity.this, 0, intent, 0);
                        mBuilder.setContentTitle(getString(R.string.app_name))
                                .setContentText("Video is Created.")
                                .setContentIntent(pendingIntent)
                                .setProgress(0, 0, false)
                                .setAutoCancel(true);
                        // Same notification id as the progress updates, so the progress
                        // notification is replaced by this one.
                        mNotifyManager.notify(android.R.attr.id, mBuilder.build());
                    }
                    // The listener must be attached before dismiss() below, which fires it and
                    // moves to VideoPlayActivity with the video path.
                    progress_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Constants.textdisp is set to 1 before VideoPlayActivity opens with
                            // the output path, and this screen then finishes.
                            Constants.textdisp = 1;
                            Intent displayIntent = new Intent(PreviewActivity.this, VideoPlayActivity.class);
                            displayIntent.putExtra("videoUrl", FileUrl);
                            startActivity(displayIntent);
                            finish();
                        }
                    });
                    // Shared music state is cleared so that the next screen starts without music.
                    Global.musicPath="";
                    Global.isAddAudio =false;
                    dismiss();
                }

                class ScanVideo implements MediaScannerConnection.OnScanCompletedListener {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("compleated file", "compleated file aply");
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes every captured frame in DJVideos/images along with its MediaStore row; if the
     * directory does not exist, nothing happens.
     */
    public  void deleteAllFrame() {
        String filePath =Environment.getExternalStorageDirectory().getPath()+File.separator+"DJVideos"+File.separator+"images"+File.separator;
        File file = new File(filePath);
        if (file.exists()) {
            File frame = new File(filePath);
            if (frame.isDirectory()) {
                String fList[] = frame.list();
                for (int i = 0; i < fList.length; i++) {
                    Log.e("Delete", "" + i);
                    File file1 = new File(frame, fList[i]);
                    if (file1.exists()) {
                        file1.delete();
                        deleteFileFromMediaStore(getContentResolver(), file1);
                    }
                }
            }
        }
    }
    /**
     * Not cancelable; its one button finishes the activity, since export cannot run without
     * FFmpeg.
     */
    public void showUnsupportedExceptionDialog() {
        AlertDialog alertDialog=new AlertDialog.Builder(this)
                .setIcon(R.drawable.play)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        finish();
                    }
                })
                .create();
        alertDialog.show();


    }

    /**
     * Builds the export audio. It trims Global.musicPath to minLength..maxLength seconds, measures
     * the clip, then appends copies until the track is about as long as a length estimated from
     * the photo count, and returns the merged file. It returns the untrimmed Global.musicPath file
     * when the music cannot be parsed or the clip has no MediaStore Uri.
     */
    public File fnCropAudio() throws IOException {
        CheapSoundFile soundFile = null;
        try {
            soundFile = CheapSoundFile.create(Global.musicPath, new CheapSoundFile.ProgressListener() {
                @Override
                public boolean reportProgress(double fractionComplete) {
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With no readable sound file the rate and frame size stay 0 and the trim below is
        // skipped.
        int sampleRate = 0;
        if (soundFile != null) {
            sampleRate = soundFile.getSampleRate();
        }
        int samplesPerFrame = 0;
        if (soundFile != null) {
            samplesPerFrame = soundFile.getSamplesPerFrame();
        }

        // Both bounds are converted from seconds to frame indices, and WriteFile writes endFrame -
        // startFrame frames from startFrame. With minLength 0 and maxLength the whole-second
        // duration, nearly the whole track is kept.
        int startFrame = Utilities.secondsToFrames(Global.minLength, sampleRate, samplesPerFrame);
        int endFrame = Utilities.secondsToFrames(Global.maxLength, sampleRate, samplesPerFrame);
        if (soundFile != null) {
            // Written to DJVideos/audios so that deleteAllAudio removes it after the export.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
            try {
                file = soundFile.WriteFile(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "audios" + File.separator + "myaudio_" + timeStamp + ".mp3"), startFrame, endFrame - startFrame);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            file = null;
        }
        if (!(file == null || file.equals(""))) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The trimmed clip's duration is read through the Uri from MyUtils.getImageContentUri;
            // if that is null, the untrimmed music is used instead.
            Uri uriVideo = MyUtils.getImageContentUri(PreviewActivity.this, file);
            if (uriVideo != null) {

                retriever.setDataSource(this, uriVideo);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long timeInMilli = Long.parseLong(time);
                retriever.release();
                long clipSeconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilli);

                // max_img estimates a target length from the photo count and slide time. 1 s
                // slides give twice the count, 2 s three times, 3 s four times, 4 s five times and
                // any other time six times; for example, 5 photos at 3000 ms give 20.
                int max_img = 0;
                if(slideDuration == 1000) {
                    max_img = imageArr.size() * 2;
                } else if (slideDuration == 2000) {
                    max_img = imageArr.size() * 3;
                }else if (slideDuration == 3000) {
                    max_img = imageArr.size() * 4;
                } else if(slideDuration == 4000){
                    max_img = imageArr.size() * 5;
              } else{
                    max_img = imageArr.size() * 6;
                }

                // x is the integer ratio of that target to the clip length, and x + 1 copies are
                // merged. A target of 20 and a 7 s clip give x = 2 and three copies, about 21 s,
                // while a 30 s clip gives x = 0 and one copy. A clip under one second reads as 0
                // seconds, so x stays 1 and two copies are used. FFmpeg's -shortest trims any
                // surplus.
                int x = 1;
                if (clipSeconds != 0) {
                    x = (int) (max_img / clipSeconds);
                }

                ArrayList<File> arrayListFile = new ArrayList<>();
                for (int j = 0; j < (x + 1); j++) {
                    arrayListFile.add(file);
                }
                String timeStamp1 = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
                File file1 = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "audios" + File.separator + "myaudio_" + timeStamp1 + ".mp3");
                mergeSongs(file1, arrayListFile);
                return file1;
            } else {
                return new File(Global.musicPath);
            }

        } else {
            return new File(Global.musicPath);
        }
    }
    /**
     * For ADD_MUSIC the picked track is read from
     * SDcard_music_list_activity2.selectedSdCardMusicFile, not from data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ADD_MUSIC && resultCode == RESULT_OK) {

            // The track's data path is parsed as a Uri, and its string form becomes
            // Global.musicPath.
            Uri  fromFile = Uri.parse(SDcard_music_list_activity2.selectedSdCardMusicFile.track_data);

            Global.isAddAudio = true;
            long duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this, fromFile);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Long.parseLong(time);
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Same duration and range setup as onMusicClicked: whole seconds, with a range of
            // 0..maxLength.
            Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(duration);
            Global.minLength = 0;
            Global.maxLength = (int) Global.mainDuration;
            try {
                Global.musicPath = fromFile.toString();
                 default_audio_path = fromFile.toString();
                music_default_selected = true;
                // A new looping player replaces the old one. setLooping repeats the whole track by
                // itself, and no loopRunnable is scheduled on this path.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(Global.musicPath);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Standard restart, so the slideshow runs from the first photo with the new music.
            if (yoString != null) {
                yoString.stop(true);
            }
            if (yoString1 != null) {
                yoString1.stop(true);
            }
            replayButton.setVisibility(View.INVISIBLE);
            count = 0;
            previewImage.setImageBitmap(null);
            previewBackImage.setImageBitmap(null);
            animationstr = animation;
            mHandler.removeCallbacks(t2);
            mHandler.postDelayed(t2, 1);

        }else if (requestCode == STICKERS_RESULT && resultCode == RESULT_OK) {
            // isAddAudio is set before the checks, so which branch runs depends only on
            // isFromRearrange and musicPath. Both reload the player that was stopped when the
            // picker opened and restart it from minLength.
            Global.isAddAudio = true;
            if (Global.isAddAudio && Global.isFromRearrange) {
                Global.isFromRearrange = false;
                mMediaHandler.postDelayed(loopRunnable, ((Global.maxLength) * 1000) - (Global.minLength * 1000));
                try {

                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(Global.musicPath);
                    mediaPlayer.prepare();
                    Global.isRepeatVideo = true;
                    mediaPlayer.start();
                    mediaPlayer.seekTo(Global.minLength * 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (Global.isAddAudio && Global.musicPath != null) {

                mMediaHandler.postDelayed(loopRunnable, ((Global.maxLength) * 1000) - (Global.minLength * 1000));
                try {

                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(Global.musicPath);
                    mediaPlayer.prepare();
                    Global.isRepeatVideo = true;
                    mediaPlayer.start();
                    mediaPlayer.seekTo(Global.minLength * 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            if (yoString != null) {
                yoString.stop(true);
            }
            if (yoString1 != null) {
                yoString1.stop(true);
            }
            replayButton.setVisibility(View.INVISIBLE);
            count = 0;
            previewImage.setImageBitmap(null);
            previewBackImage.setImageBitmap(null);
            animationstr = animation;
            mHandler.removeCallbacks(t2);
            mHandler.postDelayed(t2, 1);
            // sticker_position defaults to 0 and indexes Resource_Class.stickerImageIds.
            int stickerResID =data.getIntExtra("sticker_position",0);

            // The chosen sticker's drawable is decoded and added as a new DrawableSticker on the
            // preview's sticker view.
            bitmap = BitmapFactory.decodeResource(getResources(), Resource_Class.stickerImageIds[stickerResID]);

            sticker_view.setLocked(false);
            Drawable d1 = new BitmapDrawable(getResources(), bitmap);
            sticker_view.addSticker(new DrawableSticker(d1));



        }
        super.onActivityResult(requestCode, resultCode, data);


    }
    /**
     * Appends the bytes of each existing file in filesToMerge to outputFile in list order, 1024
     * bytes per read, and skips files that do not exist. Opening outputFile for writing empties it
     * first. Any failure, any Throwable included, is logged and leaves a partial file.
     */
    private void mergeSongs(File outputFile, List<File> filesToMerge) {
        try {
            FileOutputStream out = new FileOutputStream(outputFile);

            {
                FileInputStream fistream3 = new FileInputStream(outputFile);

                SequenceInputStream sistream = null;
                InputStream fistream2 = null;

                for (File file : filesToMerge) {
                    if (file.exists()) {
                        fistream2 = new FileInputStream(file);
                        sistream = new SequenceInputStream(fistream3, fistream2);
                        int nRead = 1024;
                        byte[] data = new byte[nRead];
                        while ((nRead = fistream2.read(data)) != -1) {
                            out.write(data, 0, nRead);
                        }
                        fistream2.close();
                        sistream.close();
                    }
                }
                out.flush();
                out.close();
                fistream3.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }




}
