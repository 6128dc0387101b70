/*
 * Tests three push helpers under Robolectric: the big-picture builder, the campaign environment
 * check, and the app-state observer that records notification permission. The big-picture test
 * writes small PNG files to the cache folder and passes their file URIs as image URLs. It then
 * reads the result back from the built notification's extras. The observer test reads the
 * preferences file that the observer writes when the app comes to the foreground.
 */
package com.moengage.pushbase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.core.internal.collection.emptyDataMap
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.pushbase.internal.BigPictureNotificationBuilder
import com.moengage.pushbase.internal.canShowCampaignInEnvironment
import com.moengage.pushbase.internal.model.TextContent
import com.moengage.pushbase.internal.observers.PushBaseAppStateObserver
import com.moengage.pushbase.model.NotificationPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PushBaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val sdk = SdkInstance(InstanceMeta("push"))

    @Before
    fun forgetFileProviderRoots() {
        // FileProvider keeps each authority's roots in a static cache, which outlives Robolectric's per-test data directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Writes a 40 by 20 PNG under the given name. The extension does not change the content, so
     * offer.gif also holds PNG data.
     */
    private fun image(name: String) = File(context.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Returns whether the builder reported a big picture, paired with the builder so that its
     * extras can be read after building.
     */
    private fun build(payload: NotificationPayload): Pair<Boolean, NotificationCompat.Builder> {
        val builder = NotificationCompat.Builder(context, "offers").setSmallIcon(android.R.drawable.ic_dialog_info)
        return BigPictureNotificationBuilder(context, sdk).buildNotificationWithBigPicture(builder, payload, TextContent("EMI due", "Pay 500 today")) to builder
    }

    @Test
    fun bigPictureUsesTheAnimatedImageElseTheStaticOne() {
        val gif = image("offer.gif")
        val (animated, builder) = build(NotificationPayload("c-gif", animatedImgUrl = gif.toURI().toString(), animatedImageAccessibilityData = AccessibilityData("offer")))
        assertTrue(animated)
        // The animated image is set as a picture icon, with the big title taken from the text
        // content and its description taken from the accessibility data.
        val extras = builder.build().extras
        assertNotNull(extras.getParcelable(Notification.EXTRA_PICTURE_ICON, Icon::class.java))
        assertEquals("EMI due", extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString())
        assertEquals("offer", extras.getCharSequence(Notification.EXTRA_PICTURE_CONTENT_DESCRIPTION).toString())
        gif.delete()
        // After the file is deleted, the same URL is still reported as shown.
        assertTrue(build(NotificationPayload("c-gif", animatedImgUrl = gif.toURI().toString())).first)

        // With a static image and an animated URL ending in .png, the builder reports success and
        // sets the static bitmap as the picture.
        val (still, stillBuilder) = build(NotificationPayload("c-png", imageUrl = image("offer.png").toURI().toString(), animatedImgUrl = "https://x.example/a.png"))
        assertTrue(still)
        assertNotNull(stillBuilder.build().extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java))
        // A blank static URL and a missing animated file give no big picture, and no big title is
        // set.
        val (none, plain) = build(NotificationPayload("c-none", imageUrl = " ", animatedImgUrl = "file:///missing.gif"))
        assertFalse(none)
        assertNull(plain.build().extras.getCharSequence(Notification.EXTRA_TITLE_BIG))
    }

    @Test
    fun campaignEnvironmentMustMatchTheBuild() {
        // LIVE_DEBUG passes with the first flag set. LIVE passes with the first flag clear and
        // fails with it set.
        assertTrue(canShowCampaignInEnvironment("LIVE_DEBUG", true, false))
        assertTrue(canShowCampaignInEnvironment("LIVE", false, true))
        assertFalse(canShowCampaignInEnvironment("LIVE", true, true))
        // Case matters: LIVE_debug is refused even with both flags set.
        assertFalse(canShowCampaignInEnvironment("LIVE_debug", true, true))
        // A blank environment is refused.
        assertFalse(canShowCampaignInEnvironment(" ", false, false))
    }

    @Test
    fun notificationPermissionIsRecheckedOnForeground() {
        // The preferences file name ends with this test's instance id, push.
        val prefs = context.getSharedPreferences("moe_push_push", Context.MODE_PRIVATE)
        val observer = PushBaseAppStateObserver(context, sdk)
        observer.onStateChange(AppStateData(AppState.ON_BACKGROUND, emptyDataMap()))
        // Moving to the background leaves the permission key unwritten.
        assertFalse(prefs.contains("notification_permission_granted"))
        observer.onStateChange(AppStateData(AppState.ON_FOREGROUND, emptyDataMap()))
        // Robolectric reports notifications as enabled, so the first foreground stores true. Each
        // read uses the opposite default, so a missing key cannot pass the check.
        assertTrue(prefs.getBoolean("notification_permission_granted", false))
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        observer.onStateChange(AppStateData(AppState.ON_FOREGROUND, emptyDataMap()))
        // Disabling notifications and coming to the foreground again overwrites the stored value
        // with false.
        assertFalse(prefs.getBoolean("notification_permission_granted", true))
    }
}
