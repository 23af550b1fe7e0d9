/*
 * Keeps four composable lambdas in one object, so each is created once and can be passed as
 * content to a button row, a lazy-list item or a snackbar host. None reads any outside state: they
 * use only string resources and the SnackbarData they are given.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.compose.TextDescriptionColor
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

internal object ComposableSingletonsNativeProgramOptionsScreen {
    val lambda1896354117: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.buttons_retry))
    }

    /**
     * Shows the empty-options message in the description color, inset 16 dp on each side.
     */
    val lambda1565642240: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.program_options_empty),
            color = TextDescriptionColor,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }

    /**
     * Passes the received SnackbarData unchanged to MezzoSnackbar.
     */
    val lambda_73347682: @Composable (SnackbarData) -> Unit = {
        MezzoSnackbar(data = it)
    }

    val lambda_1830918981: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.program_options_continue))
    }
}
