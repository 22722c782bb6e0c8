/*
 * Lower-case spellings of palette colours, as some screens import them; each is the same value as
 * its Color.kt name. They sit in their own file because on the JVM a name differing only in the
 * case of its first letter gets the same getter as the original.
 */
package com.lormerio.app.ui.theme

val gray100 = Gray100
val gray500 = Gray500
val orange50 = Orange50
val orange200 = Orange200
val orange500 = Orange500
val orange600 = Orange600
val orange700 = Orange700
val orange800 = Orange800
val success = Success
