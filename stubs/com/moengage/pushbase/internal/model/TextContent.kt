/*
 * Stand-in for the engagement SDK push module's notification texts (the push module is not served).
 */
package com.moengage.pushbase.internal.model

internal data class TextContent(val title: CharSequence, val message: CharSequence)
