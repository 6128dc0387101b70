package com.zalridex.common.framework.model;

/**
 * Names the model property that a form field shows, so validation errors find their field.
 */
public class ValidationProperty {
    private String property;

    public ValidationProperty(String property) {
        this.property = property;
    }

    public String getProperty() {
        return property;
    }
}
