/*
 * Binder that ButterKnife.bind(this, root) in ListDoctors uses to set listdocs from the inflated
 * layout and to clear it again.
 */
package com.brisadex.ansejamedicallabs.ui.reservedoctor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisadex.ansejamedicallabs.R;

public class ListDoctors_ViewBinding implements Unbinder {
  private ListDoctors target;

  public ListDoctors_ViewBinding(ListDoctors target, View source) {
    this.target = target;

    // Throws if the layout lacks listdocs or it is not a RecyclerView.
    target.listdocs = Utils.findRequiredViewAsType(source, R.id.listdocs, "field 'listdocs'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListDoctors target = this.target;
    // Only the first unbind works, since it nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listdocs = null;
  }
}
