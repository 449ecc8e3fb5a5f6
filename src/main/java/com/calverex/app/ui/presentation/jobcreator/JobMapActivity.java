/*
 * Screen for picking a job location: it hosts a map fragment and a places list fragment, looks up
 * an address for the map centre and lets the user confirm it. While resumed it listens on the bus.
 * A map-centre event starts a geocode request and the loading frame, and a location event passes
 * its result to onDataLoaded, which fills the title, subtitle and tick or cross icon. Only a found
 * address enables the confirm button, which sends selectedResult to placeDetails and closes the
 * screen.
 */
package com.calverex.app.ui.presentation.jobcreator;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.places.Prediction;
import com.calverex.app.domain.events.TaskLocationChangedEvent;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.map.PickMyLocationMapFragment;
import com.calverex.app.ui.presentation.map.PlacesListFragment;
import com.calverex.app.ui.views.LoadingOverContentFrameLayout;
import com.calverex.app.utils.ViewSupport;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class JobMapActivity extends BaseCompatActivity {

	/**
	 * One key serves both the incoming intent extra and the saved-state entry holding the search
	 * text.
	 */
	public static final String EXTRA_LOCATION = "extra_location";

	@Inject
	MapsRepository repository;
	@Inject
	BusProvider bus;
	/**
	 * Non-null only after an address with a location has been shown; it gates the confirm button.
	 */
	private Prediction mFoundLocationPrediction;
	@InjectView(R.id.frag_pick_location_loading_frame)
	LoadingOverContentFrameLayout mLoadingFrameView;
	@InjectView(R.id.frag_pick_location_loading_content_image)
	ImageView mLoadingContent;
	@InjectView(R.id.frag_pick_location_found_location_title)
	TextView mFoundLocationTitle;
	@InjectView(R.id.frag_pick_location_found_location_subtitle)
	TextView mFoundLocationSubTitle;
	private String mSearchString;
	/**
	 * Last geocode result with address components, sent to placeDetails on confirm.
	 */
	private GoogleGeocode.Result selectedResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_pick_location_parent);

		ButterKnife.inject(this);

		// Extras must be read before setupLayout, because the places fragment is created with
		// mSearchString; views are injected first because later steps touch them.
		setupExtras(savedInstanceState);
		setupActionBar();
		setupLayout();

		setTitle(R.string.location_title);
	}

	private void setupActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void setupLayout() {
		// On recreation the fragment manager has already restored both fragments, so nothing is
		// added and the empty transaction is not committed; commitAllowingStateLoss avoids the
		// exception a plain commit throws after state is saved.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction().disallowAddToBackStack();
		addMapFragment(ft);
		addPlacesFragment(ft);

		if (!ft.isEmpty()) {
			ft.commitAllowingStateLoss();
		}

	}

	/**
	 * Saved state overrides the intent extra; since onSaveInstanceState always writes the key, a
	 * restored screen uses the saved value even when it is null.
	 */
	private void setupExtras(Bundle savedInstanceState) {
		if (getIntent().hasExtra(EXTRA_LOCATION)) {
			mSearchString = getIntent().getExtras().getString(EXTRA_LOCATION);
		}
		if (savedInstanceState != null) {
			mSearchString = savedInstanceState.getString(EXTRA_LOCATION);
		}
	}

	private void addMapFragment(FragmentTransaction ft) {
		PickMyLocationMapFragment mMapFragment = (PickMyLocationMapFragment)
				getSupportFragmentManager().findFragmentById(R.id.frag_pick_location_map_fragment);
		if (mMapFragment == null) {
			mMapFragment = PickMyLocationMapFragment.newInstance();
			ft.add(R.id.frag_pick_location_map_fragment, mMapFragment);
		}
	}

	private void addPlacesFragment(FragmentTransaction ft) {
		PlacesListFragment mListFragment = (PlacesListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frag_pick_location_list_fragment);
		if (mListFragment == null) {
			mListFragment = PlacesListFragment.newInstance(mSearchString);
			ft.add(R.id.frag_pick_location_list_fragment, mListFragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Bus events reach the subscribers below only between onResume and onPause.
		bus.register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		bus.unregister(this);
	}

	@Override
	protected String getScreenName() {
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null)
			outState.putString(EXTRA_LOCATION, mSearchString);
	}

	/**
	 * Does nothing until a found address exists; with one, it requests place details for
	 * selectedResult and then leaves through back navigation.
	 */
	@OnClick(R.id.frag_pick_location_button)
	public void onFoundButtonPressed() {
		if (mFoundLocationPrediction != null) {
			repository.placeDetails(selectedResult);
			onBackPressed();
		}
	}

	@Subscribe
	public final void onMapCentreLocationChanged(OnMapCentreLocationChangedEvent event) {
		requestCurrentLocationLookup(event.mCentreLocation);
	}

	@Subscribe
	public final void onGeolocationReady(TaskLocationChangedEvent event) {
		if (event != null) {
			onDataLoaded(event.getResult());
			if (mLoadingFrameView != null) {
				mLoadingFrameView.finishLoading();
			}
		}
	}

	/**
	 * A null centre is ignored; the loading state started here is ended in onGeolocationReady.
	 */
	protected final void requestCurrentLocationLookup(LatLng latLng)  {
		if(latLng != null) {
			repository.geoCode(latLng.latitude, latLng.longitude, true);
			if(mLoadingFrameView != null) {
				mLoadingFrameView.startLoading();
			}
		}
	}

	/**
	 * A null result shows not found. A result with zero address components changes nothing, so the
	 * previous text and selection stay. Otherwise it becomes selectedResult even without geometry,
	 * but then the not-found path clears the prediction, so the button stays inert.
	 */
	protected final void onDataLoaded(com.calverex.app.domain.entities.GoogleGeocode.Result response) {
		if (response == null) {
			setFoundTextToNotFound();
		} else if (response.getAddressComponents().length > 0) {
			selectedResult = response;
			if(selectedResult.getGeometry() != null && selectedResult.getGeometry().getLocation() != null)
				setFoundTextAtForAddressComponent(selectedResult.getFormattedAddress());
			else
				setFoundTextToNotFound();
		}
	}

	/**
	 * Hides the subtitle, shows the cross icon and clears the prediction, which disables the
	 * confirm button.
	 */
	protected void setFoundTextToNotFound() {
		ViewSupport.gone(mFoundLocationSubTitle);
		mLoadingContent.setBackgroundResource(R.drawable.ic_action_cross_white);
		mFoundLocationTitle.setText(R.string.location_not_found);
		mFoundLocationPrediction = null;
	}

	/**
	 * The reverse of setFoundTextToNotFound: the subtitle returns, the tick shows, and a
	 * prediction holding the full address enables the confirm button.
	 */
	protected void setFoundTextAtForAddressComponent(String fullName) {
		ViewSupport.visi(mFoundLocationSubTitle);
		mLoadingContent.setBackgroundResource(R.drawable.ic_action_tick_white);
		setAddressTitleAndSubtitle(fullName);
		mFoundLocationPrediction = new Prediction();
		mFoundLocationPrediction.setDescription(fullName);
	}

	/**
	 * Splits on ", ". The first part becomes the title and the second the subtitle; later parts
	 * are dropped. "10 High St, London, UK" gives title "10 High St" and subtitle "London". With
	 * one part the subtitle is emptied. Empty or null text changes nothing.
	 */
	private void setAddressTitleAndSubtitle(String fullName) {
		if(!TextUtils.isEmpty(fullName)){
			String[] address = fullName.split(", ");
			if(address.length >1){
				mFoundLocationSubTitle.setText(address[1]);
				mFoundLocationTitle.setText(address[0]);
			}
			else{
				mFoundLocationSubTitle.setText(null);
				mFoundLocationTitle.setText(address[0]);
			}
		}
	}

	/**
	 * Bus event carrying the map centre; onMapCentreLocationChanged turns it into a geocode
	 * lookup.
	 */
	public static final class OnMapCentreLocationChangedEvent {
		public final LatLng mCentreLocation;

		public OnMapCentreLocationChangedEvent(LatLng target) {
			mCentreLocation = target;
		}
	}

	/**
	 * Fills repository and bus from the application's main component; the cast fails unless the
	 * application is a CalverexApplication.
	 */
	@Override
	protected void injectThis() {
		((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
	}
}
