/*
 * Raw resource ID of the fallback animation ProgressDialogManager plays when its first attempt
 * fails.
 */
package one.upswing.sdk;

public abstract class R$raw {
    public static int clockwithborders = 2131886083;
}
