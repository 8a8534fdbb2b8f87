/*
 * Builds a doctor search form with a name field, a multi-choice dialog for areas, one for
 * specialties, and a submit button. onCreateView binds the views, starts getSearchInfo to fetch
 * the choices from the server and wires the buttons. The two dialog buttons stay disabled until
 * the reply fills the arrays they show. Each tick or untick in a dialog updates listAreas or
 * listSelectedCat at once. Submit packs the name and both lists into a DocCat and sends it under
 * "cat" to the doctor list screen.
 */
package com.brisadex.ansejamedicallabs.ui.reservedoctor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisadex.ansejamedicallabs.Objects.DocCat;
import com.brisadex.ansejamedicallabs.R;
import com.brisadex.ansejamedicallabs.Utils.TaskRunner;
import com.brisadex.ansejamedicallabs.Utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReserveDoctor extends Fragment {
    @BindView(R.id.setareas)
    MaterialButton setAreas;
    @BindView(R.id.setspec)
    MaterialButton setspec;
    @BindView(R.id.submit)
    MaterialButton submit;
    @BindView(R.id.name)
    TextInputEditText name;

    private View root;

    /**
     * Dialog labels; null until the reply is parsed, which is why the buttons that show them start
     * disabled.
     */
    CharSequence[] areas;
    CharSequence[] cats;

    /**
     * Check states handed to the dialogs, one per label; the dialog writes toggles back into these
     * arrays, so a reopened dialog shows the earlier ticks.
     */
    private boolean[] selectedAreas;
    private boolean[] selectedCats;

    /**
     * Area strings now ticked, in the order they were ticked.
     */
    private List<String> listAreas = new ArrayList<>();
    /**
     * All specialties from the reply, kept in the same order as cats, so a dialog row index maps
     * straight to its DocCat.
     */
    private List<DocCat> listCats = new ArrayList<>();
    /**
     * Ticked specialties; the entries are the very objects held in listCats, so removal by equals
     * finds them.
     */
    private List<DocCat> listSelectedCat = new ArrayList<>();

    public ReserveDoctor() {
        // Required empty public constructor
    }
    public static ReserveDoctor newInstance(String param1, String param2) {
        ReserveDoctor fragment = new ReserveDoctor();
        Bundle args = new Bundle();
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
        root = inflater.inflate(R.layout.fragment_reserve_doctor, container, false);
        ButterKnife.bind(this,root);
        setAreas.setEnabled(false);
        getSearchInfo();
        // Re-enabled in onComplete once cats and listCats are filled.
        setspec.setEnabled(false);
        setspec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(getText(R.string.selecttests))
                        .setMultiChoiceItems(cats, selectedCats, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isSelected) {
                                if (isSelected) {
                                    // which is the row index, the same index in cats and listCats
                                    // because both were filled in one loop.
                                    listSelectedCat.add(listCats.get(which));
                                } else {
                                    listSelectedCat.remove(listCats.get(which));
                                }
                            }
                        })
                        .setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton(getText(R.string.cancel), null)
                        .show();
            }
        });
        setAreas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(getText(R.string.selecttests))
                        .setMultiChoiceItems(areas, selectedAreas, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isSelected) {
                                if (isSelected) {
                                    // Appending "" turns the CharSequence into a String for the
                                    // List<String>.
                                    listAreas.add(areas[which]+"");
                                } else {
                                    // The array entry is the String parsed from the reply, so
                                    // equals matches the entry added above.
                                    listAreas.remove(areas[which]);
                                }
                            }
                        })
                        .setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton(getText(R.string.cancel), null)
                        .show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 0 with the typed name as title; ListDoctors sends this title as docname,
                // along with the ids of the list cats.
                DocCat docCat = new DocCat(0 ,name.getText().toString());
                // Empty lists and an empty name go through as they are, and ListDoctors then sends
                // empty arrays.
                docCat.setAreas(listAreas);
                docCat.setListCats(listSelectedCat);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cat", docCat);
                // Navigates to the doctorsList destination with the DocCat under "cat", the key
                // ListDoctors reads in onCreate.
                Navigation.findNavController(root).navigate(R.id.doctorsList, bundle);
            }
        });
        return root;
    }
    private void getSearchInfo() {
        // The dialogs start over unchecked, so the picks of an earlier view of this form go too.
        listAreas.clear();
        // Clearing listCats keeps a repeated call from appending a second copy, which would break
        // the index match with cats.
        listCats.clear();
        listSelectedCat.clear();
        TaskRunner taskRunner = new TaskRunner();
        // Sends the "?do=docsearch" query with an empty body; the reply arrives in onComplete as a
        // string.
        taskRunner.executeAsync(new Utils.httpRequest(false, "?do=docsearch",""), new TaskRunner.Callback<String>() {
            @Override
            public void onComplete(String result) {
                // The screen may have been left while the request ran.
                if (!isAdded()) return;
                try{
                    // Expects an object with an "areas" array of strings and a "cats" array of
                    // objects with id and title_ar; for areas ["A","B"] and one cat {id 3,
                    // title_ar "X"}, areas gets length 2 with both unticked, cats becomes ["X"]
                    // and listCats holds DocCat(3, "X").
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonAreas = object.getJSONArray("areas");
                    selectedAreas = new boolean[jsonAreas.length()];
                    areas = new CharSequence[jsonAreas.length()];
                    for (int i=0; i<jsonAreas.length(); i++){
                        areas[i] = jsonAreas.getString(i);
                        selectedAreas[i] = false;
                    }
                    // Enabled before cats is parsed, so a reply with good areas but bad cats
                    // leaves only the area button usable.
                    setAreas.setEnabled(true);
                    JSONArray jsonCats = object.getJSONArray("cats");
                    cats = new CharSequence[jsonCats.length()];
                    selectedCats = new boolean[jsonCats.length()];
                    for (int i=0; i<jsonCats.length(); i++){
                        JSONObject jsonCat = jsonCats.getJSONObject(i);
                        cats[i] = jsonCat.getString("title_ar");
                        selectedCats[i] = false;
                        listCats.add(new DocCat(jsonCat.getInt("id"),jsonCat.getString("title_ar")));
                    }
                    setspec.setEnabled(true);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFail() {
                // On failure both dialog buttons stay disabled; only a new view creation tries
                // again.
                if (!isAdded()) return;
                Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
