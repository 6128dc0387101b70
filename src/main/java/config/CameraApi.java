/*
 * Which camera API a capture screen drives.
 */
package config;

public enum CameraApi {
    CAMERAX, LEGACY
}
