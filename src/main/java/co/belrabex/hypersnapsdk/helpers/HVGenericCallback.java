/*
 * A callback taking one value of any type.
 */
package co.belrabex.hypersnapsdk.helpers;

public interface HVGenericCallback {
    void accept(Object value);
}
