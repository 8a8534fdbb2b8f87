/*
 * Lets the user choose a home-service visit location on a map and submit an appointment request
 * built from data passed in the fragment arguments. Shortly after the view is created it checks
 * fine-location permission, asking for it and checking again when the answer comes back. Once
 * permission is held it loads the map, centres it on the first location fix (fused client on newer
 * SDKs, LocationManager otherwise) and copies the map centre into mylocation each time the camera
 * stops. The submit button stays disabled until the map is ready. It then posts the form, with the
 * prescription as multipart or without it as JSON, and moves to the confirmation screen on a
 * positive reply.
 */
package com.brisadex.ansejamedicallabs.ui.homeservicelocation;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.brisadex.ansejamedicallabs.Objects.HomeServiceObject;
import com.brisadex.ansejamedicallabs.R;
import com.brisadex.ansejamedicallabs.Utils.TaskRunner;
import com.brisadex.ansejamedicallabs.Utils.Utils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class HomeServiceLocation extends Fragment {
    /**
     * Deserialized in onCreate; the submit handler reads the name, phone, notes, date, tests and
     * prescription from it.
     */
    private HomeServiceObject object;
    private FloatingActionButton submit;
    private View root;
    private LinearLayout loading;
    private LocationManager locationManager;
    /**
     * Picked point: first set from a location fix or the last known location, then its coordinates
     * are overwritten on each camera idle; submit reads latitude and longitude from it.
     */
    private Location mylocation;
    // Kept so that leaving the screen before the first fix stops the updates.
    private FusedLocationProviderClient fusedlocation;
    private LocationCallback mLocationCallback;
    /**
     * Created only on the LocationManager path, and only when no last known location exists.
     */
    private LocationListener locationListener;
    /**
     * Creates the fragment with an empty arguments bundle, so onCreate finds no "object" entry in
     * it.
     */
    public static HomeServiceLocation newInstance(String param1, String param2) {
        HomeServiceLocation fragment = new HomeServiceLocation();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set in onMapReady and used by the location callbacks and the camera-idle listener.
     */
    private GoogleMap map;
    private boolean gotloc=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the serialized appointment under the key "object".
            object= (HomeServiceObject) getArguments().getSerializable("object");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_home_service_location, container, false);
        submit=root.findViewById(R.id.finish);
        loading=root.findViewById(R.id.loading);
        // Stays disabled until onMapReady, so a click cannot run before the map and location
        // listeners are set up.
        submit.setEnabled(false);
        checkperms();


        return root;
    }
    private void checkperms(){
        // The no-argument Handler posts to the current thread's looper, so the check runs on the
        // UI thread about 1000 ms after the view is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if( Utils.hasPermissions(getContext(),Manifest.permission.ACCESS_FINE_LOCATION) ){
                    map();
                }else{
                    // Request code 9988 is the one onRequestPermissionsResult matches to run this
                    // check again.
                    ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9988);

                }
            }
        }, 1000);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Re-runs the delayed check without reading grantResults, so a grant leads to map() and a
        // denial leads to another request.
        if (requestCode==9988){
            checkperms();
        }

    }
    @Override
    public void onDestroyView() {
        // Only the listener created on the branch actually taken is non-null, so each null check
        // removes just that one.
        super.onDestroyView();
        if (mLocationCallback != null) fusedlocation.removeLocationUpdates(mLocationCallback);
        if (locationListener != null) locationManager.removeUpdates(locationListener);
    }

    private void map(){

        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                Log.i("Map","OK");
                submit.setEnabled(true);
                map=googleMap;
                // Needs location permission, which checkperms confirms before map() is called.
                map.setMyLocationEnabled(true);
                // Above API 19 the fused provider is used; API 19 and below fall back to
                // LocationManager.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    Log.i("LocationListener","Fused");
                    fusedlocation=LocationServices.getFusedLocationProviderClient(getActivity());
                    mLocationCallback = new LocationCallback() {


                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // Every non-null location in the batch recentres the camera at zoom 15
                            // and cancels further updates, so the last one in the batch wins and
                            // only the first batch is used.
                            for (Location location : locationResult.getLocations()) {
                                if (location != null) {
                                    mylocation=location;
                                    CameraUpdate center =
                                            CameraUpdateFactory.newLatLngZoom(
                                                    new LatLng(location.getLatitude(),
                                                            location.getLongitude()),15);

                                    map.animateCamera(center);
                                    fusedlocation.removeLocationUpdates(this);
                                }
                            }
                        }

                        ;
                    };
                    // Balanced-power accuracy, 3 s interval, 1 s fastest. Looper.myLooper() is the
                    // main looper here because onMapReady runs on the UI thread.
                    LocationRequest locationRequest =LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    locationRequest.setInterval(3000);
                    locationRequest.setFastestInterval(1000);
                    fusedlocation.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
                }else{
                    Log.i("LocationListener","LocationManager");
                    locationManager  = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    boolean isGPSEnabled = locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);

                    // GPS is preferred when enabled; otherwise the network provider is used.
                    String provider = LocationManager.NETWORK_PROVIDER;
                    if (isGPSEnabled){
                        provider=LocationManager.GPS_PROVIDER;
                    }
                    try {

                        // When a cached fix exists it is used directly and no updates are
                        // requested.
                        mylocation=locationManager.getLastKnownLocation(provider);
                        if (mylocation==null){

                            locationListener = new LocationListener() {
                                public void onLocationChanged(Location location) {
                                    if (!gotloc){

                                        mylocation=location;
                                        CameraUpdate center =
                                                CameraUpdateFactory.newLatLngZoom(
                                                        new LatLng(mylocation.getLatitude(),
                                                                mylocation.getLongitude()),15);

                                        map.animateCamera(center);
                                        locationManager.removeUpdates(this);
                                    }

                                }
                            };
                            // Minimum time of 200 ms and minimum distance of 0 m between updates;
                            // the listener removes itself after its first delivery.
                            locationManager.requestLocationUpdates(provider,  200, 0, locationListener);
                        }else{

                            CameraUpdate center =
                                    CameraUpdateFactory.newLatLngZoom(
                                            new LatLng(mylocation.getLatitude(),
                                                    mylocation.getLongitude()),15);

                            map.animateCamera(center);
                        }


                    } catch (Exception e) {
                        // SecurityException and other failures from the provider calls end here,
                        // leaving the map uncentred and possibly mylocation null.
                        e.printStackTrace();
                    }
                }
                // Registered on both branches. If no fix has arrived yet, mylocation is null and
                // the setters throw; the catch absorbs this, so no point is picked until a fix
                // exists.
                map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        try{
                            // the picked location follows the map's center
                            LatLng mapCenter=map.getProjection().getVisibleRegion().latLngBounds.getCenter();
                            mylocation.setLatitude(mapCenter.latitude);
                            mylocation.setLongitude(mapCenter.longitude);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the loader and disabling the button blocks a second submission while the
                // request is in flight; every failure path below undoes both.
                loading.setVisibility(View.VISIBLE);
                submit.setEnabled(false);
                // Builds a comma-joined list of test ids, e.g. ids 4, 7 and 9 give "4,7,9". The ==
                // test is true only on the first pass, while pid still holds the initial literal.
                String pid="";
                for (int i=0;i<object.getTests().size();i++){
                    pid+=pid==""?object.getTests().get(i).getId()+"":","+object.getTests().get(i).getId();
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("fullname",object.getName());
                params.put("phone",object.getPhone());
                params.put("msg",object.getNotes());
                params.put("pid", pid);
                // Sent empty on every submission.
                params.put("playerid","");
                params.put("bestdate",object.getDate());
                // Coordinates are converted to text by string concatenation and taken from the
                // last camera-idle update of mylocation.
                params.put("lat",mylocation.getLatitude()+"");
                params.put("lon",mylocation.getLongitude()+"");

                  // With a prescription the form goes as multipart to "?do=newappoint"; without
                  // one the same fields go as a JSON body to "?do=newappointwithoutpic".
                  if (object.getPrescription()!=null) {
                    TaskRunner runner = new TaskRunner();
                    // The callable does the network work through TaskRunner, and the callback
                    // receives its string result or onFail.
                    runner.executeAsync(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            return Utils.makeHttpFormData("?do=newappoint", params, object.getPrescription());
                        }
                    }, new TaskRunner.Callback<String>() {
                        @Override
                        public void onComplete(String result) {
                            // The screen may have been left while the request ran.
                            if (!isAdded()) return;

                            try {
                                Log.i("Result",result);

                                JSONObject obj = new JSONObject(result);

                                // Success needs "auth" true and a positive "id"; a missing key or
                                // non-JSON reply throws and lands in the catch below.
                                if (obj.getBoolean("auth")&&obj.getInt("id")>0){
                                    Navigation.findNavController(root).navigate(R.id.action_homeServiceLocation_to_requestDone);

                                }else{
                                    // Shows an error toast and restores the button and loader so
                                    // the user can retry.
                                    Toast.makeText(getContext(),"حصل خطأ يرجى اعادة المحاولة",Toast.LENGTH_SHORT).show();
                                    submit.setEnabled(true);
                                    loading.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                // Uses the application context for the toast, which still works
                                // when the fragment's context is unavailable.
                                Toast.makeText(getActivity().getApplicationContext(),"حصل خطأ يرجى اعادة المحاولة",Toast.LENGTH_SHORT).show();
                                submit.setEnabled(true);
                                loading.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onFail() {
                            // Skips UI work when the fragment is no longer attached, the same
                            // guard onComplete uses.
                            if (!isAdded()) return;
                            Toast.makeText(getContext(),"حصل خطأ يرجى اعادة المحاولة",Toast.LENGTH_SHORT).show();
                            submit.setEnabled(true);
                            loading.setVisibility(View.GONE);

                        }
                    });

                } else {
                    // Turns the string map into a JSON object, whose string form becomes the
                    // request body.
                    final JSONObject jsonBody = new JSONObject(params);

                    TaskRunner runner = new TaskRunner();
                    runner.executeAsync(new Utils.httpRequest(false, "?do=newappointwithoutpic", jsonBody.toString()), new TaskRunner.Callback<String>() {
                        @Override
                        public void onComplete(String result) {
                            // Returns early if the user left the screen while the request ran, so
                            // no toast or navigation touches a detached fragment.
                            if (!isAdded()) return;
                            try {
                                Log.i("Result",result);

                                JSONObject obj = new JSONObject(result);

                                // The same success rule as the multipart branch: "auth" true and
                                // "id" above zero.
                                if (obj.getBoolean("auth")&&obj.getInt("id")>0){
                                    Navigation.findNavController(root).navigate(R.id.action_homeServiceLocation_to_requestDone);

                                }else{
                                    Toast.makeText(getContext(),"حصل خطأ يرجى اعادة المحاولة",Toast.LENGTH_SHORT).show();
                                    submit.setEnabled(true);
                                    loading.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                                // Parse or key errors show the same toast and re-enable
                                // submission; unlike the multipart branch, the exception is not
                                // logged.
                                Toast.makeText(getContext(),"حصل خطأ يرجى اعادة المحاولة",Toast.LENGTH_SHORT).show();
                                submit.setEnabled(true);
                                loading.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFail() {
                            if (!isAdded()) return;
                            // A failed request restores the same retry state as a rejected reply.
                            Toast.makeText(getContext(),"حصل خطأ يرجى اعادة المحاولة",Toast.LENGTH_SHORT).show();
                            submit.setEnabled(true);
                            loading.setVisibility(View.GONE);

                        }
                    });
                  }
            }
        });
    }
}
