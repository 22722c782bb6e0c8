/*
 * The full-screen splash shown while the start-up auth check runs: the logo, the app name and a
 * progress spinner on the dark background.
 */
package com.lormerio.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppBlack
import com.lormerio.app.ui.theme.Gray900
import com.lormerio.app.ui.theme.Orange600

@Composable
fun SplashLoadingScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppBlack),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppLogo(size = 96.dp)
        Spacer(Modifier.height(20.dp))
        Text("LORMERIO", color = Gray900, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(28.dp))
        CircularProgressIndicator(color = Orange600, modifier = Modifier.size(32.dp), strokeWidth = 3.dp)
    }
}
