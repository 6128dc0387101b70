/*
 * Builds a big-picture notification style from a push payload, preferring an animated GIF or WebP
 * image and falling back to a downloaded static bitmap. buildNotificationWithBigPicture is the
 * entry point: it tries applyAnimatedImageStyle first and calls applyStaticImageStyle only when
 * that returns null, then puts the title and message on whichever style comes back and sets it on
 * the caller's builder. Animated images are cached on disk by getAnimatedImageFile under the
 * campaign id, named by a SHA-256 of the URL, so a repeat of the same campaign and URL reuses the
 * stored file instead of downloading again. The class holds no mutable state beyond the context
 * and SDK instance it is given.
 */
package com.moengage.pushbase.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.FileManager
import com.moengage.core.internal.utils.downloadImageBitmap
import com.moengage.core.internal.utils.getFileProviderAuthority
import com.moengage.core.internal.utils.getSha256ForString
import com.moengage.pushbase.internal.model.TextContent
import com.moengage.pushbase.model.NotificationPayload
import java.io.File
import java.net.URL

internal class BigPictureNotificationBuilder(
    private val context: Context,
    private val sdkInstance: SdkInstance
) {
    private val tag = "PushBase_9.2.2_BigPictureNotificationBuilder"

    /**
     * Adds a BigPictureStyle to the given notification builder if the payload contains a valid image.
     *
     * This method first attempts to apply an animated image style (GIF/WebP) if supported.
     * If that fails, it falls back to using a static image style.
     * If both fail, no style is applied and the method returns false.
     *
     * @param notificationBuilder The notification builder to attach the big picture style to.
     * @param payload The push notification payload from which image data is extracted.
     * @param textContent Text content to apply as the notification's big content title and summary.
     * @return `true` if a BigPictureStyle was successfully applied, `false` otherwise.
     */
    fun buildNotificationWithBigPicture(
        notificationBuilder: NotificationCompat.Builder,
        payload: NotificationPayload,
        textContent: TextContent
    ): Boolean {
        sdkInstance.logger.log {
            "$tag buildNotificationWithBigPicture: Attempting to add big picture style."
        }
        // The Elvis operator means the static image is downloaded only when the animated path
        // yields null, whether from a missing URL, an OS below 34, an OEM block, a rejected format
        // or a failed fetch. For example, on API 33 with both URLs present, the static image is
        // used.
        val builtStyle = applyAnimatedImageStyle(payload) ?: applyStaticImageStyle(payload)
        if (builtStyle != null) {
            // Neither style builder sets text, so the title and summary are applied here once for
            // both branches.
            builtStyle.run {
                this.setBigContentTitle(textContent.title)
                this.setSummaryText(textContent.message)
            }
            // The caller's builder is changed only on success; when false is returned it keeps
            // whatever style it had.
            notificationBuilder.setStyle(builtStyle)
            return true
        }

        sdkInstance.logger.log(3) {
            "$tag buildNotificationWithBigPicture: No valid image style found."
        }
        return false
    }

    /**
     * Applies an animated image style (GIF/WebP) to a notification if supported.
     *
     * This method checks for a valid animated image URL in the payload, verifies OS and OEM support,
     * downloads the image, and applies it using [BigPictureStyle]. It also includes accessibility
     * information if available.
     *
     * @param payload the notification payload containing animated image data.
     * @return a [BigPictureStyle] with the animated image if supported and available; otherwise, `null`.
     */
    private fun applyAnimatedImageStyle(payload: NotificationPayload): NotificationCompat.BigPictureStyle? {

        // Checks run from cheapest to costliest, so that no file or network work starts until the
        // URL, OS level, OEM and format have all passed.
        if (payload.animatedImgUrl.isNullOrBlank()) {
            sdkInstance.logger.log {
                "$tag applyAnimatedImageStyle(): Animated Image URL is null or blank."
            }
            return null
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            sdkInstance.logger.log {
                "$tag applyAnimatedImageStyle(): Animated Image not supported on current Android version."
            }
            return null
        }

        if (sdkInstance.isOEMBlackListedForGif()) {
            sdkInstance.logger.log {
                "$tag applyAnimatedImageStyle(): Animated Image not supported on current OEM"
            }
            return null
        }

        if (!isValidAnimatedImageFormat(payload.animatedImgUrl)) {
            sdkInstance.logger.log {
                "$tag applyAnimatedImageStyle(): Animated Image URL is not in a supported format , ${payload.animatedImgUrl}"
            }
            return null
        }

        // A new FileManager is created on each call and passed down, so the lookup and the save
        // use the same instance.
        val fileManager = FileManager(context, sdkInstance)
        val imageFile = getAnimatedImageFile(payload.animatedImgUrl, payload.campaignId, fileManager)

        if (imageFile == null) {
            sdkInstance.logger.log {
                "$tag applyAnimatedImageStyle():  Cannot fetch animated image url"
            }
            return null
        }

        // The cached file is exposed through the app's FileProvider authority, which requires the
        // file to lie under paths configured for that provider.
        val imageUri = FileProvider.getUriForFile(
            context,
            getFileProviderAuthority(context),
            imageFile
        )

        sdkInstance.logger.log {
            "$tag applyAnimatedImageStyle(): Applied Big Picture with Animated Image : ${payload.animatedImgUrl}"
        }
        // When the payload has no animated accessibility data, null is passed as the content
        // description.
        return NotificationCompat.BigPictureStyle()
            .bigPicture(Icon.createWithContentUri(imageUri))
            .setContentDescription(payload.animatedImageAccessibilityData?.contentDescription)
    }

    /**
     * Applies a static image style to the notification if a valid image is available.
     *
     * This method checks whether a valid image URL is present in the provided [payload],
     * downloads the image, optionally scales it depending on the API level, and constructs
     * a [BigPictureStyle] notification builder with the image.
     *
     * Accessibility content description is also applied on API level 31 and above, if
     * alternative text is available.
     *
     * @param payload The [NotificationPayload] containing image details and accessibility metadata.
     * @return A [BigPictureStyle] builder if a valid image is available and successfully applied;
     *         otherwise, null if the image is missing, invalid, or fails to download.
     */
    private fun applyStaticImageStyle(payload: NotificationPayload): NotificationCompat.BigPictureStyle? {
        if (payload.imageUrl.isNullOrBlank()) {
            sdkInstance.logger.log {
                "$tag applyImageStyleIfExists(): Image Url is null or blank"
            }
            return null
        }
        // The download happens before the API check, and the result may be null.
        var imageBitmap: Bitmap? = payload.imageUrl.downloadImageBitmap()
        // API version pre `SDK_INT` 31 the image is not cropped by the OS if its too big,
        // hence scaling is preferred before setting the image.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // The result is reassigned so the null check below covers both a failed download and
            // the value returned by scaling.
            imageBitmap = context.scaleLandscapeBitmap(imageBitmap)
        }

        if (imageBitmap == null) {
            sdkInstance.logger.log {
                "buildImageNotification(): Bitmap is null, cannot build Big Picture style"
            }
            return null
        }
        sdkInstance.logger.log {
            "buildImageNotification(): Applied Big Picture with Image : ${payload.imageUrl}"
        }
        return NotificationCompat.BigPictureStyle()
            .bigPicture(imageBitmap).also {
                // The content description is set only on API 31 and above, while the animated path
                // always sets it, since that path is only reached on API 34 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    it.setContentDescription(payload.imageAccessibilityData?.contentDescription)
                }
            }
    }

    /**
     * Retrieves the animated image file for the given [imageUrl] and [campaignId].
     *
     * This function checks whether the file already exists locally in the specified campaign
     * directory. If the file exists, it returns the existing file. Otherwise, it downloads the
     * image from the given URL and saves it to the local storage.
     *
     * The file name is a SHA-256 hash of the image URL, with the file extension `gif` if
     * the URL ends with `.gif` and `webp` otherwise.
     *
     * @param imageUrl The URL of the animated image to fetch.
     * @param campaignId The ID of the campaign, used as a subdirectory for storing files.
     * @param fileManager The file management utility for reading and writing files.
     * @return The downloaded or existing [File] object, or null if the download fails.
     */
    private fun getAnimatedImageFile(
        imageUrl: String,
        campaignId: String,
        fileManager: FileManager
    ): File? {
        // Every step below, including hashing, the cache lookup, opening the connection and
        // saving, is inside this try, so any failure returns null and lets the caller fall back to
        // the static image.
        return try {
            // The suffix check is case-sensitive and looks at the whole string, so a URL ending in
            // ".GIF" or "a.gif?x=1" is stored with the "webp" extension.
            val ext = if (imageUrl.endsWith(".gif")) "gif" else "webp"
            // Because the hash covers the full URL and the campaign id is the directory, the same
            // URL under two campaigns is stored twice, while a repeat within one campaign maps to
            // the same name.
            val fileName = "${getSha256ForString(imageUrl)}.$ext"
            if (fileManager.fileExistsInDirectory(campaignId, fileName)) {
                return fileManager.getFileByName(campaignId, fileName)
            } else {
                // The stream is opened on the calling thread, so this blocks on network I/O until
                // saveFile has consumed it.
                return fileManager.saveFile(
                    campaignId,
                    fileName,
                    URL(imageUrl).openStream()
                )
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(
                1, throwable
            ) { "$tag  getAnimatedImageFile() : ${throwable.message}" }
            null
        }
    }
}
