/*
 * Callback for taps on node rows, with one click overload per node class that reacts to taps and a
 * long-click hook for photo nodes.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import com.calverex.app.viewmodel.AutoSpannableChoiceNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannableLocationNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannablePhotoNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannableWhenNodeTextImpl;

/**
 * Overloads are chosen by static type, so holders cast the node before calling.
 */
public interface NodeClickListener {
    void onClick(AutoSpannableChoiceNodeTextImpl choiceNode);

    void onClick(AutoSpannableLocationNodeTextImpl locationNode);

    void onClick(AutoSpannablePhotoNodeTextImpl photoNode);

    void onLongClick(AutoSpannablePhotoNodeTextImpl photoNode);

    void onClick(AutoSpannableWhenNodeTextImpl whenNode);
}
