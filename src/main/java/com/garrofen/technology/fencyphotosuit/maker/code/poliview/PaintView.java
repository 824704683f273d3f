/*
 * A custom View that shows a bitmap and, depending on the flag set by seterase, either lets the
 * user pan, rotate and pinch-zoom it or erase parts of it with a finger. The constructor copies
 * the source bitmap into a display-sized ARGB layer through canvas_old, and all later drawing and
 * erasing works on that layer. In move mode onTouch feeds events to a TouchManager that updates
 * position, scale and angle, and onDraw rebuilds a matrix from those values. In erase mode onTouch
 * maps each touch into bitmap coordinates and draws CLEAR strokes into the layer, while a parallel
 * screen-space path is drawn over the view. set_contrast changes the colour filter onDraw applies.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.poliview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garrofen.technology.fencyphotosuit.maker.code.poliview.p000a.TouchManager;
import com.garrofen.technology.fencyphotosuit.maker.code.poliview.p000a.Vector2D;

public class PaintView extends View implements View.OnTouchListener {

	/**
	 * -100 marks that no erase touch has happened yet; onDraw checks for it to draw the layer
	 * without matrix or filter.
	 */
	int touchX = -100, touchY = -100;

	int count;
	private Bitmap bitmap;
	Path layerPath = new Path();
	Path screenPath = new Path();
	private int cursor_size=60;
	Bitmap Transparent, sourceBitmap;

	private static final String TAG = "PaintView";

	boolean erased = false;

	Canvas canvas_old;
	/**
	 * Display pixel size; the layer bitmap gets this size, not the source bitmap's.
	 */
	private final int swidth;
	private final int sheight;
	private boolean iserase = false;
	Paint layerPaint = new Paint();
	Paint screenPaint = new Paint();

	
	ViewGroup _root;
	/**
	 * Source bitmap size, used both to centre the image about its midpoint in the matrix and when
	 * mapping touches back into bitmap space.
	 */
	private final int width;
	private final int height;
	private boolean isInitialized = false;
	private boolean isTouched = false;
	/**
	 * Screen point where the bitmap centre is drawn.
	 */
	private Vector2D position = new Vector2D();
	private float angle = 0f;
	private float scale = 1f;
	private Vector2D vca = null;
	private Vector2D vcb = null;
	private Vector2D vpa = null;
	private Vector2D vpb = null;
	private float brightness = 1.0f;
	private float contrast = 1.0f;
	private TouchManager touchManager = new TouchManager(2);
	private Matrix transform = new Matrix();

	public PaintView(Context c, Bitmap Bmp, ViewGroup root) {
		super(c);

		this._root = root;
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		DisplayMetrics display = c.getResources().getDisplayMetrics();
		this.swidth = display.widthPixels;
		this.sheight = display.heightPixels;
		// Drawing surface for the image: erasing clears its pixels and onDraw paints it.
		Transparent = Bitmap.createBitmap(swidth, sheight,
				Bitmap.Config.ARGB_8888);
		sourceBitmap = Bmp;
		canvas_old = new Canvas();
		canvas_old.setBitmap(Transparent);
		// layerPaint is still a default paint here because CLEAR is set on it further down; that
		// order makes this a plain copy rather than a clear.
		canvas_old.drawBitmap(sourceBitmap, 0, 0, layerPaint);
		// Starting at the bitmap centre means translate(-w/2), then +w/2, gives identity at scale
		// 1 and angle 0, so the matrix draw matches the first untransformed draw.
		this.position.set(this.sourceBitmap.getWidth() / 2,
                this.sourceBitmap.getHeight() / 2);
		invalidate();
		contrast = 1.0f;
		brightness = 1.0f;
		layerPaint.setStyle(Paint.Style.STROKE);
		layerPaint.setColor(Color.BLACK);
		layerPaint.setStrokeJoin(Paint.Join.ROUND);
		layerPaint.setStrokeCap(Paint.Cap.ROUND);
		// CLEAR makes strokes punch transparent holes whatever the colour, so layerPaint erases
		// from the layer and screenPaint from the view.
		layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		layerPaint.setAntiAlias(true);

		screenPaint.setStyle(Paint.Style.STROKE);
		screenPaint.setColor(Color.BLACK);
		screenPaint.setStrokeJoin(Paint.Join.ROUND);
		screenPaint.setStrokeCap(Paint.Cap.ROUND);
		screenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		screenPaint.setAntiAlias(true);

		this.bitmap=Bmp;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();

	}

	private static Point getDisplaySize(final Display display) {
		Point point = new Point();
		point.x = display.getWidth();
		point.y = display.getHeight();
		return point;
	}

	
		  @Override protected void onDraw(final Canvas c) {
			  // A 4x5 ColorMatrix: each RGB channel is multiplied by contrast and has brightness
			  // added on the 0–255 scale, and alpha is kept. With contrast 1.5 and brightness 1, a
			  // channel value of 100 becomes 151.
			  final ColorMatrix colorMatrix = new ColorMatrix(new float[] {
		                this.contrast, 0f, 0f, 0f, this.brightness,
		                0f, this.contrast, 0f, 0f, this.brightness,
		                0f, 0f, this.contrast, 0f, this.brightness, 0
		                , 0f, 0f, 1f, 0f });

			  if(iserase){
				  if (touchX == -100 && touchY == -100)
						c.drawBitmap(Transparent, 0, 0, null);
					else
					{
						 final Paint paint = new Paint();
						 paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
						 // transform is not rebuilt here; it keeps the value from the last
						 // move-mode draw, so erasing happens on the image where the user left it.
						 c.drawBitmap(this.Transparent, this.transform, paint);
					}
					// Shows the current stroke in screen coordinates; ACTION_UP resets this path.
					c.drawPath(screenPath, screenPaint);
			  }else{
				  if (isInitialized) {
						// The steps are applied in order: centre the bitmap on the origin, rotate,
						// scale, then move the centre to position. Reset first so the steps don't
						// pile up across frames.
						this.transform.reset();
						final Paint paint = new Paint();
						
						paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
						     
						
						this.transform.postTranslate(-this.width / 2.0f,
								-this.height / 2.0f);
						this.transform
								.postRotate(getDegreesFromRadians(this.angle));
						this.transform.postScale(this.scale, this.scale);
						this.transform.postTranslate(this.position.getX(),
								this.position.getY());
						c.drawBitmap(this.Transparent, this.transform, paint);
					} else {
						// The first draw is untransformed and only sets the flag; later draws go
						// through the matrix, which gives the same result at the start values.
						c.drawBitmap(this.Transparent,0,0, null);
						this.isInitialized = true;
					
					}
			  }

	 }

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		
		if(iserase){
			isTouched = true;
			touchX =(int) event
					.getX();
			touchY = (int) event
					.getY();
			// map the screen point into bitmap coordinates
			final float dx = (touchX-position.getX()) / scale, dy = (touchY-position.getY()) / scale;
			final double cos = Math.cos(angle), sin = Math.sin(angle);
			touchX= (int) (dx*cos + dy*sin)+bitmap.getWidth()/2;
			// Undoes translation, turn and scale: position (400,300), scale 2, no turn, 800x600
			// bitmap, touch (600,300) gives (500,300).
			touchY= (int) (dy*cos - dx*sin)+bitmap.getHeight()/2;
			// Divided by scale so the erased width on screen matches cursor_size;
			// screenPaint draws in screen coordinates and needs no division.
			layerPaint.setStrokeWidth(cursor_size/scale);
			screenPaint.setStrokeWidth(cursor_size);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				layerPath.moveTo(touchX, touchY);
				screenPath.moveTo((int) event
						.getX(), (int) event
						.getY());
				// The whole accumulated path is redrawn on each event; clearing pixels that are
				// already clear changes nothing.
				canvas_old.drawPath(layerPath, layerPaint);
				break;

			case MotionEvent.ACTION_MOVE:
				layerPath.lineTo(touchX, touchY);
				screenPath.lineTo((int) event
						.getX(), (int) event
						.getY());
				canvas_old.drawPath(layerPath, layerPaint);
				break;
			case MotionEvent.ACTION_UP:
				layerPath.lineTo(touchX, touchY);
				screenPath.lineTo((int) event.getX(), 
						(int) event.getY());
				erased = true;
			
				canvas_old.drawPath(layerPath, layerPaint);
				layerPath.reset();
				screenPath.reset();
				count = 0;
				break;

			default:
				// Other actions are not consumed, skip invalidate and leave both paths as they
				// are.
				return false;
			}
			invalidate();
		}else{
			this.vca = null;
			this.vcb = null;
			this.vpa = null;
			this.vpb = null;
			try {
				this.touchManager.update(event);
				if (this.touchManager.getPressCount() == 1) {
					this.vca = this.touchManager.getPoint(0);
					this.vpa = this.touchManager.getPreviousPoint(0);
					// With one finger the image follows the finger's movement delta.
					this.position.add(this.touchManager.moveDelta(0));
				} else if (this.touchManager.getPressCount() == 2) {
					this.vca = this.touchManager.getPoint(0);
					this.vpa = this.touchManager.getPreviousPoint(0);
					this.vcb = this.touchManager.getPoint(1);
					this.vpb = this.touchManager.getPreviousPoint(1);

					final Vector2D v1 = this.touchManager.getVector(0, 1);
					final Vector2D v2 = this.touchManager.getPreviousVector(0, 1);

					final float d1 = v1.getLength();
					final float d2 = v2.getLength();
					// Guards against division by zero. A finger gap growing from 100 to 150 px
					// multiplies scale by 1.5.
					if (d2 != 0) {
						this.scale *= d1 / d2;
					}

					// The angle turns by the signed change in direction between the two fingers
					// since the last event.
					this.angle -= Vector2D.getSignedAngleBetween(v1, v2);
				}
				invalidate();
			} catch (Throwable e) {
				// errors during touch handling are ignored
			}

		}
		// In move mode every event is consumed; in erase mode, only the handled actions reach this
		// line.
		return true;
	}
	
	
	
	
	public void set_reset() {
		

	}

	public void seterase(final boolean istrue) {
		this.iserase = istrue;
		if (istrue)
			layerPaint.setAlpha(0);

	}

	/**
	 * Sets the cursor size of the eraser.
	 * 
	 * @param cursor_size
	 *           size of the cursor
	 */
	public void set_cursor_size(final int cursor_size) {
		// Takes effect on the next touch event, because onTouch sets both stroke widths from it
		// each time.
		this.cursor_size = cursor_size;
	}
	
	
	
	public void set_contrast(final int progressValue) {
		// Float division of the integer progress: 150 gives 1.5 and 0 gives 0, which scales the
		// RGB channels to nothing before brightness is added.
		this.contrast = (float) progressValue / 100;
	  invalidate();
	}
	
	private static float getDegreesFromRadians(final float radians) {
        // Converts radians to degrees, the unit Matrix.postRotate expects: π gives 180.
        return (float) (radians * 180 / Math.PI);
    }
}
