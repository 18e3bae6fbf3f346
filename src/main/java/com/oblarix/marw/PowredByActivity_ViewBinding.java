/*
 * Assigns PowredByActivity's three TextView fields by looking up their IDs under a root view, the
 * window's decor view by default; unbind sets the fields back to null.
 */
package com.oblarix.marw;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PowredByActivity_ViewBinding implements Unbinder {
  private PowredByActivity target;

  public PowredByActivity_ViewBinding(PowredByActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PowredByActivity_ViewBinding(PowredByActivity target, View source) {
    this.target = target;

    target.tv_itcomp = Utils.findRequiredViewAsType(source, R.id.tv_itcomp, "field 'tv_itcomp'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.version_txt = Utils.findRequiredViewAsType(source, R.id.version_txt, "field 'version_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    PowredByActivity target = this.target;
    // Fails on a second unbind, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_itcomp = null;
    target.version = null;
    target.version_txt = null;
  }
}
