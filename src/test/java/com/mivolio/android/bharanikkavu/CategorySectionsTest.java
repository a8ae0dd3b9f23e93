/*
 * Exercises each category-based drawer section against the local server's stub data. Each test
 * waits for rows, checks their text, and clicks through to the next activity with follow. At the
 * end it checks the outgoing call, the outgoing mail or the saved download. Paging is tested by
 * showing the fifth row of a five-row first page and waiting for a sixth, so the stub data must
 * give five rows on page one and one row on page two.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.activity.AnubanthaSthapanagalDetailActivity;
import com.mivolio.android.bharanikkavu.activity.AnubanthaSthapanagalListActivity;
import com.mivolio.android.bharanikkavu.activity.ContactDetailActivity;
import com.mivolio.android.bharanikkavu.activity.HelpDetailActivity;
import com.mivolio.android.bharanikkavu.activity.HelpSubcategoryActivity;
import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.activity.PathathikalDetailsActivity;
import com.mivolio.android.bharanikkavu.activity.PathathikalListActivity;
import com.mivolio.android.bharanikkavu.activity.SamithiListActivity;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Category sections: a category list, the list or detail it opens, and its call, mail or download. */
public class CategorySectionsTest extends AppTestBase {

    @Test
    public void helpCategoryOpensItsSubcategoriesAndDetailsWhosePhoneButtonCalls() throws Exception {
        RecyclerView categories = rows(openSection(R.id.drawer_item_eighteen), R.id.recycler_help_list, 2);
        assertEquals("Emergency\nTransport\n", visibleText(categories));
        // Row 0 is Emergency, whose name becomes the subcategory screen's title, as asserted next.
        clickRow(categories, 0, R.id.card_view_parent);

        HelpSubcategoryActivity subcategory = follow(HelpSubcategoryActivity.class);
        assertEquals("Emergency", subcategory.getSupportActionBar().getTitle());
        RecyclerView subcategories = rows(subcategory, R.id.recycler_help_subcategory_list, 2);
        assertEquals("Ambulance\nFire and rescue\n", visibleText(subcategories));
        clickRow(subcategories, 0, R.id.card_view_parent);

        RecyclerView details = rows(follow(HelpDetailActivity.class), R.id.recycler_help_detail_list, 2);
        assertTrue(visibleText(details).contains("Ambulance service 2"));
        // The phone icon opens a "Call" dialog listing the numbers. The first entry is the one
        // dialled.
        clickRow(details, 0, R.id.iv_phone_number);
        chooseFirstNumber();
        assertCall("0479230001");
    }

    @Test
    public void institutionCategoryPagesItsListAndDetailCallsAndMails() throws Exception {
        RecyclerView categories = rows(openSection(R.id.drawer_item_twelve), R.id.recycler_anubantha_sthapanagal, 2);
        assertEquals("Schools\nHospitals\n", visibleText(categories));
        clickRow(categories, 0, R.id.mainParentLL);

        RecyclerView institutions = secondPage(follow(AnubanthaSthapanagalListActivity.class),
                R.id.recycler_anubantha_sthapanagal_list);
        // Position 5 is the sixth row, which exists only once page two has arrived.
        assertTrue(visibleText(rowView(institutions, 5)).contains("Government school 6"));
        clickRow(institutions, 5, R.id.mainParentLL);

        final AnubanthaSthapanagalDetailActivity detail = follow(AnubanthaSthapanagalDetailActivity.class);
        // The detail is fetched after the activity starts, so the test waits for its title before
        // clicking.
        waitFor(() -> textOf(detail, R.id.tv_title).equals("Government school 6"));
        detail.findViewById(R.id.iv_phone_number).performClick();
        assertCall("04792100006");
        detail.findViewById(R.id.iv_email).performClick();
        assertMail("school6@bharanikkavu.localhost");
    }

    @Test
    public void contactCategoryPagesItsContactsThatCallAndMail() throws Exception {
        RecyclerView categories = rows(openSection(R.id.drawer_item_thirteen), R.id.recycler_contact_list, 2);
        assertEquals("Panchayat office\nHealth centres\n", visibleText(categories));
        clickRow(categories, 0, R.id.card_view_parent);

        RecyclerView contacts = secondPage(follow(ContactDetailActivity.class), R.id.recycler_contact_detail);
        assertTrue(visibleText(rowView(contacts, 5)).contains("Office contact 6"));
        clickRow(contacts, 5, R.id.iv_phone_number);
        chooseFirstNumber();
        assertCall("04792000006");
        clickRow(contacts, 5, R.id.iv_email);
        assertMail("office6@bharanikkavu.localhost");
    }

    @Test
    public void thadeshamListsItsCategories() throws Exception {
        RecyclerView categories = rows(openSection(R.id.drawer_item_twenty_one), R.id.recycler_thadesham, 2);
        assertEquals("Block panchayat\nDistrict panchayat\n", visibleText(categories));
    }

    @Test
    public void samithiCategoryPagesItsCommitteesAndTheDetailDialogCallsAndMails() throws Exception {
        RecyclerView categories = rows(openSection(R.id.drawer_item_nine), R.id.recycler_samithikal, 2);
        assertEquals("Standing committees\nWorking groups\n", visibleText(categories));
        clickRow(categories, 0, R.id.mainParentLL);

        RecyclerView committees = secondPage(follow(SamithiListActivity.class), R.id.recycler_samithi_list);
        assertEquals("Committee 6\n", visibleText(rowView(committees, 5)));
        clickRow(committees, 5, R.id.clickLL);

        // The latest dialog is the one the row click opened. Its fields fill in only after a
        // request, hence the wait on the name.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) dialog.findViewById(R.id.nameTV)).getText().toString().equals("Committee 6"));
        dialog.findViewById(R.id.iv_phone_number).performClick();
        assertCall("9430000006");
        dialog.findViewById(R.id.iv_email).performClick();
        assertMail("committee6@bharanikkavu.localhost");
    }

    @Test
    public void pathathikalCategoryKeepsPageOneAddsPageTwoAndDetailDownloadSavesTheFile() throws Exception {
        HomeActivity home = openSection(R.id.drawer_item_seven);
        final ListView categories = (ListView) home.findViewById(R.id.pathathikalCategoryLV);
        // This section uses a ListView, so the RecyclerView helpers do not apply. The wait checks
        // both that the adapter is set and that two children are laid out.
        waitFor(() -> categories.getAdapter() != null && categories.getChildCount() == 2);
        assertEquals("Housing schemes\nAgriculture schemes\n", visibleText(categories));
        categories.getChildAt(0).findViewById(R.id.mainParentLL).performClick();

        RecyclerView schemes = secondPage(follow(PathathikalListActivity.class), R.id.patahthikal_LV);
        assertTrue(visibleText(rowView(schemes, 5)).contains("Scheme 6"));
        // Scheme 1 still at position 0 shows that page two was appended and did not replace page
        // one.
        assertTrue(visibleText(rowView(schemes, 0)).contains("Scheme 1"));
        clickRow(schemes, 0, R.id.mainParentLL);

        final PathathikalDetailsActivity detail = follow(PathathikalDetailsActivity.class);
        waitFor(() -> textOf(detail, R.id.titleTV).equals("Scheme 1"));
        // Expected path: external storage, then the app name with all whitespace removed, then the
        // title plus ".txt". For example, an app name "A B" gives "AB/Scheme 1.txt".
        final File saved = new File(Environment.getExternalStorageDirectory(),
                detail.getString(R.string.app_name).replaceAll("\\s+", "") + "/Scheme 1.txt");
        final byte[] served = Files.readAllBytes(new File("stubs/server/data/files/pathathi-1801.txt").toPath());
        detail.findViewById(R.id.linear_download).performClick();
        // The file is written on a background thread. The test waits until its length matches,
        // then compares every byte.
        waitFor(() -> saved.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void pathathikalDetailShowsADescriptionWithPercentAndHashWhole() throws Exception {
        // Starts the detail directly with only an id, skipping the category and list screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PathathikalDetailsActivity.class)
                .putExtra(AppConstants.EXTRA_ID, "1802");
        final Activity detail = Robolectric.buildActivity(PathathikalDetailsActivity.class, intent).setup().get();
        waitFor(() -> textOf(detail, R.id.titleTV).equals("Scheme 2"));
        // The expected text keeps both '%' and '#'. This only passes if the page is handed over in
        // a form that shownPage does not cut at '#'.
        assertEquals("<p>About scheme 2: 50% grant, #1 in the list.</p>",
                shownPage((WebView) detail.findViewById(R.id.web_view_description)));
    }

    /** The recycler view once it holds count rows and they are laid out. */
    private static RecyclerView rows(Activity activity, int listId, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Requires the adapter count and at least one laid-out child, because click helpers need
        // real row views.
        waitFor(() -> list.getAdapter().getItemCount() >= count && list.getChildCount() > 0);
        return list;
    }

    /** Shows the first page's last row, which asks for the next page, and waits for its row. */
    private static RecyclerView secondPage(Activity activity, int listId) throws Exception {
        final RecyclerView list = rows(activity, listId, 5);
        // Index 4 is the last row of a five-row first page. Binding it asks for the next page.
        list.scrollToPosition(4);
        // Waits for exactly 6, which means page two held one row.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        return list;
    }

    private static View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a position that is not laid out. The
        // idle after the scroll makes sure it is.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position, int viewId) {
        // Rows whose root already carries viewId, such as card_view_parent, are clicked directly.
        // Otherwise the child with that id is clicked.
        View row = rowView(list, position);
        (row.getId() == viewId ? row : row.findViewById(viewId)).performClick();
    }

    /** Picks the first number of the "Call" dialog. */
    private static void chooseFirstNumber() {
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The view argument is null because only position 0 matters to the dialog's list listener.
        numbers.performItemClick(null, 0, 0);
    }

    private static void assertCall(String number) {
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    private static void assertMail(String address) {
        // The mail action starts a chooser. The real ACTION_SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent send = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The array must hold exactly that one address.
        assertArrayEquals(new String[]{address}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
