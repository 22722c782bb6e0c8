/*
 * Renders a match result screen as a fixed orange title banner, a fixed table header, and a
 * scrolling list below them. The list holds an optional note followed by either an empty-state
 * message or one row per entry in ranked. The class is called as a composable function through
 * invoke. Rows follow the order of ranked as given, since no sorting happens here.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.model.MatchParticipant
import com.lormerio.app.ui.theme.darkOrange

internal class MatchResultDetailContent(private val resultNote: String, private val ranked: List<MatchParticipant>) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(darkOrange)
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Match Result",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // The header sits outside the LazyColumn, so it stays in place while the rows scroll.
            ResultTableHeader()

            // fillMaxSize here takes whatever height is left under the banner and the header.
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // A blank or whitespace-only note adds no item, so the list starts directly with
                // the results.
                if (resultNote.isNotBlank()) {
                    item {
                        ResultNoteItem(resultNote)
                    }
                }

                // An empty ranked list produces a single message item rather than zero rows, so
                // the area under the header is never left empty.
                if (ranked.isEmpty()) {
                    item {
                        EmptyResultsMessage()
                    }
                } else {
                    // This adds one item per participant, addressed by index. Because key is null,
                    // Compose keys the items by position, so reordering ranked recomposes the rows
                    // instead of moving them.
                    items(ranked.size, contentType = ResultRowContentType(ranked),
                        key = null,
                        itemContent = ResultRowContent(ranked)
                    )
                }
            }
        }
    }
}
