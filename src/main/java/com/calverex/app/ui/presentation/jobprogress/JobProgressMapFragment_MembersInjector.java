/*
 * Fills the injected fields of JobProgressMapFragment. It first runs the injector for
 * BaseMapFragment, then takes the repository and the poll from their providers. get() is called on
 * each injection, so whether two fragments share an instance depends on how each provider is
 * scoped.
 */
package com.calverex.app.ui.presentation.jobprogress;

import com.calverex.app.TaskDetailsPoll;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.ui.presentation.map.BaseMapFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobProgressMapFragment_MembersInjector
    implements MembersInjector<JobProgressMapFragment> {
  private final MembersInjector<BaseMapFragment> supertypeInjector;
  private final Provider<TaskRepository> taskRepositoryProvider;
  private final Provider<TaskDetailsPoll> taskPollProvider;

  public JobProgressMapFragment_MembersInjector(
      MembersInjector<BaseMapFragment> supertypeInjector,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<TaskDetailsPoll> taskPollProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider fails later,
    // at injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert taskPollProvider != null;
    this.taskPollProvider = taskPollProvider;
  }

  @Override
  public void injectMembers(JobProgressMapFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set first, before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // The fields are package-private, which lets this injector in the same package assign them
    // directly.
    instance.taskRepository = taskRepositoryProvider.get();
    instance.taskPoll = taskPollProvider.get();
  }

  public static MembersInjector<JobProgressMapFragment> create(
      MembersInjector<BaseMapFragment> supertypeInjector,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<TaskDetailsPoll> taskPollProvider) {
    return new JobProgressMapFragment_MembersInjector(
        supertypeInjector, taskRepositoryProvider, taskPollProvider);
  }
}
