/*
 * Collision with floors, walls and ceilings is checked in small tiled rooms. Game.map puts the
 * hero on row 11 with his feet on row 12 (y 288). The tests then run or jump with held keys and
 * compare world positions, using Game.feet and Game.worldX, against tile edges counted in 24-pixel
 * tiles.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GroundTest {

    /**
     * Rows 12 to 14 are solid, so the floor top is at 288. The block at row 7 covers columns 5 to
     * 7, and a wall at column 14 covers rows 10 and 11.
     */
    static final String[] ROOM = {
        "##################",
        "#                #",
        "#                #",
        "#                #",
        "#                #",
        "#                #",
        "#                #",
        "#    ###         #",
        "#                #",
        "#                #",
        "#             #  #",
        "#H            #  #",
        "##################",
        "##################",
        "##################",
    };

    @Test
    public void theHeroFallsOntoTheFloorAndStands() {
        Hero hero = Game.map(ROOM);
        hero.yPosition -= 40;
        Game.frames(12);
        assertEquals(12 * 24, Game.feet());
        assertEquals(Hero.STAND, hero.action);
    }

    @Test
    public void aWallStopsTheRun() {
        Hero hero = Game.map(ROOM);
        Game.hold(Canvas.KEY_NUM6, 40);
        // Running right stops with the hero's right edge on the wall at column 14, that is, at x
        // 336.
        assertEquals(14 * 24 - hero.width, Game.worldX());
        assertEquals(12 * 24, Game.feet());
    }

    @Test
    public void aCeilingStopsTheJump() {
        Hero hero = Game.map(ROOM);
        int open = 0;
        Game.key(Canvas.KEY_NUM2);
        for (int i = 0; i < 6; i++) {
            Game.frames(1);
            open = Math.min(open, Game.feet() - 12 * 24);
        }
        // With nothing above him, a jump lifts his feet 48 pixels above the floor at most.
        assertEquals(-48, open);
        Game.frames(20);
        // The hero is moved under column 5 of the block on row 7, whose underside is at 192, so
        // his head stays at or below 192.
        hero.xPosition = 5 * 24 - Game.canvas.mapX;
        Game.key(Canvas.KEY_NUM2);
        Game.frames(8);
        assertTrue(hero.yPosition + Game.canvas.mapY >= 8 * 24);
        Game.frames(12);
        assertEquals(12 * 24, Game.feet());
    }

    @Test
    public void crouchingHeRollsButCannotStandUnderALowCeiling() {
        Hero hero = Game.map(new String[]{
            "##################",
            "#                #",
            "#                #",
            "#                #",
            "#                #",
            "#                #",
            "#                #",
            "#                #",
            "#                #",
            "#    #########   #",
            "#                #",
            "#H               #",
            "##################",
        });
        // Crouching (key 8) and then rolling with key 6 takes him past column 5, under the row 9
        // slab, where isWallAbove is set and key 2 leaves him crouched.
        Game.key(Canvas.KEY_NUM8);
        assertEquals(Hero.CROUCH, hero.action);
        for (int i = 0; i < 4; i++) {
            Game.key(Canvas.KEY_NUM6);
            Game.frames(6);
        }
        assertTrue(Game.worldX() > 5 * 24);
        assertTrue(MyCanvas.isWallAbove);
        Game.key(Canvas.KEY_NUM2);
        assertEquals(Hero.CROUCH, hero.action);
    }
}
