/*
 * Holds a job's sentence nodes and sends node updates to every registered observer. Each update
 * and each choice click ends with the screen's submit button being toggled. buildTask gives each
 * node, in the order added, a chance to fill in one Task, and clicks on other node kinds are
 * passed to the matching screen navigation.
 */
package com.calverex.app.viewmodel;

import com.calverex.app.domain.entities.Task;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorContract;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.helpshift.Log;

import java.util.ArrayList;
import java.util.List;

public class JobViewModelImpl implements JobViewModel {

	private final String subcategoryId;
	private List<BaseUpdateObserver> updateObservers;
	protected List<AutoSpannableNodeText> nodes;

	protected final JobCreatorContract.Screen view;

	public JobViewModelImpl(String subcategoryId, JobCreatorContract.Screen view) {
		this.updateObservers = new ArrayList<>();
		this.nodes = new ArrayList<>();

		this.subcategoryId = subcategoryId;
		this.view = view;
	}

	@Override
	public void addUpdateObserver(BaseUpdateObserver observer) {
		updateObservers.add(observer);
	}

	@Override
	public Task buildTask() {
		Task task = new Task(subcategoryId);

		// One try covers the whole loop. If one node's build throws, the nodes after it are
		// skipped, yet the partly filled task is still returned.
		try {
			for (AutoSpannableNodeText node : nodes) {
				node.build(task);
			}
		} catch (Exception e) {
			Log.e(JobViewModel.class.getSimpleName(), "Error creating task");
		}

		return task;
	}

	@Override
	public void add(AutoSpannableNodeText node) {
		// Sets the node's observable before storing it, so the node can reach this model as soon
		// as it is listed.
		node.setObservable(this);
		nodes.add(node);
	}

	@Override
	public List<AutoSpannableNodeText> getNodes() {
		return nodes;
	}

	@Override
	public String getSubcategoryId() {
		return subcategoryId;
	}

	@Override
	public boolean isValid() {
		// Using &= runs isValid on every node even after one fails. An empty node list counts as
		// valid.
		boolean valid = true;

		for (AutoSpannableNodeText node : nodes) {
			valid &= node.isValid();
		}

		return valid;
	}

	@Override
	public void updateNode(AutoSpannableNodeText node, Object update) {
		// Each observer gets each update and decides for itself whether the node and payload
		// concern it.
		for (BaseUpdateObserver observer : updateObservers) {
			observer.onUpdate(node, update);
		}
		view.toggleCalverexItButton();
	}

	/**
	 * Redraws the chosen node and refreshes the submit button, since a new choice may change
	 * validity.
	 */
	@Override
	public void onClick(AutoSpannableChoiceNodeTextImpl node) {
		view.populateNode(node);
		view.toggleCalverexItButton();
	}

	@Override
	public void onClick(AutoSpannableLocationNodeTextImpl node) {
		view.navigateToMapScreen(node);
	}

	@Override
	public void onClick(AutoSpannableWhenNodeTextImpl node) {
		view.navigateToDatePicker(node);
	}

	@Override
	public void onClick(AutoSpannablePhotoNodeTextImpl node) {
		view.checkCameraPermission(node);
	}

	@Override
	public void onLongClick(AutoSpannablePhotoNodeTextImpl node) {
		view.navigateToPhotoSelectionScreen(node);
	}
}
