/*
 * Fills the two views of a vendor row holder, the name text and the image, from a row view, and
 * clears them on unbind. Each lookup fails with an error naming the field when the id is missing
 * or the view has another class. unbind may be called only once per instance; a second call throws
 * because the held holder is already null.
 */
package com.app.phase_two.grocery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bhojdeals.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroceryVendorChildFragment$GroceryVendorAdapter$GroceryVendorViewHolder_ViewBinding implements Unbinder {
  private GroceryVendorChildFragment.GroceryVendorAdapter.GroceryVendorViewHolder target;

  public GroceryVendorChildFragment$GroceryVendorAdapter$GroceryVendorViewHolder_ViewBinding(GroceryVendorChildFragment.GroceryVendorAdapter.GroceryVendorViewHolder target,
      View source) {
    this.target = target;

    target.tvVendorName = Utils.findRequiredViewAsType(source, R.id.tvVendorName, "field 'tvVendorName'", TextView.class);
    target.sdvVendor = Utils.findRequiredViewAsType(source, R.id.sdvVendor, "field 'sdvVendor'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    GroceryVendorChildFragment.GroceryVendorAdapter.GroceryVendorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVendorName = null;
    target.sdvVendor = null;
  }
}
