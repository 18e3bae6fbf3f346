/*
 * Sets each view field of a FragmentSalat by looking up its id under the given root view and
 * checking its type, then clears them all in unbind. ButterKnife.bind in
 * FragmentSalat.onCreateView leads here before any field is used.
 */
package com.oblarix.marw;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentSalat_ViewBinding implements Unbinder {
  private FragmentSalat target;

  public FragmentSalat_ViewBinding(FragmentSalat target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // layout that drops one of these views fails at binding time.
    target.ib_left = Utils.findRequiredViewAsType(source, R.id.ib_left, "field 'ib_left'", ImageButton.class);
    target.ib_right = Utils.findRequiredViewAsType(source, R.id.ib_right, "field 'ib_right'", ImageButton.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_date_geo = Utils.findRequiredViewAsType(source, R.id.tv_date_geo, "field 'tv_date_geo'", TextView.class);
    target.tv_fajr_time = Utils.findRequiredViewAsType(source, R.id.tv_fajr_time, "field 'tv_fajr_time'", TextView.class);
    target.tv_fajr = Utils.findRequiredViewAsType(source, R.id.tv_fajr, "field 'tv_fajr'", TextView.class);
    target.tv_shurooq_time = Utils.findRequiredViewAsType(source, R.id.tv_shurooq_time, "field 'tv_shurooq_time'", TextView.class);
    target.tv_shurooq = Utils.findRequiredViewAsType(source, R.id.tv_shurooq, "field 'tv_shurooq'", TextView.class);
    target.tv_dhuhr_time = Utils.findRequiredViewAsType(source, R.id.tv_dhuhr_time, "field 'tv_dhuhr_time'", TextView.class);
    target.tv_dhuhr = Utils.findRequiredViewAsType(source, R.id.tv_dhuhr, "field 'tv_dhuhr'", TextView.class);
    target.tv_asr_time = Utils.findRequiredViewAsType(source, R.id.tv_asr_time, "field 'tv_asr_time'", TextView.class);
    target.tv_asr = Utils.findRequiredViewAsType(source, R.id.tv_asr, "field 'tv_asr'", TextView.class);
    target.tv_maghrib_time = Utils.findRequiredViewAsType(source, R.id.tv_maghrib_time, "field 'tv_maghrib_time'", TextView.class);
    target.tv_maghrib = Utils.findRequiredViewAsType(source, R.id.tv_maghrib, "field 'tv_maghrib'", TextView.class);
    target.tv_isha_time = Utils.findRequiredViewAsType(source, R.id.tv_isha_time, "field 'tv_isha_time'", TextView.class);
    target.tv_isha = Utils.findRequiredViewAsType(source, R.id.tv_isha, "field 'tv_isha'", TextView.class);
    target.tv_madina_salat = Utils.findRequiredViewAsType(source, R.id.tv_madina_salat, "field 'tv_madina_salat'", TextView.class);
    // ll_salat_date is the only LinearLayout; the other fields are TextViews and the two
    // ImageButtons.
    target.ll_salat_date = Utils.findRequiredViewAsType(source, R.id.ll_salat_date, "field 'll_salat_date'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentSalat target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first leaves this binding holding no fragment.
    this.target = null;

    // After this the fragment's view fields are null, so any later use of them, such as in a click
    // handler, throws NullPointerException.
    target.ib_left = null;
    target.ib_right = null;
    target.tv_date = null;
    target.tv_date_geo = null;
    target.tv_fajr_time = null;
    target.tv_fajr = null;
    target.tv_shurooq_time = null;
    target.tv_shurooq = null;
    target.tv_dhuhr_time = null;
    target.tv_dhuhr = null;
    target.tv_asr_time = null;
    target.tv_asr = null;
    target.tv_maghrib_time = null;
    target.tv_maghrib = null;
    target.tv_isha_time = null;
    target.tv_isha = null;
    target.tv_madina_salat = null;
    target.ll_salat_date = null;
  }
}
