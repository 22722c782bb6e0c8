/*
 * Renders the phone-and-password login form and hands submission to the shared AppViewModel. The
 * loading flag, error text and settings map come from the view model's flows, while the typed
 * phone, password and visibility toggle live in local state. The login button calls
 * viewModel.login only when the phone has exactly ten digits and the password is non-empty. The
 * support link leaves through an external intent, and the sign-up link through the caller's
 * navigation callback.
 */
package com.lormerio.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.authBg
import com.lormerio.app.ui.theme.authOrange
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
fun LoginScreen(viewModel: AppViewModel, onNavigateToRegister: () -> Unit) {
    // Each collected flow recomposes the screen when the view model emits a new value.
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val context = LocalContext.current
    // Plain remember keeps these values across recompositions only, so they are not kept when the
    // activity is recreated.
    var loginPhone by remember { mutableStateOf("") }
    var loginPassword by remember { mutableStateOf("") }
    var loginPasswordVisible by remember { mutableStateOf(false) }

    // The scroll plus imePadding keep the lower fields and button reachable above the on-screen
    // keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(authBg)
            .verticalScroll(rememberScrollState())
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AuthScreenContainer("Welcome to,", "Login", "Sign in to keep your tournaments rolling.") {
            // Input is reduced to digits and capped at ten, so pasting "+1 (555) 123-4567-89"
            // stores "1555123456".
            AuthTextField(
                value = loginPhone,
                onValueChange = { loginPhone = it.filter(Char::isDigit).take(10) },
                label = "Phone Number",
                leadingIcon = { Icon(Icons.Filled.Phone, contentDescription = null) },
                keyboardType = KeyboardType.Number,
            )
            AuthTextField(
                value = loginPassword,
                onValueChange = { loginPassword = it },
                label = "Password",
                leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
                trailingIcon = { AuthShowPasswordToggle(loginPasswordVisible) { loginPasswordVisible = !loginPasswordVisible } },
                isPassword = true,
                passwordVisible = loginPasswordVisible,
            )
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                Text(
                    "Forgot Password?",
                    color = authOrange,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable {
                        // A missing key and a whitespace-only value both end up as an empty string
                        // here and take the toast branch.
                        val url = settings["support_url"]?.trim().orEmpty()
                        if (url.isBlank()) {
                            viewModel.showAppToast("Customer support is not set yet.")
                        } else {
                            // Exceptions from startActivity, such as when no app can handle the
                            // URL, are dropped without any message to the user.
                            runCatching {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        }
                    },
                )
            }

            // The error line appears only while the view model's errorMessage is non-null.
            errorMessage?.let { Text(it, color = Orange600, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp)) }
            // The enabled check reads the local fields on every recomposition, and isLoading is
            // passed through as the button's loading state.
            AuthPrimaryButton("Login", { viewModel.login(loginPhone, loginPassword) }, loginPhone.length == 10 && loginPassword.isNotEmpty(), isLoading)
            AuthFooterLink("Don't have an account?", "Sign Up", onNavigateToRegister)
        }
    }
}
