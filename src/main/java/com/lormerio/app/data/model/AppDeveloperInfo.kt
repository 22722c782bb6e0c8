/*
 * The app developer section's text and contact links; hidden until loaded info says visible.
 */
package com.lormerio.app.data.model

data class AppDeveloperInfo(
    val text: String = "",
    val whatsapp: String = "",
    val telegram: String = "",
    val email: String = "",
    val visible: Boolean = false
)
