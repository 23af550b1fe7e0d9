/*
 * Supplies fixed sample content for ZWaveInfoScreen. Three composable lambdas each build a
 * ZWaveInfoState by hand and render the screen with it and a no-op onRefresh. Together they cover
 * the content case with long text, the content case with a bundled image, and the loading case,
 * with no ViewModel or use case involved.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.info.compose

import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ZWaveInfo
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoLoadState
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoState

/**
 * As properties of an object, each lambda is created once and then reused on every call.
 */
public object ComposableSingletonsZWaveInfoScreen {
  /**
   * The long multi-sentence description shows how the screen lays out long text, and the empty
   * imageLink shows the case with no image.
   */
  internal val contentPreview: @Composable () -> Unit =
      {
        val state = ZWaveInfoState(
          loadState = ZWaveInfoLoadState.CONTENT,
          zwaveInfo = ZWaveInfo(
            nodeId = "42",
            firmware = "1.2",
            hardware = "3",
            description = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nullam ac" +
              " massa nec risus vestibulum mollis. Donec sagittis ligula quis efficitur" +
              " vehicula. Aliquam ante mi, fermentum non tempor ac, tincidunt eu massa." +
              " Praesent commodo lacus enim, et interdum tellus malesuada sit amet. Nam" +
              " efficitur, lacus eu convallis tempus, lorem dui sodales augue, sed" +
              " ullamcorper nunc dui ut purus. Aenean congue, felis in ullamcorper" +
              " tincidunt, eros nibh volutpat nulla, euismod faucibus metus justo vel" +
              " tortor. Sed ipsum mi, euismod non dolor et, euismod pellentesque ipsum." +
              " Donec aliquam accumsan felis, eu maximus ipsum vulputate quis. Sed" +
              " tristique turpis non risus ultrices, eget aliquet lectus blandit. Duis" +
              " consectetur, mauris in porttitor laoreet, libero tellus ullamcorper libero," +
              " ut fermentum erat justo sed dolor. Quisque egestas ante metus, eu maximus" +
              " nisi luctus vitae. Aenean commodo nisl ut sem vestibulum maximus. Maecenas" +
              " aliquet lacinia urna euismod rutrum. Duis et diam in leo maximus tempor.",
            inclusionNote = "N/A",
            productName = "Product",
            brandName = "Brand",
            productLine = "Line",
            productCode = "Code",
            imageLink = "",
            nessId = "1234"
          )
        )
        ZWaveInfoScreen(
          state = state,
          onRefresh = {}
        )
      }

  /**
   * Same fields as contentPreview, but with a short description and an imageLink built as an
   * android.resource URI. The URI is formed from the app package and the R.drawable.zwave_dummy01
   * id, so the screen loads its image from a drawable bundled with the app.
   */
  internal val imagePreview: @Composable () -> Unit =
      {
        val state = ZWaveInfoState(
          loadState = ZWaveInfoLoadState.CONTENT,
          zwaveInfo = ZWaveInfo(
            nodeId = "42",
            firmware = "1.2",
            hardware = "3",
            description = "Short description for image preview.",
            inclusionNote = "N/A",
            productName = "Product",
            brandName = "Brand",
            productLine = "Line",
            productCode = "Code",
            imageLink = "android.resource://com.fenletor.android.mezzo/${R.drawable.zwave_dummy01}",
            nessId = "1234"
          )
        )
        ZWaveInfoScreen(
          state = state,
          onRefresh = {}
        )
      }

  /**
   * Sets only loadState and leaves zwaveInfo and any other fields at ZWaveInfoState's defaults, so
   * the loading case renders without device data.
   */
  internal val loadingPreview: @Composable () -> Unit =
      {
        val state = ZWaveInfoState(
          loadState = ZWaveInfoLoadState.LOADING
        )
        ZWaveInfoScreen(
          state = state,
          onRefresh = {}
        )
      }
}
