/*
 * Stand-in for the admin-API strategy of cloudinary-android, which no registry serves. cloudinary-core needs one
 * to start; the app never calls the admin API, so this one refuses every call.
 */
package com.cloudinary.android;

import com.cloudinary.Api;
import com.cloudinary.api.ApiResponse;
import com.cloudinary.strategies.AbstractApiStrategy;

import java.util.Map;

public class ApiStrategy extends AbstractApiStrategy {

    @Override
    public ApiResponse callApi(Api.HttpMethod method, Iterable<String> uri, Map<String, ? extends Object> params, Map options) {
        throw new UnsupportedOperationException("The app uses only Cloudinary's upload API");
    }
}
