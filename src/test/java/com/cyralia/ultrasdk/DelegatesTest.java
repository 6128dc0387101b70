/*
 * Exercises delegate payments. A primary address links a secondary with an amount limit of 300,
 * and payments from the secondary are validated within and beyond that limit. The primary approves
 * the pending 200 payment, then revokes the link. validate builds a payment to a fixed payee for a
 * given amount and returns only the reply code.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.RequestModels.ApproveDelegateAuthReq;
import com.cyralia.ultrasdk.RequestModels.DelegateAuthReq;
import com.cyralia.ultrasdk.RequestModels.GetLinkedDelegatesReq;
import com.cyralia.ultrasdk.RequestModels.GetPendingDelegatePaymentsReq;
import com.cyralia.ultrasdk.RequestModels.ManageDelegateReq;
import com.cyralia.ultrasdk.RequestModels.ValidateDelegateAuthReq;
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelegatesTest {
    /**
     * One Upi shared by the test and validate, so replies arrive at the same callback.
     */
    private final Upi upi = new Upi();

    private String validate(Accounts primary, Accounts secondary, String amount) {
        ValidateDelegateAuthReq req = new ValidateDelegateAuthReq();
        req.setPayerVa(secondary.getVa());
        req.setPrimaryPayerVa(primary.getVa());
        req.setPayeeVa("grocer@mpay");
        req.setAmount(amount);
        upi.sdk.validateDelegateAuth(req, "VALIDATE_DELEGATE", upi);
        return upi.await("VALIDATE_DELEGATE").getResponse();
    }

    @Test
    public void delegatesPaymentsWithinALimitUntilRevoked() {
        // Both addresses are linked with PIN 1111 before the secondary is checked.
        upi.bind();
        Accounts a = upi.linked("Aurora Bank", "p" + upi.mobile + "@aurora", "1111");
        Accounts b = upi.linked("Borealis Bank", "q" + upi.mobile + "@borealis", "1111");
        ValidateVirtualAddressReq secondary = new ValidateVirtualAddressReq();
        secondary.setVirtualAddress(b.getVa());
        // Validates b's address as a secondary user before delegation is set up.
        upi.sdk.validateSecondaryUserVPA(secondary, RequestCodes.VALIDATE_VPA.getRequestCode(), upi);
        assertEquals("0", upi.await(RequestCodes.VALIDATE_VPA.getRequestCode()).getResponse());
        DelegateAuthReq link = new DelegateAuthReq();
        link.setPayerVa(a.getVa());
        link.setPayeeVa(b.getVa());
        // CREATE with link type AMOUNT and value 300 caps what the secondary may pay.
        link.setAction("CREATE");
        link.setLinkType("AMOUNT");
        link.setLinkValue("300");
        upi.sdk.delegateAuth(link, "DELEGATE", upi);
        assertEquals("0", upi.await("DELEGATE").getResponse());
        upi.sdk.getLinkDelegateDetails(new GetLinkedDelegatesReq(), "LINKED", upi);
        // Exactly one linked delegate is expected after the create.
        assertEquals(1, upi.await("LINKED").getMobileAppData().getDetails().pending.size());

        // 200 is within the limit of 300 and answers 0. 500 exceeds it and answers U30. The
        // approval below takes the first pending entry as the 200 payment.
        assertEquals("0", validate(a, b, "200"));
        assertEquals("U30", validate(a, b, "500"));
        upi.sdk.getPendingDelegatePayments(new GetPendingDelegatePaymentsReq(), "DELEGATE_PENDING", upi);
        // The first pending delegate payment is read as a map for its upiTranlogId.
        java.util.Map<?, ?> pending = (java.util.Map<?, ?>) upi.await("DELEGATE_PENDING").getMobileAppData().getDetails().pending.get(0);
        ApproveDelegateAuthReq approve = new ApproveDelegateAuthReq();
        approve.setUpiTranlogId((String) pending.get("upiTranlogId"));
        approve.setAction("A");
        approve.setAccountRefNumber(a.getAccRefNumber());
        approve.setPayerVa(a.getVa());
        approve.setPayeeVa("grocer@mpay");
        approve.setAmount("200");
        approve.setNote("UPISendMoney");
        approve.setAllowedCredentials(a.getAllowedCredentials());
        upi.sdk.approveDelegateAuth(approve, RequestCodes.APPROVE_DELEGATE_AUTH.getRequestCode(), upi);
        // The primary approves with its own account reference and allowed credentials.
        assertEquals("0", upi.await(RequestCodes.APPROVE_DELEGATE_AUTH.getRequestCode()).getResponse());

        ManageDelegateReq revoke = new ManageDelegateReq();
        revoke.setPayerVa(a.getVa());
        revoke.setPayeeVa(b.getVa());
        // After REVOKE, even 100, within the old limit, is refused with ZH.
        revoke.setAction("REVOKE");
        upi.sdk.manageDelegateUser(revoke, "MANAGE_DELEGATE", upi);
        assertEquals("0", upi.await("MANAGE_DELEGATE").getResponse());
        assertEquals("ZH", validate(a, b, "100"));
        // 10000 - 200 = 9800, so only the approved payment was debited from a.
        assertEquals("Balance=9800.00,ledgerBalance=9800.00", upi.balance(a));
    }
}
