/*
 * Binder that ButterKnife.bind(this, root) in ReserveDoctorFinal uses to fill its five view fields
 * from the inflated layout and to clear them again.
 */
package com.brisadex.ansejamedicallabs.ui.reservedoctor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisadex.ansejamedicallabs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class ReserveDoctorFinal_ViewBinding implements Unbinder {
  private ReserveDoctorFinal target;

  public ReserveDoctorFinal_ViewBinding(ReserveDoctorFinal target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so the
    // layout must hold all five.
    target.docname = Utils.findRequiredViewAsType(source, R.id.docname, "field 'docname'", TextInputEditText.class);
    target.patientname = Utils.findRequiredViewAsType(source, R.id.patientname, "field 'patientname'", TextInputEditText.class);
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", TextInputEditText.class);
    target.setdatetime = Utils.findRequiredViewAsType(source, R.id.setdatetime, "field 'setdatetime'", MaterialButton.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    ReserveDoctorFinal target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any later use of them throws a
    // NullPointerException.
    target.docname = null;
    target.patientname = null;
    target.phonenumber = null;
    target.setdatetime = null;
    target.submit = null;
  }
}
