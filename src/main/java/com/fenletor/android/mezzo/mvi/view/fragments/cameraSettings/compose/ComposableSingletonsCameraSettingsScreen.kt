/*
 * Holds five composable lambdas that capture no state, each created once with the object. The
 * camera settings screen can pass these same instances into its slots: snackbar rendering, grid
 * placeholder cells, the save button label, and the loading and error states of async images.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar
import com.fenletor.mezzo.sharedAndroidUI.compose.view.element.SkeletonBox

/**
 * Composable lambdas without captured state, shared by the camera settings screen.
 */
object ComposableSingletonsCameraSettingsScreen {
  /**
   * Every snackbar from the host is drawn with the shared MezzoSnackbar.
   */
  internal val lambda1: @Composable (SnackbarData) -> Unit = { snackbarData ->
    MezzoSnackbar(snackbarData)
  }
  /**
   * The Int item index is ignored, so every placeholder cell is the same full-width skeleton. An
   * aspect ratio of 1.0 makes its height equal its width.
   */
  internal val lambda2: @Composable LazyGridItemScope.(Int) -> Unit = {
    SkeletonBox(modifier = Modifier.fillMaxWidth().aspectRatio(1.0f))
  }
  /**
   * The label is resolved from resources during composition, so it follows configuration changes
   * such as locale.
   */
  internal val lambda3: @Composable RowScope.() -> Unit = {
    val str = stringResource(id = R.string.save)
    Text(
      text = str,
      fontSize = 16.sp
    )
  }
  /**
   * While the image is loading, a skeleton fills the image's whole bounds.
   */
  internal val lambda4: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    SkeletonBox(modifier = Modifier.fillMaxSize())
  }
  /**
   * If loading fails, the my_cameras drawable fills the same bounds. A null contentDescription
   * leaves it out of accessibility announcements.
   */
  internal val lambda5: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    val painter = painterResource(id = R.drawable.my_cameras)
    Image(
      painter = painter,
      contentDescription = null,
      modifier = Modifier.fillMaxSize()
    )
  }
}
