package com.fenletor.android.mezzo.graphics.coil

import android.content.Context
import coil.ImageLoader
import coil.executeBlocking
import coil.request.ImageRequest
import coil.request.ImageResult

/** Loads images (map snapshots, photos) through one shared image loader. */
interface ICoil {
    suspend fun execute(request: ImageRequest): ImageResult

    /** Blocks the calling thread until the image is loaded. */
    fun executeBlocking(request: ImageRequest): ImageResult
}

class Coil(context: Context) : ICoil {
    private val imageLoader = ImageLoader(context)

    override suspend fun execute(request: ImageRequest): ImageResult = imageLoader.execute(request)

    override fun executeBlocking(request: ImageRequest): ImageResult = imageLoader.executeBlocking(request)
}
