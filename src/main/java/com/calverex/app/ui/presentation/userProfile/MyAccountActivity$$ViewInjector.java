/*
 * Binds MyAccountActivity's layout to its fields and click handlers. inject looks up each view by
 * id through the finder, casts it to the declared field type and stores it on the target. It then
 * attaches listeners that forward clicks and long clicks to the target's handler methods. Some
 * views are only wired to a handler and are never stored. reset clears the stored view fields but
 * does not remove the listeners that inject attached.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverex.app.R;

public class MyAccountActivity$$ViewInjector {
  /**
   * Every lookup is required, so this must run after the layout exists in source: a missing id
   * makes findRequiredView fail, and the text passed with each lookup names the field and handlers
   * tied to that id for the failure message. The single view variable is reused for each lookup in
   * turn.
   */
  public static void inject(ButterKnife.Finder finder, final com.calverex.app.ui.presentation.userProfile.MyAccountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_user_profile_portrait_image, "field 'mUserCircleView', method 'onClickUserProfile', and method 'onLongClickUserProfile'");
    // The cast fails with a ClassCastException if the layout declares a view of another type under
    // this id.
    target.mUserCircleView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickUserProfile();
        }
      });
    // Returning the target's result lets it consume the long press; when it returns true, Android
    // does not also deliver the plain click to the listener above.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          View p0
        ) {
          return target.onLongClickUserProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_user_profile_edit_first_name, "field 'mFirstNameEdit'");
    target.mFirstNameEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.frag_user_profile_edit_last_name, "field 'mLastNameEdit'");
    target.mLastNameEdit = (EditText) view;
    // This field and the address field get click handlers instead of taking typed input; the
    // activity makes both non-focusable so that taps reach these listeners.
    view = finder.findRequiredView(source, R.id.frag_user_profile_edit_birth, "field 'mBirthEdit' and method 'onClickBirthdateEditText'");
    target.mBirthEdit = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickBirthdateEditText();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_user_profile_edit_address, "field 'mAddressEdit' and method 'onClickAddressEditText'");
    target.mAddressEdit = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickAddressEditText();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_user_profile_edit_email, "field 'mEmailEdit'");
    target.mEmailEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.frag_user_profile_logout_button, "field 'mLogoutButton' and method 'onClickLogout'");
    target.mLogoutButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickLogout();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_user_profile_mobile_button, "field 'mMobileLabel' and method 'onClickPhoneNumber'");
    target.mMobileLabel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickPhoneNumber();
        }
      });
    // The referral text views are only stored; the tap handler for the referral block is bound to
    // a separate container, layout_refcode, further down.
    view = finder.findRequiredView(source, R.id.ref_code, "field 'refCode'");
    target.refCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.ref_description, "field 'refDesc'");
    target.refDesc = (TextView) view;
    // Both password views are stored as plain View with no cast, so any view type under these ids
    // is accepted; the activity only changes their visibility.
    view = finder.findRequiredView(source, R.id.imageView9, "field 'changePasswordIcon'");
    target.changePasswordIcon = view;
    view = finder.findRequiredView(source, R.id.frag_user_profile_edit_password, "field 'changePasswordField' and method 'onClickPassword'");
    target.changePasswordField = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.main_appbar, "field 'appBarLayout'");
    target.appBarLayout = (AppBarLayout) view;
    view = finder.findRequiredView(source, R.id.main_collapsing, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = (CollapsingToolbarLayout) view;
    // From here on the views are only wired to handlers and no field receives them, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.fab, "method 'onClickFab'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickFab();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_refcode, "method 'onClickRefCode'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickRefCode();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_user_profile_payment_button, "method 'onClickPaymentCards'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickPaymentCards();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_settings_promo_code, "method 'onClickPromoCode'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickPromoCode();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_profile_select_city, "method 'onClickSelectCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickSelectCity();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_settings_message, "method 'onClickMessageCEO'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickMessageCEO();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_settings_terms, "method 'onClickTerms'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickTerms();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_profile_build_information, "method 'onClickBuildInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickBuildInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_profile_faq, "method 'onClickFAQ'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClickFAQ();
        }
      });
  }

  /**
   * Nulls the same fifteen fields that inject stored, in the same order. The listeners stay
   * attached to the views and still hold the target.
   */
  public static void reset(com.calverex.app.ui.presentation.userProfile.MyAccountActivity target) {
    target.mUserCircleView = null;
    target.mFirstNameEdit = null;
    target.mLastNameEdit = null;
    target.mBirthEdit = null;
    target.mAddressEdit = null;
    target.mEmailEdit = null;
    target.mLogoutButton = null;
    target.mMobileLabel = null;
    target.refCode = null;
    target.refDesc = null;
    target.changePasswordIcon = null;
    target.changePasswordField = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
  }
}
