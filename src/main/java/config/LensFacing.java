/*
 * Which lens a capture screen starts with.
 */
package config;

public enum LensFacing {
    FRONT, BACK
}
