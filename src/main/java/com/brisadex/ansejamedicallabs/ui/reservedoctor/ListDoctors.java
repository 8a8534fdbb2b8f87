/*
 * Lists the doctors that match a search built on ReserveDoctor. onCreate takes the DocCat stored
 * under "cat" in the arguments. onCreateView binds the RecyclerView and calls searchNow. searchNow
 * posts the search to the server, parses the reply into Doctor objects and fills the list. Tapping
 * a doctor moves on to the reservation form with that Doctor under "doc", the key
 * ReserveDoctorFinal reads.
 */
package com.brisadex.ansejamedicallabs.ui.reservedoctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisadex.ansejamedicallabs.Adapters.DoctorsListAdapter;
import com.brisadex.ansejamedicallabs.Objects.DocCat;
import com.brisadex.ansejamedicallabs.Objects.Doctor;
import com.brisadex.ansejamedicallabs.R;
import com.brisadex.ansejamedicallabs.Utils.TaskRunner;
import com.brisadex.ansejamedicallabs.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListDoctors extends Fragment {
    private View root;

    /**
     * The search passed in: its title is the typed name, and its areas and list cats are the picks
     * made on ReserveDoctor.
     */
    private DocCat docCat;

    @BindView(R.id.listdocs)
    RecyclerView listdocs;

    /**
     * Created anew on each reply that parses; null until then.
     */
    private DoctorsListAdapter adapter;

    public ListDoctors() {
        // Required empty public constructor
    }
    public static ListDoctors newInstance(String param1, String param2) {
        ListDoctors fragment = new ListDoctors();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when there are no arguments, and searchNow reads it without a check, so
            // this screen needs the "cat" argument.
            docCat = (DocCat) getArguments().getSerializable("cat");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_list_doctors, container, false);
        ButterKnife.bind(this,root);
        // The request starts on each view creation, so coming back to this screen from the back
        // stack fetches the list again.
        searchNow();
        return root;
    }
    private void searchNow(){
        // Builds the body { docname, areas, cats }, where areas holds the area strings and cats
        // only the ids of the chosen DocCats; for two areas and cats with ids 4 and 7, the arrays
        // are two strings and [4, 7].
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("docname",docCat.getTitle());
        if (docCat.getAreas().size() > 0){
            String[] list = new String[docCat.getAreas().size()];
            int i = 0;
            for (String s : docCat.getAreas()){
                list[i] = s; i++;
            }
            jsonParams.put("areas",list);
        } else {
            // With nothing picked an empty array is still put, so the body always holds all three
            // keys.
            jsonParams.put("areas",new String[0]);
        }

        if (docCat.getListCats().size() > 0){
            int[] list = new int[docCat.getListCats().size()];
            int j = 0;
            for (DocCat cat : docCat.getListCats()){
                list[j] = cat.getId(); j++;
            }
            jsonParams.put("cats",list);
        } else { jsonParams.put("cats",new int[0]);}

        JSONObject jsonObject = new JSONObject(jsonParams);
        TaskRunner taskRunner = new TaskRunner();
        // Sends the JSON text with the "?do=getdocs" query through TaskRunner; the reply comes
        // back to onComplete as a string, or onFail is called.
        taskRunner.executeAsync(new Utils.httpRequest(false, "?do=getdocs",jsonObject.toString())
                , new TaskRunner.Callback<String>() {
            @Override
            public void onComplete(String result) {
                // The screen may have been left while the request ran.
                if (!isAdded()) return;
                try {
                    // The reply must be a JSON array of objects, each with id, title, area, cat,
                    // descr and img; a non-array reply or a missing key throws, which skips the
                    // list setup and shows the error toast.
                    JSONArray array = new JSONArray(result);
                    List<Doctor> doctors = new ArrayList<>();
                    for (int i=0; i<array.length(); i++){
                        JSONObject object = array.getJSONObject(i);
                        Doctor doctor = new Doctor(
                                object.getInt("id"),
                                object.getString("title"),
                                object.getString("area"),
                                object.getString("cat"),
                                object.getString("descr"),
                                object.getString("img")
                        );
                        doctors.add(doctor);
                    }
                    adapter = new DoctorsListAdapter(getContext(), doctors,
                            new DoctorsListAdapter.OnDocClickedListener() {
                        @Override
                        public void docClicked(Doctor doctor) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("doc",doctor);
                            // Uses root rather than the tapped view, so the controller is found
                            // from this fragment's own layout.
                            Navigation.findNavController(root).navigate(
                                    R.id.action_doctorsList_to_reserveConfirmation,bundle);
                        }
                    });
                    // The layout manager and adapter are set only here, so the list stays empty
                    // until a reply parses.
                    listdocs.setLayoutManager(new LinearLayoutManager(getContext(),
                            RecyclerView.VERTICAL,false));
                    listdocs.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                // Same guard as in onComplete, since getString needs an attached fragment.
                if (!isAdded()) return;
                Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
            }
        });

    }

}
