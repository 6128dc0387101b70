/*
 * One shared Jackson ObjectMapper serves both static helpers; parsing passes IOException to the
 * caller, while serializing rethrows Jackson's checked failure as an unchecked exception.
 */
package com.zalridex.common.framework.media.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Reads and writes the media configurations that travel as JSON between MediaView and the media
 * screens.
 */
public final class MediaViewUtils {
    /**
     * Because unknown properties are ignored, JSON with extra fields still maps onto the target
     * class instead of failing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private MediaViewUtils() {
    }

    /**
     * Malformed JSON and type mismatches reach the caller as IOException.
     */
    public static <T> T parseJson(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    public static String serializeJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
