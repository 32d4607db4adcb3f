package com.pos.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pos.services.PosServices;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A terminal with the stand-in installed; the clients' listeners report into heard. */
@RunWith(RobolectricTestRunner.class)
public abstract class TerminalTest {
    protected Application app;
    protected PosServices terminal;
    protected final List<Boolean> heard = new CopyOnWriteArrayList<>();

    @Before
    public void installTerminal() {
        app = RuntimeEnvironment.getApplication();
        terminal = PosServices.install(app);
    }

    /** Lets the connections of the clients just created arrive, as the app's main looper does. */
    protected void connect() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains(true));
    }

    protected static byte[] hex(String hex) {
        return HexFormat.of().parseHex(hex);
    }
}
