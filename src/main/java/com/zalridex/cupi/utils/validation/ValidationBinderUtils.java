/*
 * Turns validation results into on-screen error text. bindErrors walks a view tree for views
 * tagged with a ValidationProperty, asks ValidationErrors for the violations of that property, and
 * passes them to the showFormFieldErrors overload that matches the view type. Both overloads join
 * the messages through interpolateErrorMessage, one per line. Nothing is ever cleared, so a view
 * with no violations keeps whatever it already shows.
 */
package com.zalridex.cupi.utils.validation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalridex.common.framework.model.ValidationProperty;
import com.zalridex.common.framework.ui.view.FormFieldLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ValidationBinderUtils {

    /**
     * A null or empty list leaves the layout's current error untouched.
     */
    public static void showFormFieldErrors(Context context, FormFieldLayout formFieldLayout, List violationList) {
        if(violationList != null && violationList.size() != 0) {
            String fullErrorMessage = interpolateErrorMessage(context, violationList);
            formFieldLayout.setError(fullErrorMessage);
        }
    }

    /**
     * Replaces the view's whole text with the joined messages.
     */
    public static void showFormFieldErrors(Context context, TextView textField, List violationList) {
        if(violationList != null && violationList.size() != 0) {
            String fullErrorMessage = interpolateErrorMessage(context, violationList);
            textField.setText(fullErrorMessage);
        }
    }

    /**
     * The raw list must hold only Violation objects, or the loop fails with a ClassCastException.
     * Entries are separated by a newline with none at the end: two violations give "A\nB", and an
     * empty list gives an empty string.
     */
    public static String interpolateErrorMessage(Context context, List violationList) {
        StringBuilder sb = new StringBuilder();
        List<Violation> violations = violationList;
        boolean first = true;
        // A violation with no errorMessage needs a string resource named exactly as its error
        // code, since getIdentifier returns 0 for an unknown name and getString then throws.
        for(Violation v : violations) {
            // Falls back to a string resource named after the error code
            String errorMessage = !TextUtils.isEmpty(v.getErrorMessage()) ? v.getErrorMessage() : context.getString(context.getResources().getIdentifier(v.getErrorCode(),
                    "string", context.getApplicationContext().getPackageName()));
            if(first) {
                first = false;
            } else {
                sb.append("\n");
            }
            sb.append(errorMessage);
        }
        return sb.toString();
    }

    /**
     * Returns at once when validation is null or empty, or when parent is null.
     */
    public static void bindErrors(Context context, ViewGroup parent, ValidationErrors validation) {
        if(validation != null && validation.hasErrors()) {
            if(parent == null) {
                return;
            }
            List formErrorComponentsList = findViewGroupWithValidationTag(parent);
            if(formErrorComponentsList != null) {
                Iterator iterator = formErrorComponentsList.iterator();
                do {
                    if(!iterator.hasNext()) {
                        break;
                    }
                    View view = (View)iterator.next();
                    ValidationProperty tag = (ValidationProperty)view.getTag();
                    // FormFieldLayout is tested first, so it takes precedence over TextView.
                    // Tagged views of any other type are skipped.
                    if(view instanceof FormFieldLayout) {
                        FormFieldLayout formFieldLayout = (FormFieldLayout)view;
                        List violationList = validation.getErrorsForProperty(tag.getProperty());
                        showFormFieldErrors(context, formFieldLayout, violationList);
                        continue;
                    }
                    if(view instanceof TextView) {
                        TextView textView = (TextView) view;
                        List violations = validation.getErrorsForProperty(tag.getProperty());
                        showFormFieldErrors(context, textView, violations);
                        continue;
                    }
                } while(true);
            }
        }
    }

    /**
     * Depth-first, pre-order search in which a tagged ViewGroup is both added and searched, so
     * nested tagged views are all returned. parent itself is never tested.
     */
    public static List findViewGroupWithValidationTag(ViewGroup parent) {
        ArrayList formErrorComponentsList = new ArrayList();
        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            if(isViewWithValidationTag(childView)) {
                formErrorComponentsList.add(childView);
            }
            if(childView instanceof ViewGroup) {
                formErrorComponentsList.addAll(findViewGroupWithValidationTag((ViewGroup) childView));
            }
        }

        return formErrorComponentsList;
    }

    public static boolean isViewWithValidationTag(View view) {
        Object tag = view.getTag();
        return tag != null && tag instanceof ValidationProperty;
    }
}
