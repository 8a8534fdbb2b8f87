/*
 * Runs a home-service request from the form through the location screen to the server: typed
 * details, two ticked tests, an optional photo, a granted location permission and a simulated GPS
 * fix. Without a photo the request goes as JSON to newappointwithoutpic; with one it goes as
 * multipart form data to newappoint. The tests also cover a refused reply and leaving while the
 * reply is held.
 */
package com.brisadex.ansejamedicallabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public class HomeServiceTest extends AppTest {

    /** Fills the form, picks two tests (and a photo), grants location, gets a fix and submits. */
    private void requestAtAFix(boolean withPrescription) throws Exception {
        // Ticking rows 0 and 2 below picks ids 4 and 9, which later arrive as pid "4,9".
        server.reply("gettests", "[{\"id\":4,\"title\":\"Blood count\"},{\"id\":6,\"title\":\"Glucose\"},"
                + "{\"id\":9,\"title\":\"Vitamin D\"}]");
        launch();
        click(R.id.homeservice);
        type(R.id.name, "Ali Hassan");
        type(R.id.phonenumber, "07701234567");
        type(R.id.notes, "second floor");
        type(R.id.bestdate, "2027-01-05");
        // The picker stays disabled until gettests has been answered and parsed.
        waitFor(() -> view(R.id.settests).isEnabled());
        click(R.id.settests);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        if (withPrescription) {
            // A real 8×8 PNG on disk, so the form's decode of the returned Uri gets a bitmap.
            File photo = new File(activity.getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            click(R.id.prescription);
            // Robolectric records the picker intent instead of starting it; receiveResult hands
            // the file Uri back as the picker's answer.
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        click(R.id.next);
        assertEquals(R.id.homeServiceLocation, screen());

        // Gives the location screen a second of main-looper time to ask for the location
        // permission.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The screen must have asked with code 9988; the answer below goes back with that code
        // through MainActivity, which hands it to the screens.
        assertEquals(9988, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission is granted in Robolectric first, so any later permission check agrees
        // with the answer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(9988, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view(R.id.finish).isEnabled());
        if (withPrescription) {
            // Android drops the app in the background and brings it back from its saved state.
            Bundle saved = new Bundle();
            // The saved Bundle goes through a Parcel and back, as a real process restore would, so
            // all saved state must survive parceling before a new activity is set up from it.
            controller.pause().stop().saveInstanceState(saved);
            Parcel parcel = Parcel.obtain();
            saved.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            controller.destroy();
            controller = Robolectric.buildActivity(MainActivity.class);
            activity = controller.setup(Bundle.CREATOR.createFromParcel(parcel)).get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The rebuilt activity must come back on the location screen.
            assertEquals(R.id.homeServiceLocation, screen());
        }

        // This fix's latitude and longitude are what the request must carry as lat and lon.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.3128);
        fix.setLongitude(44.3615);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        click(R.id.finish);
    }

    @Test
    public void requestWithoutPrescriptionGoesAsJson() throws Exception {
        server.reply("newappointwithoutpic", "{\"auth\":true,\"id\":12}");
        requestAtAFix(false);
        waitFor(() -> screen() == R.id.requestDone);
        JSONObject sent = new JSONObject(server.requests.get("newappointwithoutpic").body());
        assertEquals("Ali Hassan", sent.getString("fullname"));
        assertEquals("07701234567", sent.getString("phone"));
        assertEquals("second floor", sent.getString("msg"));
        assertEquals("2027-01-05", sent.getString("bestdate"));
        // Tests go as their ids joined by commas, in the order they were ticked.
        assertEquals("4,9", sent.getString("pid"));
        assertEquals(33.3128, sent.getDouble("lat"), 1e-6);
        assertEquals(44.3615, sent.getDouble("lon"), 1e-6);
    }

    @Test
    public void requestWithPrescriptionGoesAsFormData() throws Exception {
        server.reply("newappoint", "{\"auth\":true,\"id\":13}");
        requestAtAFix(true);
        waitFor(() -> screen() == R.id.requestDone);
        FakeLabServer.Request sent = server.requests.get("newappoint");
        // With a photo the request becomes multipart: the form fields go as separate parts and the
        // image as prescription.jpg.
        assertTrue(sent.contentType().startsWith("multipart/form-data; boundary="));
        assertTrue(sent.body().contains("name=\"pid\"\r\n\r\n4,9\r\n"));
        assertTrue(sent.body().contains("name=\"image\"; filename=\"prescription.jpg\"\r\nContent-Type: image/jpeg"));
    }

    @Test
    public void refusedRequestToastsAndGivesSubmitBack() throws Exception {
        server.reply("newappointwithoutpic", "{\"auth\":false}");
        requestAtAFix(false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The literal Arabic text is compared; after the refusal the loading view is gone and
        // finish works again.
        assertEquals("حصل خطأ يرجى اعادة المحاولة", ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.finish).isEnabled());
        assertEquals(View.GONE, view(R.id.loading).getVisibility());
        assertEquals(R.id.homeServiceLocation, screen());
    }

    @Test
    public void leavingBeforeTheAnswerIsNoCrash() throws Exception {
        server.reply("newappointwithoutpic", "{\"auth\":false}");
        // Held so the back press comes before the refused reply; the app must land on the form and
        // not crash when the reply arrives.
        server.hold("newappointwithoutpic");
        requestAtAFix(false);
        answerAfterLeaving("newappointwithoutpic");
        assertEquals(R.id.homeService, screen());
    }
}
