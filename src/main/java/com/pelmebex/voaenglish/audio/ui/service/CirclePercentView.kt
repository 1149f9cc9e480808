/*
 * Draws one stroked arc whose sweep follows a percentage, optionally shaded by a linear gradient
 * along the box diagonal from the progress color to a second fixed color. Each setter stores its
 * value and calls invalidate, so onDraw rebuilds the box, the stroke and the shader from the
 * current fields on every draw. A size from setHW overrides the view's own size and is centered
 * inside it.
 */
package com.pelmebex.voaenglish.audio.ui.service

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * A progress ring, 0 to 100 percent, drawn clockwise from the top.
 */
class CirclePercentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var percent = 0f
    private var gradient = true
    private var progressColor = Color.parseColor("#00B31E")
    private var strokeWidth = 6
    private var hw: Pair<Int, Int>? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }

    fun setPercentage(percentage: Float) {
        // Values are clamped, so -5 draws nothing and 150 draws a full ring.
        percent = percentage.coerceIn(0f, 100f)
        invalidate()
    }

    fun getPercentage(): Float = percent

    fun setGradient(gradient: Boolean) {
        this.gradient = gradient
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    fun setHW(width: Int, height: Int) {
        hw = Pair(width, height)
        invalidate()
    }

    fun setStrokeWidth(width: Int) {
        strokeWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = hw?.first ?: width
        val h = hw?.second ?: height
        val half = strokeWidth / 2f
        // Insetting by half the stroke keeps the whole stroke inside the box: a width of 100 with
        // stroke 6 gives left 3 and right 97.
        val left = (width - w) / 2f + half
        val top = (height - h) / 2f + half
        val rect = RectF(left, top, left + w - strokeWidth, top + h - strokeWidth)
        paint.strokeWidth = strokeWidth.toFloat()
        paint.shader = if (gradient) LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                progressColor, Color.parseColor("#FFA300"), Shader.TileMode.CLAMP) else null
        paint.color = progressColor
        // The arc starts at -90 degrees, the top, and sweeps clockwise, so 25 percent sweeps 90
        // degrees.
        canvas.drawArc(rect, -90f, 360f * percent / 100f, false, paint)
    }
}
