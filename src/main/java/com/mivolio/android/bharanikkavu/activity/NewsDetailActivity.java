/*
 * Reuses the whole notice detail screen and changes only the request it sends and the broadcast
 * action it listens for.
 */
package com.mivolio.android.bharanikkavu.activity;

import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;

/**
 * Detail screen for one news item, requested by the authid passed as EXTRA_ID: the notice detail
 * screen fed by the news details route.
 */
public class NewsDetailActivity extends NoticeDetailActivity {

    /**
     * The reply is expected as a broadcast on ACTION_NEWS_DETAILS, which detailAction returns.
     */
    @Override
    protected void requestDetail(String id) {
        ServiceLocator.getInstance().getClient(this).fetchNewsDetail(id, AppConstants.API_KEY);
    }

    /**
     * onResume registers the inherited receiver for this action, so it must match the route
     * fetchNewsDetail answers on.
     */
    @Override
    protected String detailAction() {
        return AppConstants.ACTION_NEWS_DETAILS;
    }
}
