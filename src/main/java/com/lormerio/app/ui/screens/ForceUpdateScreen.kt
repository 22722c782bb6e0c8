/*
 * Renders a full-screen, scrolling update prompt from four plain strings: a version, an optional
 * release date, a changelog and a download address. The changelog is split into one bullet per
 * non-blank line, and a stock sentence stands in when no lines remain. Apart from scroll position,
 * the screen keeps no state of its own, so everything it shows comes straight from its parameters
 * on each recomposition. The only action is the button, which hands the download address to the
 * system as a view intent.
 */
package com.lormerio.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppBackground
import com.lormerio.app.ui.theme.Gray700
import com.lormerio.app.ui.theme.Gray800
import com.lormerio.app.ui.theme.Gray900
import com.lormerio.app.ui.theme.Orange600

@Composable
fun ForceUpdateScreen(
    versionName: String,
    releaseDate: String,
    changelog: String,
    downloadUrl: String
) {
    // The context is read during composition so the click lambda can start an activity later
    // without needing its own reference.
    val context = LocalContext.current
    val scroll = rememberScrollState()
    // Splits on line breaks, trims each line and drops blank ones, so "Fix crash\n\n  New theme "
    // yields the two items "Fix crash" and "New theme".
    val changes = changelog.lines().map { it.trim() }.filter { it.isNotBlank() }

    // The system-bar insets and the 24 dp padding are applied before verticalScroll, so they inset
    // the visible viewport while the content scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppBackground)
            .navigationBarsPadding()
            .statusBarsPadding()
            .padding(24.dp)
            .verticalScroll(scroll),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Icon(
            imageVector = Icons.Filled.SystemUpdate,
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            tint = Orange600
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = "New Update is Available",
            color = Gray900,
            fontSize = 24.sp,
            fontWeight = FontWeight.ExtraBold
        )

        Spacer(modifier = Modifier.height(10.dp))

        // The version is shown exactly as passed, with a literal "v" placed in front of it.
        Text(text = "New Version: v$versionName", color = Gray700, fontSize = 14.sp)
        // A release date that is empty or only whitespace hides this line instead of showing an
        // empty label.
        if (releaseDate.isNotBlank()) {
            Text(text = "Updated On: $releaseDate", color = Gray700, fontSize = 14.sp)
        }

        Spacer(modifier = Modifier.height(28.dp))

        Text(text = "What's New?", color = Orange600, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "NEW FEATURES", color = Gray800, fontSize = 12.sp, fontWeight = FontWeight.Bold)

        Spacer(modifier = Modifier.height(12.dp))

        // This fallback appears whenever the changelog holds no usable text, for example "" or "
        // \n ".
        if (changes.isEmpty()) {
            Text(text = "Performance improvements and bug fixes.", color = Gray700, fontSize = 14.sp)
        } else {
            changes.forEach { item ->
                Text(
                    text = "• $item",
                    modifier = Modifier.padding(vertical = 6.dp),
                    color = Gray800,
                    fontSize = 14.sp
                )
            }
        }

        Spacer(modifier = Modifier.weight(1f))

        // This fixed gap always keeps 32 dp between the last changelog line and the button.
        Spacer(modifier = Modifier.height(32.dp))

        // The button is disabled when the address is blank, and the click handler checks the same
        // condition again.
        Button(
            onClick = {
                if (downloadUrl.isNotBlank()) {
                    // ACTION_VIEW lets the system choose which installed app opens the parsed
                    // address.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
                }
            },
            modifier = Modifier.fillMaxWidth().height(54.dp),
            enabled = downloadUrl.isNotBlank(),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Orange600),
            content = { Text(text = "Download Latest APK", fontWeight = FontWeight.Bold, fontSize = 16.sp) }
        )
    }
}
