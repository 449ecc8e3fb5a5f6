/*
 * Fills JobDetailsActivity's injected fields. injectMembers first runs the BaseCompatActivity
 * injector for the inherited fields, then sets busProvider by calling get() on its provider at
 * each injection. create builds the injector from both dependencies.
 */
package com.calverex.app.ui.presentation.jobprogress;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobDetailsActivity_MembersInjector implements MembersInjector<JobDetailsActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<BusProvider> busProvider;

  public JobDetailsActivity_MembersInjector(MembersInjector<BaseCompatActivity> supertypeInjector, Provider<BusProvider> busProvider) {  
    // These asserts check the dependencies only when assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert busProvider != null;
    this.busProvider = busProvider;  
  }

  @Override
  public void injectMembers(JobDetailsActivity instance) {  
    // A null instance throws before any field is touched, including the supertype's.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }
    supertypeInjector.injectMembers(instance);
    instance.busProvider = busProvider.get();  
  }

  public static MembersInjector<JobDetailsActivity> create(MembersInjector<BaseCompatActivity> supertypeInjector, Provider<BusProvider> busProvider) {  
    return new JobDetailsActivity_MembersInjector(supertypeInjector, busProvider);  
  }
}
