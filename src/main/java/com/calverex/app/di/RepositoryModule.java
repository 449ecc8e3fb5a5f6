/*
 * Declares how Dagger builds the four repositories as singletons from the API services, the shared
 * TaskStorage and the event bus. The task and maps repositories are registered on the bus before
 * they are returned, so they receive events as soon as they exist; the user and payment
 * repositories are not registered here. The payment repository takes the user repository as a
 * dependency, so Dagger must supply that one to build it.
 */
package com.calverex.app.di;

import android.content.Context;

import com.calverex.app.R;
import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.data.network.CalverexApiHeadersInterceptor;
import com.calverex.app.data.network.MapsApi;
import com.calverex.app.data.repository.OnlineMapsRepository;
import com.calverex.app.data.repository.OnlinePaymentRepository;
import com.calverex.app.data.repository.OnlineTaskRepository;
import com.calverex.app.data.repository.OnlineUserRepository;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.UserRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class RepositoryModule {

	@SuppressWarnings("static-method")
	@Provides
	@Singleton
	TaskRepository provideTaskRepository(CalverexApi service,
			TaskStorage storage, BusProvider busProvider) {
		TaskRepository taskRepository = new OnlineTaskRepository(service,
				storage, busProvider);
		// Because the provider is a singleton, this registration happens once per component.
		busProvider.register(taskRepository);
		return taskRepository;
	}

	@SuppressWarnings("static-method")
	@Provides
	@Singleton
	MapsRepository provideMapRepository(MapsApi service, TaskStorage storage,
			@Named("AppContext") Context ctx, BusProvider busProvider) {
		// Reads the maps key string resource from the application context and passes it to the
		// repository.
		String mapKey = ctx.getString(R.string.maps_key);
		OnlineMapsRepository mapsRepository = new OnlineMapsRepository(service,
				storage, busProvider, mapKey);
		busProvider.register(mapsRepository);
		return mapsRepository;
	}

	@SuppressWarnings("static-method")
	@Provides
	@Singleton
	UserRepository provideUserRepository(CalverexApi service,
			CalverexApiHeadersInterceptor interceptor, TaskStorage storage,
			BusProvider bus) {
		return new OnlineUserRepository(service, interceptor, storage, bus);
	}

	@SuppressWarnings("static-method")
	@Provides
	@Singleton
	PaymentRepository provideCardRepository(CalverexApi service,
			UserRepository userRepository, BusProvider bus) {
		return new OnlinePaymentRepository(service, userRepository, bus);
	}

}
