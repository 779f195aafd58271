/*
 * Checks that the menu is the first page the MIDlet shows, that fire starts level 1 with full life
 * and no score, and that running right scrolls the map.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {

    @Test
    public void theMidletShowsTheMenuAndFireStartsLevelOne() {
        MyCanvas canvas = Game.start();
        assertEquals(0, Game.firstPage);
        canvas.currPage = 0;
        Game.frames(2);
        assertEquals(0, canvas.currPage);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(1, canvas.currPage);
        assertEquals(1, MyCanvas.gameLevel);
        assertEquals(100, canvas.life);
        assertEquals(0, canvas.score);
        assertEquals('#', canvas.levelTileMap[0][0]);
        Game.frames(3);
        assertEquals(Hero.STAND, canvas.hero.action);
        assertTrue(MyCanvas.isGroundTouched);
    }

    @Test
    public void runningScrollsTheMapUnderTheHero() {
        MyCanvas canvas = Game.newGame();
        int mapX = canvas.mapX;
        Game.hold(Canvas.KEY_NUM6, 3);
        assertTrue(canvas.mapX > mapX);
        // While scrolling, the hero stays at the canvas's fixed screen x, HeroXposOnScr, and mapX
        // grows instead.
        assertEquals(canvas.HeroXposOnScr, canvas.hero.xPosition);
    }
}
