/*
 * Settings of one QR scan: whether to show the instructions and the screen's texts.
 */
package co.belrabex.hvqrmodule.objects;

import java.io.Serializable;

import org.json.JSONObject;

public class HVQRConfig implements Serializable {
    public boolean showInstructions;
    public String customUIStrings;

    public void setShowInstructions(boolean showInstructions) {
        this.showInstructions = showInstructions;
    }

    public void setCustomUIStrings(JSONObject strings) {
        customUIStrings = strings == null ? null : strings.toString();
    }
}
