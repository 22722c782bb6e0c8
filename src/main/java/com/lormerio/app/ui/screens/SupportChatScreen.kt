/*
 * The support chat: loads the conversation on entry (which marks support's replies read), lists
 * the messages oldest first with the user's own on the right, and sends what the user types. The
 * list scrolls to the newest message whenever the count changes.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * Everything comes from the view model: supportChat feeds the list, loadSupportChat fills it and
 * sendSupportChat takes the draft; only the draft text and scroll position live in this
 * composable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportChatScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Each new list emitted by supportChat recomposes the screen and, through the size key below,
    // may trigger a scroll.
    val messages by viewModel.supportChat.collectAsState()
    // Held with remember rather than rememberSaveable, so an unsent draft is lost when the
    // activity is recreated, for example on rotation.
    var draft by remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    // Keyed on Unit, the load runs once each time the screen enters composition, not on
    // recomposition; leaving and coming back loads again.
    LaunchedEffect(Unit) { viewModel.loadSupportChat() }
    // Keyed on the size alone: adding or removing a message re-runs the scroll, but a message
    // changed in place with the count unchanged does not.
    LaunchedEffect(messages.size) {
        // The guard avoids scrolling to lastIndex -1 on an empty list; with 5 messages the target
        // is index 4.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
    }

    Scaffold(
        topBar = {
            BackTopBar("Customer Support", onBack)
        },
        bottomBar = {
            Row(
                Modifier.fillMaxWidth().imePadding().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // maxLines = 4 lets the field grow up to four lines, after which it scrolls inside
                // itself.
                OutlinedTextField(
                    value = draft,
                    onValueChange = { draft = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Type a message") },
                    shape = RoundedCornerShape(24.dp),
                    maxLines = 4
                )
                // The draft is cleared right after it is handed to sendSupportChat, without
                // waiting for the send to finish, and it is passed untrimmed; enabled keeps blank
                // or whitespace-only text from being sent.
                IconButton(
                    onClick = {
                        viewModel.sendSupportChat(draft)
                        draft = ""
                    },
                    enabled = draft.isNotBlank()
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send", tint = Orange600)
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        if (messages.isEmpty()) {
            // With no messages the LazyColumn is not composed at all, so listState is attached
            // only once the first message arrives.
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Send us a message and our team will reply here.", color = Gray500)
            }
        } else {
            LazyColumn(
                Modifier.padding(padding).fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Keys are message ids, which must be unique because LazyColumn rejects duplicate
                // keys; stable keys also keep each bubble tied to its message as the list grows.
                items(messages, key = { it.id }) { m ->
                    // Anything not sent by the user is a reply from support.
                    val mine = m.sender == "user"
                    // The outer Box spans the row so the bubble can be pushed to the end for the
                    // user and to the start for support.
                    Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
                        // widthIn caps a bubble at 280 dp so long messages wrap instead of
                        // spanning the row; the user's bubbles are Orange600, support's are
                        // AppCard.
                        Column(
                            Modifier
                                .widthIn(max = 280.dp)
                                .background(if (mine) Orange600 else AppCard, RoundedCornerShape(14.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            Text(m.message, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
                            if (m.createdAt.isNotBlank()) {
                                // The timestamp is shown exactly as the createdAt string stands,
                                // with no parsing, at 70% of the text color's alpha.
                                Text(m.createdAt, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
                            }
                        }
                    }
                }
            }
        }
    }
}
