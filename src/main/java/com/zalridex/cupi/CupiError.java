package com.zalridex.cupi;

/**
 * Errors the module reports to its listener.
 */
public enum CupiError {
    FRAGMENT_TRANSACTION_ERROR
}
