/*
 * Declares the app's Application subclass, which adds nothing to the platform default.
 */
package com.lormerio.app

import android.app.Application

class LormerioApplication : Application()
