package app.sdk.request;

public class TxnDetails {

    public String token;
    public String amount = "0.0";
    public String status = "-";
    public String responseCode = "-";
    public String txnId = "-";
    public String refId = "-";
    public String rrn = "-";
    public String message = "-";
    public int retryCount = 0;
    public String accountRef = "-";
    public String remark = "-";

    public String getRrn() {
        return rrn;
    }

    public String getRefId() {
        return refId;
    }


    public String getAccountRef() {
        return accountRef;
    }


}
