// Stand-in for com.aspsine:swipetoloadlayout's OnRefreshListener (not served): called when a pull-to-refresh starts.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
