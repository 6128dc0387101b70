/*
 * Groups two lists, delegate details read from the JSON key delegatedetails and primaries read
 * under their own field name. The setters keep the list reference they are given without copying
 * it.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkingDetails {
    @SerializedName("delegatedetails")
    public List<DelegateDetails> delegateDetailsList;

    public List<Primaries> getPrimaries() {
        return primaries;
    }

    public List<Primaries> primaries;

    public List<DelegateDetails> getDelegateDetailsList() {
        return this.delegateDetailsList;
    }

    public void setDelegateDetailsList(List<DelegateDetails> delegateDetailsList) {
        this.delegateDetailsList = delegateDetailsList;
    }

    public void setPrimaries(List<Primaries> primaries) {
        this.primaries = primaries;
    }

    /**
     * Only the delegate list is printed, through the list's own toString, so primaries do not
     * appear in the text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LinkingDetails{DelegateDetails=");
        sb.append(this.delegateDetailsList);
        sb.append('}');
        return sb.toString();
    }
}
