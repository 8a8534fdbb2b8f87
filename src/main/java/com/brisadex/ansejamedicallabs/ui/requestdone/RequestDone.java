/*
 * Inflates a screen whose single button leaves it by popping the navigation back stack.
 * onCreateView binds that button through ButterKnife and attaches the listener; no arguments or
 * server data are used.
 */
package com.brisadex.ansejamedicallabs.ui.requestdone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisadex.ansejamedicallabs.R;
import com.google.android.material.button.MaterialButton;

public class RequestDone extends Fragment {

    private View root;
    @BindView(R.id.gotohome)
    MaterialButton goback;
    public RequestDone() {
        // Required empty public constructor
    }
    /**
     * The Bundle stays empty, so getArguments() in onCreate is non-null but holds nothing.
     */
    public static RequestDone newInstance(String param1, String param2) {
        RequestDone fragment = new RequestDone();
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
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_request_done, container, false);
        // Must come after the inflate and before the listener, since it fills goback from root;
        // before it goback is null.
        ButterKnife.bind(this,root);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is found from root, the view this fragment inflated, and the
                // current destination is popped.
                Navigation.findNavController(root).popBackStack();
            }
        });
        return root;
    }
}
