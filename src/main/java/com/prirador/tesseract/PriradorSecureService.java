package com.prirador.tesseract;

/**
 * Marker type of Tesseract; it declares no members.
 */
public interface PriradorSecureService {
}
