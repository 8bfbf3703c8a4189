/*
 * Draws one rounded rectangle that is moved on every scroll event. onPositionDataProvide stores
 * the title bounds, onPageScrolled blends the current and next titles' edges and then invalidates,
 * and onDraw paints the rectangle. Until onPageScrolled runs with positions, rect stays all zero,
 * so an empty shape is drawn.
 */
package com.planner.app.main.fragment.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * The rounded line under the selected tag tab. mode 0 spans the title, 1 its text, 2 a fixed
 * lineWidth centred under it (MainFragment uses 2). The line slides between titles while the
 * pages scroll; a gradient, when set, runs from left to right along it.
 */
class TabIndicator(context: Context) : View(context), IPagerIndicator {
    var mode: Int = MODE_MATCH_EDGE
    var lineHeight: Float = 6f
    var lineWidth: Float = 60f
    var roundRadius: Float = 0f
    var yOffset: Float = 0f
    var xOffset: Float = 0f
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()

    private var colors: List<Int> = emptyList()
    private var gradientStart = 0
    private var gradientEnd = 0
    private var hasGradient = false
    private var positions: List<PositionData> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setColors(vararg colors: Int) {
        this.colors = colors.toList()
    }

    fun setGradientColors(startColor: Int, endColor: Int) {
        gradientStart = startColor
        gradientEnd = endColor
        hasGradient = true
    }

    override fun onDraw(canvas: Canvas) {
        if (hasGradient) {
            // Rebuilt on each draw from the line's current left and right edges, so the full
            // gradient always spans the line as it slides; while a shader is set it replaces
            // paint.color.
            paint.shader = LinearGradient(rect.left, 0f, rect.right, 0f, gradientStart, gradientEnd, Shader.TileMode.CLAMP)
        } else {
            paint.shader = null
        }
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positions.isEmpty()) return
        // Both indices are clamped, so on the last page next is the same title as current and the
        // line stays put; with 3 titles and position 2, index 3 becomes 2.
        val current = positions[position.coerceIn(0, positions.size - 1)]
        val next = positions[(position + 1).coerceIn(0, positions.size - 1)]
        if (colors.isNotEmpty()) {
            // Colours cycle by page: with 2 colours, position 3 uses colors[1].
            paint.color = colors[position % colors.size]
        }
        val (curLeft, curRight) = edges(current)
        val (nextLeft, nextRight) = edges(next)
        // Each edge has its own interpolator, so the line can stretch and then shrink. With linear
        // interpolators, offset 0.5, curLeft 0 and nextLeft 100 give a left edge of 50.
        rect.left = curLeft + (nextLeft - curLeft) * startInterpolator.getInterpolation(positionOffset)
        rect.right = curRight + (nextRight - curRight) * endInterpolator.getInterpolation(positionOffset)
        // The line sits yOffset above the view's bottom and is lineHeight tall.
        rect.top = height - lineHeight - yOffset
        rect.bottom = height - yOffset
        invalidate()
    }

    private fun edges(data: PositionData): Pair<Float, Float> {
        return when (mode) {
            // xOffset pulls in both edges; MODE_EXACTLY ignores it.
            MODE_WRAP_CONTENT -> Pair(data.mContentLeft + xOffset, data.mContentRight - xOffset)
            MODE_EXACTLY -> {
                // With mLeft 100, mRight 200 and lineWidth 60, the centre is 150 and the edges are
                // 120 and 180.
                val center = data.mLeft + (data.mRight - data.mLeft) / 2f
                Pair(center - lineWidth / 2, center + lineWidth / 2)
            }
            else -> Pair(data.mLeft + xOffset, data.mRight - xOffset)
        }
    }

    /**
     * The line moves only through onPageScrolled; selection needs no extra step here.
     */
    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_WRAP_CONTENT = 1
        const val MODE_EXACTLY = 2
    }
}
