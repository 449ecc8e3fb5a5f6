/*
 * Shows a "when" choice node as a single text row. The text holder's binding runs first; this
 * subclass then hides the row for invisible nodes, or sets a left icon chosen from the node's
 * value. A click hands the node to the listener as an AutoSpannableWhenNodeTextImpl, so only nodes
 * of that class can be bound here.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.calverex.app.R;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.calverex.app.viewmodel.AutoSpannableWhenNodeTextImpl;

public class NodeWhenChoiceViewHolder extends NodeTextViewHolder {
    
    public NodeWhenChoiceViewHolder(View itemView) {
        super(itemView);
    }
    
    @Override
    public void bind(int position, AutoSpannableNodeText node, final NodeClickListener clickListener) {
        super.bind(position, node, clickListener);
    
        // Visibility is set in both branches because a recycled row may still carry the previous
        // node's state. GONE makes a hidden node take no space in the list.
        if (node.isVisible()) {
            itemView.setVisibility(View.VISIBLE);
    
            Drawable leftIcon = getLeftIconDrawable(node);
            ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }
    
    private Drawable getLeftIconDrawable(AutoSpannableNodeText node) {
        Drawable leftIcon;
        // The comparison ignores case, so "Now" or "NOW" also get the today icon; every other
        // value gets the event icon.
        if (node.getValue().equalsIgnoreCase("now")) {
//            Get icon from resources
            leftIcon = getDrawable(R.drawable.ic_today_white_24dp);
        } else {
//            Get icon from resources
            leftIcon = getDrawable(R.drawable.ic_event_note_24dp);
        }
        return leftIcon;
    }
    
    @Override
    void setOnClickListener(final AutoSpannableNodeText node, final NodeClickListener clickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoSpannableWhenNodeTextImpl n = (AutoSpannableWhenNodeTextImpl) node;
                clickListener.onClick(n);
            }
        });
    }
}
