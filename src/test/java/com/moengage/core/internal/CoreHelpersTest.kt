/*
 * Tests small core helpers: the module info reported by CampaignsCoreManager, talkback detection
 * through Robolectric's AccessibilityManager shadow, in-session attributes, typed DataMap access
 * and equality, and thread factory naming. The in-session test depends on the analytics handler
 * that CoreInstanceProvider returns for the same SdkInstance. Setting that handler's session
 * changes what MoEngageInSessionAttributesHandler returns on its next call.
 */
package com.moengage.core.internal

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.test.core.app.ApplicationProvider
import com.moengage.campaigns.core.internal.utils.isTalkbackEnabled
import com.moengage.core.internal.campaignscore.CampaignsCoreManager
import com.moengage.core.internal.collection.buildDataMap
import com.moengage.core.internal.collection.emptyDataMap
import com.moengage.core.internal.executor.getThreadFactory
import com.moengage.core.internal.executor.getThreadFactoryForInstance
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.ModuleInfo
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.VisitType
import com.moengage.core.internal.model.analytics.TrafficSource
import com.moengage.core.internal.model.analytics.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoreHelpersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun campaignsCoreModuleReportsItsInfo() {
        assertEquals(listOf(ModuleInfo("campaigns-core", "1.2.0", true)), CampaignsCoreManager.moduleInfo)
    }

    @Test
    fun talkbackCountsOnlyWhenASpokenFeedbackServiceRuns() {
        // isTalkbackEnabled needs both a spoken-feedback service in the enabled list and the
        // manager itself enabled. The list alone gives false, and emptying the list afterwards
        // gives false again.
        val manager = shadowOf(context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
        manager.setEnabledAccessibilityServiceList(listOf(AccessibilityServiceInfo().apply { feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN }))
        assertFalse(isTalkbackEnabled(context))
        manager.setEnabled(true)
        assertTrue(isTalkbackEnabled(context))
        manager.setEnabledAccessibilityServiceList(emptyList())
        assertFalse(isTalkbackEnabled(context))
    }

    @Test
    fun inSessionAttributesCarryVisitDayTimeAndSource() {
        val sdk = SdkInstance(InstanceMeta("in-session"))
        val handler = MoEngageInSessionAttributesHandler(sdk)
        // Before any session is set, the source is null.
        assertNull(handler.getInSessionAttributes(context).source)
        val analytics = CoreInstanceProvider.getAnalyticsHandlerForInstance(context, sdk)
        // From this session the handler reports a NEW visit and the session's source. The time of
        // day is formatted as two digits, a colon and two digits.
        analytics.session = UserSession("s1", "2026-01-01T10:00:00Z", TrafficSource(source = "google", medium = "cpc"))
        val attributes = handler.getInSessionAttributes(context)
        assertEquals(VisitType.NEW, attributes.visitType)
        assertEquals("google", attributes.source)
        assertTrue(attributes.timeOfTheDay.matches(Regex("\\d\\d:\\d\\d")))
        // A traffic source that carries only a sourceUrl yields a null source. The reported source
        // follows TrafficSource.source, not the URL.
        analytics.session = UserSession("s2", "2026-01-01T11:00:00Z", TrafficSource(sourceUrl = "https://x.example"))
        assertNull(handler.getInSessionAttributes(context).source)
    }

    @Test
    fun dataMapsAreTypedAndComparedByEntries() {
        val data = buildDataMap {
            put("name", "pay")
            put("flag", true)
            put("map", mapOf("k" to 1))
        }
        assertEquals("pay", data.getString("name"))
        assertTrue(data.getBoolean("flag", false))
        // The default is returned only for a missing key.
        assertTrue(data.getBoolean("absent", true))
        assertEquals(mapOf("k" to 1), data.getMap("map"))
        // Two maps built separately with the same entries compare equal.
        assertEquals(buildDataMap { put("name", "pay"); put("flag", true); put("map", mapOf("k" to 1)) }, data)
        assertEquals(emptyMap<String, Any?>(), emptyDataMap().getAll())
        // A value of the wrong type is not converted: reading the boolean as a string throws
        // ClassCastException.
        val thrown = runCatching { data.getString("flag") }.exceptionOrNull()
        assertTrue(thrown is ClassCastException)
    }

    @Test
    fun threadFactoriesNameThreadsAfterTagAndInstance() {
        // The instance factory names a thread with the tag, an underscore, the instance id, a dash
        // and a counter starting at 1. The plain factory omits the instance part.
        assertEquals("INAPP_pool-key-1", getThreadFactoryForInstance("INAPP", SdkInstance(InstanceMeta("pool-key"))).newThread {}.name)
        assertEquals("CORE-1", getThreadFactory("CORE").newThread {}.name)
    }
}
