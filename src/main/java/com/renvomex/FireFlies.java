/*
 * Animates one sprite across a canvas in one of three motion modes chosen by item. The constructor
 * scales the bitmap randomly and seeds position, direction and speeds; after that, a caller
 * invokes handleFalling each frame to move the sprite and drawLeaf to paint it. Sprites that leave
 * their edge wrap back in at a random spot. All instances share the static fadePaint, so the last
 * alpha set applies to every later draw.
 */
package com.renvomex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class FireFlies {
	
	public float x, y;
	public Bitmap bitmap;
	public int heightBound;
	public Random rand = new Random();
	public float speedY;
	public float xOffset;
	/**
	 * Static, so one alpha value is shared by every instance; the constructor resets it to opaque.
	 */
	public static Paint fadePaint = new Paint();
	public int canvasHeight;
	public int canvasWidth;
	public int item;
	/**
	 * A value of 1 moves y down (or x right in mode 2); any other value moves the opposite way.
	 */
	public int check;
	public int widthBound;
	
	public boolean check_height_bound;
	

	public FireFlies(Bitmap bitmap, int canvasHeight,int canvasWidth, int item) {

		this.item = item;
		this.canvasWidth = canvasWidth;
		this.canvasHeight = canvasHeight;

		//Giảm kích thước

		float max = 0.9f;
		// The scale factor lies in [0, 0.9); values at or below 0.01 become 1, keeping full size,
		// so a 100px width at 0.5 becomes 50px.
		float size = rand.nextFloat() * max;
		if(size <= 0.01) size =1;
		int width = (int) (bitmap.getWidth() * size);
		int height = (int) (bitmap.getHeight() * size);
		// When truncation gives zero, as a 1px edge at 0.5 does, both sides fall back to a quarter
		// of the source.
		if(width==0 || height ==0){
			width = bitmap.getWidth()/4;
			height = bitmap.getHeight()/4;
		}

		this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		
		if(item==1)
		{
			item1();
		}
		else if (item==2)
		{
			check_height_bound = true;
			item2();
		}
		else if (item==3)
		{
			item3();
		}
		fadePaint.setAlpha(255);
	}
	
	

	public void drawLeaf(Canvas canvas) {
		
		//Vẽ hình 
		canvas.drawBitmap(bitmap, x, y, fadePaint);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void handleFalling() {
		if(item==1){
			
			if(check == 1) y+= speedY; else y -= speedY;
			x+=xOffset;
			
			//Thoát khỏi canvas
			if(y>=canvasHeight ||y<0){
				// Restarts just off the left edge at a random height once the sprite passes the
				// top or bottom.
				x = -bitmap.getWidth();
				y = new Random().nextInt(canvasHeight);
			}
		}
		else if (item==2){
			if(check == 1) x+= xOffset; else x -= xOffset;
			y-=speedY;
			//Thoát khỏi canvas
			if(y<=-bitmap.getHeight()){
				x = new Random().nextInt(canvasWidth);
				y = bitmap.getHeight()+canvasHeight;
			}
		}
		else if(item==3){
			if(check == 1) y+= speedY; else y -= speedY;
			
			x-=xOffset;
			
			//Thoát khỏi canvas
			if(x<0){
				x = canvasWidth;
				// The height range runs 200px past the canvas bottom.
				y = new Random().nextInt(canvasHeight+ 200);
				
			}
		}
		else
		{
			return;
		}
		// Unknown item values return before this line, so their alpha is never touched.
		setAplha(2);
	}
	
	public void item1(){
		
		// Random.nextInt throws unless canvasHeight is positive.
		x = new Random().nextInt(canvasHeight);

		y = new Random().nextInt(canvasHeight);
		
		int random_ = new Random().nextInt(2)+1;
		if(random_==1){
			check = 1;
		}
		else
		{
			check = 2;
		}
		
		speedY = 1 + (rand.nextFloat()) * 2;
		xOffset = 1.0f;
		heightBound = bitmap.getHeight()+canvasHeight;
		widthBound = bitmap.getWidth()+canvasWidth;
		
		setAplha(1);
	}
	
	public void item2(){
		x = new Random().nextInt(canvasWidth);

		y = bitmap.getWidth()+bitmap.getHeight()+canvasHeight;
		int random_ = new Random().nextInt(2)+1;
		if(random_==1){
			check = 1;
		}
		else{
			check = 2;
		}
		speedY = 1 + (rand.nextFloat()) * 2;
		xOffset = rand.nextFloat() * 3;
		// Clamps the rising speed into [1.5, 3).
		if(speedY < 1.5)speedY = 1.5f;
		heightBound = canvasHeight;
	}
	
	public void item3(){

		x = new Random().nextInt(canvasHeight);

		y = new Random().nextInt(canvasHeight);
		
		int random_ = new Random().nextInt(2)+1;
		if(random_==1){
			check = 1;
		}
		else
		{
			check = 2;
		}
		
		speedY = (rand.nextFloat()) * 3;
		xOffset = 1+(rand.nextFloat()) * 2;
		// Keeps the leftward drift within [1, 1.5].
		if(xOffset>=1.5){
			xOffset=1.5f;
		}
		
		heightBound = bitmap.getHeight()+canvasHeight;
		widthBound =  bitmap.getWidth()+canvasWidth;

	}
	
	// Hidden while x is below the bound, fully opaque beyond it; other modes leave the alpha unchanged
	public void setAplha(int mode)
	{
		if(mode==1)
		{
			
			if(x>=widthBound)
			{
				fadePaint.setAlpha(255);
			}
			else
			{
				fadePaint.setAlpha(0);
			}
				
		}
		else if (mode==2)
		{
			if(x>=heightBound)
			{
				fadePaint.setAlpha(255);
			}
			else
			{
				fadePaint.setAlpha(0);
			}
		}
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Rescales the same way as the constructor but keeps position, speeds and mode.
	 */
	public void setImage(Bitmap bitmap) {
		
		float max = 0.9f;
		float size = rand.nextFloat() * max;
		if(size <= 0.01) size =1;
		int width = (int) (bitmap.getWidth() * size);
		int height = (int) (bitmap.getHeight() * size);
		if(width==0 || height==0){
			width = bitmap.getWidth()/4;
			height = bitmap.getHeight()/4;
		}
		
		this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
