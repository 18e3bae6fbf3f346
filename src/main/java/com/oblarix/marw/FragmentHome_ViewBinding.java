/*
 * Connects FragmentHome's @BindView fields to the views of an inflated layout and later releases
 * them. The constructor looks up each field's id in the given root view and assigns the result to
 * the fragment. unbind sets those same fields back to null, so the fragment no longer holds the
 * view tree. One instance serves one bind and at most one unbind.
 */
package com.oblarix.marw;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentHome_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private FragmentHome target;

  /**
   * Each findRequiredViewAsType searches source for the id and casts the view to the given class.
   * If the id is missing or the view is of another type, it throws, and the quoted text names the
   * field in that error. All fields are set before the constructor returns, so FragmentHome can
   * use them right after ButterKnife.bind.
   */
  public FragmentHome_ViewBinding(FragmentHome target, View source) {
    this.target = target;

    target.tv_maw = Utils.findRequiredViewAsType(source, R.id.tv_maw, "field 'tv_maw'", TextView.class);
    target.tv_salat_time = Utils.findRequiredViewAsType(source, R.id.tv_salat_time, "field 'tv_salat_time'", TextView.class);
    target.tv_salat_name = Utils.findRequiredViewAsType(source, R.id.tv_salat_name, "field 'tv_salat_name'", TextView.class);
    target.tv_madina_selected = Utils.findRequiredViewAsType(source, R.id.tv_madina_selected, "field 'tv_madina_selected'", TextView.class);
    target.tv_hijri_date = Utils.findRequiredViewAsType(source, R.id.tv_hijri_date, "field 'tv_hijri_date'", TextView.class);
    target.tv_date_geo_home = Utils.findRequiredViewAsType(source, R.id.tv_date_geo_home, "field 'tv_date_geo_home'", TextView.class);
    target.rl_madina = Utils.findRequiredViewAsType(source, R.id.rl_madina, "field 'rl_madina'", LinearLayout.class);
    target.tv_hikma_txt = Utils.findRequiredViewAsType(source, R.id.tv_hikma_txt, "field 'tv_hikma_txt'", TextView.class);
    target.tv_hikma = Utils.findRequiredViewAsType(source, R.id.tv_hikma, "field 'tv_hikma'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.tv_time_iftar = Utils.findRequiredViewAsType(source, R.id.tv_time_iftar, "field 'tv_time_iftar'", TextView.class);
    target.tv_time_imsak = Utils.findRequiredViewAsType(source, R.id.tv_time_imsak, "field 'tv_time_imsak'", TextView.class);
    target.tv_time_fajr = Utils.findRequiredViewAsType(source, R.id.tv_time_fajr, "field 'tv_time_fajr'", TextView.class);
    target.tv_time_chrk = Utils.findRequiredViewAsType(source, R.id.tv_time_chrk, "field 'tv_time_chrk'", TextView.class);
    target.tv_time_dhr = Utils.findRequiredViewAsType(source, R.id.tv_time_dhr, "field 'tv_time_dhr'", TextView.class);
    target.tv_time_asr = Utils.findRequiredViewAsType(source, R.id.tv_time_asr, "field 'tv_time_asr'", TextView.class);
    target.tv_time_mgrb = Utils.findRequiredViewAsType(source, R.id.tv_time_mgrb, "field 'tv_time_mgrb'", TextView.class);
    target.tv_time_isha = Utils.findRequiredViewAsType(source, R.id.tv_time_isha, "field 'tv_time_isha'", TextView.class);
    target.ll_hom_date = Utils.findRequiredViewAsType(source, R.id.ll_hom_date, "field 'll_hom_date'", LinearLayout.class);
    // Id and field names differ here: view_flipper_salat fills mViewFlipperSalat and view_flipper
    // fills mViewFlipperRamadhan. Renaming an id in the layout must be matched here and in the
    // @BindView annotations.
    target.mViewFlipperSalat = Utils.findRequiredViewAsType(source, R.id.view_flipper_salat, "field 'mViewFlipperSalat'", ViewFlipper.class);
    target.mViewFlipperRamadhan = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipperRamadhan'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    FragmentHome target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referring to the fragment.
    this.target = null;

    target.tv_maw = null;
    target.tv_salat_time = null;
    target.tv_salat_name = null;
    target.tv_madina_selected = null;
    target.tv_hijri_date = null;
    target.tv_date_geo_home = null;
    target.rl_madina = null;
    target.tv_hikma_txt = null;
    target.tv_hikma = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv_time_iftar = null;
    target.tv_time_imsak = null;
    target.tv_time_fajr = null;
    target.tv_time_chrk = null;
    target.tv_time_dhr = null;
    target.tv_time_asr = null;
    target.tv_time_mgrb = null;
    target.tv_time_isha = null;
    target.ll_hom_date = null;
    target.mViewFlipperSalat = null;
    target.mViewFlipperRamadhan = null;
  }
}
