/*
 * Lists Pathathikal entries for the id passed in the intent, one page at a time. fetchItems loads
 * the current page at start, and onLoadMore, called through SelectionListener, asks for further
 * pages. Both run LoadListTask. The task fetches JSON in the background, then on the main thread
 * appends ProfileRecord entries to items, the list it shares with PathathikalDetailsAdapter, and
 * refreshes the adapter. A "failed" status shows the empty layout in place of the list, and other
 * outcomes show a snackbar. currentPage decides both which page is loaded and whether the list is
 * cleared first.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.PathathikalDetailsAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.ProfileRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PathathikalListActivity extends AppCompatActivity implements SelectionListener{

	RecyclerView recyclerView;
	private LinearLayout emptyLayout;
	ProgressDialog loadingDialog;

	private PathathikalDetailsAdapter adapter;
	private ArrayList<ProfileRecord> items;
	/**
	 * Holds this activity and is given to the adapter as its SelectionListener.
	 */
	private SelectionListener listener;

	private String authId = null;
	/**
	 * The page number last requested, starting at 0. A response that arrives while it is 0 clears
	 * items before appending; later pages only append.
	 */
	private int currentPage = 0;

	/**
	 * A load starts only for a page above currentPage. While connected, currentPage is set to page
	 * even when nothing loads. For example, with currentPage 2, requestPage(1) loads nothing but
	 * sets it to 1, so a later requestPage(2) fetches page 2 again. When offline, currentPage
	 * stays unchanged.
	 */
	private void requestPage(int page){
		NetworkChecker checker = new NetworkChecker(PathathikalListActivity.this);
		if(checker.isConnected()){
			if(page > currentPage){
				if(!TextUtils.isEmpty(authId)){
					new LoadListTask().execute(new String[]{AppConstants.API_KEY, authId, String.valueOf(page)});
				}
			}
			currentPage = page;
		}else {
			Snackbar.make(findViewById(android.R.id.content),
					getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
		}
	}

	/**
	 * Loads currentPage without the page comparison. Here it is called only from onCreate, when
	 * currentPage is still 0.
	 */
	private void fetchItems(){
		NetworkChecker checker = new NetworkChecker(PathathikalListActivity.this);
		if(checker.isConnected()){
			if(!TextUtils.isEmpty(authId)){
				new LoadListTask().execute(new String[]{AppConstants.API_KEY, authId, String.valueOf(currentPage)});
			}
		}else {
			Snackbar.make(findViewById(android.R.id.content),
					getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
		}
	}

	@Override
	public void onLoadMore(int page) {
		requestPage(page);
	}

	/**
	 * params are the API key, the id and the page number as strings, in that order, matching
	 * requestItems.
	 */
	class LoadListTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object[] params) {
			return requestItems((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseItems((String)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new ProgressDialog(PathathikalListActivity.this);
			loadingDialog.setMessage("Loading...");
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		};

		/**
		 * Background thread; any exception yields null, and parseItems then shows the error
		 * snackbar.
		 */
		protected String requestItems(String... params){
			String json = null;
			try {
				json = ServiceLocator.getInstance().getHelper(PathathikalListActivity.this)
						.getPathathikalList(params[0], params[1], params[2]);
			}catch (Exception e){}
			return json;
		}

		/**
		 * Reads currentPage when the response arrives, not when it was requested. items.clear()
		 * runs before parsing, so a page-0 response that fails to parse still empties the list.
		 */
		protected void parseItems(String json){
			super.onPostExecute(json);
			try{
				if(currentPage == 0) items.clear();
				JSONObject responseObject = new JSONObject(json);
				String status = responseObject.getString("status");
				if(status.equalsIgnoreCase("success")){
					JSONArray array = responseObject.getJSONArray("dataresult");
					for(int i=0;i<array.length();i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						// This local authId is the entry's own id; it shadows the field that holds
						// the list's id.
						String authId = jsonObject.getString("authid");
						String title = jsonObject.getString("title");
						String createddate = jsonObject.getString("createddate");
						ProfileRecord item = new ProfileRecord(authId, title, createddate, null, null, null);
						items.add(item);
					}
					emptyLayout.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					// The adapter holds this same items list, so a refresh is enough to show the
					// new rows.
					adapter.refresh();
				}else if(status.equalsIgnoreCase("failed")){
					emptyLayout.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}else{
					Snackbar.make(findViewById(android.R.id.content),
							"Something went wrong, please try again.", Snackbar.LENGTH_LONG).show();
				}
			}catch(Exception e){
				Snackbar.make(findViewById(android.R.id.content),
						"Something went wrong, please try again.", Snackbar.LENGTH_LONG).show();
			}
			loadingDialog.dismiss();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pathathikal_list);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// fetchItems runs before emptyLayout, recyclerView, items and adapter are assigned.
		// onPostExecute is delivered on the main thread only after onCreate returns, so parseItems
		// finds them set.
		if(getIntent().hasExtra(AppConstants.EXTRA_ID)){
			authId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
			fetchItems();
		}

		emptyLayout = (LinearLayout) findViewById(R.id.no_data_LL);
		recyclerView = (RecyclerView) findViewById(R.id.patahthikal_LV);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		items = new ArrayList<>();
		listener = this;
		adapter = new PathathikalDetailsAdapter(this, items, listener);
		recyclerView.setAdapter(adapter);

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
	protected void onResume() {
		super.onResume();
	}
}
