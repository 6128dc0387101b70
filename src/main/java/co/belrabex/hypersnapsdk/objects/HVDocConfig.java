/*
 * Settings of one document capture: screen texts and buttons, the document's kind and side, the
 * crop padding, barcode reading, review and retries, and the OCR API to call with the image.
 */
package co.belrabex.hypersnapsdk.objects;

import co.belrabex.hypersnapsdk.model.HVJSONObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores one document capture's options as public fields changed through setters, and implements
 * Serializable so the whole object can be passed as one value. The custom UI strings are held as
 * JSON text and rebuilt into an HVJSONObject on every call to getCustomUIStrings, so the stored
 * state stays Strings, primitives and enums. setOCRDetails writes endpoint, side, parameters and
 * headers together, so each call replaces all four at once.
 */
public class HVDocConfig implements Serializable {
    /** Kinds of document, each with the width-to-height ratio of its capture frame. */
    public enum Document {
        /**
         * setAspectRatio changes the enum constant itself, which the whole process shares, so a
         * new ratio for CARD applies to every later capture of CARD, not just to this config.
         */
        CARD(0.625f), A4(1.414f), PASSPORT(0.68f), OTHER(0.5f);

        public float aspectRatio;

        Document(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public float getAspectRatio() {
            return aspectRatio;
        }
    }

    public enum DocumentSide {
        FRONT, BACK
    }

    public String customUIStrings;
    public boolean showTrustLogos = true;
    public boolean shouldShowInstructionPage;
    public boolean enableDocumentUpload;
    public boolean shouldShowFlashIcon;
    /**
     * Starts as CARD and FRONT (below), so a config with no setter calls captures the front of a
     * card.
     */
    public Document documentType = Document.CARD;
    public boolean shouldAddPadding;
    public float padding;
    public boolean shouldShowCloseAlert;
    public String closeAlertDialogTitle;
    public String closeAlertDialogDesc;
    public boolean shouldReadBarcode;
    public int readBarcodeTimeout;
    public boolean disableBarcodeSkip;
    public boolean shouldShowReviewScreen;
    public boolean shouldEnableRetries;
    public String ocrEndpoint;
    /**
     * FRONT until setOCRDetails runs; passing a null side there stores null in place of FRONT.
     */
    public DocumentSide documentSide = DocumentSide.FRONT;
    public String ocrParams;
    public String ocrHeaders;
    /**
     * Starts empty rather than null, so getSuffixModuleId returns "" when no suffix was set.
     */
    public String suffixModuleId = "";

    public void setCustomUIStrings(JSONObject strings) {
        // Kept as text so the field serialises as a String; a null argument clears it.
        customUIStrings = strings == null ? null : strings.toString();
    }

    public HVJSONObject getCustomUIStrings() {
        try {
            // Builds a new object on each call, so edits to the result leave the stored text
            // untouched; text that fails to parse returns null, the same as when no strings were
            // set.
            return customUIStrings == null ? null : new HVJSONObject(customUIStrings);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setShowTrustLogos(boolean value) {
        showTrustLogos = value;
    }

    public void setShouldShowInstructionPage(boolean value) {
        shouldShowInstructionPage = value;
    }

    public void setEnableDocumentUpload(boolean value) {
        enableDocumentUpload = value;
    }

    public void setShouldShowFlashIcon(boolean value) {
        shouldShowFlashIcon = value;
    }

    public void setDocumentType(Document documentType) {
        this.documentType = documentType;
    }

    public void setShouldAddPadding(boolean value) {
        shouldAddPadding = value;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setShouldShowCloseAlert(boolean value) {
        shouldShowCloseAlert = value;
    }

    public void setCloseAlertDialogTitle(String title) {
        closeAlertDialogTitle = title;
    }

    public void setCloseAlertDialogDesc(String desc) {
        closeAlertDialogDesc = desc;
    }

    public void setShouldReadBarcode(boolean value) {
        shouldReadBarcode = value;
    }

    public void setReadBarcodeTimeout(int timeout) {
        readBarcodeTimeout = timeout;
    }

    public void setDisableBarcodeSkip(boolean value) {
        disableBarcodeSkip = value;
    }

    public void setShouldShowReviewScreen(boolean value) {
        shouldShowReviewScreen = value;
    }

    public void setShouldEnableRetries(boolean value) {
        shouldEnableRetries = value;
    }

    /** The OCR call made with the captured image: endpoint, side, and parameters and headers as JSON text. */
    public void setOCRDetails(String endpoint, DocumentSide side, String params, String headers) {
        ocrEndpoint = endpoint;
        documentSide = side;
        ocrParams = params;
        ocrHeaders = headers;
    }

    public DocumentSide getDocumentSide() {
        return documentSide;
    }

    public String getSuffixModuleId() {
        return suffixModuleId;
    }
}
