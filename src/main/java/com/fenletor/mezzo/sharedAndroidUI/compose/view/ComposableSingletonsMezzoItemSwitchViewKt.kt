/*
 * Holds fixed composable lambdas that render MezzoItemSwitchView rows with sample data. Each
 * scaffold lambda sizes a full-width, 64dp-high Scaffold and hands it the matching padding-content
 * lambda, which applies the Scaffold's inner padding before drawing the row.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues

/**
 * Padding comes before background in the chain, so the theme background fills only the area inside
 * the Scaffold's inner padding.
 */
internal val armingEventsPaddingContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
    Box(
        modifier = Modifier
            .padding(innerPadding)
            .background(MaterialTheme.colors.background)
    ) {
        // isChecked is a literal and the callback ignores changes, so nothing here ever updates
        // the switch state.
        MezzoItemSwitchView(
            title = "Arming Events",
            isChecked = true,
            onCheckedChange = {},
            isDividerVisible = true
        )
    }
}

internal val armingEventsScaffold: @Composable () -> Unit = {
    Scaffold(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        content = armingEventsPaddingContent
    )
}

internal val pillsRemindersPaddingContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
    Box(
        modifier = Modifier
            .padding(innerPadding)
            .background(MaterialTheme.colors.background)
    ) {
        // Differs from the arming row only by being unchecked and passing a description.
        MezzoItemSwitchView(
            title = "Pills Reminders",
            isChecked = false,
            onCheckedChange = {},
            description = "Daily at 9:00 AM",
            isDividerVisible = true
        )
    }
}

/**
 * The content is the top-level padding lambda, so this Scaffold reuses that same instance.
 */
internal val pillsRemindersScaffold: @Composable () -> Unit = {
    Scaffold(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        content = pillsRemindersPaddingContent
    )
}
