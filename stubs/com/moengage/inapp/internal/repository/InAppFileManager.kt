/*
 * Stand-in for the engagement SDK in-app module's file manager (the in-app module is not served):
 * campaign assets are fetched once from their URL into the campaign's folder of the core's
 * FileManager and read from there.
 */
package com.moengage.inapp.internal.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.FileManager
import com.moengage.core.internal.utils.getSha256ForString
import java.io.File
import java.net.URL

internal class InAppFileManager(private val context: Context, private val sdkInstance: SdkInstance) {
    private val fileManager = FileManager(context, sdkInstance)

    fun getHtmlAssetsPath(campaignId: String): String =
        "file://" + File(context.filesDir, "moengage/${sdkInstance.instanceMeta.instanceId}/$campaignId/html").absolutePath

    fun getVideoFromUrl(url: String, campaignId: String): Uri? = fetch(url, campaignId)?.let { Uri.fromFile(it) }

    fun getImageFromUrl(context: Context, url: String, campaignId: String): Bitmap? =
        fetch(url, campaignId)?.let { BitmapFactory.decodeFile(it.absolutePath) }

    private fun fetch(url: String, campaignId: String): File? = try {
        val name = getSha256ForString(url)
        fileManager.getFileByName(campaignId, name) ?: fileManager.saveFile(campaignId, name, URL(url).openStream())
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t) { "InAppFileManager fetch() : $url" }
        null
    }
}
