/*
 * Contract for a text node in an auto-span grid that also observes updates: it exposes name,
 * value, type and visibility, reports validity, and writes itself into a Task.
 */
package com.calverex.app.ui.presentation.widget;

import com.calverex.app.domain.entities.Task;
import com.calverex.app.viewmodel.BaseUpdateObserver;
import com.altalio.autospangridlayout.AutoSpannable;

public interface AutoSpannableNodeText extends AutoSpannable, BaseUpdateObserver {

    public String getValue();
    public void setValue(String value);
    public String getName();
    public int getType();
    public void build(Task task);
    public int getVisibility();
    public void setVisibility(int visibility);
    public boolean isVisible();
    boolean isValid();

}
