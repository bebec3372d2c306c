/*
 * Binds each template to a card that loops its preview video in a fresh ExoPlayer, streamed
 * through a shared HttpProxyCacheServer, with a blurred background, the author's avatar and name,
 * a lock cover and a download button. Each bind first releases the player left on the recycled
 * PlayerView, then builds a new one and keeps a weak reference to it in playerRefs. The player
 * sits in a Ref.ObjectRef that the event, surface and click listeners share. The muted and
 * autoPlay flags are read only at bind time, so changing them affects a card only when it is bound
 * again.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.data.media.AppFileManager
import app.data.media.TemplateStore
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.utils.ApplicationUtil
import com.taltarix.sliderget.view.customized_view.DownloadButtonView
import com.taltarix.sliderget.view.customized_view.DownloadView
import com.danikula.videocache.HttpProxyCacheServer
import jp.wasabeef.glide.transformations.BlurTransformation
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import unnamed.TemplateEffectClickListener

class TemplatePreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	@JvmField var templates: MutableList<TemplateEffectModel> = mutableListOf()
	/**
	 * Binding only appends, one weak reference per bind, so a player released on rebind stays
	 * listed until its reference clears.
	 */
	@JvmField var playerRefs = arrayListOf<WeakReference<Player>>()
	@JvmField var onItemSelected: ((TemplateEffectModel) -> Unit)? = null
	@JvmField var onItemDownload: ((TemplateEffectModel) -> Unit)? = null
	@JvmField var onItemAction: ((TemplateEffectModel) -> Unit)? = null
	@JvmField var autoPlay = true
	@JvmField var muted = false
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
		VideoViewHolder(
			LayoutInflater.from(parent.context)
				.inflate(R.layout.item_template_show, parent, false)
		)

	override fun getItemCount(): Int = templates.size
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
		holder as VideoViewHolder
		val videoData = templates[index]
		holder.itemView.apply {
			// shared with the listeners below, which always see the current player
			val player = Ref.ObjectRef<ExoPlayer?>()
			// A recycled view still holds the player of the template it showed before. Releasing
			// it first keeps one player per card, and any error from release is ignored.
			player.element = findViewById<PlayerView>(R.id.pv_guide)!!.player as? ExoPlayer
			try {
				player.element?.release()
			} catch (error: Exception) {
			}
			findViewById<AspectRatioFrameLayout>(R.id.fl_video_container)
				.setAspectRatio(videoData.width.toFloat() / videoData.height.toFloat())
			val exoPlayer = ExoPlayer.Builder(context).build()
			player.element = exoPlayer
			exoPlayer.volume = if (muted) 0f else 1f
			playerRefs.add(WeakReference<Player>(exoPlayer))
			findViewById<PlayerView>(R.id.pv_guide).player = exoPlayer
			// Repeat mode 1 (REPEAT_MODE_ONE) loops the preview, and only the card at adapter
			// position 0 starts playing on its own.
			exoPlayer.setRepeatMode(1)
			exoPlayer.playWhenReady = holder.adapterPosition == 0
			val app = ApplicationUtil.getContext()
			// The proxy is created on the first bind and kept on the application object, so every
			// card streams through the same cache server.
			var proxy = app.sdkClient
			if (proxy == null) {
				proxy = HttpProxyCacheServer(app)
				app.sdkClient = proxy
			}

			// play through the local caching proxy
			val uri = proxy.getProxyUrl(videoData.previewVideoUrl)

			val listener = PlayerEventListener(this, player)
			exoPlayer.addListener(listener)
			exoPlayer.setMediaItem(MediaItem.fromUri(uri))
			exoPlayer.prepare()
			findViewById<LottieAnimationView>(R.id.lottie_loading).visibility = View.VISIBLE
			// The texture view's current surface listener is handed to TextureSurfaceListener as
			// the previous one, so on a recycled card each bind wraps the wrapper set by the bind
			// before.
			findViewById<PlayerView>(R.id.pv_guide).videoSurfaceView.let { textView ->
				(textView as TextureView).surfaceTextureListener
			}.let { previousListener ->
				findViewById<PlayerView>(R.id.pv_guide).videoSurfaceView.let {
					(it as TextureView).surfaceTextureListener =
							TextureSurfaceListener(this, previousListener, player)
				}
			}

			findViewById<ImageView>(R.id.iv_play).visibility = View.INVISIBLE
			findViewById<CardView>(R.id.cv_holder).setOnClickListener(
				TemplateEffectClickListener(
					2,
					this,
					player
				)
			)
			if (muted) {
				findViewById<ImageView>(R.id.iv_silence).setImageResource(R.drawable.ic_volume_muteted)
			} else {
				findViewById<ImageView>(R.id.iv_silence).setImageResource(R.drawable.ic_volume)
			}
			// The lock cover shows only for a paid template (price not 0) that is neither unlocked
			// nor covered by VIP; a price of 0 always hides it.
			if (videoData.price != 0 && !TemplateStore.isUnlocked(videoData.templateId) && !AppPrefs.isVip2(
					SharedPrefs.INSTANCE
				)
			) {
				findViewById<ImageView>(R.id.iv_vip_cover).visibility = View.VISIBLE
			} else {
				findViewById<ImageView>(R.id.iv_vip_cover).visibility = View.INVISIBLE
			}
			findViewById<AspectRatioFrameLayout>(R.id.fl_video_container).setAspectRatio(videoData.width.toFloat() / videoData.height.toFloat())
			// length is multiplied by 1000 before formatDuration, so 15 becomes 15000.
			findViewById<TextView>(R.id.tv_video_info).text =
				context.getString(
					R.string.template_count_and_duration,
					"${videoData.materialsCount}",
					TemplateStore.formatDuration(videoData.length.times(1000).toLong())
				)

			val requestManager = Glide.with(context)

			// 从本地查找头像
			val url =
				AppConfigManager.appConfigBean?.premoment_config?.users?.find { it.userName == videoData.userName }?.avatarUrl
					?: context.getString(R.string.server_base_url) + "Slideshow/avatar/ccR985.png"
			// The avatar URL is that of the config user with the same userName. When the config,
			// its user list or that user is absent, a fixed avatar on server_base_url is used.
			requestManager.load(url).circleCrop()
				.override(holder.itemView.width, holder.itemView.height)
				.into(findViewById<ImageView>(R.id.iv_avatar)!!)

			// The background is loaded by Glide from the preview video URL and blurred with radius
			// 15.
			Glide.with(context).load(videoData.previewVideoUrl)
				.transform(BlurTransformation(15))
				.override(holder.itemView.width, holder.itemView.height)
				.into(findViewById<ImageView>(R.id.iv_bg)!!)
			findViewById<TextView>(R.id.tv_author_name).text = videoData.userName
			findViewById<LinearLayout>(R.id.ll_avatar).visibility =
				if (autoPlay) View.VISIBLE else View.GONE
			findViewById<DownloadView>(R.id.btn_try).tag = videoData.templateId.hashCode()
			videoData.bindProgressView(findViewById<DownloadView>(R.id.btn_try))
			// The button shows FINISHED when the template's config.json exists under its effect
			// key, PROGRESS while idDownloading is set, and IDLE otherwise.
			if (AppFileManager.exists("${TemplateStore.toEffectKey(videoData.name)}//config.json")) {
				findViewById<DownloadView>(R.id.btn_try).setUIMode(DownloadButtonView.Mode.FINISHED)
			} else if (videoData.idDownloading) {
				findViewById<DownloadView>(R.id.btn_try).setUIMode(DownloadButtonView.Mode.PROGRESS)
			} else {
				findViewById<DownloadView>(R.id.btn_try).setUIMode(DownloadButtonView.Mode.IDLE)
			}
			findViewById<DownloadView>(R.id.btn_try).setOnClickListener(
				TemplateDownloadClickListener(
					this,
					holder,
					videoData
				)
			)
			findViewById<LinearLayout>(R.id.ll_avatar).setOnClickListener(
				TemplateEffectClickListener(
					0,
					holder,
					videoData
				)
			)
			findViewById<ImageView>(R.id.iv_silence).setOnClickListener(
				TemplateEffectClickListener(
					1,
					holder,
					videoData
				)
			)

		}
	}

	inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		/**
		 * Lets code that holds only the view holder reach the adapter, such as its templates and
		 * player list.
		 */
		@JvmField val adapter = this@TemplatePreviewAdapter
	}

}
