/*
 * Plain mutable holder for one step shown in two states, before and after an animation, each state
 * with a title and a list of detail entries. The fields are public, so the getters and setters are
 * optional. The lists are raw ArrayLists, so the caller decides what element type they hold.
 */
package com.zalridex.cupi.view.model;

import java.util.ArrayList;

public class AnimatedStepModel {

    public String preAnimationStepTitle;
    public String postAnimationStepTitle;
    public ArrayList preAnimIntermediateDetailsList;
    public ArrayList postAnimIntermediateDetailsList;

    public String getPreAnimationStepTitle() {
        return preAnimationStepTitle;
    }

    public void setPreAnimationStepTitle(String preAnimationStepTitle) {
        this.preAnimationStepTitle = preAnimationStepTitle;
    }

    public String getPostAnimationStepTitle() {
        return postAnimationStepTitle;
    }

    public void setPostAnimationStepTitle(String postAnimationStepTitle) {
        this.postAnimationStepTitle = postAnimationStepTitle;
    }

    public ArrayList getPreAnimIntermediateDetailsList() {
        return preAnimIntermediateDetailsList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list appear through
     * the getter.
     */
    public void setPreAnimIntermediateDetailsList(ArrayList preAnimIntermediateDetailsList) {
        this.preAnimIntermediateDetailsList = preAnimIntermediateDetailsList;
    }

    public ArrayList getPostAnimIntermediateDetailsList() {
        return postAnimIntermediateDetailsList;
    }

    public void setPostAnimIntermediateDetailsList(ArrayList postAnimIntermediateDetailsList) {
        this.postAnimIntermediateDetailsList = postAnimIntermediateDetailsList;
    }
}
