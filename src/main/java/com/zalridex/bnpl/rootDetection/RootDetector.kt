/*
 * Runs device-integrity checks, some in a native library and some in Kotlin, and reports each one
 * under a fixed name. Each check yields a DeviceSecurityStatus with a flag and a cause text; the
 * cause is empty when nothing was found. isRooted merges the native and Kotlin results and turns
 * each status into a plain map with isCompromised and cause keys. The library loads when an
 * instance is built, so construction throws if it cannot be loaded, and every check reads the
 * device's current state on each call.
 */
package com.zalridex.bnpl.rootDetection

import android.content.Context
import android.os.Build
import android.provider.Settings

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.nio.file.Files

class RootDetector(private val context: Context) {
    /**
     * This must run before conductNativeChecks is called, because that external method binds to
     * the loaded library.
     */
    init {
        System.loadLibrary("rootcheck")
    }

    data class DeviceSecurityStatus(
        val isDeviceCompromised: Boolean,
        val cause: String
    )

    private external fun conductNativeChecks(): Map<String, Pair<Boolean, String>>
    fun isRooted():Map<String,Map<String,Any>> {
        /**
         * Map plus keeps the right-hand value when keys clash, so a Kotlin check shadows a native
         * result with the same name. For example, if the native map also held suCommandCheck, only
         * the Kotlin status for it would remain.
         */
        return (nativeChecks() + mapOf(
            "bootloaderUnlockedCheck" to isBootloaderUnlocked(),
            "blacklistedPackagesInstalledCheck" to areBlacklistedPackagesInstalled(),
            "suPackageCheck" to checkSuExists(),
            "suCommandCheck" to checkSuCommand(),
            "buildTagsCheck" to verifyBuildTags(),
            "fridaCheck" to detectFrida(),
            "systemDirectoryWritableCheck" to isSystemDirectoryWritable(),
            "usbDebuggingCheck" to isDebuggingEnabled()
        )).mapValues { (_, status) ->
            mapOf(
                "isCompromised" to status.isDeviceCompromised,
                "cause" to status.cause
            )
        }
    }

    fun isBootloaderUnlocked(): DeviceSecurityStatus {
        // A missing bootloader value is treated as unlocked
        val isUnlocked = Build.BOOTLOADER?.contains("UNLOCKED") ?: true
        return DeviceSecurityStatus(isUnlocked, if(isUnlocked){
            "Boot loader is unlocked"
        }else ""
        )
    }

    fun nativeChecks(): Map<String, DeviceSecurityStatus> {
        // Converts each (first, second) pair into a status and keeps the keys unchanged.
        return conductNativeChecks().mapValues { (_, result) ->
            DeviceSecurityStatus(result.first, result.second)
        }
    }

    fun areBlacklistedPackagesInstalled(): DeviceSecurityStatus {
        return listOf(
            "com.topjohnwu.magisk",
            "com.topjohnwu.magisk.beta",
            "com.topjohnwu.magisk.canary",
            "com.topjohnwu.magisk.alpha",
            "eu.chainfire.supersu",
            "com.noshufou.android.su",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.devadvance.rootcloak",
            "com.zachspong.temprootremovejb"
        ).firstNotNullOfOrNull { packageName ->
            runCatching {
                // getPackageInfo throws when the package is not installed. runCatching turns that
                // into null, so the search moves on, and only the first installed name is
                // reported.
                context.packageManager.getPackageInfo(packageName, 0)
            }.map { packageDetail ->
                DeviceSecurityStatus(
                    true,
                    "Blacklisted package name : ${packageDetail.packageName}"
                )
            }.getOrNull()
        } ?: DeviceSecurityStatus(false, "")
    }

    fun checkSuExists(): DeviceSecurityStatus {
        val paths = arrayOf(
            "/system/app/Superuser.apk",
            "/system/xbin/daemonsu",
            "/data/local/tmp/su"
        )
        // The search stops at the first path that exists, so only that path appears in the cause.
        val suPath = paths.firstOrNull { File(it).exists() }
        val rooted = suPath != null
        return DeviceSecurityStatus(rooted, if(rooted)
            "Su found at ${suPath ?: ""}"
        else "")
    }

    fun checkSuCommand(): DeviceSecurityStatus {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val buffer = BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8))
            // Any output line means the lookup printed a path for su. No output, or an exception
            // from the command, counts as not found.
            val hasSu = buffer.use { it.readLine() != null }
            DeviceSecurityStatus(hasSu, if(hasSu)
                "Su command found" else "")
        } catch (e: Exception) {
            DeviceSecurityStatus(false, "")
        } finally {
            process?.destroy()
        }
    }

    fun verifyBuildTags(): DeviceSecurityStatus {
        // A null tag string counts as not a test build, because null == true is false.
        val isTestBuild = Build.TAGS?.contains("test-keys") == true
        return DeviceSecurityStatus(isTestBuild, if(isTestBuild)
            "Build tag check failed" else "")
    }

    fun detectFrida(): DeviceSecurityStatus {
        return try {
            val maps = File("/proc/self/maps").readText()
            // Searches the text of this process's own memory map for the substring. A read failure
            // is reported as not detected.
            val hasFrida = maps.contains("frida")
            DeviceSecurityStatus(hasFrida,  if(hasFrida)
                "Frida detected" else "")
        } catch (e: Exception) {
            DeviceSecurityStatus(false, "")
        }
    }

    fun isSystemDirectoryWritable(): DeviceSecurityStatus {
        val systemPaths = arrayOf(
            "/data",
            "/",
            "/system",
            "/system/bin",
            "/system/sbin",
            "/system/xbin",
            "/vendor/bin",
            "/sys",
            "/sbin",
            "/etc",
            "/proc",
            "/dev"
        )
        // The return inside forEach leaves the whole method, so only the first writable path in
        // list order is reported. For example, a writable /data hides any later match.
        systemPaths.forEach { path->
            val file = File(path)
            val isWritable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.isWritable(file.toPath())
            } else {
                file.canWrite()
            }
            if (isWritable) {
                return DeviceSecurityStatus(
                    isDeviceCompromised = true,
                    cause = "$path is writable"
                )
            }
        }
        return DeviceSecurityStatus(false, "")
    }

    fun isDebuggingEnabled(): DeviceSecurityStatus {
        // A missing setting reads as the default 0, so it counts as off.
        val developerOptions = Settings.Global.getInt(
            context.contentResolver,
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
        ) == 1
        val adb = Settings.Global.getInt(
            context.contentResolver,
            Settings.Global.ADB_ENABLED, 0
        ) == 1
        val rooted = developerOptions || adb
        val cause =  if(rooted){
            // Example: developer options 1 and adb 0 gives "Developer options are enabled"; both
            // set to 1 gives the combined text.
            if(developerOptions && adb){
                "Developer options and USB debugging are enabled"
            } else if(developerOptions){
                "Developer options are enabled"
            } else if(adb){
                "USB debugging is enabled"
            }else ""
        } else ""
        return DeviceSecurityStatus(
            isDeviceCompromised = rooted,
            cause = cause
        )
    }
}
