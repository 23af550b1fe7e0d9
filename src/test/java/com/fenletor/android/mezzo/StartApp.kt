package com.fenletor.android.mezzo

import android.graphics.Bitmap
import android.graphics.Canvas
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * README's start command: runs the app in Robolectric, its host, against the hub and cloud
 * stand-ins on 127.0.0.1, then prints what the screen shows and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val hub = HubStandIn(9469).start()
        val cloud = CloudStandIn(8480).start().apply { connectHub(hub.serial, "127.0.0.1", hub.port) }
        giveInternet(cloud.url)
        var screen = launchFromLauncher()
        while (true) screen = startActivity(screen.awaitStartedActivity() ?: break)
        val view = screen.window.decorView
        println("${screen.javaClass.simpleName}:\n" + view.shownTexts().joinToString("\n") { "  $it" })
        val png = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        File("target/start.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        stopKoin()
        cloud.stop()
        hub.stop()
    }
}
