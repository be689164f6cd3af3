/*
 * Receives the three events DebouncedTextWatcher reports: text cleared, typing started, and the
 * debounced query.
 */
package com.cysato.android.yovo.util2;

public interface SearchListener {
    void onSearchCleared();
    void onSearchStarted();
    void onSearchResult(String query);

}
