package com.calverex.app.ui.views.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calverex.app.R;
import com.calverex.app.utils.ResourceSupport;

public class NetworkUserCircleImageView extends BetterNetworkImageView {
    /** Resolution of the circular drawable */
    private static int trustImageSize;

    /** Padding between the image and the border */
    private float mPaddingInner;

    /** Width in pixels of the border */
    private float mStrokeWidth;

    /** Colour of the stroke */
    private int mStrokeColor;

    /**
     * Constructor
     * 
     * @param context The context
     */
    public NetworkUserCircleImageView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * 
     * @param context The context
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public NetworkUserCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     * 
     * @param context The context
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle Style reference
     */
    public NetworkUserCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once from resources by the first instance, then kept for the whole class.
        if (trustImageSize == 0) {
            trustImageSize = getResources().getDimensionPixelSize(R.dimen.circle_and_trust_size);
        }
        // Clickable by default, so touches are consumed without XML setup.
        setClickable(true);

        // Get the views resources
        final Resources res = getResources();
    
        // Border and padding are read once here, and every drawable made by this view reuses them.
        mPaddingInner = res.getDimension(R.dimen.portrait_inner_padding);
        mStrokeWidth = res.getDimension(R.dimen.portrait_outer_stroke);
        mStrokeColor = res.getColor(R.color.calverex_dark_grey);
    }

    /* (non-Javadoc)
     * @see com.calverex.app.ui.views.images.BetterNetworkImageView#setImageDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Every drawable is wrapped in a circle. It goes through the parent's method so layout
        // stays blocked once the size is fixed; calling this class's own method would wrap it a
        // second time.
        super.setImageDrawable(new CirclePictureDrawable(ResourceSupport.getDrawableToBitmap(drawable), mStrokeWidth, mPaddingInner, mStrokeColor));
    }

    /* (non-Javadoc)
     * @see android.widget.ImageView#setImageBitmap(android.graphics.Bitmap)
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Routed through the parent's setImageDrawable, so bitmaps also get the circle and the
        // layout blocking.
        super.setImageDrawable(new CirclePictureDrawable(bm, mStrokeWidth, mPaddingInner, mStrokeColor));
    }

    /* (non-Javadoc)
     * @see com.calverex.app.ui.views.images.BetterNetworkImageView#setImageResource(int)
     */
    @Override
    public void setImageResource(int resId) {
        // The drawable is loaded here rather than through the parent's setImageResource, so it can
        // be wrapped in a circle first.
        Drawable d = getResources().getDrawable(resId);
        super.setImageDrawable(new CirclePictureDrawable(ResourceSupport.getDrawableToBitmap(d), mStrokeWidth, mPaddingInner, mStrokeColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is skipped, so the parent's EXACTLY check never runs. The size only
        // becomes fixed after onLayout.
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Every branch measures w by h; 300x200 stays 300x200. The drawable keeps the circle round
        // by using the smaller side.
        int minSize = Math.min(w, h);
        if (w > minSize) {
            setMeasuredDimension(w, minSize);
        } else if (h > minSize) {
            setMeasuredDimension(minSize, h);
        } else {
            setMeasuredDimension(minSize, minSize);
        }
    }
}
