/*
 * Binds JobDetailsActivity's four top-bar views. For each view, inject looks up the required view
 * by id in source, stores it in the matching field with a cast, and attaches a click listener that
 * calls the activity's handler. reset clears only the fields and leaves the listeners on the
 * views. The id, field type and handler are paired per view, so they must match the activity's
 * annotations and the layout.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calverex.app.R;

public class JobDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source. The string names the field and
    // method for that failure message.
    view = finder.findRequiredView(source, R.id.frag_job_progress_user_button, "field 'userButton' and method 'onClickUserButton'");
    // The user button is cast to ImageView, while the other three are cast to ImageButton,
    // matching the declared field types.
    target.userButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickUserButton();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_job_progress_phone_button, "field 'phoneButton' and method 'onClickPhoneButton'");
    target.phoneButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickPhoneButton();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_job_progress_message_button, "field 'messageButton' and method 'onClickMessageButton'");
    target.messageButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickMessageButton();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_job_progress_map_button, "field 'mapButton' and method 'onClickMapButton'");
    target.mapButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickMapButton();
        }
      });
  }

  public static void reset(com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity target) {
    target.userButton = null;
    target.phoneButton = null;
    target.messageButton = null;
    target.mapButton = null;
  }
}
