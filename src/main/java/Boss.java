/*
 * Runs one of three boss enemies, chosen by type, once per frame. draw() first calls update(),
 * which steps a state machine keyed on action for that type. Each step moves the frame and
 * counters, exchanges hits with the hero, and then paints the chosen frame from a sprite sheet.
 * Every frame index owns eight shorts in clipArr: source x, y, width, height, an x/y draw offset
 * for facing left, and an x/y offset for facing right. The boss works through the shared canvas:
 * it moves and flags the hero, queues effects and projectiles, adds score, and sets currPage to 10
 * when a death sequence ends. checkHeroAttack writes damage, so it must run before hitCounter is
 * lowered.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boss {
    private MyCanvas canvas;
    /**
     * Top-left of the boss box. blockHero, checkHeroAttack and the sprite offsets all measure from
     * here.
     */
    int xPosition;
    int yPosition;
    int width;
    int height;
    /**
     * Boss centre x minus hero centre x. A positive value means the hero is to the left, so dir
     * becomes -1.
     */
    int xDistance;
    int yDistance;
    /**
     * Type 0 uses this as its walk offset from the start point, between -48 and 0. Type 2 uses it
     * as the index of the extra overlay frame drawn during its attack.
     */
    int tempX;
    /**
     * -1 faces left and 1 faces right. It picks the offset pair in clipArr and whether the sprite
     * is mirrored.
     */
    byte dir;
    byte type;
    /**
     * The state number of the per-type machine. The same number means different things for each
     * type: 4 is dying for types 0 and 1, but for type 2 it is a short hurt pose.
     */
    byte action;
    boolean hidden;
    /**
     * Type 0 sets this on the return leg of its patrol. Type 2 sets it once an attack overlay has
     * played, so the next idle cycle vanishes instead of attacking again.
     */
    boolean isEnd;
    /**
     * While set, checkHeroAttack reports a hit of damage 2 whatever the hero is doing.
     */
    boolean isHurt;
    boolean flag;        //for deciding up and down direction
    /**
     * hitCounter holds the hit points left. damage is written by checkHeroAttack just before it is
     * subtracted.
     */
    public byte damage, hitCounter = 1, hits, frame, framePtr;
    /**
     * yOff is a 0..3 vertical bob added at draw time. deadCtr counts ticks spent on the last death
     * frame, and draw skips the sprite while it is odd, so the boss blinks.
     */
    private byte frameCtr, yOff, imageRotation, deadCtr;
    /**
     * life keeps the starting hitCounter. Type 1 compares against half of it.
     */
    public byte waitCtr, life;
    Image image;
    /**
     * Set by getDirectionAndVelocity. They are bytes, so the computed speeds are truncated.
     */
    private byte xVel, yVel;
    short[] clipArr;

    public Boss(int xPosition, int yPosition, int width, int height,
            int direction, int hitCounter, int type, MyCanvas canvas) {
        this.canvas = canvas;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.width = width;
        this.height = height;
        dir = (byte) direction;
        this.type = (byte) type;
        // hitCounter and life both start from the same byte-truncated argument.
        life = this.hitCounter = (byte) hitCounter;

        try {
            // The image name and clip-table name both come from type. If loading fails, only a
            // message is printed and image and clipArr stay unset. Later draws then fail inside
            // draw's own catch.
            image = Image.createImage("/b" + type + ".png");
            clipArr = canvas.convertBytetoShort(canvas.readFile("/b" + type));
        } catch (Exception e) {
            System.out.println("err in boss image " + e);
        }
    }

    /**
     * Advances the boss by one tick. It is called only from draw, and it may paint extra layers
     * before draw paints the main frame.
     */
    private void update(Graphics g) {
        try {
            switch (type) {
                case 0:
                    // Compares centres. For example, boss x 100 width 40 against hero x 60 width
                    // 20 gives 120 - 70 = 50, so the hero is to the left.
                    xDistance = xPosition + (width >> 1)
                            - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;

                    dir = (byte) (xDistance > 0 ? -1 : 1);
                    // Reach is half the hero width plus the boss width. With hero width 24 and
                    // boss width 40, the boss engages within 52 pixels.
                    if (action != 4 && Math.abs(xDistance) < (canvas.hero.width >> 1)
                            + width) {
                        // waitCtr 0 means the boss is free to choose an attack. Action 1 starts at
                        // frame 1 and action 2 at frame 4.
                        if (waitCtr == 0) {
                            action = (byte) (canvas.random(0,1) == 0 ? 1
                                    : 2);
                            frame = (byte) (action == 1 ? 1 : 4);
                            waitCtr++;
                        } else if ((canvas.hero.action == Hero.SWORD_1 || canvas.hero.action == Hero.SWORD_2)
                                && canvas.hero.frame == 0 && action != 3) {
                            action = 3;
                            waitCtr = 0;
                        }
                    } else if (action != 4 && waitCtr == 0)
                        action = 0;

                    // Pushes the hero out of the boss box before any state logic runs.
                    blockHero();
                    switch (action) {
                        // Cooldown state. waitCtr counts up and wraps to 0 after 20, and a hero in
                        // reach may randomly restart the walk.
                        case -1:
                            frame = 0;
                            if (waitCtr >= 20)
                                waitCtr = 0;
                            else
                                waitCtr++;
                            if (Math.abs(xDistance) < (canvas.hero.width >> 1) + width) {
                                action = (byte) (canvas.random(0,2) == 0 ? 0 : -1);
                            }
                            break;

                        // Steps 4 pixels only on every third tick. tempX follows the offset: left
                        // until it reaches -48 (12 steps), then right until it is back at 0.
                        case 0:
                            if (frameCtr < 2)
                                frameCtr++;
                            else {
                                frameCtr = 0;
                                frame = (byte) (frame == 0 ? 2 : 0);

                                if (tempX > -48 && !isEnd) {
                                    tempX -= 4;
                                    xPosition -= 4;
                                } else {
                                    isEnd = true;
                                    tempX += 4;
                                    xPosition += 4;
                                    if (tempX >= 0)
                                        isEnd = false;
                                }
                            }
                            // This sets the frame for this tick, to 0 or 1.
                            frame = (byte) (frame != 0 ? 0 : 1);
                            if (waitCtr >= 20)
                                waitCtr = 0;
                            else
                                waitCtr++;
                            break;

                        case 1:
                            // Plays frames 1 to 4. When the frame passes 4, the boss drops to
                            // cooldown, held on frame 4. Frame 3 is the striking frame checked
                            // below.
                            frame = (byte) (frame <= 4 ? frame + 1 : 4);
                            if (frame > 4) {
                                action = -1;
                                frame = 4;
                            }
                            break;

                        case 2:
                            // Plays frames 4 to 8 the same way, with frame 7 as the strike, then
                            // returns to cooldown on frame 8.
                            frame = (byte) (frame <= 8 ? frame + 1 : 8);
                            if (frame > 8) {
                                action = -1;
                                frame = 8;
                            }
                            break;

                        case 3:
                            // Guard pose on frame 6. waitCtr wraps to 0 after passing 5.
                            frame = 6;
                            if (++waitCtr > 5)
                                waitCtr = 0;
                            break;

                        case 4:
                            // The frame is raised to at least 9 and advances every 4 ticks until
                            // it holds on 10. deadCtr then counts up, and once it passes 10 the
                            // boss hides and the canvas moves to page 10.
                            if (deadCtr > 10) {
                                hidden = true;
                                canvas.currPage = 10;
                            } else if (frame == 10)
                                deadCtr++;
                            frame = (byte) (frame < 9 ? 9 : frame);

                            if (++frameCtr > 3) {
                                frameCtr = 0;
                                if (++frame >= 11)
                                    frame = 10;
                            }
                            break;
                    }
                    // A hit is tested only on roughly one tick in the random draw. When isHurt
                    // forced the hit, the boss flinches into guard without losing points.
                    // Otherwise it loses damage and a hit effect spawns at its centre.
                    if (canvas.random(0,2) == 0 && checkHeroAttack()) {
                        if (isHurt) {
                            isHurt = false;
                            action = 3;
                            frame = 6;
                            waitCtr++;
                        } else {
                            hitCounter -= damage;
                            canvas.addTopLayerElement(new Elements(xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    } else if ((frame == 3 || frame == 7) && !canvas.hero.isHit) {
                        if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition + clipArr[(frame << 3) + (dir < 0 ? 4 : 6)], yPosition + clipArr[(frame << 3) + (dir < 0 ? 5 : 7)], clipArr[(frame << 3) + 2], clipArr[(frame << 3) + 3])) {
                            canvas.hero.isHit = true;
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + (canvas.hero.dir == 1 ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    // Any drop to 0 or below moves the boss into the dying state.
                    if (hitCounter <= 0) {
                        action = 4;
                    }
                    break;

                // Boss 2
                case 1:
                    xDistance = xPosition + (width >> 1)
                            - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;

                    dir = (byte) (xDistance > 0 ? -1 : 1);

                    switch (action) {
                        case 0:
                            // Paints clip frame 0 as a base layer beneath the frame that draw()
                            // paints afterwards.
                            g.drawRegion(image, clipArr[0], clipArr[1], clipArr[2], clipArr[3], dir == 1 ? 2 : 0, xPosition + clipArr[0 + (dir < 0 ? 4 : 6)], yPosition + clipArr[0 + (dir < 0 ? 5 : 7)], 0);
                            // Once started, waitCtr counts up each tick and resets to 0 at 15,
                            // which opens the next attack choice.
                            if (waitCtr != 0)
                                waitCtr++;
                            waitCtr = (byte) (waitCtr >= 15 ? 0 : waitCtr);
                            // Idle frames alternate between 1 and 2 every 4 ticks.
                            frame = (byte) (frame >= 1 && frame <= 2 ? frame : 1);
                            if (++frameCtr > 3) {
                                frameCtr = 0;
                                frame = (byte) (frame != 1 ? 1 : 2);
                            }
                            // With isBlind set and the hero near, there is a random chance to
                            // charge. Otherwise a lightning attack is chosen randomly, and it is
                            // always chosen when hitCounter falls below half of life. For example,
                            // with life 10, a hitCounter of 4 is below 5.
                            if (canvas.isBlind && waitCtr == 0
                                    && Math.abs(xDistance) < canvas.hero.width
                                    + width && canvas.random(0,5)<2) {
                                action = 1;
                                frameCtr = 0;
                                waitCtr++;
                            } // charging at hero
                            else if (canvas.isBlind && canvas.currPage
                                    != 18 && waitCtr == 0) {
                                if (canvas.random(0,20) < 3 || hitCounter < (life >> 1)) {
                                    action = 2;
                                    waitCtr++;
                                    frameCtr = 0;
                                }
                            } // lightning attack
                            else if (!canvas.isBlind && canvas.currPage
                                    != 18 && waitCtr == 0
                                    && canvas.hero.action != Hero.GO_BLIND
                                    && Math.abs(xDistance) < 120) {
                                action = 2;
                                waitCtr++;
                                frameCtr = 0;
                                canvas.hero.blockHero = true;
                            }
                            // A hit lowers hitCounter only while canvas.isBlind is set. Otherwise
                            // the boss just flinches into action 3.
                            if (checkHeroAttack()) {
                                if (canvas.isBlind) {
                                    hitCounter -= damage;
                                }
                                action = 3;
                                frameCtr = 0;
                                // Entering the dying state awards 100 score once, because action 4
                                // no longer reaches this check.
                                if (hitCounter <= 0) {
                                    action = 4;
                                    canvas.score += 100;
                                }
                                if (isHurt) {
                                    isHurt = false;
                                    canvas.addTopLayerElement(new Elements(xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                                } else {
                                    canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + (canvas.hero.dir == 1 ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                                }
                            }
                            break;

                        // charging an hero
                        case 1:
                            // The charge plays frames 3, 4, 5 and 6, then returns to idle. Only
                            // frames 4 and 5 can hurt the hero.
                            frame = (byte) (frame >= 3 && frame <= 6 ? frame + 1 : 3);
                            action = (byte) (frame == 6 ? 0 : action);
                            if ((frame != 4 && frame != 5) || canvas.hero.isHit || !MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition + clipArr[(frame << 3) + (dir < 0 ? 4 : 6)], yPosition + clipArr[(frame << 3) + (dir < 0 ? 5 : 7)], clipArr[(frame << 3) + 2], clipArr[(frame << 3) + 3]))
                                break;
                            // The hit adds 5 to canvas.life when isBlind is set.
                            if (canvas.isBlind) {
                                canvas.life += 5;
                            }
                            canvas.hero.isHit = true;
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + (canvas.hero.width >> 1), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                            // Knocks the hero 6 pixels away from the boss and turns the hero to
                            // face it. A hero on the left moves 6 further left and faces right.
                            canvas.hero.xPosition += 6 * (xDistance > 0 ? -1 : 1);
                            canvas.hero.dir = (byte) (xDistance > 0 ? 1 : -1);
                            break;

                        // lightning attack
                        case 2:
                            // Paints clip frame 7 (index 56 is 7 times 8) as an extra layer during
                            // the attack.
                            g.drawRegion(image, clipArr[56], clipArr[57], clipArr[58], clipArr[59], dir == 1 ? 2 : 0, xPosition + clipArr[56 + (dir < 0 ? 4 : 6)], yPosition + clipArr[56 + (dir < 0 ? 5 : 7)], 0);
                            // frameCtr 1 to 6 gives frames 7, 8, 9, 7, 8, 9. From 7 onward it
                            // holds frame 7, and at frameCtr 10 the boss returns to idle.
                            frame = (byte) (++frameCtr < 7 ? 7 + ((frameCtr - 1) % 3) : 7);
                            action = (byte) (frameCtr >= 10 ? 0 : action);
                            // The projectile spawns only on frameCtr 5, so each attack fires
                            // exactly once.
                            if (frameCtr != 5)
                                break;
                            // In this case the shot travels straight at 3 pixels per tick (24
                            // shifted right by 3) in the facing direction.
                            if (canvas.isBlind)                                     //finger lazers for blind boss
                                canvas.addElementArr(new Elements(((xPosition) + (dir < 0 ? -13 : 35)), yPosition + 50, 30, 30, ((24 >> 3) * dir), 0, false, 14, 0, 0, canvas));
                            else                                    //lightning aimed at the hero
                            {
                                // Aims at the hero's centre x and top y with speed 6.
                                getDirectionAndVelocity(xPosition + (dir < 0 ? -13 : 35), yPosition + 50, canvas.hero.xPosition + (canvas.hero.width >> 1), canvas.hero.yPosition, 6);
                                canvas.addElementArr(new Elements(((xPosition) + (dir < 0 ? -13 : 35)), yPosition + 50, 30, 30, xVel, yVel, false, 14, 0, 0, canvas));
                            }
                            break;

                        case 3:
                            // Holds the hurt frame 10 for three ticks, since frameCtr was reset to
                            // 0 on the hit.
                            frame = 10;
                            if (++frameCtr > 2)
                                action = 0;
                            break;

                        // dying
                        case 4:
                            // Same death sequence as type 0, but on frames 10 to 12, with deadCtr
                            // counting on frame 12.
                            if (deadCtr > 10) {
                                hidden = true;
                                canvas.currPage = 10;
                            } else if (frame == 12)
                                deadCtr++;
                            frame = (byte) (frame < 10 ? 10 : frame);
                            if (++frameCtr > 3) {
                                frameCtr = 0;
                                if (++frame >= 13)
                                    frame = 12;
                            }
                            break;
                    }
                    break;

                // Boss 3
                case 2:
                    xDistance = xPosition + (width >> 1)
                            - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;

                    dir = (byte) (xDistance > 0 ? -1 : 1);
                    // The bob offset only applies while moving, so every other state draws without
                    // it.
                    if (action != 0)
                        yOff = 0;

                    switch (action) {
                        // moving and swirling
                        case 0:
                            // Movement cycles frames 0, 1 and 2.
                            frame = (byte) (frame >= 2 ? 0 : frame + 1);
                            waitCtr++;
                            // After 13 ticks the boss either attacks (action 3) or, if an attack
                            // already ran, vanishes (action 2). The two therefore alternate.
                            if (!isEnd && waitCtr > 12) {
                                waitCtr = 0;
                                action = 3;
                                frameCtr = 0;
                                tempX = 0;
                            }
                            if (isEnd && waitCtr > 12) {
                                waitCtr = 0;
                                action = 2;
                                frameCtr = 0;
                                tempX = 0;
                                isEnd = false;
                            }
                            // yOff rises 0, 1, 2, 3 until flag turns true, then falls back to 0,
                            // where flag turns false again.
                            if (yOff <= 3 && !flag) {
                                yOff++;
                                flag = yOff >= 3;
                            } else {
                                yOff--;
                                flag = yOff > 0;
                            }
                            // Any hit cuts into the movement state. A surviving boss takes the
                            // hurt pose, while a killed boss goes straight to action 2, where the
                            // death burst plays.
                            if (checkHeroAttack()) {
                                hitCounter -= damage;
                                action = 4;
                                frameCtr = 0;
                                if (hitCounter <= 0) {
                                    action = 2;
                                    canvas.score += 100;
                                }
                                if (isHurt) {
                                    isHurt = false;
                                    canvas.addTopLayerElement(new Elements(xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                                } else {
                                    canvas.addTopLayerElement(new Elements(xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                                }
                            }
                            break;

                        // embrace
                        case 1:
                            // Counts the frame down from 11 to 6, then returns to movement.
                            if (frame > 12 || frame < 6)
                                frame = 12;
                            frame--;

                            action = (byte) (frame > 6 ? action : 0);
                            break;

                        case 2:
                            // Counts the frame up from 6. On reaching 11 the boss moves to action
                            // 5 and waits.
                            if (frame > 11 || frame < 5)
                                frame = 5;
                            frame++;

                            action = (byte) (frame > 10 ? 5 : action);

                            // When dead, each tick spawns 11 minus frame burst elements at random
                            // points in the box. For example, frame 6 spawns 5 and frame 11 spawns
                            // none, and at frame 11 the boss hides and the canvas moves to page
                            // 10.
                            if (hitCounter <= 0) {
                                for (int i = 0; i < 11 - frame; i++)
                                    canvas.addTopLayerElement(new Elements(xPosition + canvas.random(0, width),
                                            yPosition + canvas.random(0, height),
                                            24, 24, 0, 0, false, 15, 0, 0, canvas));
                                if (frame > 10) {
                                    hidden = true;
                                    canvas.currPage = 10;
                                }
                            }
                            break;

                        case 3:
                            // Shows frame 3 on the first tick and frame 4 after that. On frameCtr
                            // 5 a shot is fired from clip frame 17's offsets (136 is 17 times 8)
                            // toward the hero's centre at speed 12. The state ends at frameCtr 6.
                            frameCtr++;
                            frame = (byte) (frameCtr == 1 ? 3 : 4);
                            if (frameCtr == 5) {
                                getDirectionAndVelocity(xPosition + clipArr[136 + (dir < 0 ? 4 : 6)], yPosition + clipArr[136 + (dir < 0 ? 5 : 7)], canvas.hero.xPosition + (canvas.hero.width >> 1), canvas.hero.yPosition + (canvas.hero.height >> 1), 12);
                                canvas.addElementArr(new Elements(xPosition + clipArr[136 + (dir < 0 ? 4 : 6)], yPosition + clipArr[136 + (dir < 0 ? 5 : 7)], 12, 12, xVel, yVel, false, 16, 0, 0, canvas));
                            }
                            // tempX starts at 0, jumps to 12 and then to 13, so the overlay draws
                            // clip frames 13, 14, 15 and 16 on successive ticks and then stops.
                            // isEnd is set so the next idle cycle vanishes.
                            if (frame == 4 && tempX < 16) {
                                tempX = (tempX < 12 ? 12 : tempX);
                                tempX = (tempX < 16 ? tempX + 1 : 0);
                                g.drawRegion(image, clipArr[(tempX << 3) + 0], clipArr[(tempX << 3) + 1], clipArr[(tempX << 3) + 2], clipArr[(tempX << 3) + 3], (dir == 1 ? 2 : 0), xPosition + clipArr[(tempX << 3) + (dir < 0 ? 4 : 6)], yPosition + clipArr[(tempX << 3) + (dir < 0 ? 5 : 7)], 0);
                                isEnd = true;
                            }
                            action = (byte) (frameCtr == 6 ? 0 : action);
                            break;

                        case 4:
                            // Hurt pose on frame 5 for two ticks, then the vanish sequence.
                            frame = 5;
                            if (++frameCtr >= 2) {
                                waitCtr = 0;
                                action = 2;
                                frameCtr = 0;
                                tempX = 0;
                                isEnd = false;
                            }
                            break;

                        case 5:
                            // Holds frame 12 for 11 ticks, then teleports to a random spot inside
                            // the canvas. The spot keeps 24 pixels clear at top and bottom, and
                            // the boss then plays the frame 11 to 6 count-down.
                            frame = 12;
                            if (++waitCtr > 10) {
                                waitCtr = 0;
                                action = 1;
                                frameCtr = 0;
                                tempX = 0;
                                isEnd = false;
                                xPosition = canvas.random(0,
                                        canvas.canvasWidth - width);
                                yPosition = canvas.random(24,
                                        (canvas.canvasHeight - height) - 24);
                            }
                            break;
                    }
                    break;
            }
            // Transform 2 mirrors the sprite horizontally for a boss facing right.
            imageRotation = (byte) (dir == 1 ? 2 : 0);
        } catch (Exception e) {
            System.out.println("err in boss update " + e);
        }
    }

    /**
     * update runs first, so its extra layers and the new frame come before the main sprite is
     * painted.
     */
    public void draw(Graphics g) {
        try {
            update(g);
            // An odd deadCtr skips the sprite, which makes the dying boss blink.
            if (deadCtr % 2 == 0) {
                g.drawRegion(image,
                        clipArr[(frame << 3) + 0],
                        clipArr[(frame << 3) + 1],
                        clipArr[(frame << 3) + 2],
                        clipArr[(frame << 3) + 3],
                        imageRotation,
                        xPosition + clipArr[(frame << 3) + (dir < 0 ? 4 : 6)],
                        yPosition + clipArr[(frame << 3) + (dir < 0 ? 5 : 7)]
                        + yOff,
                        0);
            }
        } catch (Exception e) {
            System.out.println("err in boss draw>>" + e);
        }
    }

    /**
     * Each hero attack action is active on a set frame and uses a hit box shifted from the hero. A
     * match returns true and leaves the matching damage in the damage field.
     */
    private boolean checkHeroAttack() {
        if (isHurt) {
            damage = 2;
            return true;
        }

        switch (canvas.hero.action) {                     // action of hero
            case Hero.KICK_FIGHT:                           // knee attack
                // The box is shifted half a hero width forward and 12 pixels up.
                if (canvas.hero.frame == 1 && MyCanvas.intersectsOfSprites(
                        (canvas.hero.dir > 0
                        ? canvas.hero.xPosition + (canvas.hero.width >> 1)
                        : canvas.hero.xPosition - (canvas.hero.width >> 1)),
                        canvas.hero.yPosition - 12, canvas.hero.width,
                        canvas.hero.height, xPosition, yPosition, width, height)) {
                    damage = 2;
                    return true;
                }
                break;

            case Hero.SWORD_3:                              // sword attack
                // The box covers both sides of the hero, from frame 3 on. With width 24 it starts
                // 16 pixels behind and is 56 wide (24 plus 96/3).
                if (canvas.hero.frame >= 3 && MyCanvas.intersectsOfSprites(
                        (canvas.hero.xPosition - ((canvas.hero.width << 1) / 3)),
                        canvas.hero.yPosition, (canvas.hero.width
                        + ((canvas.hero.width << 2) / 3)), canvas.hero.height,
                        xPosition, yPosition, width, height)) {
                    damage = 2;
                    return true;
                }
                break;

            case Hero.SWORD_2:                              // punch attack
                // Active only on frame 3, with the box a full hero width ahead and 12 pixels up.
                if (canvas.hero.frame == 3 && MyCanvas.intersectsOfSprites((canvas.hero.dir > 0 ? canvas.hero.xPosition + canvas.hero.width : canvas.hero.xPosition - canvas.hero.width), canvas.hero.yPosition - 12, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
                    damage = 1;
                    return true;
                }
                break;

            case Hero.SWORD_1:                              // kick attack
                // Same box as the previous case, but active on frame 2.
                if (canvas.hero.frame == 2 && MyCanvas.intersectsOfSprites((canvas.hero.dir > 0 ? (canvas.hero.xPosition + canvas.hero.width) : (canvas.hero.xPosition - canvas.hero.width)), canvas.hero.yPosition - 12, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
                    damage = 1;
                    return true;
                }
                break;
        }
        return false;
    }

    private void blockHero() {
        // On overlap, the hero is placed flush against whichever side of the boss its x lies on.
        if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
                canvas.hero.yPosition, canvas.hero.width, canvas.hero.height,
                xPosition, yPosition, width, height)) {
            if (canvas.hero.xPosition < xPosition)
                canvas.hero.xPosition = xPosition - canvas.hero.width;
            else
                canvas.hero.xPosition = xPosition + width;
        }
    }

    // for the boss missile to go at hero
    private boolean getDirectionAndVelocity(int currX, int currY, int destX, int destY, int accelaration) {
        // The previous xVel and yVel serve as the step size for the closeness test.
        int distX = Math.abs(currX - destX);
        int distY = Math.abs(currY - destY);
        if (distX <= Math.abs(xVel) && distY <= Math.abs(yVel)) {  // within one step: move straight onto the target
            xVel = (byte) (destX - currX);
            yVel = (byte) (destY - currY);
            return true;
        }
        // canvas.atan gives the angle. cos and sin are scaled by accelaration and shifted right by
        // 8, so they are treated as fixed point with 256 as one. A cos of 256 with accelaration 6
        // gives an xVel of 6.
        int angle = canvas.atan((destX - currX), (destY - currY));
        xVel = (byte) ((accelaration * canvas.cos(angle)) >> 8);
        yVel = (byte) ((accelaration * canvas.sin(angle)) >> 8);
        return false;
    }
}
