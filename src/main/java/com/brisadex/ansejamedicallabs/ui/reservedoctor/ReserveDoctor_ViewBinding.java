/*
 * Binder that ButterKnife.bind(this, root) in ReserveDoctor uses to fill its four view fields from
 * the inflated layout and to clear them again.
 */
package com.brisadex.ansejamedicallabs.ui.reservedoctor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisadex.ansejamedicallabs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class ReserveDoctor_ViewBinding implements Unbinder {
  private ReserveDoctor target;

  public ReserveDoctor_ViewBinding(ReserveDoctor target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the three buttons must
    // be MaterialButtons and name a TextInputEditText.
    target.setAreas = Utils.findRequiredViewAsType(source, R.id.setareas, "field 'setAreas'", MaterialButton.class);
    target.setspec = Utils.findRequiredViewAsType(source, R.id.setspec, "field 'setspec'", MaterialButton.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", MaterialButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    ReserveDoctor target = this.target;
    // Only the first unbind succeeds; it nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Leaves the fragment's view fields null, so code that reads them after unbind fails.
    target.setAreas = null;
    target.setspec = null;
    target.submit = null;
    target.name = null;
  }
}
