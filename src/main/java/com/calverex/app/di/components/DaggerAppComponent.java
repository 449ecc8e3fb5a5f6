/*
 * Builds and holds the app's object graph. A Builder collects module objects, and the private
 * constructor turns them into a network of Provider and MembersInjector fields. The AppComponent
 * methods then either return an object from one provider or fill the fields of an activity,
 * fragment, service or receiver through one injector. Bindings wrapped in ScopedProvider are made
 * on their first request and reused for the life of this component, so storage, networking,
 * repositories, analytics and interactors are shared. Unwrapped bindings are asked again on every
 * request. Setting up the providers creates no bound object; those appear lazily on the first
 * get() or injectMembers call.
 */
package com.calverex.app.di.components;

import android.content.Context;
import android.view.LayoutInflater;

import com.calverex.app.ConnectivityReceiver;
import com.calverex.app.ConnectivityReceiver_MembersInjector;
import com.calverex.app.TaskDetailsPoll;
import com.calverex.app.TaskDetailsPoll_Factory;
import com.calverex.app.analysis.Analyst;
import com.calverex.app.analysis.AppsflyerAnalyzer;
import com.calverex.app.analysis.GAAnalyzer;
import com.calverex.app.analysis.MixpanelAnalyzer;
import com.calverex.app.analysis.NanigansAnalyzer;
import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.data.network.CalverexApiHeadersInterceptor;
import com.calverex.app.data.network.MapsApi;
import com.calverex.app.data.storage.PrefsAux;
import com.calverex.app.di.RepositoryModule;
import com.calverex.app.di.RepositoryModule_ProvideCardRepositoryFactory;
import com.calverex.app.di.RepositoryModule_ProvideMapRepositoryFactory;
import com.calverex.app.di.RepositoryModule_ProvideTaskRepositoryFactory;
import com.calverex.app.di.RepositoryModule_ProvideUserRepositoryFactory;
import com.calverex.app.di.modules.AnalystModule;
import com.calverex.app.di.modules.AnalystModule_ProvideAnalystFactory;
import com.calverex.app.di.modules.AnalystModule_ProvideAppsflyerAnalyzerFactory;
import com.calverex.app.di.modules.AnalystModule_ProvideGAAnalyzerFactory;
import com.calverex.app.di.modules.AnalystModule_ProvideMixpanelAnalyzerFactory;
import com.calverex.app.di.modules.AnalystModule_ProvideNanigansAnalyzerFactory;
import com.calverex.app.di.modules.ApplicationModule;
import com.calverex.app.di.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.calverex.app.di.modules.ApplicationModule_ProvideBusFactory;
import com.calverex.app.di.modules.ApplicationModule_ProvideCloudinaryFactory;
import com.calverex.app.di.modules.ApplicationModule_ProvideGCMManagerFactory;
import com.calverex.app.di.modules.ApplicationModule_ProvideGoogleApiClientFactory;
import com.calverex.app.di.modules.ApplicationModule_ProvideLayoutInflaterFactory;
import com.calverex.app.di.modules.ApplicationModule_ProvideLocationManagerFactory;
import com.calverex.app.di.modules.CalverexApiModule;
import com.calverex.app.di.modules.CalverexApiModule_ProvideCalverexServiceFactory;
import com.calverex.app.di.modules.CalverexApiModule_ProvideHeadersInterceptorFactory;
import com.calverex.app.di.modules.CalverexApiModule_ProvideMapServiceFactory;
import com.calverex.app.di.modules.CalverexApiModule_ProvideOkClientFactory;
import com.calverex.app.di.modules.InteractorsModule;
import com.calverex.app.di.modules.InteractorsModule_ProvideBuildTaskInteractorFactory;
import com.calverex.app.di.modules.InteractorsModule_ProvideInitUserInteractorFactory;
import com.calverex.app.di.modules.InteractorsModule_ProvideSelectableDatesInteractorFactory;
import com.calverex.app.di.modules.InteractorsModule_ProvideValidateTaskInteractorFactory;
import com.calverex.app.di.modules.InteractorsModule_ProvideVoiceComposeInteractorFactory;
import com.calverex.app.di.modules.StorageModule;
import com.calverex.app.di.modules.StorageModule_ProvidePreferencesFactory;
import com.calverex.app.di.modules.StorageModule_ProvideReviewStorageFactory;
import com.calverex.app.di.modules.StorageModule_ProvideTaskStorageFactory;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.interactor.BuildTaskInteractor;
import com.calverex.app.domain.interactor.CheckUserCityInteractor;
import com.calverex.app.domain.interactor.CheckUserCityInteractor_Factory;
import com.calverex.app.domain.interactor.GetCategoriesInteractor;
import com.calverex.app.domain.interactor.GetCategoriesInteractor_Factory;
import com.calverex.app.domain.interactor.GetSelectableDatesInteractor;
import com.calverex.app.domain.interactor.InitUserInteractor;
import com.calverex.app.domain.interactor.ValidateTaskInteractor;
import com.calverex.app.domain.interactor.VoiceComposeInteractor;
import com.calverex.app.gcm.CalverexGCMManager;
import com.calverex.app.gcm.GCMIntentService;
import com.calverex.app.gcm.GCMIntentService_MembersInjector;
import com.calverex.app.location.CalverexLocationManager;
import com.calverex.app.location.CalverexLocationReceiver;
import com.calverex.app.location.CalverexLocationReceiver_MembersInjector;
import com.calverex.app.service.CloudinaryAvatarUploadService;
import com.calverex.app.service.CloudinaryAvatarUploadService_MembersInjector;
import com.calverex.app.service.CloudinaryUploadService;
import com.calverex.app.service.CloudinaryUploadService_MembersInjector;
import com.calverex.app.ui.activities.StartActivity;
import com.calverex.app.ui.activities.StartActivity_MembersInjector;
import com.calverex.app.ui.presentation.categories.CategoriesListAdapter;
import com.calverex.app.ui.presentation.categories.CategoriesListAdapter_Factory;
import com.calverex.app.ui.presentation.categories.CategoriesListFragment;
import com.calverex.app.ui.presentation.categories.CategoriesListFragment_MembersInjector;
import com.calverex.app.ui.presentation.categories.CategoriesListPresenter;
import com.calverex.app.ui.presentation.categories.CategoriesListPresenter_Factory;
import com.calverex.app.ui.presentation.categories.SubcategoriesListFragment;
import com.calverex.app.ui.presentation.categories.SubcategoriesListFragment_MembersInjector;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.common.BaseCompatActivity_MembersInjector;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.ui.presentation.common.BaseFragment_MembersInjector;
import com.calverex.app.ui.presentation.common.NoNetworkFragment;
import com.calverex.app.ui.presentation.home.HomeActivity;
import com.calverex.app.ui.presentation.home.HomeActivity_MembersInjector;
import com.calverex.app.ui.presentation.home.HomePresenter;
import com.calverex.app.ui.presentation.home.HomePresenter_Factory;
import com.calverex.app.ui.presentation.home.OfflineActivity;
import com.calverex.app.ui.presentation.home.OfflineActivity_MembersInjector;
import com.calverex.app.ui.presentation.jobcreator.DateListFragment;
import com.calverex.app.ui.presentation.jobcreator.DateListFragment_MembersInjector;
import com.calverex.app.ui.presentation.jobcreator.DatePickerActivity;
import com.calverex.app.ui.presentation.jobcreator.DatePickerActivity_MembersInjector;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity_MembersInjector;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorWhatsIncludedFragment;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorWhatsIncludedFragment_MembersInjector;
import com.calverex.app.ui.presentation.jobcreator.JobMapActivity;
import com.calverex.app.ui.presentation.jobcreator.JobMapActivity_MembersInjector;
import com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity;
import com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity_MembersInjector;
import com.calverex.app.ui.presentation.jobprogress.JobProgressFragment;
import com.calverex.app.ui.presentation.jobprogress.JobProgressFragment2;
import com.calverex.app.ui.presentation.jobprogress.JobProgressFragment2_MembersInjector;
import com.calverex.app.ui.presentation.jobprogress.JobProgressFragment_MembersInjector;
import com.calverex.app.ui.presentation.jobprogress.JobProgressMapFragment;
import com.calverex.app.ui.presentation.jobprogress.JobProgressMapFragment_MembersInjector;
import com.calverex.app.ui.presentation.jobprogress.JobProgressPresenter;
import com.calverex.app.ui.presentation.jobprogress.JobProgressPresenter_Factory;
import com.calverex.app.ui.presentation.jobprogress.JobTaskListFragment;
import com.calverex.app.ui.presentation.jobprogress.JobTaskListFragment_MembersInjector;
import com.calverex.app.ui.presentation.jobprogress.MessagesFragment;
import com.calverex.app.ui.presentation.jobprogress.MessagesFragment_MembersInjector;
import com.calverex.app.ui.presentation.jobprogress.MyJobsActivity;
import com.calverex.app.ui.presentation.login.EmailFormFragment;
import com.calverex.app.ui.presentation.login.LoginEmailMobileFragment;
import com.calverex.app.ui.presentation.login.LoginEmailMobileFragment_MembersInjector;
import com.calverex.app.ui.presentation.login.OnBoardingActivity;
import com.calverex.app.ui.presentation.login.OnBoardingLoginFragment;
import com.calverex.app.ui.presentation.login.OnBoardingLoginFragment_MembersInjector;
import com.calverex.app.ui.presentation.login.RegisterIndividualFragment;
import com.calverex.app.ui.presentation.login.RegisterIndividualFragment_MembersInjector;
import com.calverex.app.ui.presentation.login.ResetPasswordEmailMobileFragment;
import com.calverex.app.ui.presentation.login.ResetPasswordEmailMobileFragment_MembersInjector;
import com.calverex.app.ui.presentation.map.BaseMapFragment;
import com.calverex.app.ui.presentation.map.BaseMapFragment_MembersInjector;
import com.calverex.app.ui.presentation.map.PickMyLocationMapFragment;
import com.calverex.app.ui.presentation.map.PlacesListFragment;
import com.calverex.app.ui.presentation.notification.NotificationActionsReceiver;
import com.calverex.app.ui.presentation.notification.NotificationActionsReceiver_MembersInjector;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardAddActivity;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardAddActivity_MembersInjector;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardsListActivity;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardsListActivity_MembersInjector;
import com.calverex.app.ui.presentation.pickLocation.PickCityActivity;
import com.calverex.app.ui.presentation.pickLocation.PickCityActivity_MembersInjector;
import com.calverex.app.ui.presentation.pickLocation.PickCityPresenter;
import com.calverex.app.ui.presentation.pickLocation.PickCityPresenter_Factory;
import com.calverex.app.ui.presentation.providerSearch.ProviderSearchFragment;
import com.calverex.app.ui.presentation.providerSearch.ProviderSearchFragment_MembersInjector;
import com.calverex.app.ui.presentation.providerSearch.ProviderSearchPresenter;
import com.calverex.app.ui.presentation.providerSearch.ProviderSearchPresenter_Factory;
import com.calverex.app.ui.presentation.userProfile.BuildInfoActivity;
import com.calverex.app.ui.presentation.userProfile.ComeToMeActivity;
import com.calverex.app.ui.presentation.userProfile.MobileCodeValidationActivity;
import com.calverex.app.ui.presentation.userProfile.MobileCodeValidationActivity_MembersInjector;
import com.calverex.app.ui.presentation.userProfile.MobileEditActivity;
import com.calverex.app.ui.presentation.userProfile.MobileEditActivity_MembersInjector;
import com.calverex.app.ui.presentation.userProfile.MyAccountActivity;
import com.calverex.app.ui.presentation.userProfile.MyAccountActivity_MembersInjector;
import com.calverex.app.ui.presentation.userProfile.PasswordEditActivity;
import com.calverex.app.ui.presentation.userProfile.PasswordEditActivity_MembersInjector;
import com.calverex.app.ui.presentation.userProfile.PromoCodeActivity;
import com.calverex.app.ui.presentation.userProfile.PromoCodeActivity_MembersInjector;
import com.calverex.app.ui.presentation.userProfile.UserProfilePublicFragment;
import com.cloudinary.Cloudinary;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Holds one field per binding or injector, all assigned once by initialize and initialize1 and
 * never reassigned. Because scoped providers cache their result inside this object, two components
 * built separately keep separate repositories, storages and analysts. Code that mixes objects from
 * two components can therefore see diverging state.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Not wrapped in ScopedProvider, so every get() calls the application module again. Nearly every
   * other binding depends on it, directly or through storage.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Scoped root of local storage. It is built from the application context, and both TaskStorage
   * and ReviewStorage read from the same instance.
   */
  private Provider<PrefsAux> providePreferencesProvider;

  /**
   * Scoped and widely shared. The headers interceptor, the repositories, the Mixpanel analyzer,
   * the GCM manager and several screens all take it, so one object carries stored task state
   * across the graph.
   */
  private Provider<TaskStorage> provideTaskStorageProvider;

  private Provider<CalverexApiHeadersInterceptor> provideHeadersInterceptorProvider;

  /**
   * Scoped HTTP client built from the context alone. The okClient() accessor returns the same
   * client that CalverexApi is built with.
   */
  private Provider<OkHttpClient> provideOkClientProvider;

  /**
   * Scoped API service that depends on context, interceptor and client. The task, user and card
   * repositories all talk to this one instance.
   */
  private Provider<CalverexApi> provideCalverexServiceProvider;

  /**
   * Scoped event bus shared by repositories, interactors, analyzers, the location manager and most
   * injected screens. Events posted by one therefore reach the others on the same bus.
   */
  private Provider<BusProvider> provideBusProvider;

  private Provider<TaskRepository> provideTaskRepositoryProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private Provider<MixpanelAnalyzer> provideMixpanelAnalyzerProvider;

  private Provider<AppsflyerAnalyzer> provideAppsflyerAnalyzerProvider;

  private Provider<GAAnalyzer> provideGAAnalyzerProvider;

  private Provider<NanigansAnalyzer> provideNanigansAnalyzerProvider;

  /**
   * Scoped analyst assembled from four analyzers. BaseFragment and BaseCompatActivity injectors
   * hand this single object to every screen built on them.
   */
  private Provider<Analyst> provideAnalystProvider;

  private Provider<CalverexGCMManager> provideGCMManagerProvider;

  /**
   * Its supertype injector is a no-op, so StartActivity receives only its own five bindings and
   * none of the BaseCompatActivity members.
   */
  private MembersInjector<StartActivity> startActivityMembersInjector;

  private MembersInjector<GCMIntentService> gCMIntentServiceMembersInjector;

  private MembersInjector<DateListFragment> dateListFragmentMembersInjector;

  private MembersInjector<NotificationActionsReceiver> notificationActionsReceiverMembersInjector;

  private MembersInjector<CalverexLocationReceiver> calverexLocationReceiverMembersInjector;

  /**
   * Scoped Cloudinary instance shared by both upload services, the subcategories fragment and the
   * categories adapter.
   */
  private Provider<Cloudinary> provideCloudinaryProvider;

  private MembersInjector<CloudinaryAvatarUploadService>
      cloudinaryAvatarUploadServiceMembersInjector;

  private MembersInjector<CloudinaryUploadService> cloudinaryUploadServiceMembersInjector;

  /**
   * Unscoped. Each layoutInflater() call asks the application module again.
   */
  private Provider<LayoutInflater> provideLayoutInflaterProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private Provider<CalverexLocationManager> provideLocationManagerProvider;

  private Provider<MapsApi> provideMapServiceProvider;

  private Provider<MapsRepository> provideMapRepositoryProvider;

  /**
   * Named for cards but typed as PaymentRepository. The paymentRepository() accessor and the
   * payment card screens read this field.
   */
  private Provider<PaymentRepository> provideCardRepositoryProvider;

  private Provider<ReviewStorage> provideReviewStorageProvider;

  private Provider<InitUserInteractor> provideInitUserInteractorProvider;

  private Provider<VoiceComposeInteractor> provideVoiceComposeInteractorProvider;

  private Provider<ValidateTaskInteractor> provideValidateTaskInteractorProvider;

  private Provider<BuildTaskInteractor> provideBuildTaskInteractorProvider;

  private Provider<GetSelectableDatesInteractor> provideSelectableDatesInteractorProvider;

  /**
   * Unscoped constructor-based factory. Every CategoriesListPresenter it feeds gets its own
   * interactor, while the repository, bus and storage inside it stay shared.
   */
  private Provider<GetCategoriesInteractor> getCategoriesInteractorProvider;

  /**
   * Unscoped, so each request yields a new presenter with a new GetCategoriesInteractor.
   */
  private Provider<CategoriesListPresenter> categoriesListPresenterProvider;

  /**
   * Injects analyst and bus into BaseFragment. Most fragment injectors below take it as their
   * supertype, so those fragments get these two fields in addition to their own.
   */
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<SubcategoriesListFragment> subcategoriesListFragmentMembersInjector;

  /**
   * Injects analyst and bus into BaseCompatActivity. It serves as the supertype of most activity
   * injectors.
   */
  private MembersInjector<BaseCompatActivity> baseCompatActivityMembersInjector;

  /**
   * Unscoped. HomePresenter and PickCityPresenter each receive their own instance, both reading
   * the shared TaskStorage.
   */
  private Provider<CheckUserCityInteractor> checkUserCityInteractorProvider;

  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<PromoCodeActivity> promoCodeActivityMembersInjector;

  private MembersInjector<PasswordEditActivity> passwordEditActivityMembersInjector;

  private MembersInjector<MyAccountActivity> myAccountActivityMembersInjector;

  private MembersInjector<MobileEditActivity> mobileEditActivityMembersInjector;

  private MembersInjector<MobileCodeValidationActivity> mobileCodeValidationActivityMembersInjector;

  private MembersInjector<PaymentCardsListActivity> paymentCardsListActivityMembersInjector;

  /**
   * Exists only as a supertype for the login-related fragments. No inject(EmailFormFragment)
   * method is declared here.
   */
  private MembersInjector<EmailFormFragment> emailFormFragmentMembersInjector;

  private MembersInjector<ResetPasswordEmailMobileFragment>
      resetPasswordEmailMobileFragmentMembersInjector;

  private MembersInjector<RegisterIndividualFragment> registerIndividualFragmentMembersInjector;

  private MembersInjector<OnBoardingLoginFragment> onBoardingLoginFragmentMembersInjector;

  private MembersInjector<LoginEmailMobileFragment> loginEmailMobileFragmentMembersInjector;

  private MembersInjector<MessagesFragment> messagesFragmentMembersInjector;

  private MembersInjector<JobTaskListFragment> jobTaskListFragmentMembersInjector;

  private MembersInjector<JobMapActivity> jobMapActivityMembersInjector;

  private MembersInjector<JobCreatorWhatsIncludedFragment>
      jobCreatorWhatsIncludedFragmentMembersInjector;

  private MembersInjector<DatePickerActivity> datePickerActivityMembersInjector;

  /**
   * Unscoped. Each CategoriesListFragment injection gets a fresh adapter holding the shared
   * context and Cloudinary objects.
   */
  private Provider<CategoriesListAdapter> categoriesListAdapterProvider;

  private MembersInjector<CategoriesListFragment> categoriesListFragmentMembersInjector;

  /**
   * Injects only the bus. Its own supertype is a no-op, so map fragments do not receive the
   * BaseFragment analyst.
   */
  private MembersInjector<BaseMapFragment> baseMapFragmentMembersInjector;

  /**
   * Unscoped. JobProgressMapFragment, JobProgressPresenter and ProviderSearchPresenter each get a
   * separate poll object over the shared TaskRepository.
   */
  private Provider<TaskDetailsPoll> taskDetailsPollProvider;

  private MembersInjector<JobProgressMapFragment> jobProgressMapFragmentMembersInjector;

  private MembersInjector<JobCreatorActivity> jobCreatorActivityMembersInjector;

  private MembersInjector<PickMyLocationMapFragment> pickMyLocationMapFragmentMembersInjector;

  private MembersInjector<PlacesListFragment> placesListFragmentMembersInjector;

  private MembersInjector<NoNetworkFragment> noNetworkFragmentMembersInjector;

  /**
   * Unscoped presenter factory, so each fragment injection builds a new presenter with its own
   * TaskDetailsPoll.
   */
  private Provider<JobProgressPresenter> jobProgressPresenterProvider;

  private MembersInjector<JobProgressFragment> jobProgressFragmentMembersInjector;

  private MembersInjector<JobProgressFragment2> jobProgressFragment2MembersInjector;

  private Provider<ProviderSearchPresenter> providerSearchPresenterProvider;

  private MembersInjector<ProviderSearchFragment> providerSearchFragmentMembersInjector;

  private MembersInjector<UserProfilePublicFragment> userProfilePublicFragmentMembersInjector;

  private MembersInjector<JobDetailsActivity> jobDetailsActivityMembersInjector;

  private MembersInjector<MyJobsActivity> myJobsActivityMembersInjector;

  private MembersInjector<OnBoardingActivity> onBoardingActivityMembersInjector;

  private MembersInjector<PaymentCardAddActivity> paymentCardAddActivityMembersInjector;

  private MembersInjector<BuildInfoActivity> buildInfoActivityMembersInjector;

  private MembersInjector<ComeToMeActivity> comeToMeActivityMembersInjector;

  /**
   * Unscoped. Each PickCityActivity injection gets a new presenter and a new
   * CheckUserCityInteractor, with the shared map repository, bus and location manager.
   */
  private Provider<PickCityPresenter> pickCityPresenterProvider;

  /**
   * Assigned in initialize1, after pickCityPresenterProvider and baseCompatActivityMembersInjector
   * already exist.
   */
  private MembersInjector<PickCityActivity> pickCityActivityMembersInjector;

  private MembersInjector<ConnectivityReceiver> connectivityReceiverMembersInjector;

  /**
   * Assigned last, in initialize1. Its supertype is a no-op, so OfflineActivity gets only the bus.
   */
  private MembersInjector<OfflineActivity> offlineActivityMembersInjector;
  /**
   * Runs the two setup passes in a fixed order. initialize1 reads fields that initialize assigns,
   * so swapping the calls would hand null providers to the PickCity injector.
   */
  private DaggerAppComponent(Builder builder) {
    // The only caller is Builder.build(), which passes itself, so the builder is non-null in
    // practice. This check runs only when assertions are enabled.
    assert builder != null;
    initialize(builder);
    // Must come second, since it reads baseCompatActivityMembersInjector and
    // pickCityPresenterProvider.
    initialize1(builder);
  }

  /**
   * Entry point for making a component. The caller must set applicationModule before build(); the
   * other modules default.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives the current value of the provider fields it depends on, so every field
   * must be assigned before any later line passes it on. A field that is passed on before it is
   * assigned is captured as null. That fails only when the binding is first requested, not here.
   * The backbone order is application context, then preferences, then task storage, then the
   * header interceptor and OkHttp client, then CalverexApi, then the repositories built on them.
   */
  private void initialize(final Builder builder) {

    // Unscoped and needs only the application module, so it comes first. Storage, networking and
    // analytics below all capture this field.
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(
            builder.applicationModule);

    // Captures the context provider assigned just above. The preferences object is created on the
    // first prefsAux() or dependent request.
    this.providePreferencesProvider = ScopedProvider.create(
        StorageModule_ProvidePreferencesFactory.create(
            builder.storageModule, provideApplicationContextProvider));

    // Task storage is built on preferences, so preferences must be assigned before this line.
    this.provideTaskStorageProvider = ScopedProvider.create(
        StorageModule_ProvideTaskStorageFactory.create(
            builder.storageModule, providePreferencesProvider));

    // A single interceptor instance is shared by CalverexApi and UserRepository, which both take it
    // below. Both therefore hold the same object.
    this.provideHeadersInterceptorProvider = ScopedProvider.create(
        CalverexApiModule_ProvideHeadersInterceptorFactory.create(
            builder.calverexApiModule,
            provideApplicationContextProvider,
            provideTaskStorageProvider));

    // Needs only the context. It is assigned before the API service, which captures it.
    this.provideOkClientProvider = ScopedProvider.create(
        CalverexApiModule_ProvideOkClientFactory.create(
            builder.calverexApiModule, provideApplicationContextProvider));

    // Captures context, interceptor and client, all assigned above. The first calverexApi() call
    // builds, in turn, context, preferences, task storage, interceptor and client, then the
    // service.
    this.provideCalverexServiceProvider = ScopedProvider.create(
        CalverexApiModule_ProvideCalverexServiceFactory.create(
            builder.calverexApiModule,
            provideApplicationContextProvider,
            provideHeadersInterceptorProvider,
            provideOkClientProvider));

    // The bus takes no other bindings, but it must exist before the repositories and analyzers
    // that capture it.
    this.provideBusProvider = ScopedProvider.create(
        ApplicationModule_ProvideBusFactory.create(builder.applicationModule));

    // Task repository over the shared API, task storage and bus. Most screens, interactors and
    // presenters read it, so it is effectively the app-wide task state holder.
    this.provideTaskRepositoryProvider = ScopedProvider.create(
        RepositoryModule_ProvideTaskRepositoryFactory.create(
            builder.repositoryModule,
            provideCalverexServiceProvider,
            provideTaskStorageProvider,
            provideBusProvider));

    // Unlike the task repository, this also takes the headers interceptor. It must be assigned
    // before the Nanigans analyzer and the card repository, which depend on it.
    this.provideUserRepositoryProvider = ScopedProvider.create(
        RepositoryModule_ProvideUserRepositoryFactory.create(
            builder.repositoryModule,
            provideCalverexServiceProvider,
            provideHeadersInterceptorProvider,
            provideTaskStorageProvider,
            provideBusProvider));

    // The Mixpanel analyzer reads task storage. It is scoped, so mixpanelAnalyzer() and the
    // Analyst share one instance.
    this.provideMixpanelAnalyzerProvider = ScopedProvider.create(
        AnalystModule_ProvideMixpanelAnalyzerFactory.create(
            builder.analystModule, provideTaskStorageProvider));

    // The Appsflyer analyzer is built from the bus alone.
    this.provideAppsflyerAnalyzerProvider = ScopedProvider.create(
        AnalystModule_ProvideAppsflyerAnalyzerFactory.create(
            builder.analystModule, provideBusProvider));

    // The GA analyzer is built from the context alone.
    this.provideGAAnalyzerProvider = ScopedProvider.create(
        AnalystModule_ProvideGAAnalyzerFactory.create(
            builder.analystModule, provideApplicationContextProvider));

    // Depends on the user repository, so the first analyst() call also builds the user repository
    // and its API chain.
    this.provideNanigansAnalyzerProvider = ScopedProvider.create(
        AnalystModule_ProvideNanigansAnalyzerFactory.create(
            builder.analystModule, provideUserRepositoryProvider));

    // Combines context and all four analyzers. Each analyzer provider must be assigned above this
    // line or the Analyst would capture a null.
    this.provideAnalystProvider = ScopedProvider.create(
        AnalystModule_ProvideAnalystFactory.create(
            builder.analystModule,
            provideApplicationContextProvider,
            provideMixpanelAnalyzerProvider,
            provideAppsflyerAnalyzerProvider,
            provideGAAnalyzerProvider,
            provideNanigansAnalyzerProvider));

    // Not scoped. Each calverexGcmManager() call and each StartActivity injection asks the
    // application module for a manager again. Whether that yields a new object is up to the
    // module.
    this.provideGCMManagerProvider = ApplicationModule_ProvideGCMManagerFactory.create(
        builder.applicationModule, provideTaskStorageProvider);

    // StartActivity is filled directly with repositories, analyst, GCM manager and bus rather than
    // through the BaseCompatActivity injector.
    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideTaskRepositoryProvider,
            provideUserRepositoryProvider,
            provideAnalystProvider,
            provideGCMManagerProvider,
            provideBusProvider);

    // The GCM service gets the shared task repository and bus, so updates it pushes into the
    // repository are seen by screens holding the same repository.
    this.gCMIntentServiceMembersInjector =
        GCMIntentService_MembersInjector.create(
            MembersInjectors.noOp(),
            provideTaskRepositoryProvider,
            provideBusProvider);

    // DateListFragment uses a no-op supertype and gets only the bus, not the BaseFragment analyst.
    this.dateListFragmentMembersInjector =
        DateListFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideBusProvider);

    // Notification actions reach the same scoped TaskRepository that the screens use.
    this.notificationActionsReceiverMembersInjector =
        NotificationActionsReceiver_MembersInjector.create(
            MembersInjectors.noOp(), provideTaskRepositoryProvider);

    // The location receiver gets only the bus, typically to forward location events to
    // subscribers.
    this.calverexLocationReceiverMembersInjector =
        CalverexLocationReceiver_MembersInjector.create(
            MembersInjectors.noOp(), provideBusProvider);

    // Cloudinary is scoped and built from the context. It must precede the upload-service
    // injectors and the categories adapter that capture it.
    this.provideCloudinaryProvider = ScopedProvider.create(
        ApplicationModule_ProvideCloudinaryFactory.create(
            builder.applicationModule, provideApplicationContextProvider));

    // Avatar uploads pair the shared user repository with the shared Cloudinary instance.
    this.cloudinaryAvatarUploadServiceMembersInjector =
        CloudinaryAvatarUploadService_MembersInjector.create(
            MembersInjectors.noOp(),
            provideUserRepositoryProvider,
            provideCloudinaryProvider);

    // Task uploads pair the shared task repository with the same Cloudinary instance used for
    // avatars.
    this.cloudinaryUploadServiceMembersInjector =
        CloudinaryUploadService_MembersInjector.create(
            MembersInjectors.noOp(),
            provideTaskRepositoryProvider,
            provideCloudinaryProvider);

    // Unscoped. Every layoutInflater() call asks the module again.
    this.provideLayoutInflaterProvider =
        ApplicationModule_ProvideLayoutInflaterFactory.create(
            builder.applicationModule);

    // Scoped Google API client. googleApiClient() returns the same object that the location
    // manager is built on.
    this.provideGoogleApiClientProvider = ScopedProvider.create(
        ApplicationModule_ProvideGoogleApiClientFactory.create(
            builder.applicationModule));

    // Built on the shared GoogleApiClient and the bus. Being scoped, calverexLocationManager() and
    // every injected screen get the same manager.
    this.provideLocationManagerProvider = ScopedProvider.create(
        ApplicationModule_ProvideLocationManagerFactory.create(
            builder.applicationModule, provideBusProvider, provideGoogleApiClientProvider));

    // The maps service takes no other bindings from this component. It is scoped, so mapsApi() and
    // the map repository share it.
    this.provideMapServiceProvider =
        ScopedProvider.create(
            CalverexApiModule_ProvideMapServiceFactory.create(builder.calverexApiModule));

    // Uses the maps service rather than CalverexApi, plus task storage, context and bus. All four
    // are assigned above.
    this.provideMapRepositoryProvider = ScopedProvider.create(
        RepositoryModule_ProvideMapRepositoryFactory.create(
            builder.repositoryModule,
            provideMapServiceProvider,
            provideTaskStorageProvider,
            provideApplicationContextProvider,
            provideBusProvider));

    // The card repository needs the API and the user repository. Both are assigned above, and the
    // payment screens get this single instance.
    this.provideCardRepositoryProvider = ScopedProvider.create(
        RepositoryModule_ProvideCardRepositoryFactory.create(
            builder.repositoryModule,
            provideCalverexServiceProvider,
            provideUserRepositoryProvider,
            provideBusProvider));

    // Review storage shares the preferences object with task storage.
    this.provideReviewStorageProvider = ScopedProvider.create(
        StorageModule_ProvideReviewStorageFactory.create(
            builder.storageModule, providePreferencesProvider));

    // The interactors from here down are scoped, so injected screens and the accessor methods get
    // the same instance for the component's life.
    this.provideInitUserInteractorProvider = ScopedProvider.create(
        InteractorsModule_ProvideInitUserInteractorFactory.create(
            builder.interactorsModule,
            provideBusProvider,
            provideReviewStorageProvider,
            provideTaskRepositoryProvider));

    // Scoped voice-compose interactor over the bus and task repository, shared by HomePresenter
    // and voiceComposeInteractor().
    this.provideVoiceComposeInteractorProvider = ScopedProvider.create(
        InteractorsModule_ProvideVoiceComposeInteractorFactory.create(
            builder.interactorsModule, provideBusProvider, provideTaskRepositoryProvider));

    // Scoped task validator shared by JobCreatorActivity and validateTaskInteractor().
    this.provideValidateTaskInteractorProvider = ScopedProvider.create(
        InteractorsModule_ProvideValidateTaskInteractorFactory.create(
            builder.interactorsModule, provideBusProvider, provideTaskRepositoryProvider));

    // Scoped task builder shared by JobCreatorActivity and buildTaskInteractor().
    this.provideBuildTaskInteractorProvider = ScopedProvider.create(
        InteractorsModule_ProvideBuildTaskInteractorFactory.create(
            builder.interactorsModule, provideBusProvider, provideTaskRepositoryProvider));

    // Scoped date-selection interactor shared by DatePickerActivity and
    // getSelectableDatesInteractor().
    this.provideSelectableDatesInteractorProvider = ScopedProvider.create(
        InteractorsModule_ProvideSelectableDatesInteractorFactory.create(
            builder.interactorsModule, provideBusProvider, provideTaskRepositoryProvider));

    // The no-op injector means the interactor gets no field injection after construction, only the
    // three constructor arguments.
    this.getCategoriesInteractorProvider =
        GetCategoriesInteractor_Factory.create(
            MembersInjectors.noOp(),
            provideTaskRepositoryProvider,
            provideBusProvider,
            provideTaskStorageProvider);

    // Built from an interactor provider rather than an interactor, so each presenter gets a new
    // GetCategoriesInteractor.
    this.categoriesListPresenterProvider =
        CategoriesListPresenter_Factory.create(
            getCategoriesInteractorProvider,
            provideTaskStorageProvider,
            provideTaskRepositoryProvider);

    // Analyst and bus must be assigned above, since this injector captures both for every fragment
    // chained to it.
    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideAnalystProvider, provideBusProvider);

    // Chained to the BaseFragment injector. Injecting a SubcategoriesListFragment fills analyst
    // and bus plus Cloudinary, task repository and task storage.
    this.subcategoriesListFragmentMembersInjector =
        SubcategoriesListFragment_MembersInjector.create(
            baseFragmentMembersInjector,
            provideCloudinaryProvider,
            provideTaskRepositoryProvider,
            provideTaskStorageProvider);

    // The BaseCompatActivity counterpart of the fragment base injector, with the same analyst and
    // bus.
    this.baseCompatActivityMembersInjector =
        BaseCompatActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideAnalystProvider, provideBusProvider);

    // Constructor factory with a no-op injector over task storage only.
    this.checkUserCityInteractorProvider =
        CheckUserCityInteractor_Factory.create(
            MembersInjectors.noOp(), provideTaskStorageProvider);

    // Unscoped. Each HomeActivity injection gets a new presenter, while the user repository and
    // the scoped interactors inside it are shared.
    this.homePresenterProvider =
        HomePresenter_Factory.create(
            provideUserRepositoryProvider,
            provideInitUserInteractorProvider,
            provideVoiceComposeInteractorProvider,
            checkUserCityInteractorProvider);

    // Chained to the BaseCompatActivity injector, so HomeActivity gets analyst and bus from the
    // base plus its presenter, repositories, review storage and bus.
    this.homeActivityMembersInjector =
        HomeActivity_MembersInjector.create(
            baseCompatActivityMembersInjector,
            homePresenterProvider,
            provideUserRepositoryProvider,
            provideTaskRepositoryProvider,
            provideReviewStorageProvider,
            provideBusProvider);

    // PromoCodeActivity gets the base members plus the task repository.
    this.promoCodeActivityMembersInjector =
        PromoCodeActivity_MembersInjector.create(
            baseCompatActivityMembersInjector, provideTaskRepositoryProvider);

    // The four profile-editing activities here and below share one shape: base members plus user
    // repository and bus.
    this.passwordEditActivityMembersInjector =
        PasswordEditActivity_MembersInjector.create(
            baseCompatActivityMembersInjector, provideUserRepositoryProvider, provideBusProvider);

    this.myAccountActivityMembersInjector =
        MyAccountActivity_MembersInjector.create(
            baseCompatActivityMembersInjector, provideUserRepositoryProvider, provideBusProvider);

    this.mobileEditActivityMembersInjector =
        MobileEditActivity_MembersInjector.create(
            baseCompatActivityMembersInjector, provideUserRepositoryProvider, provideBusProvider);

    this.mobileCodeValidationActivityMembersInjector =
        MobileCodeValidationActivity_MembersInjector.create(
            baseCompatActivityMembersInjector, provideUserRepositoryProvider, provideBusProvider);

    // The card list takes both the card repository and the task repository along with user
    // repository and bus.
    this.paymentCardsListActivityMembersInjector =
        PaymentCardsListActivity_MembersInjector.create(
            baseCompatActivityMembersInjector,
            provideCardRepositoryProvider,
            provideUserRepositoryProvider,
            provideBusProvider,
            provideTaskRepositoryProvider);

    // delegatingTo adds no members of its own. A fragment chained to it therefore gets exactly the
    // BaseFragment analyst and bus before its own fields.
    this.emailFormFragmentMembersInjector = MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // Reset password, registration and email/mobile login all go through the EmailFormFragment
    // injector to the BaseFragment members, then add the user repository.
    this.resetPasswordEmailMobileFragmentMembersInjector =
        ResetPasswordEmailMobileFragment_MembersInjector.create(
            emailFormFragmentMembersInjector, provideUserRepositoryProvider);

    this.registerIndividualFragmentMembersInjector =
        RegisterIndividualFragment_MembersInjector.create(
            emailFormFragmentMembersInjector, provideUserRepositoryProvider);

    // Chained to BaseFragment directly rather than through the EmailFormFragment injector, with
    // the same end result of analyst, bus and user repository.
    this.onBoardingLoginFragmentMembersInjector =
        OnBoardingLoginFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideUserRepositoryProvider);

    this.loginEmailMobileFragmentMembersInjector =
        LoginEmailMobileFragment_MembersInjector.create(
            emailFormFragmentMembersInjector, provideUserRepositoryProvider);

    // The messages fragment gets the base members plus the shared task repository.
    this.messagesFragmentMembersInjector =
        MessagesFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideTaskRepositoryProvider);

    // The task list fragment adds both repositories to the base members.
    this.jobTaskListFragmentMembersInjector =
        JobTaskListFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideTaskRepositoryProvider, provideUserRepositoryProvider);

    // The job map activity uses the map repository, not the task repository.
    this.jobMapActivityMembersInjector =
        JobMapActivity_MembersInjector.create(
            baseCompatActivityMembersInjector, provideMapRepositoryProvider, provideBusProvider);

    this.jobCreatorWhatsIncludedFragmentMembersInjector =
        JobCreatorWhatsIncludedFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideUserRepositoryProvider);

    // DatePickerActivity receives the scoped date interactor, the same object
    // getSelectableDatesInteractor() returns.
    this.datePickerActivityMembersInjector =
        DatePickerActivity_MembersInjector.create(
            baseCompatActivityMembersInjector,
            provideBusProvider,
            provideTaskRepositoryProvider,
            provideSelectableDatesInteractorProvider);

    // Unscoped adapter factory. Each request builds a new adapter and runs no field injection.
    this.categoriesListAdapterProvider =
        CategoriesListAdapter_Factory.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideCloudinaryProvider);

    // Injecting a CategoriesListFragment builds a fresh adapter and a fresh presenter on top of
    // the base members.
    this.categoriesListFragmentMembersInjector =
        CategoriesListFragment_MembersInjector.create(
            baseFragmentMembersInjector,
            categoriesListAdapterProvider,
            categoriesListPresenterProvider);

    // No-op supertype, so BaseMapFragment and fragments chained to it get the bus but never the
    // analyst.
    this.baseMapFragmentMembersInjector =
        BaseMapFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideBusProvider);

    // Constructor factory over the task repository. Being unscoped, every consumer below gets its
    // own poll.
    this.taskDetailsPollProvider =
        TaskDetailsPoll_Factory.create(provideTaskRepositoryProvider);

    // Chained to the map base rather than BaseFragment. JobProgressMapFragment gets bus, task
    // repository and a new TaskDetailsPoll, but no analyst.
    this.jobProgressMapFragmentMembersInjector =
        JobProgressMapFragment_MembersInjector.create(
            baseMapFragmentMembersInjector, provideTaskRepositoryProvider, taskDetailsPollProvider);

    // JobCreatorActivity takes the most bindings of any injector here. All eight providers it
    // captures are assigned earlier in this method.
    this.jobCreatorActivityMembersInjector =
        JobCreatorActivity_MembersInjector.create(
            baseCompatActivityMembersInjector,
            provideBusProvider,
            provideTaskRepositoryProvider,
            provideMapRepositoryProvider,
            provideLocationManagerProvider,
            provideTaskStorageProvider,
            provideBuildTaskInteractorProvider,
            provideValidateTaskInteractorProvider);

    // PickMyLocationMapFragment receives exactly what BaseMapFragment does, only the bus.
    this.pickMyLocationMapFragmentMembersInjector = MembersInjectors.delegatingTo(baseMapFragmentMembersInjector);

    // PlacesListFragment and NoNetworkFragment receive only the BaseFragment analyst and bus.
    this.placesListFragmentMembersInjector = MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.noNetworkFragmentMembersInjector = MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // Each presenter gets shared repositories, review storage and bus but its own TaskDetailsPoll,
    // because the poll provider is unscoped.
    this.jobProgressPresenterProvider =
        JobProgressPresenter_Factory.create(
            provideTaskRepositoryProvider,
            provideUserRepositoryProvider,
            provideReviewStorageProvider,
            provideBusProvider,
            taskDetailsPollProvider);

    // JobProgressFragment gets base members and a new JobProgressPresenter on every injection.
    this.jobProgressFragmentMembersInjector =
        JobProgressFragment_MembersInjector.create(
            baseFragmentMembersInjector, jobProgressPresenterProvider);

    // JobProgressFragment2 gets the BaseFragment members and, like JobProgressFragment, a new
    // presenter.
    this.jobProgressFragment2MembersInjector =
        JobProgressFragment2_MembersInjector.create(
            baseFragmentMembersInjector, jobProgressPresenterProvider);

    // Like JobProgressPresenter, each ProviderSearchPresenter gets its own TaskDetailsPoll along
    // with the shared repositories, including the card repository.
    this.providerSearchPresenterProvider =
        ProviderSearchPresenter_Factory.create(
            provideTaskRepositoryProvider,
            provideBusProvider,
            provideUserRepositoryProvider,
            provideCardRepositoryProvider,
            taskDetailsPollProvider);

    // Each ProviderSearchFragment injection builds a new presenter.
    this.providerSearchFragmentMembersInjector =
        ProviderSearchFragment_MembersInjector.create(
            baseFragmentMembersInjector, providerSearchPresenterProvider);

    // UserProfilePublicFragment receives only analyst and bus.
    this.userProfilePublicFragmentMembersInjector = MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // JobDetailsActivity adds the bus again on top of the base members.
    this.jobDetailsActivityMembersInjector =
        JobDetailsActivity_MembersInjector.create(
            baseCompatActivityMembersInjector, provideBusProvider);

    // MyJobsActivity and OnBoardingActivity receive only the BaseCompatActivity members.
    this.myJobsActivityMembersInjector = MembersInjectors.delegatingTo(baseCompatActivityMembersInjector);

    this.onBoardingActivityMembersInjector = MembersInjectors.delegatingTo(baseCompatActivityMembersInjector);

    // Adding a card takes card, task and user repositories plus the bus.
    this.paymentCardAddActivityMembersInjector =
        PaymentCardAddActivity_MembersInjector.create(
            baseCompatActivityMembersInjector,
            provideCardRepositoryProvider,
            provideTaskRepositoryProvider,
            provideUserRepositoryProvider,
            provideBusProvider);

    // BuildInfoActivity and ComeToMeActivity receive only the BaseCompatActivity members.
    this.buildInfoActivityMembersInjector = MembersInjectors.delegatingTo(baseCompatActivityMembersInjector);

    this.comeToMeActivityMembersInjector = MembersInjectors.delegatingTo(baseCompatActivityMembersInjector);

    // Must be assigned before initialize1 runs, since the PickCity injector captures this field
    // there.
    this.pickCityPresenterProvider =
        PickCityPresenter_Factory.create(
            checkUserCityInteractorProvider,
            provideMapRepositoryProvider,
            provideBusProvider,
            provideLocationManagerProvider);
  }

  /**
   * Second setup pass. It depends on initialize having run, because its first injector captures
   * fields assigned there.
   */
  private void initialize1(final Builder builder) {

    // Captures the PickCity presenter provider from initialize, so each PickCityActivity injection
    // builds a new presenter.
    this.pickCityActivityMembersInjector =
        PickCityActivity_MembersInjector.create(
            baseCompatActivityMembersInjector,
            pickCityPresenterProvider);
    // The connectivity receiver gets only the shared bus, so its events reach every bus subscriber
    // in this component.
    this.connectivityReceiverMembersInjector =
        ConnectivityReceiver_MembersInjector.create(
            MembersInjectors.noOp(), provideBusProvider);

    // OfflineActivity uses a no-op supertype rather than the BaseCompatActivity injector, so it
    // gets the bus but no analyst.
    this.offlineActivityMembersInjector =
        OfflineActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideBusProvider);
  }

  @Override
  public void inject(StartActivity activity) {
    // Fills StartActivity's fields. The task and user repositories, analyst and bus are shared
    // scoped instances.
    startActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GCMIntentService service) {
    // The service and the screens see the same TaskRepository, since both come from the scoped
    // provider.
    gCMIntentServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(DateListFragment dateListFragment) {
    dateListFragmentMembersInjector.injectMembers(dateListFragment);
  }

  @Override
  public void inject(NotificationActionsReceiver notificationActionsReceiver) {
    notificationActionsReceiverMembersInjector.injectMembers(notificationActionsReceiver);
  }

  @Override
  public void inject(CalverexLocationReceiver calverexLocationReceiver) {
    calverexLocationReceiverMembersInjector.injectMembers(calverexLocationReceiver);
  }

  @Override
  public void inject(CloudinaryAvatarUploadService cloudinaryAvatarUploadService) {
    cloudinaryAvatarUploadServiceMembersInjector.injectMembers(cloudinaryAvatarUploadService);
  }

  @Override
  public void inject(CloudinaryUploadService cloudinaryUploadService) {
    cloudinaryUploadServiceMembersInjector.injectMembers(cloudinaryUploadService);
  }

  @Override
  public Context context() {
    // Unscoped, so each call asks the application module again.
    return provideApplicationContextProvider.get();
  }

  @Override
  public LayoutInflater layoutInflater() {
    // Unscoped, so each call asks the application module again.
    return provideLayoutInflaterProvider.get();
  }

  @Override
  public CalverexGCMManager calverexGcmManager() {
    return provideGCMManagerProvider.get();
  }

  @Override
  public BusProvider busProvider() {
    // Returns the same bus held by repositories, analyzers, the location manager and injected
    // screens.
    return provideBusProvider.get();
  }

  @Override
  public GoogleApiClient googleApiClient() {
    return provideGoogleApiClientProvider.get();
  }

  @Override
  public CalverexLocationManager calverexLocationManager() {
    // The first call also builds the shared GoogleApiClient and bus if they do not exist yet.
    return provideLocationManagerProvider.get();
  }

  @Override
  public Cloudinary cloudinary() {
    return provideCloudinaryProvider.get();
  }

  @Override
  public TaskRepository taskRepository() {
    // The first call builds the chain on demand: context, preferences, task storage, interceptor,
    // client, API service and bus, then the repository. Later calls return the cached repository.
    return provideTaskRepositoryProvider.get();
  }

  @Override
  public MapsRepository mapsRepository() {
    return provideMapRepositoryProvider.get();
  }

  @Override
  public UserRepository userRepository() {
    // Returns the same user repository that the card repository and Nanigans analyzer were built
    // with.
    return provideUserRepositoryProvider.get();
  }

  @Override
  public PaymentRepository paymentRepository() {
    // Returns the scoped card repository, which the first call builds together with the user
    // repository it needs.
    return provideCardRepositoryProvider.get();
  }

  @Override
  public Analyst analyst() {
    // The first call also builds all four analyzers, and through the Nanigans analyzer the user
    // repository and API chain.
    return provideAnalystProvider.get();
  }

  @Override
  public MixpanelAnalyzer mixpanelAnalyzer() {
    return provideMixpanelAnalyzerProvider.get();
  }

  @Override
  public AppsflyerAnalyzer appsflyerAnalyzer() {
    return provideAppsflyerAnalyzerProvider.get();
  }

  @Override
  public GAAnalyzer gaAnalyzer() {
    return provideGAAnalyzerProvider.get();
  }

  @Override
  public CalverexApiHeadersInterceptor apiHeaders() {
    // The first call builds the interceptor from context and task storage.
    return provideHeadersInterceptorProvider.get();
  }

  @Override
  public CalverexApi calverexApi() {
    return provideCalverexServiceProvider.get();
  }

  @Override
  public MapsApi mapsApi() {
    return provideMapServiceProvider.get();
  }

  @Override
  public OkHttpClient okClient() {
    // Returns the same client instance passed into CalverexApi.
    return provideOkClientProvider.get();
  }

  @Override
  public InitUserInteractor initUserInteractor() {
    // The interactor accessors here and below return scoped instances, the same ones injected into
    // screens.
    return provideInitUserInteractorProvider.get();
  }

  @Override
  public VoiceComposeInteractor voiceComposeInteractor() {
    return provideVoiceComposeInteractorProvider.get();
  }

  @Override
  public ValidateTaskInteractor validateTaskInteractor() {
    return provideValidateTaskInteractorProvider.get();
  }

  @Override
  public BuildTaskInteractor buildTaskInteractor() {
    return provideBuildTaskInteractorProvider.get();
  }

  @Override
  public GetSelectableDatesInteractor getSelectableDatesInteractor() {
    return provideSelectableDatesInteractorProvider.get();
  }

  @Override
  public PrefsAux prefsAux() {
    // Returns the shared preferences object under both task storage and review storage.
    return providePreferencesProvider.get();
  }

  @Override
  public TaskStorage taskStorage() {
    return provideTaskStorageProvider.get();
  }

  @Override
  public ReviewStorage reviewStorage() {
    return provideReviewStorageProvider.get();
  }

  @Override
  public CategoriesListPresenter categoriesListPresenter() {
    // Unscoped. Each call returns a new presenter with a new interactor, separate from the one a
    // CategoriesListFragment receives.
    return categoriesListPresenterProvider.get();
  }

  @Override
  public void inject(SubcategoriesListFragment subcategoriesListFragment) {
    subcategoriesListFragmentMembersInjector.injectMembers(subcategoriesListFragment);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    // Fills base members first through the chained BaseCompatActivity injector, then the presenter
    // and HomeActivity's own fields.
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(PromoCodeActivity promoCodeActivity) {
    promoCodeActivityMembersInjector.injectMembers(promoCodeActivity);
  }

  @Override
  public void inject(PasswordEditActivity passwordEditActivity) {
    passwordEditActivityMembersInjector.injectMembers(passwordEditActivity);
  }

  @Override
  public void inject(MyAccountActivity myAccountActivity) {
    myAccountActivityMembersInjector.injectMembers(myAccountActivity);
  }

  @Override
  public void inject(MobileEditActivity mobileEditActivity) {
    mobileEditActivityMembersInjector.injectMembers(mobileEditActivity);
  }

  @Override
  public void inject(MobileCodeValidationActivity mobileCodeValidationActivity) {
    mobileCodeValidationActivityMembersInjector.injectMembers(mobileCodeValidationActivity);
  }

  @Override
  public void inject(PaymentCardsListActivity paymentCardsListActivity) {
    paymentCardsListActivityMembersInjector.injectMembers(paymentCardsListActivity);
  }

  @Override
  public void inject(ResetPasswordEmailMobileFragment resetPasswordEmailMobileFragment) {
    // Runs through the EmailFormFragment and BaseFragment chain before setting the user
    // repository.
    resetPasswordEmailMobileFragmentMembersInjector.injectMembers(resetPasswordEmailMobileFragment);
  }

  @Override
  public void inject(RegisterIndividualFragment registerIndividualFragment) {
    registerIndividualFragmentMembersInjector.injectMembers(registerIndividualFragment);
  }

  @Override
  public void inject(OnBoardingLoginFragment onBoardingLoginFragment) {
    onBoardingLoginFragmentMembersInjector.injectMembers(onBoardingLoginFragment);
  }

  @Override
  public void inject(LoginEmailMobileFragment loginEmailMobileFragment) {
    loginEmailMobileFragmentMembersInjector.injectMembers(loginEmailMobileFragment);
  }

  @Override
  public void inject(MessagesFragment messagesFragment) {
    messagesFragmentMembersInjector.injectMembers(messagesFragment);
  }

  @Override
  public void inject(JobTaskListFragment jobTaskListFragment) {
    jobTaskListFragmentMembersInjector.injectMembers(jobTaskListFragment);
  }

  @Override
  public void inject(JobMapActivity jobMapActivity) {
    jobMapActivityMembersInjector.injectMembers(jobMapActivity);
  }

  @Override
  public void inject(JobCreatorWhatsIncludedFragment jobCreatorWhatsIncludedFragment) {
    jobCreatorWhatsIncludedFragmentMembersInjector.injectMembers(jobCreatorWhatsIncludedFragment);
  }

  @Override
  public void inject(DatePickerActivity datePickerActivity) {
    datePickerActivityMembersInjector.injectMembers(datePickerActivity);
  }

  @Override
  public void inject(CategoriesListFragment categoriesListFragment) {
    categoriesListFragmentMembersInjector.injectMembers(categoriesListFragment);
  }

  @Override
  public void inject(JobProgressMapFragment jobProgressMapFragment) {
    jobProgressMapFragmentMembersInjector.injectMembers(jobProgressMapFragment);
  }

  @Override
  public void inject(JobCreatorActivity jobCreatorActivity) {
    jobCreatorActivityMembersInjector.injectMembers(jobCreatorActivity);
  }

  @Override
  public void inject(PickMyLocationMapFragment pickMyLocationMapFragment) {
    // Fills only the bus, through the map base injector.
    pickMyLocationMapFragmentMembersInjector.injectMembers(pickMyLocationMapFragment);
  }

  @Override
  public void inject(PlacesListFragment placesListFragment) {
    placesListFragmentMembersInjector.injectMembers(placesListFragment);
  }

  @Override
  public void inject(NoNetworkFragment noNetworkFragment) {
    noNetworkFragmentMembersInjector.injectMembers(noNetworkFragment);
  }

  @Override
  public void inject(JobProgressFragment jobProgressFragment) {
    // Each call builds a new presenter and a new TaskDetailsPoll for the fragment.
    jobProgressFragmentMembersInjector.injectMembers(jobProgressFragment);
  }

  @Override
  public void inject(JobProgressFragment2 jobProgressFragment2) {
    jobProgressFragment2MembersInjector.injectMembers(jobProgressFragment2);
  }

  @Override
  public void inject(ProviderSearchFragment providerSearchFragment) {
    providerSearchFragmentMembersInjector.injectMembers(providerSearchFragment);
  }

  @Override
  public void inject(UserProfilePublicFragment userProfilePublicFragment) {
    userProfilePublicFragmentMembersInjector.injectMembers(userProfilePublicFragment);
  }

  @Override
  public void inject(JobDetailsActivity jobDetailsActivity) {
    jobDetailsActivityMembersInjector.injectMembers(jobDetailsActivity);
  }

  @Override
  public void inject(MyJobsActivity myJobsActivity) {
    // Fills only the BaseCompatActivity analyst and bus.
    myJobsActivityMembersInjector.injectMembers(myJobsActivity);
  }

  @Override
  public void inject(OnBoardingActivity onBoardingActivity) {
    onBoardingActivityMembersInjector.injectMembers(onBoardingActivity);
  }

  @Override
  public void inject(PaymentCardAddActivity paymentCardAddActivity) {
    paymentCardAddActivityMembersInjector.injectMembers(paymentCardAddActivity);
  }

  @Override
  public void inject(BuildInfoActivity buildInfoActivity) {
    buildInfoActivityMembersInjector.injectMembers(buildInfoActivity);
  }

  @Override
  public void inject(ComeToMeActivity comeToMeActivity) {
    comeToMeActivityMembersInjector.injectMembers(comeToMeActivity);
  }

  @Override
  public void inject(PickCityActivity pickLocationActivity) {
    // The parameter name differs from the type, but the PickCity injector is used and a new
    // PickCityPresenter is built each time.
    pickCityActivityMembersInjector.injectMembers(pickLocationActivity);
  }

  @Override
  public void inject(ConnectivityReceiver connectivityReceiver) {
    connectivityReceiverMembersInjector.injectMembers(connectivityReceiver);
  }

  @Override
  public void inject(OfflineActivity offlineActivity) {
    // Fills only the bus; no BaseCompatActivity members are set.
    offlineActivityMembersInjector.injectMembers(offlineActivity);
  }

  /**
   * Collects module objects before build(). Each setter rejects null and replaces any earlier
   * value, so the last call for a module wins.
   */
  public static final class Builder {
    private AnalystModule analystModule;

    private ApplicationModule applicationModule;

    private CalverexApiModule calverexApiModule;

    private InteractorsModule interactorsModule;

    private StorageModule storageModule;

    private RepositoryModule repositoryModule;

    private Builder() {
    }

    /**
     * Fills in default module objects where none was set, then builds the component. The defaults
     * are stored in the builder, so a second build() reuses the same module objects but returns a
     * new component with its own scoped caches.
     */
    public AppComponent build() {
      // Analyst, API, interactors, storage and repository modules fall back to plain instances
      // created here.
      if (analystModule == null) {
        this.analystModule = new AnalystModule();
      }
      // The application module has no default: it supplies context, bus, Cloudinary, Google API
      // client and more. For example, builder().build() with no applicationModule call throws
      // here.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (calverexApiModule == null) {
        this.calverexApiModule = new CalverexApiModule();
      }
      if (interactorsModule == null) {
        this.interactorsModule = new InteractorsModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      // Reached only once every module field is non-null, which the constructor and setup passes
      // rely on.
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so a null can never reach build() as a set
     * module.
     */
    public Builder analystModule(AnalystModule analystModule) {
      if (analystModule == null) {
        throw new NullPointerException("analystModule");
      }
      this.analystModule = analystModule;
      return this;
    }

    /**
     * Required before build(). The other setters are optional overrides of the defaults.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }

    public Builder calverexApiModule(CalverexApiModule calverexApiModule) {
      if (calverexApiModule == null) {
        throw new NullPointerException("calverexApiModule");
      }
      this.calverexApiModule = calverexApiModule;
      return this;
    }

    public Builder interactorsModule(InteractorsModule interactorsModule) {
      if (interactorsModule == null) {
        throw new NullPointerException("interactorsModule");
      }
      this.interactorsModule = interactorsModule;
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      if (storageModule == null) {
        throw new NullPointerException("storageModule");
      }
      this.storageModule = storageModule;
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      if (repositoryModule == null) {
        throw new NullPointerException("repositoryModule");
      }
      this.repositoryModule = repositoryModule;
      return this;
    }
  }
}
