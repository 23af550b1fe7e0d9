/*
 * Renders a gallery of MezzoSwitch instances inside a dark, padded column, each one under a Text
 * label, so the switch's looks can be compared side by side. Only the first switch is tied to
 * state: a remembered Boolean starts false and the click callback writes the new value back, so
 * toggling it recomposes the switch. The other switches get fixed isChecked, enabled and
 * inProgress values with empty callbacks, so tapping them changes nothing. Every switch uses the
 * same four track and thumb colours.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.view.element

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimaryDark
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor

object ComposableSingletonsMezzoMaterial3Switch {
    /**
     * Because it is an object-level val, every access returns the same parameterless lambda. It
     * reads the shared colours colorPrimaryDark, colorPrimary and textColor.
     */
    internal val `lambda$737114276`: @Composable () -> Unit = {
        val isOnState = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .background(colorPrimaryDark)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Interactive Switch:", color = textColor, fontSize = 16.sp)
            // isChecked reads isOnState, and the callback stores the value it receives. Without
            // that write the switch would stay unchecked after a tap, because nothing else updates
            // the state.
            MezzoSwitch(
                isChecked = isOnState.value,
                onCheckedClickListener = { isOnState.value = it },
                checkedTrackColor = colorPrimary,
                uncheckedTrackColor = Color(0xFFCED1C7),
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color(0xFF9E9E9E)
            )

            // The value isChecked = true is passed straight in, and the callback does nothing.
            // This keeps the checked look fixed.
            Text("Checked State:", color = textColor, fontSize = 16.sp)
            MezzoSwitch(
                isChecked = true,
                onCheckedClickListener = {},
                checkedTrackColor = colorPrimary,
                uncheckedTrackColor = Color(0xFFCED1C7),
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color(0xFF9E9E9E)
            )

            // This is the mirror of the entry above: it stays in the unchecked look.
            Text("Unchecked State:", color = textColor, fontSize = 16.sp)
            MezzoSwitch(
                isChecked = false,
                onCheckedClickListener = {},
                checkedTrackColor = colorPrimary,
                uncheckedTrackColor = Color(0xFFCED1C7),
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color(0xFF9E9E9E)
            )

            Text("Disabled State:", color = textColor, fontSize = 16.sp)
            // enabled = false is paired with isChecked = true, showing the disabled look in the
            // checked position.
            MezzoSwitch(
                isChecked = true,
                onCheckedClickListener = {},
                enabled = false,
                checkedTrackColor = colorPrimary,
                uncheckedTrackColor = Color(0xFFCED1C7),
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color(0xFF9E9E9E)
            )

            // inProgress is shown with the unchecked position here and with the checked position
            // in the next entry. Together they show the in-progress look in both positions.
            Text("In Progress State (Unchecked):", color = textColor, fontSize = 16.sp)
            MezzoSwitch(
                isChecked = false,
                inProgress = true,
                checkedTrackColor = colorPrimary,
                uncheckedTrackColor = Color(0xFFCED1C7),
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color(0xFF9E9E9E),
                onCheckedClickListener = {}
            )

            Text("In Progress State (Checked):", color = textColor, fontSize = 16.sp)
            MezzoSwitch(
                isChecked = true,
                inProgress = true,
                checkedTrackColor = colorPrimary,
                uncheckedTrackColor = Color(0xFFCED1C7),
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color(0xFF9E9E9E),
                onCheckedClickListener = {}
            )

            Text("In Progress + Disabled:", color = textColor, fontSize = 16.sp)
            // Sets both inProgress and enabled = false to show how the two flags combine.
            MezzoSwitch(
                isChecked = true,
                inProgress = true,
                enabled = false,
                checkedTrackColor = colorPrimary,
                uncheckedTrackColor = Color(0xFFCED1C7),
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color(0xFF9E9E9E),
                onCheckedClickListener = {}
            )
        }
    }
}
