/*
 * Enemies, pickups, traps, the gate, the thrown axe and the chain are each checked by placing one
 * letter in a walled 30-column field whose floor row is 12. Every test starts a new game through
 * the harness, overwrites its map, and plays frames with scripted keys. The checks read shared
 * canvas state: the tile map, enemyArr, elementArr, life and score. Tile letters change case or
 * turn to spaces as objects spawn, get used up or leave the view.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EnemyTest {

    /**
     * The given row becomes row 11, which stands on the solid row 12; the other rows are empty
     * between walls.
     */
    static String[] field(String row) {
        return new String[]{
            "##############################",
            "#                            #",
            "#                            #",
            "#                            #",
            "#                            #",
            "#                            #",
            "#                            #",
            "#                            #",
            "#                            #",
            "#                            #",
            "#                            #",
            row,
            "##############################",
        };
    }

    /**
     * Returns the first non-null slot of enemyArr, or null when every slot is empty.
     */
    static Enemy enemy() {
        for (int i = 0; i < Game.canvas.enemyArr.length; i++) {
            if (Game.canvas.enemyArr[i] != null) {
                return Game.canvas.enemyArr[i];
            }
        }
        return null;
    }

    // the hero walks up to the enemy and strikes with sword 3 until it dies; the lowest life he had
    static int fight(int level, char letter, int row) {
        String[] map = field("#H                           #");
        char[] line = map[row].toCharArray();
        line[6] = letter;
        // A 'U' always gets a '{' right after it, the same pairing the field of the second test
        // uses.
        line[7] = letter == 'U' ? '{' : ' ';
        map[row] = new String(line);
        Hero hero = Game.map(level, map);
        int lowest = 100;
        // The fight ends when the score leaves 0, which is taken as the enemy's death, or after
        // 5000 frames.
        for (int i = 0; i < 5000 && Game.canvas.score == 0; i++) {
            Enemy e = enemy();
            boolean near = e != null && Math.abs(e.xPosition - hero.xPosition) < 70;
            // When the hero is near and has not yet been hurt, no key is pressed, so the enemy
            // gets to strike first and the lowest life drops below 100.
            if ((hero.action == Hero.STAND || hero.action == Hero.RUN) && (!near || lowest < 100)) {
                Game.canvas.keyPressed(near ? Canvas.KEY_NUM7 : Canvas.KEY_NUM6);
            }
            Game.frames(1);
            Game.canvas.keyReleased(Canvas.KEY_NUM6);
            Game.canvas.keyReleased(Canvas.KEY_NUM7);
            // The lowest life is sampled before the refill, so it records the worst hit of a
            // single frame.
            lowest = Math.min(lowest, Game.canvas.life);
            Game.canvas.life = 100;
        }
        return lowest;
    }

    @Test
    public void eachEnemyHurtsTheHeroAndDiesToHisBlows() {
        String letters = "BUCDEFMNRG";
        // Each letter at index i is fought on the level at the same index; for example, 'R' is on
        // level 3 and 'G' on level 4.
        int[] levels = {1, 1, 2, 2, 2, 2, 2, 2, 3, 4};
        for (int i = 0; i < letters.length(); i++) {
            char c = letters.charAt(i);
            // 'R' is placed on row 8 instead of the floor row 11.
            int lowest = fight(levels[i], c, c == 'R' ? 8 : 11);
            assertEquals("score after " + c, 100, Game.canvas.score);
            assertTrue("hurt by " + c, lowest < 100);
        }
    }

    @Test
    public void anEnemysLetterComesBackWhenItLeavesTheViewButNotWhenItDied() {
        Hero hero = Game.map(1, field("#H   B                   U{  #"));
        Game.frames(1);
        // Once the 'B' enemy spawns, its tile at column 5 is blanked, and the enemy has type 1.
        assertEquals(' ', Game.canvas.levelTileMap[11][5]);
        assertEquals(1, enemy().type);
        // Moving 20 tiles (480 pixels) right takes column 5 out of view and brings column 25 in.
        hero.xPosition += 20 * 24;
        Game.frames(3);
        // The 'B' that left the view is written back into the map, while the 'U' at column 25 is
        // blanked as it spawns with type 10.
        assertEquals('B', Game.canvas.levelTileMap[11][5]);
        assertEquals(' ', Game.canvas.levelTileMap[11][25]);
        Enemy bowMan = enemy();
        assertEquals(10, bowMan.type);
        bowMan.isDead = true;
        Game.frames(30);
        assertNull(enemy());
        hero.xPosition -= 20 * 24;
        Game.frames(3);
        // A dead enemy is not written back, so column 25 stays blank after the hero returns.
        assertEquals(' ', Game.canvas.levelTileMap[11][25]);
    }

    @Test
    public void theMagnetGivesLifeUpTo100AndDoesNotComeBack() {
        Hero hero = Game.map(field("#H  P  P                     #"));
        Game.canvas.life = 50;
        Game.hold(Canvas.KEY_NUM6, 6);
        assertEquals(75, Game.canvas.life);
        // A used P is marked lowercase 'p'; the first one raised life from 50 to 75.
        assertEquals('p', Game.canvas.levelTileMap[11][4]);
        Game.canvas.life = 90;
        Game.hold(Canvas.KEY_NUM6, 8);
        // The second P, taken at 90, leaves life at 100, not 115.
        assertEquals(100, Game.canvas.life);
        hero.xPosition += 20 * 24;
        Game.frames(3);
        hero.xPosition -= 20 * 24;
        Game.frames(3);
        assertEquals(100, Game.canvas.life);
        // Used Ps are not respawned: life stays at 100 and elementArr is empty after the round
        // trip out of view.
        assertEquals(0, Game.canvas.elementArr.size());
    }

    @Test
    public void trapsHurtOrKillAndComeBackWhenOutOfView() {
        Hero hero = Game.map(field("#H  T                    L   #"));
        Game.frames(1);
        // An active trap shows lowercase, so 'T' became 't'; it turns back to 'T' once out of
        // view, while the 'L' coming into view turns to 'l'.
        assertEquals('t', Game.canvas.levelTileMap[11][4]);
        Game.hold(Canvas.KEY_NUM6, 6);
        Game.frames(2);
        assertTrue(Game.canvas.life < 100);
        Game.canvas.life = 100;
        hero.xPosition += 20 * 24;
        Game.frames(3);
        assertEquals('T', Game.canvas.levelTileMap[11][4]);
        assertEquals('l', Game.canvas.levelTileMap[11][25]);
        Game.hold(Canvas.KEY_NUM6, 4);
        Game.frames(2);
        // Running onto the 'L' trap kills the hero, whereas the 'T' only lowered his life.
        assertTrue(hero.isDead);
    }

    @Test
    public void theGateBlocksAndHurts() {
        String[] map = field("#H                           #");
        // Rows 1 to 6 get a wall at column 6 and row 7 gets a 'J' there, leaving rows 8 to 11 open
        // under it.
        for (int r = 1; r < 7; r++) {
            map[r] = "#     #                      #";
        }
        map[7] = "#     J                      #";
        Hero hero = Game.map(map);
        Game.frames(20);
        Game.hold(Canvas.KEY_NUM6, 12);
        // The hero's right edge never passes column 6 (144 pixels), so the J blocks him, and
        // touching it costs life.
        assertTrue(Game.worldX() + hero.width <= 6 * 24);
        assertTrue(Game.canvas.life < 100);
    }

    @Test
    public void aBlowSendsTheAxeBackIntoItsThrower() {
        Hero hero = Game.map(2, field("#H    E                      #"));
        // The hero faces right toward the 'E' thrower at column 6.
        hero.dir = 1;
        Game.frames(1);
        Enemy thrower = enemy();
        for (int i = 0; i < 60 && thrower.hits == 0; i++) {
            Game.frames(1);
            Game.canvas.life = 100;
            for (int k = 0; k < Game.canvas.elementArr.size(); k++) {
                Elements axe = (Elements) Game.canvas.elementArr.elementAt(k);
                // An element of type 13 that comes within two hero widths while he stands triggers
                // a blow (key 5), which should send it back into the thrower.
                if (axe.type == 13 && axe.xPosition - hero.xPosition < hero.width * 2 && hero.action == Hero.STAND) {
                    Game.key(Canvas.KEY_NUM5);
                }
            }
        }
        assertTrue(thrower.hits > 0);
    }

    @Test
    public void theHeroGrabsTheChainSwingsAndJumpsOff() {
        String[] map = field("#H                           #");
        // Row 3 is made solid and the 'A' hangs below it at row 4, column 4; the loop allows up to
        // 10 frames for the jump (key 3) to catch it.
        map[3] = "##############################";
        map[4] = "#   A                        #";
        Hero hero = Game.map(map);
        Game.frames(1);
        Game.key(Canvas.KEY_NUM3);
        for (int i = 0; i < 10 && !MyCanvas.isOnChain; i++) {
            Game.frames(1);
        }
        assertTrue(MyCanvas.isOnChain);
        assertEquals(Hero.CHAIN_SWING, hero.action);
        Game.hold(Canvas.KEY_NUM6, 10);
        // The chain is an entry in enemyArr, and holding right while hanging changes its angle
        // from 0.
        assertTrue(enemy().angle != 0);
        Game.key(Canvas.KEY_NUM3);
        assertFalse(MyCanvas.isOnChain);
        assertEquals(Hero.JUMP, hero.action);
    }
}
