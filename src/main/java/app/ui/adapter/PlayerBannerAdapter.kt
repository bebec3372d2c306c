package app.ui.adapter

import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import b0.j.b.c.x0
import com.taltarix.premoment.R
import com.youth.banner.adapter.BannerAdapter
import kotlinx.android.synthetic.main.item_purchase_banner.view.*

class PlayerBannerAdapter(mData: List<String>) : BannerAdapter<String, RecyclerView.ViewHolder>(mData) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(parent?.context).inflate(R.layout.item_purchase_banner, parent, false)
        return BannerHolder(view)
    }

    // A recycled holder still has its x0 from the last bind; release() is called on it before a
    // replacement is set, and its exceptions are ignored.
    override fun onBindView(holder: RecyclerView.ViewHolder?, data: String, position: Int, size: Int) {
        (holder as BannerHolder).itemView.apply {
            (playerView.player as? x0)?.let {
                try {
                    it.release()
                }catch (e:Exception){}
            }
            var player1 = x0(
                context, b0.j.b.c.z(context), b0.j.b.c.j1.c(context), b0.j.b.c.x(),
                (b0.j.b.c.d1.f.a),
                b0.j.b.c.l1.n.i(context),
                b0.j.b.c.a1.a(b0.j.b.c.m1.e.a),
                b0.j.b.c.m1.e.a,
                Looper.myLooper() ?: Looper.getMainLooper()
            )
            Log.e("jdoe", "test "+this+" "+data)
            playerView.player = player1
            player1.setRepeatMode(2)
            player1.n(true)
            playerView.tag = data

            val factoryx = b0.j.b.c.l1.p(context, b0.j.b.c.m1.z.p(context, "ExoTest"))
            val plistener = b0.j.b.c.e1.e()
            val lodingError = b0.j.b.c.l1.s()
            val sourceBuilder = b0.j.b.c.l1.a0_2(context)
            // Only "1" to "4" add a raw clip; any other string adds nothing before sourceBuilder.f
            // is used.
            when (data) {
                "1" -> sourceBuilder.b(b0.j.b.c.l1.l(b0.j.b.c.l1.a0_2.g(R.raw.vip_1),0))
                "2" -> sourceBuilder.b(b0.j.b.c.l1.l(b0.j.b.c.l1.a0_2.g(R.raw.vip_2),0))
                "3" -> sourceBuilder.b(b0.j.b.c.l1.l(b0.j.b.c.l1.a0_2.g(R.raw.vip_3),0))
                "4" -> sourceBuilder.b(b0.j.b.c.l1.l(b0.j.b.c.l1.a0_2.g(R.raw.vip_4),0))
            }

            var ms = b0.j.b.c.h1.s(sourceBuilder.f, factoryx, plistener, b0.j.b.c.d1.f.a, lodingError,
                null, 1024 * 1024, null)
            player1.a(ms)
        }
    }

    inner class BannerHolder(view: View) : RecyclerView.ViewHolder(view)

    // Nothing is freed here; the holder's x0 stays on playerView until its next bind releases it.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)


    }
}
