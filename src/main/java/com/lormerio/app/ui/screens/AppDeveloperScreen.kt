/*
 * The app developer page: the developer text from the server and whichever contacts it sets
 * (WhatsApp, Telegram, email); blank contacts are left out.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.model.AppDeveloperInfo
import com.lormerio.app.ui.components.AppLogo
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600

/**
 * Takes the developer info as a plain value rather than collecting a flow, so it shows whatever
 * the caller passes and changes only when the caller passes a new object.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppDeveloperScreen(info: AppDeveloperInfo, onBack: () -> Unit) {
    // The three (icon, label, value) triples keep a fixed order of WhatsApp, Telegram, Email. The
    // filter drops any empty or whitespace-only value: with telegram blank, two rows remain. With
    // all three blank the list is empty and the card below is skipped.
    val contacts = listOf(
        Triple(Icons.AutoMirrored.Filled.Chat, "WhatsApp", info.whatsapp),
        Triple(Icons.AutoMirrored.Filled.Send, "Telegram", info.telegram),
        Triple(Icons.Filled.Email, "Email", info.email)
    ).filter { it.third.isNotBlank() }

    Scaffold(
        topBar = {
            BackTopBar("App Developer", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        LormerioScreenScroll(Modifier.padding(padding).fillMaxSize()) {
            // Modifier.align with a horizontal alignment only exists in a ColumnScope, so
            // LormerioScreenScroll lays its content out as a column; only the logo is centred and
            // the text keeps the default alignment.
            AppLogo(size = 72.dp, modifier = Modifier.align(Alignment.CenterHorizontally))
            Spacer(Modifier.height(16.dp))
            // The server text is shown as given, even when empty; the 22 sp line height spaces
            // long paragraphs.
            Text(info.text, fontSize = 14.sp, lineHeight = 22.sp, color = MaterialTheme.colorScheme.onBackground)
            // The spacer and the card come in together, so no 20 dp gap is left behind when there
            // are no contacts.
            if (contacts.isNotEmpty()) {
                Spacer(Modifier.height(20.dp))
                Card(
                    Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = AppCard)
                ) {
                    // The destructuring takes the triple's parts in order, so the first must be
                    // the icon, the second the label and the third the value.
                    contacts.forEach { (icon, label, value) -> DeveloperContactRow(icon, label, value) }
                }
            }
        }
    }
}

@Composable
private fun DeveloperContactRow(icon: ImageVector, label: String, value: String) {
    // The row has no click handler, so the contact values are shown for reading only and open
    // nothing.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = Orange600, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(14.dp))
        Column {
            // The small grey label sits above the larger value, for example "Email" over the
            // address.
            Text(label, fontSize = 12.sp, color = Gray500)
            Text(value, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        }
    }
}
