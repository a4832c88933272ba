/*
 * Single-method callback, so it can be supplied as an anonymous class or a lambda.
 */
package com.app.model;

/**
 * Told by a paging list when its last row has come into view, so the next page can be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
