/*
 * Row for photo nodes: it shows the node's bitmap when there is one, sends taps to the listener's
 * photo click overload and sends long presses to onLongClick.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import android.view.View;
import android.widget.ImageView;

import com.calverex.app.R;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.calverex.app.viewmodel.AutoSpannablePhotoNodeTextImpl;

public class NodePhotoViewHolder extends NodeViewHolder {


    public NodePhotoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, final AutoSpannableNodeText node, NodeClickListener nodeClickListener) {
        super.bind(position, node, nodeClickListener);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image_row);

        // The cast throws unless the bound node is a photo node.
        final AutoSpannablePhotoNodeTextImpl photoNode = (AutoSpannablePhotoNodeTextImpl) node;
        // Without a bitmap, the image view is hidden, so a reused row shows no other node's photo.
        if (photoNode.getBitmap() != null) {

            imageView.setImageBitmap(photoNode.getBitmap());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The long-click listener is set again on every bind, so it always refers to the node now
        // shown.
        setOnLongClickListener(photoNode, nodeClickListener);

    }

    /**
     * A tap forwards the node, cast to the photo class, so the photo click overload is chosen.
     */
    @Override
    void setOnClickListener(final AutoSpannableNodeText node, final NodeClickListener clickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoSpannablePhotoNodeTextImpl n = (AutoSpannablePhotoNodeTextImpl) node;
                clickListener.onClick(n);
            }
        });
    }

    /**
     * Returning true consumes the long press, so the view does not also deliver a normal click for
     * it.
     */
    void setOnLongClickListener(final AutoSpannablePhotoNodeTextImpl node, final NodeClickListener clickListener) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.onLongClick(node);
                return true;
            }
        });
    }
}
