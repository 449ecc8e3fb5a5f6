/*
 * Binds the two password fields and the submit button to PasswordEditActivity and routes submit
 * clicks to onClickSubmit. reset sets all three fields back to null.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.calverex.app.R;

public class PasswordEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverex.app.ui.presentation.userProfile.PasswordEditActivity target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails at inject, with the
    // quoted description in the error.
    view = finder.findRequiredView(source, R.id.frag_user_profile_edit_password1, "field 'editPassword1'");
    target.editPassword1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.frag_user_profile_edit_password2, "field 'editPassword2'");
    target.editPassword2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.frag_reset_password_button, "field 'submit' and method 'onClickSubmit'");
    target.submit = (Button) view;
    // Clicks call onClickSubmit on the captured activity, whatever view was passed in.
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

  public static void reset(com.calverex.app.ui.presentation.userProfile.PasswordEditActivity target) {
    target.editPassword1 = null;
    target.editPassword2 = null;
    target.submit = null;
  }
}
