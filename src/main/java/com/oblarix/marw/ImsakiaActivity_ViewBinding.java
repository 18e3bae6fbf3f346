/*
 * Binds and clears the activity's RecyclerView field. The one-argument constructor searches the
 * window's decor view, so it only finds the list after setContentView.
 */
package com.oblarix.marw;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImsakiaActivity_ViewBinding implements Unbinder {
  private ImsakiaActivity target;

  public ImsakiaActivity_ViewBinding(ImsakiaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImsakiaActivity_ViewBinding(ImsakiaActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_imsakia, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImsakiaActivity target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
