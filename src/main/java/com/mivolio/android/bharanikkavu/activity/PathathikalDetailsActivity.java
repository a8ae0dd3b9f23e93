/*
 * Shows one Pathathikal entry and lets the user download its file. onCreate starts LoadDetailTask
 * with the API key and the id from the intent. The task fetches the detail JSON off the main
 * thread. Then, on the main thread, it fills the title and date, renders the description HTML in a
 * WebView, and builds fileName from the title and extension. Tapping the download row passes that
 * fileName and the same id to the client's download call. The row is clickable before the detail
 * arrives, while fileName is still null.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import org.json.JSONObject;

public class PathathikalDetailsActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView titleView, createdDateView;
	ProgressDialog loadingDialog;
	private WebView webView;
	private LinearLayout downloadLayout;

	/**
	 * Both are set only by a detail parse that gets far enough; until then they are null.
	 */
	String description, fileName;

	/**
	 * Id from the intent extra, used for both the detail request and the download request.
	 */
	private String authId;

	/**
	 * Hands the download to the ServiceLocator client when connected; otherwise it only shows a
	 * snackbar.
	 */
	private void startDownload(String fileName){
		NetworkChecker checker = new NetworkChecker(PathathikalDetailsActivity.this);
		if(checker.isConnected()){
			ServiceLocator.getInstance().getClient(PathathikalDetailsActivity.this)
					.downloadPathathikalFile(authId, AppConstants.API_KEY, fileName);
		}else {
			Snackbar.make(findViewById(android.R.id.content),
					getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
		}
	}

    private void showDescription(String desc){

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Removes every backslash before loading, so a fragment such as <a href=\"x\"> becomes <a
        // href="x">.
        String descriptionContent = desc.replace("\\", "");
        webView.loadDataWithBaseURL(null, descriptionContent,
                "text/html", "utf-8", null);
    }


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.linear_download:
				// The toast appears even when startDownload then finds no network.
				try {
					Toast.makeText(getApplicationContext(), "Downloading", Toast.LENGTH_SHORT).show();
					startDownload(fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		}
	}

	/**
	 * Raw AsyncTask. params must be a String array with the API key first and the id second,
	 * matching requestDetail's params[0] and params[1] and the array built in onCreate.
	 */
	class LoadDetailTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object[] params) {
			return requestDetail((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseDetail((String)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked until parseDetail
			// dismisses it.
			loadingDialog = new ProgressDialog(PathathikalDetailsActivity.this);
			loadingDialog.setMessage("Loading...");
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		};

		/**
		 * Runs on the background thread and returns null on any exception. A null result makes
		 * parseDetail's JSON constructor throw, which is caught there.
		 */
		protected String requestDetail(String... params){
			String json = null;
			try {
				json = ServiceLocator.getInstance().getHelper(PathathikalDetailsActivity.this)
						.getPathathikalDetails(params[0], params[1]);
			}catch (Exception e){}
			return json;
		}

		/**
		 * Runs on the main thread from onPostExecute. The status must be "success", ignoring case,
		 * and dataresult is a JSON string that is parsed again. authid and image are read but not
		 * kept, so a response missing either one throws and ends up like a parse failure. For
		 * example, title "Notice" with extension "pdf" gives fileName "Notice.pdf". Any other
		 * status shows a snackbar.
		 */
		protected void parseDetail(String json){
			super.onPostExecute(json);
			try{
				JSONObject responseObject = new JSONObject(json);
				String status = responseObject.getString("status");
				if(status.equalsIgnoreCase("success")){
					String dataresult = responseObject.getString("dataresult");
					JSONObject jsonData = new JSONObject(dataresult);
					jsonData.getString("authid");
					jsonData.getString("image");
					String title = jsonData.getString("title");
					String createddate = jsonData.getString("createddate");
					description = jsonData.getString("description");
					String extension =  jsonData.getString("extension");
					fileName = title+"."+extension;
					showDescription(description);
					titleView.setText(title);
					createdDateView.setText(createddate);
				}else{
					Snackbar.make(findViewById(android.R.id.content),
							"Something went wrong, please try again.", Snackbar.LENGTH_LONG).show();
				}
			}catch(Exception e){}
			// Sits after the try, so the dialog is dismissed on every path, including caught
			// exceptions.
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pathathikaldetails);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.titleToolbarTV);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		titleView = (TextView) findViewById(R.id.titleTV);
		createdDateView = (TextView) findViewById(R.id.createdDateTV);
        webView = (WebView) findViewById(R.id.web_view_description);

        // On Lollipop and later, mixed-content loading is always allowed for this WebView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		downloadLayout = (LinearLayout) findViewById(R.id.linear_download);
		title.setText(getString(R.string.drawer_pathathikal));

		// Without the id extra nothing is requested, and the views keep the layout text.
		if(getIntent().hasExtra(AppConstants.EXTRA_ID)){
			authId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
			NetworkChecker checker = new NetworkChecker(this);
			if(checker.isConnected()){
				new LoadDetailTask().execute(new String[]{AppConstants.API_KEY, authId});
			}else{
				Snackbar.make(findViewById(android.R.id.content),
						getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
			}
		}

		downloadLayout.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
