/*
 * Holds a sentence node's list of choices and shows one of them at a time. Both constructors read
 * the node's values and pick a starting value, and nextValue then steps through the list, going
 * back to the first value after the last one.
 */
package com.calverex.app.viewmodel;

import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeTextImpl;

public class AutoSpannableChoiceNodeTextImpl extends AutoSpannableNodeTextImpl {

	private SentenceNode[] values;
	private int valueIndex;

	public AutoSpannableChoiceNodeTextImpl(JobCreatorActivity ctx, SentenceNode node) {
		super(ctx, node);

		values = node.getValues();
		setupValue(node);
	}

	/**
	 * Builds the node without an activity, so the name is copied here from the node instead of by
	 * the superclass.
	 */
	public AutoSpannableChoiceNodeTextImpl(SentenceNode node) {
		values = node.getValues();
		name = node.getName();
		setupValue(node);
	}

	private void setupValue(SentenceNode node) {
		valueIndex = 0;
		// With no values, the node's name is shown, and valueIndex stays 0.
		if (values != null && values.length > 0) {
			setValue(values[valueIndex].getContent());
			searchForDefaultInitialValue();
		} else {
			setValue(node.getName());
		}
	}

	/**
	 * No break, so if several values are initial the last one wins. valueIndex follows it, so the
	 * first nextValue shows the value after it.
	 */
	private void searchForDefaultInitialValue() {
		for (int i = 0; i < values.length; i++) {
			if (values[i].isInitial()) {
				valueIndex = i;
				setValue(values[i].getContent());
			}
		}
	}

	/**
	 * With three values, from index 2 the counter goes to 3 and then back to 0. Callers need a
	 * non-empty values array.
	 */
	public void nextValue() {
		valueIndex++;
		if (valueIndex >= values.length) {
			valueIndex = 0;
		}
		setValue(values[valueIndex].getContent());
	}

	public int length() {
		return values.length;
	}
}
