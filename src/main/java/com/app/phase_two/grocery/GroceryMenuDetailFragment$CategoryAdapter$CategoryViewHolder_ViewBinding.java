/*
 * Attaches the single name text view of a category drop-down row to its holder for ButterKnife:
 * the constructor finds the required tvItemName view in the row and stores it on the holder, and
 * unbind clears that field and drops the stored holder, so a second unbind throws
 * IllegalStateException.
 */
package com.app.phase_two.grocery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bhojdeals.R;

public class GroceryMenuDetailFragment$CategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private GroceryMenuDetailFragment.CategoryAdapter.CategoryViewHolder target;

  @UiThread
  public GroceryMenuDetailFragment$CategoryAdapter$CategoryViewHolder_ViewBinding(
      GroceryMenuDetailFragment.CategoryAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
  }

  @Override
  public void unbind() {
    GroceryMenuDetailFragment.CategoryAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemName = null;
  }
}
