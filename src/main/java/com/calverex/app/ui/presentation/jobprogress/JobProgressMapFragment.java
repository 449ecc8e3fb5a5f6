/*
 * Shows a job on a Google map with a red pin for the job address and a blue pin for the provider.
 * Each pin is drawn into a bitmap from an inflated layout that holds a user's avatar. The task
 * comes from the fragment arguments, and its id goes to the injected TaskDetailsPoll. That poll
 * runs only between onStart and onStop, and only while the task is in an early status.
 * TaskUpdatedEvent handling moves the provider pin, refits the camera and leaves the screen once
 * the status turns to IN_PROGRESS. The camera is first fitted when the map reports that it has
 * loaded.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.TaskDetailsPoll;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.LocationData;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.events.TaskUpdatedEvent;
import com.calverex.app.ui.presentation.map.BaseMapFragment;
import com.calverex.app.ui.views.images.NetworkUserCircleImageView;
import com.calverex.app.utils.BundleBuilder;
import com.calverex.app.viewmodel.mapper.JobETAMapper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class JobProgressMapFragment extends BaseMapFragment implements GoogleMap.OnMapLoadedCallback {

  private static final String EXTRA_TASK_ITEM = "extra_task_item";
  @Inject TaskRepository taskRepository;
  @Inject TaskDetailsPoll taskPoll;
  private Marker mProviderMarker;
  private TaskItem mTaskItem;
  /**
   * Holds the status from the previous TaskUpdatedEvent. It is null until the first one arrives,
   * so the first event can never count as the move into IN_PROGRESS.
   */
  private TaskItem.STATUS previousStatus;

  public static JobProgressMapFragment newInstance(TaskItem task) {
    Bundle args = createArgs(task);
    JobProgressMapFragment f = new JobProgressMapFragment();
    f.setArguments(args);
    return f;
  }

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setHasOptionsMenu(true);

    ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);

    if (getArguments() != null) {
      mTaskItem = (TaskItem) getArguments().getSerializable(EXTRA_TASK_ITEM);

      ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
      // This is the id that the poll uses; onStart resumes the poll and onStop stops it.
      taskPoll.setTaskId(mTaskItem.getIdString());
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getView() != null) {
      getView().setBackgroundColor(getResources().getColor(R.color.calverex_light_grey));
      updateScreenTitle(mTaskItem.getTitle());
    }
    // The load callback triggers the first fixZoom. If the map is not ready at this point, no
    // callback is set, and the first refit waits for a task update.
    if (mMap != null) {
      mMap.setOnMapLoadedCallback(this);
    }
    initActionBar();
  }

  /**
   * Turns on the Up arrow, which onOptionsItemSelected handles as home and then turns off again
   * through restoreActionBar.
   */
  private void initActionBar() {
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
  }

  private void restoreActionBar() {
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setHomeButtonEnabled(false);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Pops this fragment and hides the Up arrow, so the screen underneath does not show a home
        // button it does not handle.
        getActivity().getSupportFragmentManager().popBackStack();
        restoreActionBar();
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  /**
   * The bounds include the job location when the task has one. The provider is added only when
   * tracking is allowed, so an untracked job zooms to its own pin.
   */
  private void fixZoom() {
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

    LocationData jobLocation = getTaskAddress(mTaskItem);
    LocationData providerLocation = getProviderAddress(mTaskItem);

    if (jobLocation != null) {
      boundsBuilder.include(new LatLng(jobLocation.getLatitude(), jobLocation.getLongitude()));
    }
    if (mTaskItem.canTrackProvider()) {
      boundsBuilder.include(
          new LatLng(providerLocation.getLatitude(), providerLocation.getLongitude()));
    }
    // Starts at 0 so that the log line reads 0 if calculateZoomPadding itself throws before a
    // padding is known.
    int padding = 0;
    // A bounds camera update fails if the map has no size yet, the padding leaves no room or the
    // bounds include no point. The failure is logged with the padding used instead of crashing.
    try {
      padding = calculateZoomPadding();
      mMap.animateCamera(
          CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding));
    } catch (Exception e) {
      Crashlytics.log("Error zooming with padding: " + padding);
      Crashlytics.logException(e);
    }
  }

  /**
   * Uses 30% of the view's shorter side. For example, a 1080 by 1920 view gives (int)(1080 * 0.3)
   * = 324 pixels of padding on each edge.
   */
  private int calculateZoomPadding() {
    return (int) (Math.min(getView().getWidth(), getView().getHeight()) * 0.3);
  }

  private void updateScreenTitle(String title) {
    setTitle(title);
  }

  @Override public void onStart() {
    super.onStart();
    // These four statuses are the same ones for which JobProgressPresenter asks for the map. In
    // any other status, this screen shows no live movement.
    switch (mTaskItem.getStatus()) {
      case OPEN:
      case ESCROW:
      case CONFIRMED:
      case EN_ROUTE:
        taskPoll.resumePolling();
        break;
      default:
        // no polling
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();

    if (mMap != null) {
      // addLocationsToMap clears the map first, so redrawing on every resume does not stack pins.
      addLocationsToMap(mTaskItem);
    }
  }

  @Override public void onStop() {
    super.onStop();
    // Paired with resumePolling in onStart, so the poll only runs while the fragment is visible.
    taskPoll.stopPoll();
  }

  // create a bundle with the necessary arguments.
  private static final Bundle createArgs(TaskItem taskItem) {
    return new BundleBuilder().addSerializable(EXTRA_TASK_ITEM, taskItem).build();
  }

  @Override public boolean onMarkerClick(Marker marker) {
    displayBubble(marker);
    // Returning true consumes the click, which skips the map's default camera move and info
    // window. The window is then shown explicitly.
    return true;
  }

  private void displayBubble(Marker marker) {
    marker.showInfoWindow();
  }

  @Subscribe public void onTaskUpdatedEvent(TaskUpdatedEvent event) {
    if (event != null) {
      mTaskItem = event.getTask();
      addProviderLocation(mTaskItem);
      displayProviderInfoWindow();
      fixZoom();
      // Only a change into IN_PROGRESS from another known status leaves the screen. For example,
      // EN_ROUTE followed by IN_PROGRESS leaves it, but a first event that is already IN_PROGRESS
      // does not, because previousStatus is still null.
      if (isStartingProgress(mTaskItem)) {
        // Polling stops before leaving so that no further updates arrive for a screen that is
        // going away.
        taskPoll.stopPoll();
        getActivity().onBackPressed();
      }
      // Recorded after the check so the next event is compared against this event's status.
      previousStatus = mTaskItem.getStatus();
    }
  }

  private boolean isStartingProgress(TaskItem task) {
    return previousStatus != null && previousStatus != TaskItem.STATUS.IN_PROGRESS
        && task.getStatus() == TaskItem.STATUS.IN_PROGRESS;
  }

  protected void addLocationsToMap(TaskItem item) {
    // Removes every marker so that repeated calls, on each resume and after each late avatar load,
    // redraw a single set of pins.
    clearMap();
    LocationData location = getTaskAddress(item);
    if (location != null) {
      // The job pin shows the task owner's avatar, with the address as its snippet.
      addMarker(mTaskItem.getOwner().getAvatar(), R.drawable.map_pin_red,
          new LatLng(location.getLatitude(), location.getLongitude()),
          getString(R.string.job_location), location.getAddress());
    }

    addProviderLocation(item);
    displayProviderInfoWindow();
  }

  /**
   * Returns null when the map is absent. That null ends up in mProviderMarker, which
   * displayProviderInfoWindow checks before use.
   */
  protected Marker addMarker(String avatar, int markerResId, LatLng latLng, String title,
      String snippet) {
    Marker marker;
    if (mMap == null) {
      marker = null;
    } else {
      MarkerOptions options = new MarkerOptions();
      options.draggable(false);

      View markerView = buildMarkerView(avatar, markerResId);
      Bitmap markerBitmap = createDrawableFromView(getActivity(), markerView);
      // With a zero resource id, the marker keeps the map's default icon even though a bitmap was
      // built.
      if (markerResId != 0) {
        options.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
      }

      if (latLng != null) {
        options.position(latLng);
      }
      if (title != null) {
        options.title(title);
      }
      if (snippet != null) {
        options.snippet(snippet);
      }
      marker = mMap.addMarker(options);
    }
    return marker;
  }

  private View buildMarkerView(String avatar, int markerResId) {
    LayoutInflater inflater =
        (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent, so its layout params come from createDrawableFromView.
    View marker = inflater.inflate(R.layout.map_marker_layout, null);
    final NetworkUserCircleImageView avatarImageView = (NetworkUserCircleImageView) marker.findViewById(R.id.map_marker_picture);
    ImageView pin = (ImageView) marker.findViewById(R.id.markerPin);
    pin.setImageResource(markerResId);

    // The pin is drawn from this view at once, and the view is never laid out: the avatar is
    // loaded at the view's own size (fit() would wait for a layout), so one in memory is drawn
    // with the pin, and one that loads later draws the pins again, now from memory.
    final boolean[] drawn = new boolean[1];
    Picasso.with(getActivity()).load(avatar)
        .resize(avatarImageView.getLayoutParams().width, avatarImageView.getLayoutParams().height)
        .centerInside().into(avatarImageView, new Callback.EmptyCallback() {
          @Override public void onSuccess() {
            // A cached image calls back synchronously while drawn[0] is still false. That is what
            // stops the redraw below from looping through the new markers it builds. isAdded keeps
            // a late load from redrawing after the fragment is detached.
            if (drawn[0] && isAdded() && avatarImageView.getDrawable() != null) {
              addLocationsToMap(mTaskItem);
            }
          }
        });
    drawn[0] = true;

    return marker;
  }

  /**
   * The context is cast to Activity, so it has to be one.
   */
  public static Bitmap createDrawableFromView(Context context, View view) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT));
    // The raw pixel sizes are passed as measure specs. Values this small decode as UNSPECIFIED
    // mode, so the view measures to its content, and the bitmap takes that measured size.
    view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
    view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    view.buildDrawingCache();
    Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
        Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);

    return bitmap;
  }

  protected LocationData getProviderAddress(TaskItem taskItem) {
    // Reads the provider without a null check, so callers need a task that has a provider.
    return taskItem.getProvider().getCurrentLocation();
  }

  protected LocationData getTaskAddress(TaskItem taskItem) {
    // Returns null when there is no task or no places, and callers then skip the job pin.
    return taskItem != null && taskItem.getPlaces() != null ? taskItem.getPlaces().getAddress() :
        null;
  }

  private void addProviderLocation(TaskItem item) {
    // The provider pin appears only while tracking is allowed. When tracking stops, the last pin
    // stays until clearMap runs.
    if (item.canTrackProvider()) {
      LocationData location = getProviderAddress(item);
      if (mProviderMarker != null) {
        // The old pin is removed before the new one is added, so the map keeps only one provider
        // marker.
        mProviderMarker.remove();
      }

      if (location != null) {
        // The pin is titled with the provider's first name, and its snippet is the condensed ETA
        // text.
        mProviderMarker = addMarker(mTaskItem.getProvider().getAvatar(),
            R.drawable.map_pin_blue,
            new LatLng(location.getLatitude(), location.getLongitude()), item.getProvider()
                .getFirstName(), JobETAMapper.mapCondensed(getContext(), item.getTaskETA()));
      }
    }
  }

  private void displayProviderInfoWindow() {
    if (mProviderMarker != null) {
      mProviderMarker.showInfoWindow();
    }
  }

  /**
   * The map has its size once loaded, so this is the first point at which a bounds camera update
   * can succeed.
   */
  @Override public void onMapLoaded() {
    if (mMap != null)
      fixZoom();
  }
}
