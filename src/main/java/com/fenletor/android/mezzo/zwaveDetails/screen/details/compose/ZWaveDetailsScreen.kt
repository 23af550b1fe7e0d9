/*
 * Shows Z-Wave device details as a tab row over a horizontal pager, with page index equal to
 * ZWaveDetailsTab ordinal and each page filled by the caller's info or parameters slot. The
 * selected tab lives in the caller's ZWaveDetailsPagerState, and the pager alone drives changes to
 * it. Tab clicks only scroll the pager, and once the pager's current page changes, the new tab is
 * reported through onTabSelected. When the state's tab changes from elsewhere, the pager animates
 * to match, and snackbars render from the passed host state.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.details.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.fenletor.android.mezzo.zwaveDetails.screen.details.mvi.ZWaveDetailsPagerState
import com.fenletor.android.mezzo.zwaveDetails.screen.details.mvi.ZWaveDetailsTab
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor

import kotlinx.coroutines.launch

@Composable
fun ZWaveDetailsScreen(
    modifier: Modifier = Modifier,
    state: ZWaveDetailsPagerState,
    snackbarHostState: SnackbarHostState,
    onTabSelected: (ZWaveDetailsTab) -> Unit,
    infoContent: @Composable () -> Unit,
    paramsContent: @Composable () -> Unit
) {
    // initialPage comes from state so the first frame already shows the selected tab without an
    // animated scroll.
    val pagerState = rememberPagerState(
        pageCount = { ZWaveDetailsTab.entries.size },
        initialPage = state.selectedTab.ordinal
    )
    // This scope belongs to the composition, so a click's scroll coroutine is cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    // This reruns whenever the state's tab changes. The page check stops an echo: swiping to page
    // 1 reports PARAMETERS, the state updates, this effect sees currentPage already 1 and does
    // nothing.
    LaunchedEffect(state.selectedTab) {
        val targetPage = state.selectedTab.ordinal
        if (pagerState.currentPage != targetPage) {
            pagerState.animateScrollToPage(targetPage)
        }
    }
    // This is keyed on currentPage, which can change partway through a scroll, not only when it
    // settles.
    LaunchedEffect(pagerState.currentPage) {
        // Indexing entries by page is in range because pageCount is entries.size.
        val tab = ZWaveDetailsTab.entries[pagerState.currentPage]
        // This guard skips reporting the tab the state already holds, such as on first composition
        // when initialPage already matches.
        if (tab != state.selectedTab) {
            onTabSelected(tab)
        }
    }
    // The tab row's highlight and indicator follow state.selectedTab, not the pager, so they move
    // only after the pager's tab has been reported and the state updated.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            TabRow(
                selectedTabIndex = state.selectedTab.ordinal,
                backgroundColor = mainBackgroundColor,
                contentColor = textColor,
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[state.selectedTab.ordinal]),
                        height = 2.dp,
                        color = colorPrimary
                    )
                },
                divider = { tabDivider() }
            ) {
                // Tabs follow enum declaration order, which is also the pager's page order, so
                // tab.ordinal is a valid page index.
                ZWaveDetailsTab.entries.forEach { tab ->
                    val selected = tab == state.selectedTab
                    Tab(
                        selected = selected,
                        onClick = {
                            // The pager drives tab selection, so only scroll it here
                            scope.launch {
                                pagerState.animateScrollToPage(tab.ordinal)
                            }
                        },
                        text = {
                            Text(
                                text = stringResource(tab.labelRes).uppercase(),
                                color = if (selected) {
                                    colorPrimary
                                } else {
                                    textDescriptionColor
                                }
                            )
                        }
                    )
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) { snackbarContent(it) } },
        backgroundColor = mainBackgroundColor
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(mainBackgroundColor)
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // beyondViewportPageCount = 1 keeps one page on each side of the visible one composed.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                beyondViewportPageCount = 1,
                userScrollEnabled = true
            ) { page ->
                when (ZWaveDetailsTab.entries[page]) {
                    ZWaveDetailsTab.INFO -> infoContent()
                    ZWaveDetailsTab.PARAMETERS -> paramsContent()
                }
            }
        }
    }
}

@Preview(
    device = Devices.PIXEL_3_XL
)
@Composable
private fun ZWaveDetailsScreenPreview() {
    MezzoTheme(
        true
    ) {
        // The preview uses a default pager state, no-op callbacks and empty content slots.
        ZWaveDetailsScreen(
            state = ZWaveDetailsPagerState(),
            snackbarHostState = SnackbarHostState(),
            onTabSelected = {},
            infoContent = {},
            paramsContent = {}
        )
    }
}
