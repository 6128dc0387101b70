/*
 * A VPA of the user in a VPA list (reclaimVpa).
 */
package com.cyralia.ultrasdk.Models;

public class AccountDetails {
    public String va;

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
