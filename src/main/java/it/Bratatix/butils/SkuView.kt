/*
 * A card that shows one purchasable item: a name, a price, an optional struck-through original
 * price and a description, plus a selection icon and a sale icon tinted with the theme accent. The
 * constructor inflates R.layout.view_sku and attaches it filling the card, so every later setter
 * finds its child views by id inside that inflated tree. Each text property stores its value and
 * pushes it to its TextView at once. setEnabled recolours the texts and turns the inner
 * RelativeLayout on or off. setOnClickListener keeps the listener in clickListener, so setEnabled
 * can reattach it or remove it.
 */
package it.Bratatix.butils

import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import app.util.NumberUtils
import app.util.resolveThemeColor

import it.ettoregallina.calcoliilluminotecnici.huawei.R

class SkuView(context: Context, attrs: AttributeSet?)
        : CardView(context, attrs) {

    /**
     * Listener last passed to setOnClickListener; setEnabled(false) takes it off the inner layout,
     * and setEnabled(true) needs this copy to put it back.
     */
    private var clickListener: OnClickListener? = null

    init {
        // Inflated with no parent, so no layout params come from one; they are set by hand on the
        // next step so the content fills the card.
        val v = LayoutInflater.from(context)
                .inflate(R.layout.view_sku, null)
        v.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(v)

        val prezzoOriginaleTextView = findViewById<TextView>(R.id.prezzo_originale_sku_textview)
        // Draws the text of this price with a line through it.
        prezzoOriginaleTextView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        // accentColor has no backing field, so reading it here, above its declaration, resolves
        // the theme colour at call time; SRC_IN keeps each icon's shape and paints it in that
        // colour.
        findViewById<ImageView>(R.id.selected_imageview).setColorFilter(accentColor,
                PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(R.id.sale_imageview).setColorFilter(accentColor,
                PorterDuff.Mode.SRC_IN)
    }

    private val accentColor: Int
        get() = context.resolveThemeColor(android.R.attr.colorAccent)

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the card does not shift when the
     * selection changes.
     */
    fun setActive(active: Boolean) {
        findViewById<ImageView>(R.id.selected_imageview)
                .visibility = if (active) View.VISIBLE else View.INVISIBLE
    }

    var nomeSku: String? = null
        set(nomeSku) {
            field = nomeSku
            findViewById<TextView>(R.id.nomesku_textview).text = nomeSku
        }

    var prezzoSku: String? = null
        set(prezzoSku) {
            field = prezzoSku
            findViewById<TextView>(R.id.prezzosku_textview).text = prezzoSku
        }
    var prezzoOriginaleSku: String? = null
        set(prezzoOriginaleSku) {
            field = prezzoOriginaleSku
            findViewById<TextView>(R.id.prezzo_originale_sku_textview).text = prezzoOriginaleSku
            // The row is hidden with GONE only when the value is null, so passing null takes it
            // out of the layout, while an empty string still shows it.
            findViewById<TextView>(R.id.prezzo_originale_sku_textview).visibility =
                    if (prezzoOriginaleSku != null) View.VISIBLE else View.GONE
        }
    var descrizioneSku: String? = null
        set(descrizioneSku) {
            field = descrizioneSku
            findViewById<TextView>(R.id.descrizionesku_textview).text = descrizioneSku
        }

    /**
     * When enabled, the price uses the accent colour and the name and description use the theme's
     * primary and secondary text colours; when disabled, all three use the one
     * price_color_sku_disabled resource.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if (enabled) {
            findViewById<TextView>(R.id.prezzosku_textview).setTextColor(accentColor)
            findViewById<TextView>(R.id.nomesku_textview).setTextColor(
                    context.resolveThemeColor(android.R.attr.textColorPrimary)
            )
            findViewById<TextView>(R.id.descrizionesku_textview).setTextColor(
                    context.resolveThemeColor(android.R.attr.textColorSecondary)
            )
        } else {
            val textColor = ContextCompat.getColor(context, R.color.price_color_sku_disabled)
            findViewById<TextView>(R.id.prezzosku_textview).setTextColor(textColor)
            findViewById<TextView>(R.id.nomesku_textview).setTextColor(textColor)
            findViewById<TextView>(R.id.descrizionesku_textview).setTextColor(textColor)
        }

        // Clicks are handled by the inner RelativeLayout rather than by the card, so its
        // clickable, focusable and enabled flags follow the card's state.
        findViewById<RelativeLayout>(R.id.relative_layout).isClickable = enabled
        findViewById<RelativeLayout>(R.id.relative_layout).isFocusable = enabled
        findViewById<RelativeLayout>(R.id.relative_layout).isEnabled = enabled

        // Only the stored clickListener is restored on enable, so a listener must go through the
        // overridden setOnClickListener to survive a disable and enable cycle.
        findViewById<RelativeLayout>(R.id.relative_layout)
                .setOnClickListener(if (enabled) clickListener else null)

        // Elevation is 2dp when enabled and 1dp when disabled, converted to pixels; together with
        // alpha 0.9, this makes a disabled card look flatter and faded.
        elevation = NumberUtils.dpToPixels(context, if (enabled) 2f else 1f)

        alpha = if (enabled) 1f else 0.9f
    }

    /**
     * The loading row and the description take turns: loading=true shows the loading row and hides
     * the description with GONE, and false does the reverse.
     */
    fun setLoading(loading: Boolean) {
        findViewById<LinearLayout>(R.id.loading_layout)
                .visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.descrizionesku_textview)
                .visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Overrides the card's own listener so that taps are taken by the inner layout, which covers
     * the card.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
        findViewById<RelativeLayout>(R.id.relative_layout).setOnClickListener(l)
    }

    fun setSale(on: Boolean) {
        findViewById<ImageView>(R.id.sale_imageview)
                .visibility = if (on) View.VISIBLE else View.INVISIBLE
    }

}
