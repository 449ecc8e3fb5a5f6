/*
 * Dagger members injector for the receiver: it runs the injector for the BroadcastReceiver
 * supertype and then fills the repository field from its provider. Each injectMembers call does a
 * fresh get on that provider.
 */
package com.calverex.app.ui.presentation.notification;

import android.content.BroadcastReceiver;

import com.calverex.app.domain.TaskRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationActionsReceiver_MembersInjector implements MembersInjector<NotificationActionsReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<TaskRepository> repositoryProvider;

  public NotificationActionsReceiver_MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<TaskRepository> repositoryProvider) {  
    // These checks only run with assertions enabled; otherwise a null provider is stored and fails
    // on its first get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(NotificationActionsReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, then this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<NotificationActionsReceiver> create(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<TaskRepository> repositoryProvider) {  
      return new NotificationActionsReceiver_MembersInjector(supertypeInjector, repositoryProvider);
  }
}
