/*
 * Row for location nodes: a valid node shows its value as text and hides the placeholder icon, an
 * invalid one does the reverse, and a tap passes the node to the listener's location overload.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.app.R;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.calverex.app.viewmodel.AutoSpannableLocationNodeTextImpl;

public class NodeLocationViewHolder extends NodeViewHolder {
    public NodeLocationViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, final AutoSpannableNodeText node, NodeClickListener clickListener) {
        super.bind(position, node, clickListener);
        ImageView icon = (ImageView) itemView.findViewById(R.id.image_row_location);
        // Both branches set both views' visibility, so a recycled row never keeps the text or icon
        // state of the node it showed before.
        if (node.isValid()) {
            TextView location = (TextView) itemView.findViewById(R.id.text_row_location);
            location.setText(node.getValue());
            location.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.text_row_location).setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void setOnClickListener(final AutoSpannableNodeText node, final NodeClickListener clickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws if a node of another class is bound here.
                AutoSpannableLocationNodeTextImpl n = (AutoSpannableLocationNodeTextImpl) node;
                clickListener.onClick(n);
            }
        });
    }
}
