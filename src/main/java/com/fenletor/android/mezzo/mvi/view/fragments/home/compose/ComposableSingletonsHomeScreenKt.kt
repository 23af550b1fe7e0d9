/*
 * Holds composable lambdas as single shared instances: a snackbar renderer that delegates to
 * MezzoSnackbar, and three preview pairs in which an outer lambda lays out a full-size Scaffold
 * and hands its inner padding to a content lambda that draws HomeScreen. Content lambdas build the
 * screen from previewBaseState with a fresh SnackbarHostState and nine no-op callbacks, so nothing
 * in a preview reacts to input. Public getters return the stored instances, and each getter's name
 * carries the key passed to composableLambdaInstance for the lambda it returns.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.home.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

object `ComposableSingletons$HomeScreenKt` {
  /**
   * Renders each snackbar the host shows through MezzoSnackbar, passing the SnackbarData through
   * unchanged.
   */
  private val snackbarLambda =
      composableLambdaInstance(-162116536, false) @Composable { snackbarData: SnackbarData ->
    MezzoSnackbar(snackbarData)
  } as @Composable (SnackbarData) -> Unit

  /**
   * The Scaffold's inner padding is applied before anything else, so the screen sits inside the
   * scaffold's insets; the nine empty lambdas fill HomeScreen's callback parameters in declared
   * order.
   */
  private val previewContentLambda =
      composableLambdaInstance(-758680303, false) @Composable { innerPadding: PaddingValues ->
    HomeScreen(
        Modifier.padding(innerPadding),
        previewBaseState(),
        SnackbarHostState(),
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
  } as @Composable (PaddingValues) -> Unit

  /**
   * Object properties initialize top to bottom, so previewContentLambda must stay declared above
   * this one; moving it below would give Scaffold a null content at runtime.
   */
  private val previewLambda = composableLambdaInstance(-1235324461, false) @Composable {
    Scaffold(modifier = Modifier.fillMaxSize(), content = previewContentLambda)
  } as @Composable () -> Unit

  /**
   * Builds exactly the same state and callbacks as previewContentLambda, so both previews draw the
   * same screen.
   */
  private val secondPreviewContentLambda =
      composableLambdaInstance(-421932405, false) @Composable { innerPadding: PaddingValues ->
    HomeScreen(
        Modifier.padding(innerPadding),
        previewBaseState(),
        SnackbarHostState(),
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
  } as @Composable (PaddingValues) -> Unit

  /**
   * Depends on secondPreviewContentLambda being initialized first, for the same ordering reason as
   * previewLambda.
   */
  private val secondPreviewLambda = composableLambdaInstance(1981967881, false) @Composable {
    Scaffold(modifier = Modifier.fillMaxSize(), content = secondPreviewContentLambda)
  } as @Composable () -> Unit

  // Preview with the energy and health buttons hidden
  private val hiddenProgressPreviewContentLambda =
      composableLambdaInstance(-213206370, false) @Composable { innerPadding: PaddingValues ->
    HomeScreen(
        Modifier.padding(innerPadding),
        previewBaseState().copy(
            energyProgress = ItemState(
                UiText.StringResource(R.string.btn_energy),
                ViewState.INVISIBLE,
            ),
            healthProgress = ItemState(
                UiText.StringResource(R.string.btn_health),
                ViewState.INVISIBLE,
            ),
        ),
        SnackbarHostState(),
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
  } as @Composable (PaddingValues) -> Unit

  /**
   * Its content lambda copies previewBaseState and replaces only energyProgress and
   * healthProgress, keeping their labels but marking both INVISIBLE.
   */
  private val hiddenProgressPreviewLambda = composableLambdaInstance(-256324896, false) @Composable {
    Scaffold(modifier = Modifier.fillMaxSize(), content = hiddenProgressPreviewContentLambda)
  } as @Composable () -> Unit

  /**
   * Returns the stored instance, so every call hands back the same lambda object instead of
   * creating a new one.
   */
  fun `getLambda$_1235324461$app_mezzoStagingRelease`(): @Composable () -> Unit = previewLambda

  fun `getLambda$_162116536$app_mezzoStagingRelease`(): @Composable (SnackbarData) -> Unit = snackbarLambda

  fun `getLambda$_213206370$app_mezzoStagingRelease`(): @Composable (PaddingValues) -> Unit =
      hiddenProgressPreviewContentLambda

  fun `getLambda$_256324896$app_mezzoStagingRelease`(): @Composable () -> Unit = hiddenProgressPreviewLambda

  fun `getLambda$_421932405$app_mezzoStagingRelease`(): @Composable (PaddingValues) -> Unit =
      secondPreviewContentLambda

  fun `getLambda$_758680303$app_mezzoStagingRelease`(): @Composable (PaddingValues) -> Unit =
      previewContentLambda

  /**
   * This key is positive, so, unlike the other getter names, its name has no underscore before the
   * number.
   */
  fun `getLambda$1981967881$app_mezzoStagingRelease`(): @Composable () -> Unit = secondPreviewLambda
}
