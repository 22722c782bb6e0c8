/*
 * My Profile: edits the first and last name of the signed-in user and changes the password. The
 * name fields start from the current user and are reset whenever the stored names change, so the
 * reloaded profile shows after a save. The password part is MyProfileScreenPasswordFields, fed
 * with remembered state; the view model reports both outcomes through its toast.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lormerio.app.ui.theme.authOrange
import com.lormerio.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyProfileScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // The user is read through a delegate, while isLoading is kept as a State object so it can be
    // handed to the password section as is.
    val user by viewModel.currentUser.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    // The remember is keyed on the stored first name, so when that name changes, as after a saved
    // reload, the field resets to it and any unsaved edit is dropped; a null user gives an empty
    // field.
    var firstName by remember(user?.firstName) { mutableStateOf(user?.firstName.orEmpty()) }
    var lastName by remember(user?.lastName) { mutableStateOf(user?.lastName.orEmpty()) }

    // The password texts and their show/hide flags are remembered without keys, so profile reloads
    // leave them alone; each visibility flag starts hidden.
    val oldPassword = remember { mutableStateOf("") }
    val oldVisible = remember { mutableStateOf(false) }
    val newPassword = remember { mutableStateOf("") }
    val newVisible = remember { mutableStateOf(false) }
    val confirmPassword = remember { mutableStateOf("") }
    val confirmVisible = remember { mutableStateOf(false) }
    // This is rebuilt on every composition, but the values it edits live in the remembered holders
    // above, so typed passwords carry over between compositions.
    val passwordFields = MyProfileScreenPasswordFields(
        viewModel, oldPassword, oldVisible, newPassword, newVisible, confirmPassword, confirmVisible, isLoading
    )

    Scaffold(
        topBar = {
            BackTopBar("My Profile", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        LormerioScreenScroll(Modifier.padding(padding).fillMaxSize()) {
            SectionTitle("Personal Details")
            Spacer(Modifier.height(8.dp))
            AuthTextField(
                value = firstName,
                onValueChange = { firstName = it },
                label = "First Name",
                leadingIcon = { Icon(Icons.Filled.Person, contentDescription = null) }
            )
            AuthTextField(
                value = lastName,
                onValueChange = { lastName = it },
                label = "Last Name",
                leadingIcon = { Icon(Icons.Filled.Person, contentDescription = null) }
            )
            // Saving sends both names to the view model; the success or failure shows through the
            // view model's toast, not here.
            Button(
                onClick = { viewModel.updateProfileNames(firstName, lastName) },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = !isLoading.value && firstName.isNotBlank(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = authOrange)
            ) { Text("Save Changes", fontWeight = FontWeight.SemiBold) }
            Spacer(Modifier.height(24.dp))
            SectionTitle("Change Password")
            Spacer(Modifier.height(8.dp))
            // The password fields, their checks and the update button are all drawn by the
            // password section, below its own section title.
            passwordFields.Content()
        }
    }
}

/** Label of the change-password button in MyProfileScreenPasswordFields. */
@Composable
fun UpdatePasswordButtonLabel() {
    Text("Update Password", fontWeight = FontWeight.SemiBold)
}
