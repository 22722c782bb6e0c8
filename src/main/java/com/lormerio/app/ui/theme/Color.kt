/*
 * The app's colour palette. The gray scale runs from dark surfaces (100) to near-white text (900),
 * since the app is drawn dark.
 */
package com.lormerio.app.ui.theme

import androidx.compose.ui.graphics.Color

val AppBlack = Color(0xFF0B0B0F)
val AppBackground = Color(0xFF111116)
val AppCard = Color(0xFF1B1B22)

val Gray100 = Color(0xFF24242C)
val Gray500 = Color(0xFF9A9AA8)
val Gray700 = Color(0xFFC3C3CE)
val Gray800 = Color(0xFFDCDCE4)
val Gray900 = Color(0xFFF4F4F8)

val Orange50 = Color(0xFF2A1909)
val Orange200 = Color(0xFF7C3E10)
val Orange500 = Color(0xFFFF8A1F)
val Orange600 = Color(0xFFF97316)
val Orange700 = Color(0xFFEA580C)
val Orange800 = Color(0xFFC2410C)

val Success = Color(0xFF22C55E)

val authBg = Color(0xFF0E0E13)
val authOrange = Color(0xFFFF7A1A)
val authPurple = Color(0xFF7C3AED)
val danger = Color(0xFFEF4444)
val darkOrange = Color(0xFF9A3412)
val goldCoin = Color(0xFFFFC83D)
val info = Color(0xFF3B82F6)
val redeemYellow = Color(0xFFFACC15)
