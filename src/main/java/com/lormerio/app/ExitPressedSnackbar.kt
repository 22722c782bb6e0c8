/*
 * Shows a press-again-to-exit snackbar, then clears the pending-exit flag two seconds later so a
 * later back press starts over.
 */
package com.lormerio.app

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.lormerio.app.ui.components.showClashySnackbar
import kotlinx.coroutines.delay

private suspend fun showExitPressedSnackbar(
    snackbarHostState: SnackbarHostState,
    exitPending: MutableState<Boolean>,
) {
    showClashySnackbar(snackbarHostState, message = "Press again to exit")
    delay(2_000)
    exitPending.value = false
}
