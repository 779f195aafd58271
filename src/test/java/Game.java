import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// starts the MIDlet once in the headless emulator and plays its frames by hand
public class Game {

    static MyMidlet midlet;
    static MyCanvas canvas;
    static Graphics g;
    static byte firstPage;

    /**
     * Synchronized and guarded by the null check, so every test in the JVM shares one emulator,
     * MIDlet and canvas.
     */
    static synchronized MyCanvas start() {
        if (midlet == null) {
            // The system class loader makes the statics the tests read, such as
            // MyCanvas.gameLevel, the same ones the MIDlet uses.
            Headless.main(new String[]{"--usesystemclassloader", "MyMidlet"});
            midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
            // Waits at most 100 × 50 ms = 5 s for the canvas to become current.
            for (int i = 0; i < 100 && canvas == null; i++) {
                canvas = (MyCanvas) Display.getDisplay(midlet).getCurrent();
                pause(50);
            }
            // startApp makes the canvas current before it starts the game thread: stop that thread once it runs
            Thread gameThread = null;
            try {
                Field field = MyCanvas.class.getDeclaredField("gameThread");
                field.setAccessible(true);
                // Also at most 5 s for the thread field to be set and running. pauseApp stops it,
                // and join waits, so from then on only frames() advances the game.
                for (int i = 0; i < 100 && (gameThread == null || !gameThread.isAlive()); i++) {
                    pause(50);
                    gameThread = (Thread) field.get(canvas);
                }
                midlet.pauseApp();
                gameThread.join();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Taken before any test changes currPage, so it holds the page the MIDlet opened on.
            firstPage = canvas.currPage;
            // An off-screen image the size of the canvas serves as the paint target, so no real
            // screen is needed.
            g = Image.createImage(MyCanvas.canvasWidth, MyCanvas.canvasHeight).getGraphics();
        }
        return canvas;
    }

    // from the menu, as a player starts the game
    static MyCanvas newGame() {
        start();
        canvas.currPage = 0;
        key(Canvas.KEY_NUM5);
        return canvas;
    }

    static void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each paint call is one game frame.
            canvas.paint(g);
        }
    }

    // a press and release seen by one frame
    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        frames(1);
    }

    static void hold(int keyCode, int n) {
        canvas.keyPressed(keyCode);
        frames(n);
        canvas.keyReleased(keyCode);
        frames(1);
    }

    // puts the hero standing on the row under the 'H' of a map of the test's own, at the map's top left
    static Hero map(String[] rows) {
        return map(1, rows);
    }

    static Hero map(int level, String[] rows) {
        newGame();
        // The level is set after newGame, which starts level 1, and the resources are reloaded for
        // it.
        MyCanvas.gameLevel = (byte) level;
        Hero.initResources();
        Enemy.initResources();
        char[][] map = new char[rows.length][];
        int x = 0, y = 0;
        for (int r = 0; r < rows.length; r++) {
            map[r] = rows[r].toCharArray();
            int c = rows[r].indexOf('H');
            if (c >= 0) {
                map[r][c] = ' ';
                // Tiles are 24 pixels, so the hero's feet land on the bottom edge of the tile that
                // held the 'H'.
                x = c * 24;
                y = r * 24 + 24 - canvas.hero.height;
            }
        }
        canvas.levelTileMap = map;
        // With no scroll, the hero's coordinates are world coordinates.
        canvas.mapX = canvas.mapY = 0;
        canvas.hero.xPosition = x;
        canvas.hero.yPosition = y;
        return canvas.hero;
    }

    static int feet() {
        return canvas.hero.yPosition + canvas.mapY + canvas.hero.height;
    }

    static int worldX() {
        return canvas.hero.xPosition + canvas.mapX;
    }
}
