package app.data.media;

/**
 * Told by SnapScrollListener about the list's scrolling and the page it settles on.
 */
public interface TemplateScrollCallback {
    void onReset();

    void onScrolled(int dy);

    void onSelected(int position);
}
