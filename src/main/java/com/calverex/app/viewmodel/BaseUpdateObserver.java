/*
 * Gets node updates sent by a JobViewModel, along with that model as its observable.
 */
package com.calverex.app.viewmodel;

public interface BaseUpdateObserver<T> {

	void onUpdate(Object node, Object object);

	void setObservable(JobViewModel observable);
}
