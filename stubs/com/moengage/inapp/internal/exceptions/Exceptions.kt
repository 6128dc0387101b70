/*
 * Stand-in for the engagement SDK in-app module's view creation exceptions (the in-app module is
 * not served).
 */
package com.moengage.inapp.internal.exceptions

class CouldNotCreateViewException(message: String) : Exception(message)

class ImageNotFoundException(message: String) : Exception(message)

class VideoNotFoundException(message: String) : Exception(message)
