/*
 * A single-method callback from adapters to the screen that owns them.
 */
package com.mivolio.android.bharanikkavu.listener;

/**
 * Adapters call onLoadMore(list size) when their last row is bound; the screen then loads the next page.
 */
public interface SelectionListener {
    void onLoadMore(int listSize);
}
