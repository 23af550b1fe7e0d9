package com.fenletor.android.mezzo.zwaveDetails.screen.info.compose

import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ZWaveInfo
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoLoadState
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoState

/**
 * Preview states for ZWaveInfoScreen. Each one passes a no-op onRefresh, so pressing refresh in a
 * preview does nothing.
 */
public object ComposableSingletonsZWaveInfoScreen {
  /**
   * The long description checks how the screen lays out text that wraps over many lines. imageUrl
   * is left empty, unlike in imagePreview.
   */
  internal val contentPreview: @Composable () -> Unit =
      {
        val state = ZWaveInfoState(
          loadState = ZWaveInfoLoadState.CONTENT,
          zwaveInfo = ZWaveInfo(
            model = "42",
            firmwareVersion = "1.2",
            protocolVersion = "3",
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
            zigBeeMode = "N/A",
            category = "Product",
            brand = "Brand",
            productLine = "Line",
            productCode = "Code",
            imageUrl = "",
            macAddress = "1234"
          )
        )
        ZWaveInfoScreen(
          state = state,
          onRefresh = {}
        )
      }

  internal val imagePreview: @Composable () -> Unit =
      {
        val state = ZWaveInfoState(
          loadState = ZWaveInfoLoadState.CONTENT,
          zwaveInfo = ZWaveInfo(
            model = "42",
            firmwareVersion = "1.2",
            protocolVersion = "3",
            description = "Short description for image preview.",
            zigBeeMode = "N/A",
            category = "Product",
            brand = "Brand",
            productLine = "Line",
            productCode = "Code",
            imageUrl = "android.resource://com.fenletor.android.mezzo/${R.drawable.zwave_dummy01}",
            macAddress = "1234"
          )
        )
        ZWaveInfoScreen(
          state = state,
          onRefresh = {}
        )
      }

  /**
   * Only loadState is set, so zwaveInfo keeps its ZWaveInfoState default.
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
