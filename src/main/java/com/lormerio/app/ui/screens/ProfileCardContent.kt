/*
 * Builds the profile card body as a composable lambda with a ColumnScope receiver, so the caller
 * must invoke it inside a column-like layout. The lambda reads user.value each time it is used
 * rather than taking a snapshot, so a null user simply gives the fallback name with no badge and
 * no ID line. It lays out the logo, the name row and an optional ID line in a centered, padded
 * column.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormerio.app.data.model.User
import com.lormerio.app.ui.components.AppLogo
import com.lormerio.app.ui.theme.goldCoin
import com.lormerio.app.ui.theme.redeemYellow

/**
 * Content of the profile card: app logo, the player's name with an optional
 * verified badge, and the player's ID when one is available.
 */
@Composable
internal fun ProfileCardContent(user: State<User?>): @Composable ColumnScope.() -> Unit = {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppLogo(size = 100.dp)
        Spacer(Modifier.height(16.dp))
        // Vertical centering keeps the 22 dp badge level with the 22 sp name text.
        Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
            // A null user or a null username both show the literal "Player".
            Text(
                user.value?.username ?: "Player",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            // Verified badge shown next to the name of verified users.
            if (user.value?.isVerified == true) {
                // The gap sits inside the check, so unverified names get no trailing space.
                Spacer(Modifier.width(6.dp))
                Icon(
                    imageVector = Icons.Filled.Verified,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = goldCoin
                )
            }
        }
        // Prefer the user code, fall back to the raw id.
        val displayId = user.value?.userCode?.takeIf { it.isNotBlank() }
            ?: user.value?.id?.takeIf { it.isNotBlank() }
        // Both candidates are already blank-filtered, so this only skips the case where neither
        // exists. For example, a userCode of "" and an id of "42" gives "ID: 42", while two blank
        // values give no ID line at all.
        if (!displayId.isNullOrBlank()) {
            // The spacer only appears with the ID, so the card ends cleanly after the name row
            // when there is no ID.
            Spacer(Modifier.height(6.dp))
            Text(
                "ID: $displayId",
                color = redeemYellow,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
