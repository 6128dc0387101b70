/*
 * Stand-in for the engagement SDK core's storage (the core is not served): files of one SDK
 * instance under the app's files folder, one sub-folder per campaign, and the common storage flag
 * read for the visit type. The core's internal member keeps its compiled name, as the Java caller
 * uses it.
 */
package com.moengage.core.internal.storage

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import java.io.File
import java.io.InputStream

class FileManager(context: Context, sdkInstance: SdkInstance) {
    private val root = File(context.filesDir, "moengage/${sdkInstance.instanceMeta.instanceId}")

    fun fileExistsInDirectory(directory: String, name: String): Boolean = File(root, "$directory/$name").exists()

    fun getFileByName(directory: String, name: String): File? = File(root, "$directory/$name").takeIf { it.exists() }

    fun saveFile(directory: String, name: String, stream: InputStream): File? {
        val file = File(root, "$directory/$name")
        file.parentFile?.mkdirs()
        stream.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}

object StorageProvider {
    private val commonStorageHelper = CommonStorageHelper()

    @JvmName("getCommonStorageHelper\$core_defaultRelease")
    fun getCommonStorageHelper(): CommonStorageHelper = commonStorageHelper
}

class CommonStorageHelper {
    fun getIsFirstAppOpen(context: Context): Boolean =
        context.getSharedPreferences("moe_common_storage", Context.MODE_PRIVATE).getBoolean("is_first_app_open", true)
}
