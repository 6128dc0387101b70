/*
 * Holds integer identifiers for string resources as mutable static fields.
 */
package co.belrabex.hvcamera;

public abstract class R$string {
   public static int app_name = 2131951670;
   public static int filter_none = 2131952067;
}
