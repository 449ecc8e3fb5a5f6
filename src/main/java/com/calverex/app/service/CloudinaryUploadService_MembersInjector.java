/*
 * Sets the @Inject fields of CloudinaryUploadService. The IntentService supertype injector runs
 * first, then repository and cloudinary are each assigned from a get() call on their provider, in
 * that order. create is a static factory around the constructor.
 */
package com.calverex.app.service;

import android.app.IntentService;

import com.calverex.app.domain.TaskRepository;
import com.cloudinary.Cloudinary;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudinaryUploadService_MembersInjector
    implements MembersInjector<CloudinaryUploadService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<TaskRepository> repositoryProvider;
  private final Provider<Cloudinary> cloudinaryProvider;

  public CloudinaryUploadService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<TaskRepository> repositoryProvider,
      Provider<Cloudinary> cloudinaryProvider) {
    // These checks run only when assertions are enabled. Without them, a null provider is kept and
    // fails at its first get() in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert cloudinaryProvider != null;
    this.cloudinaryProvider = cloudinaryProvider;
  }

  @Override
  public void injectMembers(CloudinaryUploadService instance) {
    // A null target is refused before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.repository = repositoryProvider.get();
    instance.cloudinary = cloudinaryProvider.get();
  }

  public static MembersInjector<CloudinaryUploadService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<TaskRepository> repositoryProvider,
      Provider<Cloudinary> cloudinaryProvider) {  
      return new CloudinaryUploadService_MembersInjector(
          supertypeInjector, repositoryProvider, cloudinaryProvider);
  }
}
