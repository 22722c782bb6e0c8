/*
 * Renders a scrollable sign-up form whose field values live in local remembered state, while
 * loading and error state come from AppViewModel's flows. Each keystroke updates its own state
 * variable, some through input filters, and every recomposition recomputes isValid to enable or
 * disable the submit button. Tapping submit hands all seven values to viewModel.register by
 * position, so argument order must match that method's signature. The screen itself never
 * navigates; it only calls the three callbacks its caller supplies.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.authBg
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
fun RegisterScreen(
    viewModel: AppViewModel,
    onNavigateToLogin: () -> Unit,
    onNavigateToTerms: () -> Unit,
    onNavigateToPrivacy: () -> Unit
) {
    // collectAsState recomposes the screen on every emission, so the button's loading state and
    // the error text follow the view model without manual refresh.
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // State variables that track the current values inside the text fields
    var firstName by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }
    var username by remember { mutableStateOf("") }
    var mobileNumber by remember { mutableStateOf("") }
    var emailId by remember { mutableStateOf("") }
    var regPassword by remember { mutableStateOf("") }
    // Only switches how the password is displayed, flipped by the trailing icon on the password
    // field.
    var regPasswordVisible by remember { mutableStateOf(false) }
    // Not checked by isValid, so an empty promo code still allows submitting.
    var promoCode by remember { mutableStateOf("") }

    // `isValid` turns true only when every required field passes a basic check;
    // while it is false the submit button stays disabled.
    val isValid = firstName.isNotBlank() && lastName.isNotBlank() &&
            username.length >= 3 && mobileNumber.length == 10 &&
            regPassword.length >= 6 && emailId.contains("@")

    // imePadding adds bottom space for the on-screen keyboard, so lower fields and the button can
    // still be scrolled into view while typing.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(authBg)
            .verticalScroll(rememberScrollState())
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AuthScreenContainer(
            heading = "Welcome to,",
            subheading = "Sign Up",
            description = "Create your LORMERIO account and join the tournaments."
        ) {
            // Both name fields share one row; a blank or whitespace-only name keeps isValid false.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                AuthTextFieldInRow(firstName, { firstName = it }, "First Name",
                    leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) })
                AuthTextFieldInRow(lastName, { lastName = it }, "Last Name",
                    leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) })
            }

            AuthTextField(username, {
                // Drops everything except letters, digits and underscore, then keeps at most 20
                // characters: typing "a b!c" stores "abc". Together with the length >= 3 check, an
                // accepted username is 3 to 20 characters.
                username = it.filter { c -> c.isLetterOrDigit() || c == '_' }.take(20)
            }, "Username",
                leadingIcon = { Icon(Icons.Default.AccountCircle, contentDescription = null) })

            // Non-digits are stripped and input is capped at 10, so the length == 10 check means a
            // complete number; the +91 prefix is display only and is not part of the value sent to
            // register.
            AuthTextField(mobileNumber, { mobileNumber = it.filter { c -> c.isDigit() }.take(10) },
                "Phone Number",
                leadingIcon = { Icon(Icons.Default.Phone, contentDescription = null) },
                prefix = { Text("+91") },
                keyboardType = KeyboardType.Number)

            // Stored unfiltered; the only check is contains("@"), so "a@" already passes.
            AuthTextField(emailId, { emailId = it }, "Email",
                leadingIcon = { Icon(Icons.Default.Email, contentDescription = null) },
                keyboardType = KeyboardType.Email)

            // Not trimmed or filtered, so six characters including spaces satisfy isValid.
            AuthTextField(regPassword, { regPassword = it }, "Password",
                leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                isPassword = true, passwordVisible = regPasswordVisible,
                trailingIcon = { AuthShowPasswordToggle(regPasswordVisible) { regPasswordVisible = !regPasswordVisible } })

            AuthTextField(promoCode, { promoCode = it }, "Promo Code (Optional)")

            // Terms and privacy links go through the caller's callbacks.
            AuthLegalAgreement(onNavigateToTerms, onNavigateToPrivacy)

            // Show error message if there is one
            if (errorMessage != null) {
                // Appears between the legal text and the submit button.
                Text(
                    text = errorMessage!!,
                    modifier = Modifier.padding(top = 4.dp),
                    color = Orange600,
                    fontSize = 12.sp
                )
            }

            // When sign up is tapped, send everything to the view model
            AuthPrimaryButton("Sign Up", onClick = {
                viewModel.register(username, mobileNumber, regPassword, emailId, promoCode, firstName, lastName)
            }, enabled = isValid, isLoading = isLoading)

            // Leaving via this link drops the typed values, since remember state ends when the
            // screen leaves composition.
            AuthFooterLink(
                questionText = "Already have an account?",
                linkText = "Login",
                onLinkClick = onNavigateToLogin
            )
        }
    }
}
