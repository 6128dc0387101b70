/*
 * Creates the Retrofit client for the SDK backend and runs calls only when a network is connected.
 * createRetrofit reads the base URL and three certificate pins from string resources, pins all
 * three to the base URL's host and sets one-minute timeouts. enqueueIfOnline maps each outcome
 * onto SdkCallback: being offline, a 401, any other non-200 code, or a 200 body that is not a JSON
 * object gives onFailed; a valid 200 gives onResponse; transport errors give onFailure.
 */
package one.upswing.sdk;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitFactory {
    public static Retrofit createRetrofit(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // Read and connect timeouts are both one minute; the write timeout keeps OkHttp's default.
        builder.readTimeout(1L, timeUnit);
        builder.connectTimeout(1L, timeUnit);
        new OkHttpClient.Builder();
        CertificatePinner certificatePinner = null;
        try {
            // All three pins are added for the same host, so a connection is accepted when the
            // server's certificate chain matches any one of them.
            certificatePinner = new CertificatePinner.Builder().add(new URI(context.getResources().getString(R.string.urls)).getHost(), context.getResources().getString(R.string.sslKey)).add(new URI(context.getResources().getString(R.string.urls)).getHost(), context.getResources().getString(R.string.sslKey2)).add(new URI(context.getResources().getString(R.string.urls)).getHost(), context.getResources().getString(R.string.sslKey3)).build();
        } catch (URISyntaxException ex) {
            ex.getMessage();
        }
        return new Retrofit.Builder().baseUrl(context.getResources().getString(R.string.urls)).addConverterFactory(GsonConverterFactory.create()).client(builder.certificatePinner(certificatePinner).build()).build();
    }

    public static void enqueueIfOnline(final Context context, Call call, final SdkCallback callback) {
        // With no active network, or one that is not connected, the call is never enqueued and
        // onFailed runs at once on the caller's thread.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        final boolean isConnected = cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected();
        if (isConnected) {


            call.enqueue(
                    new Callback() {
                        @Override
                        public  void onResponse(Call call, Response response) {
                           try {
                               if (response.code() == 401) {
                                   response.message();
                                   callback.onFailed();
                               } else if (response.code() == 200) {
                                   try {
                                       // The body is turned back into JSON text and parsed as a
                                       // JSONObject only to check its shape; a body that
                                       // serializes to an array or to null fails here.
                                       String body = new Gson().toJson(response.body());
                                       JSONObject jsBody = new JSONObject(body);
                                   } catch (Exception e) {
                                       e.getMessage();
                                       callback.onFailed();
                                       // Returning here keeps onResponse from also running after
                                       // onFailed.
                                       return;
                                   }
                                   callback.onResponse(call, response);
                               } else {
                                   response.message();
                                   callback.onFailed();
                               }
                           }catch (Exception ex){
                               ex.getMessage();
                           }
                        }

                        @Override
                        public  void onFailure(Call call, Throwable throwable) {
                            callback.onFailure(call, throwable);
                        }
                    }
            );
        } else {
            callback.onFailed();
        }
    }
}
