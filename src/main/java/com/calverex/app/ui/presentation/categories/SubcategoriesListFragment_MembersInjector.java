/*
 * Dagger members injector that fills the injected fields of a SubcategoriesListFragment.
 * injectMembers first runs the BaseFragment injector, which sets analyst and busProvider, then
 * assigns the Cloudinary, TaskRepository and TaskStorage fields from their providers. Each
 * injection calls get on every provider, so the scope bound in the component decides whether
 * instances are shared.
 */
package com.calverex.app.ui.presentation.categories;

import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.cloudinary.Cloudinary;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubcategoriesListFragment_MembersInjector implements MembersInjector<SubcategoriesListFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Cloudinary> cloudinaryProvider;
  private final Provider<TaskRepository> taskRepositoryProvider;
  private final Provider<TaskStorage> taskStorageProvider;

  /**
   * The null checks are Java asserts, so they only run when assertions are enabled.
   */
  public SubcategoriesListFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Cloudinary> cloudinaryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<TaskStorage> taskStorageProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert cloudinaryProvider != null;
    this.cloudinaryProvider = cloudinaryProvider;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert taskStorageProvider != null;
    this.taskStorageProvider = taskStorageProvider;
  }

  /**
   * A null instance raises NullPointerException before any provider is touched. Supertype fields
   * are set before this class's own fields.
   */
  @Override
  public void injectMembers(SubcategoriesListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.cloudinary = cloudinaryProvider.get();
    instance.taskRepository = taskRepositoryProvider.get();
    instance.taskStorage = taskStorageProvider.get();
  }

  /**
   * Static factory that builds the injector from the same four arguments as the constructor.
   */
  public static MembersInjector<SubcategoriesListFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Cloudinary> cloudinaryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<TaskStorage> taskStorageProvider) {  
    return new SubcategoriesListFragment_MembersInjector(
        supertypeInjector, cloudinaryProvider, taskRepositoryProvider, taskStorageProvider);
  }
}
