/*
 * Shows history text as HTML in a WebView. When the view is created and the network is up, it asks
 * the shared client for the history, and the reply comes back later as an ACTION_HISTORY
 * broadcast. The receiver handles that broadcast only between onResume and onPause. It passes the
 * reply to parseHistory, then either loads the HTML or shows the no-data view.
 */
package com.mivolio.android.bharanikkavu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import org.json.JSONObject;

/**
* Fragment to display history. The History is fetched from the server as an HTML content
* and displayed in a {@link WebView}.
* <p>A {@link BroadcastReceiver} is attached to the fragment to receive data from the server.</p>
*/

public class HistoryFragment extends Fragment {

    private final String tag="HistoryFragment";
    // Components
    private WebView webView;
    private TextView noDataView;

    // Receiver to respond to the broadcasts
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the response extra is ignored, and both views keep their current
            // state.
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String result=intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                Log.i(tag,""+result);

                // parseHistory returns null for a non-success status or for any parse failure, and
                // either case shows the no-data text.
                String history=parseHistory(result);
                if (history!=null)
                    loadHtml(history);
                else
                    noDataView.setVisibility(View.VISIBLE);

            }
        }
    };

    // Helper method to display contents from an HTML string

    private void loadHtml(String html) {

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        // Remove escape characters from the string received from the server
        html=html.replace("\\","");
        // The base URL is null, so relative links in the content have no site to resolve against.
        // The string is declared as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    // Helper method to extract HTML content portion from the response received from the server

    private String parseHistory(String response) {
        // The result stays null unless every step below succeeds.
        String result=null;
        try {
            JSONObject root=new JSONObject(response);
            String status=root.getString("status");
            // The status check ignores case, so "SUCCESS" is accepted too.
            if (status.equalsIgnoreCase("success")) {
                String resultString=root.getString("dataresult");
                // "dataresult" holds a JSON-encoded string, not an object, so it is parsed a
                // second time. For example,
                // {"status":"success","dataresult":"{\"history\":\"<p>..</p>\"}"} yields
                // "<p>..</p>".
                JSONObject dataObject=new JSONObject(resultString);

                result=dataObject.getString("history");
            }
        } catch (Exception e) {

        }
        // Malformed JSON or a missing key throws, the empty catch swallows it, and null is
        // returned.
        return result;
    }

    // Default constructor

    public HistoryFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view=inflater.inflate(R.layout.fragment_history, container, false);

        // Bind UI components
        webView= (WebView) view.findViewById(R.id.web_view_history);
        noDataView= (TextView) view.findViewById(R.id.tv_no_data);

        // Check network connectivity before getting data

        // If no connectivity, show the no-data view and a message instead of fetching
        if (new NetworkChecker(getContext()).isConnected()) {
            noDataView.setVisibility(View.GONE);
            // The request does not wait for an answer. The reply arrives later through the
            // receiver.
            ServiceLocator.getInstance().getClient(getContext()).getHistory(AppConstants.API_KEY);
        } else {
            // When offline, the no-data view and a snackbar are shown and no request is made.
            // Nothing retries until the view is created again.
            noDataView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This undoes the registration made in onResume, so the receiver is registered only while
        // the fragment is resumed.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter matches only ACTION_HISTORY, so other actions never reach this receiver.
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_HISTORY));
    }
}
