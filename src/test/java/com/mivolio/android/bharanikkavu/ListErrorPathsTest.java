/*
 * Robolectric tests of the error paths: empty or failed list replies, offline screens that must
 * send no request, failed detail replies, an unreachable server and failed downloads. Screens are
 * started directly with an id extra through start. recordReplies registers a receiver for the
 * reply broadcasts before the screens start, so the tests can wait until each reply has arrived
 * and then check what the screen shows. In the offline test, the recorded list being empty after a
 * fixed wait shows that no request was sent.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.activity.DevelopmentDetailActivity;
import com.mivolio.android.bharanikkavu.activity.GramaSabhaActivity;
import com.mivolio.android.bharanikkavu.activity.GramaSabhaDetailActivity;
import com.mivolio.android.bharanikkavu.activity.GunabokthamActivity;
import com.mivolio.android.bharanikkavu.activity.GunabokthamDetailActivity;
import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.activity.InformationDetailActivity;
import com.mivolio.android.bharanikkavu.activity.OnlineServiceDetailActivity;
import com.mivolio.android.bharanikkavu.activity.PathathikalListActivity;
import com.mivolio.android.bharanikkavu.activity.SamithiListActivity;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.ApiClient;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Issue 5: empty and failed lists, offline screens and failed downloads. */
public class ListErrorPathsTest extends AppTestBase {

    @Test
    public void emptyOrFailedListsShowNoRowsOrTheNoDataView() throws Exception {
        // Ward 3 has no gunaboktham and no grama sabha rows; the server answers "failed".
        List<String> replies = recordReplies(AppConstants.ACTION_GUNABOKTHAM_LIST, AppConstants.ACTION_GRAMA_SABHA);
        Activity gunaboktham = start(GunabokthamActivity.class, "3");
        Activity gramaSabha = start(GramaSabhaActivity.class, "3");
        // Row counts are read only once both replies have arrived; reading them earlier would give
        // 0 even if rows were on the way.
        waitFor(() -> replies.size() == 2);
        assertEquals(0, rowCount(gunaboktham, R.id.recycler_gunaboktham_list));
        assertEquals(0, rowCount(gramaSabha, R.id.recycler_grama_sabha_list));

        // Unknown categories: "failed" shows the screen's no-data view.
        final Activity schemes = start(PathathikalListActivity.class, "99");
        waitFor(() -> schemes.findViewById(R.id.no_data_LL).getVisibility() == View.VISIBLE);
        // On failure this screen hides its list and shows the no-data layout in its place.
        assertEquals(View.GONE, schemes.findViewById(R.id.patahthikal_LV).getVisibility());
        final Activity committees = start(SamithiListActivity.class, "99");
        waitFor(() -> committees.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rowCount(committees, R.id.recycler_samithi_list));
    }

    @Test
    public void offlineScreensShowTheNetworkMessageAndSendNoRequest() throws Exception {
        goOffline();
        // These are the actions an online run would broadcast for these screens, so any request
        // sent while offline would show up in replies.
        List<String> replies = recordReplies(AppConstants.ACTION_WARD_LIST, AppConstants.ACTION_GUNABOKTHAM_LIST,
                AppConstants.ACTION_GRAMA_SABHA, AppConstants.ACTION_GUNABOKTHAM_DETAILS);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.navigateTo(R.id.drawer_item_five);
        // The ward section's view is created after the navigation, so the test waits for its grid
        // before checking the no-data view.
        waitFor(() -> home.findViewById(R.id.grid_ward_list) != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_data).getVisibility());
        showsNetworkMessage(home);
        showsNetworkMessage(start(GunabokthamActivity.class, "1"));
        showsNetworkMessage(start(GramaSabhaActivity.class, "1"));
        showsNetworkMessage(start(GunabokthamDetailActivity.class, "1001"));
        showsNetworkMessage(start(PathathikalListActivity.class, "1"));
        // The test waits a fixed 500 ms, leaving time for any request that had been sent to be
        // answered, and then requires that no reply came.
        final long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(replies.isEmpty());
    }

    @Test
    public void failedDetailRepliesLeaveTheDetailScreensEmpty() throws Exception {
        // No row has id 9999: the server answers "failed".
        List<String> replies = recordReplies(AppConstants.ACTION_GRAMA_SABHA_DETAIL, AppConstants.ACTION_DEVELOPMENT_DETAILS,
                AppConstants.ACTION_INFORMATION_DETAILS);
        Activity[] details = {start(GramaSabhaDetailActivity.class, "9999"), start(DevelopmentDetailActivity.class, "9999"),
                start(InformationDetailActivity.class, "9999")};
        waitFor(() -> replies.size() == 3);
        // Idling lets the screens finish handling the replies on the main thread before their
        // titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity detail : details) {
            // Each failed reply leaves the title empty rather than showing a placeholder.
            assertEquals("", textOf(detail, R.id.tv_title));
        }
    }

    @Test
    public void offlineDetailButtonsDoNothing() throws Exception {
        goOffline();
        // Offline, neither download nor share may start anything for either detail screen.
        for (Activity detail : new Activity[]{start(GunabokthamDetailActivity.class, "1001"),
                start(GramaSabhaDetailActivity.class, "1101")}) {
            detail.findViewById(R.id.linear_download).performClick();
            detail.findViewById(R.id.linear_share).performClick();
        }
        start(OnlineServiceDetailActivity.class, "401").findViewById(R.id.linear_web_url).performClick();
        // A null result means that none of the five taps above started an activity.
        assertNull(nextStartedActivity());
    }

    @Test
    public void schemesSayWhenTheServerCannotBeReached() throws Exception {
        // Nothing listens on port 1, so every request fails to connect.
        AppConstants.baseUrl = "http://127.0.0.1:1/";
        // A list started directly and a section opened from the drawer both show the same failure
        // text.
        showsMessage(start(PathathikalListActivity.class, "1"), "Something went wrong, please try again.");
        showsMessage(openSection(R.id.drawer_item_seven), "Something went wrong, please try again.");
    }

    @Test
    public void failedDownloadsReportDownloadFailure() throws Exception {
        // ApiClient refuses a file name that leaves the download folder, in every download.
        ApiClient helper = ServiceLocator.getInstance().getHelper(RuntimeEnvironment.getApplication());
        // The same key and the same escaping name are passed to every download method.
        String app = AppConstants.API_KEY;
        String name = "../escape.txt";
        assertEquals("Download Failure", helper.downloadFormFile("701", name, app));
        assertEquals("Download Failure", helper.downloadDevelopmentFile("501", name, app));
        assertEquals("Download Failure", helper.downloadBudgetFile("601", name, app));
        assertEquals("Download Failure", helper.downloadGunabokthamFile("1001", name, app));
        assertEquals("Download Failure", helper.downloadGramaSabhaFile("1101", name, app));
        assertEquals("Download Failure", helper.downloadThozhilurappuFile("1201", name, app));
        // This method takes its two strings in the other order, so the key comes before the name
        // here.
        assertEquals("Download Failure", helper.downloadPathathikalFile("1801", app, name));
        File root = Environment.getExternalStorageDirectory();
        // The refused name would have resolved to the folder's parent, which must still hold no
        // such file.
        assertFalse(new File(root, "escape.txt").exists());

        // A download folder that cannot be made: the detail screen says "Download Failure".
        File folder = new File(root, "Bharanikkavu");
        // The folder is emptied first, because File.delete removes a directory only when it is
        // empty.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // A plain file now has the folder's name, so the screen cannot create its download folder
        // there.
        assertTrue(folder.delete() && folder.createNewFile());
        final Activity detail = start(GunabokthamDetailActivity.class, "1001");
        // The title shows that the details have loaded, so the download button has a file to
        // fetch.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_title)).length() > 0);
        detail.findViewById(R.id.linear_download).performClick();
        waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("Download Failure"));
    }

    private static Activity start(Class<? extends Activity> type, String id) {
        // Every screen here reads its record or category id from EXTRA_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(AppConstants.EXTRA_ID, id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int rowCount(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Collects the actions of the replies broadcast on the given actions. */
    private static List<String> recordReplies(String... actions) {
        // The receiver runs on the main thread and adds to this list, so the tests read it through
        // waitFor while the looper runs.
        final List<String> replies = new ArrayList<String>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // The receiver is registered on the application, so it catches replies meant for any
        // screen.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent.getAction());
            }
        }, filter);
        return replies;
    }

    private static void showsNetworkMessage(final Activity activity) throws Exception {
        showsMessage(activity, activity.getString(R.string.network_connectivity_issue));
    }

    private static void showsMessage(final Activity activity, final String message) throws Exception {
        // The whole window is searched, so a message shown anywhere on the screen counts.
        waitFor(() -> visibleText(activity.getWindow().getDecorView()).contains(message));
    }
}
