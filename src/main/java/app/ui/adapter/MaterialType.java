/*
 * Two-value enum of material kinds, Videos and Cutouts.
 */
package app.ui.adapter;

public enum MaterialType {
    Videos, Cutouts
}
