/*
 * Renders a square frame made of a background, an optional overlay, 100 tinted falling bokeh
 * sprites, and two text lines filled with an upward-scrolling mirrored texture and outlined by a
 * blue stroke. While save is false it redraws continuously as a preview. When save is true it
 * records 270 frames into a ScreenRecorder2 created by setsavetrue9, reporting percent progress
 * and then the output file to the hosting context, which must implement Interfaceclass.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.FontCache;
import com.renvomex.MyApplication;
import com.renvomex.util.graphics.color.matrix.ColorMatrixHelper;
import com.renvomex.birthday.falling_classes.BokeshFalling2;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Text_Masking extends View {
    public BitmapShader bitmapShader;
    public Bitmap background;
    public boolean first = false;
    public boolean save ;
    public Bitmap frontbitmap;
    public ArrayList<BokeshFalling2> bokehList = new ArrayList<BokeshFalling2>();
    public int recordedFrames, canvasSize;
    public boolean pause = false;
    public ArrayList<Bitmap> leafBitmaps;
    public float mTranslate ;
    public Matrix mMatrix;
    public float scrollSpeed = 3.f;
    public int FIXED_VAL = 2000;
    public String music_path;
    public File file;
    public ScreenRecorder2 screen_recorder;
    public Context context;
    public Rect textBounds;
    public Bitmap textureBitmap;
    public TextPaint textpaint;
    public TextPaint textpaint2;

    public Text_Masking(Context context, Bitmap background, Bitmap texture, int canvasSize, ArrayList<Bitmap> leafBitmaps) {
        super(context);
        this.context = context;
        this.background = background;
        textureBitmap = texture;
        this.canvasSize = canvasSize;
        textBounds = new Rect();
        this.leafBitmaps = leafBitmaps;
        mMatrix = new Matrix();
        // The file name comes from the time of construction, so every recording from this view
        // goes to that one file.
        file = new File(Constants.birthday_creation, getVideoName());
        initPaint();
    }
    /**
     * Text is left-aligned with its baseline at (width/xd, height/yd), e.g. on a 1000 px canvas "
     * DJ" sits at about (83, 769) and "MUSIC" at about (29, 971).
     */
    private void drawCenter(Canvas canvas, Paint paint, String text, float xd, float yd) {
        canvas.getClipBounds(textBounds);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, canvas.getWidth() / xd, canvas.getHeight() / yd, paint);
    }

    private String getVideoName() {
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    private void initPaint() {
        bokehList.clear();
        Random rand = new Random();
        int hueOffset = 100;
        for (int i = 0; i < 100; i++) {
            // Indices 3 to 7 are picked, so leafBitmaps needs at least 8 entries.
            int bitmapIndex = rand.nextInt(5) + 3;
            ColorMatrix colorMatrix = new ColorMatrix();
            // Hue offsets run 100, 200 ... 10000 across the 100 sprites.
            Paint p = ColorMatrixHelper.createPaint(ColorMatrixHelper.applyOffset(colorMatrix, hueOffset, colorMatrix));
            bokehList.add(new BokeshFalling2(leafBitmaps.get(bitmapIndex), canvasSize, p));
            hueOffset += 100;
        }

        Typeface typeface = FontCache.getTypeface("font15.ttf", context);
        textpaint = new TextPaint();
        // Both paints share the font and the size (canvasSize/4.5, about 222 px for 1000) so that
        // the stroke outline lines up with the textured fill.
        textpaint.setTextSize(this.canvasSize / 4.5F);
        textpaint.setTypeface(typeface);
        this.textpaint2 = new TextPaint();
        this.textpaint2.setTextSize((float) (this.canvasSize / 4.5F));
        this.textpaint2.setTypeface(typeface);
        this.textpaint2.setColor(Color.parseColor("#5EBBFF"));
        this.textpaint2.setStyle(Paint.Style.STROKE);
        this.textpaint2.setStrokeWidth(3.0f);
        // MIRROR tiling repeats the texture reflected in both directions, so the shader can be
        // translated without limit and leave no gaps.
        bitmapShader = new BitmapShader(textureBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        this.textpaint.setShader(bitmapShader);
    }

    /**
     * Allocates a new frame on each call. mTranslate drops by scrollSpeed per call and shifts the
     * shader, so the texture inside the letters slides up 3 px per frame. Bokeh are drawn before
     * they step, so each move shows on the next frame.
     */
    public Bitmap getBitmap(){
        Bitmap bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0,0, null);
        if(frontbitmap!=null){
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }


        mTranslate-=scrollSpeed;
        mMatrix.setTranslate(0, mTranslate);
        bitmapShader.setLocalMatrix(mMatrix);

        for (int i = 0; i < bokehList.size(); i++) {
            bokehList.get(i).drawLeaf(canvas);
            bokehList.get(i).handleFalling(0);
        }


        drawCenter(canvas, this.textpaint, "  DJ", 12.0F, 1.3F);
        drawCenter(canvas, this.textpaint, "MUSIC", 35.0F, 1.03F);
        // The stroke passes come after the fills so that the outline stays on top.
        drawCenter(canvas, this.textpaint2, "  DJ", 12.0F, 1.3F);
        drawCenter(canvas, this.textpaint2, "MUSIC", 35.0F, 1.03F);

        return bitmap;

    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        System.out.println("csdbcbdsee         "+save+"------"+recordedFrames);

        if(save){

            // Frames 0 to 269 are shown, reported as a percent of 270 (frame 135 reports 50) and
            // recorded. While first is false, the first of them rebuilds the bokeh through
            // initPaint.
            if(recordedFrames<270){

                if(!first){
                    initPaint();
                    first = true;
                }

                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                ((Interfaceclass)context).onframecapture((int)(((float)recordedFrames/270f)*100));
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                recordedFrames++;

            }else if(recordedFrames == 270){


                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                if(screen_recorder.finishRecording()){
                    recordedFrames = 0;
                    ((Interfaceclass)context).onframecapture(file);
                }
            }

        }else{

            // The preview keeps animating by invalidating after each frame.
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }

    }




    /**
     * Stores the mode and the overlay and creates the recorder that the save path of onDraw needs;
     * music_path is updated only when the app holds music data.
     */
    public void setsavetrue9(Bitmap b, boolean save) {
        this.save = save;
        frontbitmap =  b;
        pause = false;
        if(MyApplication.getInstance().getMusicData()!=null){
            music_path =  MyApplication.getInstance().getMusicData().track_data ;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();

    }

}
