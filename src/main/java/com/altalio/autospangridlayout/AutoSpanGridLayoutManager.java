package com.altalio.autospangridlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A grid of a fixed number of columns in which each item takes as many columns as its
 * {@link AutoSpannable#autoSpan()} width (in pixels) needs, so items flow in rows like words.
 * The adapter must implement {@link AutoSpanAdapter}; with any other adapter each item takes one
 * column.
 */
public class AutoSpanGridLayoutManager extends GridLayoutManager {

    private final int columns;
    private final int padding;
    private AutoSpanAdapter autoSpanAdapter;

    /**
     * @param columns number of columns of the grid
     * @param padding horizontal padding of the grid on each side, in pixels
     */
    public AutoSpanGridLayoutManager(Context context, int columns, int padding) {
        super(context, columns);
        this.columns = columns;
        this.padding = padding;
        setSpanSizeLookup(new AutoSpanSizeLookup());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        autoSpanAdapter = newAdapter instanceof AutoSpanAdapter ? (AutoSpanAdapter) newAdapter : null;
    }

    /**
     * Width of one column, or 0 before the first layout.
     */
    private float getColumnWidth() {
        final int width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * padding;
        return width > 0 ? (float) width / columns : 0f;
    }

    private class AutoSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            final float columnWidth = getColumnWidth();
            if (autoSpanAdapter == null || columnWidth <= 0f) {
                return 1;
            }
            final List<? extends AutoSpannable> items = autoSpanAdapter.getItems();
            if (items == null || position >= items.size()) {
                return 1;
            }
            final int span = (int) Math.ceil(items.get(position).autoSpan() / columnWidth);
            return Math.max(1, Math.min(columns, span));
        }
    }

    /**
     * Implemented by the adapter to hand over the items it shows, in adapter order.
     */
    public interface AutoSpanAdapter {
        List<? extends AutoSpannable> getItems();
    }
}
