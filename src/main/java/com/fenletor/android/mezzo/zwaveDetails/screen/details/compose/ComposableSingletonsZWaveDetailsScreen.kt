/*
 * Holds fixed composable lambdas for the Z-Wave details screen. One renders snackbars through
 * MezzoSnackbar, two show placeholder text for the tab bodies, and one builds a sample
 * ZWaveDetailsScreen that takes those two text lambdas as its info and params content.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.details.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.fenletor.android.mezzo.zwaveDetails.screen.details.mvi.ZWaveDetailsPagerState
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor

internal object ComposableSingletonsZWaveDetailsScreen {
  /**
   * Empty slot that draws nothing.
   */
  internal val lambda1706806308: @Composable () -> Unit = {
    // Nothing
  }

  /**
   * Hands each SnackbarData from the host to MezzoSnackbar for drawing.
   */
  internal val lambda1694753164: @Composable (SnackbarData) -> Unit = {
      snackbarData ->
        MezzoSnackbar(snackbarData)
  }

  internal val lambda1389521113: @Composable () -> Unit = {
        Text(
            text = "Info content", modifier = Modifier
                .fillMaxSize(),
            color = textColor
        )
    }

  internal val lambda1620383654: @Composable () -> Unit = {
        Text(
            text = "Parameters content", modifier = Modifier
                .fillMaxSize(),
            color = textColor,
        )
    }

  /**
   * Each run creates a new ZWaveDetailsPagerState and SnackbarHostState, so neither keeps state
   * across recompositions, and tab selection does nothing.
   */
  internal val lambda172372787: @Composable () -> Unit = {
          ZWaveDetailsScreen(
            modifier = Modifier,
            state = ZWaveDetailsPagerState(),
            snackbarHostState = SnackbarHostState(),
            onTabSelected = { },
            infoContent = lambda1389521113,
            paramsContent = lambda1620383654
          )
    }
}
