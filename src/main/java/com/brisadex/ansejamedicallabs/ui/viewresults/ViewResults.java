/*
 * Shows one TestResult received through the fragment arguments: its record and phone numbers, then
 * either its report or a pending notice. For a finished result, the screen starts a background
 * fetch of the PDF URL as soon as it is laid out. It also wires a download button that fetches the
 * file with progress shown in a dialog, then offers it to other apps. For an unfinished result, it
 * shows an orange pending message instead. onCreate must read the arguments before onCreateView
 * runs setupLayout, because setupLayout uses testResult.
 */
package com.brisadex.ansejamedicallabs.ui.viewresults;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisadex.ansejamedicallabs.Objects.TestResult;
import com.brisadex.ansejamedicallabs.R;
import com.brisadex.ansejamedicallabs.Utils.TaskRunner;
import com.brisadex.ansejamedicallabs.Utils.Utils;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.concurrent.Callable;

public class ViewResults extends Fragment {
    @BindView(R.id.recno)
    TextView recono;
    @BindView(R.id.phonenumber)
    TextView phonenumber;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.testresultind)
    TextView testresultind;
    @BindView(R.id.downloadfile)
    MaterialButton downloadfile;

    private String mParam1;
    private String mParam2;
    private View root;
    /**
     * Set in onCreate from the "test" argument. setupLayout dereferences it, so the fragment needs
     * arguments carrying that entry.
     */
    private TestResult testResult;

    public ViewResults() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ViewResults.
     */

    public static ViewResults newInstance(String param1, String param2) {
        ViewResults fragment = new ViewResults();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            testResult = (TestResult)getArguments().getSerializable("test");
        }
        // Keeps the keyboard hidden on this screen, matching the mode TestResults sets just before
        // navigating here.
        requireActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_view_results, container, false);
        ButterKnife.bind(this,root);
        setupLayout();
        return root;
    }

    /**
     * Runs on every view creation. It fills the two number fields, then branches on isDone to
     * choose between the report path and the pending notice.
     */
    private void setupLayout() {
        recono.setText(testResult.getRecono());
        phonenumber.setText(testResult.getPhoneno());
        if(testResult.isDone()){
                Log.i("PDF",testResult.getPdfUrl());
                // Starts on every layout, independently of the download button.
                downloadPDF();
                downloadfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog's progress bar is passed, together with the URL, to
                        // Utils.downloadFile on the background task.
                        View progressView = getActivity().getLayoutInflater().inflate(R.layout.download_layout,null);
                        ProgressBar progressBar = progressView.findViewById(R.id.progressBar);
                        // Because the dialog cannot be cancelled, the user cannot dismiss it. It
                        // closes only in onComplete or onFail.
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false).setView(progressView).create();
                        alertDialog.show();

                    TaskRunner taskRunner = new TaskRunner();
                    taskRunner.executeAsync(new Callable<File>() {
                        @Override
                        public File call() throws Exception {
                            return Utils.downloadFile(testResult.getPdfUrl(), progressBar);
                        }
                    }, new TaskRunner.Callback<File>() {
                        @Override
                        public void onComplete(File file) {
                            alertDialog.dismiss();
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Intent intentsharedchooser;

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                    Uri photoURI = FileProvider.getUriForFile(getContext(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                                    intent.setDataAndType(photoURI, "application/pdf");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }else{
                                    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                }
                                intentsharedchooser = Intent.createChooser(intent, "Open with");
                                startActivity(intentsharedchooser);

                            }catch(Exception exception){
                                exception.printStackTrace();
                                Toast.makeText(getContext(),"Download error ...",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail() {
                            alertDialog.dismiss();
                            Toast.makeText(getContext(),"Download error ...",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });


            }else{
            // Pending branch: no download listener is attached and no PDF fetch is started.
            testresultind.setTextColor(getResources().getColor(R.color.colorOrange));
            testresultind.setText(getString(R.string.testispending));
        }
    }

    /**
     * Only a null result from getFileIO is acted on, and it shows a toast unless this screen has
     * been closed.
     */
    private void downloadPDF(){
        TaskRunner taskRunner = new TaskRunner();
       
        taskRunner.executeAsync(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
               return Utils.getFileIO(testResult.getPdfUrl());
            }
        }, new TaskRunner.Callback<Object>() {
            @Override
            public void onComplete(Object result) {
                if(result == null && isAdded()){
                    Toast.makeText(getContext(),"Report not loaded!",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {

            }
        });

    }
}
