/*
 * Holds a single process-wide TemplateModel2 in a mutable static field, which starts null.
 */
package app.listener;

import app.data.template.TemplateModel2;

public final class AppHolder {
    public static TemplateModel2 cache;
}
