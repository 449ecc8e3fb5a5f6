/*
 * Builds a job view model for a subcategory by turning each sentence node into a text node through
 * AutoSpannableFactory, with the subcategory's schedule title passed to every node.
 */
package com.calverex.app.viewmodel.mapper;

import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.jobcreator.nodes.AutoSpannableFactory;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.calverex.app.viewmodel.JobViewModel;
import com.calverex.app.viewmodel.JobViewModelImpl;
import com.calverex.app.viewmodel.SubcategoryViewModel;

public class SentenceMapper {

	public static JobViewModel map(JobCreatorActivity view, SentenceNode[] sentence, SubcategoryViewModel vm) {
		JobViewModel jobViewModel = new JobViewModelImpl(vm.getId(), view);
		// Nodes are added in the same order as the sentence array. An empty array yields a view
		// model with no nodes.
		for (SentenceNode sentenceNode : sentence) {
			AutoSpannableNodeText node = AutoSpannableFactory.fromSentenceNode(view, sentenceNode, vm.getScheduleTitle());
			jobViewModel.add(node);
		}
		return jobViewModel;
	}

}
