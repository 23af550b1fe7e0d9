/*
 * Draws one settings-style row: a title with an optional second line, a switch at the right end
 * and, if asked, a divider below. The composable keeps no state of its own. It passes isChecked
 * and onCheckedChange straight to MezzoSwitch, so the caller must store the new value from the
 * callback and recompose with it, or the switch will not move. The two previews show the checked,
 * enabled row and the unchecked, disabled row.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.lineDividerColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor
import com.fenletor.mezzo.sharedAndroidUI.compose.view.element.MezzoSwitch

/**
 * A 64dp list item with a title, an optional description and a switch on the right.
 * When [isDividerVisible] is set, a 1dp divider line is drawn below the row.
 */
@Composable
fun MezzoItemSwitchView(
    title: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    isDividerVisible: Boolean = false,
    enabled: Boolean = true,
) {
    // The caller's modifier comes first in the chain, and fillMaxWidth and the 64dp height are
    // then added after it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isDividerVisible) 63.dp else 64.dp)
            ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f).padding(start = 8.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = textColor,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    fontSize = 16.sp,
                )
                // When description is null, neither the spacer nor the second Text is composed,
                // and the title sits alone, centred vertically.
                description?.let {
                    Spacer(modifier = Modifier.size(1.dp))
                    Text(
                        text = it,
                        color = textDescriptionColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        fontSize = 16.sp,
                        )
                }
            }
            Box(
                modifier = Modifier.padding(end = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // enabled is forwarded here as well, so the unchecked preview below shows a
                // disabled switch.
                MezzoSwitch(
                    isChecked = isChecked,
                    enabled = enabled,
                    onCheckedClickListener = onCheckedChange,
                )
            }
        }

        // The divider follows the row in the column, so it is drawn along the bottom edge.
        if (isDividerVisible) {
            Box(modifier = Modifier.height(1.dp).fillMaxWidth()
                .background(lineDividerColor))
        }
    }

}

@Preview
@Composable
private fun MezzoItemSwitchViewCheckedPreview() {
    MezzoTheme(true) {
        MezzoItemSwitchView(
            title = "Cloud connection",
            isChecked = true,
            description = "Apple Cloud",
            onCheckedChange = {}
        )
    }
}

@Preview
@Composable
private fun MezzoItemSwitchViewUncheckedPreview() {
    MezzoTheme(true) {
        // This preview sets enabled to false.
        MezzoItemSwitchView(
            title = "Sync data",
            isChecked = false,
            description = "Sync is available only for Cloud",
            enabled = false,
            onCheckedChange = {}
        )
    }
}
