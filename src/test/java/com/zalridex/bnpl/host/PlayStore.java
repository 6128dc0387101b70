/*
 * The device's Play Store as the Play Integrity library meets it. The library reaches Play's
 * integrity service by binding to the Google-signed Play Store app, which this host cannot be, so
 * IntegrityManagerFactory.create hands out this stand-in (robolectric.properties installs it).
 * It answers a token request as Play's service does: the verdict for the request's nonce and the
 * calling app, signed (ES256) and then encrypted (A256KW, A256GCM) with the response keys of the
 * request's cloud project. A project's keys follow from its number: keys(project) gives the two
 * that the app's backend hands to Dart, the Base64 AES key (dk) and the Base64 X.509 EC public key
 * (vk). The verdict recognises no app, device or licence (no Play-certified device runs here).
 */
package com.zalridex.bnpl.host;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityDialogRequest;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.jose4j.jwe.ContentEncryptionAlgorithmIdentifiers;
import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.jwe.KeyManagementAlgorithmIdentifiers;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = IntegrityManagerFactory.class, isInAndroidSdk = false)
public class PlayStore {
    @Implementation
    protected static IntegrityManager create(Context context) {
        return new IntegrityManager() {
            @Override
            public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
                TaskCompletionSource<IntegrityTokenResponse> answer = new TaskCompletionSource<>();
                // the service answers later, on the app's main thread
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        String token = token(context.getPackageName(), request.nonce(), request.cloudProjectNumber());
                        answer.setResult(new IntegrityTokenResponse() {
                            @Override
                            public String token() {
                                return token;
                            }

                            @Override
                            public Task<Integer> showDialog(Activity activity, int type) {
                                return Tasks.forException(new UnsupportedOperationException("no Play dialogs here"));
                            }
                        });
                    } catch (Exception e) {
                        answer.setException(e);
                    }
                });
                return answer.getTask();
            }

            @Override
            public Task<Integer> showDialog(IntegrityDialogRequest request) {
                return Tasks.forException(new UnsupportedOperationException("no Play dialogs here"));
            }
        };
    }

    static String token(String packageName, String nonce, long project) throws Exception {
        JSONObject verdict = new JSONObject()
                .put("requestDetails", new JSONObject().put("requestPackageName", packageName).put("nonce", nonce)
                        .put("timestampMillis", String.valueOf(System.currentTimeMillis())))
                .put("appIntegrity", new JSONObject().put("appRecognitionVerdict", "UNEVALUATED"))
                .put("deviceIntegrity", new JSONObject())
                .put("accountDetails", new JSONObject().put("appLicensingVerdict", "UNEVALUATED"));
        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(verdict.toString());
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.ECDSA_USING_P256_CURVE_AND_SHA256);
        jws.setKey(signingKey(project));
        JsonWebEncryption jwe = new JsonWebEncryption();
        jwe.setPayload(jws.getCompactSerialization());
        jwe.setAlgorithmHeaderValue(KeyManagementAlgorithmIdentifiers.A256KW);
        jwe.setEncryptionMethodHeaderParameter(ContentEncryptionAlgorithmIdentifiers.AES_256_GCM);
        jwe.setKey(new SecretKeySpec(seed("decryption", project), "AES"));
        return jwe.getCompactSerialization();
    }

    /** The project's response keys as the app gets them: {dk, vk}. */
    public static String[] keys(long project) throws Exception {
        ECNamedCurveParameterSpec p256 = ECNamedCurveTable.getParameterSpec("secp256r1");
        PublicKey verification = KeyFactory.getInstance("EC", new BouncyCastleProvider()).generatePublic(
                new ECPublicKeySpec(p256.getG().multiply(scalar(project)).normalize(), p256));
        return new String[]{Base64.encodeToString(seed("decryption", project), Base64.NO_WRAP),
                Base64.encodeToString(verification.getEncoded(), Base64.NO_WRAP)};
    }

    static PrivateKey signingKey(long project) throws Exception {
        return KeyFactory.getInstance("EC", new BouncyCastleProvider()).generatePrivate(
                new ECPrivateKeySpec(scalar(project), ECNamedCurveTable.getParameterSpec("secp256r1")));
    }

    static BigInteger scalar(long project) throws Exception {
        BigInteger order = ECNamedCurveTable.getParameterSpec("secp256r1").getN();
        return new BigInteger(1, seed("verification", project)).mod(order.subtract(BigInteger.ONE)).add(BigInteger.ONE);
    }

    static byte[] seed(String use, long project) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest((use + " key of cloud project " + project).getBytes(StandardCharsets.UTF_8));
    }
}
