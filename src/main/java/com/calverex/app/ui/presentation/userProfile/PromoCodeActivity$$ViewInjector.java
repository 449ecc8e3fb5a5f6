/*
 * Binds the promo code text field and wires the submit view's clicks to onClickSubmit. reset
 * clears the text field only.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverex.app.R;

public class PromoCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverex.app.ui.presentation.userProfile.PromoCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.promocode_value, "field 'promocodeEditText'");
    target.promocodeEditText = (TextView) view;
    // The submit view gets a listener but is never stored in a field, which is why reset has just
    // one field to clear.
    view = finder.findRequiredView(source, R.id.promocode_submit, "method 'onClickSubmit'");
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

  public static void reset(com.calverex.app.ui.presentation.userProfile.PromoCodeActivity target) {
    target.promocodeEditText = null;
  }
}
