/*
 * Declares the Retrofit endpoints for reading and changing a customer's passcode. Each method
 * returns an unexecuted Call typed to Passcode, so the caller chooses whether to run it
 * synchronously or enqueue it.
 */
package com.zalridex.cupi.passcode.api;

import com.zalridex.cupi.passcode.model.Passcode;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PasscodeRestService {
    @POST("/v1/customer/passcode")
    Call<Passcode> savePasscode(@Body Passcode passcode);

    @POST("/v1/customer/passcode/verify")
    Call<Passcode> verifyPasscode(@Body Passcode passcode);

    /**
     * Endpoints that take customerId put it in the URL path, while save, verify and delete use
     * fixed paths with no customer segment.
     */
    @PUT("/v1/customer/{customerId}/passcode")
    Call<Passcode> updatePasscode(@Path("customerId") String customerId, @Body Passcode passcode);

    @GET("/v1/customer/{customerId}/passcode")
    Call<Passcode> getPasscode(@Path("customerId") String customerId);

    @POST("/v1/customer/{customerId}/passcode")
    Call<Passcode> createPasscode(@Path("customerId") String customerId, @Body Passcode passcode);

    @DELETE("/v1/customer/passcode")
    Call<Passcode> deletePasscode();
}
