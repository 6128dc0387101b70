/*
 * Formatting helpers of the module's screens.
 */
package com.zalridex.cupi.fragment

import com.zalridex.cupi.utils.StringUtils

/** The amount with Indian digit grouping, as in 1,20,000. */
fun Double.asCommaSeperatedString(): String = StringUtils.getFormattedIndianNumber(this)
