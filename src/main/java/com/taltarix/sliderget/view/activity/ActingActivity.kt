/*
 * Drives an editing screen for a video template: it loads the template named by the launching
 * intent and previews it in an SXTemplatePlayer, with a separate MediaPlayer for the music. The
 * user can replace, adjust or cut out each source image before export. Three path arrays stay
 * aligned by slot: sourcePaths holds the original picks, thumbPaths what the thumbnail list shows,
 * and clipPaths what configPlayer hands to the template, and selectedIndex picks the slot that
 * every edit writes. Each edit result rebuilds the preview through configPlayer, which commits the
 * template on an io thread and then runs TemplateLoadedRunnable on the main thread. The handlers
 * set the selected flags of iv_play and iv_video_control to opposite values.
 */
package com.taltarix.sliderget.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.data.media.AppFileManager
import app.data.media.TemplateStore
import app.listener.AppHolder
import app.listener.CutoutPopupDiyClickListener
import app.listener.CutoutResultConsumer
import app.listener.DialogDismissListener
import app.listener.DismissDisposeClickListener
import app.listener.DismissOnErrorConsumer
import app.listener.DismissRunnable
import app.listener.ExportObservableFunction
import app.listener.ExportSuccessConsumer
import app.listener.HistoryLoader
import app.listener.InterstitialGate
import app.listener.PlayerLayoutRunnable
import app.listener.ReleasePlayerOnDismiss
import app.listener.RenderErrorHandler
import app.listener.TemplateRenderSubscriber
import app.stats.core.event.Analytics
import app.prefs.store.SharedPrefs
import app.slider.core.data.DeviceInfo
import app.ui.adapter.ActingAdapter
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.shixing.sxvideoengine.SXTemplate
import com.shixing.sxvideoengine.SXTemplatePlayer
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.AssetModel
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.model.TemplateModel
import com.taltarix.sliderget.model.TrimVideoModel
import com.taltarix.sliderget.model.config.MusicModel
import com.taltarix.sliderget.view.customized_view.BottomMusicView
import com.taltarix.sliderget.view.customized_view.MusicEditView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_acting.*
import pub.devrel.easypermissions.EasyPermissions
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ActingActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, View.OnClickListener {

  /**
   * Request codes for the three child screens; onActivityResult routes results by them and ignores
   * any result that is not RESULT_OK.
   */
  companion object {
    private const val ReplaceReqCode = 10001
    private const val CutoutReqCode = 10002
    private const val AdjustReqCode = 10003

    @JvmStatic
    fun start(context: Context, musicModel: MusicModel) {
      val intent = Intent(context, ActingActivity::class.java)
      intent.putExtra("music", musicModel as Serializable)
      context.startActivity(intent)
    }

    /**
     * Looks for the template's own track inside the directory path. It returns music.mp3 if that
     * file exists, otherwise the music.aac path, whether or not that file exists.
     */
    @JvmStatic
    fun findMusicPath(activity: ActingActivity, path: String): String {
      var file = File(path, "music.mp3")
      if (!file.exists()) {
        file = File(path, "music.aac")
      }
      return file.path
    }
  }

  override fun getLayoutId() = R.layout.activity_acting

  /**
   * Template chosen on the launching screen. Its name keys the effect directory, and its width,
   * height and length size the player, the music bar and the duration label.
   */
  @JvmField var effectModel: TemplateEffectModel? = null
  /**
   * Built from the effect directory path. Its assets give the per-slot durations for trimVideos,
   * and its ass list is handed to the thumbnail adapter.
   */
  var templateModel: TemplateModel? = null
  var sxTemplate: SXTemplate? = null
  /**
   * Set each time TemplateLoadedRunnable runs after configPlayer and null until the first commit
   * finishes, so every use goes through ?.
   */
  var templatePlayer: SXTemplatePlayer? = null
  /**
   * Slot that the edit buttons act on. The thumbnail preview callback sets it, and it indexes
   * sourcePaths, thumbPaths and clipPaths.
   */
  var selectedIndex = 0
  /**
   * Music picked by the user; while it is null, the template's own track from findMusicPath plays
   * instead.
   */
  @JvmField var musicModel: MusicModel? = null
  var musicPlayer: MediaPlayer? = null
  /**
   * Position in the track, as passed to seekTo, where the music restarts each time the template
   * finishes a pass.
   */
  @JvmField var musicStartPos = 0
  /**
   * Snapshot taken when the music panel opens or new music arrives, so that onCancel and onReset
   * can restore it; savedMusicVolume is its volume counterpart.
   */
  var previousMusicModel: MusicModel? = null
  /**
   * Lets a seek-bar drag resume playback only if playback was running when the drag began.
   */
  var wasPlayingBeforeSeek = false

  @Volatile
  var isExporting = false
  /**
   * How many times the chosen track is laid end to end to cover the template (see onNewIntent). A
   * value above 1 makes onMusicDurationChange fold start positions back into one track.
   */
  @JvmField var musicRepeatCount = 1
  /**
   * Paths handed to the template as replaceable files, one per slot; an edit overwrites the
   * selected entry and then calls configPlayer.
   */
  @JvmField var clipPaths: Array<String> = emptyArray()
  var sourcePaths: Array<String> = emptyArray()
  /**
   * Paths the thumbnail list shows. After initViews this is a separate array from sourcePaths, so
   * the two can change independently.
   */
  var thumbPaths: Array<String> = emptyArray()

  /**
   * Keyed by the slot index as a string; see initViews for how entries are filled.
   */
  var trimVideos: HashMap<String, TrimVideoModel> = HashMap()
  var playerSize: Size = Size(0, 0)
  var templatePath: String = ""
  /**
   * Maps getCurrentCutoutKey (slot index followed by the thumbnail path) to a cutout file path. An
   * empty string means no cutout yet, and the cutout button then starts the AI flow instead of
   * openCutout.
   */
  val cutoutCache = HashMap<String, String>()

  val thumbAdapterLazy = lazy(ThumbAdapterFactory)
  /**
   * Live music volume, applied to each new MediaPlayer in playMusic; savedMusicVolume is the copy
   * restored on cancel or reset.
   */
  @JvmField var musicVolume = 1.0f
  var savedMusicVolume = 1.0f

  /**
   * Reads the intent, builds the template model and the first preview, fills the thumbnail list
   * and wires the list, the music panel and the export button. Playback only begins once the
   * commit started by configPlayer finishes.
   */
  override fun initViews() {
    // Cleared here and again in onDestroy.
    AppHolder.cache = null
    intent?.getStringArrayExtra("CLip_path_list")?.let {
      clipPaths = it
    }

    if (intent?.getSerializableExtra("template") is TemplateEffectModel) {
      effectModel = intent?.getSerializableExtra("template") as TemplateEffectModel
      val jsonStr = AppFileManager.getEffectDir(TemplateStore.toEffectKey(effectModel!!.name))
      templateModel = TemplateModel(jsonStr)
      templateModel!!.fps
      // Each source path that has a template asset at the same index gets an untrimmed entry
      // running from 0 to that asset's duration; extra paths are skipped. When Source_path_list is
      // absent, thumbPaths is still empty here, so no entries are made.
      for ((index, item) in (intent?.getStringArrayExtra("Source_path_list") ?: thumbPaths).withIndex()) {
        val asset: AssetModel? = templateModel?.assets?.getOrNull(index)
        asset?.let {
          trimVideos[index.toString()] = TrimVideoModel(item, 0f, it.duration)
        }
      }
      // playerSize is fixed here and read by PlayerLayoutRunnable further down.
      playerSize = Size(effectModel!!.width, effectModel!!.height)
      templatePath = AppFileManager.getEffectDir(TemplateStore.toEffectKey(effectModel!!.name))
      // Starts the asynchronous template commit; the preview appears later, in
      // TemplateLoadedRunnable.
      configPlayer(templatePath, clipPaths)
    } else {
      TemplateStore.showToast("Preview error")
      finish()
    }

    intent.getStringArrayExtra("Source_path_list")?.let { sources ->
      sourcePaths = sources
      // copyOf gives thumbPaths its own array, so writing a thumbnail slot in onActivityResult
      // does not change sourcePaths through shared storage.
      thumbPaths = sources.copyOf()
      for (i in sources.indices) {
        thumbPaths[i] = sourcePaths[i] + ""
      }
      getThumbAdapter().apply {
        templateModel?.ass?.let {
          assets = it
        }
        urls = thumbPaths
        notifyDataSetChanged()
      }
    }
    // Seeds every slot's key with an empty path, which marks that no cutout has been made for that
    // image.
    for (i in thumbPaths.indices) {
      cutoutCache[i.toString() + thumbPaths[i]] = ""
    }
    list_thumb.apply {
      getThumbAdapter().apply {
        // Shows one of two tooltips above the tapped thumbnail. It shows csl_tooltip_size1 when
        // the source at selectedIndex (not the tapped position) contains ".mp4", and
        // csl_tooltip_size2 otherwise.
        onItemSelected = {
          val needVideoPlayIcon =
            sourcePaths.isNotEmpty() && sourcePaths[selectedIndex].indexOf(".mp4") != -1
          if (needVideoPlayIcon) {

            val group = csl_tooltip_size1
            group.visibility = View.VISIBLE
            val viewHolder = list_thumb.findViewHolderForLayoutPosition(it)

            val view = viewHolder?.itemView
            val rect = Rect()
            view?.getGlobalVisibleRect(rect)
            // Centres a 129 dp span on the thumbnail and keeps it on screen. With a 390 px span
            // and a thumbnail centred at 100, tx is -95: the tooltip pins at 0 and the list slides
            // right by 95 so the thumbnail stays under it. Past the right edge, the tooltip pins
            // at the screen width minus the span and the list slides left by the overshoot.
            val tx = rect.centerX() - SizeUtils.dp2px(129f) / 2
            if (tx < 0) {
              csl_tooltip_size1.translationX = 0f
              list_thumb.animate().translationX(-tx.toFloat())
            } else if (tx > ScreenUtils.getScreenWidth() - SizeUtils.dp2px(129f)) {
              csl_tooltip_size1.translationX =
                ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(129f)
              list_thumb.animate().translationX(
                -tx.toFloat() + (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(129f))
              )
            } else {
              csl_tooltip_size1.translationX = tx.toFloat()
            }
            Analytics.tracker?.track("EditInterPhotoEditImpression")
          } else {
            val group2 = csl_tooltip_size2
            group2.visibility = View.VISIBLE
            val viewHolder2 = list_thumb.findViewHolderForLayoutPosition(it)

            val rect = Rect()
            viewHolder2?.itemView?.getGlobalVisibleRect(rect)
            // Same placement as above, with a 156 dp span.
            val tx = rect.centerX() - SizeUtils.dp2px(156f) / 2
            if (tx < 0) {
              csl_tooltip_size2.translationX = 0f
              list_thumb.animate().translationX(-tx.toFloat())
            } else if (tx > ScreenUtils.getScreenWidth() - SizeUtils.dp2px(156f)) {
              csl_tooltip_size2.translationX =
                ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(156f)
              list_thumb.animate().translationX(
                -tx.toFloat() + (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(156f))
              )
            } else {
              csl_tooltip_size2.translationX = tx.toFloat()
            }
          }
        }
      }
      adapter = getThumbAdapter()
    }
    // Any touch on the list hides the tooltips and undoes the list shift; returning false leaves
    // scrolling to the RecyclerView.
    list_thumb.setOnTouchListener { v, event ->
      hideTooltips()
      return@setOnTouchListener false
    }
    iv_play.isSelected = false
    iv_video_control.isSelected = true
    tv_title.text = getString(R.string.edit)

    // The panel's height is known only after layout, so a posted runnable pushes the panel down by
    // its own height.
    bottom_music_view.post {
      bottom_music_view.translationY = bottom_music_view.height.toFloat()
    }

    // Passes the template width and height to PlayerLayoutRunnable once the container has been
    // laid out.
    cl_player_container.post(PlayerLayoutRunnable(this, playerSize.width, playerSize.height))

    val materialName = effectModel?.name ?: ""
    Analytics.tracker?.track("EditInterfaceImpression", hashMapOf("MaterialName" to materialName))

    ll_adjust1.setOnClickListener(this)
    ll_adjust2.setOnClickListener(this)
    ll_cutout2.setOnClickListener(this)
    ll_replace1.setOnClickListener(this)
    ll_replace2.setOnClickListener(this)
    iv_music.setOnClickListener(this)
    // length is multiplied by 1000 before formatting, so a length of 15 passes 15000.
    tv_duration.text = TemplateStore.formatDuration(((effectModel?.length ?: 0) * 1000).toLong())
    // Export first pauses both players and sets the controls to paused, so the preview does not
    // play while the export runs.
    tv_done.setOnClickListener {
      templatePlayer?.pause()
      musicPlayer?.pause()
      iv_video_control.isSelected = true
      iv_play.isSelected = false
      // The render subscriber and the success consumer both hold this one LongRef, which starts at
      // 0.
      val exportStartTime = Ref.LongRef()
      exportStartTime.element = 0L
      val progressDialog = showProgressDialog()
      val name = effectModel?.name ?: ""
      Analytics.tracker?.track("EditInterExportLoadingImpression", hashMapOf("MaterialName" to name))
      effectModel?.run {
        templateId
      }
      val template =
        AppFileManager.getEffectDir(TemplateStore.toEffectKey(effectModel!!.name))
      // Two separate outputs (the second for the music mix, so it never shares the first's
      // millisecond name); only the first file is created up front.
      val previewNoWater = createOutputPath()
      val previewWithWater = createOutputPath().replace(".mp4", "_mix.mp4")
      FileUtils.createOrExistsFile(previewNoWater)
      // The export work runs on the io thread and results arrive on the main thread. The
      // interstitial gate runs beside it, and the cancel button disposes the subscription.
      val exportDisposable = Observable.create(
        TemplateRenderSubscriber<Any>(
          this,
          template,
          exportStartTime,
          previewNoWater,
          progressDialog
        )
      )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(
          ExportObservableFunction<Any, Any>(
            this,
            previewNoWater,
            previewWithWater
          )
        )
        .mergeWith(Observable.create(InterstitialGate.INSTANCE))
        .subscribe(
          ExportSuccessConsumer<Any>(
            this,
            progressDialog,
            exportStartTime
          ),
          RenderErrorHandler<Any>(
            this,
            progressDialog
          )
        )
      progressDialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
        DismissDisposeClickListener(
          progressDialog,
          exportDisposable
        )
      )
    }
  }

  /**
   * Opens CutoutActivity for the selected slot with the original image and the template size as
   * target_size. When this slot already has a cached cutout, the cutout path and the current
   * thumbnail path are passed as well. The result returns under CutoutReqCode.
   */
  fun openCutout() {
    effectModel?.let {
      val size = Size(it.width, it.height)
      val img = sourcePaths[selectedIndex]
      val cutoutPath = getCurrentCutoutKey().run { cutoutCache[this] }
      val originCutoutPath = thumbPaths[selectedIndex]
      val intent = Intent(this, CutoutActivity::class.java)
      intent.putExtra("imgPath", img)
      if (!cutoutPath.isNullOrEmpty()) {
        intent.putExtra("previous_bitmap_path", cutoutPath)
      }
      if (!cutoutPath.isNullOrEmpty()) {
        intent.putExtra("PREVIOUS_CUTOUT_BITMAP", originCutoutPath)
      }
      val bundle = Bundle()
      bundle.putSize("target_size", size)
      intent.putExtra("bundle", bundle)
      startActivityForResult(intent, CutoutReqCode)
    }
  }

  /**
   * Wires the playback controls, the seek bar, the music panel and thumbnail selection; all of
   * them act on the players that configPlayer and playMusic create later.
   */
  override fun initData() {
    iv_back.setOnClickListener {
      val name = effectModel?.name ?: ""
      Analytics.tracker?.track("EditBackClick", hashMapOf("MaterialName" to name))
      // Leave finishes the activity; stay runs LeaveStayAction, whose body is empty.
      TemplateStore.showConfirmDialog(
        this,
        getString(R.string.sure_to_leave),
        getString(R.string.leave),
        getString(R.string.stay),
        { finish() },
        LeaveStayAction
      )
    }
    // Starting playback hides the button 500 ms later. Pausing first cancels that pending hide, so
    // a late callback cannot hide the button while playback is paused.
    val hidePlayButton = Runnable {
      iv_play.visibility = View.INVISIBLE
    }
    iv_play.setOnClickListener {
      it.isSelected = !it.isSelected
      iv_video_control.isSelected = !iv_play.isSelected
      if (it.isSelected) {
        templatePlayer?.start()
        musicPlayer?.start()
        iv_play.postDelayed(hidePlayButton, 500)
      } else {
        iv_play.removeCallbacks(hidePlayButton)
        iv_play.visibility = View.VISIBLE
        if (templatePlayer?.isPlaying == true) {
          templatePlayer?.pause()
        }
        if (musicPlayer?.isPlaying == true) {
          musicPlayer?.pause()
        }
      }
    }
    // Index 0 toggles playback from the control icon; index 1 makes a tap on the player act like a
    // tap on iv_play.
    iv_video_control.setOnClickListener(ControlClickListener(0, this))
    player_view.setOnClickListener(ControlClickListener(1, this))
    seek_bar_video_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

      // Only user drags seek. TemplateLoadedRunnable also sets progress during playback, and
      // without this flag each of those updates would seek the player again.
      private var isTracking = false
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (isTracking) {
          templatePlayer?.seek(progress)
          // The music panel follows as a fraction: progress 300 of max 600 previews at 0.5.
          bottom_music_view.previewMusic(progress.toFloat() / seek_bar_video_progress.max)
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {
        iv_video_control.isSelected = true
        iv_play.isSelected = false
        wasPlayingBeforeSeek = templatePlayer?.isPlaying ?: false
        templatePlayer?.pause()
        musicPlayer?.pause()
        isTracking = true
      }

      override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (wasPlayingBeforeSeek) {
          templatePlayer?.start()
          musicPlayer?.start()
          iv_video_control.isSelected = false
          iv_play.isSelected = true
        }
        isTracking = false
      }
    })
    // Stored so that the next MediaPlayer built by playMusic starts at this volume.
    bottom_music_view.setOnMusicVolumeChangeListener { volume ->
      musicPlayer?.setVolume(volume, volume)
      musicVolume = volume
    }
    bottom_music_view.setEditMusicListener(object : MusicEditView.OnMusicEditListener {
      // Seeks the track to time and the template to the same fraction of its own duration:
      // position 0.25 of a duration of 400 seeks to 100.
      override fun onMoveIndicator(position: Float, time: Int) {
        musicPlayer?.seekTo((time))
        templatePlayer?.apply {
          seek_bar_video_progress.progress = (duration * position).toInt()
          seek((duration * position).toInt())
        }
      }

      // With the track repeated, a start beyond one track length is folded back into it: start
      // 25000 on a 10000 track gives 25000 - 2*10000 = 5000. A start exactly at the track length
      // takes the else branch unchanged. musicStartPos also sets where onFinish restarts the
      // music.
      override fun onMusicDurationChange(startPos: Int, endPos: Int) {
        Log.e("johnroe", "startPos = $startPos")
        musicPlayer?.apply {
          if (musicRepeatCount > 1 && startPos > this.duration) {
            musicStartPos = startPos - ((startPos / this.duration)) * this.duration
            this.seekTo(musicStartPos)
          } else {
            musicStartPos = startPos
            this.seekTo(startPos)
          }
        }
      }

      // Pauses both players while the indicator is dragged; onStopTrackingTouch does not resume
      // them.
      override fun onStartTrackingTouch() {
        templatePlayer?.pause()
        if (musicPlayer?.isPlaying == true) {
          musicPlayer?.pause()
        }
        iv_play.isSelected = false
        iv_video_control.isSelected = true
      }

      override fun onStopTrackingTouch() {
      }
    })
    // Scrolls the tapped thumbnail to the screen centre: on a 1080 px screen, a thumbnail centred
    // at 900 gives dx = 360. The thumbnail's selection marks are hidden directly when its holder
    // is on screen; otherwise the item is rebound. A position of -1 skips all of this but is still
    // stored in selectedIndex.
    getThumbAdapter().onItemPreview = {
      if (it != -1) {
        val viewHolder = findViewById<RecyclerView>(R.id.list_thumb).findViewHolderForLayoutPosition(it)
        val itemView = viewHolder?.itemView
        val rect = Rect()
        itemView?.getGlobalVisibleRect(rect)
        val halfScreen = ScreenUtils.getScreenWidth().div(2)
        val dx = rect.centerX() - halfScreen
        findViewById<RecyclerView>(R.id.list_thumb).smoothScrollBy(dx, 0)
        if (itemView != null) {
          itemView.findViewById<View>(R.id.view_selected_item).visibility = View.GONE
          itemView.findViewById<View>(R.id.iv_selecting_item).visibility = View.GONE
        } else {
          getThumbAdapter().notifyItemChanged(it)
        }
      }

      selectedIndex = it
      hideTooltips()
    }
    findViewById<BottomMusicView>(R.id.bottom_music_view).addOnItemClickListener(object :
      BottomMusicView.OnItemClickListener{
      // Opening the panel snapshots the current music and volume, which onCancel and onReset
      // restore later.
      override fun onEnter() {
        previousMusicModel = musicModel
        savedMusicVolume = musicVolume
        iv_back.visibility = View.VISIBLE
        tv_done.visibility = View.VISIBLE
        iv_music.visibility = View.VISIBLE
      }

      // Restores the snapshot only when one exists, otherwise keeps the current music, then
      // restarts playback. With no music, the bar spans the whole template and the template's own
      // track plays.
      override fun onReset() {
        musicVolume = savedMusicVolume
        previousMusicModel?.let {
          musicModel = it
        }
        bottom_music_view.setVolume(musicVolume)
        musicModel?.let { musicModel ->
          bottom_music_view.updateMusic(effectModel!!.length, musicModel.time)
          playMusic(musicModel, "")
        } ?: run {
          bottom_music_view.updateMusic(effectModel!!.length, effectModel!!.length)
          playMusic(null, findMusicPath(this@ActingActivity, templatePath))
        }
        Analytics.tracker?.track("MusicInterResetClick")
      }

      // Unlike onReset, this assigns the snapshot even when it is null, which returns playback to
      // the template's own track.
      override fun onCancel() {
        musicVolume = savedMusicVolume
        musicModel = previousMusicModel
        bottom_music_view.setVolume(musicVolume)
        musicModel?.let { musicModel ->
          bottom_music_view.updateMusic(effectModel!!.length, musicModel.time)
          playMusic(musicModel, "")
        } ?: run {
          bottom_music_view.updateMusic(effectModel!!.length, effectModel!!.length)
          playMusic(null, findMusicPath(this@ActingActivity, templatePath))
        }
        iv_back.visibility = View.VISIBLE
        tv_done.visibility = View.VISIBLE
        iv_music.visibility = View.VISIBLE
        Analytics.tracker?.track("MusicInterCancelClick")
      }

      // With the storage permissions already held, the local picker opens at once. Otherwise a
      // request goes out with code 1, and a grant reaches onPermissionsGranted, which opens the
      // same picker.
      override fun onLocal() {
        if (EasyPermissions.hasPermissions(
            this@ActingActivity,
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
          )
        ) {
          val name = resources.getString(R.string.local)
          SelectMusicActivity.launch(this@ActingActivity, name, null)
        } else {
          EasyPermissions.requestPermissions(
            this@ActingActivity,
            getString(R.string.read_permission_tips),
            1,
            "android.permission.READ_EXTERNAL_STORAGE"
          )
        }
      }

      override fun onLibrary() {
        val context = this@ActingActivity
        context.startActivity(Intent(context, LibraryMusicActivity::class.java))
      }

      override fun onVolume() {
      }

    })
  }

  /**
   * A denial leaves the screen as it is.
   */
  override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
  }

  /**
   * EasyPermissions calls this from onRequestPermissionsResult; it opens the local music picker
   * with its title in the name extra.
   */
  override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    val name = resources.getString(R.string.local)
    val intent = Intent(this, SelectMusicActivity::class.java)
    intent.putExtra("name", name)
    startActivity(intent)
  }

  /**
   * Replaces the music player: the old one is stopped and released, and a new one takes
   * musicVolume. With no model, path is prepared asynchronously and its prepared callback clicks
   * iv_play, which toggles the play state. With a model, the source is localUri if set, else
   * localPath, else downloadUrl, and preparing starts nothing. Any failure during setup releases
   * the new player and leaves musicPlayer null.
   */
  fun playMusic(musicModel: MusicModel?, path: String) {
    musicPlayer?.stop()
    musicPlayer?.release()
    musicPlayer = MediaPlayer()
    musicPlayer?.setVolume(musicVolume, musicVolume)
    try {
      if (musicModel == null) {
        musicPlayer?.setDataSource(path)
        musicPlayer?.setOnPreparedListener {
          iv_play?.performClick()
          Log.e("janedoe", it.toString())
        }
      } else {
        when {
          musicModel.localUri.isNotEmpty() -> {
            musicPlayer?.setDataSource(this@ActingActivity, Uri.parse(musicModel.localUri))
          }
          musicModel.localPath.isNotEmpty() -> {
            musicPlayer?.setDataSource(musicModel.localPath)
          }
          else -> {
            musicPlayer?.setDataSource(musicModel.downloadUrl)
          }
        }
        musicPlayer?.setOnPreparedListener(NoOpPreparedListener)
      }

      musicPlayer?.prepareAsync()
    } catch (e: Exception) {
      e.printStackTrace()
      musicPlayer?.release()
      musicPlayer = null
    }
    // Restarts the track only for chosen music shorter than the template, so a track of time 10
    // under a length of 25 loops; the template's own track is not restarted here. When setup
    // failed, musicPlayer is null and no listener is set.
    musicPlayer?.setOnCompletionListener {
      if (this.musicModel != null && effectModel != null && this.musicModel!!.time < effectModel!!.length) {
        musicPlayer?.start()
      }
    }
    templatePlayer?.replaceAudio(null)
  }

  /**
   * Back asks for confirmation instead of closing at once; only the leave button finishes the
   * activity.
   */
  override fun onBackPressed() {
    TemplateStore.showConfirmDialog(
      this,
      getString(R.string.sure_to_leave),
      getString(R.string.leave),
      getString(R.string.stay),
      { finish() },
      BackStayAction
    )
  }

  /**
   * Dispatches the edit buttons; each acts on selectedIndex, and every click ends by hiding the
   * tooltips.
   */
  override fun onClick(v: View?) {
    when (v?.id) {
      // Adjust sends all source paths and the slot index; the result comes back under
      // AdjustReqCode.
      R.id.ll_adjust1, R.id.ll_adjust2 -> {
        Analytics.tracker?.track("EditInterPhotoAdjustClick", HashMap<String, String>())
        effectModel?.let { model ->
          val imgList = sourcePaths
          val currentIndex = selectedIndex
          val intent = Intent(this, AdjustActivity::class.java)
          intent.putExtra("effect_model", model)
          intent.putExtra("photo_path", imgList)
          intent.putExtra("index", currentIndex)
          startActivityForResult(intent, AdjustReqCode)
        }
      }
      R.id.ll_cutout2 -> {
        Analytics.tracker?.track("EditInterCutOutClick", HashMap<String, String>())
        // A cached cutout for this slot reopens the cutout editor directly. An empty entry opens
        // the AI cutout dialog instead, and HistoryLoader then runs on an io thread, with its
        // result, error and completion going to the three consumers below.
        val currentKey = getCurrentCutoutKey().run { cutoutCache[this] }
        if (!currentKey.isNullOrEmpty()) {
          openCutout()
        } else {
          // A new AI cutout clears the choice to edit by hand made in an earlier one.
          isExporting = false
          val dialog = showAiCutoutDialog()
          dialog.findViewById<TextView>(R.id.tv_search).setOnClickListener(
            CutoutPopupDiyClickListener(this, dialog)
          )
          Observable.create(HistoryLoader(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
              CutoutResultConsumer(
                this
              ),
              DismissOnErrorConsumer(
                dialog
              ),
              DismissRunnable(
                dialog
              )
            )
        }
      }
      // Replace opens the photo chooser for the selected slot; the result arrives under
      // ReplaceReqCode.
      R.id.ll_replace1, R.id.ll_replace2 -> {
        Analytics.tracker?.track("EditInterPhotoChangeClick", HashMap<String, String>())
        val currentIndex = selectedIndex
        val intent = Intent(this, ChoosePhotoActivity::class.java)
        intent.putExtra("show_selected", true)
        intent.putExtra("EFFECT_BEAN", effectModel)
        intent.putExtra("replace_index", currentIndex)
        startActivityForResult(intent, ReplaceReqCode)
      }
      R.id.iv_music -> {
        // Shows the music guide dialog only the first time
        TemplateStore.runOnce(SharedPrefs.INSTANCE, "showMusciGuide") {
          if (!isDestroyed) {
            val dialog = Dialog(this, R.style.BaseDialog)
            dialog.setContentView(R.layout.dialog_guide_story)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.create()
            dialog.show()
            dialog.findViewById<Button>(R.id.btn_got_it)!!.setOnClickListener(DialogDismissListener(dialog))
            try {
              val player = ExoPlayer.Builder(this).build()
              dialog.findViewById<PlayerView>(R.id.pv_story_guide).player = player
              player.playWhenReady = true
              dialog.findViewById<TextView>(R.id.tv_guide).text = getString(R.string.guide_music)
              player.repeatMode = Player.REPEAT_MODE_ALL
              player.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.guide_music)))
              player.prepare()
              val point = Point()
              dialog.window?.windowManager?.defaultDisplay?.getSize(point)
              // Sizes the dialog against the display: a 1080 by 1920 display gives 1080*300/360 =
              // 900 by 1920*448/640 = 1344.
              dialog.window?.setLayout((point.x * 300f / 360f).toInt(), (point.y * 448f / 640f).toInt())
              // The ExoPlayer is handed to ReleasePlayerOnDismiss for the dialog's dismissal. Any
              // failure while setting up the player is swallowed, and the dialog stays shown.
              dialog.setOnDismissListener(ReleasePlayerOnDismiss(player))
            } catch (e: Exception) {
            }
          }
        }
        // Opening the panel hides the music, back and done buttons; onEnter and onCancel set them
        // visible again.
        iv_music.visibility = View.INVISIBLE
        findViewById<BottomMusicView>(R.id.bottom_music_view).show()
        iv_back?.visibility = View.GONE
        tv_done?.visibility = View.GONE
        // With no chosen music, the bar covers the full template length.
        if (musicModel == null) {
          bottom_music_view.updateMusic(effectModel!!.length, effectModel!!.length)
        }
      }
    }
    hideTooltips()
  }

  /**
   * Rebuilds the preview for a template directory and clip paths. It stops the current player,
   * creates a preview template with paths as its replaceable files, picks a render resolution from
   * device memory and CPU speed, and commits the template off the main thread. Each result screen
   * calls this again after changing clipPaths.
   */
  @SuppressLint("CheckResult")
  fun configPlayer(jsonString: String, paths: Array<String>) {
    templatePlayer?.stop()
    templatePlayer = null
    val template = SXTemplate(jsonString, SXTemplate.TemplateUsage.kForPreview)
    sxTemplate = template
    template.setReplaceableFilePaths(paths)
    template.enableSourcePrepare()

    //配置渲染分辨率
    val memoryInfo = ActivityManager.MemoryInfo()
    (getSystemService("activity") as ActivityManager).getMemoryInfo(memoryInfo)
    // totalMem is in bytes, so dividing by 1048576 gives MiB; a device reporting 3800 MiB is
    // memoryLevel 2.
    val totalMemory = memoryInfo.totalMem / 1048576 //1024*1024M
    val memoryLevel = when {
      totalMemory <= 2000 -> {
        0
      }
      totalMemory <= 3000 -> {
        1
      }
      totalMemory <= 4000 -> {
        2
      }
      totalMemory <= 6000 -> {
        3
      }
      else -> {
        4
      }
    }
    // Uses the text after the first colon and whitespace on the last line of /proc/cpuinfo when
    // that line contains Hardware, and Build.HARDWARE otherwise.
    val cpuName = run {
      try {
        val reader = BufferedReader(FileReader("/proc/cpuinfo"))
        var lastLine = ""
        reader.use {
          while (true) {
            val line = reader.readLine() ?: break
            lastLine = line
          }
        }
        if (lastLine.contains("Hardware")) {
          return@run Regex(":\\s+").split(lastLine, 2).toTypedArray()[1]
        }
      } catch (e: FileNotFoundException) {
        e.printStackTrace()
      } catch (e: IOException) {
        e.printStackTrace()
      }
      Build.HARDWARE
    }
    val maxFrequency = try {
      // The core count tries the possible list, then the present list, then the number of entries
      // under the cpu directory that match CpuFileFilter; a -1 from a reader moves on to the next
      // source. A SecurityException or NullPointerException gives -1, which skips the loop below.
      val numOfCpuCore = try {
        var count = DeviceInfo.readCoreCount("/sys/devices/system/cpu/possible")
        if (count == -1) {
          count = DeviceInfo.readCoreCount("/sys/devices/system/cpu/present")
        }
        if (count == -1) {
          count = File("/sys/devices/system/cpu/").listFiles(DeviceInfo.CpuFileFilter).size
        }
        count
      } catch (e: SecurityException) {
        -1
      } catch (e: NullPointerException) {
        -1
      }
      var frequency = -1
      // Keeps the highest cpuinfo_max_freq, in kHz, across the cores. For each core it counts the
      // leading digits of one read and parses them; a core that cannot be parsed is skipped.
      for (i in 0 until numOfCpuCore) {
        val file = File("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
        if (file.exists() && file.canRead()) {
          val buffer = ByteArray(128)
          val stream = FileInputStream(file)
          try {
            var length = 0
            try {
              stream.read(buffer)
              while (Character.isDigit(buffer[length].toInt()) && length < 128) {
                length++
              }
            } catch (e: NumberFormatException) {
              continue
            }
            try {
              val parsed = Integer.parseInt(String(buffer, 0, length, Charsets.UTF_8))
              if (parsed > frequency) {
                frequency = parsed
              }
            } catch (e: NumberFormatException) {
            }
          } finally {
            stream.close()
          }
        }
      }
      // When no core frequency was read, this falls back to the cpu MHz field of /proc/cpuinfo,
      // multiplied by 1000 to get kHz; the stream is closed on both the success and failure paths.
      if (frequency == -1) {
        val stream = FileInputStream("/proc/cpuinfo")
        val mhz = try {
          DeviceInfo.parseValue("cpu MHz", stream)
        } catch (e: Throwable) {
          stream.close()
          throw e
        }
        val khz = mhz * 1000
        if (khz > frequency) {
          frequency = khz
        }
        stream.close()
      }
      frequency
    } catch (e: IOException) {
      -1
    }
    // maxFrequency / 1000 is in MHz: 2200000 kHz gives 2200, which is cpuLevel 2. An unreadable
    // frequency of -1 divides to 0 and lands in cpuLevel 0.
    val cpuLevel = when {
      maxFrequency / 1000 <= 1600 -> {
        0
      }
      maxFrequency / 1000 <= 2000 -> {
        1
      }
      maxFrequency / 1000 <= 2500 -> {
        2
      }
      else -> {
        3
      }
    }
    // Combines the two levels: low memory or a slow CPU gives 0, which selects Ratio50. For
    // example, memoryLevel 2 with cpuLevel 2 gives 1 (Ratio80), memoryLevel 4 with cpuLevel 3
    // gives 2 (Ratio100), and memoryLevel 3 with cpuLevel 1 falls to the last branch, 1.
    val level = when {
      memoryLevel == 0 || memoryLevel == 1 || cpuLevel == 0 -> {
        0
      }
      memoryLevel == 2 && cpuLevel >= 1 -> {
        1
      }
      memoryLevel <= 2 -> {
        -1
      }
      cpuLevel > 1 -> {
        2
      }
      else -> {
        1
      }
    }

    when (level) {
      -1 -> {
        template.setResolutionRatio(SXTemplate.SXResolutionRatio.Ratio80)
      }
      0 -> {
        template.setResolutionRatio(SXTemplate.SXResolutionRatio.Ratio50)
      }
      1 -> {
        template.setResolutionRatio(SXTemplate.SXResolutionRatio.Ratio80)
      }
      2 -> {
        template.setResolutionRatio(SXTemplate.SXResolutionRatio.Ratio100)
      }
    }

    // configPlayer makes sense only after template is committed
    Completable.create(
      CommitOnSubscribe(template)
    )
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        TemplateLoadedRunnable(
          template,
          this,
          paths,
          jsonString
        ),
        ConfigErrorLogger
      )
  }

  /**
   * Every caller shares the single adapter that ThumbAdapterFactory builds on first access.
   */
  fun getThumbAdapter(): ActingAdapter {
    return thumbAdapterLazy.value
  }

  /**
   * Key for cutoutCache: the slot index followed by the thumbnail path, so slot 2 showing /a.jpg
   * gives "2/a.jpg". An index outside thumbPaths shows a toast and returns an empty string.
   */
  fun getCurrentCutoutKey(): String {
    return try {
      selectedIndex.toString() + thumbPaths[selectedIndex]
    } catch (e: Exception) {
      e.printStackTrace()
      TemplateStore.showToast("can't cutout now")
      ""
    }
  }

  /**
   * Names the file by the current time in milliseconds inside the app's external video directory.
   */
  fun createOutputPath(): String {
    return "${getExternalFilesDir("video").toString()}${File.separator}${System.currentTimeMillis()}.mp4"
  }

  /**
   * Releases the music player, stops the template player and clears AppHolder.cache, as initViews
   * does.
   */
  override fun onDestroy() {
    super.onDestroy()
    musicPlayer?.stop()
    musicPlayer?.release()
    templatePlayer?.stop()
    AppHolder.cache = null
  }

  /**
   * Pauses both players and sets the controls to paused so the icons match on return; onResume
   * does not restart playback.
   */
  override fun onPause() {
    super.onPause()
    musicPlayer?.pause()
    templatePlayer?.pause()
    AdManager.provider?.onPause()
    iv_video_control.isSelected = true
    iv_play.isSelected = false
  }

  /**
   * Forwards permission results to EasyPermissions, which calls onPermissionsGranted or
   * onPermissionsDenied on this activity.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
  }

  override fun onResume() {
    super.onResume()
    AdManager.provider?.onResume()
  }

  /**
   * Takes newly chosen music from the "music" extra; nothing happens while effectModel is null.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    (intent?.getSerializableExtra("music") as? MusicModel)?.let { music ->
      effectModel?.let {
        // Music shorter than the template repeats a whole number of times, rounded up. A length of
        // 25 with a time of 10 gives 3 repeats, and the bar spans 30.
        // A music of unknown length (time 0) is not repeated.
        if (music.time in 1 until it.length) {
          this.musicRepeatCount = if (it.length % music.time == 0)
            it.length / music.time
          else it.length / music.time + 1
          bottom_music_view.updateMusic(it.length, music.time * musicRepeatCount)
        } else {
          this.musicRepeatCount = 1
          bottom_music_view.updateMusic(it.length, music.time)
        }
        // The new track starts from 0, and the old music and volume are saved so that the panel's
        // cancel can restore them.
        playMusic(music, "")
        musicStartPos = 0
        previousMusicModel = this.musicModel
        savedMusicVolume = musicVolume
        music.videoTimestampStar = 0
        // The video range spans the whole template length, scaled by 1000000.
        music.videoTimestampEnd = it.length * 1000000
        this.musicModel = music
      }
    }
  }

  /**
   * Writes the returned path into the selected slot, refreshes the thumbnails and rebuilds the
   * preview with configPlayer; results other than RESULT_OK are ignored.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        AdjustReqCode -> {
          data?.let { intent ->
            val path = intent.getStringArrayListExtra("adjust_pic ")!![0]
            thumbPaths[selectedIndex] = path
            clipPaths[selectedIndex] = path
            getThumbAdapter().notifyDataSetChanged()
            configPlayer(templatePath, clipPaths)
          }
        }

        ReplaceReqCode -> {
          data?.let { intent ->
            // A picked cutout comes back as one path under extra_result_selection_path.
            val list = intent.getStringArrayListExtra("replace_pic")
              ?: intent.getStringArrayListExtra("extra_result_selection_path")
            // The first path becomes the slot's source and thumbnail. The second, when present,
            // becomes the clip; otherwise the first path is used for the clip too.
            val originPath = list?.get(0)
            val newPath = list?.getOrNull(1) ?: originPath
            sourcePaths[selectedIndex] = originPath ?: ""
            thumbPaths[selectedIndex] = originPath ?: ""
            clipPaths[selectedIndex] = newPath ?: ""
            clipPaths[selectedIndex] = newPath ?: ""
            configPlayer(templatePath, clipPaths)
            getThumbAdapter().notifyDataSetChanged()
          }
        }
        CutoutReqCode -> {
          data?.let { intent ->
            val list = intent.getStringArrayListExtra("cutout_pic")
            // list[0] is the original and list[1] the cutout file. The key is computed after
            // thumbPaths changes, so it matches the key that later lookups build. The clip gets
            // the original path, and the cutout path is kept only in cutoutCache.
            val originPath = list!![0]
            val cutoutPath = list[1]
            sourcePaths[selectedIndex] = originPath
            thumbPaths[selectedIndex] = originPath
            cutoutCache[getCurrentCutoutKey()] = cutoutPath
            getThumbAdapter().notifyDataSetChanged()
            clipPaths[selectedIndex] = originPath
            configPlayer(templatePath, clipPaths)
          }
        }
      }
    }
  }

  /**
   * Hides both tooltips and resets their offsets along with the list's shift from onItemSelected.
   */
  fun hideTooltips() {
    findViewById<ConstraintLayout>(R.id.csl_tooltip_size1).translationX = 0f
    findViewById<RecyclerView>(R.id.list_thumb).translationX = 0f
    findViewById<ConstraintLayout>(R.id.csl_tooltip_size1).visibility = View.INVISIBLE
    findViewById<ConstraintLayout>(R.id.csl_tooltip_size2).translationX = 0f
    findViewById<ConstraintLayout>(R.id.csl_tooltip_size2).visibility = View.INVISIBLE
  }

}
