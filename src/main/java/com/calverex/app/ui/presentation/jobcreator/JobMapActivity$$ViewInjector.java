/*
 * Binds JobMapActivity's loading frame, loading image and two location text views by resource id,
 * and wires the confirm button to onFoundButtonPressed; reset clears those four fields again.
 */
package com.calverex.app.ui.presentation.jobcreator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverex.app.R;
import com.calverex.app.ui.views.LoadingOverContentFrameLayout;

public class JobMapActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks the id up in source, and the quoted text names the member in
   * the error ButterKnife raises when a view is missing, so a layout without any of these ids
   * fails here rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final JobMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_pick_location_loading_frame, "field 'mLoadingFrameView'");
    target.mLoadingFrameView = (LoadingOverContentFrameLayout) view;
    view = finder.findRequiredView(source, R.id.frag_pick_location_loading_content_image, "field 'mLoadingContent'");
    target.mLoadingContent = (ImageView) view;
    view = finder.findRequiredView(source, R.id.frag_pick_location_found_location_title, "field 'mFoundLocationTitle'");
    target.mFoundLocationTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_pick_location_found_location_subtitle, "field 'mFoundLocationSubTitle'");
    target.mFoundLocationSubTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_pick_location_button, "method 'onFoundButtonPressed'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFoundButtonPressed();
        }
      });
  }

  /**
   * Only the four fields are nulled; the click listener set in inject stays on the button.
   */
  public static void reset(JobMapActivity target) {
    target.mLoadingFrameView = null;
    target.mLoadingContent = null;
    target.mFoundLocationTitle = null;
    target.mFoundLocationSubTitle = null;
  }
}
