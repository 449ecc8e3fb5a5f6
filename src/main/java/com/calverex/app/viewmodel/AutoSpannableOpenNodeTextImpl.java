/*
 * Holds free-text extra details for a task, using placeholder text until the user enters
 * something, and adds only real input to the Task.
 */
package com.calverex.app.viewmodel;

import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeTextImpl;

public class AutoSpannableOpenNodeTextImpl extends AutoSpannableNodeTextImpl {
	private static String DEFAULT_VALUE = "+ description long";

	public AutoSpannableOpenNodeTextImpl(JobCreatorActivity ctx, SentenceNode node) {
		super(ctx, node);
		setValue(DEFAULT_VALUE);
	}

	public AutoSpannableOpenNodeTextImpl() {
		super();
		setValue(DEFAULT_VALUE);
	}

	@Override
	public String getValue() {
		// Hides the placeholder, so build leaves the additional info unset until the user types
		// something.
		return DEFAULT_VALUE.equals(super.getValue()) ? null : super.getValue();
	}

	@Override
	public void build(Task task) {
		super.build(task);

		if (getValue() != null) {
			task.setAdditionalInfo(getValue());
		}
	}
}
