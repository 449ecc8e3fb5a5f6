/*
 * The job-creation model holds the sentence nodes, sends their updates to observers, checks that
 * every node is valid and builds a Task from them. Through NodeClickListener it also handles node
 * clicks.
 */
package com.calverex.app.viewmodel;

import com.calverex.app.domain.entities.Task;
import com.calverex.app.ui.presentation.jobcreator.nodes.NodeClickListener;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;

import java.util.List;

public interface JobViewModel extends NodeClickListener {

	Task buildTask();

	void add(AutoSpannableNodeText node);

	void updateNode(AutoSpannableNodeText node, Object object);

	void addUpdateObserver(BaseUpdateObserver observer);

	List<AutoSpannableNodeText> getNodes();

	String getSubcategoryId();

	boolean isValid();
}
