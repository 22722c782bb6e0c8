/*
 * The welcome screen of the auth flow: the logo and app name with buttons that open the login
 * and sign-up screens through the caller's callbacks.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.components.AppLogo
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Gray900
import com.lormerio.app.ui.theme.authBg

/**
 * Holds no state; both buttons only call the caller's callbacks, and navigation is left to them.
 */
@Composable
fun WelcomeScreen(onLogin: () -> Unit, onSignUp: () -> Unit) {
    // background comes before the insets padding, so authBg fills the whole screen, including
    // behind the status and navigation bars, while the content is kept clear of them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(authBg)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo is centered by the column's horizontal alignment, as is every child below it.
        AppLogo(size = 96.dp)
        Spacer(Modifier.height(20.dp))
        // The app name is plain text here, not read from resources.
        Text("LORMERIO", color = Gray900, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(8.dp))
        Text(
            "Join tournaments, win coins and climb the leaderboard.",
            color = Gray500,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(36.dp))
        // The shared auth button is reused with enabled fixed at true and isLoading fixed at
        // false, because nothing on this screen waits on work.
        AuthPrimaryButton("Login", onLogin, enabled = true, isLoading = false)
        AuthPrimaryButton("Sign Up", onSignUp, enabled = true, isLoading = false)
    }
}
