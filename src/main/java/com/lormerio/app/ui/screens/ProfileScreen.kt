/*
 * The Profile tab: the profile card, a menu of the account's shortcuts (wallet, transactions,
 * leaderboard, notifications, challenges, referral, settings, WhatsApp), the profile and legal
 * menu, and the logout button.
 * Every action is a callback from the destination; the screen only reads the current user and the
 * developer info from the view model.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.danger
import com.lormerio.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    viewModel: AppViewModel,
    onNavigateWallet: () -> Unit,
    onNavigateLeaderboard: () -> Unit,
    onNavigateReferral: () -> Unit,
    onNavigateSettings: () -> Unit,
    onNavigateMyProfile: () -> Unit,
    onNavigateTransactionHistory: () -> Unit,
    onNavigateNotifications: () -> Unit,
    onNavigateChallenges: () -> Unit,
    onOpenWhatsApp: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onTermsConditions: () -> Unit,
    onAppDeveloper: () -> Unit,
    onLogout: () -> Unit,
    onBack: () -> Unit
) {
    // User and developer info stay as State objects rather than delegated values, because the card
    // and menu helpers receive and read them.
    val user = viewModel.currentUser.collectAsState()
    val developerInfo = viewModel.developerInfo.collectAsState()
    // The developer row follows the server's visibility flag, so the info is fetched on entry.
    LaunchedEffect(Unit) { viewModel.refreshDeveloperText() }
    // One set of card colours and one divider colour are shared by all three cards, so they look
    // alike; the divider is outlineVariant at 40% alpha.
    val cardColors = CardDefaults.cardColors(containerColor = AppCard)
    val dividerColor = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)

    Scaffold(
        topBar = {
            BackTopBar("Profile", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        LormerioScreenScroll(Modifier.padding(padding).fillMaxSize()) {
            // ProfileCardContent(user) is evaluated here, and its result is passed as the card's
            // content.
            Card(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = cardColors,
                content = ProfileCardContent(user)
            )
            Spacer(Modifier.height(16.dp))
            // Dividers sit only between rows, so adding a shortcut means adding a divider before
            // it; the row order here is the order on screen.
            Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = cardColors) {
                ProfileMenuItem(Icons.Filled.AccountBalanceWallet, "Wallet", onNavigateWallet)
                HorizontalDivider(color = dividerColor)
                ProfileMenuItem(Icons.AutoMirrored.Filled.ReceiptLong, "Transactions", onNavigateTransactionHistory)
                HorizontalDivider(color = dividerColor)
                ProfileMenuItem(Icons.Filled.Leaderboard, "Leaderboard", onNavigateLeaderboard)
                HorizontalDivider(color = dividerColor)
                ProfileMenuItem(Icons.Filled.Notifications, "Notifications", onNavigateNotifications)
                HorizontalDivider(color = dividerColor)
                ProfileMenuItem(Icons.Filled.EmojiEvents, "Challenges", onNavigateChallenges)
                HorizontalDivider(color = dividerColor)
                ProfileMenuItem(Icons.Filled.CardGiftcard, "Refer & Earn", onNavigateReferral)
                HorizontalDivider(color = dividerColor)
                ProfileMenuItem(Icons.Filled.Settings, "Settings", onNavigateSettings)
                HorizontalDivider(color = dividerColor)
                ProfileMenuItem(Icons.AutoMirrored.Filled.Chat, "WhatsApp", onOpenWhatsApp)
            }
            Spacer(Modifier.height(16.dp))
            // The second card delegates its rows to ProfileMenuContent, which gets the developer
            // info State together with the four profile and legal callbacks.
            Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = cardColors) {
                ProfileMenuContent(
                    onNavigateToMyProfile = onNavigateMyProfile,
                    onNavigateToPrivacyPolicy = onPrivacyPolicy,
                    onNavigateToTermsConditions = onTermsConditions,
                    onNavigateToAppDeveloper = onAppDeveloper,
                    developerInfo = developerInfo
                )
            }
            Spacer(Modifier.height(24.dp))
            // Logout only calls onLogout; this screen does no sign-out work of its own.
            Button(
                onClick = onLogout,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = danger)
            ) {
                // The icon has no content description because the Logout text beside it names the
                // action.
                Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Logout", fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** One tappable menu row: a tinted icon, the title and a trailing chevron. */
@Composable
fun ProfileMenuItem(icon: ImageVector, title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the touch target covers the whole padded row and not just
    // the icon and text.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, with a null description, since the title text carries the
        // meaning.
        Icon(icon, contentDescription = null, tint = Orange600, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(14.dp))
        // weight(1f) lets the title take the leftover width, pushing the chevron to the row's end.
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
        // The trailing chevron is tinted with the muted onSurfaceVariant colour, unlike the orange
        // leading icon.
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
