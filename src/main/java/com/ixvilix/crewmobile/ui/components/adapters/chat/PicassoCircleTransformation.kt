/*
 * Picasso transformation that center-crops a bitmap to a square and paints it as an anti-aliased
 * circle on a new bitmap.
 */
package com.ixvilix.crewmobile.ui.components.adapters.chat

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.squareup.picasso.Transformation

class PicassoCircleTransformation: Transformation {
    override fun transform(source: Bitmap): Bitmap {
        // The shorter side sets the square's size and the offsets center it: a 200x100 image gives
        // size 100, x 50, y 0.
        val size = Math.min(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squaredBitmap = Bitmap.createBitmap(source, x, y, size, size)
        // createBitmap can hand back the source itself when the crop covers all of it, so the
        // source is recycled only when a separate copy was made.
        if (squaredBitmap != source) {
            source.recycle()
        }

        val bitmap = Bitmap.createBitmap(size, size, source.config)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        val shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        paint.isAntiAlias = true

        val r = size/2f
        canvas.drawCircle(r, r, r, paint)

        squaredBitmap.recycle()
        return bitmap
    }

    override fun key(): String {
        return "circle"
    }

}
