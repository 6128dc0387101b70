/*
 * Wraps a non-successful Retrofit response as a domain error that keeps the response and its HTTP
 * status. The create factory returns a ValidationFailedResponseError for status 477 and this class
 * for every other code.
 */
package com.zalridex.cupi.api.model;

import com.zalridex.common.framework.model.DomainErrors;

import retrofit2.Response;

public class FailedResponseError implements DomainErrors {
    public int mStatusCode;
    public Response mResponse;

    public static FailedResponseError create(Response response){
        if (response != null && response.code() == 477)
            return new ValidationFailedResponseError(response);
       return new FailedResponseError(response);
    }


    public FailedResponseError(Response response) {
        mResponse = response;
        mStatusCode = response.raw().code();
    }

    public int getStatusCode(){
        return mStatusCode;
    }
}
