/*
 * Shows the estimated arrival time for a job, reacting to updates from other nodes. A location
 * change shows a calculating message, an ETA result shows its text and is kept for the Task, and a
 * chosen date hides the node.
 */
package com.calverex.app.viewmodel;

import android.view.View;

import com.calverex.app.R;
import com.calverex.app.domain.entities.ETA;
import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;

import org.joda.time.DateTime;

public class AutoSpannableScheduledNodeTextImpl extends AutoSpannableFixedNodeTextImpl {
	public AutoSpannableScheduledNodeTextImpl(JobCreatorActivity ctx, SentenceNode node) {
		super(ctx, node);
	}

	private ETA eta;

	@Override
	public void onUpdate(Object node, Object args) {
		// A location update is shown at once, before any ETA comes.
		if (node instanceof AutoSpannableLocationNodeTextImpl) {
			setValue(activity.getString(R.string.need_eta_calculating));
			activity.populateNode(this);
		}

		if (args instanceof ETA) {
			setVisibility(View.VISIBLE);
			ETA eta = (ETA) args;

			// A failed ETA clears the kept value, so isValid turns false while its label is still
			// shown.
			if (eta.isSuccess()) {
				this.eta = eta;
				setValue(eta.getVerbalEta());
			} else {
				this.eta = null;
				setValue(eta.getEtaLabel());
			}
			activity.populateNode(this);
		} else if (args instanceof DateTime) {
			// A DateTime update means a scheduled time was chosen, so the ETA line is hidden.
			setVisibility(View.GONE);
			activity.populateNode(this);
		}
	}

	@Override
	public void build(Task task) {
		super.build(task);
		task.setETA(eta);
	}

	@Override
	public boolean isValid() {
		// Needs a successful ETA whose plain and buffered seconds are both zero or more.
		return this.eta != null && this.eta.getEtaInSeconds() >= 0 && this.eta.getEtaInSecondsBuffered() >= 0;
	}
}
