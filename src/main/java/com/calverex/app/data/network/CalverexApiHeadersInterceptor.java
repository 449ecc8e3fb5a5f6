/*
 * Adds headers to each Retrofit request. The session id and user agent are set through setters and
 * read on every intercept call, so a change applies to every later request.
 */
package com.calverex.app.data.network;

import retrofit.RequestInterceptor;

public class CalverexApiHeadersInterceptor implements RequestInterceptor{
    private String sessionId;
    private String userAgent;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void clearSessionId() {
        this.sessionId = null;
    }

    public void intercept(RequestFacade request) {
        if (sessionId != null) {
            // The session id is sent as the whole Cookie header value, and the header is left out
            // after clearSessionId.
            request.addHeader("Cookie", sessionId);
        }
        request.addHeader("User-Agent", userAgent);
    }

    public boolean hasSessionId() {
        return sessionId != null;
    }
}
