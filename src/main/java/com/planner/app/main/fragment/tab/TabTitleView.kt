/*
 * onEnter and onLeave blend the text colour by the given percent, while onSelected and
 * onDeselected snap to the end colour and set the weight. Both colours start at 0, which is fully
 * transparent, so they must be set before the text shows.
 */
package com.planner.app.main.fragment.tab

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * A tab title of MainFragment's tag strip: the text colour moves from normalColor to
 * selectedColor as its page comes in, and the selected title is bold.
 */
class TabTitleView(context: Context) : TextView(context), IPagerTitleView {
    var normalColor: Int = 0
    var selectedColor: Int = 0

    init {
        gravity = Gravity.CENTER
        setSingleLine()
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        typeface = Typeface.DEFAULT
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setTextColor(blend(selectedColor, normalColor, leavePercent))
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(blend(normalColor, selectedColor, enterPercent))
    }

    /**
     * Blends each ARGB channel linearly and truncates the result. From 0xFF000000 to 0xFFFFFFFF at
     * 0.5, each colour channel gives 0 + 255 × 0.5 = 127.5, which becomes 127, so the result is
     * 0xFF7F7F7F.
     */
    private fun blend(from: Int, to: Int, fraction: Float): Int {
        // Out-of-range fractions are clamped, so the colour never overshoots either end.
        val f = fraction.coerceIn(0f, 1f)
        fun ch(shift: Int): Int {
            val a = (from shr shift) and 0xFF
            val b = (to shr shift) and 0xFF
            return (a + (b - a) * f).toInt() and 0xFF
        }
        return (ch(24) shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }
}
