/*
 * Turns a selfie into a template video and opens the preview screen. The selfie URI passes through
 * a single RxJava chain: a UriImageCompressor source, a FileEncryptor source, a face upload to
 * detectAndParseFace, decoding of the returned PNG into a local file, and a
 * MattingRenderSubscriber render whose resulting pair goes to PreviewActivity. A five-second
 * ValueAnimator drives the RectProgressView while the chain runs, and stage changes on that view
 * set the status text. The chain's Disposable and the optional renderer are both stopped by the
 * cancel button, and any error in the chain shows a reselect dialog.
 */
package com.taltarix.sliderget.view.activity

import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.util.Base64
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.data.media.AppFileManager
import app.data.media.FileEncryptor
import app.data.media.TemplateStore
import app.data.media.UriImageCompressor
import app.listener.MattingProgressRunnable
import app.listener.ReselectClickListener
import app.listener.MattingRenderSubscriber
import app.network.AiServiceHolder
import app.network.MattingResultMapper
import app.prefs.event.EventLogger

import com.bumptech.glide.Glide
import com.shixing.sxvideoengine.SXTemplateRender
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.view.customized_view.RectProgressView

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MattingHeadProcessActivity : BaseActivity() {

    /**
     * Only read here, by the cancel handler; the null-safe call means cancelling does nothing
     * while it is unset.
     */
    var sxTemplateRender: SXTemplateRender? = null

    /**
     * Holds the subscription to the whole processing chain, so disposing it stops every step that
     * has not yet finished.
     */
    private var disposable: Disposable? = null

    var templateEffectModel: TemplateEffectModel? = null
    var selfieUri: String? = null

    override fun getLayoutId(): Int = R.layout.activity_matting_head_process

    override fun initData() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Processing and rendering are cancelled before the screen closes.
            disposable?.dispose()
            sxTemplateRender?.cancel()
            EventLogger.sink?.logEvent("SpecialInterMakeCancelClick")
            finish()
        }
    }

    override fun initViews() {
        intent.getStringExtra("fromWhere")
        selfieUri = intent.getStringExtra("selfie_uri")
        // The safe cast yields null when the extra is missing or of another type, which sends
        // control to the else branch.
        templateEffectModel = intent.getSerializableExtra("EFFECT_BEAN") as? TemplateEffectModel

        // Both a template and a non-empty selfie URI are required; otherwise a toast is shown and
        // the screen closes.
        if (templateEffectModel != null && !selfieUri.isNullOrEmpty()) {

            Glide.with(this).load(selfieUri).into(findViewById<ImageView>(R.id.iv_uri))

            // Each frame sets the progress to getWidthProgress() times the animated fraction; for
            // example, a width progress of 200 at fraction 0.5 gives 100.
            val progressAnim = ValueAnimator().apply {
                setFloatValues(0f, 1f)
                addUpdateListener {
                    runOnUiThread {
                        findViewById<RectProgressView>(R.id.rpv_progress)
                            .setProgress(findViewById<RectProgressView>(R.id.rpv_progress).getWidthProgress() * (it.animatedValue as Float))
                    }
                }
                duration = 5_000L
                start()
            }

            selfieUri?.run {

                // Inside run, this is the selfie URI string, so the compressor source is built
                // from it.
                val compressBitmapObservable = Observable.create(UriImageCompressor(this))

                disposable = compressBitmapObservable
                    .flatMap(UriToObservableFunction)
                    .flatMap {
                        // The upload sends the file as the form part "file" under its own file
                        // name, with the template id, or an empty string when there is none.
                        AiServiceHolder.aiApi
                            .detectAndParseFace(
                                templateEffectModel?.templateId?:"",
                                MultipartBody.Part.createFormData(
                                    "file",
                                    File(it).name,
                                    RequestBody.create(MediaType.parse("multipart/form-data"), File(it))
                                )
                            )
                            .map(MattingResultMapper)
                    }
                    .map {
                        // The service's return_png field is Base64 text that is decoded into the
                        // matted bitmap.
                        val photoBytes = Base64.decode(it.return_png, Base64.DEFAULT)
                        val hadMatteBitmap =
                            BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size)

                        // The name is the current millis, then the template id, then .png; for
                        // example, 123 and id 7 give 1237.png. A null id is written as the text
                        // null.
                        val tmpPhoto =
                            AppFileManager.getFilePath(System.currentTimeMillis().toString() + templateEffectModel?.templateId+".png")


                        val fos: FileOutputStream
                        val outputPhoto = File(tmpPhoto)

                        // If the output file cannot be opened, the error goes downstream and no
                        // path is rendered.
                        try {
                            fos = FileOutputStream(outputPhoto)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            throw e
                        }
                        try {
                            // Because the name is built to end in .png, the PNG branch is taken
                            // unless getFilePath changes the ending.
                            val isPNG: Boolean = outputPhoto.absolutePath.endsWith(".png")
                            if (isPNG) {
                                hadMatteBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            } else {
                                hadMatteBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            }

                            fos.flush()

                        } catch (e: Exception) {
                            e.printStackTrace()
                            throw e
                        } finally {
                            try {
                                fos.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                        tmpPhoto
                    }
                    .flatMap(MattingDownloadFunction(this@MattingHeadProcessActivity, progressAnim))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        try {
                            progressAnim.cancel()
                        } catch (ex: Exception) {
                            // ignore
                        }
                    }
                    .doOnError { ex ->
                        if (!this@MattingHeadProcessActivity.isDestroyed) {
                            val reselectDialog =
                                Dialog(this@MattingHeadProcessActivity, R.style.BaseDialog)
                            reselectDialog.setContentView(R.layout.dialog_reselect)
                            reselectDialog.setCancelable(false)
                            reselectDialog.setCanceledOnTouchOutside(false)
                            reselectDialog.create()
                            reselectDialog.show()

                            // The dialog width is 78% of the screen width and its height is 57% of
                            // that width; for example, 1080 gives 842 by 480.
                            val point = Point()
                            reselectDialog.window?.windowManager?.defaultDisplay?.getSize(point)
                            reselectDialog.window?.setLayout(
                                (point.x * 0.78f).toInt(),
                                (point.x * 0.78f * 0.57).toInt()
                            )

                            reselectDialog.findViewById<Button>(R.id.btn_confirm)
                                .setOnClickListener(
                                    ReselectClickListener(
                                        this@MattingHeadProcessActivity
                                    )
                                )
                        }

                        EventLogger.sink?.logEvent("SpecialInterErrorImpression")
                    }
                    .subscribe(
                        {
                            // The pair's first value becomes the single-element path array, and a
                            // null second value is passed as an empty string.
                            if (!this@MattingHeadProcessActivity.isDestroyed) {
                                templateEffectModel?.run {

                                    PreviewActivity.launch(
                                        this@MattingHeadProcessActivity,
                                        this,
                                        arrayOf(it.first),
                                        "",
                                        it.second ?: "",
                                        false,
                                        0,
                                        name
                                    )

                                    EventLogger.sink?.logEvent("SpecialInterMakeImpression")
                                    finish()
                                }
                            }
                        },
                        IgnoreErrorConsumer,
                        NoOpAction
                    )

                // Stages 0, 1 and 2 each map to their own status text, and any other value shows
                // the preparing text.
                findViewById<RectProgressView>(R.id.rpv_progress).setProgressStageChange {
                    when (it) {
                        0 -> findViewById<TextView>(R.id.tv_state).text = getString(R.string.copying_photos)
                        1 -> findViewById<TextView>(R.id.tv_state).text = getString(R.string.recognizing_face)
                        2 -> findViewById<TextView>(R.id.tv_state).text = getString(R.string.make_video)
                        else -> findViewById<TextView>(R.id.tv_state).text = getString(R.string.preparing_video)
                    }
                }
            }
        } else {
            TemplateStore.showToast("Template is Valid.")
            finish()
        }
    }

    /**
     * Each path emitted by the compressor is replaced by a new source built by FileEncryptor from
     * that path.
     */
    object UriToObservableFunction : Function<String, ObservableSource<String>> {
        override fun apply(it: String): ObservableSource<String> {
            return Observable.create(FileEncryptor(it))
        }
    }

    // Errors are already handled in doOnError
    object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
        }
    }

    /**
     * Completion needs no action, because the success callback already finishes the screen.
     */
    object NoOpAction : Action {
        @Throws(Throwable::class)
        override fun run() {
        }
    }

    companion object {

        const val NO_ERROR_CODE = 0
    }

}

/**
 * Final step of the chain: it turns the matted image path into a render source that emits a pair
 * of strings.
 */
class MattingDownloadFunction(val activity: MattingHeadProcessActivity, val animAction: ValueAnimator) :
    Function<String, ObservableSource<Pair<String, String?>>> {

    override fun apply(t: String): ObservableSource<Pair<String, String?>> {
        // apply runs on an io thread, so the progress runnable is posted to the UI thread.
        activity.runOnUiThread(MattingProgressRunnable(this))
        val name = activity.templateEffectModel?.name
        // Without a template name the key is empty.
        val actorId = if (name != null) TemplateStore.toEffectKey(name) else ""

        // The effect directory is looked up by the key derived from the template name.
        val encrypt = AppFileManager.getEffectDir(actorId)
        // The output video goes into the app's external video directory and is named by the
        // current millis.
        val tmpVideo = "${activity.getExternalFilesDir("video")}${File.separator}${System.currentTimeMillis()}.mp4"

        // The source receives this function, which gives it access to the activity and the
        // animator, along with the effect directory, the matted image path and the target video
        // path.
        return Observable.create(MattingRenderSubscriber(this, encrypt, t, tmpVideo))
    }
}
