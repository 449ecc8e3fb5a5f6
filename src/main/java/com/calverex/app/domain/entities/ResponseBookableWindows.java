/*
 * Read-only response whose body holds a list of time windows under the windows key; either stays
 * null if absent from the JSON.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBookableWindows {

	private Body body;

	public Body getBody() {
		return body;
	}

	public class Body {

		@SerializedName("windows")
		private List<TimeWindow> timeWindows;

		public List<TimeWindow> getTimeWindows() {
			return timeWindows;
		}
	}
}
