/*
 * Connects the views of a GroceryMenuDetailFragment to its fields and later clears them again. The
 * constructor looks up each id in the given source view and assigns the cast view to the matching
 * field of target. unbind nulls the same fields and drops the target. Construction must come
 * before unbind, and unbind may run only once per instance, because a second call finds target
 * already null and throws.
 */
package com.app.phase_two.grocery;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bhojdeals.R;
import com.google.android.material.tabs.TabLayout;

public class GroceryMenuDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared, and the guard
   * in unbind checks exactly that.
   */
  private GroceryMenuDetailFragment target;

  public GroceryMenuDetailFragment_ViewBinding(GroceryMenuDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view is not of the requested
    // class, and the quoted text names the field in that error, so a layout lacking tab_layout
    // fails here rather than later through a null field.
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.ll_go_to_cart = Utils.findRequiredViewAsType(source, R.id.ll_go_to_cart, "field 'll_go_to_cart'", RelativeLayout.class);
    target.rl_cart = Utils.findRequiredViewAsType(source, R.id.rl_cart, "field 'rl_cart'", RelativeLayout.class);
    target.tv_total_badge = Utils.findRequiredViewAsType(source, R.id.tv_total_badge, "field 'tv_total_badge'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_go_to_cart = Utils.findRequiredViewAsType(source, R.id.tv_go_to_cart, "field 'tv_go_to_cart'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_cancel_text = Utils.findRequiredViewAsType(source, R.id.iv_cancel_text, "field 'iv_cancel_text'", ImageView.class);
    target.fl_search = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'fl_search'", FrameLayout.class);
    target.tv_search_instruction = Utils.findRequiredViewAsType(source, R.id.tv_search_instruction, "field 'tv_search_instruction'", TextView.class);
    target.rv_search_grocery = Utils.findRequiredViewAsType(source, R.id.rv_search_grocery, "field 'rv_search_grocery'", RecyclerView.class);
    target.tv_no_data_found = Utils.findRequiredViewAsType(source, R.id.tv_no_data_found, "field 'tv_no_data_found'", TextView.class);
    target.tvChangeCategory = Utils.findRequiredViewAsType(source, R.id.tvChangeCategory, "field 'tvChangeCategory'", TextView.class);
    target.rvVendor = Utils.findRequiredViewAsType(source, R.id.rvVendor, "field 'rvVendor'", RecyclerView.class);
    target.tvChangeVendor = Utils.findRequiredViewAsType(source, R.id.tvChangeVendor, "field 'tvChangeVendor'", TextView.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rvCategory, "field 'rvCategory'", RecyclerView.class);
    target.cvChangeVendor = Utils.findRequiredViewAsType(source, R.id.cvChangeVendor, "field 'cvChangeVendor'", CardView.class);
    target.cvChangeCategory = Utils.findRequiredViewAsType(source, R.id.cvChangeCategory, "field 'cvChangeCategory'", CardView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    // outsideDetector is taken as a plain View, so any view class with this id is accepted; only
    // its presence is required.
    target.outsideDetector = Utils.findRequiredView(source, R.id.outsideDetector, "field 'outsideDetector'");
  }

  @Override
  public void unbind() {
    GroceryMenuDetailFragment target = this.target;
    // A second call throws instead of silently doing nothing, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the fragment reachable for the clearing below after the binder has
    // dropped its own reference.
    this.target = null;

    // Nulling every field stops the fragment from holding these views after its view hierarchy is
    // gone; any code reading these fields after unbind sees null.
    target.tab_layout = null;
    target.view_pager = null;
    target.ll_go_to_cart = null;
    target.rl_cart = null;
    target.tv_total_badge = null;
    target.tv_total_price = null;
    target.tv_go_to_cart = null;
    target.et_search = null;
    target.iv_cancel_text = null;
    target.fl_search = null;
    target.tv_search_instruction = null;
    target.rv_search_grocery = null;
    target.tv_no_data_found = null;
    target.tvChangeCategory = null;
    target.rvVendor = null;
    target.tvChangeVendor = null;
    target.rvCategory = null;
    target.cvChangeVendor = null;
    target.cvChangeCategory = null;
    target.rlMain = null;
    target.outsideDetector = null;
  }
}
