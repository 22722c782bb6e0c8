/*
 * Defines the five bottom-navigation tabs as enum constants. Each one pairs a route string taken
 * from Screen with a text label, a filled icon for the selected state and an outlined icon
 * otherwise. Declaration order sets the ordinal and entries order.
 */
package com.lormerio.app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.HeadsetMic
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.ManageAccounts
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.HeadsetMic
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.ManageAccounts
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * isCenter defaults to false, so HOME is the only entry flagged, because it alone passes true.
 */
enum class BottomNavItem(
    val route: String,
    val label: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val isCenter: Boolean = false
) {
    /**
     * Routes are read from the Screen objects, so changing a route string there also changes it
     * for the matching tab here.
     */
    CHATS_SUPPORT(
        route = Screen.ChatsSupport.route,
        label = "Support",
        selectedIcon = Icons.Filled.HeadsetMic,
        unselectedIcon = Icons.Outlined.HeadsetMic
    ),
    /**
     * The label shown is Dashboard, while the route is Screen.Leaderboard's leaderboard.
     */
    LEADERBOARD(
        route = Screen.Leaderboard.route,
        label = "Dashboard",
        selectedIcon = Icons.Filled.BarChart,
        unselectedIcon = Icons.Outlined.BarChart
    ),
    /**
     * HOME is third of the five entries, so it sits in the middle of the declared order.
     */
    HOME(
        route = Screen.Home.route,
        label = "Home",
        selectedIcon = Icons.Filled.Home,
        unselectedIcon = Icons.Outlined.Home,
        isCenter = true
    ),
        WALLET(
        route = Screen.Wallet.route,
        label = "Wallet",
        selectedIcon = Icons.Filled.AccountBalanceWallet,
        unselectedIcon = Icons.Outlined.AccountBalanceWallet
    ),
PROFILE(
        route = Screen.Profile.route,
        label = "Profile",
        selectedIcon = Icons.Filled.ManageAccounts,
        unselectedIcon = Icons.Outlined.ManageAccounts
    ),

}
