/*
 * Pull-to-refresh wrappers over material3's PullToRefreshBox with an orange indicator. The home
 * variant also stands in a placeholder for the content until the first home data has arrived.
 */
package com.lormerio.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.lormerio.app.ui.theme.AppBlack
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Orange600

/**
 * The pull only starts from a scrollable [content] that is at its top, since the box listens to
 * nested scrolling.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    val state = rememberPullToRefreshState()
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier,
        state = state,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = AppCard,
                color = Orange600
            )
        },
        content = content
    )
}

/**
 * While [showShimmer] is true a column of placeholder blocks is shown in place of [content]; it
 * scrolls, so a pull still refreshes.
 */
@Composable
fun HomeRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    showShimmer: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    PullRefreshLayout(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = modifier) {
        if (showShimmer) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppBlack)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                listOf(44.dp, 160.dp, 72.dp, 120.dp, 120.dp).forEach { height ->
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(height)
                            .clip(RoundedCornerShape(14.dp))
                            .background(AppCard)
                    )
                }
            }
        } else {
            content()
        }
    }
}
