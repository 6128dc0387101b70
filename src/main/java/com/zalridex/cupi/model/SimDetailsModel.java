/*
 * Holds one SIM's identifying values, all set once by the constructor and kept in public fields.
 * Only the selected flag has a setter, so it is the one value changed through a method. The other
 * values are read through getM-prefixed getters, and mSimID only through its field.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public final class SimDetailsModel implements DomainModel {

    public final String getMSimOperatorName() {
        return this.mSimOperatorName;
    }

    public final int getMSimSlotIndex() {
        return this.mSimSlotIndex;
    }

    /**
     * The name keeps the field's spelling, mSimSubsciptionId, so callers must use exactly this
     * form.
     */
    public final int getMSimSubsciptionId() {
        return this.mSimSubsciptionId;
    }

    public final boolean getMSimSelected() {
        return this.mSimSelected;
    }

    public final void setMSimSelected(boolean mSimSelected) {
        this.mSimSelected = mSimSelected;
    }

    public String mSimOperatorName;
    public String mSimID;
    public  int mSimSlotIndex;
    public int mSimSubsciptionId;
    public boolean mSimSelected;

    public SimDetailsModel(String mSimOperatorName, String mSimID, int mSimSlotIndex, int mSimSubsciptionId, boolean mSimSelected) {
        this.mSimOperatorName = mSimOperatorName;
        this.mSimID = mSimID;
        this.mSimSlotIndex = mSimSlotIndex;
        this.mSimSubsciptionId = mSimSubsciptionId;
        this.mSimSelected = mSimSelected;
    }
}
