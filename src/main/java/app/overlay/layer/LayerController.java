package app.overlay.layer;

import android.view.View;

import java.util.ArrayList;

/**
 * A group of slots edited together; current is the one shown, view the view that shows it.
 */
public class LayerController {
    public final ArrayList<LayerContext> layers = new ArrayList<>();
    public LayerContext current;
    public View view;
}
