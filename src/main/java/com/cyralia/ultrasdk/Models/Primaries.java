/*
 * Declares an empty class with no fields, so its instances carry no data.
 */
package com.cyralia.ultrasdk.Models;

public class Primaries {
}
