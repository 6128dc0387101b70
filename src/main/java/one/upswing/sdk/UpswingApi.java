/*
 * Retrofit endpoints for the SDK backend, each a POST with a JSON body and a version header:
 * fetching a token, de-registering, checking SMS status and starting an outward SMS. Paths are
 * resolved against the base URL that RetrofitFactory sets.
 */
package one.upswing.sdk;

import com.google.gson.JsonObject;
import com.pritavan.ypp.sdk.Modules.GetTokenModule;
import com.pritavan.ypp.sdk.Modules.SMSOutwardModules;
import com.pritavan.ypp.sdk.Modules.StatusModule;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UpswingApi {
    @POST("system/v2/sdk/mobile/get-token")
    Call<GetTokenModule> getToken(@Body JsonObject request, @Header("version") String header);
    @POST("system/v2/sdk/mobile/de-register")
    Call<GetTokenModule> deRegister(@Body JsonObject request, @Header("version") String header);
    @POST("system/v2/sdk/mobile/check-sms-status")
    Call<StatusModule> checkSmsStatus(@Body JsonObject request, @Header("version") String header);
    @POST("system/v2/sdk/mobile/outward-sms-initiation")
    Call<SMSOutwardModules> outwardSmsInitiation(@Body JsonObject request, @Header("version") String header);
}
