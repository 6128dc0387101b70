/*
 * Plain holder for transaction values passed through the credential callbacks. Strings default to
 * "-", amount to "0.0", controlFlag to 0, and seqNo to null.
 */
package app.sdk.request;

public class TxnDetails {

    public String seqNo;
    public String amount = "0.0";
    public String note = "-";
    public String account = "-";
    public String payeeName = "-";
    public String payerAddr = "-";
    public String payeeAddr = "-";
    public String payerBankName = "-";
    public int controlFlag = 0;
    public String lrn = "-";
    public String txnTimestamp = "-";

    public String getPayeeAddr() {
        return payeeAddr;
    }

    public String getPayerAddr() {
        return payerAddr;
    }


    public String getLrn() {
        return lrn;
    }


}
