/*
 * Lets the user choose when a job should happen, either "now" or a picked date and time. It sets a
 * starting value from the node's options and hides itself when "now" is the only option. On update
 * it stores the chosen date both as display text and as an ISO timestamp, then passes the timing
 * to the Task.
 */
package com.calverex.app.viewmodel;

import android.view.View;

import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeTextImpl;
import com.calverex.app.viewmodel.mapper.JobETAMapper;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class AutoSpannableWhenNodeTextImpl extends AutoSpannableNodeTextImpl {

	private static final String NOW = "now";
	protected SentenceNode[] values;
	protected int valueIndex;

	private DateTime jobDate;
	private String timetabledFor;
	private String elementTitle;

	public AutoSpannableWhenNodeTextImpl(JobCreatorActivity ctx, SentenceNode node, String elementTitle) {
		super(ctx, node);

		values = node.getValues();
		this.elementTitle = elementTitle;
		hasDrawable = true;
		setupFutureJobTitleReplacement();
		setupValue(node);
	}

	public AutoSpannableWhenNodeTextImpl(SentenceNode node) {
		super("when", null);

		values = node.getValues();
		hasDrawable = true;
		setupFutureJobTitleReplacement();
		setupValue(node);
	}

	/**
	 * Changes the content of every "datetimepicker" option to elementTitle. This edits the
	 * SentenceNode objects shared with the caller. The constructor without a title skips it, since
	 * elementTitle is null there.
	 */
	private void setupFutureJobTitleReplacement() {
		if (elementTitle != null && !elementTitle.isEmpty()) {
			for (SentenceNode node : values) {
				if ("datetimepicker".equals(node.getType())) {
					node.setContent(elementTitle);
				}
			}
		}
	}

	protected void setupValue(SentenceNode node) {
		valueIndex = 0;
		if (values != null && values.length > 0) {
			setValue(values[valueIndex].getContent());
			searchForDefaultInitialValue();
		} else {
			setValue(node.getName());
		}
		// Checks the value set just above, so it must run after it.
		if (isWhenWithSingleOption()){
			setVisibility(View.GONE);
		}
	}

	/**
	 * If several options are initial, the last one wins. Unlike the choice node, valueIndex is
	 * left at 0.
	 */
	protected void searchForDefaultInitialValue() {
		for (SentenceNode value : values) {
			if (value.isInitial()) {
				setValue(value.getContent());
			}
		}
	}

	public int length() {
		return values.length;
	}

	@Override
	public void onUpdate(Object node, Object args) {
		super.onUpdate(node, args);

		if (node != null && node.equals(this)) {

			// A null update resets the job to "now" and drops any timetabled time.
			if (args == null) {

				timetabledFor = null;
				setValue(NOW);
				activity.populateNode(this);
			} else if (args instanceof DateTime) {
				DateTime jobDate = (DateTime) args;
				this.jobDate = jobDate;
				// The display text starts with "on ", so isNowJob treats any picked date as a
				// future job.
				String formattedDate = "on " + JobETAMapper.formatDateAsOnDayMonthYearAndTime(jobDate);

				setValue(formattedDate);
				timetabledFor = ISODateTimeFormat.dateTime().print(jobDate);
				activity.populateNode(this);
			}
		}
	}

	@Override
	public void build(Task task) {
		super.build(task);
		// A hidden single-option node always sends "now", whatever its text.
		if (isWhenWithSingleOption()) {
			task.setWhen(NOW);
		} else {
			task.setWhen(getValue());
		}
		task.setTimetabledFor(timetabledFor);
	}

	@Override
	public boolean isValid() {
		// Reads as (visible and future) ? validateFutureJob() : true, so hidden nodes and "now"
		// jobs are always valid.
		return getVisibility() == View.VISIBLE && isFutureJob() ? validateFutureJob() : true;
	}

	public boolean isFutureJob() {
		return !isNowJob();
	}

	/**
	 * Compares each option with "now", ignoring case, and stops at the first match.
	 */
	public boolean hasNowOption() {
		boolean hasNow = false;
		for (int i = 0; i < values.length; i++) {
			if (values[i].getContent().equalsIgnoreCase(NOW)) {
				hasNow = true;
				break;
			}
		}
		return hasNow;
	}

	private boolean validateFutureJob() {
		return timetabledFor != null;
	}

	private boolean isNowJob() {
		return getValue().equalsIgnoreCase(NOW);
	}

	private boolean isWhenWithSingleOption(){
		// True only when the current value is "now" and there is at most one option.
		return isNowJob() && length() <= 1;
	}
}
