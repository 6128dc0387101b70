/*
 * One benefit that UpiBenefitsView lists: a title and a line of description.
 */
package com.zalridex.cupi.view.widget;

import java.io.Serializable;

public class UpiBenefitModel implements Serializable {
    public String title;
    public String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
