/*
 * Binds each view field of JobProgressFragment to the view carrying the matching id under a source
 * object, and clears those fields again. inject looks up fourteen ids through the finder and casts
 * each result to its field's type. reset sets the same fourteen fields to null, so the fragment
 * stops holding references to its views. inject needs an inflated layout as its source, which the
 * fragment passes in from onCreateView.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverex.app.R;
import com.calverex.app.ui.views.PressToConfirmCircleButtonView;
import com.calverex.app.ui.views.job.JobProgressProgressionLayout;
import com.calverex.app.ui.views.scroll.VerticalPager;

public class JobProgressFragment$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so an id absent from source is reported with the
     * quoted field name. A view of the wrong class fails at the cast with a ClassCastException
     * before the field is assigned.
     */
    public static void inject(ButterKnife.Finder finder, final JobProgressFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_scroll_view, "field 'mViewPager'");
            target.mViewPager = (VerticalPager) view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_start_layout, "field 'mStartLayout'");
            target.mStartLayout = (JobProgressProgressionLayout) view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_start_button, "field 'mStartButton'");
            // The start, done and cancel controls are stored as plain View with no cast, so any
            // view class placed under those ids binds without error.
            target.mStartButton = view;
        view = finder.findRequiredView(source, R.id.frag_jop_progress_start_text, "field 'mStartText'");
            target.mStartText = (TextView) view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_done_layout, "field 'mDoneLayout'");
            target.mDoneLayout = (JobProgressProgressionLayout) view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_done_button, "field 'mDoneButton'");
            target.mDoneButton = view;
        view = finder.findRequiredView(source, R.id.frag_jop_progress_done_text, "field 'mDoneText'");
            target.mDoneText = (TextView) view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_done_progress, "field 'mDoneProgress'");
            target.mDoneProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_pay_layout, "field 'mPayLayout'");
            target.mPayLayout = (JobProgressProgressionLayout) view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_pay_button, "field 'mPayButton'");
            target.mPayButton = (PressToConfirmCircleButtonView) view;
        view = finder.findRequiredView(source, R.id.frag_jop_progress_pay_text, "field 'mPayText'");
            target.mPayText = (TextView) view;
        view = finder.findRequiredView(source, R.id.frag_jop_progress_pay_text_countdown, "field 'mPayTextCountdown'");
            target.mPayTextCountdown = (TextView) view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_cancel_link, "field 'mCancelButton'");
            target.mCancelButton = view;
        view = finder.findRequiredView(source, R.id.frag_job_progress_seeker_sentence, "field 'mSeekerSentence'");
            target.mSeekerSentence = (TextView) view;
    }

    /**
     * Clears exactly the fields inject assigns; a field added to inject must also be nulled here.
     */
    public static void reset(JobProgressFragment target) {
        target.mViewPager = null;
        target.mStartLayout = null;
        target.mStartButton = null;
        target.mStartText = null;
        target.mDoneLayout = null;
        target.mDoneButton = null;
        target.mDoneText = null;
        target.mDoneProgress = null;
        target.mPayLayout = null;
        target.mPayButton = null;
        target.mPayText = null;
        target.mPayTextCountdown = null;
        target.mCancelButton = null;
        target.mSeekerSentence = null;
    }
}
