/*
 * Declares an abstract class whose companion object holds no members.
 */
package com.zalridex.cupi.utils

abstract class PartnerTransactionUtils {
    companion object {

    }
}
