/*
 * The MobileAppData part of a gateway reply: a plain result, the details lists, the list-keys token,
 * UPI Lite sync data, international activation dates and the data of a validated global QR.
 */
package com.cyralia.ultrasdk.Models;

/**
 * Gson fills this class by matching JSON keys to field names, since no field carries
 * SerializedName, and leaves absent parts null. Readers must therefore null-check each nested
 * object before use. Every value, amounts and dates included, is kept as a String and left to the
 * caller to parse. Five nested static classes hold grouped parts and need no outer instance.
 * Setters exist only for result, details, respListKeys and syncData; the rest is read through
 * getters or the public fields.
 */
public class MobileAppData {
    public String result;
    public Details details;
    /**
     * The token is reached as respListKeys.keyList.key, and each step may be null.
     */
    public RespListKeys respListKeys;
    /**
     * syncData is stored as a plain string and is not parsed by this class.
     */
    public String syncData;
    public String action;
    /**
     * startDate and endDate stay strings in whatever form the gateway sends; no date type or
     * parsing is applied here.
     */
    public String startDate;
    public String endDate;
    public String globalPayStatus;
    public FxDetails fxDetails;
    public MerchantDetails merchantDetails;
    public FxMerchantAccountDetails fxMerchantAccountDetails;
    public InstitutionDetails institutionDetails;
    public QrDetails qrDetails;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * setDetails replaces the whole Details object, not single lists within it.
     */
    public void setDetails(Details details) {
        this.details = details;
    }

    public RespListKeys getRespListKeys() {
        return respListKeys;
    }

    public void setRespListKeys(RespListKeys respListKeys) {
        this.respListKeys = respListKeys;
    }

    public String getSyncData() {
        return syncData;
    }

    public void setSyncData(String syncData) {
        this.syncData = syncData;
    }

    public String getAction() {
        return action;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGlobalPayStatus() {
        return globalPayStatus;
    }

    public FxDetails getFxDetails() {
        return fxDetails;
    }

    public MerchantDetails getMerchantDetails() {
        return merchantDetails;
    }

    public FxMerchantAccountDetails getFxMerchantAccountDetails() {
        return fxMerchantAccountDetails;
    }

    public InstitutionDetails getInstitutionDetails() {
        return institutionDetails;
    }

    public QrDetails getQrDetails() {
        return qrDetails;
    }

    public static class FxDetails {
        /**
         * baseAmount stays a string, so arithmetic needs a parse such as new
         * BigDecimal(baseAmount), which throws NumberFormatException on non-numeric text.
         */
        public String baseAmount;
        public String baseCurrency;
        public String currencyFX;
        /**
         * mkup is kept exactly as received, with no unit or scale applied here.
         */
        public String mkup;

        public String getBaseAmount() {
            return baseAmount;
        }

        public String getBaseCurrency() {
            return baseCurrency;
        }

        public String getCurrencyFX() {
            return currencyFX;
        }

        public String getMkup() {
            return mkup;
        }
    }

    /**
     * Every merchant field, invoice data included, is a string that stays null when the JSON lacks
     * it.
     */
    public static class MerchantDetails {
        public String vpa;
        public String name;
        public String type;
        public String mcc;
        public String mid;
        public String tid;
        public String brand;
        public String instCode;
        public String location;
        /**
         * pinCode is a string, so leading zeros survive.
         */
        public String pinCode;
        public String regId;
        public String tier;
        public String invoiceDate;
        public String invoiceName;
        public String invoiceNumber;

        public String getVpa() {
            return vpa;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getMcc() {
            return mcc;
        }

        public String getMid() {
            return mid;
        }

        public String getTid() {
            return tid;
        }

        public String getBrand() {
            return brand;
        }

        public String getInstCode() {
            return instCode;
        }

        public String getLocation() {
            return location;
        }

        public String getPinCode() {
            return pinCode;
        }

        public String getRegId() {
            return regId;
        }

        public String getTier() {
            return tier;
        }

        public String getInvoiceDate() {
            return invoiceDate;
        }

        public String getInvoiceName() {
            return invoiceName;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }
    }

    /**
     * Kept apart from MerchantDetails, so Gson reads these fields from their own JSON object,
     * fxMerchantAccountDetails.
     */
    public static class FxMerchantAccountDetails {
        public String merchantAccount;
        public String merchantIfsc;
        public String merchantAccountType;

        public String getMerchantAccount() {
            return merchantAccount;
        }

        public String getMerchantIfsc() {
            return merchantIfsc;
        }

        public String getMerchantAccountType() {
            return merchantAccountType;
        }
    }

    /**
     * Two identifiers read from the JSON object institutionDetails.
     */
    public static class InstitutionDetails {
        public String connectionCode;
        public String netInstId;

        public String getConnectionCode() {
            return connectionCode;
        }

        public String getNetInstId() {
            return netInstId;
        }
    }

    /**
     * Read from the JSON object qrDetails; payload and the other fields are stored without any
     * parsing.
     */
    public static class QrDetails {
        public String payload;
        public String medium;
        public String query;
        public String stan;
        public String ver;
        public String verToken;
        /**
         * ts and expireTimeStamp are strings, so comparing them as times needs parsing in a format
         * this class does not define.
         */
        public String ts;
        public String expireTimeStamp;

        public String getPayload() {
            return payload;
        }

        public String getMedium() {
            return medium;
        }

        public String getQuery() {
            return query;
        }

        public String getStan() {
            return stan;
        }

        public String getVer() {
            return ver;
        }

        public String getVerToken() {
            return verToken;
        }

        public String getTs() {
            return ts;
        }

        public String getExpireTimeStamp() {
            return expireTimeStamp;
        }
    }

    /**
     * Only result, details and action are printed. Details has no toString of its own, so it
     * prints as its class name and hash code, such as Details@1b6d3586, or as null when absent.
     */
    @Override
    public String toString() {
        return "MobileAppData{result='" + result + "', details=" + details + ", action='" + action + "'}";
    }
}
