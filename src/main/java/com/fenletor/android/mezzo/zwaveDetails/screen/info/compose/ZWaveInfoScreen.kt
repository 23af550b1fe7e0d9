/*
 * Renders a device information screen for a Z-Wave node, chosen by the load state in
 * ZWaveInfoState: a skeleton with a progress dialog while loading, an error message, or the node's
 * fields with an image. ZWaveInfoScreen is the only public entry point and owns a pull-to-refresh
 * wrapper whose gesture calls onRefresh. The private helpers only draw what they are given and
 * hold no state except the image's loaded flag. Three previews render the screen with fixed data.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.info.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ZWaveInfo
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoLoadState
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoState
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.view.element.SkeletonBox

/**
 * Draws one of three bodies over the main background, then the pull-refresh indicator on top, so
 * the indicator stays above whatever body is shown.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ZWaveInfoScreen(
    modifier: Modifier = Modifier,
    state: ZWaveInfoState,
    onRefresh: () -> Unit,
) {
    // Passed as false to both the refresh state and the indicator, so a pull calls onRefresh and
    // the indicator springs back; progress during a reload comes from the LOADING branch instead.
    val refreshing = false
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = onRefresh,
    )
    // pullRefresh reacts to nested scroll events, which is why every body below is wrapped in a
    // vertical scroll container, even when its content is short.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .background(mainBackgroundColor)
    ) {
        // The when covers all three load states, and each branch fills the whole Box.
        when (state.loadState) {
            ZWaveInfoLoadState.LOADING -> {
                InfoContentSkeleton()
                // The dialog is drawn over the skeleton, so the loading layout stays visible
                // behind it.
                MezzoProgressDialog(message = stringResource(R.string.replace_please_wait))
            }
            ZWaveInfoLoadState.ERROR -> ErrorContent()
            ZWaveInfoLoadState.CONTENT -> InfoContent(state)
        }
        // Declared after the when block so it is drawn last, above the content.
        PullRefreshIndicator(
            refreshing = refreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = colorPrimary,
        )
    }
}

/**
 * Shows one fixed error message centred on the screen; it does not read any state.
 */
@Composable
private fun ErrorContent() {
    // Scrolling is enabled only so that a pull on this short content still reaches the pullRefresh
    // modifier and can retry.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.error_failed_device_info),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Lays out the node fields in two groups: three rows beside the image, then a grey divider, then
 * seven more rows.
 */
@Composable
private fun InfoContent(state: ZWaveInfoState) {
    // If the state is CONTENT but zwaveInfo is null, nothing is drawn here and only the background
    // and refresh indicator remain.
    val info = state.zwaveInfo ?: return
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The text column takes weight 1f, so it gets whatever width remains after the fixed 120dp
        // image and the 12dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                InfoRow(R.string.zw_node_id, info.nodeId)
                InfoRow(R.string.zw_hardware, info.hardware)
                InfoRow(R.string.zw_firmware, info.firmware)
            }
            // An empty link is passed through as is; the image then stays on a transparent
            // background because loading never succeeds.
            ZWaveInfoImage(imageLink = info.imageLink)
        }
        // A 2dp grey line separating the header block from the product details.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(2.dp)
            .background(Color.Gray))
        InfoRow(R.string.zw_product_name, info.productName)
        InfoRow(R.string.zw_brand_name, info.brandName)
        InfoRow(R.string.zw_product_line, info.productLine)
        InfoRow(R.string.zw_product_code, info.productCode)
        InfoRow(R.string.zw_ness_id, info.nessId)
        InfoRow(R.string.zw_inclusion_info, info.inclusionNote)
        InfoRow(R.string.zw_description, info.description)
    }
}

/**
 * Mirrors InfoContent's layout with the same padding and spacing, so the screen does not jump when
 * loading ends and the real rows replace these.
 */
@Composable
private fun InfoContentSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                SkeletonInfoRow()
                SkeletonInfoRow()
                SkeletonInfoRow()
            }
            // Same 120dp size and 10dp corners as ZWaveInfoImage.
            SkeletonBox(modifier = Modifier.size(120.dp), cornerRadius = 10.dp)
        }
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(2.dp)
            .background(Color.Gray))
        // Six normal rows plus one tall row match InfoContent's seven rows after the divider, with
        // the tall one standing in for the description.
        SkeletonInfoRow()
        SkeletonInfoRow()
        SkeletonInfoRow()
        SkeletonInfoRow()
        SkeletonInfoRow()
        SkeletonInfoRow()
        SkeletonBigInfoRow()
    }
}

@Composable
private fun SkeletonInfoRow() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        SkeletonBox(modifier = Modifier
            .widthIn(min = 100.dp)
            .height(20.dp), cornerRadius = 4.dp)
        SkeletonBox(modifier = Modifier
            .weight(1f)
            .height(20.dp), cornerRadius = 4.dp)
    }
}

/**
 * Same as SkeletonInfoRow, except the value block is 400dp tall, giving room for a long
 * description.
 */
@Composable
private fun SkeletonBigInfoRow() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        SkeletonBox(modifier = Modifier
            .widthIn(min = 100.dp)
            .height(20.dp), cornerRadius = 4.dp)
        // Only the value block is tall; the label block keeps the 20dp height of the other rows.
        SkeletonBox(modifier = Modifier
            .weight(1f)
            .height(400.dp), cornerRadius = 4.dp)
    }
}

/**
 * Shows the device image in a 120dp square with 10dp rounded corners, scaled to fit without
 * cropping.
 */
@Composable
private fun ZWaveInfoImage(imageLink: String) {
    val imageModifier = Modifier
        .size(120.dp)
        .clip(RoundedCornerShape(10.dp))
    // Inspection mode is true in previews and the layout inspector, where no network image is
    // loaded, so a bundled drawable is shown instead; this also means both content previews show
    // this drawable whatever link they set.
    if (LocalInspectionMode.current) {
        Image(
            painter = painterResource(id = R.drawable.zwave_dummy01),
            contentDescription = stringResource(R.string.zw_device_image_content_description),
            modifier = imageModifier.background(Color.White),
            contentScale = ContentScale.Fit,
        )
    } else {
        // Keyed on imageLink, so the flag resets to false when the link changes and the white
        // background does not carry over from the previous image.
        var loaded by remember(imageLink) { mutableStateOf(false) }
        // onState runs on every painter state change; loaded becomes true only on Success, so the
        // background turns white only behind a loaded image and stays transparent while loading or
        // after an error.
        AsyncImage(
            model = imageLink,
            contentDescription = stringResource(R.string.zw_device_image_content_description),
            modifier = imageModifier.background(if (loaded) Color.White else Color.Transparent),
            onState = { loaded = it is AsyncImagePainter.State.Success },
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * Draws one label and value pair; the label is at least 100dp wide, so short labels line their
 * values up, and the value fills the remaining width.
 */
@Composable
private fun InfoRow(labelRes: Int, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // widthIn sets only a minimum, so a long label can grow past 100dp and push its value to
        // the right.
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.widthIn(min = 100.dp),
            color = textDescriptionColor,
            fontSize = 16.sp,
        )
        // weight(1f) takes the rest of the row after the label and the 8dp gap.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Content preview with an empty imageLink; because inspection mode is on, the bundled drawable is
 * shown.
 */
@Preview(showBackground = true)
@Composable
private fun ZWaveInfoScreenPreview() {
    MezzoTheme(true) {
        ZWaveInfoScreen(
            state = ZWaveInfoState(
                loadState = ZWaveInfoLoadState.CONTENT,
                zwaveInfo = ZWaveInfo(
                    nodeId = "4",
                    hardware = "HardwareTechnologyVersion: 8 build -19435, SilabsFixedProtocolVersion: 8.1.24",
                    firmware = "1",
                    productName = "AC Dimmer",
                    brandName = "Shenzhen Daier Technology Co.,LTD",
                    productLine = "47614",
                    productCode = "720",
                    nessId = "720",
                    inclusionNote = "2203+2001+2101+6000+5201+5a20+5301+5401+1c01+1d01+3801",
                    description = "N/A",
                    imageLink = "",
                ),
            ),
            onRefresh = {},
        )
    }
}

/**
 * Content preview identical to the one above except for a non-empty imageLink; in preview it still
 * shows the bundled drawable.
 */
@Preview(showBackground = true)
@Composable
private fun ZWaveInfoScreenWithImagePreview() {
    MezzoTheme(true) {
        ZWaveInfoScreen(
            state = ZWaveInfoState(
                loadState = ZWaveInfoLoadState.CONTENT,
                zwaveInfo = ZWaveInfo(
                    nodeId = "4",
                    hardware = "HardwareTechnologyVersion: 8 build -19435, SilabsFixedProtocolVersion: 8.1.24",
                    firmware = "1",
                    productName = "AC Dimmer",
                    brandName = "Shenzhen Daier Technology Co.,LTD",
                    productLine = "47614",
                    productCode = "720",
                    nessId = "720",
                    inclusionNote = "2203+2001+2101+6000+5201+5a20+5301+5401+1c01+1d01+3801",
                    description = "N/A",
                    imageLink = "https://www.silabs.com/Support%20Documents/TechnicalDocs/AN1392.pdf",
                ),
            ),
            onRefresh = {},
        )
    }
}

/**
 * Loading preview: shows the skeleton with the progress dialog on top, and no zwaveInfo is given.
 */
@Preview(showBackground = true)
@Composable
private fun ZWaveInfoScreenLoadingPreview() {
    MezzoTheme(true) {
        ZWaveInfoScreen(
            state = ZWaveInfoState(loadState = ZWaveInfoLoadState.LOADING),
            onRefresh = {},
        )
    }
}
