package com.fenletor.mezzo.wizard.useCases

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import coil.ImageLoader
import coil.request.ImageRequest
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.dtos.Location
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher

class LoadMapImageUseCase(
    private val context: Context,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor
) {

    suspend fun getMapImage(
        location: Location,
        imageHeight: Int,
        imageWidth: Int
    ): Result<Drawable?> = runWithContextAndCatch(backgroundDispatcher) {
        val urlToImageMap = getUrlToLoadMapImage(
            latLng = location,
            height = imageHeight,
            width = imageWidth
        )
        val request = ImageRequest.Builder(context)
            .data(data = urlToImageMap)
            .build()
        val imageLoader = ImageLoader(context)
        // When loading yields no drawable, the bundled unknown_map image is used; the result stays
        // nullable because that lookup may also return null.
        imageLoader.execute(request).drawable
            ?: AppCompatResources.getDrawable(context, R.drawable.unknown_map)
    }

    private fun getUrlToLoadMapImage(latLng: Location, height: Int, width: Int): String {
        // With scale=2 the service returns twice the given size, so halving keeps the requested
        // pixels: 600 wide by 400 high gives size=300x200 and a 600x400 image. Odd sizes lose a
        // pixel: 401 becomes 200, then 400.
        // The static map address is the setting "mezzo.static.map.url" (runs point it at the cloud stand-in).
        return System.getProperty("mezzo.static.map.url", "https://maps.google.com/maps/api/staticmap") + "?" +
                "markers=${latLng.latitude},${latLng.longitude}" +
                "&zoom=17&size=${width / 2}x${height / 2}&scale=2&key=${wizardInteractor.getGoogleMapApiKey()}"
    }
}
