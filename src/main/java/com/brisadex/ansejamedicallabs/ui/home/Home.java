/*
 * Builds the home screen: three buttons each navigate to one service's destination, and the slide
 * pager is filled once the server's slide list arrives from a background thread. The fetch starts
 * on every view creation, so returning to this screen asks the server again. Until the answer is
 * parsed, the pager has no adapter and shows nothing.
 */
package com.brisadex.ansejamedicallabs.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.brisadex.ansejamedicallabs.Adapters.SliderAdapter;
import com.brisadex.ansejamedicallabs.Objects.Slider;
import com.brisadex.ansejamedicallabs.R;
import com.brisadex.ansejamedicallabs.Utils.TaskRunner;
import com.brisadex.ansejamedicallabs.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen: the lab's slides from the server, and a button for each service.
 */
public class Home extends Fragment {
    private View root;
    private ViewPager slider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        slider = root.findViewById(R.id.slider);
        open(R.id.testresults, R.id.testResults);
        open(R.id.reservedoctor, R.id.reserveDoctor);
        open(R.id.homeservice, R.id.homeService);
        getSlides();
        return root;
    }

    /**
     * Binds a button to a destination; the controller is looked up from root at click time, so it
     * is the one that hosts this fragment.
     */
    private void open(int button, final int destination) {
        root.findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(root).navigate(destination);
            }
        });
    }

    private void getSlides() {
        // With get set to false, httpRequest sends the empty body by POST to "?do=slider", and
        // TaskRunner's handler runs the callback on the main thread.
        TaskRunner taskRunner = new TaskRunner();
        // The reply is a JSON array of {picture, title, subtitle}.
        taskRunner.executeAsync(new Utils.httpRequest(false, "?do=slider", ""), new TaskRunner.Callback<String>() {
            @Override
            public void onComplete(String result) {
                // A malformed reply, such as a missing key or a value that is not an array, is
                // only logged and leaves the pager as it was.
                try {
                    JSONArray array = new JSONArray(result);
                    List<Slider> slides = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        slides.add(new Slider(object.getString("picture"), object.getString("title"),
                                object.getString("subtitle")));
                    }
                    // Slides keep the server's order; an empty array, as the tests send, gives an
                    // adapter with no pages.
                    slider.setAdapter(new SliderAdapter(getContext(), slides));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored: no message is shown and the pager stays empty.
            @Override
            public void onFail() {
            }
        });
    }
}
