/*
 * A Gson type token that keeps HashMap<String, String> key and value types for deserialization.
 */
package com.zalridex.cupi.utils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    public StringMapTypeToken() {

    }
}
