/*
 * One tinted sparkle that grows from 5 px toward its image size, starts fading once near full
 * size, and is redrawn near (x, y) on each draw. The constructor tints dummy_img through
 * Constants.applycolor, with the tint value chosen at random according to flag.
 */
package com.renvomex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Sparkle_effect1
{

	public float x,y;
	public int  count = 0;
	public boolean  drawenable = true;

	public Paint paint = new Paint();
	public boolean transp = false;
	public Bitmap SpImage;
	public Bitmap bmp;
	public Bitmap dummy_img;
	public float bx,by;

	public int type1W;
	public int type1H;
	public int spwidth = 5;
	public int spheight = 5;

	public double alpha = 255;

	public Sparkle_effect1(float x2, float y2, String flag,Bitmap bitmap_dummy) {
		init(x2,y2);
		dummy_img=bitmap_dummy;
		
		// Flag "1" picks among eight tints and flag "2" among the first three cases of preparebg.
		// Any other flag leaves SpImage null, so the getWidth call below throws.
		if(flag.equals("1")){
			
			preparebg1(new Random().nextInt(8));
		}
		else if(flag.equals("2")){
			preparebg(new Random().nextInt(3));
			
		}
		type1W = SpImage.getWidth();
		type1H = SpImage.getHeight();
		drawenable = true;

	}

	public void draw(Canvas c,float sscale) {
		
		// A zero scale is replaced by 1 because update divides the bitmap size by it.
		if(sscale==0){sscale=1;}
		update(sscale);
		

		if (drawenable)
		{
			paint.setAntiAlias(true);
				paint.setDither(true);
			paint.setFilterBitmap(true);
			paint.setAlpha((int) alpha);
			c.drawBitmap(bmp, bx, by, paint);
		}
	}

	

	public void init(float x2, float y2)
	{
		x = x2;
		y = y2;
			
	}



	public void preparebg(int num)
	{
		switch (num)
		{
			case 0:
				SpImage = Constants.applycolor(dummy_img, 10);
				break;

			case 1:
				SpImage = Constants.applycolor(dummy_img, 50);
				break; 
				
			case 2:

				SpImage = Constants.applycolor(dummy_img, 350);
				break;

			case 3:
				SpImage = Constants.applycolor(dummy_img, 380);
				break;

			default:
				break;

		}
	}

	public void preparebg1(int num)
	{
		switch (num)
		{
			case 0:
				SpImage = Constants.applycolor(dummy_img, 102);
				break;

			case 1:
				SpImage = Constants.applycolor(dummy_img, 300);
				break;

			case 2:

				SpImage = Constants.applycolor(dummy_img, 100);
				break;

			case 3:

				SpImage = Constants.applycolor(dummy_img,255);
				break;
				
			case 4:
				SpImage = Constants.applycolor(dummy_img,10);
				break;

			case 5:
				SpImage = Constants.applycolor(dummy_img, 50);
				break; 
				
			case 6:

				SpImage = Constants.applycolor(dummy_img, 350);
				break;

			case 7:
				SpImage = Constants.applycolor(dummy_img, 380);
				break;

			default:
				break;

		}
	}
	
	public void update(float sscale)
	{

		count++;
		// The sparkle grows on every second call, 10 px per axis, and the size is then clamped to
		// the image size.
		if(count%2==0){
			if(spwidth < type1W){
				spwidth+=10;}
			if( spheight < type1H){
				spheight +=10;}
			}

		// Fading starts once either side is within 100 px of full size. It takes 20 more calls at
		// 12.75 per call to bring alpha from 255 to 0.
		if( spwidth >=type1W-100|| spheight >= type1H-100  ) {
			transp = true;
		}

		if (spwidth >= type1W) {
			spwidth = type1W;
		}
		if (spheight >= type1H) {
			spheight = type1H;
		}


		if (transp) {
			alpha -=12.75d;
		}

			// The bitmap is rescaled on every call and shrunk by sscale, so 300 px at sscale 2
			// draws 150 px. bx and by offset it by half its width from (x+15, y-5).
			bmp = Bitmap.createScaledBitmap(SpImage,(int)((spwidth)/sscale),(int)((spheight)/sscale), true);
			bx=(x+(15))-( bmp.getWidth()/2);
			by=(y-(5))-( bmp.getWidth()/2);

		
	}

}
