/*
 * Binds the six views of JobCreatorActivity's layout to its fields through ButterKnife's Finder,
 * and clears them again. inject looks up each view by id, casts it to the field's type and assigns
 * it, and also gives the Calverex It button a click listener. reset sets the same six fields back
 * to null, so the activity no longer holds those views.
 */
package com.calverex.app.ui.presentation.jobcreator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverex.app.R;

public class JobCreatorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final JobCreatorActivity target, Object source) {
    View view;
    // The description string names the field and the method, so a missing view reports which
    // binding needed it.
    view = finder.findRequiredView(source, R.id.frag_need_calverex_it, "field 'buttonCalverexIt' and method 'onClickCalverexIt'");
    target.buttonCalverexIt = (Button) view;
    // The Calverex It button is both bound to its field and wired to call onClickCalverexIt.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickCalverexIt();
        }
      });
    target.whatsIncludedFrame = (FrameLayout) finder.findRequiredView(source, R.id.whats_included_content, "field 'whatsIncludedFrame'");
    view = finder.findRequiredView(source, R.id.autofitView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.job_creator_whats_included, "field 'whatsIncludedButton'");
    target.whatsIncludedButton = view;
    view = finder.findRequiredView(source, R.id.job_creator_whats_included_title, "field 'whatsIncludedTitle'");
    target.whatsIncludedTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = (RelativeLayout) view;
  }

  /**
   * Clears exactly the fields that inject assigns; the click listener stays on the button view
   * itself.
   */
  public static void reset(JobCreatorActivity target) {
    target.buttonCalverexIt = null;
    target.whatsIncludedFrame = null;
    target.recyclerView = null;
    target.whatsIncludedButton = null;
    target.whatsIncludedTitle = null;
    target.mainContent = null;
  }
}
