/*
 * Stateless composable: everything shown comes from screenState, and every user action leaves
 * through onAppSelected or onSaveClick, so the caller owns selection and saving. A Box layers a
 * snackbar host over a column. The column holds a three-column grid that takes the remaining
 * height and a full-width Save button under it. Fixed pieces of content (placeholders, image
 * slots, button label, snackbar) come from the lambdas in
 * ComposableSingletonsCameraSettingsScreen.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Button
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.CameraAppDto
import com.fenletor.android.mezzo.mvi.mvi.CameraSettingsUiState

/**
 * The camera apps in a grid, the picked one framed; Save stores the choice. Skeleton cells stand
 * in for the list while it loads.
 */
@Composable
fun CameraSettingsScreen(
    modifier: Modifier = Modifier,
    screenState: CameraSettingsUiState,
    snackbarHostState: SnackbarHostState,
    onAppSelected: (CameraAppDto) -> Unit,
    onSaveClick: () -> Unit,
) {
    Box(modifier = modifier.fillMaxSize().background(colorResource(R.color.main_background))) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            // weight(1f) gives the grid all the height the button does not use, so the button
            // stays pinned at the bottom.
            LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.weight(1f)) {
                // While loading, appList is ignored entirely and six fixed cells fill two rows of
                // three.
                if (screenState.isLoading) {
                    items(6, itemContent = ComposableSingletonsCameraSettingsScreen.lambda2)
                } else {
                    // appId keys tie each cell's state to its app across list changes. Lazy grids
                    // require keys to be unique, so two apps sharing an appId would fail.
                    items(screenState.appList, key = { it.appId }) { app ->
                        Column(
                            modifier = Modifier
                                .padding(4.dp)
                                .border(2.dp, if (app.isSelected) Color(0xFF2E7D32) else Color.Transparent)
                                .clickable { onAppSelected(app) }
                                .padding(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Coil loads iconUrl into a square as wide as the cell, showing the
                            // loading slot until it arrives and the error slot if it fails. The
                            // app name doubles as the accessibility description.
                            SubcomposeAsyncImage(
                                model = app.iconUrl,
                                contentDescription = app.appName,
                                modifier = Modifier.fillMaxWidth().aspectRatio(1.0f),
                                loading = ComposableSingletonsCameraSettingsScreen.lambda4,
                                error = ComposableSingletonsCameraSettingsScreen.lambda5,
                            )
                            Text(text = app.appName, color = Color.Black)
                        }
                    }
                }
            }
            // Whether Save can be pressed comes from btnEnabled in the state; the screen computes
            // nothing about it.
            Button(
                onClick = onSaveClick,
                enabled = screenState.btnEnabled,
                modifier = Modifier.fillMaxWidth(),
                content = ComposableSingletonsCameraSettingsScreen.lambda3,
            )
        }
        // Declared after the column inside the Box, so it draws on top, anchored to the bottom
        // centre.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = ComposableSingletonsCameraSettingsScreen.lambda1,
        )
    }
}
