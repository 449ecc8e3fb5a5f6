/*
 * Fills PromoCodeActivity's injected fields: the base class injector runs first, then the task
 * repository is taken from its provider. create builds the same object as the constructor.
 */
package com.calverex.app.ui.presentation.userProfile;

import com.calverex.app.domain.TaskRepository;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PromoCodeActivity_MembersInjector implements MembersInjector<PromoCodeActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<TaskRepository> taskRepositoryProvider;

  /**
   * The asserts run only when assertions are enabled; otherwise a null argument fails at
   * injectMembers.
   */
  public PromoCodeActivity_MembersInjector(MembersInjector<BaseCompatActivity> supertypeInjector, Provider<TaskRepository> taskRepositoryProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public void injectMembers(PromoCodeActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class members are filled before the repository, so the base class is ready first.
    supertypeInjector.injectMembers(instance);
    // get is called on each injection; whether the repository is shared depends on the provider's
    // scope.
    instance.taskRepository = taskRepositoryProvider.get();
  }

  public static MembersInjector<PromoCodeActivity> create(MembersInjector<BaseCompatActivity> supertypeInjector, Provider<TaskRepository> taskRepositoryProvider) {  
    return new PromoCodeActivity_MembersInjector(supertypeInjector, taskRepositoryProvider);
  }
}
