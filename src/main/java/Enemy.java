/*
 * Runs and draws the enemies of a J2ME game, one object per enemy, with each enemy's behaviour
 * picked by type in one large switch. The canvas calls draw each tick. draw runs update, which
 * moves and animates the enemy, attacks, fires projectiles through the canvas, takes damage
 * through checkHeroAttack and plays the death sequence, then sets framePtr. draw then blits that
 * frame from the shared sheet image[imageNo], using the MyCanvas clipping and placing tables.
 * initResources must fill the static image array first. Enemies change hero fields, the score, the
 * static isOnChain flag and the level tile map directly.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

//######################################################################
public class Enemy {

    /**
     * The owning canvas is the only route to the hero, the score, the tile map, the screen width
     * and the element lists that receive projectiles and hit effects.
     */
    private MyCanvas canvas = null;
    /**
     * xDistance is the enemy's centre x minus the hero's centre x, recomputed each tick. A
     * positive value means the enemy is to the right, so it turns to face left (dir -1). yDistance
     * compares the two tops, or uses the enemy's vertical centre in the types that subtract
     * height/2.
     */
    int xPosition, yPosition, width, height, xDistance, yDistance;
    /**
     * dir is -1 or 1. The value 1 selects the mirrored sprite and the enemyPlacingRt offsets; -1
     * selects the unmirrored sprite and enemyPlacingLf. type picks the switch case in update.
     */
    byte dir, type, action;
    /**
     * hidden is set once the death animation has run out or the enemy leaves view. isEnd is a
     * per-type toggle: the walk-back leg for type 1, the leg-cycle direction for types 3 and 5,
     * and lunge finished for type 9. isHurt makes the next checkHeroAttack report a 2-point hit,
     * and the hit handler clears it.
     */
    boolean hidden, isDead, isAttack, isEnd, isHurt;
    /**
     * tempX is the horizontal offset from the spawn point built up by patrols. tempY is a pause
     * counter at patrol ends in types 3 and 5. xEnd and yEnd hold the position of the chain link
     * being drawn.
     */
    private int tempX, tempY, xEnd, yEnd, rand;
    /**
     * hits accumulates damage, and the enemy dies on the tick hits reaches or passes hitCounter.
     * For example, a hitCounter of 3 takes three 1-point sword hits or two 2-point hits.
     */
    public byte hitCounter = 1, hits;
    /**
     * linkNo is how many chain links follow the swing angle; the rest hang straight down. deadCtr
     * counts ticks spent on the last death frame, and its parity makes the dying enemy blink.
     * framePtr is the row into the MyCanvas frame tables for the frame being drawn.
     */
    private byte imageNo, imageRotation, framePtr, damage, linkNo = 10, counter, deadCtr, offY;
    private boolean setLinkNo;

//______________________________________________________________
    int tileX, tileY;
    char tileType;
    
    /**
     * Stores the spawn values. direction, hitCounter, type, imageNo and actionFrm are narrowed to
     * byte, so values outside -128..127 wrap. actionFrm selects the entry of
     * MyCanvas.enemyFramePos that every frame number is added to.
     */
    public Enemy(int xPos, int yPos, int width, int height, int direction, int hitCounter, int type, int imageNo, int actionFrm, MyCanvas canvas,
            int tileX, int tileY, char tileType) {
        this.canvas = canvas;
        xPosition = xPos;
        yPosition = yPos;
        this.width = width;
        this.height = height;
        dir = (byte) direction;
        this.type = (byte) type;
        this.imageNo = (byte) imageNo;
        actionFrmPtr = (byte) actionFrm;
        this.hitCounter = (byte) hitCounter;
        this.tileX = tileX;
        this.tileY = tileY;
        this.tileType = tileType;
    }

//______________________________________________________________
    public static Image image[] = null;

    //$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    public static void initResources() {
        try {
            image = new Image[6];
            image[0] = Image.createImage("/e_A_chainLink.png"); 

            if (MyCanvas.gameLevel == 1) {
                image[1] = Image.createImage("/e_B_student.png");
                image[5] = Image.createImage("/e_U_stuBow.png");
            }
            if (MyCanvas.gameLevel > 1) {
                image[2] = Image.createImage("/e_CDEF_four.png");
            }
            if (MyCanvas.gameLevel > 3) {
                image[3] = Image.createImage("/e_G_snake.png");
            }
            if (MyCanvas.gameLevel > 2) {
                image[4] = Image.createImage("/e_R_flyCrow.png");
            }
        } catch (Exception ex) {
            // The first failed load ends the try block, so every later slot in this call stays
            // null; the error is only printed.
            System.out.println("Error in Enemy Image Creation :" + ex.toString());
        }
    }

    //$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    public short angle;
    /**
     * angle is the chain's swing in degrees, with 0 hanging straight down; type 6 reuses it as its
     * wing frame 3..8. frame is added to the type's enemyFramePos base to pick the drawn frame.
     * frameCtr slows animation by counting ticks. waitCtr is mostly an attack cooldown, but for
     * the chain it is the swing amplitude.
     */
    public byte frame, framePart, frameCtr, waitCtr, xVel, yVel, actionFrmPtr;

    /**
     * Advances one tick of the enemy's behaviour, and may draw extra layers itself before draw
     * paints the main frame. Most types follow one pattern: measure the distance to the hero, run
     * the death animation and stop if dead, and push the hero out with blockHero. They then face
     * the hero, attack when in range or idle or patrol otherwise, and apply any hit from
     * checkHeroAttack. Whichever branch runs, framePtr and imageRotation are refreshed after the
     * switch.
     */
    private void update(Graphics g) {

        try {
            switch (type) {
//________________________________________________________________________________________
                case 0:
                    // swinging chain the hero can grab and climb
                    if (!MyCanvas.isOnChain && angle == 0 && waitCtr == 0 && canvas.life > 0) {
                       
            if(MyCanvas.intersectsOfSprites(canvas.hero.xPosition + ((canvas.hero.width>>2) * (canvas.hero.dir)), canvas.hero.yPosition, canvas.hero.width, (canvas.hero.height >> 1), xPosition , yPosition + (height>>2), width , (height - (height>>2))))
                        {
                            // The flag is static, so it covers all chains and a second chain
                            // cannot grab the hero while it hangs on one.
                            MyCanvas.isOnChain = true;
                            
                            canvas.hero.action = Hero.CHAIN_SWING;
                            canvas.hero.actionFrmPtr = 7;
                            canvas.hero.frame = 0;
                            canvas.hero.framePtr = (byte) (canvas.hero.framePos[canvas.hero.actionFrmPtr] + canvas.hero.frame);
                            canvas.hero.imageNo = 5;
                            canvas.hero.xPosition = xPosition ;
                            // Hangs the hero with its vertical middle at the chain's bottom end.
                            canvas.hero.yPosition = yPosition + height - (canvas.hero.height>>1) ;
                            isAttack = true;
                            // waitCtr serves as the swing amplitude in degrees, and a fresh grab
                            // starts it at 15.
                            waitCtr = 15;
                            dir = (byte) (-canvas.hero.dir);
                            // Counts the 12 px links between the chain top and the hero. With a
                            // chain height of 120 and a hero height of 40, the hero sits 100 px
                            // down, giving 100/12 = 8 swinging links; the ones below hang
                            // straight.
                            linkNo = (byte) ((canvas.hero.yPosition - yPosition) / 12);                            
                        }
                    }
                    // counter holds the chain still for one tick at each end. Reaching the
                    // amplitude sets it to 1; the next tick bumps it to 2 and resets it to 0, and
                    // swinging resumes.
                    if (counter == 0) {
                        // Each tick the angle moves by a third of the amplitude. At amplitude 15
                        // the angle goes 0, 5, 10, 15 and then reverses. Below 3 the step is 0 and
                        // the chain stops moving.
                        angle += (waitCtr / 3) * dir;
                        if (Math.abs(angle) >= (waitCtr)) {
                            isEnd = !isEnd;
                            dir *= -1;
                            counter++;
                        }
                    } else {
                        counter++;
                        if (counter > 1) {
                            counter = 0;
                        }
                    }
                    // frameCtr is borrowed as the clipping row, so every link uses entry 1 of
                    // enemyClipping; it is set back to 0 after the chain code.
                    frameCtr = 1;
                    for (int seg = 0; seg < 10; seg++) {

                        if (seg < linkNo) {
                            // Links before linkNo lie along the swing direction, 12 px apart.
                            // Adding 90 makes angle 0 point straight down, and dividing by 255
                            // removes the fixed-point scale the code assumes for MyCanvas.sin and
                            // cos. At angle 0, link 3 sits 36 px below the top at the same x.
                            yEnd = yPosition + (12 * seg * MyCanvas.sin(angle + 90) / 255);
                        } else {
                            // Links from linkNo on hang 12 px below the previous one and keep the
                            // last swung x, so the part of the chain below the hero stays plumb.
                            yEnd += 12;
                        }

                        if (seg < linkNo) {
                            xEnd = xPosition + (12 * seg * MyCanvas.cos(angle + 90) / 255);
                        }
                        g.drawRegion(image[0], MyCanvas.enemyClipping[frameCtr * 4], MyCanvas.enemyClipping[frameCtr * 4 + 1],
                                MyCanvas.enemyClipping[frameCtr * 4 + 2], MyCanvas.enemyClipping[frameCtr * 4 + 3],
                                Sprite.TRANS_NONE, xEnd, yEnd, 0);
                    }
                    if(isAttack && canvas.life>0)
                    {
                    // While the hero holds on, it is pinned each tick to link linkNo-1, so it
                    // follows the swing.
                    canvas.hero.xPosition = xPosition + (12 * (linkNo-1) * MyCanvas.cos(angle + 90) / 255);
                    canvas.hero.yPosition = yPosition + (12 * (linkNo-1) * MyCanvas.sin(angle + 90) / 255);
                    }
                    // A press of key bit 128 or 2 lets go with a jump. Holding bit 128 throws the
                    // hero toward dir -1, otherwise toward 1. The jump counters are reset so the
                    // jump starts from its beginning.
                    if (isAttack && (MyCanvas.haveKeyPressed(128) || MyCanvas.haveKeyPressed(2))) {
                        canvas.hero.action = Hero.JUMP;
                        canvas.hero.dir = (byte) ((MyCanvas.haveKeyHold(128)) ? -1 : 1);
                        canvas.hero.frame = -1;

                        canvas.hero.jumpLimit = 3;
                        canvas.hero.jumpCtr = 0;
                        canvas.hero.JumpHtReached = false;

                        MyCanvas.isOnChain = false;
                        isAttack = false;
                        // Resetting linkNo lets every link swing again while the chain damps down.
                        linkNo = 10;

                    } else if (isAttack && (MyCanvas.haveKeyHold(4)||MyCanvas.haveKeyHold(64))) {
                        // Holding key bit 4 or 64 pumps the swing: the amplitude grows by one
                        // degree per tick up to 45, and the swing step grows with it.
                        canvas.hero.frame = 1;
                        if(waitCtr<45)
                           waitCtr++;
                    } else if (isAttack && MyCanvas.haveKeyPressed(16)) {
                        // A press of key bit 16 drops the hero off the chain into a fall.
                        canvas.hero.action = Hero.FALL;
                        MyCanvas.isOnChain = false;
                        isAttack = false;
                        linkNo = 10;

                    } else {
                        // With no key input the swing dies down. Damping applies only when the
                        // angle is at an end, so the chain never jumps mid-swing.
                        if (isAttack && !canvas.hero.isDead) { 
                            canvas.hero.frame = 0;
                        }
                        // Above 5, the amplitude loses a fifth at each end (45 to 36, 15 to 12);
                        // from 5 down it loses one. The angle is clamped to the new amplitude with
                        // its old sign. When the amplitude reaches 0 the angle becomes 0, which
                        // allows a grab again.
                        if (waitCtr > 5 &&  Math.abs(angle) >= (waitCtr)) {
                            waitCtr -= (waitCtr / 5);
                            angle = (short) ((angle > 0 ? 1 : -1) * (waitCtr));
                            angle = (waitCtr == 0 ? 0 : angle);
                        } else if( waitCtr > 0 && Math.abs(angle) >= (waitCtr))
                        {
                           waitCtr -- ;
                           angle = (short) ((angle > 0 ? 1 : -1) * (waitCtr));
                           angle = (waitCtr == 0 ? 0 : angle);
                        }
                       
                    }

                    frameCtr = 0;
                    break;
//________________________________________________________________________________________
                case 1:
                    // Type 1 is a melee walker. It strikes when level with the hero and close, and
                    // otherwise paces up to 48 px left of its spawn and back.
                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition  - canvas.hero.yPosition;
                    xVel = 4;
                    // Dying runs frames 7 to 9, one step every 4 ticks. Frame 9 then holds while
                    // deadCtr counts. draw skips odd counts so the body blinks, and after 11 ticks
                    // on frame 9 the enemy is hidden.
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else if (frame == 9) {
                            deadCtr++;
                        }
                        // The kill sets frame to 0, so this jumps straight to the first death
                        // frame.
                        frame = (frame < 7 ? 7 : frame);
                        frameCtr++;
                        if (frameCtr > 3) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 10) {
                                frame = 9;
                            }
                        }
                        break;
                    }

                    // Runs before any attack so the hero never stays inside the enemy's box.
                    blockHero();
                    dir = (byte) (xDistance > 0 ? -1 : 1);
                    // The engage zone requires a vertical gap under half the enemy height, a
                    // horizontal gap under two hero widths plus two enemy widths, and no cooldown
                    // running.
                    if (Math.abs(yDistance) < (height >> 1) && (Math.abs(xDistance) < ((canvas.hero.width << 1) + (width << 1))) && waitCtr == 0)
                    {
                        if (Math.abs(xDistance) < (canvas.hero.width >> 1) + width) {

                            // Attack frames cycle 3, 4, 5, 6, 3. Any frame below 2 is first raised
                            // to 2, so the cycle always enters at 3.
                            frame = (frame < 2 ? 2 : frame);
                            frame = (frame >= 6 ? 3 : ++frame);
                            // Frame 5 is the blow. framePtr still holds the frame set at the end
                            // of the previous tick, and the hero's box is taken at double width.
                            if (frame == 5 && !canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width << 1, canvas.hero.height,
                                    xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                    MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                                canvas.hero.isHit = true;
                            }
                            // The cooldown starts only if the hero was hit and the swing reached
                            // frame 6; the idle branch then counts it up to 15.
                            waitCtr = (byte) (canvas.hero.isHit && frame == 6 ? 1 : 0);
                            
                        } else {
                            // Takes one step every third tick, toggling frames 0 and 2 and moving
                            // 4 px. It walks left until tempX passes -48, then right until tempX
                            // is back to 0, with isEnd marking the return leg.
                            if (frameCtr < 2) {
                                frameCtr++;
                            } else {
                                frameCtr = 0;
                                frame = (byte) ((frame == 0) ? 2 : 0);
                                if ((tempX > (-(16 * 3))) && !isEnd) {
                                    tempX -= xVel;
                                    xPosition -= xVel;
                                } else {
                                    isEnd = true;
                                    tempX += xVel;
                                    xPosition += xVel;
                                    if (tempX >= 0) {
                                        isEnd = false;
                                    }
                                }
                            }
                        }

                    } else {
                              // Out of range, idle frames 0 and 1 swap every fourth tick.
                              if (frameCtr < 3) {
                            frameCtr++;
                        } else {
                            frameCtr = 0;
                            frame = (byte) ((frame == 0) ? 1 : 0);
                        }
                              // A running cooldown counts 1, 2, ... 15 and then drops to 0, while
                              // 0 stays 0. The enemy can engage again only after the count wraps.
                              waitCtr = (byte) ((waitCtr != 0 && waitCtr < 15) ? ++waitCtr : 0);
                    }
                    // Each hit adds the damage set by checkHeroAttack and shows the hurt frame.
                    // Reaching hitCounter kills the enemy, adds 100 to the score and zeroes frame
                    // and frameCtr so the death branch starts fresh. The top-layer effect goes to
                    // the enemy's centre for an isHurt hit, and otherwise just ahead of the hero
                    // on its facing side.
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 7;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score+=100;
                            frame = frameCtr = 0;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir==1) ? canvas.hero.width << 1 : -canvas.hero.width) ,  canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                    }
                    break;
//________________________________________________________________________________________
                case 2:
                    // Type 2 is a ranged shooter. yDistance is taken from the enemy's vertical
                    // centre, and the firing range is 144 px horizontally.
                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition - (height >> 1);
                    xVel = 4;
                    // Dying runs frames 15 and 16, one step every 5 ticks, followed by the same
                    // deadCtr blink and hide as type 1.
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else if (frame == 16) {
                            deadCtr++;
                        }
                        frame = (frame < 15 ? 15 : frame);
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 17) {
                                frame = 16;
                            }
                        }
                        break;
                    }

                    blockHero();
                    dir = (byte) (xDistance > 0 ? -1 : 1);

                    // Layer framePart 0 is drawn under the main frame every tick. drawPart uses
                    // imageRotation from the previous tick, because that is only refreshed after
                    // the switch.
                    framePart = 0;
                    drawPart(g);
                    if (Math.abs(yDistance) < (height >> 1) && ((Math.abs(xDistance) < (24 * 6)) )&& waitCtr==0) { 
                        // From idle frame 3, the shot runs 4, 5, 6, and frame 5 fires. The step
                        // past 6 is held at 6 and starts the cooldown.
                        frame++;
                        if (frame >= 7) {
                            frame = 6;
                            waitCtr++;
                        } else if (frame == 5) {
                            // The projectile starts 16 px left of the enemy when facing left, or
                            // 54 px right otherwise, 16 px below its top, and moves along dir. If
                            // cos(0) is 255, as the chain code assumes, the horizontal speed is
                            // (255*24)>>9 = 11 px per tick. The vertical speed comes from sin(0).
                            canvas.addElementArr(new Elements(xPosition + ((dir < 0) ? -16 : 54), yPosition + 16, 5, 3, ((canvas.cos(0) * 24) >> 9) * dir, ((canvas.sin(0) * 24) >> 9), false, 1, 0, 0, canvas));

                        }
                    } else {
                        // The cooldown counts from 1 to 20 and wraps to 0. While it runs, the
                        // enemy holds frame 3 even when the hero is in range.
                        frame = 3;
                        waitCtr = (byte) ((waitCtr != 0) ? ++waitCtr : waitCtr);
                        waitCtr = (byte) (waitCtr >= 20 ? 0 : waitCtr);
                    }
                    // Same hit handling as type 1, with hurt frame 14.
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 14;
                        if (hits >= hitCounter) {
                            canvas.score+=100;
                            isDead = true;
                            frame = frameCtr = 0;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir==1) ? canvas.hero.width << 1 : -canvas.hero.width) ,  canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                    }
                    break;
//________________________________________________________________________________________
                case 3:
                    // Type 3 is a melee patroller drawn with a separate leg layer (framePart 0..2)
                    // under the body frame.
                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else if (frame == 16) {
                            deadCtr++;
                        }
                        frame = (frame < 15 ? 15 : frame);
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 17) {
                                frame = 16;
                            }
                        }
                        break;
                    }

                    blockHero();
                    // Strikes only when close: a vertical gap under half its height and a
                    // horizontal gap under half a hero width plus its own width.
                    if (Math.abs(yDistance) < (height >> 1) && (Math.abs(xDistance) < ((canvas.hero.width >> 1) + width))) {
                        dir = (byte) (xDistance > 0 ? -1 : 1);
                        framePart = 0;
                        drawPart(g);
                        // The strike cycle runs frames 7, 8, 9, 10. The tick after frame 10 starts
                        // the cooldown at 1 on frame 7; it counts to 11 and resets, so each strike
                        // is followed by 10 idle ticks.
                        if (frame != 10) {
                            if (waitCtr == 0) {
                                frame = (byte) ((frame >= 7 && frame <= 10) ? ++frame : 7);
                            } else {
                                waitCtr++;
                                frame = 7;
                                if (waitCtr > 10) {
                                    waitCtr = 0;
                                    frame = 7;
                                }
                            }
                        } else {
                            waitCtr++;
                            frame = 7;
                            if (waitCtr > 10) {
                                waitCtr = 0;
                                frame = 7;
                            }
                        }

                        // Frame 10 is the blow. framePtr here is the value drawPart just set for
                        // leg layer 0, not the body frame. A hit also advances waitCtr.
                        if (frame == 10 &&(!canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width << 1, canvas.hero.height,
                                xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3]))) {
                            waitCtr++;
                            canvas.hero.isHit = true;
                        }
                    } else {
                        //patrol line
                        if ((Math.abs(tempX) < (24 * 2) && tempY == 0)) {
                            tempX += (24 / 8) * dir;
                            xPosition += (24 / 8) * dir;
                            if (isEnd) {
                                framePart = (byte) ((framePart > 0) ? --framePart : 0);
                                if (!(framePart > 0)) {
                                    isEnd = false;
                                }
                            } else {
                                framePart = (byte) ((framePart < 2) ? ++framePart : 2);
                                if (!(framePart < 2)) {
                                    isEnd = true;
                                }
                            }
                            drawPart(g);
                            frame = 7;
                        } else {
                            // At a patrol end, tempY counts 1 to 6 and wraps to 0. Then dir flips
                            // and the enemy steps 6 px back inside: tempX 48 becomes 42, and the
                            // walk resumes.
                            framePart = 0;
                            drawPart(g);
                            frame = 7;
                            tempY = (tempY > 5) ? 0 : ++tempY;
                            if (tempY == 0) {
                                dir *= -1;
                                tempX += ((24 / 4) * dir);
                                xPosition += ((24 / 4) * dir);


                            }

                        }


                    }

                    // Same hit handling as type 1, with hurt frame 14.
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 14;
                        if (hits >= hitCounter) {
                            canvas.score+=100;
                            isDead = true;
                            frame = frameCtr = 0;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir==1) ? canvas.hero.width << 1 : -canvas.hero.width) ,  canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                    }
                    break;
//________________________________________________________________________________________
                case 4:
                    // Type 4 is a ranged shooter like type 2, but with frames 7 to 11 and a
                    // different projectile.
                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition - (height >> 1);
                    xVel = 4;
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else if (frame == 16) {
                            deadCtr++;
                        }
                        frame = (frame < 15 ? 15 : frame);
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 17) {
                                frame = 16;
                            }
                        }
                        break;
                    }
                    blockHero();
                    dir = (byte) (xDistance > 0 ? -1 : 1);

                    framePart = 0;
                    drawPart(g);
                    if (Math.abs(yDistance) < (height >> 1) && ((Math.abs(xDistance) < (24 * 6))) && waitCtr ==0) {
                        
                        // Frames count 7, 8, 9, then 10 is skipped to 11, which fires. The next
                        // step to 12 is held at 11 and starts the cooldown, so there is one shot
                        // per cycle.
                        frame = (byte) ((frame >= 7 && frame <= 11) ? ++frame : 7);
                        frame = (byte) (frame == 10 ? 11 : frame);


                        if (frame >= 12) {
                            waitCtr++;
                            frame = 11;
                        } else if (frame == 11) {
                            // The shot starts 19 px left or 37 px right of the enemy, 5 px below
                            // its top. It moves 12 px per tick along dir with no vertical speed.
                            canvas.addElementArr(new Elements(xPosition + ((dir < 0) ? -19 : 37), yPosition - 25 + 30, 20, 20, (24 >> 1) * dir, 0, false, 13, 0, 0, canvas));

                        }
                    } else {
                        // Idle frame 7. The cooldown runs 1 to 20 and wraps to 0, as in type 2.
                        frame = 7;
                        waitCtr = (byte) ((waitCtr != 0) ? ++waitCtr : waitCtr);
                        waitCtr = (byte) (waitCtr >= 20 ? 0 : waitCtr);
                    }

                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 14;
                        if (hits >= hitCounter) {
                            canvas.score+=100;
                            isDead = true;
                            frame = frameCtr = 0;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir==1) ? canvas.hero.width << 1 : -canvas.hero.width) ,  canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                    }
                    break;
//________________________________________________________________________________________
                case 5:
                    // Type 5 is a melee patroller like type 3, with body frame 12 for idle and 13
                    // for the strike.
                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else if (frame == 16) {
                            deadCtr++;
                        }
                        frame = (frame < 15 ? 15 : frame);
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 17) {
                                frame = 16;
                            }
                        }
                        break;
                    }
                    blockHero();
                    if (Math.abs(yDistance) < (height >> 1) && (Math.abs(xDistance) < ((canvas.hero.width >> 1) + width))) {
                        dir = (byte) (xDistance > 0 ? -1 : 1);
                        framePart = 0;
                        drawPart(g);
                        // With no cooldown it goes straight to frame 13. The tick after a strike
                        // shows frame 12 and starts the cooldown, which counts to 11 and resets.
                        // While the hero stays close, this gives one strike every 12 ticks.
                        if (frame != 13) {
                            if (waitCtr == 0) {
                                frame = (byte) ((frame >= 13 && frame <= 13) ? ++frame : 13);
                            } else {
                                waitCtr++;
                                frame = 12;
                                if (waitCtr > 10) {
                                    waitCtr = 0;
                                }
                            }
                        } else {
                            waitCtr++;
                            frame = 12;
                            if (waitCtr > 10) {
                                waitCtr = 0;
                            }
                        }
                        if (frame == 13) {
                            // framePtr is recomputed for frame 13 before the test, so the blow
                            // uses the strike frame's own rectangle. The hero box is not doubled
                            // here.
                            framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + frame);
                            if (!canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height,
                                    xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                    MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                                waitCtr++;
                                canvas.hero.isHit = true;
                            }

                        }

                    } else {
                        //patrol line
                        if ((Math.abs(tempX) < (24 * 2) && tempY == 0)) {
                            tempX += (24 / 8) * dir;
                            xPosition += (24 / 8) * dir;
                            if (isEnd) {
                                framePart = (byte) ((framePart > 0) ? --framePart : 0);
                                if (!(framePart > 0)) {
                                    isEnd = false;
                                }
                            } else {
                                framePart = (byte) ((framePart < 2) ? ++framePart : 2);
                                if (!(framePart < 2)) {
                                    isEnd = true;
                                }
                            }
                            drawPart(g);
                            frame = 12;
                        } else {
                            framePart = 0;
                            drawPart(g);
                            frame = 12;
                            tempY = (tempY > 5) ? 0 : ++tempY;
                            if (tempY == 0) {
                                dir *= -1;
                                tempX += ((24 / 4) * dir);
                                xPosition += ((24 / 4) * dir);
                            }
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 14;
                        if (hits >= hitCounter) {
                            canvas.score+=100;
                            isDead = true;
                            frame = frameCtr = 0;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir==1) ? canvas.hero.width << 1 : -canvas.hero.width) ,  canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                    }
                    break;
//________________________________________________________________________________________
                case 6:
                    // Type 6 is a symmetric flier: one wing frame drawn twice, plain with the left
                    // offsets and mirrored with the right offsets, plus a body layer chosen by
                    // range.
                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition - (height >> 1);
                    if (isDead) {
                        // Dying runs frames 9 to 11, one step every 3 ticks, and the enemy is
                        // hidden when the step past 11 is reached. There is no deadCtr blink.
                        frame = (frame < 9 ? 9 : frame);
                        frameCtr++;
                        if (frameCtr > 2) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 12) {
                                frame = 11;
                                hidden = true;
                            }
                        }
                        break;
                    }

                    blockHero();
                    dir = (byte) (xDistance > 0 ? -1 : 1);
                    // offY is cleared each tick, so a bob offset lasts only for the tick that sets
                    // it.
                    offY = 0;
                    framePtr = MyCanvas.enemyFramePos[actionFrmPtr];
                    // angle is reused as the wing frame, cycling 4, 5, 6, 7, 8, 3, 4 ... on top of
                    // the type's frame base.
                    angle = (short) ((angle >= 3 && angle < 8 ? ++angle : 3));
                    framePtr = (byte) (framePtr + angle);
                    g.drawRegion(image[imageNo], MyCanvas.enemyClipping[framePtr << 2], MyCanvas.enemyClipping[(framePtr << 2) + 1],
                            MyCanvas.enemyClipping[(framePtr << 2) + 2], MyCanvas.enemyClipping[(framePtr << 2) + 3],
                            Sprite.TRANS_NONE, xPosition + MyCanvas.enemyPlacingLf[framePtr << 1], yPosition + MyCanvas.enemyPlacingLf[(framePtr << 1) + 1], 0);
                    g.drawRegion(image[imageNo], MyCanvas.enemyClipping[framePtr << 2], MyCanvas.enemyClipping[(framePtr << 2) + 1],
                            MyCanvas.enemyClipping[(framePtr << 2) + 2], MyCanvas.enemyClipping[(framePtr << 2) + 3],
                            Sprite.TRANS_MIRROR, xPosition + MyCanvas.enemyPlacingRt[framePtr << 1], yPosition + MyCanvas.enemyPlacingRt[(framePtr << 1) + 1], 0);

                    // The attack zone requires being level with the hero, a horizontal gap under
                    // one hero width plus four enemy widths, and a cooldown of at most 5.
                    if (Math.abs(yDistance) < (height >> 1) && ((Math.abs(xDistance) < ((canvas.hero.width) + (width<<2)))) && waitCtr <=5) {
                        
                        framePart = 2;
                        drawPart(g);
                        // Each tick the cooldown advances only if random(0, 1) returns 0, except
                        // that at 3 it always advances. It therefore reaches 3 exactly once per
                        // cycle, and that tick fires. Past 5, the idle branch counts it to 25 and
                        // wraps it to 0.
                        waitCtr = (byte) ((MyCanvas.random(0, 1) != 0 && waitCtr != 3) ? waitCtr : ++waitCtr);
                        if (waitCtr == 3) {
                            // The shot starts 4 px left or 37 px right of the enemy, 13 px above
                            // its top. It moves 6 px along dir and 6 px in +y per tick.
                            canvas.addElementArr(new Elements(xPosition + ((dir < 0) ? -4 : 37), yPosition + 12 - 25 , 12, 12,
                            (24 >> 2) * dir, (24 >> 2), false, 17, 0, 0, canvas));
                        }
                    } else {
                        // When idle the enemy bobs: the body layer and the main frame are drawn 1
                        // px higher at wing frames 4 and 8, and 1 px lower at frame 6.
                        if (angle == 4 || angle == 8) {
                            offY = -1;
                        } else if (angle == 6) {
                            offY = +1;
                        }
                        framePart = 1;
                        drawPart(g);
                        waitCtr = (byte) ((waitCtr != 0) ? ++waitCtr : waitCtr);
                        waitCtr = (byte) ((waitCtr >= 25) ? 0 : waitCtr);
                    }
                    // The main frame is always the base frame; the wings and body come from the
                    // draws above.
                    frame = 0;

                    // There is no hurt frame here, and the hit effect is always placed at the
                    // enemy's centre.
                    if (checkHeroAttack()) {
                        hits += damage;
                        
                        if (hits >= hitCounter) {
                            isDead = true;
                            frame = frameCtr = 0;
                            canvas.score+=100;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                    }
                    break;
//________________________________________________________________________________________
                case 7:
                    // Type 7 is a flier crossing the screen at 6 px per tick that swoops at the
                    // hero when close. Dying shows frames 16 and 17, one per tick, with no blink.
                    // The enemy is hidden on the tick after frame 17.
                    if (isDead) {

                        if (frame == 17) {
                            hidden = true;
                        }
                        frame = (frame < 15 ? 15 : frame);
                        ++frame;
                        if (frame >= 18) {
                            frame = 17;
                        }
                        break;
                    }
                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    // Wing frames 0 to 3 cycle every tick.
                    frame = (byte) ((frame < 3) ? ++frame : 0);

                    xPosition += 6 * dir;

                    // Reacts only within two hero widths horizontally.
                    if (!(Math.abs(xDistance) > (2 * canvas.hero.width))) {

                        // xDistance * -dir is positive while flying toward the hero, negative
                        // while flying away, and zero when centred. Flying away with yDistance
                        // under its height, it climbs toward a point two hero heights above the
                        // hero. Flying toward the hero, it dives at a point an eighth of the hero
                        // height below the hero's top. Only the vertical part of the velocity is
                        // applied.
                        if (!(xDistance * -dir > 0)) {
                            if (xDistance * -dir < 0 && yDistance < height) {
                                // getDirectionAndVelocity returns true when the target is within
                                // one step, and on that tick the enemy does not move vertically.
                                if (!getDirectionAndVelocity(xPosition, yPosition, canvas.hero.xPosition + (canvas.hero.width >> 1), canvas.hero.yPosition - (2 * canvas.hero.height), 12)) {
                                    yPosition += yVel;
                                }
                            }
                        } else {
                        
                            if (!getDirectionAndVelocity(xPosition, yPosition, canvas.hero.xPosition + (canvas.hero.width >> 1), canvas.hero.yPosition + (canvas.hero.height >> 3), 12)) {
                                yPosition += yVel;
                            }

                            // Contact hurts the hero unless the hero is in SWORD_1 or SWORD_2.
                            // framePtr is still the previous tick's frame.
                            if (!canvas.hero.isHit && !(canvas.hero.action == Hero.SWORD_1 || canvas.hero.action == Hero.SWORD_2) && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height,
                                    xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                    MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                                frame = 4;
                                canvas.hero.isHit = true;
                                waitCtr++;
                            }
                        }
                    }
                    // On a hit, the break also skips the edge check below for this tick.
                    if (checkHeroAttack()) {
                        hits += damage;
                        if (hits >= hitCounter) {
                            canvas.score+=100;
                            isDead = true;
                            frame = frameCtr = 0;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                        break;
                    }

                    // Bounces off the left edge and off canvas.canvasWidth, turning only when
                    // still heading outward.
                    if (((this.xPosition < 0 && dir < 0) || ((this.xPosition + width > canvas.canvasWidth && dir > 0)))) {
                        dir *= (-1);
                    }

                    break;
//________________________________________________________________________________________
                case 8:
                    // Type 8 is a sliding hazard with no death or damage handling. It moves 3 px
                    // per tick and only hurts the hero on contact.
                    xPosition += 3 * dir;
                    tempX += 3 * dir;
                    framePtr = MyCanvas.enemyFramePos[actionFrmPtr];
                    // xPosition - tempX stays at the spawn x. These three copies of the base frame
                    // are therefore drawn 24 px apart at fixed places while the main frame moves
                    // over them.
                    for (int i = -1; i < 2; i++) {
                        g.drawRegion(image[imageNo], MyCanvas.enemyClipping[framePtr << 2],
                                MyCanvas.enemyClipping[(framePtr << 2) + 1],
                                MyCanvas.enemyClipping[(framePtr << 2) + 2],
                                MyCanvas.enemyClipping[(framePtr << 2) + 3],
                                Sprite.TRANS_NONE, xPosition + MyCanvas.enemyPlacingLf[(framePtr << 1)] + (i * 24) - tempX,
                                yPosition + MyCanvas.enemyPlacingLf[(framePtr << 1) + 1],
                                0);
                    }
                    // Turns when the offset reaches -24 on the left, or when the enemy's right
                    // edge reaches 48 px past spawn.
                    if ((((tempX <= -24) || ((tempX + width) >= (24 * 2))))) {
                        dir *= -1;
                    }

                    frame = (byte) ((frame != 1) ? 1 : 2);
                    // A hero in CROUCH or CROUCH_ROLL is tested with only the lower half of its
                    // box.
                    if (!canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition + (canvas.hero.action == Hero.CROUCH || canvas.hero.action == Hero.CROUCH_ROLL ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == Hero.CROUCH || canvas.hero.action == Hero.CROUCH_ROLL ? 2 : 1),
                            xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                            MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                        canvas.hero.isHit = true;
                    }
                    break;
//________________________________________________________________________________________
                case 9:
                    // Type 9 is a lunging melee enemy. Dying shows frames 15 and 16, one per tick,
                    // with no blink, and the enemy is hidden on the tick after 16.
                    if (isDead) {

                        if (frame == 16) {
                            hidden = true;
                        }
                        frame = (frame < 14 ? 14 : frame);
                        ++frame;
                        if (frame >= 17) {
                            frame = 16;
                        }
                        break;
                    }

                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition  - canvas.hero.yPosition;
                    dir = (byte) (xDistance > 0 ? -1 : 1);
                    blockHero();
                    // Engages when level with the hero and no cooldown is running. Out of range,
                    // the idle branch cycles waitCtr from 0 to 15 continuously, so engaging can
                    // wait up to 15 ticks.
                    if ((Math.abs(yDistance) < (height >> 1)) && waitCtr == 0) {

                        // The strike needs isEnd, which is set once a lunge finishes or while
                        // idling. The frame goes to 12 and then 13, advancing once every 5 ticks
                        // through frameCtr. Reaching 13 starts the cooldown, which ends the
                        // engagement from the next tick.
                        if (Math.abs(xDistance) < (canvas.hero.width >> 1) + width && isEnd && waitCtr==0) {
                            if (frameCtr == 0) {
                                frame = (byte) ((frame < 12) ? 12 : ++frame);
                                if (frame >= 13) {
                                    waitCtr++;

                                }
                                frameCtr = 0;
                            }
                            if (frameCtr > 3) {

                                frameCtr = 0;
                            } else {
                                frameCtr++;
                            }
                            // The blow lands on frame 13, using the double-width hero box and the
                            // previous tick's framePtr.
                            if (frame == 13 && !canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width << 1, canvas.hero.height,
                                    xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                    MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                                waitCtr++;
                                canvas.hero.isHit = true;
                            }
                        } else if ((Math.abs(tempX) < (24 * 4)) || !(isEnd)) {

                            if (frame < 6) {
                                frame = 6;
                            }
                            frame++;
                            if (frame >= 11) {
                                waitCtr++;
                            }
                            isEnd = frame == 11;

                            if ((Math.abs(tempX) < (24 * 4))) {
                                xPosition += (4 * dir);
                                tempX += (4 * dir);
                            }
                        }
                    } else {
                        // Idle frames 5 and 6 swap every 5 ticks, and any other frame is replaced
                        // by 5 at once.
                        isEnd = true;
                        frameCtr++;
                        if (frameCtr > 4 || (frame != 5 && frame != 6)) {
                            frame = (byte) (frame == 5 ? 6 : 5);
                            frameCtr = 0;
                        }
                        // Counts 0 to 15 and wraps, advancing even from 0.
                        waitCtr = (byte) ((waitCtr >= 15 ? 0 : ++waitCtr));

                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        
                        if (hits >= hitCounter) {
                            canvas.score+=100;
                            isDead = true;
                            frame = frameCtr = 0;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir==1) ? canvas.hero.width << 1 : -canvas.hero.width) ,  canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                    }
                    break;

//________________________________________________________________________________________
                case 10:
                    // Type 10 is a fixed turret: it never moves and never blocks the hero.
                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition - (height >> 1);
                    xVel = 4;
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else if (frame == 4) {
                            deadCtr++;
                        }
                        frame = (frame < 3 ? 3 : frame);
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 5) {
                                frame = 4;
                            }
                        }
                        break;
                    }
                    // Faces left when the map cell right of its spawn holds '{', and right
                    // otherwise.
                    dir = (byte) (canvas.levelTileMap[tileY][tileX+1] == '{'? -1 : 1);


                    // Fires when level with the hero, within 192 px, off cooldown and when
                    // canvas.currPage is not 18.
                    if (Math.abs(yDistance) < (height >> 1) && ((Math.abs(xDistance) < 24 * 8)) && waitCtr == 0 && canvas.currPage!=18) {

                        // Frames run 0, 1, 2. The step to 3 is held at 2, starts the cooldown and
                        // fires the same projectile as type 2, giving one shot per cycle.
                        frame++;
                        if (frame >= 3) {
                            frame = 2;
                            waitCtr++;

                            canvas.addElementArr(new Elements(xPosition + ((dir < 0) ? -16 : 54), yPosition + 16, 5, 3, ((canvas.cos(0) * 24) >> 9) * dir, ((canvas.sin(0) * 24) >> 9), false, 1, 0, 0, canvas));
                        }

                    } else {
                        frame = 0;
                        waitCtr = (byte) ((waitCtr != 0) ? ++waitCtr : waitCtr);
                        waitCtr = (byte) (waitCtr >= 20 ? 0 : waitCtr);
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        // Hurt frame 3 is also the first death frame.
                        frame = 3;
                        if (hits >= hitCounter) {
                            canvas.score+=100;
                            isDead = true;
                            frame = frameCtr = 0;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir==1) ? canvas.hero.width << 1 : -canvas.hero.width) ,  canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                    }
                    break;
//________________________________________________________________________________________
                case 11:

                    // Type 11 is a ranged enemy. Dying shows frames 15 and 16, one per tick, and
                    // the enemy is hidden on the tick after 16.
                    if (isDead) {

                        if (frame == 16) {
                            hidden = true;
                        }
                        frame = (frame < 14 ? 14 : frame);
                        ++frame;
                        if (frame >= 17) {
                            frame = 16;
                        }
                        break;
                    }

                    xDistance = xPosition + (width >> 1) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition  ;
                    dir = (byte) (xDistance > 0 ? -1 : 1);
                    blockHero();
                    // Shoots within 192 px while waitCtr is at most 7. At waitCtr 1 and 2 it shows
                    // frame 12, from 3 to 8 frame 14, and the shot leaves on 3. From 8 the idle
                    // branch counts on to 15 and wraps, so in range one shot goes every 16 ticks.
                    if ((Math.abs(yDistance) < (height >> 1)) && Math.abs(xDistance) < 24 * 8 && waitCtr<=7) {
                        waitCtr++;
                        frame = (byte) (waitCtr<3?12:14);
                            if (frame == 14 && waitCtr == 3 ) {
                                // The horizontal speed is twice that of the type 2 shot, because
                                // the shift is 8 instead of 9. There is also a vertical speed
                                // taken from sin(10).
                                canvas.addElementArr(new Elements(xPosition + ((dir < 0) ? -16 : 54), yPosition + 16, 5, 3, ((canvas.cos(0) * 24) >> 8) * dir, ((canvas.sin(10) * 24) >> 9) , false, 3, 0, 0, canvas));

                            }

                    } else  {
                        isEnd = true;
                        frameCtr++;
                        if (frameCtr > 4 || (frame != 5 && frame != 6)) {
                            frame = (byte) (frame == 5 ? 6 : 5);
                            frameCtr = 0;
                        }
                        waitCtr = (byte) ((waitCtr >= 15 ? 0 : ++waitCtr));

                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        
                        if (hits >= hitCounter) {
                            canvas.score+=100;
                            isDead = true;
                            frame = frameCtr = 0;
                        }if(isHurt){isHurt = false;
                        canvas.addTopLayerElement(new Elements(xPosition+(width>>1) ,  yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    
                        }else{
                        canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir==1) ? canvas.hero.width << 1 : -canvas.hero.width) ,  canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                    }
                    }
                    break;
            }

            // Set after the switch, so any drawPart call inside the switch used the previous
            // tick's rotation.
            if (dir == 1) {
                imageRotation = Sprite.TRANS_MIRROR;
            } else {
                imageRotation = Sprite.TRANS_NONE;
            }

            // The final frame for draw is the type's base in enemyFramePos plus frame, replacing
            // whatever drawPart left in framePtr.
            framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + frame);

        } catch (Exception e) {
            // Any exception in the behaviour code is printed and the tick carries on; the view
            // check below still runs.
            System.out.println("err in Enemy update in " + type + " type>>" + e);
        }

        if (!hidden) {
            // Leaving view hides the enemy and restores its marker in levelTileMap. Note that
            // isInView takes height before width.
            if (!canvas.isInView(xPosition, yPosition, height, width)) {
                hidden = true;
                canvas.levelTileMap[tileY][tileX] = tileType;
            }
        }

    }

    /**
     * Per-tick entry: runs update, then draws the main frame from image[imageNo]. enemyClipping
     * holds four values per frame (source x, y, width, height) and the placing tables two (x and y
     * offset), with Rt used for dir 1 and Lf otherwise. offY shifts the frame vertically, and odd
     * deadCtr values skip the draw so a dying enemy blinks.
     */
    public void draw(Graphics g) {
        try {
            update(g);

            if (deadCtr % 2 == 0) {

                g.drawRegion(image[imageNo], MyCanvas.enemyClipping[(framePtr) << 2], MyCanvas.enemyClipping[((framePtr) << 2) + 1],
                        MyCanvas.enemyClipping[((framePtr) << 2) + 2], MyCanvas.enemyClipping[((framePtr) << 2) + 3],
                        imageRotation, xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr << 1] : MyCanvas.enemyPlacingLf[framePtr << 1]), yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[(framePtr << 1) + 1] : MyCanvas.enemyPlacingLf[(framePtr << 1) + 1]) + offY, 0);
            }

        } catch (Exception e) {
            System.out.println("err in Enemy in type>>" + type + " frame>>" + frame + " draw>>" + e);
        }

    }

    /**
     * Draws an extra layer, frame framePart of the type's set, with the same tables, facing and
     * blink as draw. It overwrites framePtr, which affects collision tests later in the same tick.
     */
    public void drawPart(Graphics g) {

        try {
            framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + framePart);
            if (deadCtr % 2 == 0) {
                g.drawRegion(image[imageNo], MyCanvas.enemyClipping[(framePtr) << 2], MyCanvas.enemyClipping[((framePtr) << 2) + 1],
                        MyCanvas.enemyClipping[((framePtr) << 2) + 2], MyCanvas.enemyClipping[((framePtr) << 2) + 3],
                        imageRotation, xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr << 1] : MyCanvas.enemyPlacingLf[framePtr << 1]), yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[(framePtr << 1) + 1] : MyCanvas.enemyPlacingLf[(framePtr << 1) + 1]) + offY, 0);
            }
        } catch (Exception e) {
            System.out.println("err in Enemy in drawPart type>>" + type + " frame>>" + frame + " >>" + e);
        }
    }

    /**
     * Reports whether the hero's current attack frame overlaps the enemy's box, and stores the
     * damage to apply. A pending isHurt wins with 2 points. The check runs every tick, so a hit
     * registers on every tick the condition holds.
     */
    private boolean checkHeroAttack() {
        if (isHurt) {
            damage = 2;
            return true;
        }
        switch (canvas.hero.action) {
            case Hero.SWORD_1:
                // SWORD_1 on frame 2 and SWORD_2 on frame 3 test a hero-sized box one hero width
                // ahead on the hero's facing side, raised 12 px; each is worth 1.
                if (canvas.hero.frame == 2 && MyCanvas.intersectsOfSprites((canvas.hero.dir > 0) ? canvas.hero.xPosition + canvas.hero.width : canvas.hero.xPosition - canvas.hero.width, canvas.hero.yPosition - 12, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
                    
                    damage = 1;
                    return true;
                }
                break;
            case Hero.SWORD_2:
                if (canvas.hero.frame == 3 && MyCanvas.intersectsOfSprites((canvas.hero.dir > 0) ? canvas.hero.xPosition + canvas.hero.width : canvas.hero.xPosition - canvas.hero.width, canvas.hero.yPosition - 12, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
                    

                    damage = 1;
                    return true;
                }
                break;
            case Hero.SWORD_3:
                // SWORD_3 from frame 3 on uses a box reaching both sides of the hero: with a hero
                // width of 24 it starts 16 px left and is 56 px wide. It is worth 2.
                if ((canvas.hero.frame >= 3) && MyCanvas.intersectsOfSprites(canvas.hero.xPosition - (canvas.hero.width << 1) / 3, canvas.hero.yPosition, canvas.hero.width + (canvas.hero.width << 2) / 3, canvas.hero.height, xPosition, yPosition, width, height)) {
                    

                    damage = 2;
                    return true;
                }
                break;
             case Hero.KICK_FIGHT:
                // KICK_FIGHT on frame 1 tests a box half a hero width ahead, raised 12 px, and is
                // worth 2.
                if ((canvas.hero.frame == 1) && MyCanvas.intersectsOfSprites(((canvas.hero.dir > 0) ? canvas.hero.xPosition + (canvas.hero.width >> 1) : canvas.hero.xPosition - (canvas.hero.width >> 1)), canvas.hero.yPosition - 12, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
                    
                    damage = 2;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Pushes an overlapping hero flush against the enemy's nearer side, judged by left edges. For
     * an enemy at x 100 with width 30, a hero of width 20 at x 90 moves to 80, and one at x 110
     * moves to 130.
     */
    private void blockHero() {

        if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition , yPosition, width, height)) {
            if (canvas.hero.xPosition < xPosition) {
                canvas.hero.xPosition = xPosition - canvas.hero.width ;
            } else {
                canvas.hero.xPosition = xPosition + width ;
            }
        }

    }

    /**
     * Scratch values for getDirectionAndVelocity.
     */
    int distX, distY;

    /**
     * Aims xVel and yVel from (curX, curY) toward (destX, destY) at speed accel. If the target is
     * within the current velocity's reach on both axes, the velocity becomes the exact remaining
     * offset and true is returned. Otherwise false is returned, and velocities are narrowed to
     * byte.
     */
    private boolean getDirectionAndVelocity(int curX, int curY, int destX, int destY, int accel) {
        distX = Math.abs(curX - destX);
        distY = Math.abs(curY - destY);
        if (distX <= Math.abs(xVel) && distY <= Math.abs(yVel)) {
            xVel = (byte) (destX - curX);
            yVel = (byte) (destY - curY);
            return true;
        }
        int angle1 = MyCanvas.atan((destX - curX), (destY - curY));

        // The table values are scaled back by >>8. For example, accel 12 with a table value of 181
        // gives (12*181)>>8 = 8 px.
        xVel = (byte) ((accel * MyCanvas.cos(angle1)) >> 8);
        yVel = (byte) ((accel * MyCanvas.sin(angle1)) >> 8);
        return false;
    }
    //______________________________________________________________
}
//######################################################################
