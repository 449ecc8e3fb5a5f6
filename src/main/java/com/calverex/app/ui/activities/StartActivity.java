/*
 * Entry screen that decides where to send the user at launch: home, onboarding, or a screen named
 * by a deep link in the launching Intent's data Uri. onCreate injects dependencies and posts
 * onAppIsReadyToStart to the main thread. That method logs the open to analytics, then either
 * branches on login state or parses the link by host and path segments. Links that need data (job,
 * category, subcategory, one-time login) register on the event bus, start a repository request and
 * finish in an @Subscribe handler. Jobs, account and promo links open a screen for a result and
 * come back through onActivityResult.
 */
package com.calverex.app.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.analysis.Analyst;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.Subcategory;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.events.CategoriesReadyEvent;
import com.calverex.app.domain.events.LoginDidEndEvent;
import com.calverex.app.domain.events.LoginErrorEvent;
import com.calverex.app.domain.events.SubcategoriesReadyEvent;
import com.calverex.app.domain.events.TaskUpdatedEvent;
import com.calverex.app.gcm.CalverexGCMManager;
import com.calverex.app.ui.presentation.common.ErrorDialogFragment;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.calverex.app.ui.presentation.home.HomeActivity;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity;
import com.calverex.app.ui.presentation.jobprogress.MyJobsActivity;
import com.calverex.app.ui.presentation.login.OnBoardingActivity;
import com.calverex.app.ui.presentation.userProfile.MyAccountActivity;
import com.calverex.app.ui.presentation.userProfile.PromoCodeActivity;
import com.calverex.app.utils.QLog;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

public class StartActivity extends FragmentActivity {
    /**
     * Set in onStop and read by the posted runnable. If the activity stops before the main thread
     * reaches the runnable, routing is skipped.
     */
    private volatile boolean mStopped = false;

    @Inject TaskRepository taskRepository;
    @Inject UserRepository userRepository;
    @Inject Analyst analyst;
    @Inject CalverexGCMManager gcmManager;
    @Inject BusProvider busProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);

        // Posting defers routing until after onCreate returns, so initGCM below runs first. The
        // Handler binds to the looper of the thread running onCreate, which is the main thread.
        Handler mainHandler = new Handler();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStopped) {
                    QLog.v("Starting CALVEREX! Woo!");
                    onAppIsReadyToStart();
                }
            }
        });

        gcmManager.initGCM();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;

        // Only some deep-link paths register this activity on the bus, so unregister can throw
        // when it was never registered. The empty catch keeps that from ending onStop.
        try{
            busProvider.unregister(this);
        }catch (Exception e){}

    }

    /**
     * After analytics, exactly one route is taken: the deep link, home when logged in, or
     * onboarding otherwise. The last two finish this activity at once.
     */
    protected void onAppIsReadyToStart() {
        // Analytics, do this first always!
        analyst.appOpen(getIntent().getData());
        if(intentHasDeepLink()){
            processDeepLink();
        }else{
            if (isUserLoggedIn()) {
                navigateToHomeActivity();
                finish();
            } else {
                navigateToLoginActivity();
                finish();
            }
        }
    }

    /**
     * Also identifies the current user to analytics, so every logged-in check reports the user,
     * including the one in processDeepLink.
     */
    protected boolean isUserLoggedIn() {
        boolean logged = userRepository.isUserLoggedIn();
        if (logged) {
            analyst.identify(userRepository.getCurrentUser());
        }
        return logged;
    }

    ////////////////////
    //DEEPLINKS
    ///////////////////

    private boolean intentHasDeepLink(){
        Uri deepLinkUri = getIntent().getData();
        // A non-null Uri whose string is empty counts as no deep link.
        if(deepLinkUri != null && !TextUtils.isEmpty(deepLinkUri.toString())){
            return true;
        }
        return false;
    }

    private void processDeepLink(){
        Uri deepLinkUri = getIntent().getData();
        // For example, host "job" with path /42/messages gives segments ["42", "messages"]. A Uri
        // with no host falls back to DEFAULT_HOST.
        List<String> segments = deepLinkUri.getPathSegments();
        String host = deepLinkUri.getHost();
        if(TextUtils.isEmpty(host)){
            host = DEFAULT_HOST;
        }
        boolean logged = isUserLoggedIn();
        if(logged){
            processLoggedDeepLink(host,segments);
        }else{
            processAnonymousDeepLink(host,segments);
        }
    }

    private void processAnonymousDeepLink(String host, List<String> segments){
        // Direct login needs at least two segments and takes the second as the token; path
        // /otp/abc yields "abc". The bus is registered before the request so that LoginDidEndEvent
        // or LoginErrorEvent reaches this activity.
        if(host.equalsIgnoreCase(AUTH) && segments != null && segments.size() >= 2){
            //Process direct login
            String token = segments.get(1);
            busProvider.register(this);
            userRepository.loginWithOTP(token);

        }else{
            navigateToLoginActivity();
            finish();
        }
    }

    private void processLoggedDeepLink(String host, List<String> segments){

        // Hosts are compared ignoring case and tried in this order. An unknown host, or category
        // or job with no segments, falls to processDeepLinkDefault and goes home.
        if(host.equalsIgnoreCase(CATEGORY) && segments != null && segments.size() > 0){
            processDeepLinkCategory(segments);
        }else
        if(host.equalsIgnoreCase(JOB) && segments != null && segments.size() > 0){
            processDeepLinkJob(segments);
        }else
        if(host.equalsIgnoreCase(JOBS)){
            navigateToJobsList();
        }else
        if(host.equalsIgnoreCase(ACCOUNT)){
            navigateToAccount();
        }else
        if(host.equalsIgnoreCase(PROMO)){
            processDeepLinkPromo(segments);
        }else{
            processDeepLinkDefault();
        }
    }

    private void processDeepLinkDefault(){
        navigateToHomeActivity();
        finish();
    }

    private void processDeepLinkPromo(List<String> segments){
        String promocode = null;
        // The first path segment, if there is one, is the promo code. With no segments, null is
        // passed on to PromoCodeActivity.
        if(hasPromocode(segments) && segments != null && segments.size() > 0){
           promocode = segments.get(0);
        }
        navigateToPromoActivity(promocode);
    }

    private void processDeepLinkJob(List<String> segments){
        busProvider.register(this);

        String jobId = segments.get(0);
        // Any segment equal to "messages", as in /42/messages, makes the job details open on its
        // messages. The task itself comes back as a TaskUpdatedEvent.
        jobMessage = segments.contains("messages");
        taskRepository.get(jobId);
    }

    private String categoryId;
    private String subcategoryId;
    private boolean jobMessage;
    private void processDeepLinkCategory(List<String> segments){
        busProvider.register(this);
        categoryId = segments.get(0);

        // A non-empty second segment fetches the subcategory list. For example, /7/12 calls
        // getSubcategories("7") and later matches "12". With only one segment, the category list
        // is fetched instead.
        if(hasSubcategory(segments)){
            subcategoryId = segments.get(1);
            taskRepository.getSubcategories(categoryId);
        }else{
            taskRepository.getCategories();
        }
    }

    private boolean hasPromocode(List<String> segments){
        if(segments != null && segments.size()>0 ){
            return true;
        }
        return false;
    }

    private boolean hasSubcategory(List<String> segments){
        // The caller has already checked that the list is non-null and non-empty, so only the
        // second element is examined here.
        if(segments.size()>1 && !TextUtils.isEmpty(segments.get(1))){
            return true;
        }
        return false;
    }

    @Subscribe
    public void onTaskUpdated(TaskUpdatedEvent event){
        //Navigate to the home activity and the task detail on top
        navigateToHomeActivity();
        // navigateToJobProgress also unregisters from the bus, so later task updates are not
        // handled here.
        navigateToJobProgress(event.getTask(), jobMessage);
        finish();
    }

    @Subscribe
    public void onCategoriesReady(CategoriesReadyEvent event){
        List<Category> categories = event.getCategories();
        Category myCategory = null;
        for(Category category: categories){
            // Ids are matched ignoring case. With no match, null is passed as the category extra
            // to HomeActivity.
            if(category.getIdString().equalsIgnoreCase(categoryId)){
                myCategory = category;
                break;
            }
        }

        navigateToCategory(myCategory);
        finish();
    }

    @Subscribe
    public void onSubcategoriesReady(SubcategoriesReadyEvent event){
        Subcategory[] subcategories = event.getSubcategories();
        Subcategory selectedSubcategory = null;
        for(Subcategory subcategory:subcategories){
            // This match is case-sensitive, unlike the category match. With no match, only home is
            // opened.
            if(subcategory.getIdString().equals(subcategoryId)){
                selectedSubcategory = subcategory;
                break;
            }
        }
        navigateToHomeActivity();

        if(selectedSubcategory != null){
            navigateToJobCreator(selectedSubcategory);
        }
        finish();
    }

    /**
     * The activity is finished before the next screen starts. A failed login sends the user to
     * onboarding instead of home. Unregistering is left to onStop.
     */
    @Subscribe public void onLoginDidEnd(LoginDidEndEvent event){
        finish();
        if (event.isLoginOK()) {
            analyst.identify(event.getUser());
            navigateToHomeActivity();
        } else {
            navigateToLoginActivity();
        }
    }

    @Subscribe
    public void onLoginError(LoginErrorEvent event){
        // Both dialogs are queued on the UI thread: the progress dialog is dismissed, then the
        // error message is shown. The activity stays open.
        runOnUiThread(ProgressDialogFragment.newDismissRunnable(getSupportFragmentManager()));
        runOnUiThread(ErrorDialogFragment.newInstanceRunnable(getSupportFragmentManager(), event.getErrorMessage()));
    }

    /**
     * Each helper that ends a bus-driven flow unregisters afterwards, so a second event of the
     * same kind is not acted on.
     */
    private void navigateToCategory(Category category) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("intent_extra_category", category);
        startActivity(intent);
        busProvider.unregister(this);
    }

    private void navigateToJobCreator(Subcategory subcategory){
        Intent i = new Intent(this,JobCreatorActivity.class);
        i.putExtra(JobCreatorActivity.EXTRA_SUBCATEGORY,subcategory);
        startActivity(i);
        busProvider.unregister(this);
    }

    private void navigateToJobProgress(TaskItem task, boolean jobMessage){
        Intent i = new Intent(this,JobDetailsActivity.class);
        i.putExtra(JobDetailsActivity.INTENT_EXTRA_TASK,task);
        i.putExtra(JobDetailsActivity.INTENT_EXTRA_SHOW_MESSAGES,jobMessage);
        startActivity(i);
        busProvider.unregister(this);
    }

    private void navigateToHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    private void navigateToLoginActivity() {
        Intent i = OnBoardingActivity.getIntent(this);
        startActivity(i);
    }

    /**
     * These request codes only need to be distinct and to match the cases in onActivityResult.
     */
    private static final int REQ_CODE_JOBS = 123;
    private static final int REQ_CODE_PROMO = 456;
    private static final int REQ_CODE_ACCOUNT = 789;
    private void navigateToJobsList(){
        Intent i = new Intent(this, MyJobsActivity.class);
        startActivityForResult(i,REQ_CODE_JOBS);
    }

    private void navigateToAccount(){
        Intent i = new Intent(this, MyAccountActivity.class);
        startActivityForResult(i,REQ_CODE_ACCOUNT);
    }

    private void navigateToPromoActivity(String promocode){
        Intent i = new Intent(this, PromoCodeActivity.class);
        i.putExtra("intent_extra_promo_code", promocode);
        startActivityForResult(i,REQ_CODE_PROMO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the result code, returning from jobs, account or promo goes home and finishes
        // this activity.
        switch (requestCode){
            case REQ_CODE_ACCOUNT:
            case REQ_CODE_JOBS:
            case REQ_CODE_PROMO:
                navigateToHomeActivity();
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Deep-link host names. DEFAULT_HOST matches no branch, so a hostless link sends a logged-in
     * user home.
     */
    private static final String DEFAULT_HOST = "home";
    private static final String AUTH = "auth";
    private static final String CATEGORY = "category";
    private static final String JOB = "job";
    private static final String JOBS = "jobs";
    private static final String ACCOUNT = "account";
    private static final String PROMO = "promo";
}
