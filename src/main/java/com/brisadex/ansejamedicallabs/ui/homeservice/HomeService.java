/*
 * Collects a home-service request and hands it on to the location screen. The test list is fetched
 * once per fragment instance from "?do=gettests" into three index-aligned structures. The
 * multi-choice dialog adds and removes entries of listSelectedTests, and an image chosen through
 * the system picker is decoded into prescription. Next packs the text fields, the ticked tests and
 * the image into a bundle argument. These fields belong to the fragment, not its view, so they
 * outlive the view while the fragment sits on the back stack.
 */
package com.brisadex.ansejamedicallabs.ui.homeservice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.brisadex.ansejamedicallabs.Objects.HomeServiceObject;
import com.brisadex.ansejamedicallabs.Objects.TestObject;
import com.brisadex.ansejamedicallabs.R;
import com.brisadex.ansejamedicallabs.Utils.TaskRunner;
import com.brisadex.ansejamedicallabs.Utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home-service form: contact details, the tests picked from the lab's list and an optional
 * prescription photo go as a HomeServiceObject under "object" to the map screen.
 */
public class HomeService extends Fragment {
    /**
     * Request code that ties the picker's answer in onActivityResult to this screen's own request.
     */
    private static final int PICK_PRESCRIPTION = 7788;

    private View root;
    private TextInputEditText name, phonenumber, notes, bestdate;
    private MaterialButton settests, prescriptionButton;

    /** Index i of tests matches selectedTests[i] and listTests.get(i). */
    private CharSequence[] tests;
    /**
     * Also serves as the dialog's checked state: the dialog writes each tick into this array, so
     * reopening it shows the earlier choices.
     */
    private boolean[] selectedTests;
    private List<TestObject> listTests = new ArrayList<>();
    /**
     * Kept in tick order, not list order: ticking Glucose and then Blood count gives [Glucose,
     * Blood count]. Removal works because add and remove use the same TestObject instances taken
     * from listTests.
     */
    private List<TestObject> listSelectedTests = new ArrayList<>();
    /**
     * Null until an image has been picked and decoded; Next passes it on as it is.
     */
    private Bitmap prescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home_service, container, false);
        name = root.findViewById(R.id.name);
        phonenumber = root.findViewById(R.id.phonenumber);
        notes = root.findViewById(R.id.notes);
        bestdate = root.findViewById(R.id.bestdate);
        settests = root.findViewById(R.id.settests);
        prescriptionButton = root.findViewById(R.id.prescription);
        // The picker stays disabled until getTests has filled it from the server; coming back to
        // this form keeps the list and what was picked.
        settests.setEnabled(tests != null);
        if (tests == null) getTests();
        settests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticks take effect as they are clicked, so Cancel closes the dialog without
                // undoing them, just as OK does.
                new AlertDialog.Builder(requireContext())
                        .setTitle(getText(R.string.selecttests))
                        .setMultiChoiceItems(tests, selectedTests, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isSelected) {
                                if (isSelected) {
                                    listSelectedTests.add(listTests.get(which));
                                } else {
                                    listSelectedTests.remove(listTests.get(which));
                                }
                            }
                        })
                        .setPositiveButton(getText(R.string.ok), null)
                        .setNegativeButton(getText(R.string.cancel), null)
                        .show();
            }
        });
        prescriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any image the system picker can supply is accepted; its Uri comes back in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(intent, PICK_PRESCRIPTION);
            }
        });
        root.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at click time, so an empty field goes on as an empty string.
                HomeServiceObject object = new HomeServiceObject(name.getText().toString(),
                        phonenumber.getText().toString(), notes.getText().toString(), bestdate.getText().toString());
                object.setTests(listSelectedTests);
                object.setPrescription(prescription);
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", object);
                Navigation.findNavController(root).navigate(R.id.homeServiceLocation, bundle);
            }
        });
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing Intent leaves the earlier
        // prescription and button label in place.
        if (requestCode == PICK_PRESCRIPTION && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The whole image is decoded at full size; if opening the stream throws, the
                // exception is logged and neither the bitmap nor the label changes.
                prescription = BitmapFactory.decodeStream(
                        requireContext().getContentResolver().openInputStream(data.getData()));
                prescriptionButton.setText(R.string.prescriptionattached);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts an empty body to "?do=gettests" and fills the picker from the reply on the main
     * thread.
     */
    private void getTests() {
        TaskRunner taskRunner = new TaskRunner();
        // The reply is a JSON array of {id, title}.
        taskRunner.executeAsync(new Utils.httpRequest(false, "?do=gettests", ""), new TaskRunner.Callback<String>() {
            @Override
            public void onComplete(String result) {
                try {
                    JSONArray array = new JSONArray(result);
                    // Both arrays are sized from the reply. With the tests' three entries (ids 4,
                    // 6 and 9), index 2 is Vitamin D in tests, selectedTests and listTests alike.
                    tests = new CharSequence[array.length()];
                    selectedTests = new boolean[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        tests[i] = object.getString("title");
                        listTests.add(new TestObject(object.getInt("id"), object.getString("title")));
                    }
                    // Reached only when every entry has been read without error.
                    settests.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure tests stays null, so the next onCreateView keeps the picker disabled and
            // asks the server again.
            @Override
            public void onFail() {
            }
        });
    }
}
