/*
 * Error response whose accessors fall back to code -1 and message "Unknown error" when the body or
 * its text is missing. These are the same defaults the no-argument constructor sets.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
public class ResponseWithError {
	private Body body;

    public ResponseWithError(String message, int errorCode) {
        this.body = new Body(message, errorCode);
    }

    public ResponseWithError() {
        this.body = new Body("Unknown error", -1);
    }

    public int getErrorCode() {
        // A response without a body reports the same code as an unknown error
        return body != null ? body.getErrorCode() : -1;
    }

    public String getErrorMessage() {
        // Null and empty error text both map to the default message.
        if (body == null || body.getError() == null || body.getError().isEmpty()) {
            return "Unknown error";
        } else {
            return body.getError();
        }
    }

	/**
	 * Package-private inner class; Lombok adds accessors plus a constructor taking the error and
	 * then the code.
	 */
	@Data
	@AllArgsConstructor
	class Body {
		private String error;
		@SerializedName("error_code")
		private int errorCode;
	}
}
