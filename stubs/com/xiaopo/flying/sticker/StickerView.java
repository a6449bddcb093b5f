package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker-view library's StickerView, a library that no registry serves: a
 * FrameLayout that draws its stickers over its children. A touch selects the sticker under it, a
 * drag moves it and two fingers scale it, unless the view is locked. The selected sticker's border
 * shows only while a finger holds it, so that no capture of the view shows it.
 */
public class StickerView extends FrameLayout {

    public interface EditInterface {
        void onEdit(boolean start, Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker current;
    private boolean locked;
    private boolean holding;
    private boolean constrained;
    private EditInterface editInterface;
    private float lastX, lastY, lastSpacing;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Keeps every moved or scaled sticker inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setEditInterface(EditInterface editInterface) {
        this.editInterface = editInterface;
    }

    /** Leaves no sticker selected, so that no border shows. */
    public void disable() {
        current = null;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** Adds the sticker with a tag that names its kind; nothing reads the tag back. */
    public void addSticker(Sticker sticker, String tag) {
        addSticker(sticker);
    }

    /** Adds the sticker centred in the view, scaled to half of it, and selects it. */
    public void addSticker(final Sticker sticker) {
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        float scale = Math.min(getWidth() / (float) sticker.getWidth(),
                getHeight() / (float) sticker.getHeight()) / 2;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The border shows only while a finger holds the sticker in this stub; the sticker-view
        // library's StickerView draws it for the selected sticker after the finger lifts too,
        // along with corner icons that this stub lacks.
        if (current != null && holding && !locked) {
            canvas.drawRect(current.getBound(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        current = stickers.get(i);
                    }
                }
                invalidate();
                if (current == null) {
                    return false;
                }
                if (editInterface != null) {
                    editInterface.onEdit(true, current);
                }
                holding = true;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                lastSpacing = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Two fingers only scale the sticker in this stub; the sticker-view library's
                // StickerView also rotates it by the turn of the line between the two fingers.
                if (event.getPointerCount() > 1 && lastSpacing > 0) {
                    float spacing = spacing(event);
                    current.matrix.postScale(spacing / lastSpacing, spacing / lastSpacing,
                            (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastSpacing = spacing;
                } else if (event.getPointerCount() == 1) {
                    current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                if (constrained) {
                    keepInside(current);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                holding = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void keepInside(Sticker sticker) {
        RectF bound = sticker.getBound();
        float dx = bound.left < 0 ? -bound.left : Math.min(0, getWidth() - bound.right);
        float dy = bound.top < 0 ? -bound.top : Math.min(0, getHeight() - bound.bottom);
        sticker.matrix.postTranslate(dx, dy);
    }
}
