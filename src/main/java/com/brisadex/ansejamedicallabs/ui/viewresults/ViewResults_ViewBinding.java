/*
 * ButterKnife binding for ViewResults. The constructor finds five views by id in the inflated
 * layout and assigns them to the fragment's fields, failing with the quoted field name if any is
 * missing or has the wrong type. unbind nulls the same five fields.
 */
package com.brisadex.ansejamedicallabs.ui.viewresults;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisadex.ansejamedicallabs.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.button.MaterialButton;

public class ViewResults_ViewBinding implements Unbinder {
  private ViewResults target;

  public ViewResults_ViewBinding(ViewResults target, View source) {
    this.target = target;

    target.recono = Utils.findRequiredViewAsType(source, R.id.recno, "field 'recono'", TextView.class);
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.testresultind = Utils.findRequiredViewAsType(source, R.id.testresultind, "field 'testresultind'", TextView.class);
    target.downloadfile = Utils.findRequiredViewAsType(source, R.id.downloadfile, "field 'downloadfile'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    ViewResults target = this.target;
    // unbind may succeed only once, because target is cleared on the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recono = null;
    target.phonenumber = null;
    target.pdfView = null;
    target.testresultind = null;
    target.downloadfile = null;
  }
}
