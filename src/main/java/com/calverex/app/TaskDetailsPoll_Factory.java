/*
 * Dagger factory that builds a new TaskDetailsPoll on every get, passing the repository from its
 * provider.
 */
package com.calverex.app;

import com.calverex.app.domain.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskDetailsPoll_Factory implements Factory<TaskDetailsPoll> {
  private final Provider<TaskRepository> repoProvider;

  public TaskDetailsPoll_Factory(Provider<TaskRepository> repoProvider) {  
    assert repoProvider != null;
    this.repoProvider = repoProvider;
  }

  @Override
  public TaskDetailsPoll get() {  
    // Nothing is cached, so each call yields a separate poller with its own handler.
    return new TaskDetailsPoll(repoProvider.get());
  }

  public static Factory<TaskDetailsPoll> create(Provider<TaskRepository> repoProvider) {  
    return new TaskDetailsPoll_Factory(repoProvider);
  }
}
