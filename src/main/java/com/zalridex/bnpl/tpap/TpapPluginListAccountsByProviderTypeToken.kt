/*
 * Subclassing TypeToken keeps Map<String, Any> so Gson can deserialise generic maps.
 */
package com.zalridex.bnpl.tpap

import com.google.gson.reflect.TypeToken

class TpapPluginListAccountsByProviderTypeToken: TypeToken<Map<String, Any>>() {

}
