/*
 * Fills the @Inject fields of CloudinaryAvatarUploadService. The IntentService supertype injector
 * runs first, then userRepository and then cloudinary are each set from a get() call on their
 * provider. The static create method builds the injector from the same three arguments.
 */
package com.calverex.app.service;

import android.app.IntentService;

import com.calverex.app.domain.UserRepository;
import com.cloudinary.Cloudinary;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudinaryAvatarUploadService_MembersInjector
    implements MembersInjector<CloudinaryAvatarUploadService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<Cloudinary> cloudinaryProvider;

  public CloudinaryAvatarUploadService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Cloudinary> cloudinaryProvider) {
    // These asserts take effect only when assertions are enabled. Otherwise a null provider is
    // stored and shows up as a NullPointerException at its first get() in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert cloudinaryProvider != null;
    this.cloudinaryProvider = cloudinaryProvider;
  }

  @Override
  public void injectMembers(CloudinaryAvatarUploadService instance) {
    // A null target is refused before the supertype injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.userRepository = userRepositoryProvider.get();
    instance.cloudinary = cloudinaryProvider.get();
  }

  public static MembersInjector<CloudinaryAvatarUploadService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Cloudinary> cloudinaryProvider) {  
      return new CloudinaryAvatarUploadService_MembersInjector(
          supertypeInjector, userRepositoryProvider, cloudinaryProvider);
  }
}
