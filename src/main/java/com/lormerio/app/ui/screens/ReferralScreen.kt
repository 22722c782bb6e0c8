/*
 * Shows the user's referral code with a button that copies it to the clipboard. The code comes
 * from the route, already resolved from the current user; an empty code shows a dash and disables
 * copying.
 */
package com.lormerio.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.goldCoin

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReferralScreen(referralCode: String, onBack: () -> Unit) {
    // The clipboard and context are captured during composition, because the button's onClick
    // lambda is not composable and cannot read composition locals.
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    Scaffold(
        topBar = {
            BackTopBar("Refer & Earn", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        LormerioScreenScroll(Modifier.padding(padding).fillMaxSize()) {
            // This line spans the full width, so the centred alignment places it in the middle of
            // the screen.
            Text(
                "Invite your friends with your referral code.",
                color = Gray500,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(16.dp))
            Card(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = AppCard)
            ) {
                // align(CenterHorizontally) works here because a Card lays out its content as a
                // column.
                Text("Your Referral Code", color = Gray500, fontSize = 13.sp,
                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 20.dp))
                // ifBlank also treats a code of only spaces as empty, so such a code shows a dash.
                Text(
                    referralCode.ifBlank { "-" },
                    color = goldCoin,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 12.dp)
                )
                // The button copies the raw referralCode, and its enabled rule matches the dash
                // rule above, so the dash itself can never be copied.
                Button(
                    onClick = {
                        clipboard.setText(AnnotatedString(referralCode))
                        Toast.makeText(context, "Referral code copied", Toast.LENGTH_SHORT).show()
                    },
                    enabled = referralCode.isNotBlank(),
                    modifier = Modifier.fillMaxWidth().padding(16.dp).height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Orange600)
                ) {
                    // The copy icon is decorative, since the "Copy Code" label next to it names
                    // the action.
                    Icon(Icons.Filled.ContentCopy, contentDescription = null)
                    Spacer(Modifier.width(8.dp))
                    Text("Copy Code", fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
