/*
 * Binder that ButterKnife.bind(this, root) in RequestDone uses to set goback from the inflated
 * layout and to clear it again.
 */
package com.brisadex.ansejamedicallabs.ui.requestdone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisadex.ansejamedicallabs.R;
import com.google.android.material.button.MaterialButton;

public class RequestDone_ViewBinding implements Unbinder {
  private RequestDone target;

  public RequestDone_ViewBinding(RequestDone target, View source) {
    this.target = target;

    // Throws if the layout has no gotohome view or it is not a MaterialButton.
    target.goback = Utils.findRequiredViewAsType(source, R.id.gotohome, "field 'goback'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    RequestDone target = this.target;
    // Only the first unbind works, since it nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goback = null;
  }
}
