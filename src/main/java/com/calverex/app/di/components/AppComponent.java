/*
 * Declares the app-wide Dagger object graph, which combines six modules. Callers that hold the
 * component can fetch shared objects such as the bus, analytics, API clients, repositories and
 * interactors directly. The inject methods fill the injected fields of activities, fragments,
 * services and receivers, which the platform creates itself. Because the component is @Singleton,
 * each @Singleton binding in its modules exists once per component instance, so objects are only
 * shared between callers that use the same component. Building it needs an ApplicationModule
 * instance that carries the context, because that module has no no-arg constructor and Dagger
 * cannot create it.
 */
package com.calverex.app.di.components;

import android.content.Context;
import android.view.LayoutInflater;

import com.calverex.app.ConnectivityReceiver;
import com.calverex.app.analysis.Analyst;
import com.calverex.app.analysis.AppsflyerAnalyzer;
import com.calverex.app.analysis.GAAnalyzer;
import com.calverex.app.analysis.MixpanelAnalyzer;
import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.data.network.CalverexApiHeadersInterceptor;
import com.calverex.app.data.network.MapsApi;
import com.calverex.app.data.storage.PrefsAux;
import com.calverex.app.di.RepositoryModule;
import com.calverex.app.di.modules.AnalystModule;
import com.calverex.app.di.modules.ApplicationModule;
import com.calverex.app.di.modules.CalverexApiModule;
import com.calverex.app.di.modules.InteractorsModule;
import com.calverex.app.di.modules.StorageModule;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.interactor.BuildTaskInteractor;
import com.calverex.app.domain.interactor.GetSelectableDatesInteractor;
import com.calverex.app.domain.interactor.InitUserInteractor;
import com.calverex.app.domain.interactor.ValidateTaskInteractor;
import com.calverex.app.domain.interactor.VoiceComposeInteractor;
import com.calverex.app.gcm.CalverexGCMManager;
import com.calverex.app.gcm.GCMIntentService;
import com.calverex.app.location.CalverexLocationManager;
import com.calverex.app.location.CalverexLocationReceiver;
import com.calverex.app.service.CloudinaryAvatarUploadService;
import com.calverex.app.service.CloudinaryUploadService;
import com.calverex.app.ui.activities.StartActivity;
import com.calverex.app.ui.presentation.categories.CategoriesListFragment;
import com.calverex.app.ui.presentation.categories.CategoriesListPresenter;
import com.calverex.app.ui.presentation.categories.SubcategoriesListFragment;
import com.calverex.app.ui.presentation.common.NoNetworkFragment;
import com.calverex.app.ui.presentation.home.HomeActivity;
import com.calverex.app.ui.presentation.home.OfflineActivity;
import com.calverex.app.ui.presentation.jobcreator.DateListFragment;
import com.calverex.app.ui.presentation.jobcreator.DatePickerActivity;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorWhatsIncludedFragment;
import com.calverex.app.ui.presentation.jobcreator.JobMapActivity;
import com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity;
import com.calverex.app.ui.presentation.jobprogress.JobProgressFragment;
import com.calverex.app.ui.presentation.jobprogress.JobProgressFragment2;
import com.calverex.app.ui.presentation.jobprogress.JobProgressMapFragment;
import com.calverex.app.ui.presentation.jobprogress.JobTaskListFragment;
import com.calverex.app.ui.presentation.jobprogress.MessagesFragment;
import com.calverex.app.ui.presentation.jobprogress.MyJobsActivity;
import com.calverex.app.ui.presentation.login.LoginEmailMobileFragment;
import com.calverex.app.ui.presentation.login.OnBoardingActivity;
import com.calverex.app.ui.presentation.login.OnBoardingLoginFragment;
import com.calverex.app.ui.presentation.login.RegisterIndividualFragment;
import com.calverex.app.ui.presentation.login.ResetPasswordEmailMobileFragment;
import com.calverex.app.ui.presentation.map.PickMyLocationMapFragment;
import com.calverex.app.ui.presentation.map.PlacesListFragment;
import com.calverex.app.ui.presentation.notification.NotificationActionsReceiver;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardAddActivity;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardsListActivity;
import com.calverex.app.ui.presentation.pickLocation.PickCityActivity;
import com.calverex.app.ui.presentation.providerSearch.ProviderSearchFragment;
import com.calverex.app.ui.presentation.userProfile.BuildInfoActivity;
import com.calverex.app.ui.presentation.userProfile.ComeToMeActivity;
import com.calverex.app.ui.presentation.userProfile.MobileCodeValidationActivity;
import com.calverex.app.ui.presentation.userProfile.MobileEditActivity;
import com.calverex.app.ui.presentation.userProfile.MyAccountActivity;
import com.calverex.app.ui.presentation.userProfile.PasswordEditActivity;
import com.calverex.app.ui.presentation.userProfile.PromoCodeActivity;
import com.calverex.app.ui.presentation.userProfile.UserProfilePublicFragment;
import com.cloudinary.Cloudinary;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.okhttp.OkHttpClient;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = {AnalystModule.class, ApplicationModule.class, CalverexApiModule.class, InteractorsModule.class, StorageModule.class, RepositoryModule.class})
public interface AppComponent {

    // The qualifier must match the @Named("AppContext") on
    // ApplicationModule.provideApplicationContext. Without it, Dagger would look for an
    // unqualified Context binding, and neither AnalystModule nor ApplicationModule supplies one.
    @Named("AppContext")
    Context context();

    // Singleton, so this is the same bus instance that AppsflyerAnalyzer and
    // CalverexLocationManager were constructed with.
    BusProvider busProvider();

    // One shared Analyst, built from a DummyAnalyzer plus MixpanelAnalyzer, AppsflyerAnalyzer,
    // GAAnalyzer and NanigansAnalyzer in that order.
    Analyst analyst();

    // Unscoped and made from the module's context, so views inflated with it do not take an
    // activity's theme.
    LayoutInflater layoutInflater();

    OkHttpClient okClient();

    PrefsAux prefsAux();

    // Unscoped binding: each call returns a separate CalverexGCMManager.
    CalverexGCMManager calverexGcmManager();

    // Singleton made from the shared bus, the shared GoogleApiClient and the platform
    // LocationManager, so repeated calls return the same manager.
    CalverexLocationManager calverexLocationManager();

    // Singleton configured once from a string resource, so later calls never re-read that
    // resource.
    Cloudinary cloudinary();

    // A singleton, so this is the same client that CalverexLocationManager was built with.
    GoogleApiClient googleApiClient();

    CalverexApi calverexApi();

    MapsApi mapsApi();

    MapsRepository mapsRepository();

    TaskRepository taskRepository();

    UserRepository userRepository();

    CalverexApiHeadersInterceptor apiHeaders();

    PaymentRepository paymentRepository();

    TaskStorage taskStorage();

    ReviewStorage reviewStorage();

    GetSelectableDatesInteractor getSelectableDatesInteractor();

    InitUserInteractor initUserInteractor();

    BuildTaskInteractor buildTaskInteractor();

    ValidateTaskInteractor validateTaskInteractor();

    VoiceComposeInteractor voiceComposeInteractor();

    // These three are the same singleton analyzers that analyst() was built with, so changes made
    // through them reach the Analyst too; NanigansAnalyzer is used by the Analyst but has no
    // accessor here.
    AppsflyerAnalyzer appsflyerAnalyzer();

    MixpanelAnalyzer mixpanelAnalyzer();

    GAAnalyzer gaAnalyzer();

    CategoriesListPresenter categoriesListPresenter();

    // Each method fills the @Inject fields and methods of an instance created elsewhere. Dagger
    // injects only what the declared parameter type declares, so passing a subclass leaves fields
    // declared only in that subclass empty, and every type needs its own overload.
    void inject(CloudinaryAvatarUploadService cloudinaryAvatarUploadService);

    void inject(CloudinaryUploadService cloudinaryUploadService);

    void inject(NotificationActionsReceiver service);

    void inject(NoNetworkFragment activity);

    void inject(StartActivity activity);

    void inject(ProviderSearchFragment fragment);

    void inject(JobProgressFragment2 fragment);

    void inject(CalverexLocationReceiver locationReceiver);

    void inject(CategoriesListFragment fragment);

    void inject(SubcategoriesListFragment fragment);

    void inject(DatePickerActivity datePickerActivity);

    void inject(DateListFragment dateListFragment);

    void inject(JobDetailsActivity activity);

    void inject(JobMapActivity activity);

    void inject(JobCreatorActivity activity);

    void inject(JobCreatorWhatsIncludedFragment fragment);

    void inject(JobTaskListFragment fragment);

    void inject(JobProgressFragment fragment);

    void inject(ConnectivityReceiver receiver);

    void inject(HomeActivity activity);

    void inject(GCMIntentService gcmIntentService);

    void inject(MessagesFragment fragment);

    void inject(OfflineActivity activity);

    void inject(UserProfilePublicFragment fragment);

    void inject(PickCityActivity activity);

    void inject(OnBoardingActivity activity);

    void inject(RegisterIndividualFragment activity);
    void inject(ResetPasswordEmailMobileFragment fragment);

    void inject(LoginEmailMobileFragment fragment);

    void inject(OnBoardingLoginFragment fragment);

    void inject(MyAccountActivity activity);

    void inject(MobileCodeValidationActivity activity);

    void inject(MobileEditActivity activity);

    void inject(PlacesListFragment fragment);

    void inject(PickMyLocationMapFragment fragment);

    void inject(PasswordEditActivity activity);

    void inject(ComeToMeActivity activity);

    void inject(BuildInfoActivity activity);

    void inject(JobProgressMapFragment fragment);

    void inject(PromoCodeActivity activity);

    void inject(PaymentCardsListActivity activity);

    void inject(PaymentCardAddActivity activity);

    void inject(MyJobsActivity myJobsActivity);
}
