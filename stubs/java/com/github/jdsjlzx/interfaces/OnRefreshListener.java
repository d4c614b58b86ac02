// Stand-in for LRecyclerView (not served): called when a refresh starts.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
