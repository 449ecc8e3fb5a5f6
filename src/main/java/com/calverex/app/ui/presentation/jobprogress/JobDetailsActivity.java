/*
 * Hosts the job details screen. onCreate reads the task and two one-shot flags from the extras and
 * places the progress fragment in the content container; updateLayout then sets the top-bar
 * buttons from the task's status, avatar and phone data. The map, messages and provider profile
 * are stacked over the content as back-stack fragments. Opening the map goes through a
 * NeedJobProgressMapEvent on the bus, which the activity receives only while registered. A
 * TaskUpdatedEvent replaces the task and reruns updateLayout.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.entities.PhoneNumbers;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.events.NeedJobProgressMapEvent;
import com.calverex.app.domain.events.TaskUpdatedEvent;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.userProfile.UserProfilePublicFragment;
import com.calverex.app.utils.ViewSupport;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class JobDetailsActivity extends BaseCompatActivity {

	/**
	 * The task is read as a Serializable. The two flags read false when absent.
	 */
	public static final String INTENT_EXTRA_TASK = "intent_extra_task";
	public static final String INTENT_EXTRA_SHOW_MESSAGES = "intent_extra_show_messages";
	public static final String INTENT_EXTRA_SHOW_MAP_ONCE = "intent_extra_show_map_once";
	/**
	 * Serves as both the map fragment's tag and its back-stack name. isDisplayingMap finds the map
	 * by this tag.
	 */
	private static final String MAP_TAG = "map_tag";

	@InjectView(R.id.frag_job_progress_user_button) ImageView userButton;
	@InjectView(R.id.frag_job_progress_phone_button) ImageButton phoneButton;
	@InjectView(R.id.frag_job_progress_message_button) ImageButton messageButton;
	@InjectView(R.id.frag_job_progress_map_button) ImageButton mapButton;

	@Inject BusProvider busProvider;

	private TaskItem task;
	/**
	 * One-shot flags: each is cleared the first time updateLayout acts on it, so later task
	 * updates do not reopen messages or the map.
	 */
	private boolean showMessagesOnce;
	private boolean showMapOnce;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_details);

		ButterKnife.inject(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey(INTENT_EXTRA_TASK)) {
			task = (TaskItem) extras.getSerializable(INTENT_EXTRA_TASK);
			showMessagesOnce = extras.getBoolean(INTENT_EXTRA_SHOW_MESSAGES);
			showMapOnce = extras.getBoolean(INTENT_EXTRA_SHOW_MAP_ONCE);

			// replace clears any fragment already in the container before the progress fragment
			// goes in.
			addContentFragment();
		}
		setupActionBar();
		// Registered around the first update too, so the map-once request it posts is received.
		busProvider.register(this);
		updateLayout();
		busProvider.unregister(this);
	}

	private void setupActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void addContentFragment() {

		Fragment content = JobProgressFragment.newInstance(task);
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_up_in, R.anim.slide_down_out)
				.replace(R.id.content, content)
				.commit();
	}

	private void addMapFragment() {

		// The map is added over the content rather than replacing it. Its back-stack entry lets
		// the back key or onClickMapButton remove it, with the slide-down pop animation; the 0
		// means no animation for the revealed fragment.
		Fragment f = JobProgressMapFragment.newInstance(task);
		getSupportFragmentManager().beginTransaction()
		                           .setCustomAnimations(R.anim.slide_up_in, R.anim.nothing, 0, R.anim.slide_down_out)
		                           .add(R.id.content, f, MAP_TAG)
		                           .addToBackStack(MAP_TAG)
		                           .commit();
	}

	private void addMessagesFragment() {

		// Untagged, with a null back-stack name, so isDisplayingMap never sees it and only a
		// back-stack pop removes it.
		Fragment f = MessagesFragment.newInstance(task, task.getIdString());
		getSupportFragmentManager().beginTransaction()
		                           .setCustomAnimations(R.anim.slide_up_in, R.anim.nothing, 0, R.anim.slide_down_out)
		                           .add(R.id.content, f)
		                           .addToBackStack(null)
		                           .commit();
	}

	private void addProviderProfileFragment() {
		// Reached only through onClickUserButton, which checks for a non-null task and provider
		// first.
		Fragment f = UserProfilePublicFragment.newInstance(task.getProvider());
		getSupportFragmentManager().beginTransaction()
		                           .setCustomAnimations(R.anim.slide_up_in, R.anim.nothing, 0, R.anim.slide_down_out)
		                           .add(R.id.content, f)
		                           .addToBackStack(null)
		                           .commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration lasts from resume to pause, so events posted while the activity is paused
		// are not delivered to it.
		busProvider.register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		busProvider.unregister(this);
	}

	@Override protected void injectThis() {
		((CalverexApplication)getApplication()).getAppMainComponent().inject(this);
	}
	
	@Override
	protected String getScreenName() {
		return null;
	}

	/**
	 * Shows the map unless it is already shown (the map-once request and the progress screen's own
	 * request may both arrive); the map button closes it again.
	 */
	@Subscribe
	public void onNeedJobProgressMap(NeedJobProgressMapEvent event) {
		if (!isDisplayingMap()) {
			addMapFragment();
		}
	}

	@Subscribe
	public void onTaskUpdatedEvent(TaskUpdatedEvent event) {
		if (event != null) {
			// The top bar is rebuilt from the new task. The one-shot flags were cleared on the
			// first pass, so this only changes the buttons.
			task = event.getTask();
			updateLayout();
		}
	}
	
	/**
	 * Buttons are set first, then messages, then the map. Both one-shot opens add fragments on
	 * top, so when both flags are set the map ends up above the messages.
	 */
	private void updateLayout() {
		updateUIByTaskState(task.getStatus());
		updateUserPhoto(task);
		showMessagesIfNecessary();
		showMapIfNecessary();
	}
	
	private void showMapIfNecessary() {
		if (showMapOnce) {
			// Cleared before the click so that any later updateLayout skips it.
			showMapOnce = false;
			onClickMapButton();
		}
	}
	
	private void showMessagesIfNecessary() {
		if (showMessagesOnce) {
			showMessagesOnce = false;
			onClickMessageButton();
		}
	}
	
	protected final void updateUIByTaskState(TaskItem.STATUS status) {
		// Always starts from the disabled bar and re-enables it only for the listed statuses. For
		// example, CONFIRMED gets white icons, while an unlisted status keeps the red icons. Even
		// then, disableTopBar may already have enabled the phone for a future job.
		disableTopBar();
		switch (status) {
			case ESCROW:
			case CONFIRMED:
			case EN_ROUTE:
			case IN_PROGRESS:
			case REJECTED:
				enableTopBar();
				break;
			default:
				break;
		}
		// The map button depends only on task.canViewMap, not on the status.
		toggleMapButton();
	}

	private void updateUserPhoto(TaskItem item) {
		// Without a provider or avatar, the button keeps whatever image it already has.
		if (item.getProvider() != null && !TextUtils.isEmpty(item.getProvider().getAvatar())) {
			Picasso.with(this)
					.load(item.getProvider().getAvatar())
					.fit()
					.centerInside()
					.into(userButton);
		}
	}

	protected final void enableTopBar() {
		// Mirrors disableTopBar: white icons and a shown phone button here, red icons and a hidden
		// phone button there.
		ViewSupport.ena(userButton, messageButton, phoneButton);
		ViewSupport.visi(phoneButton);
		setImageDrawable(messageButton, R.drawable.ic_chat_white_24dp);
		setImageDrawable(phoneButton, R.drawable.ic_call_white_24dp);
	}

	protected final void disableTopBar() {
		ViewSupport.gone(phoneButton);
		ViewSupport.dis(userButton, phoneButton, messageButton);
		setImageDrawable(messageButton, R.drawable.ic_chat_red_24dp);
		setImageDrawable(phoneButton, R.drawable.ic_call_red_24dp);

		// Runs after the phone is hidden, so a future job whose provider has a number keeps a
		// working call button in any status.
		enablePhoneIfPhonePresentAndFutureJob();
	}
	
	private void toggleMapButton() {
		if (task.canViewMap()) {
			ViewSupport.ena(mapButton);
			setImageDrawable(mapButton, R.drawable.ic_location_on_24dp);
		} else {
			ViewSupport.dis(mapButton);
			setImageDrawable(mapButton, R.drawable.ic_location_on_red_24dp);
		}
	}

	private void setImageDrawable(final ImageView view, @DrawableRes int drawable) {
		view.setImageDrawable(ContextCompat.getDrawable(JobDetailsActivity.this, drawable));
	}

	private void enablePhoneIfPhonePresentAndFutureJob() {
		// canMakeCall must come first: the phone helpers read the provider's phone numbers without
		// null checks, and the && short-circuit keeps them from running when those are missing.
		if (task.isFutureJob() && canMakeCall() && (userHasMobilePhone() || userHasMainPhone())) {
			ViewSupport.visi(phoneButton);
			ViewSupport.ena(phoneButton);
			setImageDrawable(phoneButton, R.drawable.ic_call_white_24dp);
		}
	}

	@OnClick(R.id.frag_job_progress_message_button)
	void onClickMessageButton() {
		// Each handler reports a click for the job status screen before acting. The phone handler
		// reports only when a call is possible.
		analyst.forScreen(getString(R.string.event_screen_job_status))
		       .setElement("message-provider")
		       .setAction(getString(R.string.event_action_click))
		       .send();
		addMessagesFragment();
	}

	@OnClick(R.id.frag_job_progress_map_button)
	void onClickMapButton() {
		analyst.forScreen(getString(R.string.event_screen_job_status))
		       .setElement("map")
		       .setAction(getString(R.string.event_action_click))
		       .send();
		// When the map is shown, popBackStack removes the most recent back-stack entry. Otherwise
		// the request goes over the bus to onNeedJobProgressMap, which runs only while the
		// activity is registered.
		if (isDisplayingMap()) {
			getSupportFragmentManager().popBackStack();
		} else {
			busProvider.post(new NeedJobProgressMapEvent());
		}
	}

	@OnClick(R.id.frag_job_progress_user_button)
	void onClickUserButton() {
		analyst.forScreen(getString(R.string.event_screen_job_status))
		       .setElement("provider-profile")
		       .setAction(getString(R.string.event_action_click))
		       .send();
		if (task != null && task.getProvider() != null) {
			addProviderProfileFragment();
		}
	}

	@OnClick(R.id.frag_job_progress_phone_button)
	void onClickPhoneButton() {
		if (canMakeCall()) {
			analyst.forScreen(getString(R.string.event_screen_job_status))
			       .setElement("call-provider")
			       .setAction(getString(R.string.event_action_click))
			       .send();
			PhoneNumbers phoneNumbers = task.getProvider().getPhoneNumbers();
			// The mobile number is preferred; a provider with both numbers is dialed on the
			// mobile.
			if (userHasMobilePhone()) {
				makeCall(phoneNumbers.getMobile());
			} else if (userHasMainPhone()) {
				makeCall(phoneNumbers.getMain());
			}
		}
	}

	private void makeCall(String number) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call. With
		// a null number the dialer opens empty.
		Intent i = new Intent(Intent.ACTION_DIAL);
		if (number != null) {
			i.setData(Uri.parse("tel:" + PhoneNumberUtils.formatNumber(number)));
		}
		startActivity(i);
	}

	private boolean userHasMobilePhone() {
		return !TextUtils.isEmpty(task.getProvider().getPhoneNumbers().getMobile());
	}

	private boolean userHasMainPhone() {
		return !TextUtils.isEmpty(task.getProvider().getPhoneNumbers().getMain());
	}

	private boolean canMakeCall() {
		// Gates every path that reads the provider's phone numbers.
		return task.getProvider() != null && task.getProvider().getPhoneNumbers() != null;
	}

	@Override
	public void onBackPressed() {
		setupActionBar();
		super.onBackPressed();
	}

	private boolean isDisplayingMap() {
		// Finds the map only while its tag is registered with the fragment manager.
		return getSupportFragmentManager().findFragmentByTag(MAP_TAG) != null;
	}


}
