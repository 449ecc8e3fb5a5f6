/*
 * Shows a sentence node's fixed content, which is set once at construction. The no-argument
 * constructor leaves the value to the superclass.
 */
package com.calverex.app.viewmodel;

import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeTextImpl;

public class AutoSpannableFixedNodeTextImpl extends AutoSpannableNodeTextImpl {

	public AutoSpannableFixedNodeTextImpl(JobCreatorActivity ctx, SentenceNode node) {
		super(ctx, node);
		setValue(node.getContent());
	}

	public AutoSpannableFixedNodeTextImpl() {
		super();
	}
}
