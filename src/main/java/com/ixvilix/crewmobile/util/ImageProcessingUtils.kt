/*
 * Turns a photo file into a small square JPEG. Resizer first scales it down, then the result is
 * decoded at half size, turned upright from its EXIF orientation code and center-cropped to 512 by
 * 512 before it is written to the same directory. getOrientation reads the EXIF code that
 * resizeImage takes as its orientation argument.
 */
package com.ixvilix.crewmobile.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException
import kotlin.math.roundToInt
import me.echodev.resizer.Resizer

object ImageProcessingUtils {

    fun resizeImage(
        path: String,
        file: File,
        context: Context,
        orientation: Int
    ): File? {
        // A NullPointerException or IOException anywhere in resizing skips all processing, and the
        // untouched input file is returned instead.
        try {
            val resizedImagePath = "pre_resized_image"

            val preResizedImage = Resizer(context)
                .setTargetLength(1080)
                .setQuality(80)
                .setOutputFormat("JPEG")
                .setOutputFilename(resizedImagePath)
                .setOutputDirPath(path)
                .setSourceImage(file)
                .resizedFile

            return cropImage(preResizedImage, path, orientation)

        } catch (e: NullPointerException) {
        } catch (e: IOException) {
        }

        return file
    }

    private fun cropImage(
        imageFile: File,
        path: String,
        orientation: Int
    ): File? {
        val options = BitmapFactory.Options().apply {
            // Decodes every second pixel in each direction, so a 1080 by 810 image arrives as 540
            // by 405.
            inSampleSize = 2
        }

        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
        val rotatedBitmap = rotateBitmap(bitmap, orientation)

        if (rotatedBitmap != null) {
            val resultBitmap = rotatedBitmap.resizeAndCropCenter(512, true)
            val fileName = "resized_image.jpg"
            // The name is appended to path directly, so path needs a trailing separator.
            val outFile = "$path$fileName"
            val croppedImageFile = FileUtils.createFileFromBitmap(outFile, resultBitmap)
            // This also frees the rotated bitmap, because resizeAndCropCenter either recycles its
            // source or returns it unchanged.
            resultBitmap.recycle()
            return croppedImageFile
        }
        // Reached when decoding fails or rotation runs out of memory.
        return null
    }

    fun getOrientation(filePath: String): Int {
        // Stays -1 when the file cannot be read or has no orientation tag; rotateBitmap leaves
        // such images unrotated.
        var orientation = -1
        try {
            val exif = ExifInterface(filePath)
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return orientation
    }

    /**
     * Scales so the shorter side equals size, then centers the longer side and cuts off its
     * overflow: 540 by 405 to 512 gives scale 1.264, so a 683 by 512 drawing is shifted left by
     * 85.5.
     */
    private fun Bitmap.resizeAndCropCenter(size: Int, recycle: Boolean): Bitmap {
        val w = this.width
        val h = this.height
        if (w == size && h == size) return this

        // scale the image so that the shorter side equals to size
        val scale = size / minOf(w, h).toFloat()
        val output = Bitmap.createBitmap(size, size, getConfig(this))
        val outWidth = (w * scale).roundToInt()
        val outHeight = (h * scale).roundToInt()
        val left = (size - outWidth) / 2f
        val top = (size - outHeight) / 2f
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val canvas = Canvas(output)
        canvas.translate(left, top)
        canvas.scale(scale, scale)
        canvas.drawBitmap(this, 0f, 0f, paint)
        if (recycle) this.recycle()
        return output
    }

    /**
     * Falls back to ARGB_8888 when the source reports no config.
     */
    private fun getConfig(bitmap: Bitmap): Bitmap.Config = bitmap.config ?: Bitmap.Config.ARGB_8888

    /**
     * Maps each EXIF orientation to a matrix that restores upright display. Flips combine a
     * rotation with a horizontal mirror, and normal or unknown codes return the input as is.
     */
    private fun rotateBitmap(bitmap: Bitmap?, orientation: Int): Bitmap? {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL -> return bitmap
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1.0f, 1.0f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180.0f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180.0f)
                matrix.postScale(-1.0f, 1.0f)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90.0f)
                matrix.postScale(-1.0f, 1.0f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90.0f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90.0f)
                matrix.postScale(-1.0f, 1.0f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90.0f)
            else -> return bitmap
        }
        bitmap?.let {
            return try {
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                null
            }
        }

        return bitmap
    }
}
