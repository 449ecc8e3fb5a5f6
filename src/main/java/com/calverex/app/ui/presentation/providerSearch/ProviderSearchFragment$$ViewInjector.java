/*
 * Binds each view of the provider search layout to its field on ProviderSearchFragment, and wires
 * the cancel, book and notify-me buttons to the fragment's click handlers. inject runs when the
 * fragment calls ButterKnife.inject(this, view) in onCreateView, and reset clears the same
 * seventeen fields.
 */
package com.calverex.app.ui.presentation.providerSearch;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calverex.app.R;
import com.calverex.app.ui.views.TrustView;
import com.calverex.app.ui.views.images.NetworkUserCircleImageView;

public class ProviderSearchFragment$$ViewInjector {
  /**
   * source is the inflated root view; finder looks each id up under it. Each lookup is required,
   * and the quoted text names the field, and any method, that the view serves, for the error
   * raised when the id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.calverex.app.ui.presentation.providerSearch.ProviderSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.provider_name, "field 'providerName'");
    // The cast only holds if the layout declares this id with a compatible widget type; a mismatch
    // throws ClassCastException while the view is being bound.
    target.providerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.provider_search_job_price, "field 'jobPrice'");
    target.jobPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.provider_search_job_description, "field 'jobDescription'");
    target.jobDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.provider_search_job_type, "field 'jobType'");
    target.jobType = (TextView) view;
    view = finder.findRequiredView(source, R.id.provider_search_canceljob, "field 'cancelTaskButton' and method 'onClickCancelJob'");
    target.cancelTaskButton = (Button) view;
    // target is final so the anonymous listener can hold it; a tap runs onClickCancelJob, which
    // records the click and then asks the presenter to cancel.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickCancelJob();
        }
      });
    // A tap runs onClickBookNow, which asks the presenter to book and then records the click.
    view = finder.findRequiredView(source, R.id.provider_search_bookjob, "field 'bookTaskButton' and method 'onClickBookNow'");
    target.bookTaskButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickBookNow();
        }
      });
    // A tap runs onClickNotifyMe, which goes straight to the presenter.
    view = finder.findRequiredView(source, R.id.provider_search_notifyme, "field 'notifyMeButton' and method 'onClickNotifyMe'");
    target.notifyMeButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickNotifyMe();
        }
      });
    view = finder.findRequiredView(source, R.id.provider_photo, "field 'providerPhoto'");
    target.providerPhoto = (NetworkUserCircleImageView) view;
    view = finder.findRequiredView(source, R.id.provider_search_bar, "field 'searchProgress'");
    target.searchProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.provider_search_info, "field 'searchInfo'");
    target.searchInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.provider_search_countdown, "field 'countdownCounterView'");
    target.countdownCounterView = (TextView) view;
    view = finder.findRequiredView(source, R.id.provider_search_features, "field 'providerFeaturesLayout'");
    target.providerFeaturesLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.provider_search_provider_layout, "field 'providerLayout'");
    // No cast here, because the field is a plain View, so any widget type under this id is
    // accepted.
    target.providerLayout = view;
    view = finder.findRequiredView(source, R.id.provider_search_pager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.frag_trust_user_view, "field 'trustView'");
    target.trustView = (TrustView) view;
    view = finder.findRequiredView(source, R.id.provider_search_price_progress, "field 'pbPriceSearch'");
    target.pbPriceSearch = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.frag_provider_search_map, "field 'mapView'");
    target.mapView = (ImageView) view;
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views and still
   * reference target.
   */
  public static void reset(com.calverex.app.ui.presentation.providerSearch.ProviderSearchFragment target) {
    target.providerName = null;
    target.jobPrice = null;
    target.jobDescription = null;
    target.jobType = null;
    target.cancelTaskButton = null;
    target.bookTaskButton = null;
    target.notifyMeButton = null;
    target.providerPhoto = null;
    target.searchProgress = null;
    target.searchInfo = null;
    target.countdownCounterView = null;
    target.providerFeaturesLayout = null;
    target.providerLayout = null;
    target.pager = null;
    target.trustView = null;
    target.pbPriceSearch = null;
    target.mapView = null;
  }
}
