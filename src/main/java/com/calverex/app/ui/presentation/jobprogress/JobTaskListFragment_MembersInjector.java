/*
 * Injects a JobTaskListFragment by first running the BaseFragment injector on the instance, then
 * setting the taskRepository and userRepository fields from their providers. The create method
 * wraps the three collaborators.
 */
package com.calverex.app.ui.presentation.jobprogress;

import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.ui.presentation.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobTaskListFragment_MembersInjector implements MembersInjector<JobTaskListFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<TaskRepository> taskRepositoryProvider;
  private final Provider<UserRepository> userRepositoryProvider;

  public JobTaskListFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Checked only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public void injectMembers(JobTaskListFragment instance) {
    // A null fragment fails fast with a NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass fields, following the class hierarchy.
    supertypeInjector.injectMembers(instance);
    // Each injection pulls a value from the provider; the fields are package-private so this class
    // can assign them directly.
    instance.taskRepository = taskRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }

  public static MembersInjector<JobTaskListFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new JobTaskListFragment_MembersInjector(supertypeInjector, taskRepositoryProvider, userRepositoryProvider);
  }
}
