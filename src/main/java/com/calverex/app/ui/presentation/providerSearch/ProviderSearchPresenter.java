/*
 * Drives the provider search screen. After a task is created, it polls that task and animates a
 * progress bar. If no provider appears within the search duration, the view switches to a
 * not-found state. When a polled update first shows a provider, the presenter waits ten seconds
 * and then runs a ten-step countdown that deletes the task unless the user books it first. Bus
 * events deliver task, location, token and error updates between onResume and onPause.
 * createTimers (through the view constructor or setSearchDuration) and setView must run before
 * init, because init uses the handler, the duration and the view.
 */
package com.calverex.app.ui.presentation.providerSearch;

import android.os.Handler;
import android.text.TextUtils;

import com.calverex.app.R;
import com.calverex.app.TaskDetailsPoll;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.entities.places.Geometry;
import com.calverex.app.domain.events.BTClientTokenReadyEvent;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.TaskBookedEvent;
import com.calverex.app.domain.events.TaskCreatedEvent;
import com.calverex.app.domain.events.TaskLocationChangedEvent;
import com.calverex.app.domain.events.TaskUpdatedEvent;
import com.calverex.app.utils.QLog;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.squareup.otto.Subscribe;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class ProviderSearchPresenter {

    private static final int TIME_AUTOCANCEL_DELAY = 1000;
    /**
     * Milliseconds between a provider being found and the countdown starting. The countdown's
     * first tick comes one second later and it ticks every second after that, so the task is
     * cancelled about 20 seconds after the provider is found.
     */
    private static final int TIME_UNTIL_AUTOCANCEL_COUNTDOWN = 10000;
    private static final int TIME_AUTOCANCEL_REPETITION_PERIOD = 1000;
    private static final int SECONDS_COUNTDOWN_FROM = 10;

    TaskRepository taskRepository;
    BusProvider busProvider;
    UserRepository userRepository;
    private PaymentRepository paymentRepository;
    ProviderSearchFragment view;
    final TaskDetailsPoll taskPoll;

    private TaskItem task;
    /**
     * Device data passed to the booking call; null when Braintree rejects the client token.
     */
    private String collectedData;
    /**
     * Search duration in milliseconds, set by createTimers from a value in seconds.
     */
    private int searchDuration;

    private int countdownCounter;
    /**
     * Progress ticks so far; this class only increments it and never resets it.
     */
    private int countProgressBar;
    /**
     * Random progress-bar maximum chosen in setupProgressBar; calculateBarUpdateRate also divides
     * by it.
     */
    private int progressMax;

    /**
     * Set once a provider is seen, so later updates do not repeat onProviderFound and onResume
     * does not restart polling.
     */
    private boolean providerFound;
    private Timer countdownAutoCancel;
    private TimerTask progressBarUpdateTask;
    private Timer progressBarUpdateTimer;
    private Runnable triggerAutoCancelUI;
    private Runnable triggerProviderNotFoundUI;
    /**
     * Created in createTimers, so its posted runnables run on the looper of the thread that called
     * it.
     */
    private Handler handler;
    private Random rnd = new Random();

    /**
     * Leaves view, search duration, handler and timers unset, so setView and setSearchDuration
     * must be called before init.
     */
    @Inject
    public ProviderSearchPresenter(TaskRepository taskRepository, BusProvider busProvider, UserRepository userRepository, PaymentRepository paymentRepository, TaskDetailsPoll taskPoll) {
        this.taskRepository = taskRepository;
        this.busProvider = busProvider;
        this.userRepository = userRepository;
        this.paymentRepository = paymentRepository;
        this.taskPoll = taskPoll;
    }

    /**
     * Sets the view and creates the timers at once, so only init remains before the search starts.
     */
    public ProviderSearchPresenter(
            ProviderSearchFragment view,
            TaskRepository taskRepository,
            UserRepository userRepository,
            BusProvider busProvider,
            int searchDurationInSeconds,
            final TaskDetailsPoll taskPoll) {
        this.view = view;
        this.taskRepository = taskRepository;
        this.userRepository = userRepository;
        this.busProvider = busProvider;
        this.taskPoll = taskPoll;
        this.collectedData = "collected_data";
        createTimers(searchDurationInSeconds);
    }

    public void setView(ProviderSearchFragment view) {
        this.view = view;
        // Requests a fresh client token; when it arrives as BTClientTokenReadyEvent, collectData
        // runs again, while the next line collects at once with the token the current user already
        // holds.
        paymentRepository.getToken();
        collectData(view, userRepository.getCurrentUser().getPaymentClientToken());
    }

    /**
     * Collects device data through a Braintree fragment for the view's activity under the merchant
     * id string resource; the latest call overwrites earlier results.
     */
    private void collectData(ProviderSearchFragment view, String paymentClientToken) {
        try {
            BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(view.getActivity(), paymentClientToken);
            collectedData = DataCollector.collectDeviceData(braintreeFragment, view.getString(R.string.kount_merchant_id));
        } catch (InvalidArgumentException e) {
            collectedData = null;
        }
    }

    public void setSearchDuration(int duration) {
        createTimers(duration);
    }

    private void createTimers(int duration) {
        // Converts seconds to milliseconds, so 60 gives 60000.
        searchDuration = duration * 1000;
        countdownCounter = SECONDS_COUNTDOWN_FROM;
        // Fresh Timer objects, since a cancelled Timer cannot schedule tasks again.
        countdownAutoCancel = new Timer();
        progressBarUpdateTimer = new Timer();
        handler = new Handler();
    }

    public void init() {

        // Runs on the countdown Timer's background thread once a second. It shows 10, 9, down to
        // 1, and on the tick that takes the counter to zero it stops its timer and cancels the
        // job.
        TimerTask countdownUpdateTask = new TimerTask() {
            @Override
            public void run() {
                view.updateCountdownView(countdownCounter);
                countdownCounter--;

                if (countdownCounter == 0) {
                    countdownAutoCancel.cancel();
                    onCancelJob();
                }
            }
        };

        // Each tick passes the current count to the view and then increments it; it also runs on a
        // Timer background thread, not the handler's looper.
        progressBarUpdateTask = new TimerTask() {
            @Override
            public void run() {
                view.updateProgressBar(countProgressBar);
                countProgressBar++;
            }
        };

        // Posted on the handler ten seconds after a provider is found; starts the one-second
        // countdown and switches the view to its countdown state.
        triggerAutoCancelUI = new Runnable() {
            @Override
            public void run() {
                startCountDownTask(countdownUpdateTask);
                view.setUICountdown();
            }
        };

        // Posted searchDuration ms after init and removed once a provider is found or the timers
        // are cancelled, so it fires only when the search times out.
        triggerProviderNotFoundUI = new Runnable() {
            @Override
            public void run() {
                view.setUIProviderNotFound();
            }
        };

        // setupProgressBar must come first because it sets progressMax, which
        // startProgressBarUpdate divides by.
        setupProgressBar();
        startProviderNotFound();
        startProgressBarUpdate();

        view.setUISearching();
    }

    private void setupProgressBar() {
        progressMax = rnd.nextInt(100) + 900; //range of [900..999]
        // Integer division: with searchDuration 60000 and progressMax 950, 60000 / 950 = 63, so
        // the view gets 63000.
        int animationDuration = (searchDuration / progressMax) * 1000;
        view.setupProgressBar(progressMax, animationDuration);
    }

    /**
     * Stops the not-found timeout and the progress ticks, then arms the auto-cancel and shows the
     * provider.
     */
    public void onProviderFound(TaskItem task) {
        QLog.w("on provider found");
        providerFound = true;
        this.task = task;
        stopProviderNotFound();
        stopProgressBarUpdateTask();
        startAutoCancel();
        view.setUIProviderFound(task);
    }

    public void onResume() {
        QLog.w("Resume: register in bus");
        busProvider.register(this);
        // Resumes the poll stopped in onPause while no provider has been found yet.
        if (task != null && !providerFound) {
            initPolling();
        }
        // A task that already has a provider shows the countdown view again; the countdown timer
        // itself is not restarted here.
        if (task != null && jobHasProvider()) {
            view.setUICountdown();
        }
    }

    private boolean jobHasProvider() {
        return task.getProvider() != null;
    }

    /**
     * Unregistering and stopping the poll means no bus events or poll updates reach the presenter
     * while paused.
     */
    public void onPause() {
        busProvider.unregister(this);
        stopPolling();

    }


    @Subscribe
    public void onTaskCreated(TaskCreatedEvent event) {
        if (event != null && event.getTask() != null) {
            task = event.getTask();
            view.setUITaskCreated(task);
            view.uploadPhotos(task);
            initPolling();
            // Any status other than OPEN means the task was already booked, so the timers are
            // dropped and the screen moves straight to job progress.
            if (isTaskAlreadyBooked()) {
                QLog.d("Task already booked");
                cancelTimers();
                onTaskBooked();
            }
        }
    }

    private void initPolling() {
        taskPoll.setTaskId(task.getIdString());
        taskPoll.resumePolling();
    }

    void stopPolling() {
        if (taskPoll != null) {
            taskPoll.stopPoll();
        }
    }

    @Subscribe
    public void onTaskUpdated(TaskUpdatedEvent event) {
        if (event != null && event.getTask() != null) {
            // The task is stored before the check so jobHasProvider reads the updated task;
            // polling stops only when a provider first appears.
            this.task = event.getTask();
            if (isProviderNewlyFound()) {
                onProviderFound(event.getTask());
                stopPolling();
            }
        }
    }

    private boolean isTaskAlreadyBooked() {
        TaskItem.STATUS status = task.getStatus();
        return status != TaskItem.STATUS.OPEN;
    }

    private boolean isProviderNewlyFound() {
        return !providerFound && jobHasProvider();
    }

    @Subscribe
    public void onTaskBooked(TaskBookedEvent event) {
        onTaskBooked();
    }

    @Subscribe
    public void onNetworkError(final NetworkErrorEvent errorEvent) {
        // Timers are cancelled first so no timeout or auto-cancel fires over the error.
        cancelTimers();
        view.displayError(errorEvent.getErrorMessage());
    }

    @Subscribe
    public final void onGeolocationReady(TaskLocationChangedEvent event) {
        if (event != null && event.getResult() != null) {
            Geometry.GeoLocation location = event.getResult().getGeometry().getLocation();
            view.updateMapView(location);
        }
    }


    @Subscribe
    public void onClientTokenReceived(BTClientTokenReadyEvent event) {
        collectData(view, event.clientToken);
    }

    /**
     * Needs task to be set: finishes the screen with an OK result and opens job progress for that
     * task.
     */
    public void onTaskBooked() {
        view.finishWithOk();
        view.navigateToJobProgress(task);
    }

    protected void startAutoCancel() {
        QLog.w("Start auto cancel");
        handler.postDelayed(triggerAutoCancelUI, TIME_UNTIL_AUTOCANCEL_COUNTDOWN);
    }

    private void stopAutoCancel() {
        if (handler != null) {
            handler.removeCallbacks(triggerAutoCancelUI);
        }
    }

    private void startProviderNotFound() {
        QLog.w("start provider not found countdown");
        handler.postDelayed(triggerProviderNotFoundUI, searchDuration);
    }

    private void stopProviderNotFound() {
        if (handler != null) {
            handler.removeCallbacks(triggerProviderNotFoundUI);
        }
    }

    private void startCountDownTask(TimerTask countdownAutoTask) {
        stopCountDownTask();
        // Cancels and replaces any earlier countdown timer, because a cancelled Timer accepts no
        // new tasks; the first tick comes after one second, then every second.
        countdownAutoCancel = new Timer();
        countdownAutoCancel.scheduleAtFixedRate(countdownAutoTask, TIME_AUTOCANCEL_DELAY, TIME_AUTOCANCEL_REPETITION_PERIOD);
    }

    private void stopCountDownTask() {
        if (countdownAutoCancel != null) {
            countdownAutoCancel.cancel();
            countdownAutoCancel.purge();
        }
    }

    private void startProgressBarUpdate() {
        stopProgressBarUpdateTask();
        progressBarUpdateTimer = new Timer();
        // Ticks start immediately and repeat every calculateBarUpdateRate milliseconds.
        progressBarUpdateTimer.scheduleAtFixedRate(progressBarUpdateTask, 0, calculateBarUpdateRate());
    }

    private long calculateBarUpdateRate() {
        // With searchDuration 60000 and progressMax 950 this gives 63 * 10 = 630 ms. A search
        // duration under progressMax milliseconds gives 0, which scheduleAtFixedRate rejects with
        // IllegalArgumentException.
        return (searchDuration / progressMax) * 10;
    }

    private void stopProgressBarUpdateTask() {
        if (progressBarUpdateTimer != null) {
            progressBarUpdateTimer.cancel();
            progressBarUpdateTimer.purge();
        }
    }

    /**
     * Stops every timed action: the countdown, the progress ticks and both pending handler
     * runnables.
     */
    public void cancelTimers() {
        stopCountDownTask();
        stopProgressBarUpdateTask();
        stopAutoCancel();
        stopProviderNotFound();
    }

    /**
     * Also called from the countdown's Timer thread when it reaches zero. It deletes the task on
     * the server only if one was created, then closes the screen as cancelled.
     */
    public void onCancelJob() {

        cancelTimers();

        if (task != null) {
            taskRepository.delete(task.getIdString());
        }
        view.finishWithCancel();
    }

    /**
     * Timers are cancelled first so the countdown cannot delete the task while the user adds a
     * phone number or card, or confirms. Booking needs a checked mobile number and at least one
     * card.
     */
    public void onBookTask() {
        cancelTimers();
        if (!userHasPhoneNumber()) {
            view.navigateToAddPhoneNumber();
        } else if (!userHasCard()) {
            view.navigateToAddCardScreen(task.getIdString());
        } else {
            view.setUIConfirming();
            taskRepository.book(task, collectedData);
        }
    }

    private boolean userHasPhoneNumber() {
        return userRepository.getCurrentUser().isCheckMobilePassed();
    }

    private boolean userHasCard() {
        return !userRepository.getCurrentUser().getCards().isEmpty();
    }

    public void onNotifyMe() {
        // Only a task with a non-empty id is notified and then deleted. The confirmation is shown
        // either way, and onNotifyMeConfirmed closes the screen.
        if (taskRepository != null && task != null && !TextUtils.isEmpty(task.getIdString())) {
            taskRepository.notifyTask(task.getIdString());
            taskRepository.delete(task.getIdString());
        }
        cancelTimers();
        view.displayNotifyMeConfirmation();
    }

    public void onNotifyMeConfirmed() {
        view.finishWithCancel();
    }
}
