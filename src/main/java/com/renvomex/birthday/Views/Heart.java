/*
 * Custom view that paints a white background and a red heart outline sized by the heart_width and
 * heart_height dimension resources.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.bravarel.photo.videomaker.R;

public class Heart extends View {
   public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   public Path path = new Path();

   public Heart(Context context) {
      super(context);
      // Stroke style draws the heart as an outline only.
      this.paint.setStyle(Paint.Style.STROKE);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      canvas.drawColor(Color.WHITE);
      this.paint.setShader(null);
      float width = this.getContext().getResources().getDimension(R.dimen.heart_width);
      float height = this.getContext().getResources().getDimension(R.dimen.heart_height);
      // Four cubic curves run from the top notch at (width/2, height/5) round the left lobe to the
      // bottom point (width/2, height) and back round the mirrored right lobe; for width 280 the
      // notch sits at x 140.
      this.path.moveTo(width / 2.0F, height / 5.0F);
      this.path.cubicTo(width * 5.0F / 14.0F, 0.0F, 0.0F, height / 15.0F, width / 28.0F, height * 2.0F / 5.0F);
      this.path.cubicTo(width / 14.0F, 2.0F * height / 3.0F, 3.0F * width / 7.0F, 5.0F * height / 6.0F, width / 2.0F, height);
      this.path.cubicTo(4.0F * width / 7.0F, 5.0F * height / 6.0F, 13.0F * width / 14.0F, 2.0F * height / 3.0F, 27.0F * width / 28.0F, 2.0F * height / 5.0F);
      this.path.cubicTo(width, height / 15.0F, 9.0F * width / 14.0F, 0.0F, width / 2.0F, height / 5.0F);
      this.paint.setColor(Color.RED);
      canvas.drawPath(this.path, this.paint);
   }
}
