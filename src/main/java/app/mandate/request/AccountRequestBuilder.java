/*
 * Builds the account-linking requests, all sent under the request type "ADDACC" with the caller's
 * msgType as subtype. Each submit method starts from the common fields that Cache.getRequestFields
 * derives from the incoming model and adds the values specific to its operation. It then stores
 * the result in the public request field and hands it, with the callback, to
 * SdkRequestDispatcher.transactionApi. The request field is overwritten by every call, so it
 * reflects only the latest submission on this instance. Beyond that field, the methods share only
 * the static Cache.profileId and UPIManager.saltSeqNo that they read.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.CheckAvailabilityReq;
import com.cyralia.ultrasdk.RequestModels.GenerateOTPReq;
import com.cyralia.ultrasdk.RequestModels.ListAccounsReq;
import com.cyralia.ultrasdk.RequestModels.ListAccountProviderReq;
import com.cyralia.ultrasdk.RequestModels.ListKeysReq;
import com.cyralia.ultrasdk.RequestModels.RegisterMobileNumberReq;
import com.cyralia.ultrasdk.RequestModels.StoreAccountDetailsReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

import app.sdk.callback.crypto.CryptoUtils;

public class AccountRequestBuilder {

	/**
	 * Last request built by this instance. It is null before the first submit and replaced by each
	 * one.
	 */
	public USDKRequest request = null;

	public void submitCheckAvailability(CheckAvailabilityReq checkAvailabilityReq, String accChangeType, final UltraSDKCallBack sdkCallBack) {
		request = new USDKRequest();
		request = Cache.getRequestFields(checkAvailabilityReq);
		// A sequence number supplied by the caller replaces the one from Cache.getRequestFields.
		// When it is null, the value from the common fields is kept. The other methods here follow
		// the same rule.
		if (checkAvailabilityReq.getSeqNo() != null) {
			request.setSeqNo(checkAvailabilityReq.getSeqNo());
		}
		request.setVirtualAddress(checkAvailabilityReq.getVa());
		// The availability check adds only the virtual address to the common fields, and
		// accChangeType becomes the subtype.
		SdkRequestDispatcher.transactionApi.checkVPAAvailability("ADDACC", accChangeType, request, sdkCallBack);
	}

	public void submitGenerateOtp(GenerateOTPReq generateOTPReq, String msgType, final UltraSDKCallBack sdkCallBack) {
		request = new USDKRequest();
		request = Cache.getRequestFields(generateOTPReq);
		request.setAccountProvider(generateOTPReq.getAccountProvider());
		request.setIfsc(generateOTPReq.getIfsc());
		request.setAccountNumber(generateOTPReq.getAccRefNumber());
		request.setPayerName(generateOTPReq.getPayerName());
		request.setPayerVa(generateOTPReq.getPayerVa());
		if (generateOTPReq.getSeqNo() != null) {
			request.setSeqNo(generateOTPReq.getSeqNo());
		}
		// Only the exact, case-sensitive type "AADHAAR" adds the Aadhaar OTP fields and switches
		// the OTP subtype to BANK-UIDAI. A null or any other type sends the plain OTP request
		// built above.
		if (generateOTPReq.getType() != null) {
			if (generateOTPReq.getType().equals("AADHAAR")) {
				request.setAadhaarOtpTxnId(generateOTPReq.getAadhaarOtpTxnId());
				// The timestamp is generated when the request is built; it is not copied from the
				// model.
				request.setAadhaarOtpTxnTs(CryptoUtils.getTimestamp());
				request.setGenerateOtpSubtype("BANK-UIDAI");
				request.setAadhaarNum(generateOTPReq.getAadhaarNo());
			}
		}
		SdkRequestDispatcher.transactionApi.generateOTP("ADDACC", msgType, request, sdkCallBack);
	}

	public void submitListAccountProvider(ListAccountProviderReq listAccountProviderReq, String msgType, final UltraSDKCallBack sdkCallBack) {
		request = new USDKRequest();
		request = Cache.getRequestFields(listAccountProviderReq);
		if (listAccountProviderReq.getSeqNo() != null) {
			request.setSeqNo(listAccountProviderReq.getSeqNo());
		}
		// Only the account flag is added to the common fields for the provider list.
		request.setAccountFlag(listAccountProviderReq.getAccountFlag());
		SdkRequestDispatcher.transactionApi.listAccountProvider("ADDACC", msgType, request, sdkCallBack);
	}

	public void submitListAccounts(ListAccounsReq listAccounsReq, String msgType, final UltraSDKCallBack sdkCallBack) {
		request = new USDKRequest();
		request = Cache.getRequestFields(listAccounsReq);
		request.setAccountProvider(listAccounsReq.getAccountProvider());
		request.setPayerName(listAccounsReq.getPayerName());
		// Link type and Aadhaar consent are copied as given, with no null check, unlike the
		// sequence number below.
		request.setLinkType(listAccounsReq.getLinkType());
		request.setAadhaarConsent(listAccounsReq.getAadharrConsent());
		if (listAccounsReq.getSeqNo() != null) {
			request.setSeqNo(listAccounsReq.getSeqNo());
		}
		request.setAccountFlag(listAccounsReq.getAccountFlag());
		SdkRequestDispatcher.transactionApi.listAccounts("ADDACC", msgType, request, sdkCallBack);
	}

	public void submitListKeys(ListKeysReq listKeysReq, String msgType, final UltraSDKCallBack sdkCallBack) {
		request = new USDKRequest();
		// Key listing sends only the common fields derived from the model.
		request = Cache.getRequestFields(listKeysReq);
		SdkRequestDispatcher.transactionApi.listKeys("ADDACC", msgType, request, sdkCallBack);
	}

	/**
	 * Builds the registration request and submits it.
	 * registerMobileNumberReq holds the request data.
	 * msgType is the sub type of the call.
	 * sdkCallBack receives the result.
	 **/
	public void submitRegisterMobileNumber(RegisterMobileNumberReq registerMobileNumberReq, String msgType, final UltraSDKCallBack sdkCallBack) {
		request = new USDKRequest();
		request = Cache.getRequestFields(registerMobileNumberReq);
		// Unlike the other methods, the sequence number always comes from UPIManager.saltSeqNo;
		// the caller cannot override it.
		request.setSeqNo(UPIManager.saltSeqNo);
		request.setAccountProvider(registerMobileNumberReq.getAccountProvider());
		request.setOtp(registerMobileNumberReq.getOtp());
		request.setAccountNumber(registerMobileNumberReq.getAccountNumber());
		request.setMpin(registerMobileNumberReq.getMpin());
		// The profile id is whatever the static Cache.profileId holds at call time, not a value
		// from the model.
		request.setProfileId(Cache.profileId);
		request.setVirtualAddress(registerMobileNumberReq.getVa());
		request.setIfsc(registerMobileNumberReq.getIfsc());
		request.setNote(registerMobileNumberReq.getNote());
		request.setName(registerMobileNumberReq.getName());
		request.setAccountType(registerMobileNumberReq.getAccountType());
		request.setDefaultDebit(registerMobileNumberReq.getDefaultDebit());
		request.setDefaultCredit(registerMobileNumberReq.getDefaultCredit());
		// The action flag is fixed to R for every registration.
		request.setActionFlag("R");
		// The null check runs first, so a null type safely takes the else branch. AADHAAR sends
		// the value from getAadhaar_otp, the OTP transaction id and a fresh timestamp. Any other
		// type falls back to card verification with the ATM PIN, card digits and expiry date.
		if (registerMobileNumberReq.getType() != null && registerMobileNumberReq.getType().equals("AADHAAR")) {
			request.setAadhaarNo(registerMobileNumberReq.getAadhaar_otp());
			request.setAadhaarOtpTxnId(registerMobileNumberReq.getAadhaarOtpTxnId());
			request.setAadhaarOtpTxnTs(CryptoUtils.getTimestamp());
		} else {
			request.setAtmPin(registerMobileNumberReq.getAtmpin());
			request.setCardDigits(registerMobileNumberReq.getCardDigits());
			request.setExpiryDate(registerMobileNumberReq.getExpiryDate());
		}
		SdkRequestDispatcher.transactionApi.registerMobile("ADDACC", msgType, request, sdkCallBack);
	}

	public void submitStoreAccountDetails(StoreAccountDetailsReq storeAccountDetailsReq, String msgType, final UltraSDKCallBack sdkCallBack) {
		request = new USDKRequest();
		request = Cache.getRequestFields(storeAccountDetailsReq);
		request.setAccountProvider(storeAccountDetailsReq.getAccountProvider());
		request.setIfsc(storeAccountDetailsReq.getIfsc());
		request.setAccountNumber(storeAccountDetailsReq.getAccRefNumber());
		request.setVirtualAddress(storeAccountDetailsReq.getVa());
		request.setAccountType(storeAccountDetailsReq.getAccountType());
		// As in registration, the profile id comes from Cache rather than from the model, and the
		// sequence number is overridden only when one is supplied.
		request.setProfileId(Cache.profileId);
		request.setName(storeAccountDetailsReq.getName());
		request.setDefaultDebit(storeAccountDetailsReq.getDefaultDebit());
		request.setDefaultCredit(storeAccountDetailsReq.getDefaultCredit());
		if (storeAccountDetailsReq.getSeqNo() != null) {
			request.setSeqNo(storeAccountDetailsReq.getSeqNo());
		}
		SdkRequestDispatcher.transactionApi.storeAccountDetails("ADDACC", msgType, request, sdkCallBack);
	}
}
