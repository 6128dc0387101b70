/*
 * Carries one profile identifier on top of RequestBase.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

import com.google.gson.annotations.SerializedName;

public class GetProfileDetailsReq extends RequestBase {

    /**
     * Pins the Gson JSON key to profileId, so renaming the Java field leaves the serialized name
     * unchanged.
     */
    @SerializedName("profileId")

    public String profileId;

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
