/*
 * App settings: shows the running app version. It takes no view model; everything here is local
 * to the device.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600

/** The running version, which LormerioApp also checks against the forced-update minimum. */
internal const val APP_VERSION = "1.0.3"

/**
 * Takes only a back callback and no view model, so opening this screen starts no loading or
 * network work.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    // The Scaffold's inner padding goes to LormerioScreenScroll so the card starts below the top
    // bar instead of under it.
    Scaffold(
        topBar = {
            BackTopBar("Settings", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        LormerioScreenScroll(Modifier.padding(padding).fillMaxSize()) {
            // The AppCard container color is set here rather than taken from the default card
            // colors, so this card matches the other cards built on that theme color.
            Card(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = AppCard)
            ) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // contentDescription is null because the "App Version" label beside the icon
                    // already says what the row is, so screen readers skip the icon.
                    Icon(Icons.Filled.Info, contentDescription = null, tint = Orange600, modifier = Modifier.size(22.dp))
                    Spacer(Modifier.width(14.dp))
                    // Weight 1f gives the label all the width the icon, spacer and version text
                    // leave, which pushes the version to the right edge.
                    Text("App Version", modifier = Modifier.weight(1f), fontSize = 15.sp, fontWeight = FontWeight.Medium)
                    // The shown string is the APP_VERSION constant above, not a value read from
                    // the installed package, so it changes only when that constant is edited.
                    Text(APP_VERSION, color = Gray500, fontSize = 14.sp)
                }
            }
        }
    }
}
