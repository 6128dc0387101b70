/*
 * Registers the provider instance and starts observing the base REST URL as soon as the provider
 * is created. CupiManager supplies that URL as observable data, and each non-empty value produces
 * a RestClient. The RestClient combines an app-identity interceptor with pass-through interceptors
 * for the auth and location slots. triggerRebirth relaunches the app's launcher activity in a
 * fresh task and then ends the process.
 */
package com.zalridex.cupi

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri

import com.moneytap.network.RestClient
import com.moneytap.network.RestConfig
import com.zalridex.cupi.api.rest.AppIdentifierInterceptor

import okhttp3.Interceptor

/**
 *
 * This Init provider keeps an instance of itself once Application's context is available.
 * In addition to that, it observes the base REST API Url through LiveData so that
 * once Base REST API Url is set, then RestClient is rebuilt with that Url.
 */
class CupiInitProvider : ContentProvider() {
    /**
     * Returning false without a context leaves sInstance unset, so getInstance falls back to an
     * unattached instance.
     */
    override fun onCreate(): Boolean {
        return if (context == null) {
            false
        } else {
            sInstance = this
            // observeForever keeps the observer registered for the life of the process, with no
            // lifecycle owner to remove it.
            initObservers()
            true
        }
    }

    fun initObservers() {
        // The observer runs once for each emitted value, so setting the URL again builds another
        // client; null or empty values are ignored.
        CupiManager.getRestApiUrl().observeForever { apiUrl ->
            if (!apiUrl.isNullOrEmpty()) {
                // Once base REST API URL is set, initialize RestClient with that
                initRestClient(apiUrl)
            }
        }
    }

    /**
     * Each call builds a fresh RestConfig and RestClient from the given URL and returns the new
     * client.
     */
    fun initRestClient(baseApiUrl: String?): RestClient {
        val restConfig = RestConfig.newBuilder()
            .setRestApiUrl(baseApiUrl)
            .setPerfiosUrl("https://www.perfios.com/KuberaVault/insights/")
            .setAuthInceptor(getDummyInterceptor())
            .setAppIdentityInterceptor(AppIdentifierInterceptor())
            .setLocationInterceptor(getDummyInterceptor())
            .setLoggingEnabled(true)
            .build()

        return RestClient.newBuilder().setRestConfig(restConfig).build()
    }

    /**
     * Does nothing on an instance without a context, such as the fallback one that getInstance
     * creates.
     */
    fun triggerRebirth() {
        if (context != null) {
            val packageManager: PackageManager = context!!.packageManager
            val intent: Intent? = packageManager.getLaunchIntentForPackage(context!!.packageName)
            val componentName: ComponentName? = intent?.component
            // makeRestartActivityTask clears the existing task so the launcher activity starts as
            // the new root.
            val mainIntent: Intent = Intent.makeRestartActivityTask(componentName)
            context!!.startActivity(mainIntent)
            // The process exits right after startActivity, so no code after this call runs.
            Runtime.getRuntime().exit(0)

        }
    }

    fun getDummyInterceptor(): Interceptor {
        // Pass-through interceptor that leaves the request unchanged
        return Interceptor { chain -> chain.proceed(chain.request()) }
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // The provider exposes no data: queries return no cursor, and updates and deletes report
        // zero affected rows.
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    companion object {

        @JvmField
        var sInstance: CupiInitProvider? = null

        /**
         * Returns the registered provider when one exists; otherwise it returns a new instance
         * with no attached context.
         */
        @JvmStatic
        fun getInstance(): CupiInitProvider = sInstance ?: CupiInitProvider()
    }
}
