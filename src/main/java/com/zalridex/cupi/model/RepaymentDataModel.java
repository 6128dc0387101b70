/*
 * Maps a repayment response. Gson reads repaymentState into repaymentCardStatus and
 * loanLevelPaymentModel into repaymentModel, and payInAdvancePaymentModel as it is named. Because the keys come from SerializedName, renaming a
 * field keeps parsing intact, but changing an annotation value breaks it.
 */
package com.zalridex.cupi.model;

import com.google.gson.annotations.SerializedName;
import com.zalridex.common.framework.model.DomainModel;

public class RepaymentDataModel implements DomainModel {

    @SerializedName("repaymentState")
    private String repaymentCardStatus;

    public String getRepaymentCardStatus() {
        return repaymentCardStatus;
    }

    public RepaymentModel getPayInAdvancePaymentModel() {
        return payInAdvancePaymentModel;
    }

    public RepaymentModel getRepaymentModel() {
        return repaymentModel;
    }

    @SerializedName("loanLevelPaymentModel")
    private RepaymentModel repaymentModel;

    private RepaymentModel payInAdvancePaymentModel;


}
