/*
 * Callback for taps and long taps on adapter items, given by position.
 */
package com.jallevio.garakuta.mindmap;

public interface AdapterClickIF {
    void onItemClicked(int position);
    void onItemLongClicked(int position);
}
