/*
 * Stand-in for the engagement SDK in-app module's public enums (the in-app module is not served):
 * the kinds of in-app action and the places a nudge can sit on the screen.
 */
package com.moengage.inapp.model.enums

enum class ActionType { DISMISS, RATING_CHANGE, SET_TEXT }

enum class InAppPosition { TOP, BOTTOM, BOTTOM_LEFT, BOTTOM_RIGHT, ANY }
