/*
 * Draws a premium subscription purchase screen in Jetpack Compose from a PremiumPurchaseState and
 * a set of click callbacks. Data flows one way: state.hubTypeResId goes to the header, state.price
 * to the plan card, state.isLoading to the subscribe button, and a non-null state.dialog adds a
 * one-button dialog. User actions leave only through the callbacks. The only state the screen
 * keeps is the scroll position. A root Box layers four things in order: the scrollable content, a
 * crown image pinned to the top end, a fixed bottom bar with the button and links, and the
 * optional dialog.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.PremiumPurchaseState
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoOneButtonDialog
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

/**
 * Stateless entry point: the caller owns the state and decides what every callback does.
 * onDialogOkClick and onDialogDismiss default to no-ops, so a caller that never sets state.dialog
 * can leave them out.
 */
@Composable
fun PremiumPurchaseScreen(
    modifier: Modifier = Modifier,
    state: PremiumPurchaseState,
    onSubscribeClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onDialogOkClick: () -> Unit = {},
    onDialogDismiss: () -> Unit = {}
) {
    // Read once at the top because UiText.asString needs a Context to resolve the dialog message
    // further down.
    val context = LocalContext.current

    // Box draws its children in declaration order, so each later child paints over the earlier
    // ones: the crown over the header, the bottom bar over the scrolled content, and the dialog
    // over everything.
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // The background is applied before verticalScroll, so it fills the whole viewport. The
        // horizontal padding comes after verticalScroll, so it insets only the scrolled content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(mainBackgroundColor)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = PremiumPurchaseConstants.HORIZONTAL_MARGIN),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // Header with crown overlap
            HeaderSection(state.hubTypeResId)

            Spacer(modifier = Modifier.height(24.dp))

            // Benefits list
            BenefitsSection()

            Spacer(modifier = Modifier.height(16.dp))

            // Divider
            DividerLine()

            Spacer(modifier = Modifier.height(16.dp))

            // Subscription label
            Text(
                text = stringResource(R.string.premium_purchase_subscription_label),
                color = textColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.subtitle1
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Subscription plan card
            PlanCard(state.price)

            Spacer(modifier = Modifier.height(16.dp))

            // Divider
            DividerLine()

            Spacer(modifier = Modifier.height(16.dp))

            // Auto-renew info
            AutoRenewSection()

            Spacer(modifier = Modifier.height(16.dp))
        }

        // This sits outside the scrolling Column, so the 160dp crown stays fixed at the top end
        // while the content scrolls beneath it.
        PremiumCrownIcon(
            modifier = Modifier
                .align(Alignment.TopEnd)
        )

        // Aligned to the bottom of the Box and given its own background, so any scrolled content
        // passing underneath is hidden rather than showing through the button area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(mainBackgroundColor)
                .padding(horizontal = PremiumPurchaseConstants.HORIZONTAL_MARGIN),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // Subscribe button
            SubscribeButton(state.isLoading, onSubscribeClick)
            Spacer(modifier = Modifier.height(20.dp))
            // Footer links
            FooterLinks(onTermsClick, onPrivacyClick)
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Purchase dialog
        state.dialog?.let { dialog ->
            MezzoOneButtonDialog(
                title = dialog.titleResId,
                message = dialog.message.asString(context),
                buttonText = R.string.ok,
                onOkClick = onDialogOkClick,
                onDismissRequest = onDialogDismiss,
                cancelable = dialog.isCancelable
            )
        }
    }
}

/**
 * The title and subtitle share a row with an empty 100dp Box. The text wraps before the corner
 * where PremiumCrownIcon, drawn separately by the parent Box, overlaps the header.
 */
@Composable
private fun HeaderSection(hubNameResId: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the row width left over after the fixed 100dp
        // placeholder.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.premium_purchase_title),
                color = textColor,
                style = MaterialTheme.typography.h5
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The inner stringResource resolves hubNameResId first, and the result fills the
            // format argument of the subtitle string.
            Text(
                text = stringResource(
                    R.string.premium_purchase_subtitle,
                    stringResource(hubNameResId)
                ),
                color = textColor.copy(alpha = 0.6f),
                style = MaterialTheme.typography.body2
            )
        }

        // Placeholder for crown overlap
        Box(
            modifier = Modifier.size(100.dp)
        )
    }
}

/**
 * contentDescription is null, so accessibility services treat the crown as decorative and skip it.
 */
@Composable
private fun PremiumCrownIcon(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.ic_premium_crown),
        contentDescription = null,
        modifier = modifier.size(160.dp)
    )
}

/**
 * The four benefit strings are fixed resources. spacedBy adds 16dp only between rows, not before
 * the first row or after the last.
 */
@Composable
private fun BenefitsSection() {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        BenefitRow(stringResource(R.string.premium_purchase_benefit_1))
        BenefitRow(stringResource(R.string.premium_purchase_benefit_2))
        BenefitRow(stringResource(R.string.premium_purchase_benefit_3))
        BenefitRow(stringResource(R.string.premium_purchase_benefit_4))
    }
}

@Composable
private fun BenefitRow(text: String) {
    // Each row is a small filled circle with a checkmark, then the benefit text.
    // RoundedCornerShape(50) means 50 percent corners, which turns the square BENEFIT_ICON_SIZE
    // box into a circle.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Checkmark icon
        Box(
            modifier = Modifier
                .size(PremiumPurchaseConstants.BENEFIT_ICON_SIZE)
                .background(colorPrimary, RoundedCornerShape(50)),
            contentAlignment = Alignment.Center
        ) {
            // The checkmark uses the screen background color, so it looks cut out of the
            // primary-colored circle.
            Text(
                text = "✓",
                color = mainBackgroundColor,
                fontSize = 14.sp
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = text,
            color = textColor,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * A 1dp full-width bar tinted with textColor at DIVIDER_ALPHA. It is used twice, once around the
 * plan card and once before the auto-renew section.
 */
@Composable
private fun DividerLine() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(textColor.copy(alpha = PremiumPurchaseConstants.DIVIDER_ALPHA))
    )
}

/**
 * The border and the background use the same rounded shape, so the translucent fill matches the
 * outline. The padding comes last, so it insets only the content. When price is non-null, the same
 * resolved text appears both on the left under the duration and as the large figure on the right.
 * When price is null, each place falls back to its own string resource.
 */
@Composable
private fun PlanCard(price: UiText?) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = colorPrimary,
                shape = RoundedCornerShape(PremiumPurchaseConstants.CARD_CORNER)
            )
            .background(
                color = colorPrimary.copy(alpha = 0.2f),
                shape = RoundedCornerShape(PremiumPurchaseConstants.CARD_CORNER)
            )
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        // The two weight(1f) columns split the width left after the 1dp vertical separator
        // equally. The right column's 16dp start padding sits inside its half.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left section: duration and price total
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(R.string.premium_purchase_plan_duration),
                    color = textColor,
                    style = MaterialTheme.typography.subtitle1
                )
                Spacer(modifier = Modifier.height(4.dp))
                // LocalContext.current is read here because UiText needs a Context. With a null
                // price, the left line shows premium_purchase_plan_price_total instead.
                Text(
                    text = price?.asString(LocalContext.current)
                        ?: stringResource(R.string.premium_purchase_plan_price_total),
                    color = textColor.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.body2
                )
            }

            // Divider
            Box(
                modifier = Modifier
                    .height(48.dp)
                    .width(1.dp)
                    .background(textColor.copy(alpha = 0.5f))
            )

            // Right section: price per month
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp),
                horizontalAlignment = Alignment.End
            ) {
                // The same price text as on the left, but in the larger h6 style. With a null
                // price it falls back to premium_purchase_plan_price.
                Text(
                    text = price?.asString(LocalContext.current)
                        ?: stringResource(R.string.premium_purchase_plan_price),
                    color = textColor,
                    style = MaterialTheme.typography.h6
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = stringResource(R.string.premium_purchase_plan_period),
                    color = textColor.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }
}

/**
 * Alignment.Top lines up the 21x24dp icon with the title line instead of centering it against the
 * two-line title and description block.
 */
@Composable
private fun AutoRenewSection() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.ic_premium_update_icon),
            contentDescription = null,
            modifier = Modifier.size(21.dp, 24.dp)
        )

        Spacer(modifier = Modifier.width(12.dp))

        Column {
            Text(
                text = stringResource(R.string.premium_purchase_auto_renew_title),
                color = textColor,
                style = MaterialTheme.typography.body1
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = stringResource(R.string.premium_purchase_auto_renew_description),
                color = textColor.copy(alpha = 0.6f),
                style = MaterialTheme.typography.caption
            )
        }
    }
}

/**
 * enabled is the inverse of isLoading, so clicks are ignored while a purchase is in progress and
 * the button shows disabledBackgroundColor. The fixed 44dp height keeps the button the same size
 * when its content swaps between label and spinner.
 */
@Composable
private fun SubscribeButton(isLoading: Boolean, onClick: () -> Unit) {

    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        enabled = !isLoading,
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorPrimary,
            disabledBackgroundColor = colorPrimary.copy(alpha = 0.6f)
        )
    ) {
        // For example, isLoading = true shows a 20dp spinner in the background color, and
        // isLoading = false shows the subscribe label instead.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = mainBackgroundColor,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = stringResource(R.string.premium_purchase_subscribe),
                color = mainBackgroundColor,
                style = MaterialTheme.typography.button
            )
        }
    }
}

/**
 * Centers the terms and privacy links, each an underlined clickable text wired directly to its
 * callback, with a 16dp gap on each side of a thin separator.
 */
@Composable
private fun FooterLinks(onTermsClick: () -> Unit, onPrivacyClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.premium_purchase_terms),
            modifier = Modifier.clickable(onClick = onTermsClick),
            color = textDescriptionColor,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.body2
        )

        Spacer(modifier = Modifier.width(16.dp))

        // A 1dp by 16dp vertical bar in the same color as the link text, acting as a visual
        // separator between the two links.
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(16.dp)
                .background(textDescriptionColor)
        )

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = stringResource(R.string.premium_purchase_privacy),
            modifier = Modifier.clickable(onClick = onPrivacyClick),
            color = textDescriptionColor,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.body2
        )
    }
}


// ============ PREVIEWS ============
@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=392,height=700,unit=dp,dpi=420",
    showBackground = true,
    backgroundColor = 0xFF3e4444
)
/**
 * Preview only: renders the screen in dark theme inside the declared 392x700dp device spec, over a
 * fixed background color.
 */
@Composable
private fun PremiumPurchaseScreenPreview() {
    MezzoTheme(
        darkTheme = true
    ) {
        // Not loading and with no dialog, so the preview shows the idle screen with the subscribe
        // label; every callback is a no-op.
        PremiumPurchaseScreen(
            state = PremiumPurchaseState(
                isLoading = false,
                uiText = null,
                titleRes = R.string.platform_type_yardim,
                dialog = null
            ),
            onSubscribeClick = {},
            onTermsClick = {},
            onPrivacyClick = {}
        )
    }
}
