/*
 * Starts one concurrent Coil request per URL and waits for all of them, returning one Result per
 * URL in input order; an empty list returns immediately.
 */
package com.lormerio.app.ui.viewmodel

import android.app.Application
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Loads each image URL through Coil so it is cached. Failures
 * are captured per-URL so one broken image doesn't block the rest.
 */
suspend fun prefetchHomeImages(urls: List<String>, ctx: Application) = coroutineScope {
    urls.map { url ->
        async {
            runCatching {
                val loader = Coil.imageLoader(ctx)
                val req = ImageRequest.Builder(ctx)
                    .data(url)
                    .build()
                // The returned ImageResult becomes the Result's value, so the Result is a failure
                // only when something inside this block throws.
                loader.execute(req)
            }
        }
    }.awaitAll()
}
