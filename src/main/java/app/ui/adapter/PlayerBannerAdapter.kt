package app.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.taltarix.premoment.R
import com.youth.banner.adapter.BannerAdapter
import kotlinx.android.synthetic.main.item_purchase_banner.view.*

class PlayerBannerAdapter(mData: List<String>) : BannerAdapter<String, RecyclerView.ViewHolder>(mData) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.item_purchase_banner, parent, false)
        return BannerHolder(view)
    }

    // A recycled holder still has its player from the last bind; release() is called on it before
    // a replacement is set, and its exceptions are ignored.
    override fun onBindView(holder: RecyclerView.ViewHolder?, data: String, position: Int, size: Int) {
        (holder as BannerHolder).itemView.apply {
            (playerView.player as? ExoPlayer)?.let {
                try {
                    it.release()
                }catch (e:Exception){}
            }
            var player1 = ExoPlayer.Builder(context).build()
            Log.e("jdoe", "test "+this+" "+data)
            playerView.player = player1
            player1.setRepeatMode(Player.REPEAT_MODE_ALL)
            player1.playWhenReady = true
            playerView.tag = data

            // Only "1" to "4" set a raw clip; any other string leaves the player empty.
            when (data) {
                "1" -> player1.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.vip_1)))
                "2" -> player1.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.vip_2)))
                "3" -> player1.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.vip_3)))
                "4" -> player1.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.vip_4)))
            }
            player1.prepare()
        }
    }

    inner class BannerHolder(view: View) : RecyclerView.ViewHolder(view)

    // Nothing is freed here; the holder's player stays on playerView until its next bind releases it.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)


    }
}
