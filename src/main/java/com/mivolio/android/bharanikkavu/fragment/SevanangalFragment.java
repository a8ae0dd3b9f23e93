/*
 * Shows a web page from SEVANANGAL_URL in a WebView, with JavaScript and pinch zoom on and a
 * loading dialog that closes when a page finishes. Links open inside the same WebView, and a
 * reported load error hides the view.
 */
package com.mivolio.android.bharanikkavu.fragment;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.util.AppConstants;

public class SevanangalFragment extends Fragment {

    WebView webView;
    private ProgressDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_sevanangal, container, false);
        webView = (WebView) inflatedView.findViewById(R.id.webviewSevanagal);

        // Uses a hardware layer from KitKat on and a software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Turns on hardware acceleration for the whole host window, not just this view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Built-in zoom still works by gesture while the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);

        // Shown before loading starts; dismissed by onPageFinished or, if the view goes away
        // first, by onDestroyView.
        loadingDialog = ProgressDialog.show(getActivity(), "", "Loading...");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                webView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(AppConstants.SEVANANGAL_URL);
        return inflatedView;
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog if the view is torn down before a page finishes; dismissing an already
        // closed dialog does nothing.
        loadingDialog.dismiss();
        super.onDestroyView();
    }
}
