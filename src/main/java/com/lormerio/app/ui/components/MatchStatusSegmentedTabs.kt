/*
 * The Live / Upcoming / Completed switch above a game's match lists. Tab indices are 0, 1 and 2 in
 * that order; the live and upcoming tabs show their match counts.
 */
package com.lormerio.app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MatchStatusSegmentedTabs(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    liveCount: Int,
    upcomingCount: Int
) {
    val labels = listOf("Live ($liveCount)", "Upcoming ($upcomingCount)", "Completed")
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        labels.forEachIndexed { index, label ->
            SegmentedButton(
                selected = selectedTab == index,
                onClick = { onTabSelected(index) },
                shape = SegmentedButtonDefaults.itemShape(index = index, count = labels.size),
                colors = SegmentedButtonDefaults.colors(
                    activeContainerColor = Orange600,
                    activeContentColor = Color.White,
                    inactiveContainerColor = AppCard,
                    inactiveContentColor = Gray500
                ),
                icon = {}
            ) {
                Text(label, maxLines = 1)
            }
        }
    }
}
