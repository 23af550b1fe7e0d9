/*
 * Draws the Z-Wave configuration parameter list from a ZWaveConfigParamsState and reports user
 * input back only through onAction. The top-level screen picks between the list and an empty
 * message, and lays pull-to-refresh, a progress dialog and two warning dialogs over it. Every
 * overlay is driven by state flags, so closing one means sending an action and waiting for a new
 * state. ParamsContent builds one ConfigParamItem per parameter, and ConfigParamItem turns the
 * default and actual values into a status line.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.compose

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamListItemModel
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsAction
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsState
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.errorColour
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoLinearProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoOneButtonDialog

/**
 * Stateless apart from the remembered pull state: progress, sleeping and timeout flags all come
 * from state, and every user gesture becomes a ZWaveConfigParamsAction.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ZWaveConfigParamsListScreen(
    modifier: Modifier = Modifier,
    state: ZWaveConfigParamsState,
    isTabSelected: Boolean = true,
    onAction: (ZWaveConfigParamsAction) -> Unit,
) {
    // The pull state and the spinner below both follow progressValue, so
    // a pull only sends Sync and the loading state comes back through state.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.progressValue != null,
        onRefresh = {
            onAction(ZWaveConfigParamsAction.Sync)
        }
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .background(mainBackgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {

        // The list stays on screen while loading even if params is still empty, so the empty
        // message only shows when nothing is loaded and nothing is loading.
        if (state.params.isNotEmpty() || state.progressValue != null) {
            ParamsContent(
                state = state,
                onAction = onAction
            )
        } else {
            EmptyContent()
        }

        // When isTabSelected is false, as for a tab that is not on screen, none of the dialogs are
        // shown. The progress dialog also gives way to the sleeping and timeout dialogs so that
        // two dialogs never stack.
        if (isTabSelected &&
            state.progressValue != null &&
            !state.isDeviceSleeping &&
            !state.isTimeoutErrorDialogVisible
        ) {
            // progressValue is read as a percentage and scaled to the 0..1 range, so 45 becomes
            // 0.45.
            MezzoLinearProgressDialog(
                messageResId = R.string.config_params_getting_device_parameters,
                progress = state.progressValue / 100f,
            )
        }

        // A system dismiss and the button both send the same SleepingDialogDismissed action, so
        // the dialog closes only when state clears isDeviceSleeping.
        if (isTabSelected && state.isDeviceSleeping) {
            MezzoOneButtonDialog(
                titleResId = R.string.warning,
                textResId = R.string.zw_config_param_error_sleeping_mode,
                buttonTextResId = R.string.cancel,
                onDismissRequest = {
                    onAction(ZWaveConfigParamsAction.SleepingDialogDismissed)
                },
                doOnButtonClick = {
                    onAction(ZWaveConfigParamsAction.SleepingDialogDismissed)
                }
            )
        }

        // Only the button is wired to TimeoutDialogDismissed; no onDismissRequest is passed here.
        if (isTabSelected && state.isTimeoutErrorDialogVisible) {
            MezzoOneButtonDialog(
                titleResId = R.string.warning,
                textResId = R.string.messages_not_received_params,
                buttonTextResId = R.string.ok,
                doOnButtonClick = {
                    onAction(ZWaveConfigParamsAction.TimeoutDialogDismissed)
                }
            )
        }

        // Placed last in the Box so the indicator draws above the list and the empty message.
        PullRefreshIndicator(
            refreshing = state.progressValue != null,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = colorPrimary,
        )
    }
}

/**
 * Shown when there are no parameters and no load is running.
 */
@Composable
private fun EmptyContent() {
    // The vertical scroll is what lets pull-to-refresh work on an empty screen, because
    // pullRefresh reacts to nested scroll events. A plain Box would never produce them, so the
    // user could not pull to retry.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.error_failed_device_parameters),
            modifier = Modifier
                .padding(horizontal = 16.dp),
            color = textColor,
            fontSize = 18.sp,
        )
    }
}

/**
 * Renders the parameters in the order the state holds them, with a divider under each one,
 * including the last.
 */
@Composable
private fun ParamsContent(
    state: ZWaveConfigParamsState,
    onAction: (ZWaveConfigParamsAction) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Items are keyed by parameter number, so numbers must be unique within params; LazyColumn
        // rejects duplicate keys at runtime.
        items(state.params, key = { it.number }) { param ->
            ConfigParamItem(
                param = param,
                onClick = remember(state, param, onAction) {
                    { configParamClick(state, param, onAction) }
                },
            )
            Divider(
                color = textDescriptionColor.copy(alpha = 0.3f),
                thickness = 1.dp,
            )
        }
    }
}

/**
 * Lays out one parameter as a clickable block: a header row with the number and name, then the
 * description, then a status line. The status line is coloured as an error when no actual value is
 * known.
 */
@Composable
internal fun ConfigParamItem(
    param: ConfigParamListItemModel,
    onClick: () -> Unit,
) {
    // When actualValue is null the status is the error text. Otherwise it is the "set to" text, a
    // space and the value, with the default postfix appended when the value equals defaultValue.
    // For example, default 0 with actual 0 gets the postfix, while default 0 with actual 1 does
    // not.
    val status =
        if (param.actualValue != null) {
            buildString {
                append(stringResource(R.string.zw_options_set_to))
                append(" ")
                append(param.actualValue)
                if (param.defaultValue == param.actualValue) {
                    append(" ")
                    append(stringResource(R.string.zw_options_set_to_default_postfix))
                }
            }
        } else {
            stringResource(R.string.zw_options_set_to_error)
        }
    // Uses the same null check as status, so the error text and the error colour always appear
    // together.
    val color = if (param.actualValue != null) {
        textColor
    } else {
        errorColour
    }
    // Padding comes after clickable in the chain, so the ripple and touch area cover the padded
    // space too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = LocalIndication.current,
                onClick = onClick
            )
            .padding(vertical = 12.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The bold number label is not limited, so a long name in the same row is squeezed to
            // one line instead.
            Text(
                text = stringResource(R.string.zw_options_parameter_val, param.number),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = param.name,
                color = textColor,
                fontSize = 16.sp,
                maxLines = 1,
            )
        }
        // The description is capped at two lines, and unlike the status line it sets no overflow,
        // so extra text is cut off rather than ellipsized.
        Text(
            text = param.description,
            color = textDescriptionColor,
            fontSize = 14.sp,
            maxLines = 2,
        )
        Text(
            text = status,
            color = color,
            fontSize = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Shows a finished load with three items: a non-default value, a value equal to its default that
 * gets the postfix, and long text that exercises the line limits.
 */
@Preview
@Composable
private fun ZWaveConfigParamsListScreenPreview() {
    MezzoTheme(true) {
        ZWaveConfigParamsListScreen(
            state = ZWaveConfigParamsState(
                progressValue = null,
                params = listOf(
                    ConfigParamListItemModel(
                        number = 1,
                        name = "Title",
                        description = "Description",
                        defaultValue = 0,
                        actualValue = 1,
                    ),
                    ConfigParamListItemModel(
                        number = 2,
                        name = "Title",
                        description = "Description",
                        defaultValue = 0,
                        actualValue = 0,
                    ),
                    ConfigParamListItemModel(
                        number = 3,
                        name = "Title title title title title title title title title title",
                        description = "Description description description description description description description description",
                        defaultValue = 0,
                        actualValue = 1,
                    ),
                ),
            ),
            onAction = {},
        )
    }
}

/**
 * With progressValue at 45 and isTabSelected left at its default of true, this preview shows the
 * list under a progress dialog at 0.45.
 */
@Preview
@Composable
private fun ZWaveConfigParamsListInProgressScreenPreview() {
    MezzoTheme(true) {
        ZWaveConfigParamsListScreen(
            state = ZWaveConfigParamsState(
                progressValue = 45,
                params = listOf(
                    ConfigParamListItemModel(
                        number = 1,
                        name = "Title",
                        description = "Description",
                        defaultValue = 0,
                        actualValue = 1,
                    ),
                ),
            ),
            onAction = {},
        )
    }
}
