/*
 * The app-wide snackbar: a host styled for the dark theme, lifted by a bottom padding so it clears
 * the overlaid bottom bar, and the one function every caller uses to show a message on it.
 */
package com.lormerio.app.ui.components

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray900
import com.lormerio.app.ui.theme.Orange600

@Composable
fun ClashySnackbarHost(hostState: SnackbarHostState, bottomPadding: Dp = 0.dp) {
    SnackbarHost(
        hostState = hostState,
        modifier = Modifier
            .navigationBarsPadding()
            .padding(bottom = bottomPadding)
    ) { data ->
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(12.dp),
            containerColor = AppCard,
            contentColor = Gray900,
            actionColor = Orange600
        )
    }
}

/**
 * Shows [message] for the short duration and suspends until the snackbar is gone, so a caller can
 * run code once it has been dismissed. A message sent while another is showing waits its turn.
 */
suspend fun showClashySnackbar(hostState: SnackbarHostState, message: String) {
    hostState.showSnackbar(message = message, duration = SnackbarDuration.Short)
}
