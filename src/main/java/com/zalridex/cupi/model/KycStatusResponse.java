/*
 * The customer's KYC status (GET /v1/customer/kyc/status).
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public class KycStatusResponse implements DomainModel {
    public String status;
}
