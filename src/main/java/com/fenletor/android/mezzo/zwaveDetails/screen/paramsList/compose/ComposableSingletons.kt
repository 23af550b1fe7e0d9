package com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamListItemModel
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsAction
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsState

/**
 * A collection of composable singletons to be used in Compose previews.
 */
object ComposableSingletons {

    /**
     * Lambda for the preview with a filled parameter list.
     */
    internal val lambda1730271001 = @Composable {

        /**
         * The default [ZWaveConfigParamsState] for previews.
         */
        val preview = ZWaveConfigParamsState(
            paramsList = listOf(
                ConfigParamListItemModel(
                    paramId = 1,
                    currentValueRaw = 10,
                    defaultValueRaw = 10,
                    name = "Parameter 1",
                    description = "Some description",
                ),
                ConfigParamListItemModel(
                    paramId = 2,
                    currentValueRaw = 20,
                    defaultValueRaw = null,
                    name = "Parameter 2",
                    description = "Another description",
                ),
            )
        )

        /**
         * The default handler for MVI actions in previews.
         */
        val previewActionHandler: (ZWaveConfigParamsAction) -> Unit =
            remember {
                { }
            }

        // The two items cover a parameter whose current value equals its default and one whose
        // default is null, so both cases render in the preview. The no-op handler is remembered,
        // so the screen gets the same instance on every recomposition, and actions are dropped, so
        // the state never changes.
        ZWaveConfigParamsListScreen(
            state = preview,
            onAction = previewActionHandler,
        )
    }

    /**
     * Lambda for the preview with a device id but an empty parameter list.
     */
    internal val lambda1177592619 = @Composable {

        /**
         * The [ZWaveConfigParamsState] with a device id and no parameters.
         */
        val preview = ZWaveConfigParamsState(
            deviceId = 44,
            paramsList = listOf()
        )

        /**
         * The default handler for MVI actions in previews.
         */
        val previewActionHandler: (ZWaveConfigParamsAction) -> Unit =
            remember {
                { }
            }

        // This preview has a device id but an empty parameter list, so it shows how the screen
        // renders with no parameters.
        ZWaveConfigParamsListScreen(
            state = preview,
            onAction = previewActionHandler,
        )
    }

}
