/*
 * Robolectric tests of the UPI SDK's account flows, each driven through a Upi helper. The pattern
 * is to bind it, issue a request with a request code and upi as the callback, then await the reply
 * under the same code. PINs reach the SDK through the static CLServices.enteredCredentials map.
 * One test lists providers, links an address and changes its PIN. The other resets a PIN by card,
 * then stores an account.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.ChangeMpinReq;
import com.cyralia.ultrasdk.RequestModels.CheckAvailabilityReq;
import com.cyralia.ultrasdk.RequestModels.CheckBalanceReq;
import com.cyralia.ultrasdk.RequestModels.ListAccountProviderReq;
import com.cyralia.ultrasdk.RequestModels.ResetMpinReq;
import com.cyralia.ultrasdk.RequestModels.StoreAccountDetailsReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.npci.upi.security.services.CLServices;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    @Test
    public void listsProvidersAndAccountsAndLinksAnAccountWithItsPin() {
        Upi upi = new Upi();
        // bind comes before any sdk call in every test here.
        upi.bind();
        ListAccountProviderReq providers = new ListAccountProviderReq();
        providers.setAccountFlag("C");
        upi.sdk.listAccountProvider(providers, RequestCodes.LIST_ACCOUNT_PROVIDER.getRequestCode(), upi);
        USDKResponse banks = upi.await(RequestCodes.LIST_ACCOUNT_PROVIDER.getRequestCode());
        // Exactly one provider is expected in the list for this account flag.
        assertEquals(1, banks.getMobileAppData().getDetails().providers.size());
        Accounts account = upi.account("Aurora Bank");
        // The address is built from the mobile number upi holds, so it follows whichever number
        // was bound.
        String va = "u" + upi.mobile + "@aurora";
        CheckAvailabilityReq check = new CheckAvailabilityReq();
        check.setVa(va);
        upi.sdk.checkVPAAvailability(check, RequestCodes.CHECK_VPA_AVAILABILITY.getRequestCode(), upi);
        // "0" before linking. The same request after addAccount expects U30, so the check reflects
        // the new link.
        assertEquals("0", upi.await(RequestCodes.CHECK_VPA_AVAILABILITY.getRequestCode()).getResponse());
        // Links the account with PIN 2468; the reply text is the assert message on failure.
        USDKResponse added = upi.addAccount(account, "Aurora Bank", va, "2468");
        assertEquals(added.toString(), "0", added.getResponse());
        upi.sdk.checkVPAAvailability(check, RequestCodes.CHECK_VPA_AVAILABILITY.getRequestCode(), upi);
        assertEquals("U30", upi.await(RequestCodes.CHECK_VPA_AVAILABILITY.getRequestCode()).getResponse());

        CheckBalanceReq balance = new CheckBalanceReq();
        balance.setAccountProvider("Aurora Bank");
        balance.setVirtualAddress(va);
        balance.setSelectedAccount(account);
        // A new sequence number from generateSeqNumber, though this request object is reused for
        // the second enquiry below.
        balance.setSeqNo(UPIManager.generateSeqNumber());
        balance.setShowStatus("Y");
        upi.sdk.balanceEnquiry(balance, RequestCodes.BALANCE_ENQUIRY.getRequestCode(), upi);
        USDKResponse reply = upi.await(RequestCodes.BALANCE_ENQUIRY.getRequestCode());
        // A fresh linked account starts with balance and ledger balance both at 10000.00.
        assertEquals(reply.toString(), "Balance=10000.00,ledgerBalance=10000.00", reply.getMobileAppData().getResult());

        // The new PIN goes under NMPIN. Nothing here removes the entry, so it stays in the static
        // map for later requests.
        CLServices.enteredCredentials.put("NMPIN", "1357");
        ChangeMpinReq change = new ChangeMpinReq();
        change.setAccountProvider("Aurora Bank");
        change.setSelectedVa(va);
        change.setSelectedAccount(account);
        upi.sdk.changeMpin(change, RequestCodes.CHANGE_MPIN.getRequestCode(), upi);
        assertEquals("0", upi.await(RequestCodes.CHANGE_MPIN.getRequestCode()).getResponse());
        // The same balance request, repeated after the PIN change, now expects ZM instead of a
        // balance.
        upi.sdk.balanceEnquiry(balance, RequestCodes.BALANCE_ENQUIRY.getRequestCode(), upi);
        assertEquals("ZM", upi.await(RequestCodes.BALANCE_ENQUIRY.getRequestCode()).getResponse());
    }

    @Test
    public void resetsThePinWithTheBanksOtpAndStoresAnAccountWithoutOne() {
        Upi upi = new Upi();
        upi.bind();
        // linked returns an account already linked to the address with PIN 1111.
        Accounts account = upi.linked("Borealis Bank", "s" + upi.mobile + "@borealis", "1111");
        ResetMpinReq reset = new ResetMpinReq();
        reset.setAccountProvider("Borealis Bank");
        reset.setPayerVa(account.getVa());
        reset.setType("CARD");
        reset.setCardDigits("654321");
        reset.setExpiryDate("0129");
        upi.sdk.resetMpin(reset, RequestCodes.RESET_MPIN.getRequestCode(), upi);
        // Without a selected account the reset answers UA105. Adding the account and MPIN 9090
        // makes the same request succeed.
        assertEquals("UA105", upi.await(RequestCodes.RESET_MPIN.getRequestCode()).getResponse());
        reset.setSelectedAccount(account);
        CLServices.enteredCredentials.put("MPIN", "9090");
        upi.sdk.resetMpin(reset, RequestCodes.RESET_MPIN.getRequestCode(), upi);
        assertEquals("0", upi.await(RequestCodes.RESET_MPIN.getRequestCode()).getResponse());
        assertEquals("Balance=10000.00,ledgerBalance=10000.00", upi.balance(account));

        Accounts other = upi.account("Aurora Bank");
        StoreAccountDetailsReq store = new StoreAccountDetailsReq();
        store.setAccountProvider("Aurora Bank");
        store.setAccRefNumber(other.getAccRefNumber());
        store.setVa("t" + upi.mobile + "@aurora");
        // storeAccountDetails takes a plain string request code and null as the last argument; the
        // reply is awaited under that string.
        upi.sdk.storeAccountDetails(store, "STORE_ACCOUNT", upi, null);
        assertEquals("0", upi.await("STORE_ACCOUNT").getResponse());
        // A reference number that is not this account's makes the same store request answer ZH.
        store.setAccRefNumber("AURBS0000000000");
        upi.sdk.storeAccountDetails(store, "STORE_ACCOUNT", upi, null);
        assertEquals("ZH", upi.await("STORE_ACCOUNT").getResponse());
    }
}
