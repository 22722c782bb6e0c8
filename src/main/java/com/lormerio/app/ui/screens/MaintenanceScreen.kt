/*
 * The full-screen notice shown while the server settings put the app under maintenance: the
 * server's message (or a stock sentence), the maintenance window when one is set, and a retry
 * button that asks for the settings again.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppBackground
import com.lormerio.app.ui.theme.Gray700
import com.lormerio.app.ui.theme.Gray900
import com.lormerio.app.ui.theme.Orange600

/** A blank [scheduleHint] hides the window line. */
@Composable
fun MaintenanceScreen(message: String, scheduleHint: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Filled.Build, contentDescription = null, tint = Orange600, modifier = Modifier.size(64.dp))
        Spacer(Modifier.height(20.dp))
        Text("Under Maintenance", color = Gray900, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(10.dp))
        Text(
            message.ifBlank { "We are improving the app. Please check back soon." },
            color = Gray700,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        if (scheduleHint.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(scheduleHint, color = Orange600, fontSize = 13.sp, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(28.dp))
        Button(
            onClick = onRetry,
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Orange600)
        ) {
            Text("Retry", fontWeight = FontWeight.Bold)
        }
    }
}
