package app.data.media;

public final class TemplateLoader {
    /** The folder of a downloaded template (config.json + assets), as TemplateModel reads it. */
    public static String loadTemplate(String effectKey) {
        return AppFileManager.getEffectDir(effectKey);
    }
}
