/*
 * Gson type of the list of mobile numbers activated on this device.
 */
package app.sdk.core.prefs;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ActivatedNumbersTypeToken extends TypeToken<ArrayList<String>> {
}
