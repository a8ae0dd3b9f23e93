/*
 * Robolectric tests of the paged list sections against the local server. fullList opens a section
 * and scrolls to the last held row until every row in the server's data file is loaded, checking
 * each row's text along the way. openRow taps a row and starts the detail screen from the intent
 * it produced. assertDetail, assertShared and assertSaved then check the detail's fields, its
 * share chooser and the downloaded file. The expected values are read from the same data file and
 * file folder that the server serves, so the tests follow whatever that data holds.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.activity.BudgetDetailActivity;
import com.mivolio.android.bharanikkavu.activity.DevelopmentDetailActivity;
import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.activity.ImageFullViewActivity;
import com.mivolio.android.bharanikkavu.activity.InformationDetailActivity;
import com.mivolio.android.bharanikkavu.activity.NewsDetailActivity;
import com.mivolio.android.bharanikkavu.activity.NoticeDetailActivity;
import com.mivolio.android.bharanikkavu.activity.OnlineServiceDetailActivity;
import com.mivolio.android.bharanikkavu.activity.OnlineWebViewActivity;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

/** The paged sections: list, next page, detail and their buttons, against the local server. */
public class ListSectionsTest extends AppTestBase {

    @Test
    public void noticeBoardPagesAndOpensDetail() throws Exception {
        RecyclerView list = fullList(R.id.drawer_item_one, R.id.recycler_notice_list, "noticeboard");
        // Row 0 is on the first page, so this needs no further paging.
        assertDetail(openRow(list, 0, NoticeDetailActivity.class), "noticeboard", 0);
    }

    @Test
    public void informationDetailSharesAndOpensImage() throws Exception {
        RecyclerView list = fullList(R.id.drawer_item_two, R.id.recycler_information_list, "information");
        final Activity detail = openRow(list, 1, InformationDetailActivity.class);
        // The detail is checked against the row at the same index in the data file.
        JSONObject row = assertDetail(detail, "information", 1);

        detail.findViewById(R.id.linear_share).performClick();
        assertShared(row);
        // The image's click listener is set only after the detail has loaded, so the test waits
        // for it before tapping.
        waitFor(() -> detail.findViewById(R.id.iv_toolbar_img).hasOnClickListeners());
        detail.findViewById(R.id.iv_toolbar_img).performClick();
        Intent image = nextStartedActivity();
        assertEquals(ImageFullViewActivity.class.getName(), image.getComponent().getClassName());
        // The image extra is the server's base URL joined with the row's relative image path.
        assertEquals(server.getBaseUrl() + row.getString("image"), image.getStringExtra(AppConstants.EXTRA_IMAGE_URL));
    }

    @Test
    public void newsPagesAndOpensDetail() throws Exception {
        RecyclerView list = fullList(R.id.drawer_item_ninteen, R.id.recycler_news, "news");
        // With 5 rows a page, index 5 is the first row of the second page, so opening it proves
        // that paging worked.
        assertDetail(openRow(list, 5, NewsDetailActivity.class), "news", 5);
    }

    @Test
    public void recycledNewsRowDropsThePreviousRecordsImage() throws Exception {
        HomeActivity home = openSection(R.id.drawer_item_ninteen);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_news);
        // 5 is one full first page.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        ImageView image = (ImageView) row(list, 0).findViewById(R.id.iv_news);
        waitFor(() -> image.getDrawable() != null);
        // The row is reused for news 4, whose image the server no longer has.
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.findViewHolderForAdapterPosition(0), 3);
        waitFor(() -> true);
        // The reused row must show no image, not the first record's one.
        assertNull(image.getDrawable());
    }

    @Test
    public void newsPageAskedOfflineLoadsOnceBackOnline() throws Exception {
        HomeActivity home = openSection(R.id.drawer_item_ninteen);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_news);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so that it can be restored after goOffline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        goOffline();
        // Showing the last row while offline asks for the next page, which is not sent because
        // there is no network.
        View last = row(list, 4);
        Shadows.shadowOf(manager).setActiveNetworkInfo(online);
        // The last row is shown again, now online: the next page comes, once.
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(last), 4);
        waitFor(() -> list.getAdapter().getItemCount() > 5);
        // Exactly 6 means the next page was added once; it was not asked for twice.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void onlineServiceOpensItsWebPage() throws Exception {
        RecyclerView list = fullList(R.id.drawer_item_three, R.id.recycler_online_service, "onlineservices");
        Activity detail = openRow(list, 0, OnlineServiceDetailActivity.class);
        JSONObject row = assertDetail(detail, "onlineservices", 0);

        detail.findViewById(R.id.linear_web_url).performClick();
        Intent web = nextStartedActivity();
        // The web page extra is the base URL joined with the row's relative url.
        String url = server.getBaseUrl() + row.getString("url");
        assertEquals(url, web.getStringExtra("onlineWebUrl"));
        assertEquals(row.getString("title"), web.getStringExtra("onlineTitle"));
        Activity page = Robolectric.buildActivity(OnlineWebViewActivity.class, web).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webViewSoftwareUpdate);
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void developmentDetailDownloadsAndShares() throws Exception {
        RecyclerView list = fullList(R.id.drawer_item_six, R.id.recycler_development_list, "development");
        final Activity detail = openRow(list, 2, DevelopmentDetailActivity.class);
        JSONObject row = assertDetail(detail, "development", 2);

        detail.findViewById(R.id.linear_download).performClick();
        // Development files are saved under the server's file name.
        String path = assertSaved(row.getString("file"), row.getString("file"));
        // The saved path is shown to the user, so the text must contain it.
        waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains(path));
        detail.findViewById(R.id.linear_share).performClick();
        assertShared(row);
    }

    @Test
    public void notificationsPageTitleAndMessage() throws Exception {
        // Notifications are opened through the toolbar action id rather than a drawer item.
        fullList(R.id.action_notification, R.id.recycler_notification_list, "allnotification");
    }

    @Test
    public void formDownloadSavesFileAndSaysWhere() throws Exception {
        RecyclerView list = fullList(R.id.drawer_item_four, R.id.recycler_forum_list, "forms");
        JSONObject row = serverRows("forms").getJSONObject(3);
        row(list, 3).findViewById(R.id.iv_download).performClick();
        // Forms are saved as title.extension, not under the server's file name.
        String path = assertSaved(row.getString("title") + "." + row.getString("extension"), row.getString("file"));
        final View screen = list.getRootView();
        waitFor(() -> visibleText(screen).contains(path));
    }

    @Test
    public void budgetDetailDownloadsItsFile() throws Exception {
        RecyclerView list = fullList(R.id.drawer_item_seventeen, R.id.recycler_budget_list, "budget");
        Activity detail = openRow(list, 4, BudgetDetailActivity.class);
        JSONObject row = assertDetail(detail, "budget", 4);

        detail.findViewById(R.id.linear_download).performClick();
        assertSaved(row.getString("file"), row.getString("file"));
    }

    /**
     * Opens the drawer section, scrolls to the last row until every server row is held (5 a page,
     * the next page asked with the rows held as offset), and checks each row's title (and message).
     */
    private RecyclerView fullList(int drawerId, int listId, String section) throws Exception {
        // A fresh home screen per call, so each section starts from its first page.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.navigateTo(drawerId);
        final JSONArray rows = serverRows(section);
        // The section's fragment view appears after the navigation, so the list is looked up only
        // once it exists.
        waitFor(() -> home.findViewById(listId) != null);
        final RecyclerView list = (RecyclerView) home.findViewById(listId);
        // Each poll scrolls to the last held row, which asks for the next page. With 12 rows this
        // goes 5, then 10, then 12, and stops once held reaches the row count.
        waitFor(() -> {
            int held = list.getAdapter().getItemCount();
            list.scrollToPosition(Math.max(0, held - 1));
            return held >= rows.length();
        });
        // The count must equal the row count exactly, so a page that was added twice would fail
        // here.
        assertEquals(rows.length(), list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length(); i++) {
            String text = visibleText(row(list, i));
            assertTrue(text, text.contains(rows.getJSONObject(i).getString("title")));
            // optString gives "" when a row has no message, and every text contains "", so rows
            // without a message pass.
            assertTrue(text, text.contains(rows.getJSONObject(i).optString("message")));
        }
        return list;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Only attached rows have a holder, so the test scrolls first and then waits for the row
        // to be laid out.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and starts the detail screen with the intent the row asked for. */
    private static Activity openRow(RecyclerView list, int position, Class<? extends Activity> detail)
            throws Exception {
        // The tap goes to the row's mainParentLL, whose listener starts the detail screen.
        row(list, position).findViewById(R.id.mainParentLL).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(detail, intent).setup().get();
    }

    /** Waits for the detail's title, then checks its date and text (HTML-free, or the web view's page). */
    private static JSONObject assertDetail(Activity detail, String section, int index) throws Exception {
        final JSONObject row = serverRows(section).getJSONObject(index);
        final TextView title = (TextView) detail.findViewById(R.id.tv_title);
        // The detail loads asynchronously; the title is the last field awaited before the other
        // fields are read.
        waitFor(() -> row.getString("title").equals(title.getText().toString()));
        assertEquals(row.getString("createddate"), ((TextView) detail.findViewById(R.id.tv_created_date)).getText().toString());
        TextView text = (TextView) detail.findViewById(R.id.tv_description);
        if (text != null) {
            // Tags are stripped from both sides and the shown text is trimmed, so only the words
            // are compared.
            String description = row.getString("description").replaceAll("<[^>]*>", "");
            assertEquals(description, text.getText().toString().replaceAll("<[^>]*>", "").trim());
        } else {
            WebView web = (WebView) detail.findViewById(R.id.web_view_description);
            // Screens without a text view show the description in a web view, and the raw HTML
            // must be loaded unchanged.
            assertEquals(row.getString("description"), Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
        return row;
    }

    private static void assertShared(JSONObject row) throws Exception {
        Intent chooser = nextStartedActivity();
        // Sharing goes through a chooser that wraps the SEND intent, so the inner intent is
        // unwrapped and checked.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must begin with the title and a comma and space; what follows is not
        // checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(row.getString("title") + ", "));
    }

    /** Waits until the app's download folder holds name with the server file's bytes; its path. */
    private static String assertSaved(String name, String serverFile) throws Exception {
        final File saved = new File(Environment.getExternalStorageDirectory(), "Bharanikkavu/" + name);
        // The path is relative to the working directory and reads the same file that the server
        // sends.
        final byte[] expected = Files.readAllBytes(new File("stubs/server/data/files/" + serverFile).toPath());
        // The file may still be being written, so the test waits until its length matches before
        // comparing the bytes.
        waitFor(() -> saved.isFile() && saved.length() == expected.length);
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
        return saved.getAbsolutePath();
    }

    private static JSONArray serverRows(String section) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/server/data/data.json").toPath()), "UTF-8");
        // The rows sit under the API key object, with one array for each section name.
        return new JSONObject(json).getJSONObject(AppConstants.API_KEY).getJSONArray(section);
    }
}
