/*
 * Decides whether a campaign may be shown by matching the "_DEBUG" suffix of its environment
 * string against the debug flag.
 */
package com.moengage.pushbase.internal

/**
 * Returns `true` if a campaign should be shown based on its environment and the current build type.
 *
 * - **Debug campaigns** (ending with `_DEBUG`) should only be shown if [isDebug] is `true`.
 * - **Production campaigns** (not ending with `_DEBUG`) should only be shown if [isDebug] is `false`.
 * - If [environment] is `null` or blank, the campaign will not be shown.
 * - The [isDebugBuild] flag is currently not used.
 *
 * @param environment The environment string associated with the campaign, or `null` or blank if unspecified.
 * @param isDebug Whether the current build is a debug build.
 * @param isDebugBuild Whether the host app running the Sdk is a Debug build or release build
 * @return `true` if the campaign should be displayed, `false` otherwise.
 */
internal fun canShowCampaignInEnvironment(
    environment: String?,
    isDebug: Boolean,
    isDebugBuild: Boolean
): Boolean {
    // A missing suffix means production. Worked cases: "LIVE_DEBUG" with isDebug true gives true,
    // "LIVE" with isDebug true gives false, and null gives false for either flag. The suffix match
    // is case-sensitive, so "LIVE_debug" counts as production.
    return !environment.isNullOrBlank() && (
            (environment.endsWith("_DEBUG")
                    && isDebug) || (environment.endsWith("_DEBUG").not()
                    && isDebug.not()))
}
