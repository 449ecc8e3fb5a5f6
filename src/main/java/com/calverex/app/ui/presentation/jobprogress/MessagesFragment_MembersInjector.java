/*
 * Sets the injected members of a MessagesFragment. injectMembers rejects a null instance with
 * NullPointerException, runs the BaseFragment injector first, then assigns repository from its
 * provider. create is the factory, and the constructor's non-null checks apply only when
 * assertions are enabled.
 */
package com.calverex.app.ui.presentation.jobprogress;

import com.calverex.app.domain.TaskRepository;
import com.calverex.app.ui.presentation.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<TaskRepository> repositoryProvider;

  public MessagesFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TaskRepository> repositoryProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<MessagesFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TaskRepository> repositoryProvider) {
      return new MessagesFragment_MembersInjector(supertypeInjector, repositoryProvider);
  }
}
