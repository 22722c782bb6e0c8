/*
 * The bottom tab bar: the five BottomNavItem tabs in their declared order, the centre Home tab
 * drawn as a filled orange circle, and an unread badge on the Support tab. A tap hands the tab's
 * route to onNavigate; the bar itself keeps no state.
 */
package com.lormerio.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.navigation.BottomNavItem
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.danger

/** [chatUnread] above zero shows as a badge on the Support tab, capped at "99+". */
@Composable
fun ClashyBottomBar(
    currentRoute: String?,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
    chatUnread: Int = 0
) {
    // The surface rounds only its top corners and casts a shadow; the tab row inside draws on the
    // AppCard colour.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = AppCard,
        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
        shadowElevation = 8.dp
    ) {
        // navigationBarsPadding comes before height, so the bar grows by the system navigation
        // inset while the tabs keep their 64dp.
        Row(
            modifier = Modifier
                .navigationBarsPadding()
                .fillMaxWidth()
                .height(64.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tabs appear left to right in the enum's declaration order, and weight(1f) gives each
            // the same width.
            BottomNavItem.entries.forEach { item ->
                val selected = currentRoute == item.route
                // Selection is exact string equality with currentRoute, so a null route, or one
                // that differs from every tab's route, highlights no tab and leaves all of them
                // gray.
                val tint = if (selected) Orange600 else Gray500
                // The whole cell, full height, is the tap target; tapping the already selected tab
                // still calls onNavigate with its route.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { onNavigate(item.route) },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val icon = if (selected) item.selectedIcon else item.unselectedIcon
                    // The centre tab always draws a white icon on an orange circle, whatever the
                    // selection; tint then only colours its label.
                    if (item.isCenter) {
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape)
                                .background(Orange600),
                            contentAlignment = Alignment.Center
                        ) {
                            // The label below gives the tab its text, so the icon carries no
                            // content description.
                            Icon(icon, contentDescription = null, tint = Color.White)
                        }
                    } else if (item == BottomNavItem.CHATS_SUPPORT && chatUnread > 0) {
                        // Only the Support tab, and only when chatUnread is above zero, gets the
                        // badge; zero or a negative count draws the plain icon.
                        BadgedBox(
                            badge = {
                                Badge(containerColor = danger, contentColor = Color.White) {
                                    // For example, 7 shows "7", 99 shows "99" and 150 shows "99+".
                                    Text(if (chatUnread > 99) "99+" else chatUnread.toString())
                                }
                            }
                        ) {
                            Icon(icon, contentDescription = null, tint = tint)
                        }
                    } else {
                        Icon(icon, contentDescription = null, tint = tint)
                    }
                    // Every tab, the centre one included, shows its label under the icon, bold
                    // when selected.
                    Text(
                        item.label,
                        color = tint,
                        fontSize = 11.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}
