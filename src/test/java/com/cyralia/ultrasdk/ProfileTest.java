/*
 * Runs one profile through its life. It fetches and sets the profile id, adds a secondary VPA,
 * changes the primary account and lists accounts. It then deregisters and rebinds with the same
 * mobile number in a fresh Upi to reclaim the deleted VPA. Later steps depend on state left by
 * earlier ones, such as the deregistered VPA that the reclaim gets back.
 */
package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.AccountDetails;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.AddVPAReq;
import com.cyralia.ultrasdk.RequestModels.ChangePrimaryAccountReq;
import com.cyralia.ultrasdk.RequestModels.DeregisterProfileReq;
import com.cyralia.ultrasdk.RequestModels.GetProfileDetailsReq;
import com.cyralia.ultrasdk.RequestModels.GetProfileIdReq;
import com.cyralia.ultrasdk.RequestModels.ListCustomerAccountReq;
import com.cyralia.ultrasdk.RequestModels.ReclaimVpaReq;
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Upi upi = new Upi();

    /**
     * Runs the SDK call and returns only the response code of the reply awaited under the same
     * request code.
     */
    private String send(String reqCode, Runnable call) {
        call.run();
        USDKResponse reply = upi.await(reqCode);
        return reply.getResponse();
    }

    @Test
    public void managesTheProfileItsVpasAndAccountsThenDeregistersAndReclaims() {
        upi.bind();
        upi.sdk.getProfileId(new GetProfileIdReq(), RequestCodes.GET_PROFILE_ID.getRequestCode(), upi);
        String profile = upi.await(RequestCodes.GET_PROFILE_ID.getRequestCode()).getUserProfile();
        assertNotNull(profile);
        upi.sdk.setProfileID(profile);
        Accounts a = upi.linked("Aurora Bank", "m" + upi.mobile + "@aurora", "1111");
        Accounts b = upi.linked("Borealis Bank", "n" + upi.mobile + "@borealis", "1111");
        AddVPAReq second = new AddVPAReq();
        second.setVa("o" + upi.mobile + "@aurora");
        // A secondary VPA on the bank's own domain is added, while the merchant-style address
        // grocer@mpay is refused with 55.
        assertEquals("0", send("ADD_VPA", () -> upi.sdk.addSecondaryVPA(second, "ADD_VPA", upi)));
        second.setVa("grocer@mpay");
        assertEquals("55", send("ADD_VPA", () -> upi.sdk.addSecondaryVPA(second, "ADD_VPA", upi)));
        // Points the new secondary VPA at b's account by account number and IFSC.
        ChangePrimaryAccountReq primary = new ChangePrimaryAccountReq();
        primary.setVa("o" + upi.mobile + "@aurora");
        primary.setAccountNumber(b.getAccRefNumber());
        primary.setIfsc(b.getIfsc());
        assertEquals("0", send(RequestCodes.CHANGE_PRIMARY_ACCOUNT.getRequestCode(),
                () -> upi.sdk.changePrimaryAccount(primary, RequestCodes.CHANGE_PRIMARY_ACCOUNT.getRequestCode(), upi)));
        ListCustomerAccountReq customer = new ListCustomerAccountReq();
        customer.setVa(a.getVa());
        upi.sdk.getCustomerAccounts(customer, "CUSTOMER_ACCOUNTS", upi);
        // Both linked accounts show up whether listed by VPA or by profile id.
        assertEquals(2, upi.await("CUSTOMER_ACCOUNTS").getMobileAppData().getDetails().getAccounts().size());
        GetProfileDetailsReq details = new GetProfileDetailsReq();
        details.setProfileId(profile);
        upi.sdk.getProfileDetails(details, "PROFILE_DETAILS", upi);
        assertEquals(2, upi.await("PROFILE_DETAILS").getMobileAppData().getDetails().getAccounts().size());

        DeregisterProfileReq deregister = new DeregisterProfileReq();
        deregister.setVa(a.getVa());
        // Deregistering with the delete-VA flag Y leaves a's VPA unresolvable: validating it
        // afterwards gives U66.
        deregister.setDeleteVaFlag("Y");
        deregister.setReason("Switching phones");
        assertEquals("0", send("DEREGISTER", () -> upi.sdk.deRegisterProfile(deregister, "DEREGISTER", upi)));
        ValidateVirtualAddressReq validate = new ValidateVirtualAddressReq();
        validate.setVirtualAddress(a.getVa());
        assertEquals("U66", send(RequestCodes.VALIDATE_VPA.getRequestCode(), () -> upi.sdk.validateVPA(validate, RequestCodes.VALIDATE_VPA.getRequestCode(), upi)));

        // After the SDK is cleared, a new Upi with the same mobile number binds again with UA200.
        upi.sdk.clearSDK();
        Upi again = new Upi(upi.mobile);
        assertEquals("UA200", again.bind().getResponse());
        ReclaimVpaReq reclaim = new ReclaimVpaReq();
        AccountDetails va = new AccountDetails();
        va.setVa(a.getVa());
        reclaim.setVpaList(Collections.singletonList(va));
        again.sdk.reclaimVpa(reclaim, "RECLAIM", again);
        // The first reclaim returns the VPA as its result. Reclaiming it a second time gives ZH.
        assertEquals(a.getVa(), again.await("RECLAIM").getMobileAppData().getResult());
        again.sdk.reclaimVpa(reclaim, "RECLAIM", again);
        assertEquals("ZH", again.await("RECLAIM").getResponse());
    }
}
