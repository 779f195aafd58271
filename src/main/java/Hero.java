/*
 * Runs the player character as a state machine keyed by the action byte. Each call to update first
 * lets updateHero turn key input into action changes, then moves the hero, advances its frame and
 * timers, and updates canvas state such as life, knife count, screen position and page. Each
 * action picks an animation group through actionFrmPtr, and framePos turns that group plus frame
 * into framePtr. draw uses framePtr to cut a rectangle out of a sheet in the static image array
 * and place it with a per-facing offset. initResources must fill that array before draw, and
 * update must run before draw so that imageNo and framePtr match the current action.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hero {

    /**
     * Source of ground, edge and page state, sound, life and knife count, and the target for
     * spawned knives and the hero's screen x.
     */
    private MyCanvas canvas;
    /**
     * World anchor in pixels, not the sprite's top-left corner: draw adds a per-frame offset from
     * heroPlacingRt or heroPlacingLf before drawing.
     */
    public int xPosition;
    public int yPosition;
    /**
     * width sets the screen x and the rope jump-off shift; height is the rise applied when a
     * top-edge climb finishes.
     */
    public int width;
    public int height;
    /**
     * Facing, 1 for right and -1 for left; used as a signed multiplier in every horizontal step,
     * so RUN's 8 * dir is -8 when facing left.
     */
    public byte dir = 1;
    /**
     * Frame index within the current animation group; entering an action often sets -1 so the
     * first update step raises it to 0.
     */
    public byte frame;
    public byte bowPos = 1;
    private byte heroOffY;
    /**
     * Tick counter shared by several actions: STAND steps its frame every fourth tick, FALL times
     * the landing pose, SWORD_3 runs its whole timeline from it, and KNIFE_THROW and GO_BLIND pace
     * their steps with it.
     */
    public byte frameCtr;
    /**
     * Absolute frame index, framePos[actionFrmPtr] + frame; draw reads heroClipping at framePtr *
     * 4 and the placing table at framePtr * 2.
     */
    public byte framePtr;
    public byte yVel;
    /**
     * Count of 12-pixel rises done in the current jump, against jumpLimit, the number allowed: 4
     * from the ground or a slide, 3 off an edge or rope.
     */
    public int jumpCtr;
    public int jumpLimit;
    /**
     * Set when jumpCtr reaches jumpLimit; from then on the JUMP case hands over to FALL.
     */
    public boolean JumpHtReached;
    /**
     * Index into framePos that picks the animation group; one sheet can hold several groups, so
     * EDGE_HANG and EDGE_CLIMB use group 4 and TOP_EDGE_CLIMB uses group 5, all from image 3.
     */
    public byte actionFrmPtr = 0;
    /**
     * Once set, update takes 15 life on the first call and clears the flag only after nine calls,
     * so a hit repeated inside that window costs nothing more.
     */
    public boolean isHit = false;
    private byte hitCounter = 0;
    public boolean swordLock = false;
    public byte weapon = 0;
    public boolean fireArrow;
    private byte waitCtr;
    public boolean isDead;
    private boolean isEnd;
    /**
     * Attack presses counted during SWORD_1; a count above zero when the swing ends chains into
     * SWORD_2.
     */
    public byte swordCount;
    public boolean isInFight;
    /**
     * Pixels fallen in the current FALL; reset to 0 at the start of every update whose action is
     * not FALL.
     */
    public short fallHeight;
    /**
     * When true, update skips input handling but the current action still plays out.
     */
    public boolean blockHero;
    /**
     * Current state, one of the codes below; updateHero changes it from input and update changes
     * it from physics and timers.
     */
    public byte action = 0;
    /**
     * Action codes held in action. Their values are not contiguous and never index a table; the
     * sprite group comes from actionFrmPtr instead.
     */
    public static final byte STAND = 0;
    public static final byte RUN = 1;
    public static final byte JUMP = 2;
    public static final byte EDGE_HANG = 3;
    public static final byte EDGE_CLIMB = 4;
    public static final byte FALL = 6;
    public static final byte CROUCH = 8;
    public static final byte CROUCH_ROLL = 28;
    public static final byte SLIDE = 9;
    public static final byte TOP_EDGE_CLIMB = 16;
    public static final byte TOP_EDGE_GETDOWN = 17;
    public static final byte SWORD_1 = 25;
    public static final byte SWORD_2 = 26;
    public static final byte SWORD_3 = 27;
    public static final byte CHAIN_SWING = 29;
    public static final byte ROPE_CLIMB = 30;
    public static final byte KNIFE_THROW = 31;
    public static final byte DEFENCE = 34;
    public static final byte HURT = 35;
    public static final byte DIE = 36;
    public static final byte KICK_FIGHT = 37;
    public static final byte GO_BLIND = 38;
    /**
     * Index into image of the sheet to draw; heroClipping rectangles are relative to that sheet.
     */
    public byte imageNo;
    /**
     * Transform passed to drawRegion: 0 facing right, and 2 facing left, which is MIDP's
     * Sprite.TRANS_MIRROR. Left-facing frames are mirrored right-facing frames with their own
     * offsets.
     */
    private byte imageRotation;

    /**
     * face must be 1 or -1, because dir is used as a multiplier and update and draw test it
     * against 1. No images are loaded here.
     */
    public Hero(int xPos, int yPos, int wid, int hgt, int face, boolean collision, MyCanvas myCanvas) {
        canvas = myCanvas;
        xPosition = xPos;
        yPosition = yPos;
        width = wid;
        height = hgt;
        dir = (byte) face;
    }

    /**
     * Allocates the shared array, then fills it. An exception is only printed and leaves the slot
     * that failed and every later slot null; a later draw of such a slot throws inside draw's own
     * catch.
     */
    public static void initResources() {
        try {
            image = new Image[13];
            image[0] = Image.createImage("/h_st_run.png");//STAND, RUN
            image[1] = Image.createImage("/h_jump.png");//JUMP, FALL
            image[2] = Image.createImage("/h_crouch.png");//CROUCH, CROUCH_ROLL
            image[3] = Image.createImage("/h_eg_hang.png");//EDGE HANG, CLIMB
            image[4] = Image.createImage("/h_sword1.png");//SWORD1
            image[5] = Image.createImage("/h_rope.png");//ROPE, CHAIN, SLIDE
            image[6] = Image.createImage("/h_sword2.png");//SWORD2
            image[7] = Image.createImage("/h_knife.png");//KNIFE
            image[8] = Image.createImage("/h_sword3.png");//SWORD3
            image[9] = Image.createImage("/h_hurt_die.png");//HURT, DIE
            image[10] = Image.createImage("/h_kick.png");//KICK
            // Slot 11 is drawn only by GO_BLIND, and it is loaded only on level 2 while isBlind is
            // false.
            if (MyCanvas.gameLevel == 2 && !MyCanvas.isBlind) {
                image[11] = Image.createImage("/h_cut.png");//GO_BLIND
            }
        } catch (Exception e) {
            System.out.println("Error in Hero Image Creation :" + e.toString());
        }
    }
    /**
     * Static, so every Hero shares these sheets; indexed by imageNo.
     */
    public static Image[] image;
    // x, y, width, height of each frame in its image
    public short[] heroClipping = {
        0, 0, 45, 67, 45, 0, 45, 67, 90, 7, 32, 60, 122, 6, 46, 61, 168, 8, 52, 59, 220, 4, 41, 63, 261, 7, 38, 60, 299, 6, 49, 61, 348, 9, 51, 58, 399, 6, 45, 61,
        0, 15, 32, 57, 32, 12, 44, 60, 76, 19, 41, 53, 117, 15, 43, 57, 160, 0, 39, 72, 199, 29, 35, 43,
        0, 8, 39, 35, 39, 12, 45, 31, 84, 0, 39, 43, 123, 6, 51, 37, 174, 0, 38, 43,
        0, 3, 25, 56, 25, 0, 30, 59, 55, 4, 26, 55, 55, 4, 26, 55, 55, 4, 26, 55,
        0, 3, 25, 56, 25, 0, 30, 59, 81, 3, 39, 56, 0, 0, 55, 73, 55, 1, 42, 72, 97, 2, 77, 71, 174, 18, 75, 55, 248, 28, 48, 45,
        0, 11, 28, 70, 28, 17, 37, 64, 65, 0, 25, 81, 90, 6, 32, 75, 122, 17, 32, 64,
        0, 0, 47, 69, 47, 5, 37, 64, 84, 13, 50, 56, 134, 17, 98, 52, 232, 11, 63, 58,
        0, 1, 40, 61, 40, 3, 60, 59, 155, 28, 36, 53, 191, 28, 36, 53, 0, 0, 53, 61, 53, 1, 44, 60, 97, 0, 43, 61, 140, 3, 46, 58,
        0, 1, 59, 73, 59, 0, 54, 74, 113, 12, 36, 62, 149, 28, 30, 46, 179, 44, 43, 30, 222, 54, 56, 20,
        0, 4, 49, 61, 50, 11, 88, 54, 50, 11, 88, 54, 139, 0, 63, 65, 202, 1, 40, 64,
        0, 10, 48, 45, 48, 13, 74, 42, 122, 0, 49, 55, 171, 2, 54, 53,
        0, 58, 101, 52, 101, 55, 104, 55, 0, 0, 43, 77, 43, 0, 49, 32, 94, 0, 94, 97, 0, 77, 61, 42, 43, 32, 51, 45,};
    // x, y drawing offsets of each frame when facing right
    public byte[] heroPlacingRt = {
        0, 0, 0, 0, 11, 7, 6, 7, 0, 5, 6, 4, 6, 7, 5, 6, 3, 5, 8, 5, 12, 10, 4, -2, 6, -6, 9, 0, 16, 0, 11, 24, 7, 32, 7, 37, 15, 24, 11, 29, 16, 27, 18, 0,
        13, 0, 9, -4, -2, -27, 2, -41, 22, -4, 17, -4, 28, -30,
        -9, -6, 4, -5, 4, -4, 4, 14, 4, 22, -18, 0, -25, -3,
        10, 0, 7, -1, 6, -1, 5, -2, 8, 3, 2, 12, 2, 15,
        0, 9, 0, 6, 0, 8, 7, 19, 7, 19, 0, 6, 11, 6, 12, 6, 11, 7,
        -16, -6, -8, -7, 8, 5, 9, 22, 6, 37, 7, 50,
        -14, 7, -21, 13, -21, 13, -6, 2,
        0, 3, -4, 22, -4, 25, -3, 11, -19, 14, -19, 15, -24, 12,
        0, -9, -1, 35,
        0, 0, 24, 26, 27, 13
    };
    // x, y drawing offsets of each frame when facing left
    private byte[] heroPlacingLf = {
        0, 0, 0, 0, 4, 7, -5, 7, -5, 5, 0, 4, 3, 7, -7, 6, -7, 5, -6, 5, 3, 10, -1, -2, 0, -6, -5, 0, -8, 0, 1, 24, 1, 32, -5, 37, -7, 24, -15, 29, -7, 27, -1, 0,
        0, 0, 8, -4, 19, -27, 15, -41, -1, -4, -1, -4, -21, -30,
        1, -6, 1, -5, -34, -4, -31, 14, -5, 22, -6, 0, -3, -3,
        10, 0, 7, -1, 6, -1, -7, 2, 10, 3, -7, 12, -55, 15,
        -18, 9, 5, 6, -15, 8, 2, 19, 2, 19, -9, 6, -11, 6, -11, 6, -13, 7,
        2, -6, -1, -7, 1, 5, 6, 22, -4, 37, -18, 50,
        10, 7, -22, 13, -22, 13, -12, 2,
        4, 3, 1, 22, -26, 25, -1, 11, 10, 14, -37, 15, -35, 12,
        0, -9, -1, 35,
        0, 0, 24, 26, 27, 13
    };
    // first frame index of each animation
    public byte[] framePos = {
        0, 2, 10, 16, 21, 26, 29, 34, 36, 39, 44, 46, 48, 52, 58, 63, 69
    };

    /**
     * Sets up state from this tick's keys: action, dir, frame, jump counters, sounds and knife
     * count. Movement is left to update, which calls this first. Within a case a later assignment
     * wins.
     */
    void updateHero() {
        try {
            switch (action) {
                case STAND:
                    // A direction press while facing the other way only turns the hero. RUN starts
                    // only when the hero already faces the key's side, so a turn costs one tick.
                    if (MyCanvas.haveKeyPressed(4) || MyCanvas.haveKeyHold(4)) //move to right
                    {
                        if (dir == 1) {
                            action = RUN;
                        } else {
                            dir = 1;
                        }
                    } else if (MyCanvas.haveKeyPressed(64) || MyCanvas.haveKeyHold(64)) //move to Left
                    {
                        if (dir == -1) {
                            action = RUN;
                        } else {
                            dir = -1;
                        }
                    } else if (MyCanvas.haveKeyPressed(16)) {
                        action = CROUCH;
                    }
                    // This chain is separate from the one above, so a jump or attack press in the
                    // same tick replaces the RUN or CROUCH chosen there.
                    if (MyCanvas.haveKeyPressed(1)) {
                        action = JUMP;
                        frame = -1;
                        // frame -1 lets update's first JUMP step show frame 0 without rising; a
                        // limit of 4 allows four 12-pixel rises, 48 pixels in all.
                        jumpLimit = 4;
                        jumpCtr = 0;
                        JumpHtReached = false;
                    } else if (MyCanvas.haveKeyPressed(256)) {
                        // Key 256 picks a move at random. Above level 2, a random result below 2
                        // gives SWORD_3; otherwise a result below 3 gives KICK_FIGHT and the rest
                        // SWORD_1. A kick plays sound 1 and sword moves play sound 3.
                        if (MyCanvas.gameLevel > 2 && MyCanvas.random(0, 10) < 2) {
                            action = SWORD_3;
                        } else {
                            action = MyCanvas.random(0, 10) < 3 ? KICK_FIGHT : SWORD_1;
                        }
                        if (action == KICK_FIGHT) {
                            canvas.playSound(1);
                        } else {
                            canvas.playSound(3);
                        }
                        frame = -1;
                        frameCtr = 0;
                    } else if (MyCanvas.haveKeyPressed(32)) {
                        action = SWORD_3;
                        canvas.playSound(3);
                        frame = -1;
                        swordCount = 0;
                        frameCtr = 0;
                    } else if (MyCanvas.haveKeyPressed(8)) {
                        action = KICK_FIGHT;
                        canvas.playSound(1);
                        frame = -1;
                        swordCount = 0;
                    } else if (MyCanvas.haveKeyPressed(2048) && canvas.knifeCount > 0) {
                        action = KNIFE_THROW;
                        canvas.playSound(2);
                        // frame starts at 0, not -1, because KNIFE_THROW advances frame only once
                        // every four frameCtr ticks.
                        frame = 0;
                        frameCtr = 0;
                        weapon = 1;
                        canvas.knifeCount--;
                    } else if (MyCanvas.haveKeyPressed(128)) {
                        // Keys 128 and 2 both start a jump and also set the facing: left for 128,
                        // right for 2.
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        JumpHtReached = false;
                        dir = -1;
                    } else if (MyCanvas.haveKeyPressed(2)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        JumpHtReached = false;
                        dir = 1;
                    }
                    break;
                case RUN:
                    // A release stops the run, but the holds checked next can restore RUN in the
                    // same tick; releasing right while holding left keeps the hero running, now
                    // left.
                    if (MyCanvas.haveKeyReleased(4) || MyCanvas.haveKeyReleased(64)) {
                        action = STAND;
                        frame = 0;
                        frameCtr = 0;
                    }
                    if (MyCanvas.haveKeyHold(4)) {
                        action = RUN;
                        dir = 1;
                    } else if (MyCanvas.haveKeyHold(64)) {
                        action = RUN;
                        dir = -1;
                    } else if (MyCanvas.haveKeyPressed(16)) {
                        action = CROUCH;
                    } else if (MyCanvas.haveKeyPressed(256)) {
                        if (MyCanvas.gameLevel > 2 && MyCanvas.random(0, 10) < 2) {
                            action = SWORD_3;
                        } else {
                            action = MyCanvas.random(0, 10) < 3 ? KICK_FIGHT : SWORD_1;
                        }
                        if (action == KICK_FIGHT) {
                            canvas.playSound(1);
                        } else {
                            canvas.playSound(3);
                        }
                        frame = -1;
                        swordCount = 0;
                        frameCtr = 0;
                    } else if (MyCanvas.haveKeyPressed(32)) {
                        action = SWORD_3;
                        canvas.playSound(3);
                        frame = -1;
                        swordCount = 0;
                        frameCtr = 0;
                    } else if (MyCanvas.haveKeyPressed(8)) {
                        action = KICK_FIGHT;
                        canvas.playSound(1);
                        frame = -1;
                        swordCount = 0;
                    }
                    // Checked last, so a jump press overrides any run, crouch or attack chosen
                    // above.
                    if (MyCanvas.haveKeyPressed(1)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        JumpHtReached = false;
                    }
                    break;
                case JUMP://jump
                    MyCanvas.startFalling = false;
                    // Only edge and rope jumps start below 4. Holding key 1 before the height is
                    // reached lifts their limit to 4, for the full 48 pixels.
                    if (MyCanvas.haveKeyHold(1) && jumpLimit < 4) {
                        jumpLimit++;
                    }
                    break;
                case EDGE_HANG:
                    if (MyCanvas.haveKeyPressed(1)) {
                        // If the canvas reports a climbable top, the hero snaps to its edge offset
                        // and pulls up. Otherwise EDGE_CLIMB plays, and update ends it by moving
                        // up 48 pixels into FALL.
                        if (MyCanvas.isReadyToClimb) {
                            action = TOP_EDGE_CLIMB;
                            xPosition = canvas.edgeOffX;
                            yPosition = canvas.edgeOffY;
                        } else {
                            action = EDGE_CLIMB;
                            frame = 0;
                        }
                    } else if (MyCanvas.haveKeyPressed(16)) {
                        action = FALL;
                        yPosition += 12;
                    } else if ((dir > 0) && (MyCanvas.haveKeyPressed(64) || MyCanvas.haveKeyPressed(128))) {
                        action = JUMP;
                        dir = -1;
                        frame = -1;
                        jumpLimit = 3;
                        jumpCtr = 0;
                        JumpHtReached = false;
                    } else if ((dir < 0) && (MyCanvas.haveKeyPressed(4) || MyCanvas.haveKeyPressed(2))) {
                        action = JUMP;
                        dir = 1;
                        frame = -1;
                        jumpLimit = 3;
                        jumpCtr = 0;
                        JumpHtReached = false;
                    }
                    break;
                case FALL:
                    // Holding any direction key while falling grabs an edge when isReadyToClimb is
                    // set, snapping to edgeOffX and edgeOffY. Both branches do the same and leave
                    // dir unchanged.
                    if (MyCanvas.haveKeyHold(4) || MyCanvas.haveKeyHold(2)) {
                        if (MyCanvas.isReadyToClimb) {
                            action = EDGE_HANG;
                            xPosition = canvas.edgeOffX;
                            yPosition = canvas.edgeOffY;
                            frame = -1;
                        }
                    } else if (MyCanvas.haveKeyHold(64) || MyCanvas.haveKeyHold(128)) {
                        if (MyCanvas.isReadyToClimb) {
                            action = EDGE_HANG;
                            xPosition = canvas.edgeOffX;
                            yPosition = canvas.edgeOffY;
                            frame = -1;
                        }
                    }
                    break;
                case CROUCH:
                    // Standing up and attacking both need isWallAbove to be false, so under a low
                    // ceiling the hero stays crouched but can still turn and roll.
                    if (!MyCanvas.isWallAbove && MyCanvas.haveKeyPressed(1)) {
                        action = STAND;
                        frame = 0;
                        frameCtr = 0;
                    } else if (MyCanvas.haveKeyPressed(64)) {
                        if (dir == -1) {
                            action = CROUCH_ROLL;
                        } else {
                            dir = -1;
                        }
                    } else if (MyCanvas.haveKeyPressed(4)) {
                        if (dir == 1) {
                            action = CROUCH_ROLL;
                        } else {
                            dir = 1;
                        }
                    } else if (!MyCanvas.isWallAbove && MyCanvas.haveKeyPressed(256)) {
                        // A crouching attack never picks SWORD_3 and does not play the random
                        // level check used when standing.
                        action = MyCanvas.random(0, 10) < 3 ? KICK_FIGHT : SWORD_1;
                        if (action == KICK_FIGHT) {
                            canvas.playSound(1);
                        } else {
                            canvas.playSound(3);
                        }
                        frame = -1;
                        swordCount = 0;
                    }
                    break;
                case SLIDE:
                    // Key 1 starts a jump; keys 128 and 2 are checked after it and replace it with
                    // a jump that also sets the facing.
                    if (MyCanvas.haveKeyPressed(1)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        JumpHtReached = false;
                    }
                    if (MyCanvas.haveKeyPressed(128)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        JumpHtReached = false;
                        dir = -1;
                    } else if (MyCanvas.haveKeyPressed(2)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        JumpHtReached = false;
                        dir = 1;
                    }
                    break;
                // No input is read in CHAIN_SWING, TOP_EDGE_CLIMB, TOP_EDGE_GETDOWN or EDGE_CLIMB;
                // update runs these to their end.
                case CHAIN_SWING:
                    break;
                case ROPE_CLIMB:
                    // Any side key leaves the rope: a 3-rise jump toward the key's side, with
                    // isOnRope cleared so update's checks no longer count the rope.
                    if (MyCanvas.haveKeyPressed(128) || MyCanvas.haveKeyPressed(2) || MyCanvas.haveKeyPressed(64) || MyCanvas.haveKeyPressed(4)) {
                        action = JUMP;
                        dir = (byte) (MyCanvas.haveKeyPressed(128) || MyCanvas.haveKeyPressed(64) ? -1 : 1);
                        frame = -1;
                        jumpLimit = 3;
                        jumpCtr = 0;
                        // The hero is pushed half its width in the new direction, e.g. 20 pixels
                        // for a width of 40.
                        xPosition += (width >> 1) * dir;
                        JumpHtReached = false;
                        MyCanvas.isOnRope = false;
                    } else if (MyCanvas.haveKeyPressed(1) || MyCanvas.haveKeyHold(1)) {
                        frame++;
                        if (!MyCanvas.isUpsideCollided) {
                            yPosition -= 6;
                        }
                    } else if (MyCanvas.haveKeyPressed(16) || MyCanvas.haveKeyHold(16)) {
                        frame = 0;
                        yPosition += 6;
                    } else {
                        frame = 0;
                    }
                    if (MyCanvas.haveKeyPressed(64)) {
                        dir = -1;
                    } else if (MyCanvas.haveKeyPressed(4)) {
                        dir = 1;
                    }
                    break;
                case SWORD_1:
                    // Counted here so that update can chain into SWORD_2 when the first swing
                    // ends.
                    if (MyCanvas.haveKeyPressed(256)) {
                        swordCount++;
                    }
                    break;
                case TOP_EDGE_CLIMB:
                    break;
                case TOP_EDGE_GETDOWN:
                    break;
                case EDGE_CLIMB:
                    break;
            }
        } catch (Exception e) {
            System.out.println("err in updateHero>>" + e);
        }
    }

    /**
     * Order per call: input, then screen x and mirroring from dir, then the per-action step, then
     * framePtr, then hit damage. The action step reads the canvas flags isGroundTouched, isOnChain
     * and isOnRope as they stand at this call.
     */
    void update() {
        try {
            // Page 18 and blockHero both suppress input only; the current action still advances.
            if (canvas.currPage != 18 && !blockHero) {
                updateHero();
            }
            // The screen x is half the canvas width, less the hero's width when facing right. A
            // 240-pixel canvas and a 45-pixel hero give 75 facing right and 120 facing left.
            if (dir == 1) {
                imageRotation = 0;
                canvas.HeroXposOnScr = (MyCanvas.canvasWidth >> 1) - width;
            } else {
                imageRotation = 2;
                canvas.HeroXposOnScr = (MyCanvas.canvasWidth >> 1);
            }
            // This reset is what makes fallHeight measure only the current continuous fall.
            if (action != FALL) {
                fallHeight = 0;
            }
            switch (action) {
                case STAND:
                    weapon = 0;
                    actionFrmPtr = 0;
                    // STAND alternates frames 0 and 1: frameCtr counts 1 to 3 while holding, and
                    // the fourth tick steps the frame and resets the counter.
                    frameCtr++;
                    if (frameCtr > 3) {
                        frame++;
                        frameCtr = 0;
                    }
                    imageNo = 0;
                    if (frame > 1) {
                        frame = 0;
                    }
                    // With no ground, chain or rope under it, the hero drops into FALL at frame 2.
                    // RUN, ROPE_CLIMB, CROUCH and CROUCH_ROLL repeat the same check.
                    if (!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope) {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 2;
                    }
                    break;
                case RUN:
                    actionFrmPtr = 1;
                    frame++;
                    imageNo = 0;
                    // RUN cycles frames 0 to 7, framePtr 2 to 9, moving 8 pixels a tick.
                    if (frame > 7) {
                        frame = 0;
                    }
                    xPosition += 8 * dir;
                    if (!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope) {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 2;
                    }
                    break;
                case JUMP:
                    actionFrmPtr = 2;
                    imageNo = 1;
                    xPosition += 12 * dir;
                    // Once the height is reached the hero switches to FALL: in the air it nudges
                    // the frame toward 3, and on the ground it jumps straight to frame 2 and moves
                    // 6 pixels down.
                    if (JumpHtReached && !MyCanvas.isGroundTouched) {
                        if (frame < 3) {
                            frame++;
                        }
                        action = FALL;
                    } else if (JumpHtReached && MyCanvas.isGroundTouched) {
                        frame = 2;
                        action = FALL;
                        yPosition += 6;
                    } else {
                        // Trace with limit 4: step 1 only moves frame from -1 to 0; steps 2 to 5
                        // show frame 1 and rise 12 each, 48 pixels, and step 5 sets JumpHtReached.
                        if (jumpCtr < jumpLimit) {
                            if (frame < 1) {
                                frame++;
                            }
                            if (frame != 0) {
                                yPosition -= 12;
                                jumpCtr++;
                            }
                            if (jumpCtr >= jumpLimit) {
                                JumpHtReached = true;
                            }
                        }
                    }
                    break;
                case FALL:
                    // A dead hero drops 12 pixels a step in frame 4 with no drift and no
                    // fall-height check, and turns into DIE on ground contact; the break skips the
                    // live branch.
                    if (isDead) {
                        yPosition += 12;
                        actionFrmPtr = 2;
                        imageNo = 1;
                        frame = 4;
                        if (MyCanvas.isGroundTouched) {
                            imageNo = 9;
                            actionFrmPtr = 13;
                            frame = 0;
                            action = DIE;
                        }
                        break;
                    }
                    actionFrmPtr = 2;
                    imageNo = 1;
                    // On the ground frameCtr counts landing ticks, while airborne ticks reset it
                    // to 0. The first grounded tick sets frame 5, and the fourth returns to STAND,
                    // so the landing pose lasts four ticks.
                    if (MyCanvas.isGroundTouched) {
                        frameCtr++;
                        if (frame == 5 && frameCtr >= 4) {
                            JumpHtReached = false;
                            action = STAND;
                            frame = 0;
                            actionFrmPtr = 0;
                            imageNo = 0;
                            frameCtr = 0;
                        } else {
                            frame = 5;
                        }
                        // landing after a too long fall kills the hero
                        if (fallHeight > 144) {
                            // The threshold is 144 pixels, twelve airborne steps of 12; a fall of
                            // 13 steps reaches 156 and sets life to 0 on landing.
                            canvas.life = 0;
                        }
                    } else {
                        // In the air the hero drifts 4 pixels a step in its facing direction while
                        // dropping 12, and the frame rises to 4 and stays there.
                        xPosition += 4 * dir;
                        frameCtr = 0;
                        actionFrmPtr = 2;
                        imageNo = 1;
                        if (frame < 4) {
                            frame++;
                        } else {
                            frame = 4;
                        }
                        yPosition += 12;
                        fallHeight += 12;
                    }
                    break;
                case EDGE_HANG:
                    // The hang always shows frame 0 of group 4, framePtr 21.
                    actionFrmPtr = 4;
                    imageNo = 3;
                    frame = 0;
                    break;
                case EDGE_CLIMB:
                    actionFrmPtr = 4;
                    imageNo = 3;
                    // Frames 1 to 3 play; the fourth step moves the hero up 48 pixels and hands
                    // over to FALL, whose ground check then lands or drops it.
                    frame++;
                    if (frame == 4) {
                        action = FALL;
                        yPosition -= 48;
                    }
                    break;
                case SWORD_1:
                    imageNo = 4;
                    actionFrmPtr = 6;
                    frame++;
                    // With frame starting at -1, steps 1 to 5 show frames 0 to 4, framePtr 29 to
                    // 33. The sixth step picks SWORD_2 if the attack key was pressed meanwhile,
                    // otherwise STAND.
                    if (frame >= 5 && swordCount > 0) {
                        action = SWORD_2;
                        imageNo = 6;
                        actionFrmPtr = 9;
                        frame = 0;
                        swordCount = 0;
                    } else if (frame >= 5) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;
                case SWORD_2:
                    imageNo = 6;
                    actionFrmPtr = 9;
                    frame++;
                    // SWORD_2 starts at frame 0 from the chain step and shows frames 0 to 4 of
                    // group 9 before returning to STAND.
                    if (frame >= 5) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;
                case SWORD_3:
                    imageNo = 8;
                    actionFrmPtr = 15;
                    // frameCtr drives the timeline: ticks 1 to 5 show frames 0 to 4, tick 6 shows
                    // 2, tick 7 shows 5, tick 8 shows 1, and tick 9 returns to STAND. framePtr
                    // stays within 63 to 68.
                    frameCtr++;
                    frame++;
                    if (frameCtr >= 6) {
                        frame = (byte) (frameCtr == 6 ? 2 : frameCtr == 7 ? 5 : 1);
                    }
                    if (frameCtr >= 9) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;
                case TOP_EDGE_CLIMB:
                    actionFrmPtr = 5;
                    imageNo = 3;
                    frame++;
                    // frame comes in at 0 from EDGE_HANG, so two steps show frames 1 and 2. The
                    // third step finishes the climb, lifting the hero by its height and moving it
                    // 48 pixels forward onto the ledge.
                    if (frame >= 3) {
                        action = STAND;
                        frame = 0;
                        actionFrmPtr = 0;
                        imageNo = 0;
                        frameCtr = 0;
                        yPosition -= height;
                        xPosition += 48 * dir;
                    }
                    break;
                case TOP_EDGE_GETDOWN:
                    actionFrmPtr = 5;
                    imageNo = 3;
                    // Each step re-pins the hero to the canvas edge offset and counts frame down;
                    // at 0 or below it becomes EDGE_HANG.
                    xPosition = canvas.edgeOffX;
                    yPosition = canvas.edgeOffY;
                    frame--;
                    if (frame <= 0) {
                        action = EDGE_HANG;
                    }
                    break;
                case CHAIN_SWING:
                    // Only the sheet and group are set here; frame and position are left unchanged
                    // in this class.
                    actionFrmPtr = 7;
                    imageNo = 5;
                    break;
                case ROPE_CLIMB:
                    actionFrmPtr = 8;
                    imageNo = 5;
                    // Wraps the climb frame that updateHero advances, so it cycles 0, 1, 2 within
                    // group 8.
                    frame = (byte) (frame >= 3 ? 0 : frame);
                    if (!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope) {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 2;
                    }
                    break;
                case CROUCH:
                    imageNo = 2;
                    actionFrmPtr = 3;
                    frame = 0;
                    if (!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope) {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 2;
                    }
                    break;
                case CROUCH_ROLL:
                    imageNo = 2;
                    actionFrmPtr = 3;
                    // The roll moves 10 pixels on each of steps 1 to 4, 40 pixels, and returns to
                    // CROUCH on step 5 without moving.
                    frame++;
                    if (frame >= 5) {
                        action = CROUCH;
                        frame = 0;
                    } else {
                        xPosition += 10 * dir;
                    }
                    if (!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope) {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 2;
                    }
                    break;
                case SLIDE:
                    actionFrmPtr = 11;
                    imageNo = 5;
                    // The slide flips between frames 0 and 1 while moving 6 pixels sideways and 3
                    // down. Unlike the other checks, it falls as soon as isGroundTouched is false,
                    // whatever the chain and rope flags say.
                    frame = (byte) ((frame == 0) ? 1 : 0);
                    xPosition += 6 * dir;
                    yPosition += 3;
                    if (!MyCanvas.isGroundTouched) {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 2;
                    }
                    break;
                case DEFENCE:
                    break;
                case GO_BLIND:
                    actionFrmPtr = 16;
                    imageNo = 11;
                    frameCtr++;
                    // Frame 0 shows for ticks 1 to 9 and frame 1 from tick 10. After tick 20 the
                    // code switches to page 20, resets the cut counters and the shutter flag, and
                    // loads master.png into the first talking face.
                    frame = (byte) ((frameCtr < 10) ? 0 : 1);
                    if (frameCtr > 20) {
                        canvas.currPage = 20;
                        canvas.cutCtr = 0;
                        canvas.cutShutter = 0;
                        MyCanvas.shutterEnd = false;
                        // A load failure here throws, is caught by update's outer catch and is
                        // printed.
                        MyCanvas.talkingFace[0] = Image.createImage("/master.png");
                    }
                    break;
                case HURT:
                    imageNo = 9;
                    actionFrmPtr = 13;
                    frame++;
                    // Two steps of hurt frames, then STAND if life remains, or DIE.
                    if (canvas.life > 0 && frame >= 2) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    } else if (canvas.life <= 0 && frame >= 2) {
                        action = DIE;
                    }
                    break;
                case DIE:
                    imageNo = 9;
                    actionFrmPtr = 13;
                    frame++;
                    // The die frames run up to 5 and hold there. frame++ reaches 6 again on each
                    // later step, so the page switch below repeats on every update while the
                    // action stays DIE.
                    if (frame >= 6) {
                        frame = 5;
                        // Level 2 before blindness with a boss present goes to page 20 and resets
                        // game values; any other death goes to page 9. Both restart the shutter at
                        // 0 with a maximum of 48.
                        if (MyCanvas.gameLevel == 2 && !MyCanvas.isBlind && canvas.boss != null) {
                            canvas.currPage = 20;
                            canvas.mainMenuValueReset();//here we reset & set the game play Parameter
                        } else {
                            canvas.currPage = 9;
                        }
                        canvas.shutterY = 0;
                        canvas.shutterMaxY = 48;
                    }
                    break;
                case KICK_FIGHT:
                    actionFrmPtr = 14;
                    imageNo = 10;
                    frame++;
                    // The kick shows frames 0 to 4 of group 14, then returns to STAND.
                    if (frame >= 5) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;
                case KNIFE_THROW:
                    imageNo = 7;
                    actionFrmPtr = 10;
                    frameCtr++;
                    // frame advances every fourth tick. At tick 4 frame becomes 1 and one Elements
                    // is spawned at xPosition + 52 facing right or xPosition - 28 facing left, 19
                    // pixels below yPosition, with 12 * dir so its sign follows the facing. Tick 8
                    // makes frame 2 and ends the throw.
                    if (frameCtr >= 4) {
                        frameCtr = 0;
                        frame++;
                        if (frame == 1) {
                            canvas.addElementArr(new Elements(xPosition + (dir > 0 ? 52 : -28), yPosition + 19, 20, 4, 12 * dir, 0, false, 0, 0, 0, canvas));
                        }
                    }
                    if (frame >= 2) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;

            }
            // For example, RUN at frame 3 gives framePos[1] + 3 = 5.
            framePtr = (byte) (framePos[actionFrmPtr] + frame);
            // This runs after framePtr is computed, so switching to HURT has to recompute it. Only
            // STAND, RUN, CROUCH and CROUCH_ROLL are cut short; other actions keep playing but
            // still lose life.
            if (isHit) {
                if (hitCounter == 0 && (action == STAND || action == RUN || action == CROUCH || action == CROUCH_ROLL)) {
                    imageNo = 9;
                    actionFrmPtr = 13;
                    frame = 0;
                    framePtr = (byte) (framePos[actionFrmPtr] + frame);
                    action = HURT;
                }
                if (hitCounter == 0) {
                    // From 30 life, the second hit leaves 0, and if it interrupted one of those
                    // four states, HURT then moves to DIE.
                    canvas.life -= 15;
                }
                hitCounter++;
                // hitCounter goes 1 to 9 over nine calls, and the ninth clears isHit.
                if (hitCounter > 8) {
                    isHit = false;
                    hitCounter = 0;
                }
            }
        } catch (Exception e) {
            System.out.println("err in hero update>>" + action + " " + e);
        }
    }

    /**
     * Cuts framePtr's rectangle from image[imageNo], mirrored when facing left, and draws it with
     * anchor 0, which MIDP treats as top-left, at the anchor plus the offset for that facing.
     * framePtr 3 facing right takes (122, 6, 46, 61) and draws it at xPosition + 6, yPosition + 7;
     * facing left the offset is (-5, 7).
     */
    public void draw(Graphics g) {
        try {
            g.drawRegion(image[imageNo], heroClipping[framePtr * 4], heroClipping[framePtr * 4 + 1], heroClipping[framePtr * 4 + 2], heroClipping[framePtr * 4 + 3], imageRotation, xPosition + (dir == 1 ? heroPlacingRt[framePtr * 2] : heroPlacingLf[framePtr * 2]), yPosition + (dir == 1 ? heroPlacingRt[framePtr * 2 + 1] : heroPlacingLf[framePtr * 2 + 1]), 0);
        } catch (Exception e) {
            System.out.println("err in hero draw>>" + e);
        }
    }
}
