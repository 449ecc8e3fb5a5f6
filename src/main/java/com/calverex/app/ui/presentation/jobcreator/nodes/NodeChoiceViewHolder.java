/*
 * Text row for choice nodes: a tap steps the node to its next value and reports it to the
 * listener.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import android.view.View;

import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.calverex.app.viewmodel.AutoSpannableChoiceNodeTextImpl;

public class NodeChoiceViewHolder extends NodeTextViewHolder {
    public NodeChoiceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void setOnClickListener(final AutoSpannableNodeText node, final NodeClickListener clickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextValue runs before the listener so the listener sees the new value; the cast
                // throws if a non-choice node reaches this holder.
                AutoSpannableChoiceNodeTextImpl n = (AutoSpannableChoiceNodeTextImpl) node;
                n.nextValue();
                clickListener.onClick(n);
            }
        });
    }
}
