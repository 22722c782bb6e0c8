/*
 * The app's Material 3 theme: one dark colour scheme with an orange accent, built from the
 * palette in Color.kt, so MaterialTheme.colorScheme and the palette values agree.
 */
package com.lormerio.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LormerioColorScheme = darkColorScheme(
    primary = Orange600,
    onPrimary = Color.White,
    primaryContainer = Orange50,
    onPrimaryContainer = Orange500,
    secondary = Orange500,
    onSecondary = AppBlack,
    tertiary = goldCoin,
    onTertiary = AppBlack,
    background = AppBackground,
    onBackground = Gray900,
    surface = AppBackground,
    onSurface = Gray900,
    surfaceVariant = AppCard,
    onSurfaceVariant = Gray500,
    surfaceContainer = AppCard,
    surfaceContainerHigh = Gray100,
    outline = Gray500,
    outlineVariant = Gray100,
    error = danger,
    onError = Color.White
)

/** Wraps [content] in the app's dark colour scheme; typography and shapes stay Material's. */
@Composable
fun LormerioTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LormerioColorScheme, content = content)
}
