/*
 * Response whose body wraps a single message string, all through Lombok accessors.
 */
package com.calverex.app.domain.entities;

import lombok.Data;

@Data
public class ResponseWithMessage {
	private Body body;

	@Data
	public class Body {
		String message;
	}

}
