/*
 * ButterKnife binding for TestResults. The constructor looks up five views by id in the inflated
 * layout and assigns them to the fragment's package-visible fields. unbind later clears those same
 * fields. A view that is missing, or of the wrong type, makes the lookup fail and names the field
 * in the error message.
 */
package com.brisadex.ansejamedicallabs.ui.testresults;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisadex.ansejamedicallabs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class TestResults_ViewBinding implements Unbinder {
  private TestResults target;

  public TestResults_ViewBinding(TestResults target, View source) {
    this.target = target;

    target.recno = Utils.findRequiredViewAsType(source, R.id.recno, "field 'recno'", TextInputEditText.class);
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", TextInputEditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", MaterialButton.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TestResults target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recno = null;
    target.phonenumber = null;
    target.submit = null;
    target.scrollView = null;
    target.progressBar = null;
  }
}
