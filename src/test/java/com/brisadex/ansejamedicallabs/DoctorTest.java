/*
 * Drives the doctor flow end to end against the fake server: the search form with its name, area
 * and speciality pickers, the result list, the reservation form with its date and time dialogs,
 * and the reservation reply. It checks the JSON sent at each step. It also checks that the pickers
 * reset after coming back to the form, that bestdate keeps its Locale.ROOT form under an Arabic
 * locale, and that a refused, garbled, unanswered or abandoned reservation leaves the app usable.
 */
package com.brisadex.ansejamedicallabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brisadex.ansejamedicallabs.Objects.Doctor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

public class DoctorTest extends AppTest {

    /** Opens a pick dialog, ticks the given rows and closes it with OK. */
    private AlertDialog pick(int button, int... rows) {
        click(button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int row : rows) dialog.getListView().performItemClick(null, row, row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private String cardText(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListAndReserveADoctor() throws Exception {
        // Areas are sent by their text and specialities by id, so picking row 1 of cats must send
        // 3.
        server.reply("docsearch", "{\"areas\":[\"Karrada\",\"Mansour\"],"
                + "\"cats\":[{\"id\":1,\"title_ar\":\"Internal\"},{\"id\":3,\"title_ar\":\"Heart\"}]}");
        // The image address points back at the fake server, so the card's picture load shows up as
        // a recorded request.
        server.reply("getdocs", "[{\"id\":7,\"title\":\"Dr. Omar\",\"area\":\"Karrada\",\"cat\":\"Heart\","
                + "\"descr\":\"Heart and vessels\",\"img\":\"" + server.base + "files/doctor.png\"}]");
        // This body is not a decodable image; the test only waits for the request, not for a
        // picture.
        server.reply("/files/doctor.png", "not really a picture");
        server.reply("reserve", "{\"auth\":true,\"id\":5}");
        launch();
        click(R.id.reservedoctor);
        waitFor(() -> view(R.id.setspec).isEnabled() && view(R.id.setareas).isEnabled());
        type(R.id.name, "Omar");
        pick(R.id.setareas, 0);
        // Reopening the area dialog within one visit keeps row 0 ticked.
        assertTrue(pick(R.id.setareas).getListView().isItemChecked(0));
        pick(R.id.setspec, 1);
        click(R.id.submit);
        assertEquals(R.id.doctorsList, screen());

        RecyclerView list = view(R.id.listdocs);
        waitFor(() -> list.getChildCount() == 1);
        // The last getdocs request body carries the criteria: the typed name, the area titles and
        // the category ids.
        JSONObject criteria = new JSONObject(server.requests.get("getdocs").body());
        assertEquals("Omar", criteria.getString("docname"));
        assertEquals("[\"Karrada\"]", criteria.getJSONArray("areas").toString());
        assertEquals("[3]", criteria.getJSONArray("cats").toString());
        View card = list.getChildAt(0);
        assertEquals("Dr. Omar", cardText(card, R.id.docname));
        assertEquals("Karrada", cardText(card, R.id.docarea));
        assertEquals("Heart", cardText(card, R.id.docspec));
        assertEquals("Heart and vessels", cardText(card, R.id.aboutdoc));
        waitFor(() -> server.requests.containsKey("/files/doctor.png"));

        // Back on the form its pickers start over unchecked, and so do the criteria.
        activity.onBackPressed();
        waitFor(() -> screen() == R.id.reserveDoctor && view(R.id.setareas).isEnabled());
        assertFalse(pick(R.id.setareas).getListView().isItemChecked(0));
        click(R.id.submit);
        RecyclerView again = view(R.id.listdocs);
        waitFor(() -> again.getChildCount() == 1);
        criteria = new JSONObject(server.requests.get("getdocs").body());
        assertEquals("[]", criteria.getJSONArray("areas").toString());
        assertEquals("[]", criteria.getJSONArray("cats").toString());

        // Tapping a card opens the reservation form for that doctor.
        again.getChildAt(0).findViewById(R.id.docitem).performClick();
        waitFor(() -> screen() == R.id.reserveConfirmation);
        assertEquals("Dr. Omar", text(R.id.docname));
        type(R.id.patientname, "Ali Hassan");
        type(R.id.phonenumber, "07701234567");
        Calendar day = pickDateTime(true);
        click(R.id.submit);
        waitFor(() -> screen() == R.id.requestDone);

        JSONObject reservation = new JSONObject(server.requests.get("reserve").body());
        assertEquals("Ali Hassan", reservation.getString("name"));
        assertEquals("7", reservation.getString("docid"));
        assertEquals("07701234567", reservation.getString("phone"));
        // bestdate is the picked day in yyyy-MM-dd form followed by 09:05:00, formatted with
        // Locale.ROOT.
        assertEquals(String.format(Locale.ROOT, "%tF 09:05:00", day), reservation.getString("bestdate"));
        click(R.id.gotohome);
        assertEquals(R.id.home, screen());
    }

    /** Opens the reservation form of Dr. Omar straight from the app's start. */
    private void openReservation() {
        // Skips the search: the Doctor goes straight in as the "doc" argument, with an empty image
        // address.
        launch();
        Bundle bundle = new Bundle();
        bundle.putSerializable("doc", new Doctor(7, "Dr. Omar", "Karrada", "Heart", "Heart and vessels", ""));
        nav().navigate(R.id.reserveConfirmation, bundle);
        waitFor(() -> screen() == R.id.reserveConfirmation);
        type(R.id.patientname, "Ali Hassan");
    }

    /** Picks the day after tomorrow, then 09:05, or cancels the time. */
    private Calendar pickDateTime(boolean setTime) {
        // Two days ahead keeps the date in the future whatever the time of day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        click(R.id.setdatetime);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and DatePickerDialog months both count from 0, so the values pass
        // through unchanged.
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 5);
        if (setTime) timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else timePicker.cancel();
        ShadowLooper.idleMainLooper();
        return day;
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void reservationNeedsADateAndATimeInPlainDigits() throws Exception {
        openReservation();
        click(R.id.submit);
        // A submit with no date is refused with a toast before any request is made.
        assertEquals("Please select a valid date", ShadowToast.getTextOfLatestToast());
        pickDateTime(false);
        click(R.id.submit);
        // A date without a time is refused too: a second toast appears and there is still no
        // reserve request.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(server.requests.containsKey("reserve"));

        server.reply("reserve", "{\"auth\":true,\"id\":5}");
        Calendar day = pickDateTime(true);
        click(R.id.submit);
        waitFor(() -> screen() == R.id.requestDone);
        assertEquals(String.format(Locale.ROOT, "%tF 09:05:00", day),
                new JSONObject(server.requests.get("reserve").body()).getString("bestdate"));
    }

    @Test
    public void failedOrLeftReservationGivesSubmitBackWithoutACrash() throws Exception {
        server.reply("reserve", "{\"auth\":true,\"id\":5}");
        // The reserve reply is held so that the back press comes while the request is still open.
        server.hold("reserve");
        openReservation();
        pickDateTime(true);
        click(R.id.submit);
        answerAfterLeaving("reserve");
        // Back from a form opened over home returns home, and the late reply must neither move nor
        // crash the app.
        assertEquals(R.id.home, screen());

        openReservation();
        pickDateTime(true);
        // Three failures in turn: a refused reply, a reply that is not JSON, and no server at all.
        String[] replies = {"{\"auth\":false}", "<html>not json</html>", null};
        for (String reply : replies) {
            int toasts = ShadowToast.shownToastCount();
            if (reply != null) server.reply("reserve", reply);
            else server.stop();
            click(R.id.submit);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
            // After each failure, submit is usable again and the form stays on screen.
            assertTrue(view(R.id.submit).isEnabled());
            assertEquals(R.id.reserveConfirmation, screen());
        }
    }
}
