/*
 * Binds PickCityActivity to its inflated layout. inject looks up each id through the finder, which
 * fails when a required view is missing, stores the root and icon views in the activity's fields,
 * and wires the enable-location and skip buttons to the activity's matching click methods. reset
 * clears only the two stored fields.
 */
package com.calverex.app.ui.presentation.pickLocation;

import android.view.View;

import butterknife.ButterKnife;

import com.calverex.app.R;

public class PickCityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverex.app.ui.presentation.pickLocation.PickCityActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.pick_city_root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.pick_city_icon, "field 'icon'");
    target.icon = view;
    // The two buttons are not kept as fields, so only their listeners hold the activity, and reset
    // leaves them alone.
    view = finder.findRequiredView(source, R.id.pick_city_button_enable_location, "method 'onClickEnableLocation'");

    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickEnableLocation();
        }
      });
    view = finder.findRequiredView(source, R.id.pick_city_button_skip, "method 'onClickSkipLocation'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickSkipLocation();
        }
      });
  }

  public static void reset(com.calverex.app.ui.presentation.pickLocation.PickCityActivity target) {
    target.rootView = null;
    target.icon = null;
  }
}
