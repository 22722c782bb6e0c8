/*
 * Builds the one ApiService the app uses: Retrofit over OkHttp with Gson. The base URL is a
 * setting, not code: the system property api.base.url wins, else the api.base.url key of the
 * class-path resource /lormerio.properties.
 */
package com.lormerio.app.data.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Properties

object RetrofitClient {

    private const val BASE_URL_KEY = "api.base.url"

    /**
     * Read on first use; fails loudly when neither the system property nor the resource holds it.
     */
    val baseUrl: String by lazy {
        System.getProperty(BASE_URL_KEY)?.takeIf { it.isNotBlank() }
            ?: RetrofitClient::class.java.getResourceAsStream("/lormerio.properties")?.use { stream ->
                Properties().apply { load(stream) }.getProperty(BASE_URL_KEY)
            }
            ?: error("$BASE_URL_KEY is not set in lormerio.properties")
    }

    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
