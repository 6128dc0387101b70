/*
 * The look of the capture screens as the app sends it (JSON read by Gson): colours as "#RRGGBB"
 * text, sizes in sp; an absent value keeps the screen's own.
 */
package co.belrabex.hypersnapsdk.model;

public class UIConfig {
    public String titleTextColor;
    public String statusTextColor;
    public String alertTextColor;
    public String brandingTextColor;
    public String backgroundColor;
    public String captureButtonColor;
    public String backButtonColor;
    public String closeButtonColor;
    public Float titleTextSize;
    public Float statusTextSize;
    public Boolean showClientLogo;
}
