/*
 * Plain text row that shows a node's value, or nothing when the node is hidden.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import android.view.View;
import android.widget.TextView;

import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;

public class NodeTextViewHolder extends NodeViewHolder {


    public NodeTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, AutoSpannableNodeText node, NodeClickListener clickListener) {
        super.bind(position, node, clickListener);

        setNodeValue(node);
    }

    /**
     * The text is always set, and is empty for a hidden node, so a recycled row drops its old
     * text; the item view itself must be a TextView.
     */
    protected void setNodeValue(AutoSpannableNodeText node) {
        String value = "";
        if (node.isVisible()) {
            value = node.getValue();
        }
        ((TextView)itemView).setText(value);
    }

}
