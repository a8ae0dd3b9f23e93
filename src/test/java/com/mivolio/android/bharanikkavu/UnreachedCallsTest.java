/*
 * Calls seven NetworkService methods directly and checks that each reply comes back as a broadcast
 * on its own action. Before any call, one receiver per action is registered on the application
 * context; each stores the EXTRA_RESPONSE string under the action and records the package the
 * broadcast was aimed at. Once all seven actions have answered, the replies are checked against
 * the server's data, and for the download against the file written to external storage.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** J30: the NetworkService calls no screen makes yet each answer on their action with the server's reply, to this app alone. */
public class UnreachedCallsTest extends AppTestBase {

    @Test
    public void eachCallAnswersOnItsActionWithTheServersReply() throws Exception {
        // Keyed by action, so a second broadcast on the same action overwrites the first, and the
        // size reaches seven only when every action has answered.
        final Map<String, String> replies = new HashMap<String, String>();
        // Only a set holding just this app's package name passes; a broadcast with no package adds
        // null and fails the check.
        final Set<String> packages = new HashSet<String>();
        String[] actions = {AppConstants.ACTION_THOZHILURAPPU, AppConstants.ACTION_THOZHILURAPPU_DETAILS,
                AppConstants.ACTION_DOWNLOAD_THOZHILURAPPU_FILE, AppConstants.ACTION_THADESHAM_LIST,
                AppConstants.ACTION_THADESHAM_DETAILS, AppConstants.ACTION_PANCHAYATH_LIST,
                AppConstants.ACTION_SAMITHIKAL_DETAILS};
        Context context = RuntimeEnvironment.getApplication();
        for (String action : actions) {
            // Receivers are registered before any call, so a reply that comes back fast is not
            // missed.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    replies.put(intent.getAction(), intent.getStringExtra(AppConstants.EXTRA_RESPONSE));
                    packages.add(intent.getPackage());
                }
            }, new IntentFilter(action));
        }

        // The client comes from the ServiceLocator singleton, built with the application context
        // the receivers are registered on.
        NetworkService service = ServiceLocator.getInstance().getClient(context);
        String app = AppConstants.API_KEY;
        service.fetchThozhilurappu("1", "0", app);
        service.fetchThozhilurappuDetail("1201", app);
        service.downloadThozhilurappuFile("1201", "thozhilurappu-1201.txt", app);
        service.fetchThadeshamList("1", "0", app);
        service.fetchThadeshamDetail("1701", app);
        // The argument order differs from the calls above: fetchPanchayathList and
        // fetchSamithikalDetail take the application key first.
        service.fetchPanchayathList(app, "1");
        service.fetchSamithikalDetail(app, "1601");
        // actions.length is 7, so this waits until each action has answered at least once.
        waitFor(() -> replies.size() == actions.length);
        // The replies go to this app alone.
        assertEquals(Collections.singleton(context.getPackageName()), packages);

        String works = replies.get(AppConstants.ACTION_THOZHILURAPPU);
        // The reply holds work 2 but not work 3, so the list is cut by the arguments passed above
        // rather than returned whole.
        assertTrue(works.contains("Employment guarantee work 2") && !works.contains("work 3"));
        assertTrue(replies.get(AppConstants.ACTION_THOZHILURAPPU_DETAILS).contains("\"title\":\"Employment guarantee work 1\""));
        // The download lands under <external storage>/Bharanikkavu with the file name passed to
        // downloadThozhilurappuFile.
        File saved = new File(Environment.getExternalStorageDirectory(), "Bharanikkavu/thozhilurappu-1201.txt");
        // For the download, the reply is the absolute path of the saved file, not the server's
        // body.
        assertEquals(saved.getAbsolutePath(), replies.get(AppConstants.ACTION_DOWNLOAD_THOZHILURAPPU_FILE));
        // The bytes must match the server's copy exactly, so a change of encoding or a cut-off
        // file fails.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/thozhilurappu-1201.txt").toPath()),
                Files.readAllBytes(saved.toPath()));
        String offices = replies.get(AppConstants.ACTION_THADESHAM_LIST);
        assertTrue(offices.contains("Block development office") && !offices.contains("District panchayat office"));
        assertTrue(replies.get(AppConstants.ACTION_THADESHAM_DETAILS).contains("\"title\":\"Block panchayat office\""));
        String panchayats = replies.get(AppConstants.ACTION_PANCHAYATH_LIST);
        assertTrue(panchayats.contains("\"name\":\"Bharanikkavu\""));
        // The check is case-sensitive, so it only rules out that exact lower-case phrase in the
        // list.
        assertFalse(panchayats.contains("block panchayat"));
        assertTrue(replies.get(AppConstants.ACTION_SAMITHIKAL_DETAILS).contains("\"phonenumber\":\"9430000001\""));
    }
}
