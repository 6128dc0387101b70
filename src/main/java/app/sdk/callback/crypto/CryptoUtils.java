/*
 * Static crypto and formatting helpers for the request code: a timestamp string, RSA decryption
 * with a private key loaded from a bundled keystore, and AES encryption of a pipe-joined
 * transaction summary. It also AES-encrypts a salted password and builds small name/value JSON
 * objects. Keys, salts and passwords are read from app resources through Cache.context, so the
 * context must be set before decryptWithKeystore or aesEncrypt is called. Most failures end in a
 * null return; only the keystore type lookup and the transaction JSON parsing throw.
 */
package app.sdk.callback.crypto;

import android.util.Base64;

import com.cyralia.imobile.ultrasdk.R;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.util.Cache;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.core.util.AesHelper;

public abstract class CryptoUtils {

    public static String tr;

    public static String cachedValue;

    /**
     * Holds the plain pipe-joined text from the last encryptTxnPayload call, before encryption; it
     * is shared by all callers.
     */
    public static String payload;


    /**
     * Builds text shaped like yyyy-MM-ddTHH:mm:ss followed by the literal suffix +05:30. The date
     * and time are formatted in the device's default time zone, and the suffix is fixed text
     * rather than derived from that zone.
     */
    public static String getTimestamp() {
        String date = "";
        date += new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        date += "T";
        date += new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        date += "+05:30";

        return date;
    }

    /**
     * Decrypts Base64 RSA ciphertext with PKCS#1 v1.5 padding through the BC provider, using the
     * private key from the raw keystore resource, and returns the UTF-8 plaintext. Any failure
     * after the keystore type lookup returns null.
     */
    public static String decryptWithKeystore(String encData) throws KeyStoreException {
        String decryptedData = null;
        PrivateKey pvk = null;
        KeyStore ks = KeyStore.getInstance("BKS");
        try (InputStream keystore = Cache.context.getResources().openRawResource(R.raw.androidprivatekeystore)) {
            ks.load(keystore, Cache.context.getString(R.string.upi_keystore_password).toCharArray());
            String alias = "";
            Enumeration<String> enumeration = ks.aliases();
            // Every alias is walked and only the last one is kept, so the key used is the final
            // entry the enumeration yields; with a single entry that is the only key.
            while (enumeration.hasMoreElements()) {
                alias = enumeration.nextElement();
            }
            // If loading fails, pvk stays null, cipher.init below then throws, and the method
            // returns null.
            pvk = (PrivateKey) ks.getKey(alias, Cache.context.getString(R.string.upi_keystore_password).toCharArray());

        } catch (Exception e) {
            e.getMessage();
        }

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, pvk);
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(encData, Base64.NO_WRAP));
            decryptedData = new String(decryptedBytes, "UTF-8");
            return decryptedData;

        } catch (Exception e) {
            e.getMessage();

        }

        return null;
    }


    /**
     * Parses the transaction JSON, joins selected fields with pipes in a fixed order, and
     * AES-encrypts that text with the Base64 key and the JSON's random value. txnId and credType
     * must be JSON arrays, otherwise JSONException is thrown. Only their first element is used,
     * and an empty array gives an empty field.
     */
    public static String encryptTxnPayload(String jsonData, String Enc_key) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        String txnId = jsonObject.getJSONArray("txnId").optString(0);
        String payloadType = jsonObject.getJSONArray("credType").optString(0);
        // optString yields an empty string for absent keys, so missing fields are simply skipped
        // by the checks below.
        String txnAmt = jsonObject.optString("txnAmount");
        String appId = jsonObject.optString("appId");
        String deviceId = jsonObject.optString("deviceId");
        String mobileNumber = jsonObject.optString("mobileNumber");
        String payerAddr = jsonObject.optString("payerAddr");
        String payeeAddr = jsonObject.optString("payeeAddr");
        String Random = jsonObject.optString("random");
        String accountRef = jsonObject.optString("accountRef");
        String payerLiteAccNumber = jsonObject.optString("payerLiteAccNumber");
        String timestamp = jsonObject.optString("txnTimestamp");

        try {
            // Example: credType PIN, txnId T1 and txnAmount 10.00, with everything else empty,
            // build PIN|T1|10.00| here, and the trailing pipe is removed further down.
            StringBuilder collectedRequestData = new StringBuilder(150);

        /*
        CredType | Txn Id | AppId | Mobile number | Device ID | Payer Address | Payee Address | Txn Amount | accountRef | payerLiteAccNumber | timestamp
        (empty values are skipped)
        */

            if (payloadType != null && !payloadType.isEmpty()) {
                collectedRequestData.append(payloadType);
                collectedRequestData.append("|");
            }
            if (txnId != null && !txnId.isEmpty()) {
                collectedRequestData.append(txnId);
                collectedRequestData.append("|");
            }
            if (appId != null && !appId.isEmpty()) {
                collectedRequestData.append(appId);
                collectedRequestData.append("|");
            }
            if (mobileNumber != null && !mobileNumber.isEmpty()) {
                collectedRequestData.append(mobileNumber);
                collectedRequestData.append("|");
            }
            if (deviceId != null && !deviceId.isEmpty()) {
                collectedRequestData.append(deviceId);
                collectedRequestData.append("|");
            }
            if (payerAddr != null && !payerAddr.isEmpty()) {
                collectedRequestData.append(payerAddr);
                collectedRequestData.append("|");
            }
            if (payeeAddr != null && !payeeAddr.isEmpty()) {
                collectedRequestData.append(payeeAddr);
                collectedRequestData.append("|");
            }
            if (txnAmt != null && !txnAmt.isEmpty()) {
                collectedRequestData.append(txnAmt);
                collectedRequestData.append("|");
            }
            if (accountRef != null && !accountRef.isEmpty()) {
                collectedRequestData.append(accountRef);
                collectedRequestData.append("|");
            }
            if (payerLiteAccNumber != null && !payerLiteAccNumber.isEmpty()) {
                collectedRequestData.append(payerLiteAccNumber);
                collectedRequestData.append("|");
            }
            if (timestamp != null && !timestamp.isEmpty()) {
                collectedRequestData.append(timestamp);
                collectedRequestData.append("|");
            }


            // Each appended field ends with a pipe, so the last character is a pipe unless nothing
            // was appended; an empty result stays empty.
            int lastIndexOfPipe = collectedRequestData.lastIndexOf("|");
            if (lastIndexOfPipe != -1 && lastIndexOfPipe == collectedRequestData.length() - 1) {
                collectedRequestData.deleteCharAt(lastIndexOfPipe);
            }

            payload = collectedRequestData.toString();
            String encDat = null;

            try {
                // The Base64 key is decoded, converted to hex and back to bytes through UPIManager
                // helpers, and those bytes are used as the key.
                byte[] secretKeyBytes = android.util.Base64.decode(Enc_key, 0);
                String byteValueofKey = UPIManager.bytesToHex(secretKeyBytes);
                byte[] bytes = UPIManager.hexStringToByteArray(byteValueofKey);
                // The JSON's random value is passed both to buildInput and as the third argument
                // of encrypt.
                byte[] encryptedData = AesHelper.encrypt(AesHelper.buildInput(collectedRequestData.toString(), Random), bytes, Random);

                // The DEFAULT flag inserts line breaks into long output and ends it with a
                // newline, unlike the NO_WRAP encoding used by aesEncrypt.
                encDat = Base64.encodeToString(encryptedData, android.util.Base64.DEFAULT);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return encDat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Encrypts the resource salt followed by the password with AES-CBC and PKCS5 padding, and
     * returns the result as NO_WRAP Base64. The same resource string is used as both the prefix
     * and the IV, so its UTF-8 form must be 16 bytes. The key string's UTF-8 form must be 16, 24
     * or 32 bytes; otherwise init throws and null is returned.
     */
    public static String aesEncrypt(String password) {
        try {
            String salt = Cache.context.getString(R.string.upi_aes_salt_iv);
            String plainText = salt + password;
            String iv = Cache.context.getString(R.string.upi_aes_salt_iv);
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes("UTF-8"));

            String key = Cache.context.getString(R.string.upi_aes_key);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));

            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.getMessage();
        }

        return null;

    }


    /**
     * Returns an object with name and value keys. A null value leaves that key out, because put
     * with null removes the mapping, and a null name is caught and leaves the object without
     * entries.
     */
    public static JSONObject toNameValueJson(String name, String value) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("value", value);
        } catch (JSONException e) {
            e.getMessage();
        }
        return obj;
    }

}
