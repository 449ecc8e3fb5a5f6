/*
 * Supplies CategoriesListPresenter for dependency injection. get asks each of the three providers
 * for a value, passes them to the presenter's constructor and returns a new presenter on every
 * call. Unlike the adapter's factory, there is no members-injection step, because the presenter
 * gets all its dependencies through its constructor. create is a static shortcut for the
 * constructor.
 */
package com.calverex.app.ui.presentation.categories;

import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.interactor.GetCategoriesInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesListPresenter_Factory implements Factory<CategoriesListPresenter> {
  private final Provider<GetCategoriesInteractor> interactorProvider;
  private final Provider<TaskStorage> taskStorageProvider;
  private final Provider<TaskRepository> taskRepositoryProvider;

  public CategoriesListPresenter_Factory(Provider<GetCategoriesInteractor> interactorProvider,
        Provider<TaskStorage> taskStorageProvider, Provider<TaskRepository> taskRepositoryProvider) {
    // Each assert checks its provider for null only when assertions are enabled at runtime;
    // otherwise a null provider fails later, inside get.
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert taskStorageProvider != null;
    this.taskStorageProvider = taskStorageProvider;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public CategoriesListPresenter get() {
    return new CategoriesListPresenter(interactorProvider.get(), taskStorageProvider.get(), taskRepositoryProvider.get());
  }

  public static Factory<CategoriesListPresenter> create(Provider<GetCategoriesInteractor> interactorProvider, Provider<TaskStorage> taskStorageProvider, Provider<TaskRepository> taskRepositoryProvider) {    return new CategoriesListPresenter_Factory(interactorProvider, taskStorageProvider, taskRepositoryProvider);
  }
}
