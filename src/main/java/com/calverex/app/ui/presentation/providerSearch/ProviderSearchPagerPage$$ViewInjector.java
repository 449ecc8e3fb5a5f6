/*
 * Binds ProviderSearchPagerPage's image and text views by id from the inflated page and casts them
 * to ImageView and TextView. A missing id fails in findRequiredView, and a different widget type
 * throws ClassCastException. reset clears both fields.
 */
package com.calverex.app.ui.presentation.providerSearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverex.app.R;

public class ProviderSearchPagerPage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calverex.app.ui.presentation.providerSearch.ProviderSearchPagerPage target, Object source) {
    View view = finder.findRequiredView(source, R.id.page_image, "field 'pageImage'");
    target.pageImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.page_text, "field 'pageText'");
    target.pageText = (TextView) view;
  }

  public static void reset(com.calverex.app.ui.presentation.providerSearch.ProviderSearchPagerPage target) {
    target.pageImage = null;
    target.pageText = null;
  }
}
