/*
 * Tests ConditionEvaluator.evaluate against condition and attribute documents that are written as
 * JSON text and parsed into JsonObject. The cases cover operators for each data type, negation,
 * any_of and all_of matching over arrays, bounds on numbers and dates, and log output. The
 * campaign tree is a single AND over every filter kind. attributes can satisfy that tree or break
 * one field of it at a time. Each eval builds a new evaluator, so no state carries from one
 * assertion to the next. The Robolectric runner provides android.util.Log, and the logging test
 * reads its output back through ShadowLog.
 */
package com.moengage.condition.evaluator

import android.util.Log
import com.moengage.core.internal.logger.ConditionEvaluatorLoggerImpl
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import kotlin.time.Duration.Companion.days

@RunWith(RobolectricTestRunner::class)
class ConditionEvaluatorTest {
    private fun json(text: String): JsonObject = Json.parseToJsonElement(text).jsonObject

    private fun eval(condition: String, attributes: String) = ConditionEvaluator().evaluate(json(condition), json(attributes))

    /**
     * The value is spliced in raw, so a string must bring its own quotes, as in "\"gold\"", while
     * arrays and numbers go in bare. extra is appended after case_sensitive, so it must begin with
     * a comma, as in ",\"value1\":500".
     */
    private fun filter(name: String, type: String, op: String, value: String, extra: String = "") =
        """{"name":"$name","data_type":"$type","operator":"$op","value":$value,"negate":false,"case_sensitive":false$extra}"""

    // a campaign's filter tree: string, double, bool, datetime and array filters, a nested OR group
    // and an object array, all under AND
    private val campaign = """{"filter_operator":"and","filters":[
        ${filter("city", "string", "in", """["pune","mumbai"]""")},
        ${filter("amount", "double", "between", "100", ""","value1":500""")},
        ${filter("kyc", "bool", "is", "true")},
        ${filter("paid_at", "datetime", "inTheLast", "\"7\"", ""","value_type":"relative_past"""")},
        ${filter("tags", "array_string", "startsWith", "\"emi\"", ""","array_filter_type":"all_of"""")},
        {"filter_operator":"or","filters":[${filter("plan", "string", "is", "\"gold\"")},${filter("score", "array_double", "greaterThan", "700")}]},
        {"filter_operator":"and","name":"cards","data_type":"array","filters":[${filter("bank", "string", "endsWith", "\"bank\"")}]}
    ]}"""

    /**
     * paid_at is computed from the current clock, so daysAgo 2 falls inside the 7-day inTheLast
     * window and 9 falls outside it. Both tags start with "emi" once case is ignored, which meets
     * all_of. The score 720 exceeds 700. One card's bank ends in "bank".
     */
    private fun attributes(city: String, amount: Int, plan: String, daysAgo: Int) = """{"city":"$city","amount":$amount,"kyc":true,
        "paid_at":"${Clock.System.now() - daysAgo.days}","tags":["EMI-3","emi-6"],"plan":"$plan","score":[650,720],
        "cards":[{"bank":"Axis"},{"bank":"HDFC Bank"}]}"""

    @Test
    fun filterTreeIsEvaluatedAgainstTrackedAttributes() {
        // "Pune" matches "pune" only because case_sensitive is false, and 250 lies between 100 and
        // 500. The OR group holds through score 720 even though the plan is silver.
        assertTrue(eval(campaign, attributes("Pune", 250, "silver", 2)))
        // Delhi fails the city filter, and under AND that single failure makes the result false
        // even though the plan is gold.
        assertFalse(eval(campaign, attributes("Delhi", 250, "gold", 2)))
        assertFalse(eval(campaign, attributes("Mumbai", 250, "gold", 9)))
        // a filters value that is not an array fails the whole condition
        assertFalse(eval("""{"filter_operator":"and","filters":{}}""", attributes("Pune", 250, "gold", 2)))
        // An empty condition against empty attributes is expected to evaluate to true.
        assertTrue(eval("{}", "{}"))
    }

    @Test
    fun logLevelsReachTheSdkLogger() {
        val sdk = SdkInstance(InstanceMeta("evaluator-log"))
        LoggerHandler.setLogger("evaluator-log", ConditionEvaluatorLoggerImpl(sdk))
        // This filter has a name but no type or operator. It is expected to produce both an ERROR
        // entry and a DEBUG entry under the tag built from the instance id.
        eval("""{"filters":[{"name":"x"}]}""", "{}")
        val levels = ShadowLog.getLogsForTag("MoEngage_evaluator-log").map { it.type }
        assertTrue(levels.contains(Log.ERROR))
        assertTrue(levels.contains(Log.DEBUG))
    }

    @Test
    fun negationAppliesOnlyWhereTheKeyExists() {
        fun negated(op: String) = """{"filters":[{"name":"pin","data_type":"string","operator":"$op","value":"1","negate":true,"case_sensitive":true}]}"""
        // With "exists" and the key missing, negation turns the result true. With "is" and the key
        // missing, the result stays false, so negation is not applied to an absent key.
        assertTrue(eval(negated("exists"), "{}"))
        assertFalse(eval(negated("is"), "{}"))
        assertTrue(eval(negated("is"), """{"pin":"2"}"""))
        // "210" contains "1", so the negated filter fails.
        assertFalse(eval(negated("contains"), """{"pin":"210"}"""))
    }

    @Test
    fun arrayFiltersHonourAnyAndAllAndCase() {
        fun tags(op: String, value: String, type: String, case: Boolean = false) =
            """{"filters":[{"name":"t","data_type":"array_string","operator":"$op","value":$value,"negate":false,"case_sensitive":$case,"array_filter_type":"$type"}]}"""
        val tracked = """{"t":["Gold","Silver"]}"""
        // Under all_of, every tracked tag must match. Gold and Silver both appear in the list once
        // case is ignored, while under ["gold"] Silver fails all_of but Gold alone meets any_of.
        assertTrue(eval(tags("in", """["gold","silver"]""", "all_of"), tracked))
        assertFalse(eval(tags("in", """["gold"]""", "all_of"), tracked))
        assertTrue(eval(tags("in", """["gold"]""", "any_of"), tracked))
        // With case_sensitive true, "Gold" does not equal "gold", so no element matches.
        assertFalse(eval(tags("is", "\"gold\"", "any_of", case = true), tracked))
        // An empty tracked array fails even under any_of.
        assertFalse(eval(tags("contains", "\"l\"", "any_of"), """{"t":[]}"""))
        fun nums(op: String, type: String) =
            """{"filters":[{"name":"n","data_type":"array_double","operator":"$op","value":10,"value1":20,"negate":false,"array_filter_type":"$type"}]}"""
        // 5 is less than 10, which meets any_of. 50 is not, which fails all_of.
        assertTrue(eval(nums("lessThan", "any_of"), """{"n":[5,50]}"""))
        assertFalse(eval(nums("lessThan", "all_of"), """{"n":[5,50]}"""))
        // between includes both ends, so 10 and 20 both pass against the bounds 10 and 20.
        assertTrue(eval(nums("between", "all_of"), """{"n":[10,20]}"""))
    }

    @Test
    fun boundsAndMissingOperandsOfNumbersAndDates() {
        fun double(op: String, extra: String = "") = """{"filters":[{"name":"a","data_type":"double","operator":"$op","value":1$extra,"negate":false}]}"""
        // Without value1, between fails even when the tracked value equals the lower bound.
        assertFalse(eval(double("between"), """{"a":1}"""))
        assertTrue(eval(double("between", ""","value1":3"""), """{"a":3}"""))
        // replace turns value into [1,2], and the tracked 2.0 matches 2 as a number.
        assertTrue(eval(double("in", "").replace("\"value\":1", "\"value\":[1,2]"), """{"a":2.0}"""))
        // A non-numeric tracked value gives false rather than an exception.
        assertFalse(eval(double("is"), """{"a":"one"}"""))
        val now = Clock.System.now()
        fun date(op: String, value: String, type: String) =
            """{"filters":[{"name":"d","data_type":"datetime","operator":"$op","value":"$value","value_type":"$type","negate":false}]}"""
        assertTrue(eval(date("before", "${now + 1.days}", "absolute"), """{"d":"$now"}"""))
        assertTrue(eval(date("on", "0", "relative_past"), """{"d":"$now"}"""))
        // For inTheNext 3, a date 2 days ahead is inside the window, and the next line expects 3
        // days ahead to fall outside it.
        assertTrue(eval(date("inTheNext", "3", "relative_future"), """{"d":"${now + 2.days}"}"""))
        assertFalse(eval(date("inTheNext", "3", "relative_future"), """{"d":"${now + 3.days}"}"""))
        // A relative value that is not a number, such as "x", makes the filter false.
        assertFalse(eval(date("after", "x", "relative_past"), """{"d":"$now"}"""))
        assertEquals(false, eval("""{"filters":[{"name":"d","data_type":"datetime","operator":"today","negate":false}]}""", """{"d":"$now"}"""))
    }
}
