/*
 * Metadata a wrapping SDK hands in (its version and type), reported with the analytics.
 */
package co.belrabex.hypersnapsdk.objects;

import java.util.HashMap;

public class ExternalConfigs {
    public HashMap<String, String> metadataMap = new HashMap<>();

    public HashMap getMetadataMap() {
        return metadataMap;
    }
}
