package app.ui.adapter

import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.data.media.TemplateStore
import app.data.media.files.FileUtils
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import app.util.getStringFormatDuration
import b0.j.b.c.r0_2
import b0.j.b.c.x0
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.utils.ApplicationUtil
import com.taltarix.sliderget.view.customized_view.DownloadButtonView
import com.taltarix.sliderget.view.customized_view.DownloadView
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Locale
import java.util.Objects
import kotlin.jvm.internal.Ref

/**
 * Each bind builds a new player for the row, and `muted` and `autoPlay` are read only while
 * binding, so changing either affects a row only after it is bound again.
 */
class TemplateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	var templates: MutableList<TemplateEffectModel> = mutableListOf()
	var playerRefs = arrayListOf<WeakReference<r0_2>>()
	var onItemSelected: ((TemplateEffectModel) -> Unit)? = null
	var onItemDownload: ((TemplateEffectModel) -> Unit)? = null
	var onItemAction: ((TemplateEffectModel) -> Unit)? = null
	var autoPlay = true
	var muted = false
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
		VideoViewHolder(
			LayoutInflater.from(parent.context)
				.inflate(R.layout.item_template_show, parent, false)
		)

	override fun getItemCount(): Int = templates.size
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
		holder as VideoViewHolder
		val videoData = templates[index]
		val mediaDataSourceFactory = b0.j.b.c.d1.f.a
		holder.itemView.apply {
			// shared with the listeners below, which always see the current player
			val player = Ref.ObjectRef<x0?>()
			// A recycled row can still hold the player from its previous binding. Releasing it
			// here keeps every rebind from leaving an extra live player, and a failed release is
			// ignored so the bind still goes on.
			player.element = findViewById<PlayerView>(R.id.pv_guide).player as? x0
			try {
				player.element?.release()
			} catch (error: Exception) {
			}
			findViewById<AspectRatioFrameLayout>(R.id.fl_video_container)
				.setAspectRatio(videoData.width.toFloat() / videoData.height.toFloat())
			val renderersFactory = b0.j.b.c.z(context)
			val trackSelector = b0.j.b.c.j1.c(context)
			val loadControl = b0.j.b.c.x()
			val bandwidthMeter = b0.j.b.c.l1.n.i(context)
			val looper = Looper.myLooper() ?: Looper.getMainLooper()
			val clock = b0.j.b.c.m1.e.a
			val analyticsCollector = b0.j.b.c.a1.a(clock)
			com.facebook.internal.f0.h.o(true)
			val exoPlayer = x0(
				context, renderersFactory, trackSelector, loadControl,
				mediaDataSourceFactory, bandwidthMeter, analyticsCollector, clock, looper
			)
			player.element = exoPlayer
			exoPlayer.N(if (muted) 0f else 1f)
			// Weak references keep this list from holding released players alive. This adapter
			// only adds to the list and never removes from it.
			playerRefs.add(WeakReference<r0_2>(exoPlayer))
			findViewById<PlayerView>(R.id.pv_guide).player = exoPlayer
			exoPlayer.setRepeatMode(1)
			exoPlayer.n(holder.adapterPosition == 0)
			val dataSourceFactory =
				b0.j.b.c.l1.p(context, b0.j.b.c.m1.z.p(context, "ExoTest"))
			val extractorsFactory = b0.j.b.c.e1.e()
			val updater = b0.j.b.c.l1.s()
			val app = ApplicationUtil.context.applicationContext as ApplicationUtil
			var proxy = app.sdkClient
			// The client is created once and stored on the application object, so every row shares
			// one instance.
			if (proxy == null) {
				proxy = b0.h.a.f(app)
				app.sdkClient = proxy
			}

			// play from the cached file if present, otherwise through the local caching proxy
			var _url: String? = videoData.previewVideoUrl
			Objects.requireNonNull(_url, "Url can't be null!")
			if (File(proxy.g.a, proxy.g.b.a(_url)).exists()) {
				val file = File(proxy.g.a, proxy.g.b.a(_url))
				try {
					val diskUsage = proxy.g.c as b0.h.a.r.d
					// A failure here is only logged, so the cached file still plays.
					diskUsage.a.submit(diskUsage.a(file))
				} catch (error: IOException) {
					b0.h.a.f.i_2.c("Error touching file $file", error)
				}
				_url = Uri.fromFile(file).toString()
			} else if (proxy.c()) {
				val encodedUrl = try {
					URLEncoder.encode(_url, "utf-8")
				} catch (error: UnsupportedEncodingException) {
					// UTF-8 is always supported by the JVM, so this only turns a checked exception
					// into an unchecked one.
					throw RuntimeException("Error encoding url", error)
				}
				// Locale.US keeps the port digits ASCII whatever the device locale is.
				_url = String.format(Locale.US, "http://%s:%d/%s", "127.0.0.1", proxy.e, encodedUrl)
			}
			val uri = if (_url != null) Uri.parse(_url) else null

			val mediaSource = b0.j.b.c.h1.s(
				uri,
				dataSourceFactory,
				extractorsFactory,
				mediaDataSourceFactory,
				updater,
				null,
				1048576,
				null
			)
			// The listener and `player` share one reference, so callbacks always act on the player
			// from the latest bind.
			val listener = PlayerEventListener(this, player)
			exoPlayer.Q()
			exoPlayer.c.h_3.addIfAbsent(b0.j.b.c.s.a(listener))
			exoPlayer.a(mediaSource)
			findViewById<LottieAnimationView>(R.id.lottie_loading).visibility = View.VISIBLE
			// The surface's existing listener is read before it is replaced and then passed to the
			// new one, so earlier behaviour is kept.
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
			// The lock cover shows only for a paid template that is neither unlocked nor covered
			// by VIP.
			if (videoData.price != 0 && !TemplateStore.isUnlocked(videoData.templateId) && !AppPrefs.isVip2(
					SharedPrefs.vipKey
				)
			) {
				findViewById<ImageView>(R.id.iv_vip_cover).visibility = View.VISIBLE
			} else {
				findViewById<ImageView>(R.id.iv_vip_cover).visibility = View.INVISIBLE
			}
			findViewById<AspectRatioFrameLayout>(R.id.fl_video_container).setAspectRatio(videoData.width.toFloat() / videoData.height.toFloat())
			findViewById<TextView>(R.id.tv_video_info).text =
				context.getString(
					R.string.template_count_and_duration,
					"${videoData.materialsCount}",
					videoData.length.times(1000).getStringFormatDuration()
				)

			val requestManager = b0.f.a.c.f(context)

			// 从本地查找头像
			val url =
				AppConfigManager.appConfigBean?.premoment_config?.users?.find { it.userName == videoData.userName }?.avatarUrl
					?: "http://cdn.example/Slideshow/avatar/ccR985.png"
			requestManager.r(url).d()
				.r(holder.itemView.width, holder.itemView.height)
				.I(findViewById<ImageView>(R.id.iv_avatar))

			b0.f.a.c.f(context).r(videoData.previewVideoUrl)
				.y(n0.a.a.a.b(15))
				.r(holder.itemView.width, holder.itemView.height)
				.I(findViewById<ImageView>(R.id.iv_bg))
			findViewById<TextView>(R.id.tv_author_name).text = videoData.userName
			findViewById<LinearLayout>(R.id.ll_avatar).visibility =
				if (autoPlay) View.VISIBLE else View.GONE
			// The tag is the hash of the template id, so two ids with equal hashes would share a
			// tag.
			findViewById<DownloadView>(R.id.btn_try).tag = videoData.templateId.hashCode()
			videoData.bindProgressView(findViewById<DownloadView>(R.id.btn_try))
			// A downloaded config.json takes precedence over the downloading flag, and idle is the
			// fallback.
			if (FileUtils.exists("${TemplateStore.toEffectKey(videoData.name)}//config.json")) {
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

	inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
