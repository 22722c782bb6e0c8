/*
 * What a transaction did to the wallet; the server sends these exact names.
 */
package com.lormerio.app.data.model

enum class TransactionType {
    DEPOSIT, WITHDRAWAL, ENTRY_FEE, WINNING, REFUND
}
