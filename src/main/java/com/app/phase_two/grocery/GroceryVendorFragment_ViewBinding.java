/*
 * Finds the pager and the tab layout in the fragment's view and assigns them to its fields; unbind
 * clears both fields and can run only once.
 */
package com.app.phase_two.grocery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bhojdeals.R;
import com.google.android.material.tabs.TabLayout;

public class GroceryVendorFragment_ViewBinding implements Unbinder {
  private GroceryVendorFragment target;

  public GroceryVendorFragment_ViewBinding(GroceryVendorFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing from the layout or the view has
    // another type.
    target.vendorViewPager = Utils.findRequiredViewAsType(source, R.id.vendorViewPager, "field 'vendorViewPager'", ViewPager.class);
    target.categoryTabLayout = Utils.findRequiredViewAsType(source, R.id.categoryTabLayout, "field 'categoryTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    GroceryVendorFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vendorViewPager = null;
    target.categoryTabLayout = null;
  }
}
