/*
 * Reports whether a batch's identifiers carry any value. It returns true if any of the five
 * identifier getters returns non-null, so even an empty string counts, and false only when all
 * five are null.
 */
package com.moengage.core.internal.model.data;

public abstract class ReportBatchKt {
    public static final boolean hasAnyIdentifier(BatchIdentifiers identifiers) {
        return (identifiers.getMoeUserId() != null  || identifiers.getUserIdentities() != null  || identifiers.getPreviousIdentities() != null  || identifiers.getSegmentAnonymousId() != null  || identifiers.getMParticleAnonymousId()  != null);
    }
}
