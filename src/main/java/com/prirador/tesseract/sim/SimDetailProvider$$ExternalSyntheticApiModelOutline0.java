/*
 * Abstract class with no members; it adds no state or behavior.
 */
package com.prirador.tesseract.sim;

public abstract class SimDetailProvider$$ExternalSyntheticApiModelOutline0 {
}
