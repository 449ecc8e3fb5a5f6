/*
 * Event exposing an error message and code taken from a ResponseWithError.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.ResponseWithError;

public class NetworkErrorEvent {

    private ResponseWithError error;

    public NetworkErrorEvent(ResponseWithError responseWithError) {

        error = responseWithError;
        // Substitutes a default ResponseWithError for null input, so getErrorMessage and
        // getErrorCode never dereference null.
        if (error == null) {
            error = new ResponseWithError();
        }
    }

    public String getErrorMessage() {
        return error.getErrorMessage();
    }

    public int getErrorCode() {
        return error.getErrorCode();
    }

}
