/*
 * Fixed set of four match states, with ordinals following declaration order.
 */
package com.lormerio.app.data.model

enum class MatchStatus {
    UPCOMING, LIVE, COMPLETED, CANCELLED
}
