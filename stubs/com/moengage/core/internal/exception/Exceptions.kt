/*
 * Stand-in for the engagement SDK core's exceptions (the core is not served).
 */
package com.moengage.core.internal.exception

class CryptographyFailedException(message: String? = null) : Exception(message)

class SecurityModuleMissingException(message: String? = null) : Exception(message)

class NetworkRequestDisabledException(message: String? = null) : Exception(message)

class NetworkRequestFailedException(message: String? = null) : Exception(message)
