/*
 * Stand-in for the engagement SDK in-app module's start-focus callback type (the in-app module is
 * not served): the widget view that should take the focus first.
 */
package com.moengage.inapp.internal.engine.builder

import android.view.View

typealias OpenInAppCallback = View
