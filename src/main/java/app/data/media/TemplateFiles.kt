package app.data.media

/** The template files under the name the preview pager uses; each hands on to AppFileManager. */
object TemplateFiles {
    fun getTemplatePath(templateId: String): String = AppFileManager.getTemplatePath(templateId)

    fun exists(effectRelative: String): Boolean = AppFileManager.exists(effectRelative)
}
