/*
 * Launches GetIdActivity under Robolectric against a local MockWebServer, in the way a host app
 * would, and returns its controller once the flow is ready. launch starts the server on a free
 * port and passes its URL, the config, a token and optional locales to the activity by intent. It
 * then uses waitUntil to drain the main looper until a fragment is on the back stack and a session
 * id exists.
 */
package com.sdk.getidlib

import android.content.Intent
import android.os.Looper
import com.sdk.getidlib.config.ConfigurationPreset
import com.sdk.getidlib.presentation.activity.GetIdActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.VerificationServerStub
import java.net.InetAddress

/**
 * Starts the stand-in server on 127.0.0.1 and GetIdActivity as a host app does, then waits until
 * the first screen is shown and the session is configured.
 */
fun launch(
    config: ConfigurationPreset = ConfigurationPreset(),
    locales: ArrayList<String>? = null,
    dispatcher: Dispatcher = VerificationServerStub(),
): ActivityController<GetIdActivity> {
    val server = MockWebServer()
    server.dispatcher = dispatcher
    // Port 0 lets the system pick a free port; server.url then yields the actual address.
    server.start(InetAddress.getByName("127.0.0.1"), 0)
    val intent = Intent(RuntimeEnvironment.getApplication(), GetIdActivity::class.java)
        .putExtra(GetIdActivity.EXTRA_CONFIG, config)
        .putExtra(GetIdActivity.EXTRA_TOKEN, "host.jwt.token")
        .putExtra(GetIdActivity.EXTRA_URL, server.url("/").toString())
        .putStringArrayListExtra(GetIdActivity.EXTRA_LOCALES, locales)
    val controller = Robolectric.buildActivity(GetIdActivity::class.java, intent).setup()
    val activity = controller.get()
    // The server answers on its own thread, so the looper has to be drained repeatedly before both
    // conditions hold.
    waitUntil { activity.fragmentManager.backStackEntryCount > 0 && activity.presenter.setupRepository.sessionId != null }
    return controller
}

fun waitUntil(condition: () -> Boolean) {
    // At most 500 rounds with a 10 ms sleep each, about five seconds plus idling time, before the
    // test fails.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("the flow did not get there in time")
}
