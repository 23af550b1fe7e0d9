/*
 * Builds one list row for a virtual switch: an icon, the switch number filling the middle, and a
 * toggle at the end. The caller passes the switch data, whether the host is a Ness central (which
 * picks the icon), a progress flag handed straight to the toggle, and a click callback. The row
 * keeps no state of its own and only reports clicks upward. Two previews show it in the theme, one
 * with a default switch and one with `isOff` set while in progress.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.iconColor
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.view.element.MezzoSwitch

@Composable
fun VirtualSwitchItem(
    virtualSwitch: VirtualSwitch,
    isNessCentral: Boolean,
    isInProgress: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(mainBackgroundColor)
            .padding(vertical = 2.dp, horizontal = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so accessibility services skip it. Only
        // `isNessCentral` decides which drawable is shown.
        Icon(
            painter = painterResource(id = if (isNessCentral) R.drawable.ic_aux_device else R.drawable.ic_virtual_switch),
            contentDescription = null,
            tint = iconColor,
            modifier = Modifier
                .padding(start = 15.dp)
                .size(48.dp)
        )

        // `weight(1f)` makes the number take all leftover width, which pushes the toggle box to
        // the row's end.
        Text(
            text = virtualSwitch.number.toString(),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 15.dp),
            color = textColor,
            fontSize = 16.sp
        )

        Box(
            modifier = Modifier.padding(end = 15.dp),
            contentAlignment = Alignment.Center
        ) {
            // The checked state is the inverse of `isOff`, so `isOff = true` shows the toggle as
            // unchecked. `remember(onClick)` keeps the same listener lambda across recompositions
            // until a different callback arrives.
            MezzoSwitch(
                isChecked = !virtualSwitch.isOff,
                inProgress = isInProgress,
                checkedTrackColor = colorPrimary,
                uncheckedTrackColor = Color(0xFFCED1C7),
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color(0xFF9E9E9E),
                onCheckedClickListener = remember (onClick) { { onClick() } },
                modifier = Modifier.scale(1.0f)
            )
        }
    }
}


@Preview(showBackground = true)
@Composable
private fun VirtualSwitchesItemPreview() {
    MezzoTheme(true) {
        VirtualSwitchItem(
            virtualSwitch = VirtualSwitch(mezzoId = 0, number = 1),
            isNessCentral = true,
            isInProgress = false,
            onClick = {},
        )
    }
}

/**
 * Sets `isOff` and `isInProgress` together, so the preview shows the unchecked toggle in its
 * progress state.
 */
@Preview(showBackground = true)
@Composable
private fun VirtualSwitchesItemInProgressPreview() {
    MezzoTheme(true) {
        VirtualSwitchItem(
            virtualSwitch = VirtualSwitch(mezzoId = 1, number = 1, isOff = true),
            isNessCentral = true,
            isInProgress = true,
            onClick = {},
        )
    }
}
