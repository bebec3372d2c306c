package com.taltarix.sliderget.view.customized_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.taltarix.premoment.R

/**
 * One offer of the first-launch paywall: a title, a description, a "popular" badge and a checked
 * state shown by its background.
 */
class PurchaseButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_purchase_button, this, true)
        setBackgroundResource(R.drawable.billing_option)
    }

    fun setChecked(checked: Boolean) {
        isSelected = checked
    }

    fun setPopular() {
        findViewById<TextView>(R.id.tv_popular)!!.visibility = VISIBLE
    }

    fun setText(title: String) {
        findViewById<TextView>(R.id.tv_title)!!.text = title
    }

    fun setDescription(describe: String) {
        findViewById<TextView>(R.id.tv_description)!!.text = describe
    }
}
