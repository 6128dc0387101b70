/*
 * Collects Violation entries for a form and hands back those for one property, which
 * ValidationBinderUtils uses to fill each tagged view.
 */
package com.zalridex.cupi.utils.validation;

import java.util.ArrayList;
import java.util.List;

public class ValidationErrors {

    public List errors;

    public ValidationErrors() {
        errors = new ArrayList();
    }

    public boolean hasErrors() {
        return errors.size() > 0;
    }

    public void addViolation(String propertyName, String code) {
        errors.add(new Violation(propertyName, code));
    }

    /**
     * Returns a new list each call. A null propertyName matches nothing and yields an empty list.
     */
    public List getErrorsForProperty(String propertyName) {
        ArrayList propertyErrors = new ArrayList();
        if(errors != null) {
            List<Violation> errorList = errors;
            for(Violation violation : errorList) {
                if(propertyName != null && propertyName.equals(violation.getProperty())) {
                    propertyErrors.add(violation);
                }
            }
        }
        return propertyErrors;
    }

    /**
     * One violation per line, each followed by a newline.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        List<Violation> errorsList = errors;
        for(Violation violation : errorsList) {
            sb.append(violation.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
