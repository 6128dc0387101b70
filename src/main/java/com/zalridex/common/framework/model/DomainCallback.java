package com.zalridex.common.framework.model;

/**
 * Result of a domain operation: the model on success, the errors on failure.
 */
public interface DomainCallback {
    void onSuccess(DomainModel domainModel);

    void onFailure(DomainErrors errors);
}
