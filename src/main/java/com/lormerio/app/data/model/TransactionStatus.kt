/*
 * How far a transaction got; the server sends these exact names.
 */
package com.lormerio.app.data.model

enum class TransactionStatus {
    PENDING, COMPLETED, FAILED
}
