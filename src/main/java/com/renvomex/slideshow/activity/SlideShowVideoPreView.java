/*
 * Builds a slideshow preview screen that loads the selected photos into video-sized bitmaps, plays
 * them back with looping music, lets the user change theme, frame, text, stickers and seconds per
 * image, and then hands the result to a recorder that writes an mp4. BackTask fills frameBitmaps
 * off the main thread and sets goToNextPage, which a 100 ms poll in onCreate waits on before go()
 * shows the animated view. LockRunnable then ticks on handler, calling displayImage, while the
 * seek bar, time labels and MediaPlayer are kept in step. Position is counted in ticks, 30 per
 * image, and turned into milliseconds through the seconds field. The done button polls until all
 * selected images are loaded, then done() joins repeated copies of a short track and startViews()
 * configures the recorder, whose callbacks report percentages and finally the file, which is added
 * to MediaStore and opened in VideoPlayActivity.
 */
package com.renvomex.slideshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bravarel.photo.videomaker.MainActivity;
import com.bravarel.photo.videomaker.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.Constants;
import com.renvomex.DummyView;
import com.renvomex.DummyView2;
import com.renvomex.GLMovieRecorder;
import com.renvomex.MyApplication;
import com.renvomex.Ringtone;
import com.renvomex.RingtoneHelper;
import com.renvomex.SDcard_music_list_activity2;
import stickers.Sticker_Selection;
import com.renvomex.THEME_EFFECTS;
import com.renvomex.Text_Activity2;
import com.renvomex.adapters.FrameAdapter;
import com.renvomex.adapters.MoviewThemeAdapter;
import com.renvomex.slideshow.multi_imagepicker.PhotoPickerActivity;
import com.renvomex.slideshow.video_maker.data.ImageData;
import com.renvomex.slideshow.video_maker.data.MusicData;
import com.renvomex.slideshow.video_maker.util.ScalingUtilities;
import com.renvomex.videorecord.ScreenRecorder2;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stickers.Resource_Class;

import static com.renvomex.MyApplication.VIDEO_HEIGHT;
import static com.renvomex.MyApplication.VIDEO_WIDTH;

/**
 * Acts as the listener for the seek bars, the theme and frame lists, the recorder and the animated
 * views, so every callback reads and writes the same fields of one activity instance.
 */
public class SlideShowVideoPreView extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MoviewThemeAdapter.ThemeClick, Interfaceclass, ScreenRecorder2.VideoPlay, FrameAdapter.FrameClicked, DummyView.TIME, DummyView2.TIME {
    /**
     * Set in onCreate to the running instance and used as the Context for the theme adapter,
     * toasts and the animation load in bindView, so bindView must run after it is set.
     */
    public static SlideShowVideoPreView context;
    /**
     * Kept so the exit dialog can cancel frame loading; the loading loop checks isCancelled before
     * each image.
     */
    public BackTask backTask;


    public RecyclerView rvThemes_frag;
    public SeekBar seekbarDuration;
    public MyApplication application;
    public RequestManager glide;
    /**
     * Set when the user taps done; displayImage and LockRunnable.play do not start music while it
     * is true, so the preview stays silent during export.
     */
    public boolean video_save = false;
    public SeekBar seekBar;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch on the main seek bar; while
     * set, displayImage leaves the bar where the finger puts it and onProgressChanged clamps and
     * seeks.
     */
    public boolean seeking = false;
    public ImageView ivPreview;
    public LinearLayout time_seekbar_layout;
    public DummyView2 dummyView2;
    public TextView tvTime;
    public TextView tvEndTime;
    /**
     * Mask type of the selected theme: themeOnClick builds a DummyView for 1 and a DummyView2 for
     * 2. It starts at 2, matching go(), which creates a DummyView2.
     */
    public int anim = 2;
    public BottomSheetBehavior<View> behavior;
    public String music_path;
    public TextView text_percentage, text_createvideo;
    public File video_file;
    public LinearLayout progress_layout, flLoader;
    public ImageView imageview, ivPlayPause, ivFrame;
    public RecyclerView rvframes_frag;
    public RelativeLayout view_pager_rel_layout;
    /**
     * Written by BackTask on its worker thread and polled every 100 ms on the main thread from
     * onCreate; go() runs once after it turns true and the poll resets it.
     */
    public boolean goToNextPage;
    public MediaPlayer mPlayer;
    public Runnable runnable2;
    /**
     * Picks the screen passActivity opens: 2 text, 3 sticker, 4 music.
     */
    public int click_type;
    /**
     * Seconds each image is shown, copied from MyApplication by init, the duration seek bar and
     * changeMaxTime (which truncates it to a whole number). Ticks / 30 * seconds gives elapsed
     * seconds.
     */
    public float seconds = 2;
    /**
     * The single playback driver posted on handler; play, pause and stop requests all go through
     * it.
     */
    public LockRunnable lockRunnable = new LockRunnable();
    public StickerView stickerView;
    public TextView toolbarText1;
    public RelativeLayout center_layout;
    public ArrayList<ImageData> arrayList;
    /**
     * Playback position in ticks, 30 per image. displayImage advances it by one per tick;
     * onProgressChanged, onActivityResult and LockRunnable.stop set it directly.
     */
    public int frameIndex = 0;
    int requestCode;
    Intent intent;
    public File file;
    File[] fileArr;
    public String TAG = "galaxy";
    public GLMovieRecorder recorder;
    RelativeLayout relativeLayout;
    public boolean video_created;
    public ImageView loadingImage;
    public CardView done_main;
    public RelativeLayout loading_layout, captureRelativeLayout;

    /**
     * Video-sized frames appended in selection order by BackTask and handed to DummyView and
     * DummyView2; its size is compared with the selected image count to tell when loading is
     * complete.
     */
    public ArrayList<Bitmap> frameBitmaps = new ArrayList<>();

    /**
     * Static, so when getDurationOfSound catches an Error rather than an Exception it returns the
     * value left by the previous call; Exceptions reset it to 0.
     */
    private static int lastDuration;
    /**
     * handler carries the LockRunnable ticks; handler2 carries the export poll, so the exit dialog
     * can remove that poll without touching playback.
     */
    public Handler handler = new Handler();
    public Handler handler2 = new Handler();
    FileInputStream fileInputStream;
    FileOutputStream fileOutputStream;
    SequenceInputStream sequenceInputStream;
    FileInputStream fileInputStream2;
    public List<Ringtone> ringtones;
    public DummyView dummyView;
    /**
     * Indexed by the position from FrameAdapter; entry 0 is the no-frame item, which setFrame
     * handles by clearing the image instead. frames holds the same 11 ids and is what the adapter
     * receives.
     */
    public int[] drawable = {R.drawable.frame_none, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10};
    public int[] frames = {R.drawable.frame_none, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10};
    View view;

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour on; anything under 1000 ms gives
     * 00:00 and fractions of a second are dropped.
     */
    public static String getDuration(long duration) {
        String time;
        if (duration < 1000) {
            return String.format("%02d:%02d", 0, 0);
        }
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long hoursInSeconds = hours * 3600;
        // timeLeft is what remains after whole hours and minutes: for 3,725,000 ms, seconds is
        // 3725, hours 1, (3725 - 3600) / 60 = 2 minutes, so timeLeft = 3725 - 3720 = 5 and the
        // result is 01:02:05; 65,000 ms gives 01:05.
        long timeLeft = seconds - (((seconds - hoursInSeconds) / 60) * 60 + hoursInSeconds);
        long minutes = seconds % 3600 / 60;
        if (hours == 0) {
            time = String.format("%02d:%02d", minutes, timeLeft);
        } else {
            time = String.format("%02d:%02d:%02d", hours, minutes, timeLeft);
        }
        return time;
    }

    /**
     * Measures a clip in milliseconds by preparing a throwaway MediaPlayer. It accepts an Integer
     * raw resource id, a String path or a File; any other type leaves the player without a source,
     * and null throws at getClass, both ending in 0. The player is released on every path.
     */
    public static long getDurationOfSound(Context mContext, Object objectSrc) {

        MediaPlayer player = new MediaPlayer();
        try {
            if (objectSrc.getClass().equals(Integer.class)) {
                AssetFileDescriptor afd = mContext.getResources().openRawResourceFd((Integer) objectSrc);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (objectSrc.getClass().equals(String.class)) {
                player.setDataSource((String) objectSrc);
            } else if (objectSrc.getClass() == File.class) {
                player.setDataSource(((File) objectSrc).getAbsolutePath());
            }
            player.prepare();
            lastDuration = player.getDuration();
            player.release();
        } catch (Exception e) {
            lastDuration = 0;
            player.release();
        } catch (Throwable e) {
            player.release();
        }
        return lastDuration;
    }

    /**
     * Clears the preview views and recycles every loaded frame; the list itself is not emptied, so
     * its entries must not be drawn again, and every caller finishes the activity right after.
     * runOnUiThread removes the views at once on the main thread but only posts the removal from
     * other threads.
     */
    public void recycleBitmaps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                center_layout.removeAllViews();
            }
        });
        for (int i = 0; i < frameBitmaps.size(); i++) {
            if (frameBitmaps.get(i) != null)
                frameBitmaps.get(i).recycle();
        }
    }

    /**
     * A new task is made on each call because an AsyncTask instance can execute only once.
     */
    public void addBitmaps() {
        backTask = new BackTask();
        backTask.execute();
    }

    public void addListner() {
        // A tap on the preview area reaches onClick, which toggles play and pause.
        findViewById(R.id.video_clicker).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void bindView() {
        flLoader = findViewById(R.id.flLoader);
        imageview = findViewById(R.id.imageview);
        // Starts the spinner of the loader overlay; needs context to be set already.
        imageview.startAnimation(AnimationUtils.loadAnimation(context, R.anim.roation));
        ivPreview = findViewById(R.id.previewImageView1);
        seekBar = findViewById(R.id.sbPlayTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        tvTime = findViewById(R.id.tvTime);
        ivPlayPause = findViewById(R.id.ivPlayPause);
        ivFrame = findViewById(R.id.ivFrame);
        view_pager_rel_layout = findViewById(R.id.view_pager_rel_layout);
        // Pins the tool panel to the bottom at MainActivity.theme_height, the same height onCreate
        // gives the themes list.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.theme_height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        view_pager_rel_layout.setLayoutParams(layoutParams);
    }

    /**
     * Draws the view as it looks now into a new ARGB_8888 bitmap of its own size; a view not yet
     * laid out has zero size, which Bitmap.createBitmap rejects with IllegalArgumentException.
     */
    public Bitmap capture(View view) {
        Bitmap bitmap1;

        bitmap1 = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap1);
        view.draw(canvas);
        return bitmap1;
    }

    /**
     * Recomputes the seek bar range in ms for the current seconds per image; n images give n - 1
     * spans, so 5 images at 3 s give 12,000 ms and the label shows 00:12.
     */
    public void changeMaxTime() {
        seconds = (int) application.getSecond();
        long maxTime = (long) ((arrayList.size() - 1) * seconds) * 1000;
        String endTime = getDuration(maxTime);
        seekBar.setMax((int) maxTime);
        tvEndTime.setText(endTime);
    }

    /**
     * Makes the bundled ringtone at position the current music: it is copied from assets into
     * temp.mp4 in the temp audio folder, measured, and stored in the application as MusicData
     * titled temp. Returns false if anything throws, including a position past the ringtone list,
     * and then setMusicData is not called.
     */
    public boolean createAudio1(int position) {
        Constants.TEMP_DIRECTORY_AUDIO.mkdirs();
        File file = new File(Constants.TEMP_DIRECTORY_AUDIO, "temp.mp4");
        // Removing an old copy first means the asset is written into a fresh file.
        if (file.exists()) {
            Constants.deleteFile(file);
        }
        String newUrl = "ringtones/" + ringtones.get(position).getAudioFilename();
        try {
            InputStream myInput = getAssets().open(newUrl);
            OutputStream myOutput = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            MusicData musicData = new MusicData();
            musicData.track_data = file.getAbsolutePath();
            // The separate measurement is preferred and the prepared player's duration is the
            // fallback; if both are 0, track_duration keeps its default.
            long duration = getDurationOfSound(SlideShowVideoPreView.this, file);
            if (duration != 0) {
                musicData.track_duration = duration;
            } else {
                int d = mediaPlayer.getDuration();
                if (d != 0) {
                    musicData.track_duration = d;
                }
            }
            musicData.track_Title = "temp";
            application.setMusicData(musicData);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Joins curFiles into finalMusicFile on a worker thread with the loader shown, then hides the
     * loader and starts export through startViews. Bytes of each existing file are written in
     * order and missing files are skipped; the streams are activity fields shared by the steps of
     * this task.
     */
    public void createFinalMusicFile(final File finalMusicFile, final File... curFiles) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // If the output cannot be opened the task returns early, yet onPostExecute still
                // runs, so export starts with the music data set before.
                try {
                    fileOutputStream = new FileOutputStream(finalMusicFile);
                } catch (Throwable e) {
                    fileOutputStream = null;
                    fileInputStream = null;
                    return null;
                }
                try {
                    fileInputStream = new FileInputStream(finalMusicFile);
                } catch (Throwable e) {
                    fileInputStream = null;
                    return null;
                }

                try {
                    // append every copy of the track to the final file
                    for (File curFile : curFiles) {
                        if (curFile.exists()) {

                            fileInputStream2 = new FileInputStream(curFile);

                            sequenceInputStream = new SequenceInputStream(fileInputStream, fileInputStream2);
                            int offset;
                            byte[] data = new byte[1024];
                            while ((offset = fileInputStream2.read(data)) != -1) {
                                fileOutputStream.write(data, 0, offset);
                            }
                            fileInputStream2.close();
                            sequenceInputStream.close();
                        }
                    }
                    // Runs only after all copies are written, so the stored duration is that of
                    // the joined file.
                    createMusicData(finalMusicFile.toString());
                } catch (Exception e) {
                    try {
                        fileInputStream2.close();
                    } catch (Throwable e1) {
                        fileInputStream = null;
                        return null;
                    }
                } catch (Throwable e) {
                    try {
                        fileInputStream2.close();
                        sequenceInputStream.close();
                    } catch (Throwable ignored) {
                    }
                    fileInputStream = null;
                    return null;
                }

                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                flLoader.setVisibility(LinearLayout.INVISIBLE);
                startViews();
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                flLoader.setVisibility(LinearLayout.VISIBLE);
            }
        }.execute();
    }

    /**
     * Points the shared music data at outFile with its measured duration; called from the worker
     * thread of createFinalMusicFile.
     */
    public void createMusicData(String outFile) {
        MusicData musicData = new MusicData();
        musicData.track_data = outFile;
        musicData.track_duration = getDurationOfSound(context, new File(outFile));
        musicData.track_Title = "temp";
        MyApplication.getInstance().setMusicData(musicData);
    }

    @Override
    public void destroy() {
        recycleBitmaps();
        finish();
    }

    /**
     * Unlocks the sticker view and calls its disable before the user leaves for another editor or
     * starts export.
     */
    public void disableall() {
        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.disable();
        }
    }

    /**
     * One playback tick, called by LockRunnable.run and by seek-bar changes. It advances only
     * while the bar's progress is below its secondary progress, the span already loaded, so
     * playback waits at the edge of loaded frames. Any exception is swallowed and the tick then
     * changes nothing further.
     */
    public synchronized void displayImage() {
        try {
            // getVisibility() == 0 means View.VISIBLE, so music is started here only after the
            // first tick, while the loader overlay shows, and not while saving.
            if (frameIndex > 0 && flLoader.getVisibility() == 0) {
                if (mPlayer != null && !mPlayer.isPlaying() && !video_save) {
                    mPlayer.start();
                }
            }

            if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                // Wraps the tick count to the size of videoImages; when that list is empty the
                // modulo throws ArithmeticException and the catch ends the tick.
                frameIndex = frameIndex % application.videoImages.size();
                // A signature built from the current time gives each request a new cache key, so
                // Glide does not return an earlier cached entry for the same path.
                glide.asBitmap().load(application.videoImages.get(frameIndex)).signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new FrameBitmapTarget(this));
                frameIndex++;

                if (!seeking) {
                    seekBar.setProgress(frameIndex);
                }
                // Elapsed seconds are ticks / 30 times seconds per image: 45 ticks at 2 s per
                // image give 3 s, shown as 00:03. The end label uses n - 1 images, as
                // changeMaxTime does.
                int seconds = (int) (((float) frameIndex / 30) * this.seconds);
                String elapsedTime = String.format("%02d:%02d", (seconds / 60), (seconds % 60));
                int endTime = (int) ((arrayList.size() - 1) * this.seconds);
                String endat = String.format("%02d:%02d", (endTime / 60), (endTime % 60));
                tvTime.setText(elapsedTime);
                tvEndTime.setText(endat);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts export once every frame is loaded: snapshots the frame and sticker overlay, works out
     * the video length in seconds, and either starts the recorder at once or first builds a looped
     * music file that covers that length.
     */
    public void done() {
        text_percentage.setVisibility(View.VISIBLE);
        text_createvideo.setText("Creating Video");
        lockRunnable.stop();
        flLoader.setVisibility(View.INVISIBLE);
        // The overlay is captured at screen size and scaled to the video size so it matches the
        // recorded frames.
        MyApplication.frame_sticker_pic = Bitmap.createScaledBitmap(capture(captureRelativeLayout), VIDEO_WIDTH, VIDEO_HEIGHT, true);
        // Video length in whole seconds: seconds per image times n - 1 images, so 6 images at 2 s
        // give 10.
        int totalTime = (int) (MyApplication.getInstance().getSecond() * (MyApplication.getInstance().getSelectedImages().size() - 1));

        // Without music data, music_path keeps its earlier value; a null path makes new File throw
        // NullPointerException, which the catch turns into export without joining.
        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;
        // The joined track has a fixed name in the app folder, so a file left by an earlier export
        // is removed before it is rebuilt.
        File songs = new File(Constants.APP_DIRECTORY, "jdoe" + ".mp3");
        if (songs.exists()) {
            songs.delete();
        }
        try {
            // Whole seconds of the track. A track shorter than one second gives 0, the division
            // below then throws ArithmeticException, and the catch starts export directly.
            int music_duration = (int) (getDurationOfSound(SlideShowVideoPreView.this, new File(music_path)) / 1000f);
            int trackPlays = totalTime / music_duration;
            Log.d("images is: " + trackPlays, "imagesis: " + trackPlays);
            // With a 3 s track and a 10 s video, trackPlays is 3 and four copies are joined for 12
            // s of audio; a 15 s track already covers 10 s and export starts directly.
            if (music_duration >= totalTime) {
                startViews();
            } else {
                // the track is shorter than the video, so it is repeated into one file
                File[] files;
                if (trackPlays == 0) {
                    files = new File[trackPlays];
                } else {
                    files = new File[trackPlays + 1];
                }
                for (int i = 0; i < files.length; i++) {
                    files[i] = new File(music_path);
                }
                File finalMusicFile = new File(Constants.APP_DIRECTORY, "jdoe" + ".mp3");
                if (finalMusicFile.exists()) {
                    finalMusicFile.delete();
                }
                createFinalMusicFile(finalMusicFile, files);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            startViews();
        }
    }

    /**
     * Decodes the image at path down to about 250,000 pixels: bounds are read first, a sample size
     * is chosen, the image is decoded, then scaled exactly to that pixel count keeping the aspect
     * ratio. Images at or under the limit are decoded at full size.
     */
    public Bitmap getBitmap(String path) {
        Uri uri = Uri.fromFile(new File(path));
        InputStream in;
        try {
            in = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            in = null;
        }

        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; it uses up
        // the stream, which is why the file is opened again below.
        BitmapFactory.decodeStream(in, null, options);

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int scale = 1;

        // Finds the smallest whole scale whose square brings the pixel count to 250,000 or less.
        // For 4000x3000 (12,000,000 pixels) the loop stops at 7, since 12,000,000 / 49 is about
        // 244,900.
        while ((options.outWidth * options.outHeight) * (1 / Math.pow(scale, 2)) > 250000) {
            scale++;
        }

        Bitmap bitmap = null;
        try {
            in = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            in = null;
        }
        // Stepping back one keeps the decoded image above the target, so the final resize shrinks
        // it. BitmapFactory rounds inSampleSize down to a power of two, so 6 becomes 4 and
        // 4000x3000 decodes as 1000x750.
        if (scale > 1) {
            scale--;
            // scale to max possible inSampleSize that still yields an image
            // larger than target
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeStream(in, null, options);

            // resize to desired dimensions
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            // Solves width * height = 250,000 at the decoded aspect ratio: for 1000x750, y =
            // sqrt(250,000 / 1.333) ≈ 433 and x ≈ 577, about 249,800 pixels.
            double y = Math.sqrt(250000
                    / (((double) width) / height));
            double x = (y / height) * width;

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x,
                    (int) y, true);
            bitmap.recycle();
            bitmap = scaledBitmap;

            System.gc();

        } else {
            bitmap = BitmapFactory.decodeStream(in);
        }

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "bitmap size - width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());
        return bitmap;
    }

    public int getFrame() {
        return application.getFrame();
    }

    /**
     * Adds the bitmap as a drawable sticker under the tag stickerSymbol; the view is unlocked
     * before and after so the new sticker can be moved.
     */
    public void getStickerView(Bitmap frameBitmap) {
        stickerView.setLocked(false);
        DrawableSticker sticker = new DrawableSticker(frameBitmap);
        stickerView.addSticker(sticker, "stickerSymbol");
        stickerView.setLocked(false);
    }

    /**
     * Builds an mp4 name from the current time to the second; Locale.ENGLISH keeps the month
     * abbreviation in English whatever the device language.
     */
    public String getVideoName() {
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /**
     * Shows the first preview once BackTask reports enough frames: a DummyView2 over frameBitmaps
     * at video size, then ticks start.
     */
    public void go() {
        Log.d("selectedTheme:3333" + MyApplication.selectedTheme.getTheme(), "selectedTheme:3331 " + frameBitmaps.size());
        dummyView2 = new DummyView2(this, frameBitmaps, VIDEO_WIDTH, VIDEO_HEIGHT);
        center_layout.addView(dummyView2);
        flLoader.setVisibility(View.INVISIBLE);
        lockRunnable.play();
    }

    /**
     * Opens the finished video at once if a file has been reported, clears the progress counter,
     * frees frames and leaves; nothing happens while video_file is null.
     */
    @Override
    public void goToPlay() {
        if (video_file != null) {
            file = video_file;
            Intent p = new Intent(SlideShowVideoPreView.this, VideoPlayActivity.class);
            p.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            p.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
            startActivity(p);
            MyApplication.progress = 0;
            recycleBitmaps();
            finish();
        }
    }

    /**
     * Reads the selected images and seconds per image and sets the seek bar range in ms before any
     * frame is loaded: 4 images at 2 s give 6,000 ms. bindView must have run first for the seek
     * bar and labels.
     */
    public void init() {
        done_main = findViewById(R.id.done);
        done_main.setVisibility(View.VISIBLE);

        seconds = application.getSecond();
        glide = Glide.with(this);
        application = MyApplication.getInstance();
        arrayList = application.getSelectedImages();


        seekBar.setProgress(0);
        tvTime.setText(getDuration(0));
        int maxDuration = (int) ((arrayList.size() - 1) * seconds * 1000);
        seekBar.setMax(maxDuration);
        tvEndTime.setText(getDuration(maxDuration));
        loading_layout = findViewById(R.id.loading_layout);
        loading_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(application, "it is loading please wait few seconds.", Toast.LENGTH_SHORT).show();
            }
        });

        // The sheet's callback pauses playback when the sheet expands.
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        behavior.setBottomSheetCallback(new SheetStateCallback());
        setUpTabIcons();
    }

    /**
     * Opens the player screen one second later through a Handler on the calling thread's looper,
     * then clears progress, frees frames and finishes.
     */
    public void openVideoPlayer(final File video) {
        Handler handlerintent = new Handler();

        Runnable run = new Runnable() {
            @Override
            public void run() {
                file = video;
                Intent i = new Intent(SlideShowVideoPreView.this, VideoPlayActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
                startActivity(i);
                MyApplication.progress = 0;
                recycleBitmaps();
                finish();
            }
        };
        handlerintent.postDelayed(run, 1000);
    }

    @Override
    public void loadingScreen(boolean i) {
        // Shows or hides the loader overlay; loadingScreen2 does the same for its own caller.
        flLoader.setVisibility(i ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void loadingScreen2(boolean i) {
        flLoader.setVisibility(i ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Request codes 101, 304 and 333 match the ones passActivity uses for music, text and
     * stickers. Edit mode is cleared on any result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        application.isEditModeEnable = false;
        if (requestCode == 101) {
            // Music result: the flag marks the track as picked from storage, and playback restarts
            // from tick 0 with a new player.
            application.isFromSdCardAudio = true;
            frameIndex = 0;
            System.out.println("bvhdfbvjhdf   44444444");
            reinitMusic();
            lockRunnable.play();
        } else if (requestCode == 304) {
            // Text result: the sticker copies text, stroke, colour and typeface from
            // Text_Activity2.mainText, a static view of that screen, and the sticker view takes
            // its alpha. A gradient shader wins over a shadow, so at most one of the two is
            // applied.
            Bundle extras = data == null ? null : data.getExtras();
            String textview = Constants.textview;
            if (extras != null && extras.getBoolean(textview, false)) {
                TextSticker textSticker = new TextSticker(this);
                textSticker.setText(Text_Activity2.mainText.getText().toString());
                if (Text_Activity2.mainText.getPaint().getShader() != null) {
                    textSticker.setLinearShader(Text_Activity2.mainText.getPaint().getShader());
                } else if (Text_Activity2.mainText.getShadowRadius() != 0) {
                    int color = Text_Activity2.mainText.getShadowColor();
                    textSticker.setShadowLayer(Text_Activity2.mainText.getShadowRadius(), Text_Activity2.mainText.getShadowDx(), Text_Activity2.mainText.getShadowDy(), color);
                }
                textSticker.setStrokeWidth(Text_Activity2.mainText.getStrokeWidth());
                textSticker.setStrokeColor(Text_Activity2.mainText.getStrokeColor());
                textSticker.setTextColor(Text_Activity2.mainText.getColor());
                textSticker.setTypeface(Text_Activity2.mainText.getTypeface());
                stickerView.setConstrained(true);
                stickerView.setAlpha(Text_Activity2.mainText.getAlpha());
                textSticker.resizeText();
                stickerView.addSticker(textSticker, textview);
                stickerView.setLocked(false);
            } else {
                if (requestCode == 333 && resultCode == RESULT_OK) {
                    // A missing extra falls back to sticker 0 of Resource_Class.stickerImageIds.
                    int sticker_position = data.getIntExtra("sticker_position", 0);
                    Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), Resource_Class.stickerImageIds[sticker_position]);
                    getStickerView(stickerBitmap);
                }
            }
        } else {
            if (requestCode == 333 && resultCode == RESULT_OK) {
                int sticker_position = data.getIntExtra("sticker_position", 0);
                Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), Resource_Class.stickerImageIds[sticker_position]);
                getStickerView(stickerBitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Exit is refused while the first frames load or a video is being made; otherwise playback
        // pauses and a confirm dialog decides.
        if (loading_layout.getVisibility() == View.VISIBLE) {
            Toast.makeText(application, "it is loading please wait few seconds.", Toast.LENGTH_SHORT).show();
        } else {
            if (progress_layout.getVisibility() == View.VISIBLE) {
                Toast.makeText(application, "Video is creating please wait few seconds.", Toast.LENGTH_SHORT).show();
            } else {
                lockRunnable.pause();
                showDialog2(this, "Are you sure,do you want to exit ?");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_clicker) {
            // Taps are ignored while the loader overlay shows, so playback cannot be toggled
            // before frames are ready.
            if (flLoader.getVisibility() != View.VISIBLE) {
                if (lockRunnable.isPause()) {
                    lockRunnable.play();
                } else {
                    lockRunnable.pause();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Shared static state is reset before super.onCreate and before the layout exists: no
        // frames, the PIN_WHEEL theme, 2 s per image, no music and the temp folder removed. Later
        // steps depend on order: bindView before init, createAudio1 before reinitMusic so a
        // default track exists, and addBitmaps last with the poll that starts the preview.
        context = this;
        application = MyApplication.getInstance();
        application.videoImages.clear();
        Constants.i = 0;
        Constants.repeat = null;
        if (Constants.TEMP_DIRECTORY.exists()) {
            Constants.deleteFile(Constants.TEMP_DIRECTORY);
        }
        MyApplication.isBreak = false;
        MyApplication.Background = null;
        MyApplication.progress = 0;
        MyApplication.selectedTheme = THEME_EFFECTS.PIN_WHEEL;
        MyApplication.video_created = false;
        application.setMusicData(null);
        application.setSecond(2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videomaker_activity_preview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen height is handed to the photo picker through its static field.
        PhotoPickerActivity.height = metrics.heightPixels;

        Constants.activity_running = true;
        progress_layout = findViewById(R.id.progress_layout);
        relativeLayout = findViewById(R.id.scaleRelLayout);
        loadingImage = findViewById(R.id.avi);
        text_percentage = findViewById(R.id.textview);
        text_createvideo = findViewById(R.id.textview2);
        stickerView = findViewById(R.id.sticker_view);
        stickerView.setLocked(false);
        Typeface font = Typeface.createFromAsset(getAssets(), "f2.ttf");
        toolbarText1 = findViewById(R.id.toolbarText1);
        toolbarText1.setTypeface(font);
        TextView text_text = findViewById(R.id.text_text);
        TextView text_time = findViewById(R.id.text_time);
        TextView text_music = findViewById(R.id.text_music);
        TextView text_frame = findViewById(R.id.text_frame);
        TextView text_theme = findViewById(R.id.text_theme);
        TextView text_sticker = findViewById(R.id.text_sticker);
        text_sticker.setTypeface(font);
        text_text.setTypeface(font);
        text_time.setTypeface(font);
        text_music.setTypeface(font);
        text_frame.setTypeface(font);
        text_theme.setTypeface(font);

        stickerView.setEditInterface(new StickerView.EditInterface() {
            @Override
            public void onEdit(boolean z, Sticker currentSticker) {
                if (!z) {
                    return;
                } else if (stickerView.getStickerCount() == 0) {
                } else {
                    boolean z2 = currentSticker instanceof TextSticker;
                }
            }
        });

        // The first bundled ringtone becomes the default music; if copying it fails, music data
        // stays null and reinitMusic leaves mPlayer null.
        ringtones = RingtoneHelper.getAllRingtones(this);
        MyApplication.frame_sticker_pic = null;
        bindView();
        createAudio1(0);
        System.out.println("bvhdfbvjhdf   222");
        reinitMusic();
        init();
        addListner();
        rvThemes_frag = findViewById(R.id.rvThemes_frag);
        rvThemes_frag.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.theme_height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rvThemes_frag.setLayoutParams(layoutParams);
        rvThemes_frag.setAdapter(new MoviewThemeAdapter(context));

        rvframes_frag = findViewById(R.id.rvframes_frag);
        rvframes_frag.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        rvframes_frag.setAdapter(new FrameAdapter(this, frames));
        time_seekbar_layout = findViewById(R.id.time_seekbar_layout);

        seekbarDuration = findViewById(R.id.seekbarDuration);
        seekbarDuration.setProgress(2);
        seekbarDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This bar's progress is seconds per image and starts at 2. Only a real change
                // rebuilds timing: the seek bar range, a new player, restarted ticks, the
                // loaded-span mark and the frame rate of whichever animated view exists.
                if (seconds != i) {
                    seconds = i;
                    application.setSecond(seconds);
                    changeMaxTime();
                    reinitMusic();
                    lockRunnable.play();
                    // Secondary progress marks the loaded span in ms: 5 frames loaded at 3 s per
                    // image give 12,000.
                    seekBar.setSecondaryProgress((int) (((frameBitmaps.size() - 1) * MyApplication.getInstance().getSecond()) * 1000));
                    if (dummyView != null) {
                        dummyView.setFrameRate(i);
                    }
                    if (dummyView2 != null) {
                        dummyView2.setFrameRate(i);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        captureRelativeLayout = findViewById(R.id.captureRelativeLayout);
        center_layout = findViewById(R.id.center_layout);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(VIDEO_WIDTH, VIDEO_HEIGHT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        relativeLayout.setLayoutParams(lp);
        Log.d("selectedTheme:111111 " + MyApplication.selectedTheme.getTheme(), "selectedTheme:11 " + requestCode);
        recorder = new GLMovieRecorder(this);
        try {
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception ignored) {
        }

        // The first selected image is shown centre-cropped as a still while frames load.
        ArrayList<ImageData> selectedImages = MyApplication.getInstance().getSelectedImages();
        if (selectedImages != null && selectedImages.size() > 0) {
            Glide.with(this).load(selectedImages.get(0).getImagePath()).centerCrop().into(ivPreview);
        }
        done_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation throb = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
                done_main.startAnimation(throb);
                throb.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Export starts after the button's bounce: music stops, video_save keeps
                        // it from restarting, the loader shows and sticker editing is disabled.
                        // Frames may still be loading, hence the poll below.
                        if (mPlayer != null) {
                            mPlayer.stop();
                        }
                        video_save = true;
                        text_createvideo.setText("Loading");
                        if (progress_layout.getVisibility() == View.INVISIBLE) {
                            progress_layout.setVisibility(View.VISIBLE);
                        }
                        loadingImage.startAnimation(AnimationUtils.loadAnimation(SlideShowVideoPreView.this, R.anim.roation));
                        flLoader.setVisibility(View.VISIBLE);
                        disableall();
                        // wait until every selected image has been prepared
                        runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                // Export waits until frameBitmaps holds one entry per selected
                                // image; the check repeats every 100 ms on handler2 and stops
                                // music each time round.
                                if (frameBitmaps.size() == MyApplication.getInstance().getSelectedImages().size()) {
                                    if (mPlayer != null && mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                    }
                                    // If the activity was destroyed meanwhile, onDestroy has
                                    // cleared the flag, so frames are freed instead of exporting.
                                    if (Constants.activity_running) {
                                        if (mPlayer != null) {
                                            mPlayer.stop();
                                        }
                                        done();
                                    } else {
                                        recycleBitmaps();
                                        finish();
                                    }
                                    handler2.removeCallbacks(this);
                                } else {
                                    if (mPlayer != null && mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                    }
                                    handler2.postDelayed(this, 100);
                                }
                            }
                        };
                        handler2.postDelayed(runnable2, 100);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Frames start loading now; the poll below waits for goToNextPage, then shows the preview
        // and hides the loading layout, which until then answers taps and back presses with a
        // toast.
        addBitmaps();
        final Handler handlernext = new Handler();
        handlernext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (goToNextPage) {
                    Log.d("selectedTheme:2222 " + goToNextPage, "selectedTheme:2211 " + requestCode);
                    flLoader.setVisibility(View.INVISIBLE);
                    goToNextPage = false;
                    go();
                    loading_layout.setVisibility(View.GONE
                    );
                    handlernext.removeCallbacks(this);
                } else {
                    handlernext.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes a pending export poll free frames and finish instead of calling
        // done().
        Constants.activity_running = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses ticks, music and the animated views.
        lockRunnable.pause();
    }

    /**
     * While the user drags, progress is in milliseconds and is clamped to the loaded part of the
     * timeline. frameIndex is set from progress, as ticks at 30 per image, on every change,
     * including changes made by code.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For 5,000 ms at 2 s per image, frameIndex becomes 5 / 2 * 30 = 75.
        frameIndex = (int) (progress / 1000f / seconds * 30);

        if (seeking) {
            // The thumb cannot pass the loaded span; writing the clamped value back calls this
            // method again.
            progress = Math.min(progress, seekBar.getSecondaryProgress());
            seekBar.setProgress(progress);
            displayImage();
            seekMediaPlayer();

            if (this.seekBar.getProgress() < this.seekBar.getSecondaryProgress()) {

                float time = this.seekBar.getProgress() / 1000f;
                float second = MyApplication.getInstance().getSecond();
                // The same ms-to-tick conversion, passed to the animated views so their picture
                // matches the thumb: 5,000 ms at 2 s gives count 75.
                float progress1 = time / second * 30f;
                int count = (int) progress1;

                if (dummyView != null) {
                    dummyView.setCount(count);
                }
                if (dummyView2 != null) {
                    dummyView2.setCount(count);
                }
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
    }

    @Override
    public void onframecapture(int percentage) {
        // Recorder progress: the progress layout is shown with the percentage.
        if (progress_layout.getVisibility() == View.INVISIBLE) {
            progress_layout.setVisibility(View.VISIBLE);
        }
        Log.d("text_percentage: " + percentage, "text_percentage: " + text_percentage);
        text_percentage.setText(percentage + " %");
    }

    @Override
    public void onframecapture(final File videofile) {
        Log.d("images is:111 " + videofile, "imagesis1111: " + videofile);
        video_file = videofile;
        // Guarded by video_created so a repeated callback adds the file to MediaStore and opens
        // the player only once; the DATA column carries the file path.
        if (!video_created) {
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Video.Media.TITLE, "qqqqqqqqqq");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, videofile.getAbsolutePath());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            video_created = true;
            center_layout.removeAllViews();
            openVideoPlayer(videofile);
        }
    }

    public void passActivity() {
        // Chooses the screen and request code that onActivityResult later matches: 304 text, 333
        // sticker, 101 music. For any other click_type, intent and requestCode keep the values
        // from the previous call.
        switch (click_type) {

            case 2:
                intent = new Intent(SlideShowVideoPreView.this, Text_Activity2.class);
                requestCode = 304;
                break;
            case 3:
                intent = new Intent(getApplicationContext(), Sticker_Selection.class);
                requestCode = 333;
                break;
            case 4:
                intent = new Intent(SlideShowVideoPreView.this, SDcard_music_list_activity2.class);
                requestCode = 101;
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        if (click_type == 3) {
            startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    public void pauseMusic() {
        // Both helpers check the player's state first, so repeated pause or play calls have no
        // further effect.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void playMusic() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * Releases the old player and creates a looping one for the current music. Without music data,
     * mPlayer is left as it was. MediaPlayer.create returns null on failure.
     */
    public void reinitMusic() {
        MusicData musicData = application.getMusicData();
        if (musicData != null) {
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(this, Uri.parse(musicData.track_data));
            if (mPlayer != null) {
                mPlayer.setLooping(true);
            }
        }
    }

    public void reset() {
        MyApplication.isBreak = false;
        application.videoImages.clear();
        // Stops ticks, rewinds and empties the image list, then reloads Glide: memory cache is
        // cleared here and disk cache on its own thread, since Glide requires clearDiskCache off
        // the main thread. setTheme then restarts playback.
        handler.removeCallbacks(lockRunnable);
        lockRunnable.stop();
        Glide.get(this).clearMemory();
        new DiskCacheClearThread().start();
        glide = Glide.with(this);
        flLoader.setVisibility(View.VISIBLE);
        setTheme();
    }

    public void seekMediaPlayer() {
        if (mPlayer != null) {
            try {
                if (mPlayer.getDuration() > 0) {
                    // Ticks are turned into ms and wrapped to the track length, matching the
                    // looping player: 75 ticks at 2 s give 5,000 ms, which on a 3,000 ms track
                    // seeks to 2,000. A call in an illegal player state is logged and ignored.
                    mPlayer.seekTo((int) (((frameIndex / 30f) * seconds) * 1000) % mPlayer.getDuration());
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFrame(int frame) {
        // Position 0 clears the overlay image; 1 to 10 show the matching frame drawable.
        if (frame == 0) {
            ivFrame.setImageResource(0);
        } else {
            ivFrame.setImageResource(drawable[frame]);
        }
    }

    public void setTheme() {
        try {
            System.out.println("bvhdfbvjhdf   55555555");
            // Builds a new player and restarts ticks; any error is ignored.
            reinitMusic();
            lockRunnable.play();
        } catch (Exception ignored) {
        }
    }

    public void setUpTabIcons() {
        // The themes, frames and time panels are shown one at a time: each tab shows its own and
        // hides the other two. The music, text and sticker tabs open other screens through
        // passActivity.
        findViewById(R.id.Themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvThemes_frag.getVisibility() == View.INVISIBLE) {
                    rvThemes_frag.setVisibility(View.VISIBLE);
                }
                if (rvframes_frag.getVisibility() == View.VISIBLE) {
                    rvframes_frag.setVisibility(View.INVISIBLE);
                }
                if (time_seekbar_layout.getVisibility() == View.VISIBLE) {
                    time_seekbar_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
        findViewById(R.id.frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvThemes_frag.getVisibility() == View.VISIBLE) {
                    rvThemes_frag.setVisibility(View.INVISIBLE);
                }
                if (rvframes_frag.getVisibility() == View.INVISIBLE) {
                    rvframes_frag.setVisibility(View.VISIBLE);
                }
                if (time_seekbar_layout.getVisibility() == View.VISIBLE) {
                    time_seekbar_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
        findViewById(R.id.muisc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
                // Before picking music, both animated views go back to count 0 and playback stops
                // with the position reset.
                if (dummyView != null) {
                    dummyView.setCount(0);
                }
                if (dummyView2 != null) {
                    dummyView2.setCount(0);
                }
                if (lockRunnable != null) {
                    lockRunnable.stop();
                }
                click_type = 4;
                passActivity();
            }
        });
        findViewById(androidx.loader.R.id.time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvThemes_frag.getVisibility() == View.VISIBLE) {
                    rvThemes_frag.setVisibility(View.INVISIBLE);
                }
                if (rvframes_frag.getVisibility() == View.VISIBLE) {
                    rvframes_frag.setVisibility(View.INVISIBLE);
                }
                if (time_seekbar_layout.getVisibility() == View.INVISIBLE) {
                    time_seekbar_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(androidx.loader.R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
                click_type = 2;
                passActivity();
            }
        });
        findViewById(R.id.sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_type = 3;
                passActivity();
            }
        });
    }


    /**
     * Full-screen confirm dialog: yes stops pending work and leaves after 250 ms, no only closes
     * it. Yes is refused with a toast once export has started.
     */
    public void showDialog2(Activity activity, String msg) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.delete_dialog3);
        dialog.show();

        View b1 = dialog.findViewById(R.id.btn_yes);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (progress_layout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, "please wait your video is creating", Toast.LENGTH_SHORT).show();
                } else {
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Cancels notification id 1001, then stops frame loading and the export poll
                    // so neither touches frames after they are recycled.
                    manager.cancel(1001);

                    if (backTask != null) {
                        backTask.cancel(true);
                    }

                    if (handler2 != null && runnable2 != null) {
                        handler2.removeCallbacks(runnable2);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recycleBitmaps();
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    }, 250);
                }
            }
        });
        View b2 = dialog.findViewById(R.id.btn_no);
        // if decline button is clicked
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) {
        // A failed send is logged instead of being thrown to the caller; the overload below does
        // the same.
        try {
            super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) {
        try {
            super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void startViews() {
        // Configures the recorder at video size into a timestamped mp4 in the app folder. The bit
        // rate doubles above 1,500,000 pixels: 1280x720 (921,600) gets 4,000,000 and 1920x1080
        // (2,073,600) gets 8,000,000. The DummyView2 is then asked to save, if one exists.
        recorder.configOutput(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_WIDTH * VIDEO_HEIGHT > 1500000 ? 8000000 : 4000000, 30, 1, new File(Constants.APP_DIRECTORY, getVideoName()).getAbsolutePath());
        if (dummyView2 != null) {
            dummyView2.save();
        }
        ivPlayPause.setImageResource(R.drawable.ic_round_pause);
    }

    @Override
    public void stop() {
        lockRunnable.stop();
    }

    @Override
    public void stop2() {

        lockRunnable.stop();
    }

    @Override
    public void themeOnClick(int position, int maskType) {
        center_layout.removeAllViews();
        // The selected theme's mask type picks the view: 1 a DummyView, 2 a DummyView2, both over
        // frameBitmaps at video size. For any other type, view keeps the one built earlier and
        // that is added again.
        anim = MyApplication.selectedTheme.getMaskType();
        Log.d("themeclick: " + anim, "anim: " + anim);
        if (anim == 1) {
            view = dummyView = new DummyView(this, frameBitmaps, VIDEO_WIDTH, VIDEO_HEIGHT);
            relativeLayout = center_layout;
            flLoader.setVisibility(View.INVISIBLE);
        } else {
            if (anim == 2) {
                view = dummyView2 = new DummyView2(this, frameBitmaps, VIDEO_WIDTH, VIDEO_HEIGHT);
                relativeLayout = center_layout;
            }
            flLoader.setVisibility(View.INVISIBLE);
        }
        relativeLayout.addView(view);
    }

    @Override
    public void time(int progress) {
        // Ticks reported by the animated view become ms: at 2 s per image, 45 ticks give 3,000 ms,
        // shown as 00:03. Float math keeps part-seconds; time2 does the same for DummyView2.
        float time = application.getSecond() * progress / 30 * 1000;
        String elapsedTime = getDuration((long) time);
        seekBar.setProgress((int) (time));
        tvTime.setText(elapsedTime);
    }

    @Override
    public void time2(int progress) {
        float time = application.getSecond() * progress / 30 * 1000;
        String elapsedTime = getDuration((long) time);
        seekBar.setProgress((int) (time));
        tvTime.setText(elapsedTime);
    }

    @Override
    public void onFrameClicked(View view, int position) {
        setFrame(position);
    }

    public void dummy(View view) {
    }

    public class FrameBitmapTarget extends SimpleTarget<Bitmap> {

        public FrameBitmapTarget(SlideShowVideoPreView slideShowActivity1) {

        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        }
    }

    /**
     * Main-thread tick loop: run shows the next frame and re-posts itself on handler until paused.
     * pause, play and stop also drive the music, the animated views and a fading play/pause icon.
     */
    public class LockRunnable implements Runnable {
        public boolean paused = false;

        public LockRunnable() {
        }

        public boolean isPause() {
            return paused;
        }

        /**
         * Pauses without rewinding; the play icon fades in and fillAfter keeps it at full opacity.
         */
        public void pause() {

            paused = true;
            pauseMusic();
            ivPlayPause.setImageResource(R.drawable.ic_play_button);
            if (dummyView2 != null) {
                dummyView2.pause(true);
            }
            if (dummyView != null) {
                dummyView.pause(true);
            }

            ivPlayPause.setImageResource(R.drawable.ic_play_button);

            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            animation.setFillAfter(true);

            ivPlayPause.startAnimation(animation);
            animation.setAnimationListener(new PauseAnimationListener());
        }

        /**
         * Resumes the animated views and, unless exporting, the music, then restarts ticks while
         * the pause icon fades out.
         */
        public void play() {
            if (dummyView2 != null) {
                dummyView2.pause(false);
            }
            if (dummyView != null) {
                dummyView.pause(false);
            }

            ivPlayPause.setImageResource(R.drawable.ic_round_pause);
            paused = false;
            if (!video_save) {
                playMusic();
            }
            // Each tick waits round(seconds * 50) ms, so at 2 s per image the wait is 100 ms. A
            // tick already pending is removed first, so only one chain runs.
            handler.removeCallbacks(lockRunnable);
            handler.postDelayed(lockRunnable, Math.round(seconds * 50));
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new PlayAnimationListener());
            ivPlayPause.startAnimation(animation);
            // Playback hides an expanded bottom sheet, the mirror of SheetStateCallback, which
            // pauses on expand.
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }

        @Override
        public void run() {
            displayImage();
            // The paused check comes after displayImage, so a tick already posted when pause is
            // called still draws one frame and then stops the chain.
            if (!paused) {
                handler.postDelayed(lockRunnable, Math.round(seconds * 50));
            }
        }

        /**
         * Rewinds to the start: label 00:00, paused, tick 0. A stopped MediaPlayer cannot start
         * again without preparing, so reinitMusic builds a new one; setting progress 0 also runs
         * onProgressChanged, which sets frameIndex to 0.
         */
        public void stop() {
            tvTime.setText(String.format("%02d:%02d", 0, 0));
            pause();
            frameIndex = 0;

            if (mPlayer != null) {
                mPlayer.stop();
            }
            System.out.println("bvhdfbvjhdf   111111");
            reinitMusic();
            seekBar.setProgress(frameIndex);
        }

        /**
         * Makes the icon visible as it fades in; fillAfter then keeps it shown.
         */
        public class PauseAnimationListener implements Animation.AnimationListener {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hides the icon once the fade-out ends so it stays off the preview while playing.
         */
        public class PlayAnimationListener implements Animation.AnimationListener {
            @Override
            public void onAnimationEnd(Animation animation) {
                ivPlayPause.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs Glide's disk cache clearing on its own thread, as Glide requires.
     */
    public class DiskCacheClearThread extends Thread {
        @Override
        public void run() {
            Glide.get(SlideShowVideoPreView.this).clearDiskCache();
        }
    }

    /**
     * Expanding the sheet pauses running playback; other states change nothing.
     */
    public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED && !lockRunnable.isPause()) {
                lockRunnable.pause();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    }

    /**
     * Loads and prepares frames on a worker thread in selection order, stopping early if cancelled
     * from the exit dialog.
     */
    public class BackTask extends AsyncTask<Void, Void, Void> {
        public Bitmap croppedBitmap = null;
        public Bitmap selectedBitmap = null;

        @Override
        protected Void doInBackground(Void... params) {
            return loadScaledFrames();
        }

        private Void loadScaledFrames() {
            for (int i = 0; arrayList.size() > i && !isCancelled(); i = i + 1) {
                // Each source is decoded near 250,000 pixels by getBitmap, then centre-cropped and
                // fitted to the video size by ScalingUtilities.
                Bitmap bitmap = getBitmap(arrayList.get(i).getImagePath());
                // croppedBitmap and selectedBitmap are fields and are not reset for each image. If
                // scaling throws, the previous image's result is appended again, so the list still
                // gains one entry per image after the first.
                try {
                    croppedBitmap = ScalingUtilities.scaleCenterCrop(bitmap, VIDEO_WIDTH, VIDEO_HEIGHT);
                } catch (Exception ignored) {
                }
                if (croppedBitmap != null) {
                    selectedBitmap = ScalingUtilities.convertSameSize(bitmap, croppedBitmap, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 0);
                }

                if (selectedBitmap != null) {
                    frameBitmaps.add(selectedBitmap);
                    // The preview may start once more than 3 frames are loaded, that is, at the
                    // 4th, or once every image is loaded when 3 or fewer are selected.
                    if (frameBitmaps.size() > 3 || frameBitmaps.size() == arrayList.size()) {
                        goToNextPage = true;
                    }
                }

                // The intermediate decode is freed once the fitted copy exists.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks how far playback may go: k loaded frames cover k - 1 images of
                        // time, so 4 frames at 2 s give 6,000 ms. Posted to the main thread
                        // because seek bars are views.
                        seekBar.setSecondaryProgress((int) (((frameBitmaps.size() - 1) * MyApplication.getInstance().getSecond()) * 1000));
                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidx) {
            super.onPostExecute(voidx);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the loader before the first image is decoded.
            flLoader.setVisibility(View.VISIBLE);
        }
    }


}
