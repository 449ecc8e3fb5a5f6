/*
 * Turns a SentenceNode into the matching AutoSpannableNodeText view model, choosing the class from
 * the type code that AutoSpannableChoiceNodeTextImpl.typeFromSentence returns.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import com.calverex.app.domain.entities.LabelScheduleJob;
import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.calverex.app.viewmodel.AutoSpannableChoiceNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannableFixedNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannableLocationNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannableOpenNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannablePhotoNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannableScheduledNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannableWhenNodeTextImpl;

public class AutoSpannableFactory {
    /**
     * Codes 1 to 5 build choice, location, open, photo and scheduled nodes; code 6 builds a when
     * node, and any other code a fixed node. Only the when node uses labelScheduleJob, so it may
     * be null for the rest.
     */
    public static AutoSpannableNodeText fromSentenceNode(JobCreatorActivity ctx,
                                                         SentenceNode node,
                                                         LabelScheduleJob labelScheduleJob) {
        AutoSpannableNodeText autoSpannableNodeText;
        // The code comes from a static helper on the choice class even for nodes of other kinds.
        switch (AutoSpannableChoiceNodeTextImpl.typeFromSentence(node)) {
            case 1:
                autoSpannableNodeText = new AutoSpannableChoiceNodeTextImpl(ctx, node);
                break;
            case 2:
                autoSpannableNodeText = new AutoSpannableLocationNodeTextImpl(ctx, node);
                break;
            case 3:
                autoSpannableNodeText = new AutoSpannableOpenNodeTextImpl(ctx, node);
                break;
            case 4:
                autoSpannableNodeText = new AutoSpannablePhotoNodeTextImpl(ctx, node);
                break;
            case 5:
                autoSpannableNodeText = new AutoSpannableScheduledNodeTextImpl(ctx, node);
                break;
            case 6:
                // Without a labelScheduleJob the when node gets a null title instead of failing.
                String labelScheduleTitle = labelScheduleJob != null ? labelScheduleJob.getElementTitle() : null;
                autoSpannableNodeText = new AutoSpannableWhenNodeTextImpl(ctx, node, labelScheduleTitle);
                break;
            default:
                autoSpannableNodeText = new AutoSpannableFixedNodeTextImpl(ctx, node);
        }

        return autoSpannableNodeText;
    }
}
