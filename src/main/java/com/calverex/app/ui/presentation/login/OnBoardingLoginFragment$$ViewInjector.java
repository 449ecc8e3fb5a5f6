/*
 * Binds OnBoardingLoginFragment to its views. inject looks up each required view by id in source
 * and stores four of them in the target's fields, three cast to ViewGroup. It then attaches click
 * listeners that forward to the target's handlers. The quoted strings name the field or method
 * each view belongs to, for use when findRequiredView cannot find the view. reset clears the
 * stored view fields.
 */
package com.calverex.app.ui.presentation.login;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calverex.app.R;

public class OnBoardingLoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverex.app.ui.presentation.login.OnBoardingLoginFragment target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every result
    // below is used without a null check.
    view = finder.findRequiredView(source, R.id.onboarding_red_frame, "field 'redFrame'");
    target.redFrame = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.onboarding_blue_frame, "field 'blueFrame'");
    target.blueFrame = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.onboarding_viewRoot, "field 'viewRoot'");
    target.viewRoot = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.onboarding_icon, "field 'calverexIcon'");
    target.calverexIcon = view;
    view = finder.findRequiredView(source, R.id.onboarding_login_sign_in, "method 'onClickLogin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClickLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.onboarding_login_register_individual, "method 'onClickRegister'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClickRegister();
        }
      });
    view = finder.findRequiredView(source, R.id.onboarding_login_register_google, "method 'onClickGoogle'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          // The Google and Facebook handlers receive the clicked view, which they need to centre
          // their reveal animation; the sign-in and register handlers take no argument.
          target.onClickGoogle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.onboarding_login_register_facebook, "method 'onClickFacebook'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClickFacebook(p0);
        }
      });
  }

  /**
   * Only the four fields are nulled; the click listeners set in inject stay on their views.
   */
  public static void reset(com.calverex.app.ui.presentation.login.OnBoardingLoginFragment target) {
    target.redFrame = null;
    target.blueFrame = null;
    target.viewRoot = null;
    target.calverexIcon = null;
  }
}
