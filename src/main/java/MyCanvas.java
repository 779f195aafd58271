/*
 * Runs a side-scrolling sword game on a MIDP canvas. A thread repaints about every 70 ms, and
 * paint first snapshots the key bits gathered by the key callbacks, then draws the page chosen by
 * currPage. A level is read from a text file into a grid of 24-pixel tile letters, and letters for
 * enemies, elements and a boss become objects as they scroll into view. Hero, enemies, elements
 * and boss keep screen coordinates (world is screen plus mapX, mapY), and scrollMap shifts them
 * all when the view moves. Each play frame runs checkHero, hero.update, keepHero, scrollMap and
 * spawnObjects, then draws.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MyCanvas extends Canvas implements Runnable {

    /**
     * Set in the constructor and by sizeChanged; they size the background fill, the scroll limits,
     * the spawn window and the view test in isInView.
     */
    public static int canvasWidth, canvasHeight;
    /**
     * The current level, 1 to 4. startLevel loads "/level" + gameLevel + ".txt", and drawShutter
     * raises it after a cleared level while it is below 4.
     */
    public static byte gameLevel = 1;
    /**
     * isGroundTouched, isOnRope, isUpsideCollided, isWallAbove and isReadyToClimb are worked out
     * again by checkHero every play frame. All of them are cleared when a level starts. isBlind is
     * set by the cut scene and cleared only when a new game starts from the menu.
     */
    public static boolean isBlind, isGroundTouched, isOnChain, isOnRope, isReadyToClimb, isUpsideCollided, isWallAbove;
    public static boolean startFalling, shutterEnd, soundOn;
    /**
     * Holds the portrait for the cut scene. startLevel loads it only on level 2 and never clears
     * it, so it stays loaded on later levels.
     */
    public static Image[] talkingFace = new Image[1];
    /**
     * One bit per key, the same for number keys and game actions: 1 up, 2 up-right, 4 right, 8
     * down-right, 16 down, 32 down-left, 64 left, 128 up-left, 256 fire (key 5), 2048 key 0. The
     * new bits build up between frames, and takeKeys moves them into the pressed and released
     * bits.
     */
    private static int keyPressedBits, keyHoldBits, keyReleasedBits, newPressedBits, newReleasedBits;
    private static Random randomGen = new Random();

    public Hero hero;
    public Boss boss;
    /**
     * Six enemy slots, where null means free. spawnObjects fills the first free slot, and
     * playFrame frees a slot once its enemy reports hidden.
     */
    public Enemy[] enemyArr = new Enemy[6];
    /**
     * Drawn under the enemies, boss and hero, while topLayerArr is drawn over the hero. Both are
     * emptied when a level starts.
     */
    Vector elementArr = new Vector();
    private Vector topLayerArr = new Vector();
    public MySound sound;
    /**
     * The loop in run keeps going only while this field refers to the running thread, so clearing
     * it ends the loop after the current frame.
     */
    private Thread gameThread;
    /**
     * life is shown as a 60-pixel bar clamped to 0..100 and reset to 100 with 5 knives at each
     * level start. score is reset only from the menu, so it carries across levels.
     */
    public int life, score, knifeCount;
    /**
     * Pages: 0 menu, 1 play, 18 play with a boss speech box, 9 game over, 10 level cleared, 20 cut
     * scene.
     */
    public byte currPage, cutCtr;
    /**
     * mapX and mapY are the world pixel of the screen's top-left corner. HeroXposOnScr is the
     * screen x that scrollMap keeps the hero at. edgeOffX and edgeOffY are the screen position
     * beside a ledge, shifted together with the view.
     */
    public int HeroXposOnScr, edgeOffX, edgeOffY, mapX, mapY;
    /**
     * shutterY rises toward shutterMaxY on pages 9 and 10, and cutShutter grows on page 20. Each
     * sets how much of the screen the black bars cover.
     */
    public int cutShutter, shutterY, shutterMaxY;
    public Image effectsImg, levelTileImg;
    /**
     * Rows of tile letters, all padded with spaces to the widest line of the level file. Each
     * letter covers a 24 by 24 pixel tile.
     */
    public char[][] levelTileMap;
    /**
     * Written by groundAt with the letter of the ground it found. It is left unchanged when no
     * ground is found.
     */
    private char groundTile;
    private String talkText;

    /**
     * Maps a quarter-turn index 0..3 to the matching Sprite transform.
     */
    public int[] rotationArr = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
    // x, y, width, height, x offset, y offset of each effect in effects.png
    public short[] effectClip = {
        0, 0, 8, 8, 0, 0, 0, 0, 8, 8, 0, 0, 0, 0, 8, 8, 0, 0, 24, 0, 16, 16, 0, 0, 0, 0, 8, 8, 0, 0, 0, 0, 8, 8, 0, 0,
        0, 0, 8, 8, 0, 0, 0, 32, 16, 16, 0, 0, 16, 32, 24, 24, 0, 0, 40, 32, 32, 32, 0, 0, 72, 32, 8, 8, -4, -4,
        80, 32, 12, 12, -6, -6, 92, 32, 16, 16, -8, -8, 108, 32, 6, 6, 0, 0, 114, 32, 8, 8, 0, 0, 122, 32, 10, 10, 0, 0
    };
    // x, y, width, height of each tile in tiles.png: the map's tiles first (TILE_CHARS), 9..11 the gate, 14..16 a falling stone
    public short[] tileClip = {
        0, 0, 24, 24, 24, 0, 24, 24, 48, 0, 24, 24, 72, 0, 24, 24, 96, 0, 24, 24, 120, 0, 24, 24, 144, 0, 24, 24,
        168, 0, 24, 24, 192, 0, 24, 24, 216, 0, 24, 24, 240, 0, 24, 24, 264, 0, 24, 24, 288, 0, 24, 24, 312, 0, 24, 24,
        336, 0, 24, 24, 360, 0, 24, 24, 384, 0, 24, 24
    };
    /**
     * A letter's position here, times four, gives its x, y, width and height in tileClip. For
     * example '|' at index 3 reads tileClip[12..15] = 72, 0, 24, 24. Letters not in this string
     * are not drawn.
     */
    private static final String TILE_CHARS = "#{~|\\/tl";
    // x, y, width, height of each enemy frame in its image
    public static short[] enemyClipping = {
        0, 0, 16, 16, 16, 0, 8, 12, 0, 0, 60, 64, 60, 0, 60, 64, 120, 0, 60, 64, 180, 0, 60, 64, 240, 0, 60, 64, 300, 0, 60, 64, 360, 0, 60, 64, 420, 0, 60, 64,
        480, 0, 60, 64, 540, 0, 60, 64, 0, 0, 64, 48, 64, 0, 64, 48, 128, 0, 64, 48, 192, 0, 64, 48, 256, 0, 64, 48, 320, 0, 64, 48, 384, 0, 64, 48, 448, 0, 64, 48,
        512, 0, 64, 48, 576, 0, 64, 48, 640, 0, 64, 48, 704, 0, 64, 48, 768, 0, 64, 48, 832, 0, 64, 48, 896, 0, 64, 48, 960, 0, 64, 48, 1024, 0, 64, 48, 0, 0, 40, 48,
        40, 0, 40, 48, 80, 0, 40, 48, 120, 0, 40, 48, 160, 0, 40, 48, 200, 0, 40, 48, 240, 0, 40, 48, 280, 0, 40, 48, 320, 0, 40, 48, 360, 0, 40, 48, 400, 0, 40, 48,
        440, 0, 12, 12, 452, 0, 12, 12, 464, 0, 12, 12, 476, 0, 12, 12, 488, 0, 12, 12, 500, 0, 12, 12, 0, 48, 64, 64, 64, 48, 64, 64, 128, 48, 64, 64, 192, 48, 64, 64,
        256, 48, 64, 64, 320, 48, 64, 64, 384, 48, 64, 64, 448, 48, 64, 64, 512, 48, 64, 64, 576, 48, 64, 64, 640, 48, 64, 64, 704, 48, 64, 64, 768, 48, 64, 64, 832, 48, 64, 64,
        896, 48, 64, 64, 960, 48, 64, 64, 1024, 48, 64, 64, 0, 112, 64, 48, 64, 112, 64, 48, 128, 112, 64, 48, 192, 112, 64, 48, 256, 112, 64, 48, 320, 112, 64, 48, 384, 112, 64, 48,
        448, 112, 64, 48, 512, 112, 64, 48, 576, 112, 64, 48, 640, 112, 64, 48, 704, 112, 64, 48, 768, 112, 64, 48, 832, 112, 64, 48, 896, 112, 64, 48, 960, 112, 64, 48, 1024, 112, 64, 48,
        0, 160, 64, 64, 64, 160, 64, 64, 128, 160, 64, 64, 192, 160, 64, 64, 256, 160, 64, 64, 320, 160, 64, 64, 384, 160, 64, 64, 448, 160, 64, 64, 512, 160, 64, 64, 576, 160, 64, 64,
        640, 160, 64, 64, 704, 160, 64, 64, 768, 160, 64, 64, 832, 160, 64, 64, 896, 160, 64, 64, 960, 160, 64, 64, 1024, 160, 64, 64, 0, 0, 32, 24, 32, 0, 32, 24, 64, 0, 32, 24,
        96, 0, 32, 24, 128, 0, 32, 24, 160, 0, 32, 24, 192, 0, 32, 24, 224, 0, 32, 24, 256, 0, 32, 24, 288, 0, 32, 24, 320, 0, 32, 24, 352, 0, 32, 24, 384, 0, 32, 24,
        416, 0, 32, 24, 448, 0, 32, 24, 480, 0, 32, 24, 512, 0, 32, 24, 544, 0, 32, 24, 0, 16, 24, 24, 24, 16, 24, 24, 48, 16, 24, 24, 0, 0, 64, 48, 64, 0, 64, 48,
        128, 0, 64, 48, 192, 0, 64, 48, 256, 0, 64, 48
    };
    // x, y drawing offsets of each enemy frame when facing left
    public static byte[] enemyPlacingLf = {
        -8, 0, 0, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0,
        -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0,
        -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0,
        -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, -24, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -24, 0, -24, 0,
        -24, 0, -24, 0, -24, 0
    };
    // x, y drawing offsets of each enemy frame when facing right
    public static byte[] enemyPlacingRt = {
        -8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0
    };
    // first frame of each animation set
    public static byte[] enemyFramePos = {0, 2, 12, 29, 46, 63, 80, 97, 115, 46, 118, 80};
    // map letter of each enemy type, and its width, height, hits, image and animation set
    private static final String ENEMY_LETTERS = "ABCDEFGRSMUN";
    /**
     * This array and the four below are indexed by the letter's position in ENEMY_LETTERS. For
     * example 'R' is index 7: 32 wide, 24 high, 1 hit, image 4, set 7.
     */
    private static final byte[] enemyWidth = {16, 36, 40, 40, 40, 40, 40, 32, 24, 40, 40, 40};
    private static final byte[] enemyHeight = {120, 64, 48, 64, 48, 64, 48, 24, 24, 64, 48, 64};
    private static final byte[] enemyHits = {1, 3, 3, 3, 3, 3, 3, 1, 1, 3, 2, 3};
    private static final byte[] enemyImage = {0, 1, 2, 2, 2, 2, 3, 4, 0, 2, 5, 2};
    private static final byte[] enemySet = {0, 1, 2, 4, 5, 6, 3, 7, 8, 9, 10, 11};
    /**
     * Indexed by the map digit minus '0', so only the digits '0' to '2' place a boss.
     */
    private static final byte[] bossHits = {10, 8, 10};
    private static final String[] bossWords = {"None passes this gate!", "My lightning takes your eyes!", "Now face the last of us!"};
    /**
     * The cut scene shows one more of these lines each frame until all four are up.
     */
    private static final String[] masterWords = {"You lost your eyes,", "not your sword.", "Listen to him, and strike", "where he stands."};

    /**
     * Full screen mode is set before reading the size so the size is the full screen's. If an
     * image fails to load, the error is only logged and the field stays null.
     */
    public MyCanvas() {
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        try {
            effectsImg = Image.createImage("/effects.png");
            levelTileImg = Image.createImage("/tiles.png");
        } catch (Exception e) {
            System.out.println("err in canvas images>>" + e);
        }
        sound = new MySound(this);
        currPage = 0;
        playSound(0);
    }

    /**
     * The null check keeps repeated calls from starting a second loop. After stop, a call starts a
     * new thread.
     */
    public void start() {
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    public void stop() {
        gameThread = null;
    }

    /**
     * serviceRepaints waits for paint to finish, so the measured time covers the whole frame. The
     * sleep fills the frame out to 70 ms, with at least 10 ms: a 45 ms frame sleeps 25 ms, and a
     * 65 ms frame sleeps 10 ms.
     */
    public void run() {
        while (gameThread == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            long wait = 70 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 10 ? wait : 10);
            } catch (Exception e) {
                System.out.println("err in run>>" + e);
            }
        }
    }

    protected void sizeChanged(int w, int h) {
        canvasWidth = w;
        canvasHeight = h;
    }

    protected void paint(Graphics g) {
        // Taken before any page runs, so every check in this frame sees the same pressed and
        // released bits.
        takeKeys();
        try {
            switch (currPage) {
                case 0:
                    drawMenu(g);
                    break;
                case 1:
                case 18:
                    playFrame(g);
                    break;
                case 9:
                case 10:
                    drawShutter(g);
                    break;
                case 20:
                    drawCutScene(g);
                    break;
            }
        } catch (Exception e) {
            System.out.println("err in paint " + currPage + ">>" + e);
        }
    }

    //------------------------------------------------------------ keys
    private int getKeyBit(int keyCode) {
        switch (keyCode) {
            case KEY_NUM1: return 128;
            case KEY_NUM2: return 1;
            case KEY_NUM3: return 2;
            case KEY_NUM4: return 64;
            case KEY_NUM5: return 256;
            case KEY_NUM6: return 4;
            case KEY_NUM7: return 32;
            case KEY_NUM8: return 16;
            case KEY_NUM9: return 8;
            case KEY_NUM0: return 2048;
        }
        try {
            switch (getGameAction(keyCode)) {
                case UP: return 1;
                case RIGHT: return 4;
                case DOWN: return 16;
                case LEFT: return 64;
                case FIRE: return 256;
            }
        } catch (Exception e) {
            System.out.println("err in getKeyBit>>" + e);
        }
        return 0;
    }

    protected void keyPressed(int keyCode) {
        setKey(getKeyBit(keyCode), true);
    }

    protected void keyReleased(int keyCode) {
        setKey(getKeyBit(keyCode), false);
    }

    /**
     * Synchronized with takeKeys so a key event cannot land between takeKeys' copy and its clear
     * and be lost. A press and a release inside one frame still show as pressed for that frame,
     * while the hold bit is already cleared.
     */
    private static synchronized void setKey(int bit, boolean down) {
        if (down) {
            newPressedBits |= bit;
            keyHoldBits |= bit;
        } else {
            newReleasedBits |= bit;
            keyHoldBits &= ~bit;
        }
    }

    // the keys pressed and released since the last frame are the ones this frame sees
    private static synchronized void takeKeys() {
        keyPressedBits = newPressedBits;
        keyReleasedBits = newReleasedBits;
        // Clearing here makes a press count in exactly one frame, however long the key is held.
        newPressedBits = newReleasedBits = 0;
    }

    public static boolean haveKeyPressed(int bit) {
        return (keyPressedBits & bit) != 0;
    }

    public static boolean haveKeyHold(int bit) {
        return (keyHoldBits & bit) != 0;
    }

    public static boolean haveKeyReleased(int bit) {
        return (keyReleasedBits & bit) != 0;
    }

    //------------------------------------------------------------ maths
    public static int random(int min, int max) {
        return min + Math.abs(randomGen.nextInt() % (max - min + 1));
    }

    // degrees, y pointing down, scaled by 255
    public static int sin(int angle) {
        // The result is truncated toward zero, so sin(90) is 255 and sin(30) is 127.
        return (int) (Math.sin(Math.toRadians(angle)) * 255);
    }

    public static int cos(int angle) {
        return (int) (Math.cos(Math.toRadians(angle)) * 255);
    }

    // the angle whose cos and sin point along (dx, dy)
    public static int atan(int dx, int dy) {
        int ax = Math.abs(dx), ay = Math.abs(dy), angle = 0;
        while (angle < 90 && ay * cos(angle) > ax * sin(angle)) {
            angle++;
        }
        if (dx < 0) {
            angle = 180 - angle;
        }
        if (dy < 0) {
            angle = 360 - angle;
        }
        return angle;
    }

    public static boolean intersectsOfSprites(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Strict comparisons, so boxes that only share an edge do not intersect: x1 = 0, w1 = 10
        // and x2 = 10 give false.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    public boolean isInView(int x, int y, int w, int h) {
        // The view counts as the screen plus a 48-pixel margin on every side.
        return intersectsOfSprites(x, y, w, h, -48, -48, canvasWidth + 96, canvasHeight + 96);
    }

    //------------------------------------------------------------ resources
    public byte[] readFile(String name) {
        try {
            InputStream in = getClass().getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) != -1) {
                out.write(ch);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            System.out.println("err in readFile " + name + ">>" + e);
        }
        return null;
    }

    /**
     * Pairs bytes big-endian. The high byte keeps its sign, so {1, 2} gives 258 and {-1, -1} gives
     * -1. A trailing odd byte is dropped.
     */
    public short[] convertBytetoShort(byte[] data) {
        short[] arr = new short[data.length >> 1];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (short) ((data[i << 1] << 8) | (data[(i << 1) + 1] & 0xFF));
        }
        return arr;
    }

    /**
     * Only 0 to 4 play anything, and errors from the sound object are logged and ignored.
     */
    public void playSound(int n) {
        try {
            switch (n) {
                case 0: sound.sound0(); break;
                case 1: sound.sound1(); break;
                case 2: sound.sound2(); break;
                case 3: sound.sound3(); break;
                case 4: sound.sound4(); break;
            }
        } catch (Exception e) {
            System.out.println("err in playSound>>" + e);
        }
    }

    public void addElementArr(Elements e) {
        elementArr.addElement(e);
    }

    public void addTopLayerElement(Elements e) {
        topLayerArr.addElement(e);
    }

    //------------------------------------------------------------ levels
    private void startLevel() {
        Hero.initResources();
        Enemy.initResources();
        try {
            if (gameLevel == 2) {
                talkingFace[0] = Image.createImage("/master.png");
            }
        } catch (Exception e) {
            System.out.println("err in level images>>" + e);
        }
        mainMenuValueReset();
        currPage = 1;
    }

    // sets the game play values to start the current level
    public void mainMenuValueReset() {
        try {
            life = 100;
            knifeCount = 5;
            boss = null;
            enemyArr = new Enemy[6];
            elementArr.removeAllElements();
            topLayerArr.removeAllElements();
            isGroundTouched = isOnChain = isOnRope = isReadyToClimb = isUpsideCollided = isWallAbove = startFalling = false;
            cutCtr = 0;
            cutShutter = 0;
            shutterEnd = false;
            byte[] data = readFile("/level" + gameLevel + ".txt");
            Vector lines = new Vector();
            StringBuffer line = new StringBuffer();
            int cols = 0;
            // Runs one step past the data and makes up a final newline, so a last line without one
            // is still kept. Blank lines are dropped, and '\r' is skipped so CRLF files read the
            // same.
            for (int i = 0; i <= data.length; i++) {
                char c = i < data.length ? (char) data[i] : '\n';
                if (c == '\n') {
                    if (line.length() > 0) {
                        lines.addElement(line.toString());
                        cols = Math.max(cols, line.length());
                    }
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append(c);
                }
            }
            levelTileMap = new char[lines.size()][cols];
            int startX = 24, startY = 0;
            for (int r = 0; r < levelTileMap.length; r++) {
                String s = (String) lines.elementAt(r);
                for (int c = 0; c < cols; c++) {
                    // Short rows are padded with spaces. An 'H' marks the start: it is blanked and
                    // the hero's feet go at the bottom of that tile. If there are several, the
                    // last one scanned wins, and if there are none the start is (24, 0).
                    levelTileMap[r][c] = c < s.length() ? s.charAt(c) : ' ';
                    if (levelTileMap[r][c] == 'H') {
                        levelTileMap[r][c] = ' ';
                        startX = c * 24;
                        startY = r * 24 + 24;
                    }
                }
            }
            hero = new Hero(0, 0, 40, 67, 1, false, this);
            // Puts the hero's x one hero width left of the screen's middle, clamped to the map.
            // With a 240-wide screen, a 40-wide hero, 'H' in column 20 and 50 columns: 480 - 80 =
            // 400, within 0..960, so mapX is 400 and the hero is at screen x 80.
            mapX = limit(startX - ((canvasWidth >> 1) - hero.width), cols * 24 - canvasWidth);
            // Vertically the hero is centered, again clamped so the view stays inside the map.
            mapY = limit(startY - hero.height - ((canvasHeight - hero.height) >> 1), levelTileMap.length * 24 - canvasHeight);
            hero.xPosition = startX - mapX;
            hero.yPosition = startY - hero.height - mapY;
        } catch (Exception e) {
            System.out.println("err in mainMenuValueReset>>" + e);
        }
    }

    /**
     * Applies the upper bound first, so when the map is smaller than the screen (max below 0) the
     * result is 0.
     */
    private static int limit(int v, int max) {
        v = Math.min(v, max);
        return v < 0 ? 0 : v;
    }

    //------------------------------------------------------------ map
    private char tileAt(int col, int row) {
        if (row < 0 || row >= levelTileMap.length || col < 0 || col >= levelTileMap[row].length) {
            return ' ';
        }
        return levelTileMap[row][col];
    }

    /**
     * Only these three letters block movement. Slopes, rope and the remaining letters can be
     * passed through.
     */
    private static boolean isSolid(char t) {
        return t == '#' || t == '{' || t == '~';
    }

    /**
     * Checks every tile the box overlaps. The -1 keeps a box that ends exactly on a tile boundary
     * out of the next tile: y = 0 with h = 24 checks row 0 only.
     */
    private boolean isSolidArea(int x, int y, int w, int h) {
        for (int r = y / 24; r <= (y + h - 1) / 24; r++) {
            for (int c = x / 24; c <= (x + w - 1) / 24; c++) {
                if (isSolid(tileAt(c, r))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * i = 0, 1 and 2 give the columns under the left foot, the middle and the right foot, 6 pixels
     * in from each side. For a 40-wide hero the offsets are 6, 20 and 34.
     */
    private int footColumn(int wx, int i) {
        return (wx + 6 + i * ((hero.width - 12) >> 1)) / 24;
    }

    // the top of the ground under the feet (a slope under the middle first), -1 if none is near
    private int groundAt(int wx, int feet) {
        int cx = wx + (hero.width >> 1), ground = -1;
        for (int r = (feet - 12) / 24; r <= (feet + 12) / 24; r++) {
            char t = tileAt(cx / 24, r);
            // A '\' tile's surface runs from its top at the left down to 23 pixels lower at the
            // right, and '/' the reverse. At cx = 100 in a '\' tile on row 5, cx % 24 = 4 gives a
            // surface at 124.
            int s = r * 24 + (t == '\\' ? cx % 24 : 23 - cx % 24);
            if ((t == '\\' || t == '/') && s >= feet - 12 && s <= feet + 12) {
                groundTile = t;
                return s;
            }
        }
        // Without a slope, the tops of solid tiles under the three foot columns within 12 pixels
        // of the feet count, and the highest top wins.
        for (int i = 0; i < 3; i++) {
            for (int r = (feet - 12) / 24; r <= (feet + 12) / 24; r++) {
                char t = tileAt(footColumn(wx, i), r);
                if (isSolid(t) && r * 24 >= feet - 12 && r * 24 <= feet + 12 && (ground < 0 || r * 24 < ground)) {
                    ground = r * 24;
                    groundTile = t;
                }
            }
        }
        return ground;
    }

    /**
     * Linear search. Callers use it so the same kind of element is not added twice for one tile.
     */
    private boolean hasElement(int type, int tileX, int tileY) {
        for (int i = 0; i < elementArr.size(); i++) {
            Elements e = (Elements) elementArr.elementAt(i);
            if (e.type == type && e.tileX == tileX && e.tileY == tileY) {
                return true;
            }
        }
        return false;
    }

    //------------------------------------------------------------ hero and map
    // sets the hero's flags from the map before he moves
    private void checkHero() {
        // World coordinates: wx, wy is the hero's top-left and cx his middle column.
        int wx = hero.xPosition + mapX, wy = hero.yPosition + mapY, cx = wx + (hero.width >> 1);
        int ground = groundAt(wx, wy + hero.height);
        isGroundTouched = ground >= 0;
        // Dropping below the map's last row kills the hero.
        boolean below = wy > levelTileMap.length * 24;
        if (below) {
            life = 0;
        }
        // isDead keeps this from running more than once. A hero who dies in the air keeps falling,
        // and one on the ground or below the map plays the death action.
        if (life <= 0 && !hero.isDead) {
            hero.isDead = true;
            hero.blockHero = true;
            hero.frame = 0;
            hero.action = (isGroundTouched || below) ? Hero.DIE : Hero.FALL;
        }
        // The hero's box, inset 2 pixels on each side, overlaps a solid tile.
        isWallAbove = isSolidArea(wx + 2, wy, hero.width - 4, hero.height);
        isOnRope = tileAt(cx / 24, (wy + 6) / 24) == '|';
        // True when the tile 6 pixels above the head is not rope, so it marks the top of a rope.
        isUpsideCollided = tileAt(cx / 24, (wy - 6) / 24) != '|';
        if (isOnRope && !hero.isDead && (hero.action == Hero.JUMP || hero.action == Hero.FALL)) {
            hero.action = Hero.ROPE_CLIMB;
            hero.frame = 0;
            // Snaps the hero's middle to the rope tile's middle. At cx = 110 that is column 4 and
            // center 108, so a 40-wide hero gets world x 88.
            hero.xPosition = (cx / 24) * 24 + 12 - (hero.width >> 1) - mapX;
        }
        isReadyToClimb = false;
        if (hero.action == Hero.FALL || hero.action == Hero.EDGE_HANG) {
            // a ledge in front of the hands: a solid tile with no solid tile on it
            int fc = (hero.dir > 0 ? wx + hero.width + 4 : wx - 4) / 24;
            // The ledge's top must be within 12 pixels of the head. edgeOffX puts the hero beside
            // the ledge, his right edge on its left side when facing right.
            for (int r = (wy - 12) / 24; r <= (wy + 12) / 24; r++) {
                if (r * 24 >= wy - 12 && r * 24 <= wy + 12 && isSolid(tileAt(fc, r)) && !isSolid(tileAt(fc, r - 1))) {
                    edgeOffX = (hero.dir > 0 ? fc * 24 - hero.width : fc * 24 + 24) - mapX;
                    edgeOffY = r * 24 - mapY;
                    // While falling, any ledge is ready to climb. While hanging, there must be
                    // room for the hero's whole box standing on the ledge, 48 pixels ahead.
                    isReadyToClimb = hero.action == Hero.FALL
                            || !isSolidArea(edgeOffX + mapX + 48 * hero.dir, r * 24 - hero.height, hero.width, hero.height);
                    break;
                }
            }
        }
        // Everything below needs ground under the feet.
        if (!isGroundTouched) {
            return;
        }
        int fr = ground / 24;
        if (hero.action == Hero.STAND && haveKeyPressed(16) && !hero.blockHero) {
            // at a platform's edge down climbs down to hang from it
            int d = hero.dir, front = (d > 0 ? wx + hero.width : wx - 1) / 24;
            // The drop is taken only where the front column is open at the ground row and the row
            // below, and the column behind it is solid. The hero turns to face the platform, with
            // the hang spot just past its edge.
            if (!isSolid(tileAt(front, fr)) && !isSolid(tileAt(front, fr + 1)) && isSolid(tileAt(front - d, fr))) {
                hero.action = Hero.TOP_EDGE_GETDOWN;
                hero.frame = 3;
                hero.dir = (byte) -d;
                edgeOffX = (d > 0 ? front * 24 : front * 24 + 24 - hero.width) - mapX;
                edgeOffY = fr * 24 - mapY;
            }
        }
        // Standing or running on a slope starts a slide downhill: right on '\' and left on '/'.
        // Leaving the slope ends the slide and resets its animation counters.
        if (groundTile == '\\' || groundTile == '/') {
            if (hero.action == Hero.STAND || hero.action == Hero.RUN) {
                hero.action = Hero.SLIDE;
                hero.frame = 0;
                hero.dir = (byte) (groundTile == '\\' ? 1 : -1);
            }
        } else if (hero.action == Hero.SLIDE) {
            hero.action = Hero.STAND;
            hero.frame = hero.frameCtr = hero.actionFrmPtr = hero.imageNo = 0;
        }
        // Not while jumping, each '~' tile under a foot column gets one type 11 element.
        // hasElement keeps it from being added again on later frames.
        for (int i = 0; i < 3 && hero.action != Hero.JUMP; i++) {
            int col = footColumn(wx, i);
            if (tileAt(col, fr) == '~' && !hasElement(11, col, fr)) {
                addElementArr(new Elements(col * 24 - mapX, fr * 24 - mapY, 24, 24, 0, 24 >> 2, false, 11, col, fr, this));
            }
        }
    }

    // keeps the moved hero out of walls and ceilings and on the ground
    private void keepHero() {
        byte a = hero.action;
        // No wall, ceiling or ground correction is applied during these actions.
        if (a == Hero.EDGE_HANG || a == Hero.EDGE_CLIMB || a == Hero.TOP_EDGE_CLIMB || a == Hero.TOP_EDGE_GETDOWN || a == Hero.CHAIN_SWING) {
            return;
        }
        int wx = hero.xPosition + mapX, wy = hero.yPosition + mapY, feet = wy + hero.height;
        if (a != Hero.ROPE_CLIMB) {
            // Walls are checked from 4 pixels below the head, or from half height while crouching
            // or rolling, down to 13 pixels above the feet. Ground tiles under the feet are
            // therefore not taken for walls.
            int top = wy + 4 + ((a == Hero.CROUCH || a == Hero.CROUCH_ROLL) ? hero.height >> 1 : 0);
            for (int r = top / 24; r <= (feet - 13) / 24; r++) {
                int right = (wx + hero.width - 1) / 24;
                if (isSolid(tileAt(right, r))) {
                    // The right side is tested first. With wx = 100 and a 40-wide hero, the right
                    // column is 139 / 24 = 5, and if it is solid wx becomes 120 - 40 = 80.
                    wx = right * 24 - hero.width;
                } else if (isSolid(tileAt(wx / 24, r))) {
                    wx = (wx / 24 + 1) * 24;
                }
            }
            // A jump that hits a solid tile at head height is pushed below that tile and marked as
            // having reached its height.
            for (int i = 0; i < 3 && a == Hero.JUMP; i++) {
                if (isSolid(tileAt(footColumn(wx, i), wy / 24))) {
                    wy = (wy / 24 + 1) * 24;
                    hero.JumpHtReached = true;
                }
            }
        }
        int ground = groundAt(wx, wy + hero.height);
        // Feet are set on found ground except while jumping. On a rope this happens only when the
        // ground is above the feet, so a climber is never pulled down onto ground below him.
        if (a != Hero.JUMP && ground >= 0 && (a != Hero.ROPE_CLIMB || ground < wy + hero.height)) {
            wy = ground - hero.height;
        }
        hero.xPosition = wx - mapX;
        hero.yPosition = wy - mapY;
    }

    // moves the map under the hero and everything on it back by as much
    private void scrollMap() {
        // dx is how far the view really moves after clamping. With mapX 400, hero at 150 and
        // HeroXposOnScr 100, the target is 450, dx is 50 and the hero ends at 100.
        int dx = limit(mapX + hero.xPosition - HeroXposOnScr, levelTileMap[0].length * 24 - canvasWidth) - mapX;
        int dy = limit(mapY + hero.yPosition - ((canvasHeight - hero.height) >> 1), levelTileMap.length * 24 - canvasHeight) - mapY;
        mapX += dx;
        mapY += dy;
        hero.xPosition -= dx;
        hero.yPosition -= dy;
        edgeOffX -= dx;
        edgeOffY -= dy;
        // Every object kept in screen coordinates must be shifted here by the same amount, or it
        // would drift against the map.
        for (int i = 0; i < enemyArr.length; i++) {
            if (enemyArr[i] != null) {
                enemyArr[i].xPosition -= dx;
                enemyArr[i].yPosition -= dy;
            }
        }
        for (int i = 0; i < elementArr.size() + topLayerArr.size(); i++) {
            Elements e = (Elements) (i < elementArr.size() ? elementArr.elementAt(i) : topLayerArr.elementAt(i - elementArr.size()));
            e.xPosition -= dx;
            e.yPosition -= dy;
        }
        if (boss != null) {
            boss.xPosition -= dx;
            boss.yPosition -= dy;
        }
    }

    // turns the letters that came into view into enemies, traps, magnets and the boss
    private void spawnObjects() {
        // Scans the visible tiles plus one tile on each side, clamped to the map.
        int r1 = Math.min(levelTileMap.length - 1, (mapY + canvasHeight + 24) / 24);
        int c1 = Math.min(levelTileMap[0].length - 1, (mapX + canvasWidth + 24) / 24);
        for (int r = Math.max(0, (mapY - 24) / 24); r <= r1; r++) {
            for (int c = Math.max(0, (mapX - 24) / 24); c <= c1; c++) {
                char t = levelTileMap[r][c];
                int sx = c * 24 - mapX, sy = r * 24 - mapY, type = ENEMY_LETTERS.indexOf(t);
                if (type >= 0) {
                    for (int i = 0; i < enemyArr.length; i++) {
                        if (enemyArr[i] == null) {
                            enemyArr[i] = new Enemy(sx + (type == 0 ? 12 : 0), (type == 0 || type == 7) ? sy : sy + 24 - enemyHeight[type],
                                    enemyWidth[type], enemyHeight[type], -1, enemyHits[type], type, enemyImage[type], enemySet[type], this, c, r, t);
                            // Blanking the letter makes each enemy spawn once. When no slot is
                            // free the letter stays and is tried again next frame.
                            levelTileMap[r][c] = ' ';
                            break;
                        }
                    }
                } else if (t == 'J' || t == 'T' || t == 'L') {
                    addElementArr(new Elements(sx, sy, 24, t == 'J' ? 0 : 12, 0, t == 'J' ? 6 : 0, false, t == 'J' ? 8 : t == 'T' ? 9 : 10, c, r, this));
                    // Adding 32 makes the letter lowercase, so it does not spawn again. 't' and
                    // 'l' are in TILE_CHARS and are then drawn as tiles, while 'j' is not.
                    levelTileMap[r][c] = (char) (t + 32);
                } else if (t == 'P' && !hasElement(2, c, r)) {
                    addElementArr(new Elements(sx, sy, 24, 24, 0, 0, false, 2, c, r, this));
                } else if (t >= '0' && t <= '2' && boss == null) {
                    // The boss is 48 by 72, with its bottom on the tile's bottom. Only one exists
                    // at a time, and its speech opens page 18.
                    boss = new Boss(sx, sy + 24 - 72, 48, 72, -1, bossHits[t - '0'], t - '0', this);
                    levelTileMap[r][c] = ' ';
                    talkText = bossWords[t - '0'];
                    currPage = 18;
                }
            }
        }
    }

    //------------------------------------------------------------ pages
    private void playFrame(Graphics g) {
        // Holds the page this frame started on. A 5 press in the same frame that opened page 18
        // then cannot close the speech at once.
        byte page = currPage;
        checkHero();
        hero.update();
        keepHero();
        scrollMap();
        spawnObjects();
        drawMap(g);
        drawElements(g, elementArr);
        for (int i = 0; i < enemyArr.length; i++) {
            if (enemyArr[i] != null) {
                enemyArr[i].draw(g);
                // A hidden enemy is drawn one last time, then its slot is freed.
                if (enemyArr[i].hidden) {
                    enemyArr[i] = null;
                }
            }
        }
        if (boss != null && !boss.hidden) {
            boss.draw(g);
        }
        hero.draw(g);
        drawElements(g, topLayerArr);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x000000);
        g.fillRect(0, 0, canvasWidth, 14);
        g.setColor(0xCC0000);
        // The bar is 60 pixels for 100 life, so 50 life fills 30 pixels.
        g.fillRect(2, 3, Math.max(0, Math.min(life, 100)) * 60 / 100, 8);
        g.setColor(0xFFFFFF);
        g.drawRect(2, 3, 60, 8);
        g.drawString("Knives " + knifeCount, 70, 1, Graphics.TOP | Graphics.LEFT);
        g.drawString("" + score, canvasWidth - 2, 1, Graphics.TOP | Graphics.RIGHT);
        if (currPage == 18) {
            g.setColor(0x000000);
            g.fillRect(0, canvasHeight - 36, canvasWidth, 36);
            g.setColor(0xFFFFFF);
            g.drawString(talkText, canvasWidth >> 1, canvasHeight - 34, Graphics.TOP | Graphics.HCENTER);
            g.drawString("5: go on", canvasWidth >> 1, canvasHeight - 18, Graphics.TOP | Graphics.HCENTER);
            if (page == 18 && haveKeyPressed(256)) {
                currPage = 1;
            }
        }
        // When something this frame changed the page to 10, the shutter starts from open.
        if (currPage == 10 && page != 10) {
            shutterY = 0;
            shutterMaxY = 48;
        }
    }

    private void drawElements(Graphics g, Vector arr) {
        for (int i = 0; i < arr.size(); i++) {
            Elements e = (Elements) arr.elementAt(i);
            e.draw(g);
            if (e.hidden) {
                // The index steps back so the element that moves into this place is not skipped.
                arr.removeElementAt(i--);
            }
        }
    }

    private void drawMap(Graphics g) {
        g.setColor(0x6688AA);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        for (int r = mapY / 24; r <= (mapY + canvasHeight) / 24 && r < levelTileMap.length; r++) {
            for (int c = mapX / 24; c <= (mapX + canvasWidth) / 24 && c < levelTileMap[r].length; c++) {
                // An unknown letter gives -1, and -1 << 2 is -4, so the test still skips it.
                int i = TILE_CHARS.indexOf(levelTileMap[r][c]) << 2;
                if (i >= 0) {
                    g.drawRegion(levelTileImg, tileClip[i], tileClip[i + 1], tileClip[i + 2], tileClip[i + 3], 0, c * 24 - mapX, r * 24 - mapY, 0);
                }
            }
        }
    }

    private void drawTexts(Graphics g, String[] lines, int y) {
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], canvasWidth >> 1, y + i * 20, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void drawMenu(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        drawTexts(g, new String[]{"SWORD FIGHTER", "", "5: start", "", "4 6: run   2: jump", "1 3: jump left, right", "8: crouch   5: sword", "7 9: sword, kick", "0: knife"}, 30);
        // Starting from the menu resets the level, score and sight, and stops the sound with
        // stopSound1(0).
        if (haveKeyPressed(256)) {
            gameLevel = 1;
            score = 0;
            isBlind = false;
            sound.stopSound1(0);
            startLevel();
        }
    }

    // page 9 game over and page 10 level cleared: the shutter closes over the level
    private void drawShutter(Graphics g) {
        drawMap(g);
        hero.draw(g);
        if (shutterY < shutterMaxY) {
            shutterY += 4;
        }
        // The bars grow in proportion to shutterY. With shutterMaxY 48 they close in 12 frames,
        // and at shutterY 24 each bar covers a quarter of the screen.
        int bar = (canvasHeight >> 1) * shutterY / shutterMaxY;
        g.setColor(0x000000);
        g.fillRect(0, 0, canvasWidth, bar);
        g.fillRect(0, canvasHeight - bar, canvasWidth, bar);
        if (shutterY < shutterMaxY) {
            return;
        }
        drawTexts(g, new String[]{currPage == 9 ? "GAME OVER" : gameLevel < 4 ? "LEVEL " + gameLevel + " CLEARED" : "ALL LEVELS CLEARED", "Score " + score, "", "5: go on"}, canvasHeight / 3);
        if (haveKeyPressed(256)) {
            // After level 4, or on game over, the menu comes back. Otherwise the next level starts
            // with the score kept.
            if (currPage == 10 && gameLevel < 4) {
                gameLevel++;
                startLevel();
            } else {
                currPage = 0;
                playSound(0);
            }
        }
    }

    // page 20: the hero lost his eyes; the master speaks, then level 2 again, blind
    private void drawCutScene(Graphics g) {
        if (!shutterEnd) {
            drawMap(g);
            hero.draw(g);
            // The bars close 8 pixels per frame until they meet at half the screen height.
            cutShutter += 8;
            shutterEnd = cutShutter >= canvasHeight >> 1;
            g.setColor(0x000000);
            g.fillRect(0, 0, canvasWidth, cutShutter);
            g.fillRect(0, canvasHeight - cutShutter, canvasWidth, cutShutter);
            return;
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        if (talkingFace[0] != null) {
            g.drawImage(talkingFace[0], canvasWidth >> 1, 40, Graphics.TOP | Graphics.HCENTER);
        }
        if (cutCtr < masterWords.length) {
            cutCtr++;
        }
        // Shows the first cutCtr lines. cutCtr is reset to 0 whenever a level starts.
        String[] lines = new String[cutCtr];
        System.arraycopy(masterWords, 0, lines, 0, cutCtr);
        drawTexts(g, lines, 110);
        if (cutCtr == masterWords.length && haveKeyPressed(256)) {
            isBlind = true;
            // The level reloads from gameLevel's file, now with isBlind set.
            startLevel();
        }
    }
}
