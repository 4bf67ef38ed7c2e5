package kotlin.streams.jdk8

import android.media.MediaCodecInfo

// Holds API-level-gated calls outlined from their call sites.
object `StreamsKt$$ExternalSyntheticApiModelOutline0` {
    /**
     * Static so callers reach it without an instance; the PerformancePoint constructor needs API
     * level 29 or later.
     */
    @JvmStatic
    fun m(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    /**
     * Empty body with no parameters; calling it has no effect.
     */
    @JvmStatic
    fun m() {
    }
}
