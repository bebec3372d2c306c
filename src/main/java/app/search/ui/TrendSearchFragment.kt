/*
 * Shows a search page whose trending hints, read from the global search config, appear as tappable
 * tags in a flow layout. onCreate captures the host HomeActivity, and requireFather exposes it to
 * the separate click listener classes, each of which is given this fragment. The activity-scoped
 * QueryAlbumViewModel is fetched in onViewCreated. Search, back and tag clicks are delegated to
 * those listeners, and the tag handler runs only after the soft keyboard is hidden. An impression
 * event is logged each time the view is created.
 */
package app.search.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.album.QueryAlbumViewModel
import app.prefs.event.EventLogger
import com.blankj.utilcode.util.SizeUtils
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.view.activity.HomeActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.fragment_search.*

class TrendSearchFragment(searchText: String = "") : Fragment() {
    /** The form Java callers use; searchText is not used by this page. */
    constructor(searchText: String?, mask: Int) : this(searchText ?: "")

    // Set in onCreate, before any listener can read it through requireFather. It stays unset if
    // there is no activity at that point.
    private lateinit var father: HomeActivity
    lateinit var viewModel: QueryAlbumViewModel

    companion object {
        @JvmStatic
        fun requireFather(fragment: TrendSearchFragment): HomeActivity = fragment.father
    }

    // Returns null when the fragment currently has no view.
    fun getCachedView(id: Int): View? = view?.findViewById(id)

    // Read from the config when the fragment is constructed. JvmField exposes it to Java as a
    // plain field.
    @JvmField
    val trendsHints =
        AppConfigManager.appConfigBean?.search_config?.trendsHint as MutableList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            father = it as HomeActivity
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_search,
            container, false
        )

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventLogger.sink?.logEvent("SearchInterImpression")

        // Scoped to the activity, so other fragments of the same activity that ask for this class
        // get the same instance.
        viewModel = activity?.let {
            ViewModelProvider(it, ViewModelProvider.NewInstanceFactory()).get(
                QueryAlbumViewModel::class.java
            )
        }!!

        tv_search.setOnClickListener(SearchClickListener(this))

        iv_back.setOnClickListener(BackPressListener(this))

        // Hides the keyboard using the tapped tag's window token, then hands the click on.
        flow_layout.setOnTagClickListener { view, position, parent ->
            val inputManager =
                father?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)

            TagClickListener(this).onTagClick(view, position, parent)
        }

        flow_layout.adapter = object :
            TagAdapter<String>(trendsHints) {
            // Each tag is white 13sp text on the trend background, with 6dp start, 16dp end and
            // 12dp top and bottom margins and 16x9dp padding. The text comes from trendsHints at
            // the tag's position.
            override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                val tv = TextView(context)
                tv.setBackgroundResource(R.drawable.shape_bg_trend)
                tv.setTextColor(Color.WHITE)
                tv.text = trendsHints[position]
                tv.textSize = 13f
                val params = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.marginStart = SizeUtils.dp2px(6f)
                params.marginEnd = SizeUtils.dp2px(16f)
                params.topMargin = SizeUtils.dp2px(12f)
                params.bottomMargin = SizeUtils.dp2px(12f)
                tv.layoutParams = params
                tv.setPadding(
                    SizeUtils.dp2px(16f),
                    SizeUtils.dp2px(9f),
                    SizeUtils.dp2px(16f),
                    SizeUtils.dp2px(9f)
                )
                return tv
            }
        }
    }


}
