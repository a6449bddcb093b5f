/*
 * Animates a cake building itself on a square canvas. The foreground slides down over a fixed
 * backdrop, three candle tiers slide in from alternate sides in turn, and the top rises from below
 * and is drawn over them once it stops. Positions move 10 pixels per frame, and each getBitmap
 * call advances one frame.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.renvomex.util.graphics.common.helpers.ColorMatrixHelper;

public class Cake_Formation_backup extends View {
    public int topY,candleX1,candleX2,candleX0,size,baseY;
    public Bitmap foregroundBitmap,candleBitmap,topBitmap,baseBitmap;

    public Cake_Formation_backup(Context context,int size,Bitmap foregroundBitmap,Bitmap candleBitmap,Bitmap topBitmap,Bitmap baseBitmap) {
        super(context);
        this.candleBitmap=candleBitmap;
        this.size=size;
        this.foregroundBitmap=foregroundBitmap;
        this.topBitmap=topBitmap;
        this.baseBitmap=baseBitmap;
        // The top starts below the canvas; candles 1 and 2 start off the left edge, candle 0 at
        // the right edge.
        topY=size+topBitmap.getHeight();
        candleX1=-candleBitmap.getWidth();
        candleX2=-candleBitmap.getWidth();
        candleX0=size;
        baseY=0;
    }

    public float mangle=3;
    public boolean topVisible=true;
   public float direction=0.4f;

    public Bitmap getBitmap(){
        Bitmap b=Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(b);
        // baseBitmap is the backdrop; foregroundBitmap is the piece that slides down.
        canvas.drawBitmap(baseBitmap,0,0,null);

        if (topVisible){
            canvas.drawBitmap(topBitmap, ColorMatrixHelper.centerX(topBitmap, size, 2),topY,null);
            // The top rises after candle 2 reaches size/6; with size 800 it stops once topY is 301
            // or less.
            if(candleX2>=size/6){
                if(topY>size/2.65f){
                    topY-=10;
                }else {
                    topVisible=false;
                }
            }

        }
        canvas.drawBitmap(foregroundBitmap,0,baseY,null);
        if(baseY<size-foregroundBitmap.getHeight()){
            baseY+=10;
        }

        canvas.drawBitmap(candleBitmap,candleX1,size-foregroundBitmap.getHeight()/4-candleBitmap.getHeight(),null);
        // Candles wait for the foreground to land, then go in the order 1, 0, 2, each waiting for
        // the one before.
        if(baseY>=size-foregroundBitmap.getHeight()){
            if(candleX1<size/6)
                candleX1+=10;
        }

        Matrix m=new Matrix();
        m.postScale(.8f,1.0f, candleBitmap.getWidth()/2, candleBitmap.getHeight()/2);
        m.postTranslate(candleX0,size-candleBitmap.getHeight()*1.815f);

        canvas.drawBitmap(candleBitmap,m,null);
        if(candleX1>=size/6){

            if(candleX0>size/6)
            candleX0-=10;
        }

        m.reset();

        m.postScale(.6f,1.0f, candleBitmap.getWidth()/2, candleBitmap.getHeight()/2);
        m.postTranslate(candleX2,size-candleBitmap.getHeight()*2.5f);

        canvas.drawBitmap(candleBitmap,m,null);
        if(candleX0<=size/6){

            if(candleX2<size/6)
                candleX2+=10;
        }

        if(!topVisible){
            canvas.drawBitmap(topBitmap, ColorMatrixHelper.centerX(topBitmap, size, 2),topY,null);
        }
        return b;

    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(getBitmap(),0,0,null);
        invalidate();
    }
}
