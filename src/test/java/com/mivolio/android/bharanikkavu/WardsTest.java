/*
 * Drives the ward screens opened from the drawer. HomeActivity shows a grid of three ward cells: a
 * tap on the first cell opens the gunaboktham list, and a tap on its title label opens the grama
 * sabha list. Each list must load five rows, then a sixth on scrolling, and its first row opens a
 * detail that downloads a file and shares text. A third test opens a grama sabha detail directly
 * to check that its description is shown whole. The helpers chain: each picks up, through
 * nextStartedActivity, the activity the previous tap started, so they must run in order.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.activity.GramaSabhaActivity;
import com.mivolio.android.bharanikkavu.activity.GramaSabhaDetailActivity;
import com.mivolio.android.bharanikkavu.activity.GunabokthamActivity;
import com.mivolio.android.bharanikkavu.activity.GunabokthamDetailActivity;
import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** J22 wards and their gunaboktham lists, J23 a ward's grama sabha. */
public class WardsTest extends AppTestBase {

    @Test
    public void wardOpensGunabokthamPagesDetailDownloadAndShare() throws Exception {
        View cell = firstWardCell();
        // The cell's text begins with the ward name and then a line break, so "ward 1" followed by
        // more lines is expected.
        assertTrue(visibleText(cell).startsWith("ward 1\n"));
        cell.performClick();
        Activity detail = pagedListOpensFirstRow(GunabokthamActivity.class, R.id.recycler_gunaboktham_list,
                "Beneficiary list");
        assertTrue(detail instanceof GunabokthamDetailActivity);
        // 1001 is the id of the first gunaboktham row that was tapped.
        assertEquals("1001", detail.getIntent().getStringExtra(AppConstants.EXTRA_ID));
        // The shared text is the title, a comma and space, then the description with its HTML tags
        // left in.
        detailDownloadsAndShares(detail, "Beneficiary list 1", "gunaboktham-1001.txt",
                "Beneficiary list 1, <p>Beneficiaries of scheme 1.</p>");
    }

    @Test
    public void wardGramaSabhaLabelOpensItsPagesDetailDownloadAndShare() throws Exception {
        // The label sits inside the same cell but is a separate click target that leads to the
        // grama sabha list instead of gunaboktham.
        TextView label = (TextView) firstWardCell().findViewById(R.id.tv_title);
        assertEquals("Grama Sabha", label.getText().toString());
        label.performClick();
        Activity detail = pagedListOpensFirstRow(GramaSabhaActivity.class, R.id.recycler_grama_sabha_list,
                "Gramasabha meeting");
        assertTrue(detail instanceof GramaSabhaDetailActivity);
        detailDownloadsAndShares(detail, "Gramasabha meeting 1", "gramasabha-1101.txt",
                "Gramasabha meeting 1, <p>Minutes of gramasabha meeting 1.</p>");
    }

    @Test
    public void gramaSabhaDetailShowsADescriptionWithPercentAndHashWhole() throws Exception {
        // Started straight from an intent carrying id 1102, without going through the ward list.
        final Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), GramaSabhaDetailActivity.class)
                .putExtra(AppConstants.EXTRA_ID, "1102"));
        // The title arriving shows the detail has loaded before its description is read.
        waitFor(() -> textOf(detail, R.id.tv_title).equals("Gramasabha meeting 2"));
        // WebView.loadData treats '%' and '#' in its data specially, so this text checks that
        // both, and everything after them, reach the page.
        assertEquals("<p>Minutes of gramasabha meeting 2: 80% came, item #3 passed.</p>",
                shownPage((WebView) detail.findViewById(R.id.web_view_description)));
    }

    /** The first cell of the ward grid, reached through the drawer item. */
    private View firstWardCell() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drawer item five is the one that shows the ward grid.
        home.navigateTo(R.id.drawer_item_five);
        waitFor(() -> {
            GridView grid = (GridView) home.findViewById(R.id.grid_ward_list);
            // The grid is null until its fragment is attached, and exactly three children means
            // every ward cell has been laid out.
            return grid != null && grid.getChildCount() == 3;
        });
        return ((GridView) home.findViewById(R.id.grid_ward_list)).getChildAt(0);
    }

    /**
     * Starts the list the tap opened for ward 1, waits for the first page (5 rows) and the
     * second (the ward's 6th row), then taps the first row and starts the detail it opens.
     */
    private Activity pagedListOpensFirstRow(Class<? extends Activity> listClass, int listId, String titlePrefix) throws Exception {
        Intent opened = nextStartedActivity();
        assertEquals(listClass.getName(), opened.getComponent().getClassName());
        // The list is opened for ward id "1", the ward of the tapped cell.
        assertEquals("1", opened.getStringExtra(AppConstants.EXTRA_ID));
        Activity list = start(opened);
        final RecyclerView rows = (RecyclerView) list.findViewById(listId);
        // The first page gives at least five rows before any scrolling.
        waitFor(() -> rows.getAdapter().getItemCount() >= 5);
        // Scrolling to position 4, the last row loaded, is what brings in the next page; the count
        // must then be exactly 6, so neither a missing nor a doubled page passes.
        rows.scrollToPosition(4);
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        rows.scrollToPosition(5);
        // The sixth row must also be bound to a view, not just counted by the adapter.
        waitFor(() -> visibleText(rows).contains(titlePrefix + " 6"));
        rows.scrollToPosition(0);
        // After scrolling back, row 0's holder may not exist until layout runs, so the click below
        // waits for it.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // A row shows its title, then the date 2024-02-04 on the next line.
        assertTrue(visibleText(rows).startsWith(titlePrefix + " 1\n2024-02-04\n"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap only records an intent, so the detail is built here from that intent.
        return start(nextStartedActivity());
    }

    private static Activity start(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the detail's title, downloads its file into <external storage>/Bharanikkavu/, then shares. */
    private void detailDownloadsAndShares(final Activity detail, final String title, String fileName,
                                          String shared) throws Exception {
        final TextView titleView = (TextView) detail.findViewById(R.id.tv_title);
        waitFor(() -> title.equals(titleView.getText().toString()));
        // The created date must match the one the list row showed.
        assertEquals("2024-02-04", ((TextView) detail.findViewById(R.id.tv_created_date)).getText().toString());

        detail.findViewById(R.id.linear_download).performClick();
        // The file is expected under the Bharanikkavu folder on external storage, named as on the
        // server.
        final File saved = new File(Environment.getExternalStorageDirectory(), "Bharanikkavu/" + fileName);
        // The download counts as done once the saved path appears anywhere in the detail's views.
        waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains(saved.getAbsolutePath()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/" + fileName).toPath()),
                Files.readAllBytes(saved.toPath()));

        detail.findViewById(R.id.linear_share).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the actual share intent, so the text
        // is read from that inner intent.
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shared, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
