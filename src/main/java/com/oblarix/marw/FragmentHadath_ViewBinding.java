/*
 * Binds FragmentHadath's three TextView fields to views found by id in source. unbind clears those
 * fields and the target reference, so a second unbind call throws.
 */
package com.oblarix.marw;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentHadath_ViewBinding implements Unbinder {
    private FragmentHadath target;

    public FragmentHadath_ViewBinding(FragmentHadath target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is missing or the view has
        // another type.
        target.tv_hadath_txt = Utils.findRequiredViewAsType(source, R.id.tv_hadath_txt, "field 'tv_hadath_txt'", TextView.class);
        target.tv_hadath = Utils.findRequiredViewAsType(source, R.id.tv_hadath, "field 'tv_hadath'", TextView.class);
        target.tv_date_hdath = Utils.findRequiredViewAsType(source, R.id.tv_date_hdath, "field 'tv_date_hdath'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentHadath target = this.target;
        // target is null only after an earlier unbind, so calling unbind twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its references to the views.
        target.tv_hadath_txt = null;
        target.tv_hadath = null;
        target.tv_date_hdath = null;
    }
}
