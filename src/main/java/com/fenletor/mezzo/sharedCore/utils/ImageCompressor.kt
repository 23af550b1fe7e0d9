/*
 * Re-encodes an image as JPEG, lowering the quality step by step until the bytes fit a size limit,
 * and halving the dimensions as a last resort.
 */
package com.fenletor.mezzo.sharedCore.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream
import java.io.InputStream

object ImageCompressor {

    /**
     * The default limit is 1,048,576 bytes.
     */
    private const val MAX_IMAGE_SIZE = 1024 * 1024
    private const val INITIAL_COMPRESS_QUALITY = 80
    private const val MIN_COMPRESS_QUALITY = 10
    private const val QUALITY_STEP = 10


    fun compressToFitLimit(inputStream: InputStream, maxSize: Int = MAX_IMAGE_SIZE): ByteArray? {
        // decodeStream yields null for input it cannot decode, so this overload then returns null.
        val bitmap = BitmapFactory.decodeStream(inputStream) ?: return null
        return compressToFitLimit(bitmap, maxSize)

    }

    fun compressToFitLimit(bitmap: Bitmap, maxSize: Int = MAX_IMAGE_SIZE): ByteArray {
        var quality = INITIAL_COMPRESS_QUALITY

        // Tries quality 80, 70 and so on down to 10, which is eight encodes, and returns the first
        // result whose size is at or below maxSize.
        while (quality >= MIN_COMPRESS_QUALITY) {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            if (stream.size() <= maxSize) {
                return stream.toByteArray()
            }
            quality -= QUALITY_STEP
        }

        // No quality fits the limit: halve the dimensions and compress once more
        val smallerBitmap = Bitmap.createScaledBitmap(
            bitmap,
            bitmap.width / 2,
            bitmap.height / 2,
            true
        )

        // The halved image is encoded once at quality 80 and is returned without being checked
        // against maxSize.
        val stream = ByteArrayOutputStream()
        smallerBitmap.compress(Bitmap.CompressFormat.JPEG, INITIAL_COMPRESS_QUALITY, stream)
        return stream.toByteArray()
    }
}
