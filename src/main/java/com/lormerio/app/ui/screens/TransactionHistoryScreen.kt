/*
 * Lists the user's transactions, every page the repository gathered, in the order the server
 * serves them (newest first). The list is reloaded each time the screen opens.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.CoinConfig
import com.lormerio.app.data.model.Transaction
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * Reads transactions from the view model and asks it to reload on entry; the rows render whatever
 * list it holds, in that list's order.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionHistoryScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val transactions by viewModel.transactions.collectAsState()

    // Keyed on Unit, so the reload runs each time the screen enters composition; whatever the flow
    // held before the reload is what shows first.
    LaunchedEffect(Unit) { viewModel.loadTransactions() }

    Scaffold(
        topBar = {
            BackTopBar("Transactions", onBack)
        }
    ) { padding ->
        if (transactions.isEmpty()) {
            // An empty list and a list not loaded yet look the same here, because the screen keeps
            // no separate loading flag.
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No transactions yet", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Transaction ids serve as keys and must be unique, because LazyColumn rejects
                // duplicate keys.
                items(transactions, key = { it.id }) { TransactionRow(it) }
            }
        }
    }
}

@Composable
private fun TransactionRow(transaction: Transaction) {
    Card(shape = RoundedCornerShape(12.dp)) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // A blank description, including one made only of spaces, falls back to the type's
                // name so the title line is never empty.
                Text(
                    transaction.description.ifBlank { transaction.type.name },
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp
                )
                // The type name and createdAt are joined with a middle dot; createdAt is shown as
                // the raw string, not reformatted.
                Text(
                    "${transaction.type.name} · ${transaction.createdAt}",
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // End alignment keeps the amount and status flush right whatever their widths.
            Column(horizontalAlignment = Alignment.End) {
                // The amount goes through CoinConfig.formatCoins as it is; nothing here adds a
                // sign or color to tell credits from debits.
                Text("🪙 ${CoinConfig.formatCoins(transaction.amount)}", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                // The status's name is shown as is, with no mapping to friendlier text.
                Text(transaction.status.name, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
