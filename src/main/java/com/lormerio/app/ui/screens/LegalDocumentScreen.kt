/*
 * Shows one legal document (privacy policy or terms) as a titled page of scrollable text; the
 * destinations resolve the text from settings before calling it.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegalDocumentScreen(title: String, content: String, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            BackTopBar(title, onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        LormerioScreenScroll(Modifier.padding(padding).fillMaxSize()) {
            Text(content, fontSize = 14.sp, lineHeight = 22.sp, color = MaterialTheme.colorScheme.onBackground)
        }
    }
}
