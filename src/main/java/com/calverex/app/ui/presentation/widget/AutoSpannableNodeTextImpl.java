/*
 * Base for one node of a job sentence laid out in an auto-span grid. It holds a name, a value, a
 * numeric type and a visibility, and reports its width as measured text plus margins and paddings.
 * The activity constructor reads font size and spacing from dimension resources; the other two
 * constructors leave spacing at zero. build copies name and value into a Task, and setObservable
 * registers the node for view model updates.
 */
package com.calverex.app.ui.presentation.widget;

import android.graphics.Paint;
import android.view.View;

import com.calverex.app.R;
import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.viewmodel.JobViewModel;

/**
 * Node of the sentence that represents the job
 */
public abstract class AutoSpannableNodeTextImpl implements AutoSpannableNodeText {

    private final static String TAG = AutoSpannableNodeText.class.getSimpleName();
    protected JobCreatorActivity activity;
    private final float marginSize;
    protected String name;
    protected int type;
    private String value;
    private float fontSize;
    private float paddingSize;
    private final float drawablePadding;
    protected boolean hasDrawable = false;
    private int visibility = View.VISIBLE;

    public AutoSpannableNodeTextImpl() {
        this.marginSize = 0f;
        this.paddingSize = 0f;
        this.drawablePadding = 0f;
        this.name = "empty";
    }

    public AutoSpannableNodeTextImpl(JobCreatorActivity activity, SentenceNode sentenceNode) {
        this.activity = activity;
        this.fontSize = activity.getResources().getDimension(R.dimen.font_size);
        this.marginSize = activity.getResources().getDimension(R.dimen.text_margin);
        // Padding starts equal to the margin; setPaddingSize can change it later.
        this.paddingSize = marginSize;
        this.drawablePadding = activity.getResources().getDimension(R.dimen.job_node_drawable_padding);
        type = typeFromSentence(sentenceNode);
        name = sentenceNode.getName();
    }

    public AutoSpannableNodeTextImpl(String key, String value) {
        // Spacing stays zero here, and fontSize keeps its default of zero.
        this.marginSize = 0f;
        this.paddingSize = 0f;
        this.drawablePadding = 0f;
        this.name = key;
        this.value = value;
    }

    /**
     * Maps the sentence type to a code: fixed 0, choice 1 (or 6 when the node is named "when"),
     * location 2, open 3, photo 4, scheduled 5, and anything else, including null, -1.
     */
    public static int typeFromSentence(SentenceNode sentenceNode) {
        String task_type = sentenceNode.getType();

        if ("fixed".equals(task_type)) return 0;
        if ("choice".equals(task_type)) {
            if ("when".equals(sentenceNode.getName()))
                return 6;
            else return 1;
        }
        if ("open".equals(task_type)) return 3;
        if ("photo".equals(task_type)) return 4;
        if ("scheduled".equals(task_type)) return 5;
        if ("location".equals(task_type)) return 2;

        return -1;
    }

    public void setPaddingSize(float paddingSize) {
        this.paddingSize = paddingSize;
    }

    /**
     * @return the width this node takes in the grid.
     */
    @Override
    public float autoSpan() {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        float tempColumn = 0f;
        int length = 0;
        // A hidden node measures zero characters, so only its spacing counts; value is still
        // passed to measureText and must already be set.
        if (isVisible()) length = value.length();
        // Example with margin 8, padding 8 and drawable padding 4 on a node with a drawable: 16 +
        // 20 + 20 = 56 is added to the text width.
        tempColumn += paint.measureText(value, 0, length) + calculateMargin() + calculatePadding() + calculateDrawablePadding();
        return tempColumn;
    }

    private float calculatePadding() {
         /*2.5 sides paddings*/
        return paddingSize * 2.5f;
    }

    private float calculateMargin() {
         /* Total margin */
        return marginSize * 2;
    }

    private float calculateDrawablePadding() {
        if (hasDrawable())
            return drawablePadding * 5f;
        return 0;
    }

    public boolean hasDrawable() {
        return hasDrawable;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
         this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getVisibility() {
        return visibility;
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        // Once gone, the node loses its drawable padding in autoSpan, and becoming visible again
        // does not restore hasDrawable.
        if (this.visibility == View.GONE) {
            this.hasDrawable = false;
        }
    }

    @Override
    public boolean isVisible() {
        return visibility == View.VISIBLE;
    }




    @Override
    public void setObservable(JobViewModel jobViewModel) {
        jobViewModel.addUpdateObserver(this);
    }

    @Override
    public void onUpdate(Object observable, Object data) {

    }



    @Override
    public void build(Task task) {
        task.add(getName(), getValue());
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
