/*
 * Boss fights are driven by hand through the test harness. Each test builds a walled arena with a
 * boss letter beside the hero, runs frames, and presses keys. The tests then check the page
 * changes: talk page 18 before the fight, page 10 after a win, and page 20 when the level 2 boss
 * ends the round. The static flag MyCanvas.isBlind is shared between tests, so every test that
 * sets it puts it back to false.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BossTest {

    /**
     * Row 11 is rebuilt with the hero at column 1 and the boss letter at column 7, on the same
     * floor row.
     */
    static Hero arena(int level, char boss) {
        String[] map = EnemyTest.field("#H                           #");
        map[11] = "#H     " + boss + "                      #";
        return Game.map(level, map);
    }

    // the hero strikes with sword 3 beside the boss, kept alive, until the page changes or the frames run out
    static void fightBoss(int frames) {
        Hero hero = Game.canvas.hero;
        // The loop stops as soon as the page leaves 1, for example on the switch to page 10 after
        // a win.
        for (int i = 0; i < frames && Game.canvas.currPage == 1; i++) {
            if (hero.action == Hero.STAND || hero.action == Hero.RUN) {
                // The hero uses sword 3 (key 7) within 70 pixels of the boss and otherwise runs
                // right (key 6); keys are pressed only while he stands or runs, so an attack is
                // never cut short.
                boolean near = Math.abs(Game.canvas.boss.xPosition - hero.xPosition) < 70;
                Game.canvas.keyPressed(near ? Canvas.KEY_NUM7 : Canvas.KEY_NUM6);
            }
            Game.frames(1);
            // Both keys are released after every frame, so each loop pass is a fresh press.
            Game.canvas.keyReleased(Canvas.KEY_NUM6);
            Game.canvas.keyReleased(Canvas.KEY_NUM7);
            // Life is refilled every frame, so the boss can never win and only the frame count
            // bounds the fight.
            Game.canvas.life = 100;
        }
    }

    @Test
    public void theBossTalksThenBeatenLeadsToTheNextLevel() {
        Hero hero = arena(1, '0');
        Game.frames(1);
        assertNotNull(Game.canvas.boss);
        // One frame after the boss appears, play moves to page 18, where key 6 neither leaves the
        // page nor moves the hero; fire (key 5) goes back to page 1.
        assertEquals(18, Game.canvas.currPage);
        int x = hero.xPosition;
        Game.key(Canvas.KEY_NUM6);
        Game.frames(3);
        assertEquals(18, Game.canvas.currPage);
        assertEquals(x, hero.xPosition);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(1, Game.canvas.currPage);
        fightBoss(20000);
        assertEquals(10, Game.canvas.currPage);
        Game.frames(15);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(1, Game.canvas.currPage);
        // Winning at level 1 and confirming on page 10 loads level 2 with no boss yet and life
        // back at 100.
        assertEquals(2, MyCanvas.gameLevel);
        assertNull(Game.canvas.boss);
        assertEquals(100, Game.canvas.life);
    }

    @Test
    public void afterLevelFourTheMenu() {
        arena(4, '2');
        // The test jumps straight to page 10 with its shutter values set, so after 15 frames fire
        // (key 5) returns to the menu page 0 instead of loading a next level.
        Game.canvas.currPage = 10;
        Game.canvas.shutterY = 0;
        Game.canvas.shutterMaxY = 48;
        Game.frames(15);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(0, Game.canvas.currPage);
    }

    @Test
    public void theLightningBlindsTheHeroWhoComesBackBlindAndHurtsTheBoss() {
        MyCanvas.isBlind = false;
        Hero hero = arena(2, '1');
        Game.frames(1);
        Game.key(Canvas.KEY_NUM5);
        Boss boss = Game.canvas.boss;
        Game.hold(Canvas.KEY_NUM6, 5);
        for (int i = 0; i < 200 && Game.canvas.currPage == 1; i++) {
            Game.frames(1);
            Game.canvas.life = 100;
        }
        // With the hero only running briefly and never attacking, the boss's hitCounter reaches 8
        // within 200 frames and the game moves to page 20.
        assertEquals(8, boss.hitCounter);
        assertEquals(20, Game.canvas.currPage);
        Game.frames(30);
        assertTrue(MyCanvas.shutterEnd);
        Game.key(Canvas.KEY_NUM5);
        assertTrue(MyCanvas.isBlind);
        assertEquals(1, Game.canvas.currPage);
        assertEquals(2, MyCanvas.gameLevel);
        // Putting the boss letter back at row 11, column 10 brings the boss back for the blind
        // rematch on level 2.
        Game.canvas.levelTileMap[11][10] = '1';
        Game.frames(1);
        Game.key(Canvas.KEY_NUM5);
        fightBoss(20000);
        assertEquals(10, Game.canvas.currPage);
        MyCanvas.isBlind = false;
    }

    // the blind boss's charge strikes on its frames 4 and 5 only a hero within reach and not yet hit
    @Test
    public void theChargeHitsOnlyAHeroWithinReachAndNotYetHit() {
        MyCanvas.isBlind = true;
        Hero hero = arena(2, '1');
        Game.frames(1);
        Game.key(Canvas.KEY_NUM5);
        Boss boss = Game.canvas.boss;
        int x = Game.worldX();
        // Forcing action 1 at frame 3 makes the next two frames the charge's frames 4 and 5. The
        // hero is still at column 1, out of reach, so he is neither hit nor moved.
        boss.action = 1;
        boss.frame = 3;
        Game.frames(2);
        assertFalse(hero.isHit);
        assertEquals(x, Game.worldX());
        // The hero is placed with his right edge touching the boss's left side, which is within
        // reach.
        hero.xPosition = boss.xPosition - hero.width;
        boss.action = 1;
        boss.frame = 3;
        Game.frames(1);
        assertTrue(hero.isHit);
        x = Game.worldX();
        // On frame 5 the hero has already been hit, so his world x stays the same.
        Game.frames(1);
        assertEquals(x, Game.worldX());
        MyCanvas.isBlind = false;
    }

    @Test
    public void dyingToTheLevelTwoBossBeforeTheBlindingAlsoLeadsToTheMaster() {
        MyCanvas.isBlind = false;
        arena(2, '1');
        Game.frames(1);
        Game.key(Canvas.KEY_NUM5);
        // Emptying life before the blinding still ends on page 20, with the boss cleared, after 12
        // frames.
        Game.canvas.life = 0;
        Game.frames(12);
        assertEquals(20, Game.canvas.currPage);
        assertNull(Game.canvas.boss);
    }
}
