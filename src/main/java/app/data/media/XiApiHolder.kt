package app.data.media

import com.torvinor.xilib.XiApi

/** The reporting client of the last purchase report, or null before the first one. */
object XiApiHolder {
    @JvmField
    var xiApi: XiApi? = null
}
