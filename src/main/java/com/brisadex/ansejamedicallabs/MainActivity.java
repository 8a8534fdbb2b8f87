package com.brisadex.ansejamedicallabs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The app's start: a navigation host whose graph (res/xml/nav_graph.xml) opens on the home screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Screens ask through ActivityCompat with this activity, so the answer is handed on to them.
        Fragment navHost = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        for (Fragment fragment : navHost.getChildFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
