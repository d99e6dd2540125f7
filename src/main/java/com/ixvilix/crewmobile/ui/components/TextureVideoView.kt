package com.ixvilix.crewmobile.ui.components

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import java.io.IOException

/**
 * Plays a silent background video on a TextureView. play() may come before the surface exists;
 * playback then starts once it is available. A source that cannot be played leaves the view
 * blank instead of failing.
 */
class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    /**
     * CENTER_CROP fills the view keeping the video's aspect ratio, cutting off what overflows.
     */
    enum class ScaleType {
        CENTER_CROP
    }

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private var sourceContext: Context? = null
    private var sourceUri: Uri? = null
    private var looping = false
    private var scaleType = ScaleType.CENTER_CROP
    private var videoWidth = 0
    private var videoHeight = 0
    private var playRequested = false

    init {
        surfaceTextureListener = this
    }

    fun setScaleType(scaleType: ScaleType) {
        this.scaleType = scaleType
        applyScale()
    }

    fun setDataSource(context: Context, uri: Uri) {
        releasePlayer()
        sourceContext = context
        sourceUri = uri
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
        mediaPlayer?.isLooping = looping
    }

    fun play() {
        playRequested = true
        startIfReady()
    }

    fun stop() {
        playRequested = false
        releasePlayer()
    }

    private fun startIfReady() {
        val context = sourceContext ?: return
        val uri = sourceUri ?: return
        val surface = surface ?: return
        if (!playRequested || mediaPlayer != null) return
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setDataSource(context, uri)
            player.setSurface(surface)
            player.isLooping = looping
            player.setVolume(0f, 0f)
            player.setOnVideoSizeChangedListener { _, width, height ->
                videoWidth = width
                videoHeight = height
                applyScale()
            }
            player.setOnPreparedListener { it.start() }
            player.prepareAsync()
        } catch (e: IOException) {
            releasePlayer()
        } catch (e: IllegalArgumentException) {
            releasePlayer()
        } catch (e: IllegalStateException) {
            releasePlayer()
        } catch (e: SecurityException) {
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        mediaPlayer?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                // Not prepared yet: there is nothing to stop.
            }
            it.release()
        }
        mediaPlayer = null
    }

    private fun applyScale() {
        if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val matrix = Matrix()
        when (scaleType) {
            ScaleType.CENTER_CROP -> {
                // The larger of the two ratios makes the video cover the whole view.
                val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
                matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2)
            }
        }
        setTransform(matrix)
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(surfaceTexture)
        startIfReady()
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        applyScale()
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        releasePlayer()
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
}
