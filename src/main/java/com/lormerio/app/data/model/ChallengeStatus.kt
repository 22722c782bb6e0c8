/*
 * The states a challenge moves through; the server sends these exact names.
 */
package com.lormerio.app.data.model

enum class ChallengeStatus {
    OPEN, ACTIVE, PENDING, COMPLETED, CANCELLED
}
