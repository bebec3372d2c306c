/*
 * Names two item actions: preview and delete.
 */
package app.ui.adapter;

public enum ItemAction {
    PREVIEW,
    DELETE
}
