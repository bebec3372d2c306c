/*
 * Holds one template's display, guide, lyric and pricing data in a mutable, serializable data
 * class that can localize its own texts in place. translate builds Android string resource names
 * from effectName plus a suffix and keeps each current value when no resource matches, so the
 * application context from ApplicationUtil must be available first.
 */
package com.taltarix.sliderget.model

import com.taltarix.sliderget.utils.ApplicationUtil
import java.io.Serializable
import java.util.Locale

/**
 * EffectInfo
 * Template related information
 */
data class EffectInfo(
    var effectName: String = "",
    var displayName: String = "",
    var timestamp: Long? = 0L,
    var sizeType: Int = 0,
    var remoteBannerUrl: String = "",
    var remoteSourceUrl: String = "",
    var remoteGuideUrl: String = "",
    var remotePreviewUrl: String ="",
    var categories: Array<String> = arrayOf("All"),
    var needStick: Boolean? = false,
    var needCombine: Int = 0,
    var isNew: Boolean = false, // Whether it is a new one
    var price: Float = 0f,
    var tipsText: String = "",
    var tipsAppearTime: Float? = 0f,
    var lyricsTexts: Array<String>? = null,
    var lyricsDurations: FloatArray? = null,
    var tipsTextStep2: String? = null,
    var tipsAppearTimeStep2: Float? = null,
    var lyricsTextsStep2: Array<String>? = null,
    var lyricsDurationsStep2: FloatArray? = null,
    var minVersion: Float? = null,
    var favorite: Boolean = false,
    var useOldFilter: Boolean = false,
    var transparencyAdjust:Float = 0.4f,
    var effectDescription:String = ""
) : Serializable {

    // Replaces texts with string resources named after the effect, where such resources exist
    fun translate(){
        val context = ApplicationUtil.getContext()
        val getTranslateString = fun (mark: String): String? {
            // Hyphens become underscores because resource names can't contain them; for example,
            // effectName "slide-in" with mark "name" looks up "slide_in_name".
            val name = "${effectName}_${mark}".replace("-", "_")
            val identifier = context.resources.getIdentifier(name, "string", context.packageName)
            // getIdentifier returns 0 when nothing matches, and the resulting null makes each
            // caller fall back to its existing text.
            return if (identifier == 0) null else context.getString(identifier)
        }
        displayName = getTranslateString("name") ?: displayName
        tipsText = getTranslateString("tip_1") ?: tipsText
        tipsTextStep2 = getTranslateString("tip_2") ?: tipsTextStep2

        // The array is overwritten in place with 1-based keys, so element 0 looks up
        // "<effect>_guide_1", and any other holder of this array sees the change.
        lyricsTexts?.apply {
            var i = 0
            while (i < this.size){
                val index = i + 1
                val translateStr = getTranslateString("guide_$index") ?: this[i]
                this[i] = translateStr
                i++
            }
        }
        // Second-step lines use the same 1-based scheme with "second_guide_" keys.
        lyricsTextsStep2?.apply {
            var i = 0
            while (i < this.size){
                val index = i + 1
                val translateStr = getTranslateString("second_guide_$index") ?: this[i]
                this[i] = translateStr
                i++
            }
        }
        effectDescription =  getTranslateString("des")?: effectDescription

        // Categories are looked up by their lowercased name alone, without the effectName prefix,
        // so "All" maps to the shared resource "all".
        categories = categories.map {
            val resourceId = context.resources.getIdentifier(it.lowercase(Locale.getDefault()), "string", context.packageName)
            if (resourceId != 0){
                context.getString(resourceId)
            }else{
                it
            }
        }.toTypedArray()
    }
}
