/*
 * Models one game object whose behaviour is chosen by the numeric type code, and animates and
 * checks it once per call to draw. draw moves the object and advances its per-type counters, then
 * renders clips from the canvas's effect, tile, enemy, hero or boss sheets. It then hides the
 * object once it leaves view and finally calls checkCollison. checkCollison tests the object
 * against the hero, the enemies or the boss, and changes their flags, the shared life value or the
 * level tile map. checkHeroAttack is the helper that several types use to test whether the hero's
 * current attack frame overlaps the object, and hidden is the flag that marks the object as
 * finished.
 */
import javax.microedition.lcdui.Graphics;

public class Elements
{
    private MyCanvas canvas;
    /**
     * Top-left position used both for drawing and for collision boxes; for type 12, width is read
     * as a selector code rather than a size.
     */
    public int xPosition,yPosition,width,height;
    /**
     * These are bytes, so int velocities passed to the constructor wrap outside -128..127 (200
     * becomes -56). stage is a per-type tick counter, and dir chooses which boss clip offset pair
     * is used.
     */
    public byte xVel,yVel,dir,stage;
    public byte type; // type: 0->bullet,1->knife,2->magnet,3->rock

    /**
     * hidden marks the object finished, and most collision tests skip a hidden object. collided
     * switches types 14, 16 and 17 into their break-up frames and stops them from hitting the hero
     * again.
     */
    public boolean hidden,collided;
    /**
     * length is a per-type counter: the gate pause, the stone slide offset or the fire lifetime.
     * rand is mostly a scratch clip index, but it keeps its value between calls, and the frame
     * cycles of types 14 and 16 depend on that.
     */
    private int length,rand;
    /**
     * Type-specific flag: the gate is closing, the axe has been knocked back, or the rocket stops
     * moving vertically.
     */
    public boolean isEnd;
    /**
     * Map cell tied to this object, which types 2 and 8 to 11 read or rewrite in
     * canvas.levelTileMap.
     */
    int tileX,tileY;
    /**
     * Animation frame, added to a base row to pick a clip; several types also use it to count
     * their lifetime.
     */
    private byte frame=0;
    /**
     * Stores the arguments as given, with no checks; canvas must be non-null because every draw
     * and collision path dereferences it.
     */
    public Elements(int xPosition,int yPosition,int width,int height,int xVel,int yVel,boolean hidden,int type,int tileX,int tileY,
	        MyCanvas canvas
    )
    {
        this.canvas=canvas;
        this.xPosition=xPosition;this.yPosition=yPosition;this.width=width;this.height=height;this.xVel=(byte)xVel;this.yVel=(byte)yVel;
        this.hidden=hidden;this.tileX=tileX;this.tileY=tileY;this.type=(byte)type;

    }

    /**
     * Runs one tick: per-type update and render, then the off-view check, then collision. An
     * exception inside the switch is printed and swallowed, so the view test and the collision
     * check still run on that tick.
     */
    public void draw(Graphics g)
    {
        try
        {
            switch(type)
            {
                case 0:                // bullet
		    // Moves before drawing, so the collision check later in the tick uses the new
		    // position. Transform 2 is the Sprite mirror, applied when xVel is zero or negative.
		    xPosition+=xVel;
		    yPosition+=yVel;
	                g.drawRegion(canvas.effectsImg,137,76,19,8,(xVel>0)?0:2,xPosition,yPosition,0);
		    break;

                case 1: // knife
    		    xPosition+=xVel;
    		    yPosition+=yVel;
	                g.setColor(0xB8A300);
                    // The shaft runs back along the velocity for twice its length, with a second
                    // line offset by one pixel. The triangle head has its base width pixels behind
                    // the tip, on the side opposite the motion.
                    g.drawLine(xPosition,yPosition,xPosition-(2*xVel),yPosition-(2*yVel));
	                g.setColor(0x4E1A00);
			g.drawLine(xPosition+1,yPosition+1,xPosition-(2*xVel)+1,yPosition-(2*yVel)+1);
	        	g.setColor(0xADADAD);
	        	g.fillTriangle(xPosition+(xVel<0?-1:1),yPosition+1,xPosition+width*((xVel<0)?1:-1),yPosition-height,xPosition+width*((xVel<0)?1:-1),yPosition+height);
    		    break;

                case 2:                // Magnet
                    rand=2;
                    // Cycles stage through 1..8 and then 0, so the three stacked clips shift
                    // column every tick.
                    stage=(++stage>8)?0:stage;
                    for(int i=0;i<3;i++)
		    {
	                // Row i of a three-column strip, using column (i+stage)%3, with a random
	                // mirror and a random offset inside the 24-pixel cell so the clips flicker.
	                g.drawRegion(canvas.effectsImg,canvas.effectClip[rand*6+0]+canvas.effectClip[rand*6+2]*((i+stage)%3),
	                             canvas.effectClip[rand*6+1]+canvas.effectClip[rand*6+3]*i,
	                             canvas.effectClip[rand*6+2],canvas.effectClip[rand*6+3],(MyCanvas.random(0,1)==1)?2:0,xPosition+MyCanvas.random(0,24),yPosition+MyCanvas.random(0,24),0);

                    }
    		     // <<<<<<<<<<<<<<<--------magnet
                    break;

                case 3: // Rock
    		    xPosition+=xVel;
    		    yPosition+=yVel;
	                g.setColor(0xB8A300);
                    // Same layout as the knife, but the triangle base sits twice as far behind the
                    // tip.
                    g.drawLine(xPosition,yPosition,xPosition-(xVel<<1),yPosition-(yVel<<1));
	                g.setColor(0x4E1A00);
			g.drawLine(xPosition+1,yPosition+1,xPosition-(xVel<<1)+1,yPosition-(yVel<<1)+1);
	        		g.setColor(0xADADAD);
 			g.fillTriangle(xPosition+(xVel<0?-1:1),yPosition+1,xPosition+width*((xVel<0)?2:-2),yPosition-height,xPosition+width*((xVel<0)?2:-2),yPosition+height);
		    break;

                case 5:                  //Element blast
                    // Rows 7..9 follow frame. Each effectClip entry is six values: clip x, y, w,
                    // h, then two placement offsets.
                    rand=(7+frame)*6;
	                // xVel picks the sides. 0 draws both halves, 1 draws only the unmirrored half
	                // to the left of xPosition, and -1 draws only the mirrored half starting at
	                // xPosition. Both halves are centred vertically on yPosition.
	                if(xVel==0||xVel==1)g.drawRegion(canvas.effectsImg,canvas.effectClip[rand+0],
	                             canvas.effectClip[rand+1],canvas.effectClip[rand+2],canvas.effectClip[rand+3],0,xPosition-canvas.effectClip[rand+2],yPosition-(canvas.effectClip[rand+3]>>1),0);
	                if(xVel==0||xVel==-1)g.drawRegion(canvas.effectsImg,canvas.effectClip[rand+0],
	                             canvas.effectClip[rand+1],canvas.effectClip[rand+2],canvas.effectClip[rand+3],2,xPosition,yPosition-(canvas.effectClip[rand+3]>>1),0);
                    // Frames 0, 1 and 2 are drawn; frame then reaches 3 and the object hides, so
                    // the blast lasts three ticks.
                    frame++;
                    if(frame>2)
			hidden=true;                                  // <<<<---------------Element
                   break;

                case 7:                  //bullet blast
                    // Same three-tick pattern using rows 10..12, placed by each entry's own
                    // offsets.
                    rand=(10+frame)*6;
	                g.drawRegion(canvas.effectsImg,canvas.effectClip[rand+0],
	                             canvas.effectClip[rand+1],canvas.effectClip[rand+2],canvas.effectClip[rand+3],0,xPosition+canvas.effectClip[rand+4],yPosition+canvas.effectClip[rand+5],0);
                	frame++;
                    if(frame>2) {hidden=true;}        // <<<<----------------bullet
                    break;

                case 8:                  //Gate
                    // A length of 0 means the gate is moving; any other value is a pause counter.
                    if(length==0)
                    {
                        if(isEnd)
                        {
                            height-=yVel;
                            if(height<=0){isEnd=false;length++;}
                        }
                        else
                        {
                            height+=yVel;
                            // Opening stops when height reaches 96 (four 24-pixel tiles). With
                            // yVel 4 this takes 24 ticks. length then counts 1..10 and wraps to 0,
                            // giving a ten-tick pause before closing, and the same pause follows
                            // closing to zero.
                            if(height>=(24<<2)){isEnd=true;length++;}
                        }
                    }
                    else
                    {
                        length=(length<10)?length+1:0;
                    }
                    // The body tile row depends on whether gameLevel is 4; each tileClip entry is
                    // four values.
                    rand=((canvas.gameLevel==4?0:9)+frame)*4;
                    // Fills the current height with strips yVel pixels tall, so yVel is both the
                    // speed and the strip height. The cap tile is then drawn at the bottom edge.
                    for(int i=0;i<height;i+=yVel)
                    {
                        	g.drawRegion(canvas.levelTileImg,canvas.tileClip[rand],canvas.tileClip[rand+1],canvas.tileClip[rand+2],yVel,0,xPosition,yPosition+i,0);
                    }
                    rand=(11+frame)*4;
                        	g.drawRegion(canvas.levelTileImg,canvas.tileClip[rand],canvas.tileClip[rand+1],canvas.tileClip[rand+2],canvas.tileClip[rand+3],0,xPosition,yPosition+height,0);
                break;

                case 11:                  //Dragable-Stone
                    rand=(14+frame)<<2;
                    // stage counts ticks. Trace: at stage 5, neighbours are spawned. At stages 8,
                    // 9 and 10, frames 0..2 are drawn, each sliding down by yVel. Once frame
                    // reaches 3, the else branch resets stage and hides the stone.
                    stage++;
                    if(stage>=8)
                    {
                         // Marks the cell at stage 8. A neighbour spawned at this stone's stage 5
                         // reaches its own stage 5 when this stone is at stage 10, so it finds '@'
                         // here and does not spawn this stone again.
                         if(canvas.levelTileMap[tileY][tileX]=='~')
                             canvas.levelTileMap[tileY][tileX]='@';
                         		g.drawRegion(canvas.levelTileImg,canvas.tileClip[rand],canvas.tileClip[rand+1],canvas.tileClip[rand+2],canvas.tileClip[rand+3],0,xPosition,yPosition+length,0);
                         length+=yVel;
                         frame++;
                    }
                         if(stage==5)
                         {
                             // Spreads to adjacent '~' cells on the same row; each new stone
                             // starts with a fall step of 6 (24>>2).
                             if(canvas.levelTileMap[tileY][tileX+1]=='~')
                                canvas.addElementArr( new Elements(xPosition+24,yPosition,24,24,0,24>>2,false,11,tileX+1,tileY,canvas));
                             if(canvas.levelTileMap[tileY][tileX-1]=='~')
                                canvas.addElementArr( new Elements(xPosition-24,yPosition,24,24,0,24>>2,false,11,tileX-1,tileY,canvas));
                         }

                         else if(frame>2){stage=0;hidden=true;}
		break;

                case 12:                    // magic sparks on moving
                    // width acts as a code: 75 gives (0,1), 76 gives (1,1), 77 gives (0,0), 78
                    // gives (1,0), 73 gives (2,1), and any other value gives (2,0). These pairs
                    // are the column xVel and row yVel in the spark grid.
                    xVel=(byte)((width==75||width==77)?0:(width==76||width==78)?1:2);
                    yVel=(byte)((width==75||width==76||width==73)?1:0);
                    rand=18;
                            // Drawn at the hero's position, 24 pixels above it, rather than at
                            // this object's own position, so it follows the hero.
                            g.drawRegion(canvas.effectsImg,canvas.effectClip[rand+0]+canvas.effectClip[rand+2]*xVel,
                                        canvas.effectClip[rand+1]+canvas.effectClip[rand+3]*yVel,
                                         canvas.effectClip[rand+2],canvas.effectClip[rand+3],0,canvas.hero.xPosition,canvas.hero.yPosition-24,0);

                    stage++;
                    // Shows for eleven ticks and then hides.
                    if(stage>10) hidden=true;
                break;

                case 13:                    //Enemy axe
                    xPosition+=xVel;
                            // The rotationArr index cycles 1, 2, 3, 0 through stage, spinning
                            // through four entries.
                            g.drawRegion(canvas.effectsImg,152,0,21,18,canvas.rotationArr[(stage<3)?++stage:(stage=0)],xPosition,yPosition,0);
                break;

                case 14:                  //Enemy BlindFold
                    // Draws from the boss's sheet, so the object ends when there is no boss.
                    if(canvas.boss==null){hidden=true;break;}
                    if(collided)
                    {
                        // Break-up: rand jumps to 3, then 4, then 5, showing frames 16, 17 and 18
                        // once each; hidden becomes true on the tick that draws frame 18.
                        rand=(rand<3)?3:rand+1;
                        hidden=rand>=5;
                        frame=(byte)(13+rand);

                       // clipArr holds eight values per frame: clip x, y, w, h, then x,y offsets
                       // at +4,+5 and at +6,+7. The clip is drawn twice, unmirrored and mirrored,
                       // at the two x offsets.
                       g.drawRegion(canvas.boss.image,canvas.boss.clipArr[frame<<3],
                                    canvas.boss.clipArr[(frame<<3)+1],
                                    canvas.boss.clipArr[(frame<<3)+2],
                                    canvas.boss.clipArr[(frame<<3)+3],
                                    0,xPosition+canvas.boss.clipArr[((frame<<3)+4)],
                                    yPosition+canvas.boss.clipArr[((frame<<3)+(5+((dir<0)?0:2)))] ,0);

                       g.drawRegion(canvas.boss.image,canvas.boss.clipArr[frame<<3],
                                    canvas.boss.clipArr[(frame<<3)+1],
                                    canvas.boss.clipArr[(frame<<3)+2],
                                    canvas.boss.clipArr[(frame<<3)+3],
                                    2,xPosition+canvas.boss.clipArr[((frame<<3)+6)],
                                    yPosition+canvas.boss.clipArr[((frame<<3)+(5+((dir<0)?0:2)))] ,0);
                    }
                    else
                    {
                        xPosition+=xVel;
			// While the canvas is blind, only the horizontal motion continues.
			if(!canvas.isBlind)    yPosition+=yVel;
                        // Flight cycles rand 1, 2, 0, which gives frames 14, 15 and 13.
                        rand=(rand<2)?rand+1:0;
                        frame=(byte)(13+rand);

                       // Mirrored when moving right; dir chooses which offset pair places the
                       // clip.
                       g.drawRegion(canvas.boss.image,canvas.boss.clipArr[frame<<3],
                                    canvas.boss.clipArr[(frame<<3)+1],
                                    canvas.boss.clipArr[(frame<<3)+2],
                                    canvas.boss.clipArr[(frame<<3)+3],
                                    xVel>0?2:0,xPosition+canvas.boss.clipArr[((frame<<3)+(4+((dir<0)?0:2)))],
                                    yPosition+canvas.boss.clipArr[((frame<<3)+(5+((dir<0)?0:2)))] ,0);
                    }
                break;

                case 15:                      //bullet fire
		    // Draws width/2 sparks per tick, for example 12 for the 24-wide fire that the magnet
		    // spawns. Each spark comes from one of three rows chosen at random and is offset
		    // randomly within width×height.
		    for(int i=0;i<width/2;i++)
		    {
		        rand=(13+MyCanvas.random(0,2))*6;
                                g.drawRegion(canvas.effectsImg,canvas.effectClip[rand+0],canvas.effectClip[rand+1],
                                             canvas.effectClip[rand+2],canvas.effectClip[rand+3],0,
                                             xPosition+canvas.effectClip[rand+4]+MyCanvas.random(0,width),
                                             yPosition+canvas.effectClip[rand+5]+MyCanvas.random(0,height), 0);
		    }
		    length++;
                    // Lasts seventeen ticks and then hides.
                    if(length>16) //<<<-----fire
                        hidden=true;
		break;

                case 16:                  //Enemy axe
                    if(canvas.boss==null){hidden=true;break;}
                    if(collided)
                    {
                        // Break-up shows frame 19 and then frame 20; hidden is set on the tick
                        // that draws frame 20.
                        frame=(byte)((frame!=19)?19:20);

                       g.drawRegion(canvas.boss.image,canvas.boss.clipArr[frame<<3],
                                    canvas.boss.clipArr[(frame<<3)+1],
                                    canvas.boss.clipArr[(frame<<3)+2],
                                    canvas.boss.clipArr[(frame<<3)+3],
                                    0,xPosition+canvas.boss.clipArr[((frame<<3)+4)],
                                    yPosition+canvas.boss.clipArr[((frame<<3)+(5+((dir<0)?0:2)))] ,0);
                        hidden=frame==20;
                    }
                    else
                    {
                        xPosition+=xVel;
                        yPosition+=yVel;
                        // Flight alternates frames 17 and 18 while the clip spins through
                        // rotationArr.
                        rand=(rand==0)?1:0;
                        frame=(byte)(17+rand);

                        g.drawRegion(canvas.boss.image,canvas.boss.clipArr[frame<<3],
                                    canvas.boss.clipArr[(frame<<3)+1],
                                    canvas.boss.clipArr[(frame<<3)+2],
                                    canvas.boss.clipArr[(frame<<3)+3],canvas.rotationArr[(stage<3)?++stage:(stage=0)],xPosition,yPosition ,0);
                    }
                break;

                case 17:                  //Enemy Rocket
                    if(collided)
                    {
                        // Break-up shows frame 15 and then frame 16, hiding on 16.
                        frame=(byte)((frame!=15)?15:16);
                        hidden=frame==16;
                    }
                    else
                    {
                        // Clamping to 11 first lifts a fresh frame 0 into the sequence, so the
                        // first three ticks show 12, 13 and 14, and frame then holds at 14.
                        frame=(byte)((frame<11)?11:frame);
                        frame=(byte)((frame<14)?++frame:14);
                        xPosition+=xVel;
                        if(!isEnd)
                                yPosition+=yVel;
                    }
                        // The base row comes from enemyFramePos[3]. enemyClipping holds four
                        // values per row and enemyPlacingLf holds two.
                        rand=((byte)(MyCanvas.enemyFramePos[3]+frame));
                            // At frame 14 the clip spins through rotationArr; earlier frames are
                            // mirrored only when xVel is not negative.
                            g.drawRegion(Enemy.image[3], MyCanvas.enemyClipping[rand<<2],MyCanvas.enemyClipping[(rand<<2)+1],
                                    MyCanvas.enemyClipping[(rand<<2)+2],MyCanvas.enemyClipping[(rand<<2)+3],(frame==14?canvas.rotationArr[(stage<3)?++stage:(stage=0)]:(xVel<0)?0:2),xPosition+MyCanvas.enemyPlacingLf[rand<<1],
                                         yPosition+MyCanvas.enemyPlacingLf[(rand<<1)+1],0);
                break;

                case 18:                   //Hero boom
                // Frame runs 2, 3, 4, 2, 3, 4 over six ticks (stage 0..5); the object hides once
                // stage passes 5.
                frame=(byte)(2+stage%3);
                rand=(byte)(canvas.hero.framePos[16]+frame);

                            g.drawRegion(Hero.image[11], canvas.hero.heroClipping[rand<<2],
                                         canvas.hero.heroClipping[(rand<<2)+1],
                                         canvas.hero.heroClipping[(rand<<2)+2],
                                         canvas.hero.heroClipping[(rand<<2)+3],0,xPosition+canvas.hero.heroPlacingRt[rand<<1],
                                         yPosition+canvas.hero.heroPlacingRt[(rand<<1)+1],0);
                    hidden=(++stage>5);

                default:
            }
        }catch(Exception e){System.out.println(frame+"err in Elements draw "+type+" type>>"+e);}

		// Objects outside the view are hidden, except type 11.
		if (!canvas.isInView(xPosition, yPosition, width, height))
		{
		    if (type != 11)
		    {
		       hidden = true;
		       // Types 8 to 10 also subtract 32 from the character in their map cell.
		       if ((type == 8) || (type == 9) || (type == 10))
		           canvas.levelTileMap[tileY][tileX] = (char) (canvas.levelTileMap[tileY][tileX] - 32);
		    }
		}
		// Runs after the view check, so any type whose test requires !hidden does nothing on the
		// tick it left view.
		checkCollison();
    }

    /**
     * Applies the effects of an overlap for the current type; types not listed have no collision.
     * Every overlap is a MyCanvas.intersectsOfSprites test on x, y, w, h boxes.
     */
    private void checkCollison()
    {
        try{
            switch(type)
            {
                case 0:                // bullet vs. enemy
                    // Null slots, dead enemies and enemy types 0 and 8 are ignored; the first hit
                    // stops the scan.
                    for(int i=0;i<canvas.enemyArr.length;i++)
                    {
                        if (canvas.enemyArr[i] != null && (canvas.enemyArr[i].type != 0)&&
                            (canvas.enemyArr[i].type != 8) && !canvas.enemyArr[i].isDead &&
                            MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.enemyArr[i].xPosition, canvas.enemyArr[i].yPosition,
                                canvas.enemyArr[i].width, canvas.enemyArr[i].height))
                        {
                            canvas.enemyArr[i].isHurt = true;
                            canvas.addTopLayerElement( new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0, canvas));
                            hidden = true;
                            break;
                        }
                    }
                    // The boss is tested only if no enemy was hit, so one bullet damages one
                    // target.
                    if ((canvas.boss != null) && !hidden && MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.boss.xPosition, canvas.boss.yPosition,
                        canvas.boss.width, canvas.boss.height)) {
                        canvas.boss.isHurt = true;
                        canvas.addTopLayerElement(new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0, canvas));
                        hidden = true;
                    }
		break;

                case 1:
                case 3:
                case 6:
                    // A hero attack destroys the projectile first, and the break leaves the
                    // switch, so no hero hit is checked that tick.
                    if(!hidden&&checkHeroAttack())
                    {
                           // <<<<<<<<<<<<<<<<<---------------------Knife vs Hero Attack
                        hidden=true;
                        canvas.addTopLayerElement(new Elements(xPosition,yPosition,0,0,0,0,false,7,0,0,canvas));
                        break;
                    }
                    // Crouching or crouch-rolling shrinks the hero box to its lower half: a height
                    // of 48 becomes 24, starting 24 pixels lower.
                    if(!canvas.hero.isHit&&!hidden&&!collided&&MyCanvas.intersectsOfSprites(xPosition,yPosition,width,height,canvas.hero.xPosition,canvas.hero.yPosition+(((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL))?canvas.hero.height/2:0),canvas.hero.width,canvas.hero.height/(((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL))?2:1)))
                    {
                        // <<<<-------------------- knife vs hero hit
                         canvas.hero.isHit=true; hidden=true; canvas.addTopLayerElement(new Elements(xPosition,yPosition,0,0,0,0,false,7,0,0,canvas));
                    }
                    break;

                case 2:                // Magnet vs Hero hit
		    // Uses a fixed 48×48 box rather than width and height.
		    if(!canvas.hero.isHit&&!hidden&&!collided&&(MyCanvas.intersectsOfSprites(xPosition,yPosition,48,48,canvas.hero.xPosition,canvas.hero.yPosition,canvas.hero.width,canvas.hero.height)))
                    {
                        
			// Records the pickup in the map cell, spawns a fire effect, and adds 25 life capped at
			// 100, so 90 becomes 100.
			canvas.levelTileMap[tileY][tileX]='p';
                        canvas.addTopLayerElement(new Elements(xPosition,yPosition,24,24,0,0,false,15,0,0,canvas));
                        canvas.life+=25;if(canvas.life>100) canvas.life=100;
			        canvas.playSound(4);
			    hidden=true;    // <<<<<<<<<<<<<<-----magnet
                    }

                break;

                case 8:                //Gate vs Hero
                    if(!canvas.hero.isHit&&!hidden&&!collided)
                    {
                        // Only the 24-pixel strip under the gate's current bottom hurts. It is
                        // tested against the hero's upper half, or against a quarter-height band
                        // starting at mid-body when crouching.
                        if(MyCanvas.intersectsOfSprites(xPosition,yPosition+height,width,24,canvas.hero.xPosition,
                                       canvas.hero.yPosition+((canvas.hero.action==Hero.CROUCH)?canvas.hero.height/2:0),
                                       canvas.hero.width,canvas.hero.height/((canvas.hero.action==Hero.CROUCH)?4:2))){
                           canvas.hero.isHit=true;
                           canvas.life-=5;
                        }
                    }
                    // Blocking ignores isHit, hidden and collided: any overlap with the gate
                    // column plus its cap pushes the hero out to whichever side his x lies on.
                    if(MyCanvas.intersectsOfSprites(canvas.hero.xPosition,canvas.hero.yPosition,canvas.hero.width,canvas.hero.height,xPosition,yPosition,width,height+24))
                    {
                      if(canvas.hero.xPosition<xPosition) canvas.hero.xPosition=xPosition-canvas.hero.width;
                      else canvas.hero.xPosition=xPosition+width;
                    }

                break;

                case 9:                // thereshingBlades vs Hero hit
		    // Hurts only while frame is 0; the box is lowered by 12.
		    if(!canvas.hero.isHit&&!hidden&&frame==0&&MyCanvas.intersectsOfSprites(xPosition,yPosition+(24>>1),width,height,
                            canvas.hero.xPosition,canvas.hero.yPosition+((canvas.hero.action==Hero.CROUCH)?canvas.hero.height/2:0),
                            canvas.hero.width,canvas.hero.height/((canvas.hero.action==Hero.CROUCH)?2:1)))
                    {
                         canvas.hero.isHit=true; canvas.life-=5;// <<<<<<<<<<<<<<-----thresher
                    }
                break;

                case 10:                // thereshingBlades vs Hero hit
		    if(!canvas.hero.isHit&&!hidden&&MyCanvas.intersectsOfSprites(xPosition,yPosition+(24>>1),width,height,
                            canvas.hero.xPosition,canvas.hero.yPosition+((canvas.hero.action==Hero.CROUCH)?canvas.hero.height/2:0),
                            canvas.hero.width,canvas.hero.height/((canvas.hero.action==Hero.CROUCH)?2:1)))
                    {
                        // Sets life to zero at once.
                        canvas.life=0; // <<<<<<<<<<<<<<-----electricity
                    }
                break;

                case 13://enemy axe
                    // A hit during an attack frame reverses the axe once; isEnd then makes it
                    // strike enemies instead of the hero.
                    if(!isEnd&&!hidden&&checkHeroAttack()) {xVel*=-1;isEnd=true;break;}
                    if(!canvas.hero.isHit&&!hidden&&!collided&&MyCanvas.intersectsOfSprites(xPosition,yPosition,width,height,
                         canvas.hero.xPosition,canvas.hero.yPosition+((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?canvas.hero.height/2:0),
                         canvas.hero.width,canvas.hero.height/((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?2:1)))
                    {
                        canvas.hero.isHit=true;hidden=true;
                    }
                    if(isEnd)
                    {
                        // The first live enemy it overlaps is hurt and the axe disappears.
                        for(int i=0;i<canvas.enemyArr.length;i++)
                        {
                            if(canvas.enemyArr[i]!=null&&!canvas.enemyArr[i].isDead&&MyCanvas.intersectsOfSprites(xPosition,yPosition,width,height,canvas.enemyArr[i].xPosition,canvas.enemyArr[i].yPosition,canvas.enemyArr[i].width,canvas.enemyArr[i].height))
                            {
                                canvas.enemyArr[i].isHurt=true;hidden=true;
                                break;
                            }
                        }
                    }
                break;

                case 14: // <<<<<<----------------------------blind fold
                    // Can only be knocked down while the canvas is blind; setting collided starts
                    // the break-up in draw.
                    if(!collided&&!hidden&&canvas.isBlind&&checkHeroAttack()){collided=true;break;}
                    if(!canvas.hero.isHit&&!hidden&&!collided&&MyCanvas.intersectsOfSprites(xPosition,yPosition,width,height,
                            canvas.hero.xPosition,canvas.hero.yPosition+((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?canvas.hero.height/2:0),canvas.hero.width,canvas.hero.height/(((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL))?2:1)))
                    {
                        if(!canvas.isBlind)
                        {
                            // When not yet blind, the hero enters GO_BLIND from frame 0, and a
                            // type 18 effect is spawned at an offset of (-28,-36) from the hero.
                            canvas.hero.action=Hero.GO_BLIND;canvas.hero.frame=canvas.hero.frameCtr=0;collided=true;
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition-28,canvas.hero.yPosition-36,
                                    0,0,0,0,false,18,0,0,canvas));
                        }
                        else
                        {
                            canvas.hero.isHit=true;  canvas.life+=10;collided=true;// <<<--------bling
                        }
                    }
                break;

                case 16: // <<<<<<----------------------------Rock throwing enemy
                    // An attack sets collided, so draw plays frames 19 and 20.
                    if(!collided&&!hidden&&checkHeroAttack()) {collided=true;break;}
                    if(!canvas.hero.isHit&&!hidden&&!collided&&MyCanvas.intersectsOfSprites(xPosition,yPosition,width,height,canvas.hero.xPosition,canvas.hero.yPosition+((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?canvas.hero.height/2:0),canvas.hero.width,canvas.hero.height/(((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL))?2:1)))
                    {
                       canvas.hero.isHit=true; canvas.life+=10;collided=true; // <<<--------------Rock enemy
                    }
                break;

                case 17: //<<<----------------------------rocket
                    // Never hits the hero while his action is JUMP.
                    if(!canvas.hero.isHit&&!hidden&&!collided&&canvas.hero.action!=Hero.JUMP&&MyCanvas.intersectsOfSprites(xPosition,yPosition,width,height,canvas.hero.xPosition,canvas.hero.yPosition+((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?canvas.hero.height/2:0),canvas.hero.width,canvas.hero.height/(((canvas.hero.action==Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL))?2:1)))
                    {
                        canvas.hero.isHit=true; collided=true; // <<<--------------Rocket
                    }
                break;
            }
        }catch(Exception e){System.out.println("err in elements type "+type+" checkCollison>>"+e);}
    }


    /**
     * Returns true when the hero's current attack overlaps this object on that attack's active
     * frame; any other action returns false.
     */
    private boolean checkHeroAttack()
    {
        switch(canvas.hero.action)
        {
            case Hero.SWORD_1: // <<<---------------------Knife att hero
                // The box is 2w wide, in front of the hero and raised 12. With x 100 and w 20, it
                // spans 120..160 when facing right and 60..100 otherwise.
                if(canvas.hero.frame==2&&MyCanvas.intersectsOfSprites(((canvas.hero.dir>0)?canvas.hero.xPosition+canvas.hero.width:canvas.hero.xPosition-(canvas.hero.width<<1)),canvas.hero.yPosition-12, canvas.hero.width<<1, canvas.hero.height,xPosition,yPosition,width,height))
                    return true;
                break;

            case Hero.SWORD_2: // <<<---------------------Bomb att hero
                // Same box, active on frame 3.
                if(canvas.hero.frame==3&&MyCanvas.intersectsOfSprites(((canvas.hero.dir>0)?canvas.hero.xPosition+canvas.hero.width:canvas.hero.xPosition-(canvas.hero.width<<1)),canvas.hero.yPosition-12, canvas.hero.width<<1, canvas.hero.height,xPosition,yPosition,width,height))
                    return true;
                break;

            case Hero.SWORD_3: // <<<---------------------Punch att hero
                // Active from frame 3 onward. The box reaches (2w)/3 past each side: with w 30 it
                // starts at x-20 and is 70 wide.
                if(canvas.hero.frame>=3&&MyCanvas.intersectsOfSprites(canvas.hero.xPosition-(canvas.hero.width<<1)/3, canvas.hero.yPosition,canvas.hero.width+(canvas.hero.width<<2)/3,canvas.hero.height,xPosition,yPosition,width,height))
                    return true;
                break;

            case Hero.KICK_FIGHT: // <<<---------------------Gun att hero
                // Active on frame 2; it starts where the sword box starts but is only w wide.
                if(canvas.hero.frame==2&&MyCanvas.intersectsOfSprites(((canvas.hero.dir>0)?canvas.hero.xPosition+canvas.hero.width:canvas.hero.xPosition-(canvas.hero.width<<1)),canvas.hero.yPosition-12, canvas.hero.width, canvas.hero.height,xPosition,yPosition,width,height))
                    return true;
                break;
        }
        return false;
    }
}
