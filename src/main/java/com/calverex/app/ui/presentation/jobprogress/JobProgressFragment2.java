/*
 * Hosts a vertical pager for a job's progress and links it to a JobProgressPresenter taken from
 * the application component. The task arrives serialized in the fragment arguments and is read in
 * onCreate. There it is handed to the presenter, after the presenter has received this fragment as
 * its JobProgressScreen. When the pager finishes its first global layout, the presenter is told
 * through onPagerViewLoaded. It then either posts a request for the map screen or calls back into
 * this fragment with the task's status and data.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.ui.views.scroll.VerticalPagerAdapter;
import com.calverex.app.ui.views.scroll.VerticalViewPager;
import com.calverex.app.utils.BundleBuilder;

import javax.inject.Inject;

public class JobProgressFragment2 extends BaseFragment implements JobProgressScreen {

  private static final int START_PAYMENT_COUNTDOWN = 3;
  /**
   * JobProgressMapFragment uses the same key string, so a Bundle built by either createArgs would
   * be readable by the other fragment.
   */
  private static final String EXTRA_TASK_ITEM = "extra_task_item";
  TextView mSeekerSentence;
  VerticalViewPager mViewPager;
  View mCancelButton;
  private TaskItem mTaskItem;
  private TaskReviewDialog reviewDialog;
  private int mPayCountDown;
  @Inject JobProgressPresenter presenter;

  /**
   * Stores the task under EXTRA_TASK_ITEM, which is the key onCreate reads it back from.
   */
  public static final JobProgressFragment2 newInstance(TaskItem task) {
    JobProgressFragment2 fragment = new JobProgressFragment2();
    Bundle args = createArgs(task);
    fragment.setArguments(args);
    return fragment;
  }

  public static final Bundle createArgs(TaskItem task) {
    return new BundleBuilder().addSerializable(EXTRA_TASK_ITEM, task).build();
  }

  @Override protected String getScreenName() {
    return getString(R.string.event_screen_job_status);
  }

  /**
   * The presenter field is filled here, and onCreate calls it directly, so this injection has to
   * have run before onCreate.
   */
  @Override protected void injectThis() {
    ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
  }

  /**
   * The presenter gets its view before the task. The task comes from the arguments and must be
   * non-null because setTask reads its id and subcategory.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    mTaskItem = (TaskItem) getArguments().getSerializable(EXTRA_TASK_ITEM);
    presenter.setView(this);
    presenter.setTask(mTaskItem);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_jobs_progress2, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mViewPager = (VerticalViewPager) view.findViewById(R.id.frag_job_progress_scroll_view);
    // ViewTreeObserver methods throw once the observer is no longer alive, so both adding and
    // removing the listener are guarded.
    if (mViewPager.getViewTreeObserver().isAlive()) {
      mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
          if (mViewPager.getViewTreeObserver().isAlive()) {
            // The listener removes itself on the first layout pass so that onPagerViewLoaded
            // reaches the presenter once, not on every later relayout.
            mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
          presenter.onPagerViewLoaded();
        }
      });
    }

    // The adapter is set after the listener is added, but the listener only fires on a layout
    // pass, which comes after this method returns.
    VerticalPagerAdapter verticalPagerAdapter = new VerticalPagerAdapter(getActivity());
    mViewPager.setAdapter(verticalPagerAdapter);
  }

  @Override public void displayCancelConfirmationDialog(String cancelMessage) {

  }

  @Override public void onTaskDataChanged(TaskItem task) {

  }

  @Override public void onTaskStatusChanged(TaskItem task) {

  }

  @Override public void finishWithError() {

  }

  @Override public void displayPaymentError(String errorMessage) {

  }

  @Override public void finishWithReview() {

  }

  @Override public void showReviewDialog(TaskItem task, TaskRepository taskRepository,
      UserRepository userRepository, ReviewStorage reviewStorage) {

  }

  @Override public void dismissNotifications() {

  }

  @Override public void dispose() {

  }

  @Override public void onClickCancelJob() {

  }
}
