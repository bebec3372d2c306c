/*
 * Search screen states; SEARCH_RESULT is passed to navigateTo after results arrive.
 */
package app.listener;

public enum  SearchPage {
    SEARCH,
    SEARCH_RESULT
}
