/*
 * Binds the vendor list, the no-data text and the swipe layout of a GroceryVendorChildFragment to
 * its fields, and nulls them again on unbind. A missing id or a view of another class makes the
 * constructor throw with the field named in the message. Calling unbind a second time throws,
 * because the first call clears the target reference.
 */
package com.app.phase_two.grocery;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bhojdeals.R;

public class GroceryVendorChildFragment_ViewBinding implements Unbinder {
  private GroceryVendorChildFragment target;

  public GroceryVendorChildFragment_ViewBinding(GroceryVendorChildFragment target, View source) {
    this.target = target;

    target.rvVendor = Utils.findRequiredViewAsType(source, R.id.rvVendor, "field 'rvVendor'", RecyclerView.class);
    target.tvNoDataFound = Utils.findRequiredViewAsType(source, R.id.tvNoDataFound, "field 'tvNoDataFound'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GroceryVendorChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVendor = null;
    target.tvNoDataFound = null;
    target.swipeLayout = null;
  }
}
