/*
 * Checks the test-result lookup from the form to the report. Each test first scripts the fake
 * server's replies, keyed by request path, and then drives the form through lookUp. It then checks
 * what reached the server, which screen is shown, the toasts, and the intent that offers the
 * downloaded report. Replies have to be set before lookUp, because lookUp launches the app and
 * submits at once.
 */
package com.brisadex.ansejamedicallabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

public class ResultsTest extends AppTest {

    /**
     * Launches the app afresh, so it can only open a test; later lookups in the same test retype
     * the fields and click submit themselves.
     */
    private void lookUp(String recno, String phone) {
        launch();
        click(R.id.testresults);
        type(R.id.recno, recno);
        type(R.id.phonenumber, phone);
        click(R.id.submit);
    }

    @Test
    public void doneResultOpensAndItsReportIsDownloadedAndOffered() throws Exception {
        // The resultpath points back at the fake server, so the report download is answered by the
        // next scripted reply.
        server.reply("checkresult", "{\"auth\":true,\"status\":1,\"resultpath\":\"" + server.base + "reports/1001.pdf\"}");
        server.reply("/reports/1001.pdf", "%PDF-1.4 report of 1001");
        lookUp("1001", "07701234567");
        waitFor(() -> screen() == R.id.viewResults);
        JSONObject sent = new JSONObject(server.requests.get("checkresult").body());
        assertEquals("1001", sent.getString("recno"));
        assertEquals("07701234567", sent.getString("phone"));
        assertEquals("1001", text(R.id.recno));
        assertEquals("07701234567", text(R.id.phonenumber));
        // The report is fetched with no click, so the test waits for its request before pressing
        // download.
        waitFor(() -> server.requests.containsKey("/reports/1001.pdf"));

        click(R.id.downloadfile);
        // Expects a chooser wrapping a PDF view intent whose content URI, read back through the
        // resolver, yields exactly the bytes the server served.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = view.getData();
        assertEquals("com.brisadex.ansejamedicallabs.provider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals("%PDF-1.4 report of 1001", new String(in.readAllBytes(), "UTF-8"));
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheServerAnswersIsNoCrash() throws Exception {
        server.reply("checkresult", "{\"auth\":true,\"status\":1,\"resultpath\":\"" + server.base + "reports/1003.pdf\"}");
        // The lookup reply is held and only answered after the screen has been left, which must
        // end on home without a crash.
        server.hold("checkresult");
        lookUp("1003", "07701234567");
        answerAfterLeaving("checkresult");
        assertEquals(R.id.home, screen());

        // The second round holds the report download instead; the app stays on the lookup screen
        // and shows no toast.
        server.hold("/reports/1003.pdf");
        click(R.id.testresults);
        type(R.id.recno, "1003");
        type(R.id.phonenumber, "07701234567");
        click(R.id.submit);
        answerAfterLeaving("/reports/1003.pdf");
        assertEquals(R.id.testResults, screen());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingResultShowsTheOrangeNotice() {
        // Status 0 with an empty resultpath must give the orange pending notice, not a report.
        server.reply("checkresult", "{\"auth\":true,\"status\":0,\"resultpath\":\"\"}");
        lookUp("1002", "7711112222");
        waitFor(() -> screen() == R.id.viewResults);
        TextView notice = view(R.id.testresultind);
        assertEquals(activity.getString(R.string.testispending), notice.getText().toString());
        assertEquals(activity.getColor(R.color.colorOrange), notice.getCurrentTextColor());
    }

    @Test
    public void refusedLookupsToastAndGiveTheButtonBack() {
        // This phone number is refused on the device, so no checkresult request is sent.
        lookUp("1001", "0712345678");
        assertEquals(activity.getString(R.string.phoneincorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.containsKey("checkresult"));

        // The three failures are a refusal, a body that is not JSON, and no server at all; the
        // null entry stops the server, so it must stay last.
        String[] replies = {"{\"auth\":false}", "<html>not json</html>", null};
        for (String reply : replies) {
            // The toast count is taken first because each failure shows the same error text, so
            // only a new toast proves the latest round answered.
            int toasts = ShadowToast.shownToastCount();
            if (reply != null) server.reply("checkresult", reply);
            else server.stop();
            type(R.id.phonenumber, "07701234567");
            click(R.id.submit);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
            assertTrue(view(R.id.submit).isEnabled());
            assertEquals(R.id.testResults, screen());
        }
    }
}
