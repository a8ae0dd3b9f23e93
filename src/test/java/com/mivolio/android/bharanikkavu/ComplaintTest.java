/*
 * Covers both complaint entry points: the drawer's ComplaintFragment form and ComplaintDialog. The
 * tests check field validation, the offline message, attaching a file picked through
 * FilePickerActivity, and what the server records. Server complaints accumulate across tests, so
 * each check counts them first and then reads the entry at that index.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.dialog.ComplaintDialog;
import com.mivolio.android.bharanikkavu.fragment.ComplaintFragment;
import com.mivolio.android.bharanikkavu.fragment.HomeFragment;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class ComplaintTest extends AppTestBase {

    private HomeActivity home;

    @Before
    public void startHome() {
        // These statics hold the picked file on HomeActivity. Clearing them stops a file from one
        // test from being attached to a later submission.
        HomeActivity.resultFile = null;
        HomeActivity.resultFilePath = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private View openComplaintForm() {
        // Idles before navigating so start-up work is done. Idles again after so the fragment
        // transaction has committed before findFragmentById.
        idle(home).navigateTo(R.id.drawer_item_fourteen);
        return idle(home).getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static <T> T idle(T value) {
        shadowOf(Looper.getMainLooper()).idle();
        return value;
    }

    /** Fills name, email, phone, place, subject and description in that order and taps submit. */
    private static void submit(View form, String... values) {
        int[] fields = {R.id.et_name, R.id.et_email, R.id.et_phone_number, R.id.et_place, R.id.et_subject,
                R.id.et_suggestion_complaint};
        // values needs six entries in this order. Fewer would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // Idling before and after the tap lets both the validation and any resulting screen change
        // finish before the caller checks.
        idle((View) form.findViewById(R.id.bt_submit_complaint)).performClick();
        idle(form);
    }

    private static CharSequence error(View form, int field) {
        return ((EditText) form.findViewById(field)).getError();
    }

    private Map<String, Object> nextComplaint(final int before) throws Exception {
        // The entry at index before is the first complaint recorded after the count was taken.
        waitFor(() -> server.getComplaints().size() > before);
        return server.getComplaints().get(before);
    }

    @Test
    public void complaintWithPickedFileReachesServerAndHomeReturns() throws Exception {
        View form = openComplaintForm();
        ((Spinner) form.findViewById(R.id.spinner_suggestion_complaint)).setSelection(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        idle((View) form.findViewById(R.id.bt_upload_complaint)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The form asks the picker for a result with request code 1.
        assertEquals(1, pick.requestCode);

        byte[] bytes = {1, 2, 3, 4};
        // The file goes in the external storage root, so the picker lists it.
        Files.write(new File(Environment.getExternalStorageDirectory(), "road.png").toPath(), bytes);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int position = 0;
        // Searches the listing for the file by name. If it is not listed, getItem eventually
        // throws.
        while (!"road.png".equals(files.getAdapter().getItem(position))) {
            position++;
        }
        shadowOf(files).performItemClick(position);
        // Hands the picker's result code and intent back to home, as if the picker had closed and
        // returned.
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        int before = server.getComplaints().size();
        // The email is left empty, and the form accepts that.
        submit(form, "Anil", "", "9876543210", "Ward 2", "Broken road", "Potholes near the school");
        Map<String, Object> complaint = nextComplaint(before);
        assertEquals("Anil", complaint.get("name"));
        assertEquals("9876543210", complaint.get("contactnumber"));
        assertEquals("Ward 2", complaint.get("place"));
        assertEquals("Broken road", complaint.get("subject"));
        assertEquals("Potholes near the school", complaint.get("description"));
        assertEquals("1", complaint.get("category"));
        assertEquals("road.png", complaint.get("image"));
        // The path HomeActivity stored from the picked file is sent as imagename, and the file's
        // bytes follow it.
        assertEquals(HomeActivity.resultFilePath, complaint.get("imagename"));
        assertArrayEquals(bytes, (byte[]) complaint.get("imagebytes"));
        // After a successful send, the content frame goes back to HomeFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    @Test
    public void complaintFormAsksForNameSubjectAndDescriptionAndStaysOffline() throws Exception {
        View form = openComplaintForm();
        // Each following submit supplies one more required field, so the asserted error moves from
        // name to subject to description.
        submit(form, "", "", "", "", "", "");
        assertEquals("Please enter your name.", error(form, R.id.et_name).toString());
        submit(form, "Anil", "not-an-email", "", "", "", "");
        assertEquals("Please enter subject.", error(form, R.id.et_subject).toString());
        submit(form, "Anil", "", "", "", "Broken road", "");
        assertEquals("Please enter description about complaint/suggestion.",
                error(form, R.id.et_suggestion_complaint).toString());

        goOffline();
        submit(form, "Anil", "", "", "", "Broken road", "Potholes");
        // When offline, the form is not replaced and the connectivity message is shown.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ComplaintFragment);
        assertTrue(visibleText(home.getWindow().getDecorView()).contains(home.getString(R.string.network_connectivity_issue)));
    }

    private ComplaintDialog showDialog() {
        ComplaintDialog dialog = new ComplaintDialog(home, R.style.DialogTheme);
        dialog.show();
        return idle(dialog);
    }

    private static String dialogText(ComplaintDialog dialog) {
        return visibleText(dialog.getWindow().getDecorView());
    }

    @Test
    public void complaintDialogChecksEmailAndOneFieldSendsAndCloses() throws Exception {
        String mandatory = home.getString(R.string.mandatory_fields);
        ComplaintDialog empty = showDialog();
        // A description alone is rejected: the dialog stays open and shows the mandatory-fields
        // text.
        submit(empty.getWindow().getDecorView(), "", "", "", "", "", "Text alone");
        assertTrue(empty.isShowing());
        assertTrue(dialogText(empty).contains(mandatory));

        ComplaintDialog badEmail = showDialog();
        // A name with an incomplete email is also rejected.
        submit(badEmail.getWindow().getDecorView(), "Anil", "anil@", "", "", "", "");
        assertTrue(badEmail.isShowing());
        assertTrue(dialogText(badEmail).contains(mandatory));

        int before = server.getComplaints().size();
        ComplaintDialog sent = showDialog();
        // No name is given, yet the email, phone and description are enough for the dialog to send
        // and close.
        submit(sent.getWindow().getDecorView(), "", "anil@example.com", "9876543210", "", "", "Street light");
        assertFalse(sent.isShowing());
        Map<String, Object> complaint = nextComplaint(before);
        assertEquals("9876543210", complaint.get("contactnumber"));
        assertEquals("Street light", complaint.get("description"));
        // The dialog sends the email under the latlng field. Its category is "2" although no
        // category was chosen.
        assertEquals("anil@example.com", complaint.get("latlng"));
        assertEquals("2", complaint.get("category"));
        assertNull(complaint.get("image"));

        goOffline();
        ComplaintDialog offline = showDialog();
        // When offline, the dialog stays open and shows the connectivity message instead of
        // sending.
        submit(offline.getWindow().getDecorView(), "Anil", "", "", "", "", "");
        assertTrue(offline.isShowing());
        assertTrue(dialogText(offline).contains(home.getString(R.string.network_connectivity_issue)));
        // The close icon dismisses the dialog without sending.
        offline.findViewById(R.id.iv_close).performClick();
        assertFalse(offline.isShowing());
    }
}
