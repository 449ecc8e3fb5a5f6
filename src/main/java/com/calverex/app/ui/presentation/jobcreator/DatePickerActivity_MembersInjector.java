/*
 * Fills the three injected fields of a DatePickerActivity. injectMembers rejects a null activity
 * and lets the BaseCompatActivity injector handle inherited members first. It then assigns the
 * bus, the task repository and the selectable-dates interactor from their providers, calling get()
 * on each provider every time an activity is injected. Whether that yields a shared object or a
 * new one depends on the providers passed in. create is a static equivalent of the constructor.
 */
package com.calverex.app.ui.presentation.jobcreator;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.interactor.GetSelectableDatesInteractor;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatePickerActivity_MembersInjector implements MembersInjector<DatePickerActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<BusProvider> busProvider;
  private final Provider<TaskRepository> taskRepositoryProvider;
  private final Provider<GetSelectableDatesInteractor> selectableDatesInteractorProvider;

  public DatePickerActivity_MembersInjector(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<BusProvider> busProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetSelectableDatesInteractor> selectableDatesInteractorProvider) {
    // These checks run only with Java assertions enabled; without them, a null provider surfaces
    // as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert selectableDatesInteractorProvider != null;
    this.selectableDatesInteractorProvider = selectableDatesInteractorProvider;
  }

  @Override
  public void injectMembers(DatePickerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are set before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.busProvider = busProvider.get();
    instance.taskRepository = taskRepositoryProvider.get();
    instance.selectableDatesInteractor = selectableDatesInteractorProvider.get();
  }

  public static MembersInjector<DatePickerActivity> create(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<BusProvider> busProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetSelectableDatesInteractor> selectableDatesInteractorProvider) {
    return new DatePickerActivity_MembersInjector(supertypeInjector, busProvider, taskRepositoryProvider, selectableDatesInteractorProvider);
  }
}
