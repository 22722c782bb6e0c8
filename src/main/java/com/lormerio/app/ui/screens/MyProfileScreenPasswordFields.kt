/*
 * Renders the three password inputs of a profile screen and the button that submits a password
 * change. All text and visibility state lives in MutableState objects supplied by the caller,
 * which keeps them across recompositions while this class only reads and writes them. Each field
 * has a show/hide toggle bound to its own flag. Pressing the button passes the three strings to
 * AppViewModel.changePassword, then clears them if the new password matches its confirmation and
 * has at least six characters.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormerio.app.ui.theme.authPurple
import com.lormerio.app.ui.viewmodel.AppViewModel

internal class MyProfileScreenPasswordFields(
    private val viewModel: AppViewModel,
    private val oldPassword: MutableState<String>,
    private val oldVisible: MutableState<Boolean>,
    private val newPassword: MutableState<String>,
    private val newVisible: MutableState<Boolean>,
    private val confirmPassword: MutableState<String>,
    private val confirmVisible: MutableState<Boolean>,
    private val isLoading: State<Boolean>
) {

    @Composable
    fun Content() {
        // The delegated var writes straight back into oldVisible, so a toggle flip survives
        // recomposition and the caller sees it; the other two fields work the same way.
        var visOld by oldVisible
        AuthTextField(
            value = oldPassword.value,
            onValueChange = { oldPassword.value = it },
            label = "Old Password",
            trailingIcon = {
                AuthShowPasswordToggle(visOld, { visOld = !visOld })
            },
            isPassword = true,
            passwordVisible = visOld
        )

        var visNew by newVisible
        AuthTextField(
            value = newPassword.value,
            onValueChange = { newPassword.value = it },
            label = "New Password",
            trailingIcon = {
                AuthShowPasswordToggle(visNew, { visNew = !visNew })
            },
            isPassword = true,
            passwordVisible = visNew
        )

        var visConfirm by confirmVisible
        AuthTextField(
            value = confirmPassword.value,
            onValueChange = { confirmPassword.value = it },
            label = "Confirm New Password",
            trailingIcon = {
                AuthShowPasswordToggle(visConfirm, { visConfirm = !visConfirm })
            },
            isPassword = true,
            passwordVisible = visConfirm
        )

        Button(
            onClick = {
                viewModel.changePassword(oldPassword.value, newPassword.value, confirmPassword.value)
                // Clear the fields once the new password matches its confirmation and is long enough
                if (newPassword.value == confirmPassword.value && newPassword.value.length >= 6) {
                    // For example, if new and confirm are both "abc123", the length is 6 and all
                    // three fields reset; "abc12" or a mismatch leaves them for editing.
                    oldPassword.value = ""
                    newPassword.value = ""
                    confirmPassword.value = ""
                }
            },
            modifier = Modifier.fillMaxWidth().height(48.dp).padding(bottom = 8.dp),
            enabled = !isLoading.value && oldPassword.value.isNotEmpty() && newPassword.value.isNotEmpty(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = authPurple)
        ) { UpdatePasswordButtonLabel() }
    }
}
