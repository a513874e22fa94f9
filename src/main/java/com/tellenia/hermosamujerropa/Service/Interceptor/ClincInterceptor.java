/*
 * Retrofit request interceptor, called for each request of an adapter it is set on; the header
 * value is read again on every call, so a language change applies to the next request.
 */
package com.tellenia.hermosamujerropa.Service.Interceptor;

import com.tellenia.hermosamujerropa.ImpulsoApplication;

import retrofit.RequestInterceptor;

/**
 * Tells the backend the app's language on every request.
 */
public class ClincInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Accept-Language", ImpulsoApplication.getLanguage());
    }
}
