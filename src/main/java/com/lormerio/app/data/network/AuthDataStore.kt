/*
 * The preferences store TokenManager keeps the session in, one per process for the application
 * context.
 */
package com.lormerio.app.data.network

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "lormerio_auth")
