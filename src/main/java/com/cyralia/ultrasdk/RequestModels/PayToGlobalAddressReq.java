/*
 * Payment to an account number and IFSC, or to a global address.
 */
package com.cyralia.ultrasdk.RequestModels;

/**
 * Adds four public fields to those inherited from PayToVirtualAccountReq. The accessors read and
 * write them directly, with no checks.
 */
public class PayToGlobalAddressReq extends PayToVirtualAccountReq {

    /**
     * globalAddressType is plain text. Nothing here makes payeeAccount or payeeIfsc required for
     * any value of it, so whether they are needed is left to the consumer.
     */
    public String globalAddressType;
    public String merchantType;
    public String payeeAccount;
    public String payeeIfsc;

    public String getGlobalAddressType() {
        return this.globalAddressType;
    }

    public String getMerchantType() {
        return this.merchantType;
    }

    public String getPayeeAccount() {
        return this.payeeAccount;
    }

    public String getPayeeIfsc() {
        return this.payeeIfsc;
    }

    public void setGlobalAddressType(String globalAddressType) {
        this.globalAddressType = globalAddressType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public void setPayeeIfsc(String payeeIfsc) {
        this.payeeIfsc = payeeIfsc;
    }
}
