/*
 * A UPI SDK session as TpapPlugin's helpers run it, against the gateway stand-in: a phone with a
 * fresh number, SDKManager.getSDKManager with the 11 arguments and SdkInitHelper's settings, and
 * the replies of the callback kept in arrival order.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.AddAccountReq;
import com.cyralia.ultrasdk.RequestModels.CheckBalanceReq;
import com.cyralia.ultrasdk.RequestModels.GenerateOTPReq;
import com.cyralia.ultrasdk.RequestModels.ListAccounsReq;
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq;
import com.zalridex.bnpl.host.Phone;
import com.zalridex.bnpl.host.StandIns;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.npci.upi.security.services.CLServices;
import org.robolectric.RuntimeEnvironment;

import standin.upi.UpiGateway;

final class Upi implements UltraSDKCallBack {
    final List<USDKResponse> replies = new ArrayList<>();
    final String mobile;
    final SDKManager sdk;

    Upi() {
        this("9" + (100000000 + new Random().nextInt(899999999)));
    }

    Upi(String mobile) {
        this.mobile = mobile;
        StandIns.start();
        Phone.insertSim("+91" + mobile);
        CLServices.enteredCredentials.clear();
        sdk = SDKManager.getSDKManager(RuntimeEnvironment.getApplication(), mobile, "com.zalridex.bnpl", "DEV" + mobile, "1",
                "Operator", false, "ZALRIDEX", "test-api-key", "", "");
        // a fresh app process: the NPCI library's service is bound anew
        sdk.unbindService();
        sdk.setDeviceBindingAllowedOnWifi(true);
        sdk.setSmsDeliveryReceiptTimeout(35);
        sdk.setApiRequestConnectTimeout(30);
        sdk.setApiRequestReadTimeout(45);
        sdk.setSendSmsRetry(true, 3);
    }

    @Override
    public void onResponse(USDKResponse response) {
        replies.add(response);
    }

    @Override
    public void onFailure(USDKResponse response, Throwable throwable) {
        replies.add(response);
    }

    /** Runs the app until a reply with the request code arrives, and takes it. */
    USDKResponse await(String reqCode) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (USDKResponse reply : replies) {
                if (reqCode.equals(reply.getReqCode())) {
                    replies.remove(reply);
                    return reply;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no " + reqCode + " reply; got " + replies);
    }

    /** Device binding as SdkInitHelper and DeviceBindingHelper run it, up to AUTHENTICATION. */
    USDKResponse bind() {
        sendBindingSms();
        sdk.initiateDeviceBinding(mobile, this);
        return await(RequestCodes.AUTHENTICATION.getRequestCode());
    }

    /** invokeSDK up to the delivery report of the binding SMS. */
    void sendBindingSms() {
        sdk.invokeSDK("UPIBIND", UpiGateway.VMN, this);
        await(RequestCodes.SMS_SENT_SUCCESS.getRequestCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(RequestCodes.SMS_DELIVERY_SUCCESS.getRequestCode());
    }

    /** The user's account at a bank, as listAccountByProvider lists it. */
    Accounts account(String bank) {
        ListAccounsReq req = new ListAccounsReq();
        req.setSeqNo(UPIManager.generateSeqNumber());
        req.setAccountProvider(bank);
        req.setAadharrConsent("Y");
        req.setLinkType("AADHAAR");
        sdk.listAccounts(req, RequestCodes.LIST_ACCOUNTS.getRequestCode(), this);
        USDKResponse reply = await(RequestCodes.LIST_ACCOUNTS.getRequestCode());
        assertNotNull(reply.toString(), reply.getMobileAppData());
        return reply.getMobileAppData().getDetails().getAccounts().get(0);
    }

    /** Links the account with a VPA and sets its UPI PIN (addAccountWithOtp); the OTP is read from the bank's SMS. */
    USDKResponse addAccount(Accounts account, String bank, String va, String pin) {
        CLServices.enteredCredentials.put("MPIN", pin);
        GenerateOTPReq otp = new GenerateOTPReq();
        otp.setSeqNo(UPIManager.generateSeqNumber());
        otp.setAccountProvider(bank);
        otp.setIfsc(account.getIfsc());
        otp.setPayerVa(va);
        otp.setPayerName(account.getName());
        otp.setAccRefNumber(account.getAccRefNumber());
        otp.setType("CARD");
        AddAccountReq add = new AddAccountReq();
        add.setAccountProvider(bank);
        add.setCardDigits("123456");
        add.setExpiryDate("1230");
        add.setAccountType(account.getAccountType());
        add.setPayerVa(va);
        add.setSelectedAccount(account);
        add.setDefaultDebit("D");
        add.setDefaultCredit("D");
        add.setPayerBankName(bank);
        sdk.generateOTPForVpaCreation(otp, RequestCodes.ADD_ACCOUNT.getRequestCode(), add, this);
        return await(RequestCodes.ADD_ACCOUNT.getRequestCode());
    }

    /** An account at the bank linked with the VPA and PIN. */
    Accounts linked(String bank, String va, String pin) {
        Accounts account = account(bank);
        USDKResponse added = addAccount(account, bank, va, pin);
        if (!"0".equals(added.getResponse())) throw new AssertionError(added.toString());
        account.setVa(va);
        return account;
    }

    /** The payer side of a payment request, as TransactionHelper fills it. */
    <T extends PayToVirtualAccountReq> T from(T req, Accounts account, String amount) {
        req.setAccountProvider(account.getAccRefNumber().startsWith("AURB") ? "Aurora Bank" : "Borealis Bank");
        req.setIfsc(account.getIfsc());
        req.setAccountNumber(account.getAccount());
        req.setAccRefNumber(account.getAccRefNumber());
        req.setPayerVa(account.getVa());
        req.setAccountType(account.getAccountType());
        req.setAllowedCredentialsList(account.getAllowedCredentials());
        req.setAmount(amount);
        req.setNote("UPISendMoney");
        req.setSeqNo(UPIManager.generateSeqNumber());
        req.setPreApproved("M");
        return req;
    }

    /** The balance line of balanceEnquiry. */
    String balance(Accounts account) {
        CheckBalanceReq req = new CheckBalanceReq();
        req.setVirtualAddress(account.getVa());
        req.setSelectedAccount(account);
        sdk.balanceEnquiry(req, RequestCodes.BALANCE_ENQUIRY.getRequestCode(), this);
        USDKResponse reply = await(RequestCodes.BALANCE_ENQUIRY.getRequestCode());
        return reply.getMobileAppData() == null ? reply.getResponse() : reply.getMobileAppData().getResult();
    }
}
