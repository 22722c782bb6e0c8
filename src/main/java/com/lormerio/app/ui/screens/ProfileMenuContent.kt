/*
 * Lays out the profile screen's menu as a column of rows, each pairing an icon and fixed title
 * with a navigation callback from the caller. The profile, privacy policy and terms rows always
 * appear, and a developer row is added depending on the observed developer info.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lormerio.app.data.model.AppDeveloperInfo

/**
 * Takes the developer info as State, so reading its value here makes this menu recompose when that
 * state changes.
 */
@Composable
internal fun ProfileMenuContent(
    onNavigateToMyProfile: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToTermsConditions: () -> Unit,
    onNavigateToAppDeveloper: () -> Unit,
    developerInfo: State<AppDeveloperInfo>
) {
    Column {
        ProfileMenuItem(
            icon = Icons.Filled.Person,
            title = "My Profile",
            onClick = onNavigateToMyProfile
        )
        // Dividers use the outline variant color at 40% opacity, and all three use the same
        // expression.
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
        ProfileMenuItem(
            icon = Icons.Filled.Policy,
            title = "Privacy Policy",
            onClick = onNavigateToPrivacyPolicy
        )
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
        ProfileMenuItem(
            icon = Icons.Filled.Description,
            title = "Terms & Conditions",
            onClick = onNavigateToTermsConditions
        )
        // The developer entry is only shown when the developer info is marked visible
        if (developerInfo.value.visible) {
            // The divider sits inside the condition so that a hidden developer row leaves no
            // trailing divider under Terms & Conditions.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
            ProfileMenuItem(
                icon = Icons.Filled.Code,
                title = "App Developer",
                onClick = onNavigateToAppDeveloper
            )
        }
    }
}
