/*
 * Builds the screen where one photo or video of a template is adjusted. initViews reads the intent
 * extras and loads the template model on an IO thread through AssetGroupLoader. Its UiUpdater then
 * builds the preview, the thumbnail strip and a MediaPlayer on the main thread. The public fields
 * are shared state that the loader, the updater, and the scroll and done listeners read and write,
 * so photoPaths, photoIndex and templateKey must be set before loading starts. The player pauses
 * and resumes with the activity and is released in onDestroy, together with the thumbnail
 * subscription.
 */
package com.taltarix.sliderget.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.Point
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer

import androidx.constraintlayout.widget.ConstraintLayout

import app.data.media.AppFileManager
import app.data.media.TemplateStore
import app.data.media.VideoInfoUtils
import app.data.template.TemplateModel2
import app.listener.DialogDismissListener
import app.listener.ReleasePlayerOnDismiss
import app.listener.ThumbnailEmitter
import app.listener.ThumbnailErrorConsumer
import app.listener.ThumbnailUpdateConsumer
import app.overlay.layer.LayerController
import app.overlay.layer.RenderLayer
import app.overlay.layer.UiLayer
import app.prefs.event.EventLogger
import app.prefs.store.SharedPrefs
import app.template.layout.AssetView
import app.template.layout.editor.EditorCallback

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_adjust.*
import kotlinx.android.synthetic.main.dialog_guide_story.*

import kotlin.jvm.internal.Ref

class AdjustActivity : BaseActivity(), EditorCallback {
    companion object {
        /**
         * Used when the intent has no "index" extra, and it replaces the field's initial value of
         * 1.
         */
        private const val DEFAULT_INDEX = 0

        /**
         * Clears the thumbnails directory, then produces thumbnails of the selected path on an IO
         * thread and delivers them on the main thread. The height-to-width ratio and the frame
         * count are computed first because the emitter receives them. For a still image, a
         * 3000x4000 photo gives a ratio of 4000/3000 ≈ 1.33 and the count stays 4. For a video,
         * 10000 ms at 2500 ms per frame gives 4. Nothing starts when photoIndex is outside
         * photoPaths.
         */
        fun prepareVideo(adjustActivity: AdjustActivity, msPerFrame: Int, isVideo: Boolean) {
            val dir = AppFileManager.getDirectory("thumbnails")
            FileUtils.createOrExistsDir(dir)
            // Files left by an earlier call are removed before the emitter starts.
            FileUtils.deleteAllInDir(dir)
            // The 50 dp thumbnail size is converted to pixels and passed to both the emitter and
            // the consumer.
            val size = SizeUtils.dp2px(50F)
            val uri = adjustActivity.photoPaths?.getOrNull(adjustActivity.photoIndex)
            if (uri != null) {
                // shared with the thumbnail source, which reads the final values
                val videoPicHRatio = Ref.FloatRef()
                videoPicHRatio.element = 1F
                val frameCount = Ref.IntRef()
                frameCount.element = 4
                if (!isVideo) {
                    val bmOptions = BitmapFactory.Options()
                    // A bounds-only decode fills outWidth and outHeight without allocating pixel
                    // memory.
                    bmOptions.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(uri, bmOptions)
                    videoPicHRatio.element = bmOptions.outHeight.toFloat() / bmOptions.outWidth
                } else {
                    val videoInfo = VideoInfoUtils.getVideoInfo(uri)
                    // The !! throws when the video info reports no size, so no thumbnail
                    // subscription is created for that source.
                    videoPicHRatio.element = videoInfo.size?.height!!.toFloat() / videoInfo.size?.width!!
                    frameCount.element = if (isVideo) videoInfo.duration / msPerFrame else adjustActivity.thumbnailCount
                }
                // The Disposable is kept so that onDestroy can stop thumbnail work that is still
                // running when the screen closes.
                adjustActivity.subscription = Observable.create(ThumbnailEmitter(videoPicHRatio, uri, frameCount, adjustActivity, isVideo, msPerFrame, size))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ThumbnailUpdateConsumer(adjustActivity, isVideo, msPerFrame, size), ThumbnailErrorConsumer.INSTANCE)
            }
        }
    }

    /**
     * Playback start in milliseconds. It is set from the clip or from thumbnail scrolling and used
     * as the player's seek target.
     */
    var currentPosition: Int = 0
    /**
     * End of the selected range: the clip's layerIndex added to currentPosition.
     */
    var trimEnd: Int = 0
    /**
     * Layer being adjusted. Scrolling passes the chosen start to it in seconds through setAlpha.
     */
    var clip: RenderLayer? = null
    var subscription: Disposable? = null
    /**
     * Paths from the "photo_path" extra; photoIndex picks the one being adjusted.
     */
    var photoPaths: Array<String>? = null
    lateinit var templateEffectModel: TemplateEffectModel
    lateinit var templateView: AssetView
    /**
     * Template model that AssetGroupLoader takes from AppHolder.cache or builds. It is null until
     * the loader has run.
     */
    var assetManager: TemplateModel2? = null
    var currentAsset: LayerController? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Clip progress read when the screen opens. onBackPressed writes it back, so leaving without
     * Done restores the original start.
     */
    var seekOffset = 0f
    /**
     * Number of thumbnail cells that share the strip's visible width.
     */
    val thumbnailCount: Int = 4
    var templateKey: String = ""
    var photoIndex: Int = 1

    override fun getLayoutId() = R.layout.activity_adjust

    /**
     * Wires the back and Done buttons. Done saves the adjusted layer and returns it as the
     * activity result.
     */
    override fun initData() {
        iv_back.setOnClickListener {
            EventLogger.sink?.logEvent("AdjustInterBackClick", hashMapOf())
            onBackPressed()
        }
        tv_done.setOnClickListener(
                DoneClickListener(tv_done, 500, this)
        )
    }

    override fun getLabel(): String = ""

    override fun onLayerAdded(asset: RenderLayer) = Unit

    override fun onLayerSelected(asset: UiLayer?) = Unit

    override fun onLayerRemoved(asset: RenderLayer) = Unit

    /**
     * Reads the extras, shows a progress dialog and loads the template off the main thread. A load
     * error finishes the activity. On completion the dialog is dismissed, and the guide video
     * dialog is shown through TemplateStore.runOnce keyed by "showAdjustGuide".
     */
    @SuppressLint("CheckResult")
    override fun initViews() {
        EventLogger.sink?.logEvent("AdjustInterImpression", hashMapOf())
        photoPaths = intent.getStringArrayExtra("photo_path")
        // The cast throws when the extra is missing or has another type, before any loading
        // starts.
        templateEffectModel = intent.getSerializableExtra("effect_model") as TemplateEffectModel
        photoIndex = intent.getIntExtra("index", DEFAULT_INDEX)
        templateKey = AppFileManager.getEffectDir(TemplateStore.toEffectKey(templateEffectModel.name))
        val progressDialog = showProgressDialog()
        Observable.create(AssetGroupLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { finish() }, {
                    TemplateStore.safeDismiss(progressDialog)
                    TemplateStore.runOnce(SharedPrefs.INSTANCE, "showAdjustGuide") {
                        // Skips the guide when the activity was destroyed while loading, because a
                        // Dialog needs a live window.
                        if (!isDestroyed) {
                            val tracker = EventLogger.sink
                            if (tracker != null) {
                                tracker.logEvent("AdjustInterGuideImpression", null)
                            }
                            val dialog = Dialog(this, R.style.BaseDialog)
                            dialog.setContentView(R.layout.dialog_guide_story)
                            dialog.setCancelable(false)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.create()
                            dialog.show()
                            dialog.btn_got_it.setOnClickListener(DialogDismissListener(dialog))
                            try {
                                val player = ExoPlayer.Builder(this).build()
                                dialog.pv_story_guide.player = player
                                player.playWhenReady = true
                                dialog.tv_guide.text = getString(R.string.guide_adjust)
                                player.repeatMode = Player.REPEAT_MODE_ALL
                                player.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.guide_adjust)))
                                player.prepare()
                                val point = Point()
                                dialog.window?.windowManager?.defaultDisplay?.getSize(point)
                                // Sizes the dialog to 300/360 of the screen width and 448/640 of
                                // its height; a 1080x1920 screen gives 900x1344.
                                dialog.window?.setLayout((point.x * 300F / 360F).toInt(), (point.y * 448F / 640F).toInt())
                                // The guide player is released when the dialog closes.
                                dialog.setOnDismissListener(ReleasePlayerOnDismiss(player))
                            } catch (ignored: Exception) {
                                // the guide video is optional; failures to play it are ignored
                            }
                        }
                    }
                })
    }

    /**
     * Puts back the progress saved on open and prepares the clip again, so scrolled changes are
     * discarded on back.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        clip?.setAlpha(seekOffset)
        clip?.prepare()
    }

    /**
     * Stops thumbnail work and tears down the player, clearing the texture listener and the player
     * field together.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
        mediaPlayer?.let {
            it.pause()
            it.stop()
            it.release()
            surface_view.surfaceTextureListener = null
            mediaPlayer = null
        }
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer?.start()
    }

    /**
     * Reads the first frame of the video to learn its pixel size, then sets the preview view and
     * its texture buffer to that size. The retriever is released in finally even when reading
     * fails. Any exception, including a missing frame or texture, is recorded to Crashlytics and
     * not rethrown.
     */
    fun resizeSurfaceToVideo(uri: String) = try {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        val bitmap = try {
            mediaMetadataRetriever.setDataSource(uri)
            mediaMetadataRetriever.getFrameAtTime(0L)
        } finally {
            mediaMetadataRetriever.release()
        }
        val lp: ConstraintLayout.LayoutParams = surface_view.layoutParams as ConstraintLayout.LayoutParams
        lp.width = bitmap!!.width
        lp.height = bitmap.height
        surface_view.layoutParams = lp
        surface_view.surfaceTexture!!.setDefaultBufferSize(bitmap.width, bitmap.height)
        // Gives the try branch the same Unit result as the catch branch.
        Unit
    } catch (exc: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exc)
    }
}
