/*
 * Base holder for node rows: bind tags the item view with its node and then calls
 * setOnClickListener, a hook that does nothing unless a subclass overrides it.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;

public abstract class NodeViewHolder extends RecyclerView.ViewHolder {

    public NodeViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position, AutoSpannableNodeText node, NodeClickListener clickListener) {
        itemView.setTag(node);
        setOnClickListener(node, clickListener);
    }

    void setOnClickListener(AutoSpannableNodeText node, NodeClickListener clickListener) {
    }


    /**
     * Both helpers resolve resource ids against the item view's context.
     */
    int getColor(int color) {
        return ContextCompat.getColor(itemView.getContext(), color);
    }

    Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(itemView.getContext(), id);
    }
}
