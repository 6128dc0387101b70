/*
 * Mandates of a listing (as payer and as payee), or the status text a mandate action returns.
 */
package com.cyralia.ultrasdk.Models;

import com.cyralia.ultrasdk.RequestModels.MandateDetails;

import java.util.List;

public class Mandate {
    public String mandateStatus;
    public List<MandateDetails> userAsPayer;
    public List<MandateDetails> userAsPayee;

    public void setMandateStatus(String mandateStatus) {
        this.mandateStatus = mandateStatus;
    }

    public List<MandateDetails> getUserAsPayer() {
        return userAsPayer;
    }

    public List<MandateDetails> getUserAsPayee() {
        return userAsPayee;
    }
}
