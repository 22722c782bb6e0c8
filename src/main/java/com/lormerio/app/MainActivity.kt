/*
 * Hosts the Compose UI: on creation the activity turns on edge-to-edge drawing, then shows
 * LormerioApp wrapped in LormerioTheme.
 */
package com.lormerio.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so the content draws behind the system bars from its first
        // layout.
        enableEdgeToEdge()
        setContent {
            LormerioTheme {
                LormerioApp()
            }
        }
    }
}
