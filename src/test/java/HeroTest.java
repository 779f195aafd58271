/*
 * Ledges, platforms, the rope, slopes, crumbling floors, fall damage, the death below the map and
 * the attacks are each staged on a small tile map. Each test places or drops the hero through the
 * harness, plays keys and frames, and checks his action constant and his world position in
 * 24-pixel tiles. Some tests reuse the LEDGE map with rows replaced, and one reuses
 * GroundTest.ROOM.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HeroTest {

    /**
     * A block covers columns 6 to 11 from row 7 down, so its top is at y 168 and its left face at
     * x 144.
     */
    static final String[] LEDGE = {
        "############",
        "#          #",
        "#          #",
        "#          #",
        "#          #",
        "#          #",
        "#          #",
        "#     ######",
        "#     ######",
        "#     ######",
        "#     ######",
        "#H    ######",
        "############",
    };

    // the hero in the air beside the ledge of row 7, falling with right held
    static Hero fallBesideTheLedge(String[] map) {
        Hero hero = Game.map(map);
        // The hero's right edge touches the block's left face, with his top 40 pixels above the
        // ledge top; the map offset is removed so the positions are in world terms.
        hero.xPosition = 6 * 24 - hero.width;
        hero.yPosition = 7 * 24 - 40 - Game.canvas.mapY;
        Game.canvas.keyPressed(Canvas.KEY_NUM6);
        Game.frames(6);
        Game.canvas.keyReleased(Canvas.KEY_NUM6);
        return hero;
    }

    @Test
    public void fallingBesideALedgeHeHangsAndClimbsOntoIt() {
        Hero hero = fallBesideTheLedge(LEDGE);
        assertEquals(Hero.EDGE_HANG, hero.action);
        // Hanging, his top is level with the ledge top at 168. After the climb he stands on it
        // with his feet at 168 and his left edge 8 pixels past the edge, at x 152.
        assertEquals(7 * 24, hero.yPosition + Game.canvas.mapY);
        Game.key(Canvas.KEY_NUM2);
        assertEquals(Hero.TOP_EDGE_CLIMB, hero.action);
        Game.frames(4);
        assertEquals(Hero.STAND, hero.action);
        assertEquals(7 * 24, Game.feet());
        assertEquals(6 * 24 + 8, Game.worldX());
    }

    @Test
    public void aLedgeWithNoRoomOnTopLetsHimFallBack() {
        String[] map = LEDGE.clone();
        // Filling rows 4 and 5 leaves only row 6 open above the ledge, so key 2 gives EDGE_CLIMB
        // and he drops back to the floor at 288.
        map[4] = map[5] = "#     ######";
        Hero hero = fallBesideTheLedge(map);
        assertEquals(Hero.EDGE_HANG, hero.action);
        Game.key(Canvas.KEY_NUM2);
        assertEquals(Hero.EDGE_CLIMB, hero.action);
        Game.frames(20);
        assertEquals(12 * 24, Game.feet());
    }

    // a platform three tiles high: hanging from it, his feet are within reach of the floor
    @Test
    public void downAtAPlatformsEdgeHangsFromItAndDownAgainLetsGo() {
        String[] map = LEDGE.clone();
        // Clearing rows 7 and 8 leaves the block on rows 9 to 11, a platform three tiles high with
        // its top at 216.
        map[7] = map[8] = LEDGE[1];
        Hero hero = Game.map(map);
        // He stands on the platform 2 pixels from its left edge, facing left toward the drop.
        hero.xPosition = 6 * 24 - 2;
        hero.yPosition = 9 * 24 - hero.height - Game.canvas.mapY;
        hero.dir = -1;
        Game.frames(2);
        Game.key(Canvas.KEY_NUM8);
        assertEquals(Hero.TOP_EDGE_GETDOWN, hero.action);
        Game.frames(3);
        assertEquals(Hero.EDGE_HANG, hero.action);
        // While hanging he faces right, toward the platform, with his right edge on its face at
        // 144.
        assertEquals(1, hero.dir);
        assertEquals(6 * 24 - hero.width, Game.worldX());
        Game.key(Canvas.KEY_NUM8);
        for (int i = 0; i < 15; i++) {
            // heroClipping holds four ints per frame, read here as x, y, width and height. Each
            // frame of the drop must fit inside the current hero image.
            int clip = hero.framePtr * 4;
            assertTrue(hero.heroClipping[clip] + hero.heroClipping[clip + 2] <= Hero.image[hero.imageNo].getWidth());
            assertTrue(hero.heroClipping[clip + 1] + hero.heroClipping[clip + 3] <= Hero.image[hero.imageNo].getHeight());
            Game.frames(1);
        }
        assertEquals(Hero.STAND, hero.action);
        assertEquals(12 * 24, Game.feet());
    }

    @Test
    public void aJumpGrabsTheRopeWhichHeClimbsToItsTopAndJumpsOff() {
        // The rope runs down column 5 from row 1 to row 8, ending above the hero's reach on the
        // floor.
        Hero hero = Game.map(new String[]{
            "############",
            "#    |     #",
            "#    |     #",
            "#    |     #",
            "#    |     #",
            "#    |     #",
            "#    |     #",
            "#    |     #",
            "#    |     #",
            "#          #",
            "#          #",
            "#   H      #",
            "############",
        });
        Game.key(Canvas.KEY_NUM3);
        Game.frames(2);
        assertEquals(Hero.ROPE_CLIMB, hero.action);
        // Grabbing the rope centres him on column 5: 5 * 24 + 12 = 132.
        assertEquals(5 * 24 + 12, Game.worldX() + (hero.width >> 1));
        Game.hold(Canvas.KEY_NUM2, 40);
        int top = hero.yPosition + Game.canvas.mapY;
        assertTrue(MyCanvas.isUpsideCollided);
        // Climbing stops with isUpsideCollided set and his top between 24 and 36, just under the
        // ceiling row.
        assertTrue(top >= 24 && top <= 36);
        Game.key(Canvas.KEY_NUM6);
        assertEquals(Hero.JUMP, hero.action);
        Game.frames(30);
        assertEquals(12 * 24, Game.feet());
        // Jumping off with key 6 lands him on the floor to the right of column 6.
        assertTrue(Game.worldX() > 6 * 24);
    }

    @Test
    public void heSlidesDownASlopeAndStandsOnFlatGround() {
        // The backslash tiles form a slope descending right, from row 9 at column 6 to row 11 at
        // column 8.
        Hero hero = Game.map(new String[]{
            "#############",
            "#           #",
            "#           #",
            "#           #",
            "#           #",
            "#           #",
            "#           #",
            "#           #",
            "#   H       #",
            "#   ##\\     #",
            "#   ###\\    #",
            "#   ####\\   #",
            "#############",
        });
        Game.hold(Canvas.KEY_NUM6, 4);
        boolean slid = false;
        for (int i = 0; i < 20; i++) {
            Game.frames(1);
            slid |= hero.action == Hero.SLIDE;
        }
        assertTrue(slid);
        assertEquals(Hero.STAND, hero.action);
        assertEquals(12 * 24, Game.feet());
        // He slides at least once and ends standing on the floor at 288, with his centre at or
        // past column 9.
        assertTrue(Game.worldX() + (hero.width >> 1) >= 9 * 24);
    }

    @Test
    public void aCrumblingFloorGivesWayUnderHim() {
        Game.map(new String[]{
            "############",
            "#          #",
            "#          #",
            "#          #",
            "#          #",
            "#          #",
            "#          #",
            "#          #",
            "#          #",
            "#          #",
            "#          #",
            "#    H     #",
            "###~~~~#####",
            "#          #",
            "############",
        });
        Game.frames(20);
        // Every '~' he stands on turns to '@', and he drops to the floor of row 14, whose top is
        // at 336.
        assertEquals("###@@@@#####", new String(Game.canvas.levelTileMap[12]));
        assertEquals(14 * 24, Game.feet());
    }

    static int lifeAfterAFallOf(int tiles) {
        Hero hero = Game.map(new String[]{
            "######",
            "#    #",
            "#    #",
            "#    #",
            "#    #",
            "#    #",
            "#    #",
            "#    #",
            "#    #",
            "# H  #",
            "######",
        });
        // Raising him by this many tiles sets the height of his fall onto the floor of row 10.
        hero.yPosition -= tiles * 24;
        Game.frames(20);
        return Game.canvas.life;
    }

    @Test
    public void aFallOfMoreThan144PixelsKills() {
        // A fall of 6 tiles (144 pixels) costs nothing, while 7 tiles (168 pixels) kills him with
        // the DIE action.
        assertEquals(100, lifeAfterAFallOf(6));
        assertTrue(lifeAfterAFallOf(7) <= 0);
        assertTrue(Game.canvas.hero.isDead);
        assertEquals(Hero.DIE, Game.canvas.hero.action);
    }

    @Test
    public void belowTheMapHeDiesAndGameOverLeadsBackToTheMenu() {
        Hero hero = Game.map(new String[]{
            "########",
            "#      #",
            "#      #",
            "#      #",
            "#      #",
            "#      #",
            "#      #",
            "#      #",
            "#      #",
            "#      #",
            "#      #",
            "#H     #",
            "##   ###",
        });
        // At x 48 he stands over the gap in columns 2 to 4 of the bottom row, so he falls out of
        // the map and the game shows page 9.
        hero.xPosition = 2 * 24;
        Game.frames(30);
        assertTrue(hero.isDead);
        assertEquals(9, Game.canvas.currPage);
        Game.frames(20);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(0, Game.canvas.currPage);
    }

    @Test
    public void theAttacksAndTheKnife() {
        Hero hero = Game.map(GroundTest.ROOM);
        // Fire (key 5) gives either SWORD_1 or KICK_FIGHT, so the test repeats it until SWORD_1
        // comes up; a second press then leads to SWORD_2.
        for (int i = 0; i < 40 && hero.action != Hero.SWORD_1; i++) {
            Game.key(Canvas.KEY_NUM5);
            assertTrue(hero.action == Hero.SWORD_1 || hero.action == Hero.KICK_FIGHT);
            if (hero.action == Hero.KICK_FIGHT) {
                Game.frames(6);
            }
        }
        Game.key(Canvas.KEY_NUM5);
        Game.frames(4);
        assertEquals(Hero.SWORD_2, hero.action);
        Game.frames(6);
        Game.key(Canvas.KEY_NUM9);
        assertEquals(Hero.KICK_FIGHT, hero.action);
        Game.frames(6);
        Game.key(Canvas.KEY_NUM7);
        assertEquals(Hero.SWORD_3, hero.action);
        Game.frames(10);
        Game.key(Canvas.KEY_NUM0);
        assertEquals(Hero.KNIFE_THROW, hero.action);
        // One throw with key 0 leaves 4 knives and adds a knife element, which disappears within
        // 30 more frames.
        assertEquals(4, Game.canvas.knifeCount);
        Game.frames(5);
        assertEquals(1, Game.canvas.elementArr.size());
        Game.frames(30);
        assertEquals(0, Game.canvas.elementArr.size());
    }
}
