package app.template.layout.action;

/**
 * The host of the editor's thumbnail list (ThumbAdapter.bridge).
 */
public interface ActionHandler {
}
