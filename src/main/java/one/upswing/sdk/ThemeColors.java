/*
 * Looks up one of a partner theme's four colour strings by slot number and theme mode. DARK reads
 * from the dark palette, and every other UpswingTheme value falls through to the light palette.
 */
package one.upswing.sdk;

import kotlin.NoWhenBranchMatchedException;

import one.upswing.sdk.partner.UpswingTheme;
import one.upswing.sdk.partnerprefconfig.domain.model.PartnerTheme;

public abstract class ThemeColors {
    /**
     * Slots map 1 to button background, 2 to button text, 3 to background and 4 to text colour.
     * For example, index 3 with LIGHT returns selectedTheme.getLight().getBackground(). Index 0
     * throws NullPointerException, and any other value outside 1–4, including negatives, throws
     * NoWhenBranchMatchedException. So the initial empty string is never returned.
     */
    public static final String getThemeColor(PartnerTheme selectedTheme, UpswingTheme theme, int index) {
        String color = "";
        // Color slots are numbered from 1; 0 is not a valid slot
        if (index == 0) {
            throw new NullPointerException();
        }
        switch (theme) {
            case DARK -> {
                // Subtracting one turns the 1-based slot into a 0-based case, so index 1 lands on
                // case 0.
                switch (index - 1) {
                    case 0 -> {
                        color = selectedTheme.getDark().getBtnBgColor();
                    }
                    case 1 -> {
                        color = selectedTheme.getDark().getBtnTextColor();
                    }
                    case 2 -> {
                        color = selectedTheme.getDark().getBackground();
                    }
                    case 3 -> {
                        color = selectedTheme.getDark().getTextColor();
                    }
                    default -> throw new NoWhenBranchMatchedException();
                }
            }
            // LIGHT and any other theme use the light palette
            default -> {
                switch (index - 1) {
                    case 0 -> {
                        color = selectedTheme.getLight().getBtnBgColor();
                    }
                    case 1 -> {
                        color = selectedTheme.getLight().getBtnTextColor();

                    }
                    case 2 -> {
                        color = selectedTheme.getLight().getBackground();

                    }
                    case 3 -> {
                        color = selectedTheme.getLight().getTextColor();
                    }
                    default -> throw new NoWhenBranchMatchedException();
                }
            }
        }
        return color;
    }
}
