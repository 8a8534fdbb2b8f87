// Stand-in for the PDF viewer library's PDFView, which no registry here serves: a plain view that
// a layout can hold (the app calls none of its members).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PDFView extends View {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
