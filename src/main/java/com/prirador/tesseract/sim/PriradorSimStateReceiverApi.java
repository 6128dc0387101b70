/*
 * Holds SIM state change listeners in static fields shared through the single INSTANCE: one strong
 * Function1 set by setSimStateChangeListener, and one held weakly in wOnSimStateChange, which
 * garbage collection may clear. Saved SIM ejection entries are read through
 * PriradorSimStateReceiverKt.
 */
package com.prirador.tesseract.sim;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PriradorSimStateReceiverApi {
   public static Function1 onSimStateChange = null;
   public static final PriradorSimStateReceiverApi INSTANCE;
   public static WeakReference wOnSimStateChange = new WeakReference(null);

   public final void setSimStateChangeListener(Function1 onSimStateChange) {
      PriradorSimStateReceiverApi.onSimStateChange = onSimStateChange;
   }

   /**
    * Returns a new list on each call, with the strong listener first, followed by the weak one if
    * it has not been cleared. Absent listeners are left out, so the list has zero, one or two
    * entries.
    */
   public final List getSimStateChangeListeners() {
      List listeners = new ArrayList();
      Function1 listener = onSimStateChange;
      if (listener != null) {
         listeners.add(listener);
      }

      listener = (Function1)wOnSimStateChange.get();
      if (listener != null) {
         listeners.add(listener);
      }

      return listeners;
   }

   public final List savedEjectedSimEntries(Context context) {
      return PriradorSimStateReceiverKt.getSavedSimEjectionEntries(context);
   }

   static {
      INSTANCE = new PriradorSimStateReceiverApi();
   }
}
