/*
 * Lets the user style a single line of text and shares the result through the static mainText,
 * which callers read after the activity returns. The colour bars, the stroke width bar and the
 * font samples all change mainText directly while the user edits. StyledText draws the stroke in a
 * separate pass under its normal fill.
 */
package com.renvomex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.bravarel.photo.videomaker.R;

/**
 * The text editor that the editors open for a result: the user types a text and gives it a
 * colour, one of the bundled fonts, a stroke and a shadow (Shadow_fragment). Done returns
 * RESULT_OK with the boolean extra Constants.textview set; the caller then copies the style from
 * mainText. Back returns RESULT_CANCELED with that extra false.
 */
public class Text_Activity2 extends AppCompatActivity {
    /**
     * Set in onCreate and kept after finish, so the caller can read the last edited text and its
     * style.
     */
    public static StyledText mainText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_activity2);
        mainText = findViewById(R.id.main_text);
        ((SeekBarColorPicker) findViewById(R.id.text_colour)).setOnSeekBarColorChangedListener(new ColourListener(false));
        ((SeekBarColorPicker) findViewById(R.id.stroke_colour)).setOnSeekBarColorChangedListener(new ColourListener(true));
        ((SeekBar) findViewById(R.id.stroke_width)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's progress is used directly as the stroke width in pixels; 0 turns the
                // stroke pass off.
                mainText.setStrokeWidth(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        View.OnClickListener fontClick = new View.OnClickListener() {
            // Every sample shares this listener and copies its own typeface onto the text.
            public void onClick(View v) {
                mainText.setTypeface(((TextView) v).getTypeface());
            }
        };
        LinearLayout fontList = findViewById(R.id.font_list);
        // Samples load f1.ttf to f15.ttf from assets through FontCache, so each font is read once
        // per process.
        for (int i = 1; i <= 15; i++) {
            TextView font = new TextView(this);
            font.setText("Abc");
            font.setTextSize(24);
            font.setPadding(24, 8, 24, 8);
            font.setTypeface(FontCache.getTypeface("f" + i + ".ttf", this));
            font.setOnClickListener(fontClick);
            fontList.addView(font);
        }
        // On recreation the fragment manager restores Shadow_fragment itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.shadow_holder, new Shadow_fragment()).commit();
        }
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The style is not put in the intent; the caller takes it from mainText.
                setResult(RESULT_OK, new Intent().putExtra(Constants.textview, true));
                finish();
            }
        });
    }

    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity.
        setResult(RESULT_CANCELED, new Intent().putExtra(Constants.textview, false));
        super.onBackPressed();
    }

    /** Gives the picked colour to the text, or to its stroke. */
    private class ColourListener implements SeekBarColorPicker.OnColorChangedListener {
        /**
         * True makes this listener colour the stroke, false the text.
         */
        private final boolean stroke;

        ColourListener(boolean stroke) {
            this.stroke = stroke;
        }

        /**
         * Only changes reported during a drag reach the text; start and stop are ignored.
         */
        public void onStartColorChanged(int color, int progress) {
        }

        public void onProgressColorChanged(int color, int progress) {
            if (stroke) {
                mainText.setStrokeColor(color);
            } else {
                mainText.setTextColor(color);
            }
        }

        public void onStopColorChanged(int color, int progress) {
        }
    }

    /** The edited text, drawn with an outline of strokeWidth in strokeColor under its fill. */
    public static class StyledText extends AppCompatEditText {
        private float strokeWidth;
        /**
         * Black until a stroke colour is picked.
         */
        private int strokeColor = Color.BLACK;
        /**
         * True only between the two passes in onDraw.
         */
        private boolean drawingStroke;

        public StyledText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }

        public void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            invalidate();
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            invalidate();
        }

        public int getColor() {
            // Outside onDraw this is the fill colour, because the stroke pass restores it.
            return getCurrentTextColor();
        }

        // The stroke pass swaps the text colour, which would otherwise ask for another draw.
        public void invalidate() {
            if (!drawingStroke) {
                super.invalidate();
            }
        }

        protected void onDraw(Canvas canvas) {
            // With width 5, the outline pass draws each glyph's edge 5 pixels wide in strokeColor
            // and the normal pass then fills over it, so the outer half of the outline shows
            // around the letters.
            if (strokeWidth > 0) {
                int color = getCurrentTextColor();
                drawingStroke = true;
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setStrokeWidth(strokeWidth);
                setTextColor(strokeColor);
                super.onDraw(canvas);
                // Style and colour go back before the fill pass, because the fill pass uses the
                // same paint.
                getPaint().setStyle(Paint.Style.FILL);
                setTextColor(color);
                drawingStroke = false;
            }
            super.onDraw(canvas);
        }
    }
}
