/*
 * Singleton that logs each call and always reports the SDK mode as "prod".
 */
package co.belrabex.hypersnapsdk.utils;

public final class TestUtils {
    public static final TestUtils INSTANCE = new TestUtils();

    public final String getSDKMode() {
        HVLogUtils.d("TestUtils", "getSDKMode called");
        return "prod";
    }
}
