/*
 * A vertically scrolling, padded column for screen bodies that may outgrow the screen, such as
 * the slot grid of a large match.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The scroll state is remembered here, so each caller gets its own position that survives
 * recomposition. Being scrollable also lets a surrounding pull-to-refresh see the drag.
 */
@Composable
fun LormerioScreenScroll(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        content = content
    )
}
