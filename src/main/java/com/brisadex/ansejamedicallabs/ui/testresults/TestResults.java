/*
 * Collects a record number and phone number, checks them locally, and asks the server whether they
 * match a test result before opening the results screen. ButterKnife fills the view fields in
 * onCreateView, and only then are the listeners attached. The submit handler sends the two values
 * as JSON through a TaskRunner and handles the reply on a callback. An "auth" true reply is turned
 * into a TestResult, which is handed to the results screen through navigation. Any other outcome
 * restores the form so the user can try again.
 */
package com.brisadex.ansejamedicallabs.ui.testresults;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisadex.ansejamedicallabs.Objects.TestResult;
import com.brisadex.ansejamedicallabs.R;
import com.brisadex.ansejamedicallabs.Utils.TaskRunner;
import com.brisadex.ansejamedicallabs.Utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TestResults extends Fragment {
    @BindView(R.id.recno)
    TextInputEditText recno;
    @BindView(R.id.phonenumber)
    TextInputEditText phonenumber;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.submit)
    MaterialButton submit;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * Inflated layout, kept so the request callback can find the NavController after onCreateView
     * has returned.
     */
    private View root;
    public TestResults() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TestResults.
     */
    public static TestResults newInstance(String param1, String param2) {
        TestResults fragment = new TestResults();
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

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
     root = inflater.inflate(R.layout.fragment_test_results, container, false);
        ButterKnife.bind(this,root);
        phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });

        // When the record number field gains focus, the scroll view jumps to its bottom half a
        // second later. Scrolling only after the focus change has settled brings the lower part of
        // the form into view.
        recno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    },500);

                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled and greyed before validation so repeated taps cannot
                // start a second request. Every failure path below re-enables it, restores
                // colorPrimary and hides the spinner.
                progressBar.setVisibility(View.VISIBLE);
                submit.setEnabled(false);
                submit.setBackgroundColor(getResources().getColor(R.color.colorGreyLight1));

                // The phone number must match as a whole string: an optional 0, then a 7, then
                // exactly nine digits. For example "0712345678" has only eight digits after the 7
                // and fails, while "07123456789" passes. The record number only has to be
                // non-empty.
                if (Pattern.compile("0?7[0-9]{9,9}").matcher(phonenumber.getText().toString()).matches() && (recno.getText().toString().length() > 0)) {
                    TaskRunner taskRunner = new TaskRunner();
                    // Builds the body {"phone": ..., "recno": ...} from the raw text of the two
                    // fields.
                    Map paramsmap = new HashMap();
                    paramsmap.put("phone",phonenumber.getText().toString());
                    paramsmap.put("recno",recno.getText().toString());
                    JSONObject parameters = new JSONObject(paramsmap);
                    // The string reply goes to onComplete. onFail runs when the task reports a
                    // failure.
                    taskRunner.executeAsync(new Utils.httpRequest(false,"?do=checkresult",parameters.toString()),
                            new TaskRunner.Callback<String>() {
                                @Override
                                public void onComplete(String rst) {
                                    // The screen may have been left while the request ran.
                                    if (!isAdded()) return;
                                    try {
                                        // A reply that is not JSON, or that lacks "auth",
                                        // "resultpath" or "status", throws here and is handled by
                                        // the catch below.
                                        JSONObject result = new JSONObject(rst);
                                        if(result.getBoolean("auth")){
                                           // The id is 0, and both numbers are read again from the
                                           // fields. The boolean argument is true only when
                                           // "status" is exactly 1; any other value counts as not
                                           // done.
                                           TestResult testResult = new TestResult(0, recno.getText().toString(),phonenumber.getText().toString(),
                                                   result.getString("resultpath"),result.getInt("status") == 1);
                                            Bundle bundle = new Bundle();
                                            // ViewResults.onCreate reads the result back from the
                                            // arguments under the same "test" key.
                                            bundle.putSerializable("test",testResult);
                                            Navigation.findNavController(root).navigate(R.id.action_testResults_to_viewResults,bundle);
                                            // On success the button stays disabled and the spinner
                                            // stays visible, because the screen is being left. The
                                            // keyboard is hidden both through the window's
                                            // soft-input mode and by hideKeyboard.
                                            requireActivity().getWindow().setSoftInputMode(
                                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                            hideKeyboard(requireActivity());

                                        }else{
                                            Log.i("Auth","false");
                                            submit.setEnabled(true);
                                            submit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                            progressBar.setVisibility(View.GONE);

                                            Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        submit.setEnabled(true);
                                        submit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                        progressBar.setVisibility(View.GONE);

                                        Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFail() {
                                    if (!isAdded()) return;

                                    Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
                                    submit.setEnabled(true);
                                    submit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                    progressBar.setVisibility(View.GONE);

                                }
                            });
                }else{
                    Toast.makeText(getContext(),getString(R.string.phoneincorrect),Toast.LENGTH_SHORT).show();
                    submit.setEnabled(true);
                    submit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    progressBar.setVisibility(View.GONE);

                }
            }
        });
        return root;
    }

    /**
     * Closes the soft keyboard using the window token of the view that has focus. If no view has
     * focus, the method does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
