/*
 * Shows one task's progress as three stacked sections (start, done, pay) inside a vertical pager,
 * and lets the seeker cancel the job or hold the pay button to release payment. The TaskItem
 * arrives through the fragment arguments built by newInstance and createArgs, and onCreate hands
 * it to the presenter and registers this screen as the presenter's view. The presenter then drives
 * the screen through callbacks: onTaskDataChanged redraws the sections from the task status, and
 * onTaskStatusChanged scrolls the pager to the matching section. A pay hold is counted down in
 * onNextTick and ends in presenter.onPayJob, while onResume and onPause are forwarded to the
 * presenter.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.ui.presentation.notification.JobProgressNotification;
import com.calverex.app.ui.views.PressToConfirmCircleButtonView;
import com.calverex.app.ui.views.job.JobProgressProgressionLayout;
import com.calverex.app.ui.views.scroll.VerticalPager;
import com.calverex.app.utils.BundleBuilder;
import com.calverex.app.utils.QLog;
import com.calverex.app.utils.StringFormattingSupport;
import com.calverex.app.utils.ViewSupport;
import com.calverex.app.viewmodel.mapper.JobETAMapper;
import com.helpshift.Helpshift;

import javax.inject.Inject;

public class JobProgressFragment extends BaseFragment implements View.OnClickListener, PressToConfirmCircleButtonView.ButtonPressListener, JobProgressScreen {
    private static final String EXTRA_TASK_ITEM = "extra_task_item";
	/**
	 * Value the pay countdown starts from. From 3 the ticks show 3, 2, 1 and then 0, so payment is
	 * sent on the fourth onNextTick after the hold begins.
	 */
	private static final int START_PAYMENT_COUNTDOWN = 3;

    @InjectView(R.id.frag_job_progress_scroll_view)
	VerticalPager mViewPager;

    @InjectView(R.id.frag_job_progress_start_layout)
	JobProgressProgressionLayout mStartLayout;
	@InjectView(R.id.frag_job_progress_start_button)
	View mStartButton;
	@InjectView(R.id.frag_jop_progress_start_text)
	TextView mStartText;

	@InjectView(R.id.frag_job_progress_done_layout)
	JobProgressProgressionLayout mDoneLayout;
	@InjectView(R.id.frag_job_progress_done_button)
	View mDoneButton;
	@InjectView(R.id.frag_jop_progress_done_text)
	TextView mDoneText;
	@InjectView(R.id.frag_job_progress_done_progress)
	ProgressBar mDoneProgress;

	@InjectView(R.id.frag_job_progress_pay_layout)
	JobProgressProgressionLayout mPayLayout;
	@InjectView(R.id.frag_job_progress_pay_button)
	PressToConfirmCircleButtonView mPayButton;
	@InjectView(R.id.frag_jop_progress_pay_text)
	TextView mPayText;
	@InjectView(R.id.frag_jop_progress_pay_text_countdown)
	TextView mPayTextCountdown;

	@InjectView(R.id.frag_job_progress_cancel_link)
	View mCancelButton;
	
	@InjectView(R.id.frag_job_progress_seeker_sentence)
	TextView mSeekerSentence;

	@Inject
	public JobProgressPresenter presenter;

	/**
	 * Ticks remaining in the current pay hold; onStartTouching sets it and onNextTick counts it
	 * down to zero.
	 */
	private int mPayCountDown;
    /**
     * Task currently shown; every display helper reads dates, prices and the provider from it, and
     * onTaskDataChanged replaces it.
     */
    private TaskItem taskItem;
	/**
	 * Stays null until showReviewDialog runs; it is kept so onStop can dismiss the dialog.
	 */
	private TaskReviewDialog reviewDialog;

    public static final JobProgressFragment newInstance(TaskItem taskItem) {
		JobProgressFragment f = new JobProgressFragment();
		f.setArguments(createArgs(taskItem));
		return f;
	}

    /**
     * Stores the task as a Serializable under EXTRA_TASK_ITEM; onCreate reads it back under the
     * same key.
     */
    public static final Bundle createArgs(TaskItem taskItem) {
		return new BundleBuilder()
			.addSerializable(EXTRA_TASK_ITEM, taskItem)
			.build();
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.event_screen_job_status);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

        // Arguments must have been set through newInstance or createArgs; with none,
        // getArguments() returns null and this line throws NullPointerException.
        taskItem = (TaskItem) getArguments().getSerializable(EXTRA_TASK_ITEM);
		// presenter is used here already, so it must be injected before onCreate runs.
		presenter.setTask(this.taskItem);
		presenter.setView(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_jobs_progress, container, false);
		// Fills every @InjectView field from the inflated layout; initLayout in onViewCreated
		// depends on these fields being set.
		ButterKnife.inject(this, view);

		return view;
	}

    @Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initLayout();

        // Waits until the pager has been laid out, so the section tops that scrollToState reads
        // are real positions when presenter.onPagerViewLoaded fires. The listener removes itself
        // on the first layout pass, so the presenter is notified only once. Calling a dead
        // ViewTreeObserver throws IllegalStateException, hence both isAlive checks.
        if(mViewPager.getViewTreeObserver().isAlive()) {
            mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mViewPager.getViewTreeObserver().isAlive()) {
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    presenter.onPagerViewLoaded();
                }
            });
        }
	}

	private void initLayout() {
		mStartButton.setOnClickListener(this);
		mDoneButton.setOnClickListener(this);

		// The pay button gets the click listener and also the press listener; the hold countdown
		// comes through setListener. onClick only acts on the cancel and review ids, so taps on
		// the start, done and pay buttons reach the default branch.
		mPayButton.setOnClickListener(this);
		mPayButton.setListener(this);
		mCancelButton.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected;
        // Only the help item is handled here; every other item is passed to the superclass, whose
        // result is returned.
        if (item.getItemId() == R.id.job_progress_help) {
			helpShiftOpenHelp();
			itemSelected = true;
		} else {
			itemSelected = super.onOptionsItemSelected(item);
		}
        return itemSelected;
	}

	private void helpShiftOpenHelp() {
        // FAQs open only once a task is loaded.
        if (taskItem != null) {
			Helpshift.showFAQs(getActivity());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.refactor_job_progress, menu);
	}

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

	@Override
	public void onStop() {
		super.onStop();
		if(reviewDialog != null) {
			reviewDialog.dismiss();
		}
	}

	/**
	 * Sets the title in upper case; the seeker sentence is shown separately by
	 * updateSeekerSentence.
	 */
	private void updateScreenTitle(String title, String sentence) {
		setTitle(title.toUpperCase());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_job_progress_cancel_link:
			onClickCancelJob();
			break;
		case R.id.frag_job_progress_review_button:
			onClickReviewButton();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickCancelJob() {
		// Shows a list of cancel reasons. Tapping one passes its position in
		// job_progress_cancel_dialog_options to presenter.onCancelJob, and the negative button
		// just closes the dialog. The click event is sent as soon as the dialog is shown, whatever
		// the user then picks.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.job_cancel_dialog_title)
			.setItems(R.array.job_progress_cancel_dialog_options, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int index) {
					presenter.onCancelJob(index);
				}
			})
			.setNegativeButton(R.string.job_cancel_dialog_button_dont_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		builder.create().show();
		tracker.setElement("cancel")
			.setAction(getString(R.string.event_action_click))
			.send();
	}

	@Override
	public void displayCancelConfirmationDialog(String cancelMessage) {
		// A null or empty cancel message falls back to the footer string.
		String message = TextUtils.isEmpty(cancelMessage) ? getString(R.string.job_cancel_dialog_message_footer) : cancelMessage;
		// The positive button calls presenter.cancelJob and shows a toast; the negative button
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.job_cancel_dialog_title)
				.setMessage(message)
				.setPositiveButton(R.string.job_cancel_dialog_button_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						presenter.cancelJob();
						Toast.makeText(getActivity(), "Cancelling job", Toast.LENGTH_LONG).show();
					}
				})
				.setNegativeButton(R.string.job_cancel_dialog_button_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
		builder.create().show();
	}

	@Override
	public void displayPaymentError(String details) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.error_unknown)
				.setMessage(details)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
		builder.create().show();
	}

    /**
     * disableAll runs first, so each state starts with the start, done and pay buttons disabled
     * and enables only what it needs; for example, COMPLETED re-enables the pay button. Texts,
     * colours and visibilities set by earlier states are not reset. Statuses not listed here, such
     * as PRE_ESCROW, leave everything disabled.
     */
    protected final void updateUIByTaskState(TaskItem.STATUS status) {
        disableAll();

        QLog.d("Update ui by statE: " + status);
        // Unlike scrollToState, a null status is not checked here, and switching on a null enum
        // throws NullPointerException.
        switch (status) {
            case OPEN:
                this.displayWaitingText();
                break;

            case ESCROW:
            case CONFIRMED:
            case EN_ROUTE:
                this.displayReleaseText();
                this.displayArrivingEtaText();
                this.displayCancelButton();
                break;

            case IN_PROGRESS:
                this.displayStartedText();
                this.displayDoneProgress();
                this.displayReleaseText();
                this.hideCancelButton();
                break;

            case COMPLETED:
                this.displayStartedText();
                this.hideDoneProgress();
                this.displayDoneText();
                this.setDoneLayoutRed();
                this.enablePayButton();
                this.displayReleaseText();
                this.hideCancelButton();
                break;

            case PAID:
                this.displayStartedText();
                this.hideDoneProgress();
                this.displayDoneText();
                this.setDoneLayoutRed();
                this.setPaidButtonRed();
                this.displayPaidText();
                this.hideCancelButton();
                break;

			case REVIEWED:
				this.displayStartedText();
				this.hideDoneProgress();
				this.displayDoneText();
				this.setDoneLayoutRed();
				this.setPaidButtonRed();
				this.displayPaidText();
				this.setReviewButtonRed();
				this.hideCancelButton();
				break;

            // For these statuses nothing on screen is updated; control passes to
            // presenter.onJobDeleted.
            case DELETED:
            case BANNED:
            case EXPIRED:
                presenter.onJobDeleted();
                break;
            default:
                break;
        }
    }

	private void hideCancelButton() {
		ViewSupport.gone(mCancelButton);
	}

	private void displayCancelButton() {
		ViewSupport.visi(mCancelButton);
	}

	private void displayStartedText() {
        // The started timestamp is formatted with FORMAT_SHOW_TIME, so only the time of day is
        // shown.
        String started = DateUtils.formatDateTime(getActivity(), taskItem.getStarted(), DateUtils.FORMAT_SHOW_TIME);
		mStartLayout.setBackgroundColor(getResources().getColor(R.color.calverex_red));
		mStartText.setText(getString(R.string.jobs_status_started, started));
	}

	private void displayArrivingEtaText() {
        // In the escrow to en-route states, this replaces the start text with the ETA produced by
        // JobETAMapper.
        mStartText.setText(JobETAMapper.mapFull(getActivity(), taskItem.getTaskETA()));
	}

	private void displayWaitingText() {
		mStartText.setText(getString(R.string.jobs_status_waiting_start));
	}

	private void setDoneLayoutRed() {
		mDoneLayout.setBackgroundColor(getResources().getColor(R.color.calverex_red));
	}

	private void displayDoneText() {
		mDoneText.setVisibility(View.VISIBLE);
        String doneTime = DateUtils.formatDateTime(getActivity(), taskItem.getCompleted(), DateUtils.FORMAT_SHOW_TIME);
		mDoneText.setText(getString(R.string.jobs_status_done, doneTime));
	}

	private void hideDoneProgress() {
		mDoneProgress.setVisibility(View.GONE);
	}

	private void displayDoneProgress() {
		mDoneProgress.setVisibility(View.VISIBLE);
		mDoneProgress.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.calverex_red), PorterDuff.Mode.SRC_ATOP);
	}

	private void displayReleaseText() {
		ViewSupport.visi(mPayText);
		ViewSupport.invis(mPayTextCountdown);
        // A paid price of exactly 0 fills the release format with the provider's first name; any
        // other value fills it with the formatted price.
        if(taskItem.getPaidPrice() == 0f) {
			mPayText.setText(getString(R.string.jobs_status_seek_pay_release_format, taskItem.getProvider().getFirstName()));
		} else {
            mPayText.setText(getString(R.string.jobs_status_seek_pay_release_format, StringFormattingSupport.getFormattedPrice(taskItem.getPaidPrice())));
		}
	}

	/**
	 * Runs through runOnUiThread so the pay-hold callbacks can call it from any thread. It needs
	 * getActivity() to be non-null, meaning the fragment is attached.
	 */
	private void displayReleasingText(final int countdown) {
        getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                ViewSupport.invis(mPayText);
                ViewSupport.visi(mPayTextCountdown);
                mPayTextCountdown.setText(getString(R.string.jobs_status_seek_pay_releasing_format, countdown));
			}
		});
	}

	/**
	 * Called when the countdown reaches zero; the text switches to the released wording with the
	 * provider's name, in green.
	 */
	private void displayReleasedText() {
        getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                ViewSupport.visi(mPayText);
                ViewSupport.invis(mPayTextCountdown);
                mPayText.setText(getString(R.string.jobs_status_seek_pay_released_format, taskItem.getProvider().getFirstName()));
                mPayText.setTextColor(getResources().getColor(R.color.calverex_green));
			}
		});
	}

	private void displayPaidText() {
		ViewSupport.visi(mPayText);
		ViewSupport.invis(mPayTextCountdown);
        mPayText.setText(getString(R.string.jobs_status_seek_pay_paid_format, StringFormattingSupport.getFormattedPrice(this.taskItem.getPaidPrice())));
		mPayText.setTextColor(getResources().getColor(R.color.calverex_dark_grey));
	}
	
	private void setPaidButtonRed() {
		mPayLayout.setBackgroundColor(getResources().getColor(R.color.calverex_red));
	}

	/**
	 * Only the COMPLETED state calls this, so that is the only state in which a pay hold can
	 * start.
	 */
	private void enablePayButton() {
		ViewSupport.ena(mPayButton);
		mPayText.setTextColor(getResources().getColor(R.color.calverex_green));
	}

	private void setReviewButtonRed() {
		mPayLayout.setBackgroundColor(getResources().getColor(R.color.calverex_red));
	}

	private void onClickReviewButton() {
		analyst.forScreen(getString(R.string.event_screen_job_status))
			.setElement("review")
			.setAction(getString(R.string.event_action_click))
			.send();
	}
	
	/**
	 * Maps the status to the top of the section it belongs to: start for PRE_ESCROW to EN_ROUTE,
	 * done for IN_PROGRESS, and pay for COMPLETED and PAID. A null status or any other status
	 * leaves the scroll where it is. PAID also clears the progress notifications.
	 */
	protected final void scrollToState(TaskItem.STATUS status) {
        QLog.d("Scroll to state: " + status);

        if (status != null) {
            switch (status) {
                case PRE_ESCROW:
                case ESCROW:
                case CONFIRMED:
                case EN_ROUTE:
                    smoothScrollTo(mStartLayout.getTop());
                    break;

                case IN_PROGRESS:
                    smoothScrollTo(mDoneLayout.getTop());
                    break;

                case COMPLETED:
                    smoothScrollTo(mPayLayout.getTop());
                    break;

                case PAID:
                    smoothScrollTo(mPayLayout.getTop());
                    dismissNotifications();
                    break;

                default:
                    break;
            }
        }
	}

    /**
     * Does nothing when the pager field is not bound.
     */
    protected final void smoothScrollTo(int y) {
        if(mViewPager != null) {
            mViewPager.smoothScrollTo(0, y);
        }
    }
	
	protected final void disableAll() {
        ViewSupport.dis(mStartButton, mDoneButton, mPayButton);
	}

	/**
	 * Clears the pressed state before disabling, so the pay button does not stay drawn as pressed
	 * after payment.
	 */
	private void disablePayButton() {
        getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPayButton.setPressed(false);
				mPayText.setTextColor(getResources().getColor(R.color.calverex_dark_grey));
                ViewSupport.dis(mPayButton);
			}
		});
	}

	@Override
	public void onStartTouching() {
		// Each new hold restarts from START_PAYMENT_COUNTDOWN, so letting go and pressing again
		// begins a fresh countdown.
		mPayCountDown = START_PAYMENT_COUNTDOWN;
		displayReleasingText(mPayCountDown);

		tracker.setElement("pay")
        .setAction(getString(R.string.event_action_click))
        .send();
	}

	@Override
	public void onNextTick() {
		// The current count is shown before it is checked, so 0 is displayed briefly before the
		// released text replaces it. At zero, the button is disabled, told the action is complete,
		// and presenter.onPayJob is called; otherwise the count goes down by one.
		displayReleasingText(mPayCountDown);
		if(mPayCountDown == 0) {
			displayReleasedText();
			disablePayButton();
			mPayButton.onActionComplete();

			presenter.onPayJob();
		} else {
			mPayCountDown--;
		}
	}

	@Override
	public void onStopTouching() {
		// Restores the release text when the hold ends. mPayCountDown is left as it is, because
		// the next onStartTouching resets it.
		displayReleaseText();
	}

	@Override
	public void onTaskDataChanged(TaskItem taskItem) {
		QLog.d("Task data changed. Task ETA: " + taskItem.getVerbalEta());
        // The task is stored before the UI update because the display helpers read it, not the
        // argument.
        this.taskItem = taskItem;
        updateUIByTaskState(taskItem.getStatus());
		updateScreenTitle(taskItem.getTitle(), taskItem.getSentenceForSeeker());
		updateSeekerSentence(taskItem.getSentenceForSeeker());
	}
	
	/**
	 * Compares the new sentence with the text shown now and does nothing when they match.
	 * Otherwise it shifts the view 160 px up and animates it back to 0 after a 500 ms delay. A
	 * null sentence never equals the shown text, so it animates on every call.
	 */
	private void updateSeekerSentence(String sentenceForSeeker) {
		// Skip if no changes
		if(!mSeekerSentence.getText().toString().equals(sentenceForSeeker)) {
			mSeekerSentence.setTranslationY(-160);
			mSeekerSentence.animate().translationY(0).setStartDelay(500).setInterpolator(new FastOutSlowInInterpolator());
			mSeekerSentence.setText(sentenceForSeeker);
		}
	}

	@Override
	public void onTaskStatusChanged(TaskItem taskItem) {
		scrollToState(taskItem.getStatus());
	}

	@Override
	public void finishWithError() {
		Toast.makeText(getActivity(), getActivity().getString(R.string.error_unknown), Toast.LENGTH_SHORT).show();
		getActivity().finish();
	}

	@Override
	public void finishWithReview() {
		Toast.makeText(getActivity(), "Thanks for your feedback!", Toast.LENGTH_SHORT).show();
		getActivity().finish();
	}

    @Override
	public void showReviewDialog(TaskItem task, TaskRepository taskRepository, UserRepository userRepository, ReviewStorage reviewStorage) {
		// The dialog is kept in reviewDialog so onStop can dismiss it; a later call replaces the
		// stored reference.
		this.reviewDialog = new TaskReviewDialog(getActivity(), task, taskRepository, userRepository, reviewStorage, this.busProvider);
        this.reviewDialog.show();
    }

	@Override
	public void dismissNotifications() {
		// The helper is built now, while getActivity() is available, and the runnable uses that
		// captured instance.
		final JobProgressNotification progressNotificationsHelper = new JobProgressNotification(getActivity());

		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one; notifications are cleared 250 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressNotificationsHelper.dismissAll();
			}
		}, 250);

	}

    @Override
    public void dispose() {
        // Ends the host activity, not just this fragment.
        getActivity().finish();
    }

	@Override
	protected void injectThis() {
		((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
	}
}
