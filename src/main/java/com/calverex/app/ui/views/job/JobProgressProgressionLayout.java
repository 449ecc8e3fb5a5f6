/*
 * Draws a solid-colour panel with transparent holes cut into it, and sizes the centre hole from a
 * scale factor that it also passes to its first child. Layout works out the geometry: a centre
 * circle radius and two thin vertical bars above and below the centre. It also allocates an
 * offscreen ARGB bitmap of the view's size. Each draw refills that bitmap with the background
 * colour, clears the enabled shapes with a CLEAR transfer mode, and blits it before the children
 * draw on top. setScaleFactor changes only the circle radius and requests a redraw on the next
 * animation frame.
 */
package com.calverex.app.ui.views.job;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.app.R;
import com.calverex.app.ui.views.CircleButtonView;

public class JobProgressProgressionLayout extends FrameLayout {

	/**
	 * Anything drawn with the CLEAR transfer mode sets the pixels under it to fully transparent,
	 * whatever the paint colour, so each shape drawn with this paint becomes a hole in the layer.
	 */
	private final Paint mLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mRect = new Rect();
	private final RectF mTopRect = new RectF();
	private final RectF mBottomRect = new RectF();

	private final int mColourBackground;
	private final boolean mCutOutCentre;
	private final boolean mCutOutTopRect;
	private final boolean mCutOutTopRounded;
	private final boolean mCutOutBottomRect;
	private final boolean mCutOutBottomRounded;
	/**
	 * Width in pixels of the bars above and below the centre, defaulting to 8dp (16 px at density
	 * 2); it is also handed to a CircleButtonView child as its padding.
	 */
	private final int mProgressGirth;
	/**
	 * Refreshed from child 0 in onFinishInflate, onMeasure and onLayout; while it is still null,
	 * setScaleFactor only stores the value.
	 */
	private View mChildView;

	public JobProgressProgressionLayout( Context context ) {
		this( context, null );
	}

	public JobProgressProgressionLayout( final Context context, final AttributeSet attrs ) {
		this( context, attrs, 0 );
	}

	public JobProgressProgressionLayout( final Context context, final AttributeSet attrs,
			final int defStyle ) {
		super( context, attrs, defStyle );
		mLayerPaint.setColor( 0xFFFFFF );
		mLayerPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );
		// A ViewGroup skips onDraw by default, so without this the layer would never be painted.
		setWillNotDraw( false );

		final Resources resources = context.getResources();

		// Read the styled attributes of this layout
		final TypedArray attrsArray = context.obtainStyledAttributes( attrs,
				R.styleable.JobProgressProgressionLayout, defStyle, 0 );

		mColourBackground = attrsArray.getColor( R.styleable.JobProgressProgressionLayout_backgroundColour,
				resources.getColor( R.color.calverex_mid_grey ) );
		mCutOutCentre = attrsArray.getBoolean( R.styleable.JobProgressProgressionLayout_cutCentre, true );
		mCutOutTopRect = attrsArray.getBoolean( R.styleable.JobProgressProgressionLayout_cutRectAbove, false );
		mCutOutTopRounded = attrsArray.getBoolean( R.styleable.JobProgressProgressionLayout_cutRoundedAbove, false );
		mCutOutBottomRect = attrsArray.getBoolean( R.styleable.JobProgressProgressionLayout_cutRectBelow, false );
		mCutOutBottomRounded = attrsArray.getBoolean( R.styleable.JobProgressProgressionLayout_cutRoundedBelow, false );
		mProgressGirth = attrsArray.getDimensionPixelSize( R.styleable.JobProgressProgressionLayout_barGirth,
				(int) ( 8 * resources.getDisplayMetrics().density ) );
		// This runs before any child exists, so only the clamped value is stored here;
		// onFinishInflate calls it again to reach the child.
		setScaleFactor( attrsArray.getFloat( R.styleable.JobProgressProgressionLayout_scaleFactor, 1f ) );
		attrsArray.recycle();

	}

	private float mScaleFactor;
	/**
	 * Radius of the centre hole at scale 1; onDraw multiplies it by mScaleFactor.
	 */
	private float mMaxRadius;
	private float mOldScaleFactor;
	private float mTranslationOffsetX;
	private float mTranslationOffsetY;

	/**
	 * Clamps to [0.1, 1], so 1.5 becomes 1 and 0 becomes 0.1, then forwards the value to a
	 * CircleButtonView child. A redraw is posted only when the clamped value differs from the last
	 * one; the first call always posts because the field starts at 0.
	 */
	public void setScaleFactor( final float scaleFactor ) {
		mOldScaleFactor = mScaleFactor;
		mScaleFactor = Math.max( 0.1f, Math.min( 1.0f, scaleFactor ) );

		if ( mChildView instanceof CircleButtonView ) {
			( (CircleButtonView) mChildView ).setScaleFactorAndPadding( mScaleFactor, mProgressGirth );
		}

		if ( mScaleFactor != mOldScaleFactor ) {
			ViewCompat.postInvalidateOnAnimation( this );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
		if ( getChildCount() > 0 ) {
			mChildView = getChildAt( 0 );
		}
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onLayout( final boolean changed, final int l, final int t, final int r,
			final int b ) {
		if ( getChildCount() > 0 ) {
			mChildView = getChildAt( 0 );
		}
		super.onLayout( changed, l, t, r, b );
		// Geometry is recomputed only when the bounds change; mRect is in the view's own
		// coordinates, starting at 0,0.
		if ( changed ) {
			mRect.set( 0, 0, r - l, b - t );

			// Half the shorter side less half the horizontal padding, e.g. 200x300 with 10 px
			// padding on each side gives 100 - 10 = 90.
			mMaxRadius = Math.min( mRect.width(), mRect.height() ) * 0.5f
					- ( getPaddingLeft() + getPaddingRight() ) * 0.5f;

			mTranslationOffsetX = mRect.exactCenterX();
			mTranslationOffsetY = mRect.exactCenterY();

			// Bar centred horizontally, e.g. 96..104 for width 200 and girth 8. Unrounded, it runs
			// from the top to the centre (0..150 for height 300); rounded, it runs from the top
			// padding to a quarter of the height (75).
			mTopRect.set( mRect.centerX() - mProgressGirth * 0.5f, mRect.top
					+ ( mCutOutTopRounded ? getPaddingTop() : 0 ),
					mRect.centerX() + mProgressGirth * 0.5f,
					mRect.exactCenterY() - ( mCutOutTopRounded ? mRect.exactCenterY() * 0.5f : 0 ) );

			// Mirror of the top bar: unrounded 150..300, rounded 225 down to the height minus the
			// bottom padding, for height 300.
			mBottomRect.set( mRect.centerX() - mProgressGirth * 0.5f,
					mRect.exactCenterY() + ( mCutOutBottomRounded ? mRect.exactCenterY() * 0.5f : 0 ),
					mRect.centerX() + mProgressGirth * 0.5f,
					mRect.bottom - ( mCutOutBottomRounded ? getPaddingBottom() : 0 ) );

			// Bitmap.createBitmap rejects a zero width or height, so an empty view keeps whatever
			// layer it had.
			if ( mRect.height() <= 0 || mRect.width() <= 0 ) {
				return;
			}
		}

		// The layer is reused unless it is missing, was recycled on detach, or no longer matches
		// the view size.
		if ( mBitmapLayer == null || mBitmapLayer.isRecycled()
				|| mBitmapLayer.getHeight() != mRect.height()
				|| mBitmapLayer.getWidth() != mRect.width() ) {
			mBitmapLayer = Bitmap.createBitmap( mRect.width(), mRect.height(), Bitmap.Config.ARGB_8888 );
			mCanvasLayer = new Canvas( mBitmapLayer );
		}

	}

	private Bitmap mBitmapLayer;
	private Canvas mCanvasLayer;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onDraw( final Canvas canvas ) {
		// Before the first layout there is no layer, and only the superclass draw runs.
		if ( mCanvasLayer != null && mBitmapLayer != null ) {
			// Fill the layer with the background colour
			mCanvasLayer.drawColor( mColourBackground );

			// Cut the configured shapes out of the layer
			if ( mCutOutTopRect ) {
				if ( mCutOutTopRounded ) {
					// Corner radii are the full width horizontally and half of it vertically, e.g.
					// 8 and 4 for an 8 px bar.
					mCanvasLayer.drawRoundRect( mTopRect, mTopRect.width(), mTopRect.width() / 2.f,
							mLayerPaint );

				} else {
					mCanvasLayer.drawRect( mTopRect, mLayerPaint );
				}
			}
			if ( mCutOutBottomRect ) {
				if ( mCutOutBottomRounded ) {
					mCanvasLayer.drawRoundRect( mBottomRect, mBottomRect.width(),
							mBottomRect.width() / 2.f, mLayerPaint );

				} else {
					mCanvasLayer.drawRect( mBottomRect, mLayerPaint );
				}
			}

			if ( mCutOutCentre ) {
				// The layer canvas persists between draws, so the translation is undone
				// afterwards; otherwise every later shape would be offset.
				mCanvasLayer.translate( mTranslationOffsetX, mTranslationOffsetY );
				// E.g. radius 90 at scale 0.5 clears a circle of radius 45 around the centre.
				mCanvasLayer.drawCircle( 0, 0, mMaxRadius * mScaleFactor, mLayerPaint );
				mCanvasLayer.translate( -mTranslationOffsetX, -mTranslationOffsetY );
			}
			// Then draw the layer
			canvas.drawBitmap( mBitmapLayer, mRect, mRect, null );
		}

		// The children are painted after this by dispatchDraw, on top of the layer.
		super.onDraw( canvas );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if ( getChildCount() > 0 ) {
			mChildView = getChildAt( 0 );
			// Re-applies the attribute value now that a child exists, so a CircleButtonView
			// receives it.
			setScaleFactor( mScaleFactor );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if ( mBitmapLayer != null && !mBitmapLayer.isRecycled() ) {
			// Nulling the field makes the next onLayout allocate a fresh layer.
			mBitmapLayer.recycle();
			mBitmapLayer = null;
		}
	}

}
