package ir.welvotia.driver;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * The start command (README): the app as Android starts it, with the manifest's application class
 * and launcher activity, on the phone of {@link Phone} against the stub server, for
 * -Dstart.millis (15 s by default). It leaves a screenshot of the screen reached in
 * target/start-screen.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Phone.server = StubServer.start(0);
        try {
            Activity activity = Phone.run(Phone.launch(), Long.getLong("start.millis", 15000L), a -> false);
            File file = new File("target/start-screen.png");
            Phone.screenshot(activity, file);
            System.out.println("Screen reached: " + activity.getClass().getSimpleName() + ", screenshot " + file);
            for (String text : Phone.texts(activity)) {
                System.out.println("  " + text);
            }
        } finally {
            Phone.server.stop();
        }
    }
}
