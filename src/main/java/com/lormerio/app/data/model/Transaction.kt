/*
 * One wallet transaction of the user: amount, kind, state and references.
 */
package com.lormerio.app.data.model

data class Transaction(
    val id: String = "",
    val orderNo: String = "",
    val userId: String = "",
    val amount: Double = 0.0,
    val type: TransactionType = TransactionType.DEPOSIT,
    val status: TransactionStatus = TransactionStatus.PENDING,
    val method: String = "",
    val transactionNo: String = "",
    val description: String = "",
    val createdAt: String = ""
)
