/*
 * Binds the mobile edit screen's number field and submit button to the activity and sends submit
 * clicks to its handler. inject looks up each view by id on the given source and casts it to the
 * field's type, and reset clears the same two fields.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.calverex.app.R;

public class MobileEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverex.app.ui.presentation.userProfile.MobileEditActivity target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the layout lacks
    // this id.
    view = finder.findRequiredView(source, R.id.mobile_validation_number, "field 'mobileNumber'");
    target.mobileNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.mobile_validation_submit, "field 'submitButton' and method 'onClickSubmit'");
    target.submitButton = (Button) view;
    // The listener ignores the clicked view and always calls onClickSubmit on the captured target.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickSubmit();
        }
      });
  }

  public static void reset(com.calverex.app.ui.presentation.userProfile.MobileEditActivity target) {
    target.mobileNumber = null;
    target.submitButton = null;
  }
}
