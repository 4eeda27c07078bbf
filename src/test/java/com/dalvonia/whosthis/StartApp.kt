package com.dalvonia.whosthis

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command of the README (`mvn -B test -Dtest=StartApp`), left out of the test run: starts the stand-in
 * backend, App and the launcher ContainerActivity as the host does, and draws what the first screen shows into
 * target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        launch()
        waitUntil("the first screen") { current()?.view?.isShown == true }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen: ${current()!!.javaClass.simpleName}, drawn into target/first-screen.png")
    }
}
