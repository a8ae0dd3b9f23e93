/*
 * Loads a list of categories on a background task and shows them in a ListView, with a no-data
 * layout and snackbars for failures. onCreateView checks connectivity and either starts
 * CategoryLoadTask or shows the no-data layout. The task shows a blocking progress dialog and
 * fetches the raw reply off the main thread through the helper from ServiceLocator. It then parses
 * the reply on the main thread and builds a fresh adapter over categories. progressDialog is
 * shared between onPreExecute and the end of showCategories, which always dismisses it.
 */
package com.mivolio.android.bharanikkavu.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.CategoryListAdapter;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.PathathikalCategory;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PathathikalCategoryFragment extends Fragment {
    ListView listView;
    CategoryListAdapter adapter;
    /**
     * Backing list for the adapter; created empty in onCreateView and cleared before each parse.
     */
    ArrayList<PathathikalCategory> categories;
    ProgressDialog progressDialog;
    private LinearLayout noDataLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.pathathikal_category_list, container, false);
        listView = (ListView) rootview.findViewById(R.id.pathathikalCategoryLV);
        categories = new ArrayList<>();
        this.noDataLayout = (LinearLayout) rootview.findViewById(R.id.no_data_LL);

        if (new NetworkChecker(getActivity()).isConnected()) {
            try {
                this.noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                CategoryLoadTask categoryLoadTask = new CategoryLoadTask();
                // Passed as a String[] so doInBackground can cast its parameters back to String[]
                categoryLoadTask.execute(new String[]{AppConstants.API_KEY});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
        return rootview;
    }

    /**
     * A raw AsyncTask: the String parameters and the String result travel as Object and are cast
     * back in doInBackground and onPostExecute.
     */
    class CategoryLoadTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancellable, so the user waits until showCategories dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs on the background thread; any failure in the helper call yields null instead of an
         * exception.
         */
        protected String fetchCategories(String... params) {
            String response = null;
            try {
                response = ServiceLocator.getInstance().getHelper(getActivity())
                        .getPathathikalCategoryList(params[0]);
            } catch (Exception ignored) {
            }
            return response;
        }

        protected void showCategories(String response) {
            super.onPostExecute(response);
            try {
                // Cleared first so a repeated parse does not duplicate entries.
                categories.clear();
                JSONObject responseObject = new JSONObject(response);
                String status = responseObject.getString("status");

                // Three outcomes: "success" fills the list, "failed" shows the no-data layout, and
                // any other status only shows a snackbar, leaving visibility as onCreateView set
                // it.
                if (status.equalsIgnoreCase("success")) {
                    JSONArray jsonArray = responseObject.getJSONArray("dataresult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String authid = jsonObject.getString("authid");
                        String title = jsonObject.getString("title");
                        PathathikalCategory cat = new PathathikalCategory(authid, title);
                        categories.add(cat);
                    }
                    listView.setVisibility(View.VISIBLE);
                    // A new adapter is built over categories on every success and attached to the
                    // list view.
                    adapter = new CategoryListAdapter(getActivity(), categories);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else if(status.equalsIgnoreCase("failed")) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else{
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Something went wrong, please try again.", Snackbar.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Snackbar.make(getActivity().findViewById(android.R.id.content),
                        "Something went wrong, please try again.", Snackbar.LENGTH_LONG).show();
            }
            // Placed outside the try so the dialog is dismissed on every path.
            progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCategories((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showCategories((String)o);
        }
    }

}
