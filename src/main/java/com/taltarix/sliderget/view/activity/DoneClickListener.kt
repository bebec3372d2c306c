/*
 * Handles the Done button. It makes the view unclickable against repeated taps and saves the
 * current layer into the temp directory. When a path comes back, it returns that path in a
 * one-item list as the OK result. The clip is released and the activity finished in either case,
 * and clicks are re-enabled after 500 ms.
 */
package com.taltarix.sliderget.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import app.data.media.AppFileManager
import app.prefs.event.EventLogger

class DoneClickListener(
    private val view: View,
    delay: Long,
    private val activity: AdjustActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.isClickable = false
        EventLogger.sink?.logEvent("AdjustInterOkClick", hashMapOf())
        val path = activity.currentAsset?.current?.layer?.saveToFile(AppFileManager.getDirectory("temp"))
        if (path != null) {
            val photoPaths = arrayListOf(path)
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("adjust_pic ", photoPaths)
            })
        }
        activity.clip?.release()
        activity.finish()
        view.postDelayed({ view.isClickable = true }, 500L)
    }
}
