/*
 * Draws one bitmap through a matrix that maps picture coordinates onto the view, and changes that
 * matrix from single-finger drags. A drag on the body moves the sticker, a drag from the
 * bottom-right control scales and turns it about its centre, and a tap on the top-left control
 * asks the listener to delete. The bitmap has to be set before the view is first sized or drawn,
 * and the listener before a touch lands on it. Corner positions are recomputed from the matrix for
 * every draw and touch.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.poliview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker picture placed by a Matrix over a view that fills its parent. In edit mode a frame
 * is drawn with a delete control at the top-left corner and a resize/turn control at the
 * bottom-right one. Touches that hit neither the sticker nor a control are not taken.
 */
public class poliStickerView extends View {

    /**
     * In pixels: the drawn radius of both controls, the hit distance from a control's corner, and
     * the closest a resize drag may come to the centre.
     */
    private static final float RADIUS = 20;

    private Bitmap ersmBitmap;
    private final Matrix ersmMatrix = new Matrix();
    private final Paint erspaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only edit mode lets touches reach the controls. With enable false, every touch is returned
     * untaken.
     */
    private boolean ersisInEdit, ersenable = true;
    // 1 moves the sticker, 2 scales and turns it
    private int ersmode;
    /**
     * The last handled touch position; moves and turns are measured from it.
     */
    private float erslastX, erslastY;
    private OperationListener erslistener;

    public poliStickerView(Context context) {
        super(context);
    }

    public void setImageResource(int res) {
        setBitmap(BitmapFactory.decodeResource(getResources(), res));
    }

    public void setBitmap(Bitmap bitmap) {
        ersmBitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        ersisInEdit = isInEdit;
        invalidate();
    }

    public void setenable(boolean enable) {
        ersenable = enable;
    }

    public void setOperationListener(OperationListener listener) {
        erslistener = listener;
    }

    /**
     * The first size centres the sticker; one larger than the view is shrunk to fit inside it,
     * so both controls stay reachable.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldw == 0) {
            int bw = ersmBitmap.getWidth(), bh = ersmBitmap.getHeight();
            // Example: a 1000 x 800 view and a 2000 x 1000 bitmap give 640 / 2000 = 0.32, so the
            // sticker is 640 x 320 placed at (180, 240). A bitmap within 80% of the shorter side
            // keeps scale 1 and is only centred. Later size changes keep the matrix.
            float s = Math.min(1f, Math.min(w, h) * .8f / Math.max(bw, bh));
            ersmMatrix.setScale(s, s);
            ersmMatrix.postTranslate((w - bw * s) / 2, (h - bh * s) / 2);
        }
    }

    /** The picture's corners (top-left, top-right, bottom-right, bottom-left) and centre. */
    private float[] points() {
        int bw = ersmBitmap.getWidth(), bh = ersmBitmap.getHeight();
        float[] p = {0, 0, bw, 0, bw, bh, 0, bh, bw / 2f, bh / 2f};
        ersmMatrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(ersmBitmap, ersmMatrix, null);
        if (!ersisInEdit) {
            return;
        }
        float[] p = points();
        erspaint.setStrokeWidth(2);
        erspaint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            // The % 8 wraps the last edge from bottom-left back to top-left, closing the frame.
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], erspaint);
        }
        erspaint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], RADIUS, erspaint);
        erspaint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], RADIUS, erspaint);
        float d = RADIUS / 2;
        erspaint.setColor(Color.WHITE);
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, erspaint);
        canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, erspaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ersenable) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = points();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested first, so on a sticker small enough for the controls to
                // overlap, the tap deletes. It returns before the position is stored.
                if (ersisInEdit && Math.hypot(x - p[0], y - p[1]) <= RADIUS) {
                    erslistener.onDeleteClick();
                    ersmode = 0;
                    return true;
                }
                if (ersisInEdit && Math.hypot(x - p[4], y - p[5]) <= RADIUS) {
                    ersmode = 2;
                } else {
                    // Maps the touch back into picture coordinates, so the hit test holds after
                    // any turn or scale. Example: at scale 0.5 placed at (100, 100), a touch at
                    // (150, 130) maps to (100, 60).
                    Matrix inverse = new Matrix();
                    ersmMatrix.invert(inverse);
                    float[] q = {x, y};
                    inverse.mapPoints(q);
                    if (q[0] < 0 || q[1] < 0 || q[0] > ersmBitmap.getWidth() || q[1] > ersmBitmap.getHeight()) {
                        // Not taking the down event leaves the gesture to the views underneath,
                        // such as another sticker.
                        return false;
                    }
                    ersmode = 1;
                    erslistener.onEdit(this);
                    erslistener.onTop(this);
                    // Moves this view to the end of its parent's children, so it draws over the
                    // other stickers and gets touches first.
                    bringToFront();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ersmode == 1) {
                    ersmMatrix.postTranslate(x - erslastX, y - erslastY);
                } else if (ersmode == 2) {
                    // The centre comes from the matrix before this move, and both the scale and
                    // the turn pivot on it, so it stays still.
                    float cx = p[8], cy = p[9];
                    double d = Math.hypot(x - cx, y - cy);
                    // Near the centre the sticker would shrink to nothing; such moves are skipped.
                    if (d < RADIUS) {
                        // Returning here skips storing the position, so the next move is measured
                        // from the last accepted one.
                        return true;
                    }
                    // Example: with the centre at (200, 200), a last point of (260, 200) and a new
                    // point of (200, 290), the distances 60 and 90 give a scale of 1.5. The angles
                    // of 0 and 90 degrees turn the sticker a quarter turn clockwise on screen.
                    float s = (float) (d / Math.hypot(erslastX - cx, erslastY - cy));
                    ersmMatrix.postScale(s, s, cx, cy);
                    ersmMatrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(erslastY - cy, erslastX - cx)), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ersmode = 0;
                break;
        }
        erslastX = x;
        erslastY = y;
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(poliStickerView v);

        void onTop(poliStickerView v);
    }
}
