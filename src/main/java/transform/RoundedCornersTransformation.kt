/*
 * Rounds a bitmap's corners with a fixed pixel radius as a Glide transformation and ignores the
 * requested output size.
 */
package transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Glide transformation rounding the image's corners by [radius] pixels. */
class RoundedCornersTransformation(private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    /**
     * The disk cache key mixes the class id with the radius as four big-endian bytes, so images
     * rounded at 8 and at 12 pixels are cached apart.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    /**
     * Equality and hash depend only on the radius, which matches the cache key.
     */
    override fun equals(other: Any?) = other is RoundedCornersTransformation && other.radius == radius

    override fun hashCode() = ID.hashCode() * 31 + radius

    private companion object {
        const val ID = "transform.RoundedCornersTransformation"
    }
}
