package com.calverex.app.ui.views.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that skips the layout pass when a new image is set, once
 * its size is fixed by the parent layout or set as a specific size.
 */
public class BetterNetworkImageView extends ImageView {
    /** Set if the ImageView will be set a fixed size. */
    protected boolean mIsFixedSize = false;

    /** Set to block the "layout pass" */
    private boolean mBlockLayout = false;

    public BetterNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Standard View constructor.
     * 
     * @param context The view's context.
     */
    public BetterNetworkImageView(Context context) {
        this(context, null);
    }

    /**
     * Standard View constructor.
     * 
     * @param context The view's context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public BetterNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void requestLayout() {
        // Dropped only while one of the setImage calls below runs on a view whose size is already
        // fixed.
        if (!mBlockLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // The layout gives a fixed size.
            mIsFixedSize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass marks the size as fixed only when the layout params give both dimensions;
        // a wrap-content view must lay out again for an image of another size.
        mIsFixedSize = mIsFixedSize || (getLayoutParams() != null
                && getLayoutParams().width >= 0 && getLayoutParams().height >= 0);
    }

    @Override
    public void setImageResource(int resId)
    {
    	blockLayoutIfPossible();
        super.setImageResource(resId);
        // Cleared straight after, so layout requests from anywhere else still go through.
        mBlockLayout = false;
    }
    
    @Override
    public void setImageURI(Uri uri) {
    	blockLayoutIfPossible();
        super.setImageURI(uri);
        mBlockLayout = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
    	blockLayoutIfPossible();
        super.setImageDrawable(drawable);
        mBlockLayout = false;
    }

    /**
     * @return True if the ImageView has been sized.
     */
    protected boolean hasSize() {
        // Both dimensions stay 0 until the view has been laid out.
        return ((getWidth() > 0) && (getHeight() > 0));
    }

    /**
     * Block the UI from laying out the "picture". If the
     * views layout has been previously set. See {@link #mIsFixedSize}
     */
    protected final void blockLayoutIfPossible() {
        if (mIsFixedSize) {
            mBlockLayout = true;
        }
    }
}
