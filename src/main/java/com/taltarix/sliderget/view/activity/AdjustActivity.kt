package com.taltarix.sliderget.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.Point
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Looper

import androidx.constraintlayout.widget.ConstraintLayout

import b0.j.b.c.l1.a0_2
import b0.j.b.c.l1.l
import b0.j.b.c.m1.e
import b0.j.b.c.x
import b0.j.b.c.x0
import b0.j.b.c.z

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.studio.app.template.engine.listener.AssetEditListener
import com.studio.app.template.engine.model.AssetGroup
import com.studio.app.template.engine.model.EditableAsset
import com.studio.app.template.engine.model.MediaAsset
import com.studio.app.template.engine.model.TemplateAssetManager
import com.studio.app.template.engine.view.TemplateView
import com.studio.app.ui.activity.GuideDismissClickListener
import com.studio.app.ui.activity.GuidePlayerReleaser
import com.studio.app.ui.activity.ThumbnailConsumer
import app.listener.ThumbnailErrorConsumer
import com.studio.app.ui.activity.ThumbnailSource
import com.studio.app.util.AppHelper
import com.studio.app.util.AppPaths
import com.studio.app.util.PathResolver
import com.studio.app.util.VideoUtils
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel

import kotlinx.android.synthetic.main.activity_adjust.*
import kotlinx.android.synthetic.main.dialog_guide_story.*

import kotlin.jvm.internal.Ref

import l0.a.r.b

/**
 * Screen for choosing which part of a clip, or which photo framing, fills one template slot. Layer
 * add, select and remove events are ignored here.
 */
class AdjustActivity : BaseActivity(), AssetEditListener {
    companion object {
        private const val DEFAULT_INDEX = 0

        /**
         * Clears the thumbnails directory, then starts an async thumbnail job for the path at
         * photoIndex. It does nothing when that path is absent. Thumbnails are 50dp.
         */
        fun prepareVideo(adjustActivity: AdjustActivity, msPerFrame: Int, isVideo: Boolean) {
            val dir = AppPaths.dirPath("thumbnails")
            FileUtils.createOrExistsDir(dir)
            // Emptied first so thumbnails from an earlier run never mix with the new ones.
            FileUtils.deleteAllInDir(dir)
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
                    // Only the dimensions are decoded, with no pixel allocation. The ratio is
                    // height over width: a 1080x1920 photo gives about 1.78.
                    bmOptions.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(uri, bmOptions)
                    videoPicHRatio.element = bmOptions.outHeight.toFloat() / bmOptions.outWidth
                } else {
                    val videoInfo = VideoUtils.getVideoInfo(uri)
                    videoPicHRatio.element = videoInfo.size?.height!!.toFloat() / videoInfo.size?.width!!
                    // One thumbnail per msPerFrame of video: a 20000 ms video at 2000 ms per frame
                    // gives 10.
                    frameCount.element = if (isVideo) videoInfo.duration / msPerFrame else adjustActivity.thumbnailCount
                }
                // Kept on the activity so onDestroy can dispose it if the screen closes before
                // thumbnails finish.
                adjustActivity.subscription = l0.a.u.e.c.b(ThumbnailSource(videoPicHRatio, uri, frameCount, adjustActivity, isVideo, msPerFrame, size))
                        .q(l0.a.v.a.b)
                        .m(l0.a.q.a.a.a())
                        .o(ThumbnailConsumer(adjustActivity, isVideo, msPerFrame, size), ThumbnailErrorConsumer.INSTANCE, l0.a.u.b.a.c, l0.a.u.b.a.d_4)
            }
        }
    }

    /**
     * Playback start in ms. trimEnd is always this plus the clip duration.
     */
    var currentPosition: Int = 0
    var trimEnd: Int = 0
    var clip: MediaAsset? = null
    var subscription: b? = null
    var photoPaths: Array<String>? = null
    lateinit var templateEffectModel: TemplateEffectModel
    lateinit var templateView: TemplateView
    var assetManager: TemplateAssetManager? = null
    var currentAsset: AssetGroup? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Clip start in seconds, captured on entry and written back on back press.
     */
    var seekOffset = 0f
    /**
     * Number of thumbnail cells that fill the visible strip width.
     */
    val thumbnailCount: Int = 4
    var templateKey: String = ""
    /**
     * Overwritten in initViews by the "index" extra, which defaults to 0.
     */
    var photoIndex: Int = 1

    override fun getLayoutId() = R.layout.activity_adjust

    override fun initData() {
        iv_back.setOnClickListener {
            b0.q.a.b.a.a_4?.a("AdjustInterBackClick", hashMapOf())
            onBackPressed()
        }
        tv_done.setOnClickListener(
                DoneClickListener(tv_done, 500, this)
        )
    }

    override fun getLabel(): String = ""

    override fun onLayerAdded(asset: MediaAsset) = Unit

    override fun onLayerSelected(asset: EditableAsset?) = Unit

    override fun onLayerRemoved(asset: MediaAsset) = Unit

    @SuppressLint("CheckResult")
    override fun initViews() {
        b0.q.a.b.a.a_4?.a("AdjustInterImpression", hashMapOf())
        photoPaths = intent.getStringArrayExtra("photo_path")
        templateEffectModel = intent.getSerializableExtra("effect_model") as TemplateEffectModel
        photoIndex = intent.getIntExtra("index", DEFAULT_INDEX)
        templateKey = PathResolver.resolve(AppHelper.getTemplateDir(templateEffectModel.name))
        val progressDialog = showProgressDialog()
        l0.a.u.e.c.b(AssetGroupLoader(this))
                .q(l0.a.v.a.b)
                .m(l0.a.q.a.a.a())
                .o(l0.a.t.b<String> { }, l0.a.t.b<Throwable> { finish() }, l0.a.t.a {
                    AppHelper.dismissDialog(progressDialog)
                    b0.k.a.a.b.h.b.r(b0.q.a.c.a.c, "showAdjustGuide") {
                        // The callback can arrive after the screen is gone, and showing a dialog
                        // on a destroyed activity throws.
                        if (!isDestroyed) {
                            val tracker = b0.q.a.b.a.a_4
                            if (tracker != null) {
                                b0.k.a.a.b.h.b.J(tracker, "AdjustInterGuideImpression", null, 2, null)
                            }
                            val dialog = Dialog(this, R.style.BaseDialog)
                            dialog.setContentView(R.layout.dialog_guide_story)
                            dialog.setCancelable(false)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.create()
                            dialog.show()
                            // The guide is optional; any failure building or playing it leaves the
                            // dialog open without video.
                            try {
                                val renderersFactory = z(this)
                                val trackSelector = b0.j.b.c.j1.c(this)
                                val loadControl = x()
                                val bandwidthMeter = b0.j.b.c.l1.n.i(this)
                                val looper = Looper.myLooper() ?: Looper.getMainLooper()
                                val clock = e.a
                                val analyticsCollector = b0.j.b.c.a1.a(clock)
                                com.facebook.internal.f0.h.o(true)
                                val drmSessionManager = b0.j.b.c.d1.f.a
                                val player = x0(this, renderersFactory, trackSelector, loadControl, drmSessionManager, bandwidthMeter, analyticsCollector, clock, looper)
                                dialog.pv_story_guide.player = player
                                player.n(true)
                                dialog.tv_guide.text = getString(R.string.guide_adjust)
                                player.setRepeatMode(2)
                                val rawDataSource = a0_2(this)
                                rawDataSource.b(l(a0_2.g(R.raw.guide_adjust), 0))
                                val dataSourceFactory = b0.j.b.c.l1.p(this, b0.j.b.c.m1.z.p(this, "ExoTest"))
                                val extractorsFactory = b0.j.b.c.e1.e()
                                val loadErrorHandlingPolicy = b0.j.b.c.l1.s()
                                val guideUri = rawDataSource.f
                                player.a(b0.j.b.c.h1.s(guideUri, dataSourceFactory, extractorsFactory, drmSessionManager, loadErrorHandlingPolicy, null, 1048576, null))
                                val point = Point()
                                dialog.window?.windowManager?.defaultDisplay?.getSize(point)
                                // Dialog takes 300/360 of screen width and 448/640 of height:
                                // 1080x1920 gives 900x1344.
                                dialog.window?.setLayout((point.x * 300F / 360F).toInt(), (point.y * 448F / 640F).toInt())
                                dialog.btn_got_it.setOnClickListener(GuideDismissClickListener(dialog))
                                // The player is released only when the dialog is dismissed.
                                dialog.setOnDismissListener(GuidePlayerReleaser(player))
                            } catch (ignored: Exception) {
                                // the guide video is optional; failures to play it are ignored
                            }
                        }
                    }
                }, l0.a.u.b.a.d_4)
    }

    /**
     * Going back restores the start offset captured on entry, discarding any start picked by
     * scrolling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        clip?.updateStartSeconds(seekOffset)
        clip?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the thumbnail job so it cannot deliver into a destroyed screen.
        subscription?.dispose()
        mediaPlayer?.let {
            it.pause()
            it.stop()
            it.release()
            // Listener is cleared after release so no surface callback reaches the released
            // player.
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
     * Sizes the preview to the first frame's pixel size and matches the texture buffer to it.
     * Exceptions are caught, so a missing frame or texture never aborts setup.
     */
    fun resizeSurfaceToVideo(uri: String) = try {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(uri)
        val bitmap = mediaMetadataRetriever.getFrameAtTime(0L)
        // Released right after grabbing the frame; the bitmap is still used afterwards.
        mediaMetadataRetriever.release()
        val lp: ConstraintLayout.LayoutParams = surface_view.layoutParams as ConstraintLayout.LayoutParams
        lp.width = bitmap!!.width
        lp.height = bitmap.height
        surface_view.layoutParams = lp
        surface_view.surfaceTexture!!.setDefaultBufferSize(bitmap.width, bitmap.height)
        Unit
    } catch (exc: Exception) {
        b0.j.d.l.d.a().b(exc)
    }
}
