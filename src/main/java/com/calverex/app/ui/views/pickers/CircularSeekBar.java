/*
 * Draws a ring with a draggable pointer handle and reports how far, in degrees, the user rotates
 * it. Measurement fixes a square size and derives the ring radius and a centre offset. Drawing
 * blits a cached background bitmap holding the ring, then moves the origin to the centre and draws
 * the pointer halo at the current angle. Touches are converted to centre-relative coordinates. A
 * press near the handle starts a drag, each move sets the angle with atan2 and fires the listener
 * with the wrapped change, and release ends the drag. The cached bitmap is dropped on layout
 * change, resize and detach and rebuilt on the next draw; the angle is kept in saved instance
 * state.
 */
package com.calverex.app.ui.views.pickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {
	public interface OnCircularSeekbarChangedListener {
		/**
		 * Receives the signed change in degrees between two move events, within -180..180; it is
		 * positive when the angle decreases.
		 */
		void onAngleChanged( float difference );
	}

	private static final boolean DEBUG = false;

	/**
	 * Values already in [0, 2π] pass through; others map to |2π - |val||, e.g. -π/2 becomes 3π/2
	 * and 2.5π becomes 0.5π.
	 */
	public static float normaliseAngle( float val ) {
		float result;

		if ( val < 0 || val > Math.PI * 2 ) {
			result = (float) Math.abs( Math.PI * 2 - Math.abs( val ) );
		} else {
			result = val;
		}
		return result;
	}

	/**
	 * Rotates the zero a quarter turn before converting, so a pointer straight below the centre
	 * (π/2) gives 0, left (π) gives 90 and right (0) gives 270.
	 */
	public static float calculateCurrentDegreesFromAngle( float val ) {
		val = val - (float) ( Math.PI / 2 );
		val = normaliseAngle( val );
		val = (float) Math.toDegrees( val );
		return val;
	}

	private static final String STATE_PARENT = "parent";
	private static final String STATE_ANGLE = "angle";

	private Paint mCircularWheelPaint;

	/**
	 * Ring bounds centred on the origin, because drawing happens after translating to the view
	 * centre.
	 */
	private RectF mColorWheelRectangle = new RectF();

	/**
	 * The ring bounds grown by half the stroke width, used as the destination of the shadow image.
	 */
	private RectF mColorWheelRectangleActual = new RectF();
	private Rect mWheelShadowRect = new Rect();

	private boolean mUserIsMovingPointer = false;
	private int mCircularWheelRadius;
	private int mPreferredCircularWheelRadius;
	private int mCircularWheelThickness;

	private int mCircularWheelColor;

	private Paint mPointerHaloPaint;
	private Paint mPointerColor;
	private int mColorPointerRadius;

	private int mColorPointerHaloRadius;

	private OnCircularSeekbarChangedListener mOnCircularSeekbarChangedListener;

	private Bitmap mBackgroundBitmap;

	private Bitmap mPointerBitmap = null;

	/**
	 * Half the view's side, which moves the origin to the centre for both drawing and touch
	 * handling.
	 */
	private float mTranslationOffset;

	/**
	 * Current angle in radians as returned by atan2: 0 points right, and values grow clockwise on
	 * screen because y points down.
	 */
	private float mAngle;
	private float mLastAngle;

	private Bitmap mWheelShadowBitmap;

	public CircularSeekBar( final Context context ) {
		super( context );
		init( null, 0 );
	}

	public CircularSeekBar( final Context context, final AttributeSet attrs ) {
		super( context, attrs );
		init( attrs, 0 );
	}

	public CircularSeekBar( final Context context, final AttributeSet attrs, final int defStyle ) {
		super( context, attrs, defStyle );
		init( attrs, defStyle );
	}

	private void init( final AttributeSet attrs, final int defStyle ) {
		mCircularWheelPaint = new Paint( Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );
		mCircularWheelPaint.setStyle( Paint.Style.STROKE );
		mCircularWheelPaint.setStrokeWidth( mCircularWheelThickness );
		mCircularWheelPaint.setColor( mCircularWheelColor );

		mPointerHaloPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		mPointerHaloPaint.setColor( Color.BLACK );
		// Alpha 0x50 of 0xFF gives a black halo at about 31% opacity.
		mPointerHaloPaint.setAlpha( 0x50 );

		mPointerColor = new Paint( Paint.ANTI_ALIAS_FLAG );

	}

	@Override
	protected void onDraw( final Canvas canvas ) {

		drawBackground( canvas );

		// From here on, coordinates are relative to the centre, matching calculatePointerPosition.
		canvas.translate( mTranslationOffset, mTranslationOffset );

		final float[] pointerPosition = calculatePointerPosition( mAngle );

		canvas.drawCircle( pointerPosition[0], pointerPosition[1], mColorPointerHaloRadius,
				mPointerHaloPaint );
		// No pointer image is set on this view, so only the halo is drawn without one.
		if ( mPointerBitmap != null ) {
			canvas.drawBitmap( mPointerBitmap, pointerPosition[0] - mPointerBitmap.getWidth() / 2,
					pointerPosition[1] - mPointerBitmap.getHeight() / 2, mPointerColor );
		}
	}

	private final void drawBackground( final Canvas canvas ) {

		// Built lazily and reused until layout, resize or detach drops it, so the ring is drawn
		// once per size rather than every frame.
		if ( mBackgroundBitmap == null || mBackgroundBitmap.isRecycled() ) {
			mBackgroundBitmap = Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888 );
			final Canvas c = new Canvas( mBackgroundBitmap );
			// The same centring as onDraw, so the bitmap can be blitted untranslated at 0,0.
			c.translate( mTranslationOffset, mTranslationOffset );

			c.drawOval( mColorWheelRectangle, mCircularWheelPaint );

			// Likewise the wheel's shadow is drawn only when an image is set for it.
			if ( mWheelShadowBitmap != null ) {
				c.drawBitmap( mWheelShadowBitmap, mWheelShadowRect, mColorWheelRectangleActual,
						mCircularWheelPaint );
			}
		}

		canvas.drawBitmap( mBackgroundBitmap, 0, 0, mCircularWheelPaint );
	}

	@Override
	protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
		// The preferred size is the wheel plus room for the pointer on both sides
		final int minw = ( mPreferredCircularWheelRadius
				+ Math.max( mColorPointerHaloRadius, mColorPointerRadius ) ) * 2;

		final int widthmode = MeasureSpec.getMode( widthMeasureSpec );
		final int widthsize = MeasureSpec.getSize( widthMeasureSpec );
		final int heightmode = MeasureSpec.getMode( heightMeasureSpec );
		final int heightsize = MeasureSpec.getSize( heightMeasureSpec );

		int chosenWidth, chosenHeight;

		// EXACTLY takes the given size, AT_MOST caps the preferred size at the limit, and
		// UNSPECIFIED takes the preferred size.
		if ( widthmode == MeasureSpec.EXACTLY ) {
			chosenWidth = widthsize;
		} else if ( widthmode == MeasureSpec.AT_MOST ) {
			chosenWidth = Math.min( minw, widthsize );
		} else {
			chosenWidth = minw;
		}

		if ( heightmode == MeasureSpec.EXACTLY ) {
			chosenHeight = heightsize;
		} else if ( heightmode == MeasureSpec.AT_MOST ) {
			chosenHeight = Math.min( minw, heightsize );
		} else {
			chosenHeight = minw;
		}

		// The view is always square
		final int chosenDimension = Math.min( chosenWidth, chosenHeight );

		setMeasuredDimension( chosenDimension, chosenDimension );
		mTranslationOffset = chosenDimension * 0.5f;
		// E.g. side 240, thickness 8 and halo 20 give 120 - 16 - 10 = 94.
		mCircularWheelRadius = chosenDimension / 2 - mCircularWheelThickness * 2
				- mColorPointerHaloRadius / 2;

		// RectF(left, top, right, bottom)
		mColorWheelRectangle.set( -mCircularWheelRadius, -mCircularWheelRadius, mCircularWheelRadius,
				mCircularWheelRadius );

		mColorWheelRectangleActual.set( mColorWheelRectangle );
		// A negative inset grows the rect; integer division truncates, so thickness 8 or 9 both
		// grow it by 4.
		mColorWheelRectangleActual.inset( -mCircularWheelThickness / 2, -mCircularWheelThickness / 2 );

	}

	@Override
	protected void onLayout( final boolean changed, final int left, final int top, final int right,
			final int bottom ) {
		super.onLayout( changed, left, top, right, bottom );
		if ( changed ) {
			// Any layout change drops the cached ring, since its size and offset may be stale.
			if ( mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled() ) {
				mBackgroundBitmap.recycle();
			}
			mBackgroundBitmap = null;
		}
	}

	@Override
	protected void onSizeChanged( final int w, final int h, final int oldw, final int oldh ) {
		super.onSizeChanged( w, h, oldw, oldh );
		// Drops the cache so the next draw rebuilds it at the new width and height.
		if ( mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled() ) {
			mBackgroundBitmap.recycle();
		}
		mBackgroundBitmap = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if ( mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled() ) {
			mBackgroundBitmap.recycle();
		}
		mBackgroundBitmap = null;
	}

	@Override
	public boolean onTouchEvent( final MotionEvent event ) {

		boolean validInput = true;

		// Convert coordinates to our internal coordinate system
		final float x = event.getX() - mTranslationOffset;
		// E.g. a touch at (200, 120) in a 240 view becomes (80, 0), to the right of the centre.
		final float y = event.getY() - mTranslationOffset;

		switch ( event.getAction() ) {

			case MotionEvent.ACTION_DOWN:

				// Check whether the user pressed on (or near) the pointer
				final float[] pointerPosition = calculatePointerPosition( mAngle );

				// The hit test uses a square of side twice the halo radius around the handle, not
				// a circle.
				if ( x >= ( pointerPosition[0] - mColorPointerHaloRadius )
						&& x <= ( pointerPosition[0] + mColorPointerHaloRadius )
						&& y >= ( pointerPosition[1] - mColorPointerHaloRadius )
						&& y <= ( pointerPosition[1] + mColorPointerHaloRadius ) ) {
					mUserIsMovingPointer = true;
					invalidate();
					return validInput;
				}
				// A press off the handle gets default handling and returns before the parent is
				// told not to intercept.
				return super.onTouchEvent( event );
			case MotionEvent.ACTION_MOVE:
				if ( mUserIsMovingPointer ) {
					mLastAngle = mAngle;
					// The new angle comes straight from the finger position, so the handle jumps
					// to wherever the finger is.
					mAngle = getAngle( x, y );
					// The change is computed in radians and reported in degrees, e.g. -0.1 rad
					// becomes about -5.7.
					fireOnAngleChanged( (float) Math.toDegrees( getAngleDifference( mLastAngle, mAngle ) ) );
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				mUserIsMovingPointer = false;

				invalidate();
				break;
		}

		// Stop the parent from intercepting further touch events
		getParent().requestDisallowInterceptTouchEvent( true );

		// The event has been consumed
		return validInput;
	}

	public OnCircularSeekbarChangedListener getOnCircularSeekbarChangedListener() {
		return mOnCircularSeekbarChangedListener;
	}

	public void setOnCircularSeekbarChangedListener(
			final OnCircularSeekbarChangedListener listener ) {
		mOnCircularSeekbarChangedListener = listener;
	}

	private float[] calculatePointerPosition( final float angle ) {
		// Polar to centre-relative coordinates: angle 0 gives (r, 0) to the right, and π/2 gives
		// (0, r) below the centre.
		final float x = (float) ( mCircularWheelRadius * Math.cos( angle ) );
		final float y = (float) ( mCircularWheelRadius * Math.sin( angle ) );

		return new float[] { x, y };
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();

		final Bundle state = new Bundle();
		state.putParcelable( STATE_PARENT, superState );
		state.putFloat( STATE_ANGLE, mAngle );

		return state;
	}

	@Override
	protected void onRestoreInstanceState( final Parcelable state ) {
		// The cast holds for state produced by onSaveInstanceState, which always returns a Bundle.
		final Bundle savedState = (Bundle) state;

		final Parcelable superState = savedState.getParcelable( STATE_PARENT );
		super.onRestoreInstanceState( superState );

		mAngle = savedState.getFloat( STATE_ANGLE );

	}

	private void fireOnAngleChanged( final float difference ) {
		if ( mOnCircularSeekbarChangedListener != null ) {
			mOnCircularSeekbarChangedListener.onAngleChanged( difference );
		}
	}

	private float getAngle( final float x, final float y ) {
		// atan2 yields an angle in (-π, π].
		float angle = (float) Math.atan2( y, x );
		return angle;

	}

	private float getAngleDifference( final float lastAngle, final float newAngle ) {
		// Wraps to the short way round: last 0.1 and new 0.2 give -0.1 + 2π, then -0.1 again; last
		// 3.0 and new -3.0 give 6.0 - 2π ≈ -0.28, so crossing ±π does not report a near full turn.
		float difference = lastAngle - newAngle;
		if ( difference < Math.PI ) {
			difference += ( Math.PI * 2 );
		}
		if ( difference > Math.PI ) {
			difference -= ( Math.PI * 2 );
		}
		return difference;
	}
}
