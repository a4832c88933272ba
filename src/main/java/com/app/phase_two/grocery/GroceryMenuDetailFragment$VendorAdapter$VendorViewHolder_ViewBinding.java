/*
 * Connects a vendor drop-down row holder to its layout: the constructor looks up the required
 * tvItemName text view in the row and assigns it to the holder, and unbind nulls both that field
 * and the stored holder, so calling unbind a second time raises IllegalStateException.
 */
package com.app.phase_two.grocery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bhojdeals.R;

public class GroceryMenuDetailFragment$VendorAdapter$VendorViewHolder_ViewBinding implements
    Unbinder {
  private GroceryMenuDetailFragment.VendorAdapter.VendorViewHolder target;

  @UiThread
  public GroceryMenuDetailFragment$VendorAdapter$VendorViewHolder_ViewBinding(
      GroceryMenuDetailFragment.VendorAdapter.VendorViewHolder target, View source) {
    this.target = target;

    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
  }

  @Override
  public void unbind() {
    GroceryMenuDetailFragment.VendorAdapter.VendorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemName = null;
  }
}
