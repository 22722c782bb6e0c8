/*
 * The README's start command: with the stub backend up, launches MainActivity under Robolectric
 * as a user starts the app, prints the text on the screen and saves a screenshot of it to
 * target/start-screen.png. Surefire's default pattern leaves it out of the test run.
 */
package com.lormerio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {

    @Test
    fun start() {
        val scenario = launch(System.getProperty("start.phone")?.ifBlank { null })
        compose.waitForIdle()
        Thread.sleep(2_000)
        compose.waitForIdle()
        println("=== Text on the screen ===")
        printText(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        val file = File("target/start-screen.png")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("=== Screenshot: ${file.absolutePath} ===")
    }

    private fun printText(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.takeIf { it.isNotEmpty() }?.let { println("[$it]") }
        node.children.forEach { printText(it) }
    }
}
