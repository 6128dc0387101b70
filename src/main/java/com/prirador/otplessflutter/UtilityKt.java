/*
 * Turns a HeadlessResponse into a JSONObject keyed responseType, statusCode and response, filled
 * from its getters. Any failure while building it, checked or unchecked, propagates unchanged
 * through sneakyThrow instead of being wrapped.
 */
package com.prirador.otplessflutter;

import com.prirador.dto.HeadlessResponse;

import org.json.JSONObject;

public abstract class UtilityKt {
   public static final JSONObject convertHeadlessResponseToJson(HeadlessResponse headlessResponse) {
      try {
         JSONObject json = new JSONObject();
         json.put("responseType", headlessResponse.getResponseType());
         json.put("statusCode", headlessResponse.getStatusCode());
         json.put("response", headlessResponse.getResponse());
         return json;
      } catch (Throwable throwable) {
         // sneakyThrow always throws itself; its RuntimeException return type only lets this be
         // written as a throw statement, so no return is needed after it.
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
