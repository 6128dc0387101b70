/*
 * Tracks whether a term option is selected through a public, mutable flag that the constructor
 * sets and getSelected reads.
 */
package com.zalridex.cupi.model;

import com.zalridex.cupi.model.creditline.Term;

public final class EmiTermSelectionModel  {

    public final boolean getSelected() {
        return this.selected;
    }

    public final Term getTerm() {
        return this.term;
    }

    public boolean selected;
    public Term term;

    public EmiTermSelectionModel(Term term, boolean selected) {
        this.term = term;
        this.selected = selected;
    }
}
