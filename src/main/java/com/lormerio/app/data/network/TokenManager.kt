/*
 * Stores login data in the context.dataStore preferences store and reads it back, either as Flows
 * that re-emit on every change or as one-off suspend snapshots. saveAuthData writes all fields
 * together, clearAuth empties the store, and isLoggedIn checks for a non-empty token.
 */
package com.lormerio.app.data.network

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class TokenManager(private val context: Context) {

    /**
     * Missing keys map to an empty string or 0, so collectors never receive null.
     */
    val token: Flow<String> = context.dataStore.data.map { it[TOKEN_KEY] ?: "" }
    val userId: Flow<Int> = context.dataStore.data.map { it[USER_ID_KEY] ?: 0 }
    val username: Flow<String> = context.dataStore.data.map { it[USERNAME_KEY] ?: "" }

    /**
     * One edit transaction writes all five keys; an omitted userCode overwrites any earlier code
     * with an empty string.
     */
    suspend fun saveAuthData(token: String, userId: Int, username: String, phone: String, userCode: String = "") {
        context.dataStore.edit { prefs ->
            prefs[TOKEN_KEY] = token
            prefs[USER_ID_KEY] = userId
            prefs[USER_CODE_KEY] = userCode
            prefs[USERNAME_KEY] = username
            prefs[PHONE_KEY] = phone
        }
    }

    /**
     * first() reads the current snapshot and stops collecting.
     */
    suspend fun getToken(): String {
        return context.dataStore.data.first()[TOKEN_KEY] ?: ""
    }

    suspend fun getUserId(): Int {
        return context.dataStore.data.first()[USER_ID_KEY] ?: 0
    }

    suspend fun getUserCode(): String {
        return context.dataStore.data.first()[USER_CODE_KEY] ?: ""
    }

    suspend fun getUsername(): String {
        return context.dataStore.data.first()[USERNAME_KEY] ?: ""
    }

    suspend fun getPhone(): String {
        return context.dataStore.data.first()[PHONE_KEY] ?: ""
    }

    suspend fun clearAuth() {
        // Removes every key in the store, not only these five.
        context.dataStore.edit { prefs ->
            prefs.clear()
        }
    }

    /**
     * A stored empty token counts as logged out.
     */
    suspend fun isLoggedIn(): Boolean {
        return getToken().isNotEmpty()
    }

    companion object {
        private val TOKEN_KEY = stringPreferencesKey("auth_token")
        private val USER_ID_KEY = intPreferencesKey("user_id")
        private val USER_CODE_KEY = stringPreferencesKey("user_code")
        private val USERNAME_KEY = stringPreferencesKey("username")
        private val PHONE_KEY = stringPreferencesKey("phone")
    }
}
