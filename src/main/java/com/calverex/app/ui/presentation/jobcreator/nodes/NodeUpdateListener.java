/*
 * Callback that receives one node through populateNode.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;

public interface NodeUpdateListener {
    public void populateNode(AutoSpannableNodeText autoSpannableNodeText);
}
