/*
 * Shows a single game canvas, created on the first start and reused after a pause, and starts it.
 * Pausing stops it, and destroying also calls stopSound(0) on its sound. startApp prints any
 * exception instead of rethrowing it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MyMidlet extends MIDlet {

    private MyCanvas canvas;

    public void startApp() {
        try {
            if (canvas == null) {
                canvas = new MyCanvas();
            }
            // The canvas is made current before it is started, and the test harness relies on this
            // order to find the canvas first.
            Display.getDisplay(this).setCurrent(canvas);
            canvas.start();
        } catch (Exception e) {
            System.out.println("err in startApp>>" + e);
        }
    }

    public void pauseApp() {
        if (canvas != null) {
            canvas.stop();
        }
    }

    public void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
            canvas.sound.stopSound(0);
        }
    }
}
