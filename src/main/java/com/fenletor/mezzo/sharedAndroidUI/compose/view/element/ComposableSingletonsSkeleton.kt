/*
 * Holds a parameterless composable that draws one SkeletonBox filling the available width at a
 * fixed height of 48 dp.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.view.element

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSkeleton {
    internal val `lambda$-91817223`: @Composable () -> Unit = {
        SkeletonBox(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
        )
    }
}
