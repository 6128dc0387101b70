package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An enum class which is the internal model for supported operators.
 */
@Serializable
internal enum class SupportedOperator {
    /**
     * This variable represent equal to operator.
     */
    @SerialName("is")
    EQUAL_TO,

    /**
     * This variable represent less than operator.
     */
    @SerialName("lessThan")
    LESS_THAN,

    /**
     * This variable represent greater than operator.
     */
    @SerialName("greaterThan")
    GREATER_THAN,

    /**
     * This variable represent between operator.
     */
    @SerialName("between")
    BETWEEN,

    /**
     * This variable represent in operator.
     */
    @SerialName("in")
    IN,

    /**
     * This variable represent exists operator.
     */
    @SerialName("exists")
    EXISTS,

    /**
     * This variable represent contains operator.
     */
    @SerialName("contains")
    CONTAINS,

    /**
     * This variable represents the contains any of in array attribute.
     */
    @SerialName("containsInTheFollowing")
    CONTAINS_IN_THE_FOLLOWING,

    /**
     * This variable represent startsWith operator.
     */
    @SerialName("startsWith")
    STARTS_WITH,

    /**
     * This variable represents the startsWithInTheFollowing operator which is the starts with any of in array.
     */
    @SerialName("startsWithInTheFollowing")
    STARTS_WITH_IN_THE_FOLLOWING,

    /**
     * This variable represent endsWith operator.
     */
    @SerialName("endsWith")
    ENDS_WITH,

    /**
     * This variable represents the endsWithInTheFollowing which is the ends with any of in array attribute.
     */
    @SerialName("endsWithInTheFollowing")
    ENDS_WITH_IN_THE_FOLLOWING,

    /**
     * This variable represent inTheLast operator.
     */
    @SerialName("inTheLast")
    IN_THE_LAST,

    /**
     * This variable represent inTheNext operator.
     */
    @SerialName("inTheNext")
    IN_THE_NEXT,

    /**
     * This variable represent after operator.
     */
    @SerialName("after")
    AFTER,

    /**
     * This variable represent before operator.
     */
    @SerialName("before")
    BEFORE,

    /**
     * This variable represent on operator.
     */
    @SerialName("on")
    ON,

    /**
     * This variable represent today operator.
     */
    @SerialName("today")
    TODAY,

    /**
     * This variable represent the empty operator.
     */
    @SerialName("empty")
    EMPTY,

}
