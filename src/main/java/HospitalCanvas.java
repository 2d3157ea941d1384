/*
 * Loads the hospital level's tiles, icons and sprite sheets, and draws world elements offset by a
 * camera position: the background, selection markers and the streak bubbles above doctors.
 * loadImages has to run before the drawing methods, since they use selector, m_PatienIcon,
 * m_Crosses and m_Multipliers. The level field supplies patients, stations, doctors and the frame
 * counter, and paintSelection picks what to draw from its m_selectMode. The static screenWidth and
 * screenHeight come from readScreenSize and bound clipping and camera clamping. The static scroll
 * fields drive updateCamera, and sizeChanged reacts to orientation changes by pausing the game or
 * rebuilding the level.
 */
import java.io.DataInputStream;
import java.util.EmptyStackException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class HospitalCanvas extends Canvas {

    /**
     * Read and cast to HospitalCanvas by sizeChanged; it must be set before a portrait size change
     * arrives, because that branch reads its state without a null check.
     */
    static Game currentScreen = null;
    
    /**
     * Upper bounds for camera clamping in updateCamera; myWidth keeps 360, while readScreenSize
     * overwrites myHeight with the screen height.
     */
    public int myWidth = 360;

    public int myHeight = 320;

    public static HospitalCanvas instance;

    /**
     * Set by sizeChanged when landscape is detected before any level exists.
     */
    boolean pendingInit = false;

    boolean landscape = false;
    
    /**
     * Name prefixes; loadImages appends "0.png" for the image and, for heads, ".dat" for frame
     * data, and index i pairs with m_PlayerBodysImg[i] and Patient.useAltSprites[i].
     */
    private String[] m_PlayerHeadsImg = {"/IndianaJones_headNew", "/drac_headNew", "/ProfessorEmBrown_headNew", "/Rambo_headNew",
            "/Witch_headNew", "/joker_headNew", "/Frankenstein_headNew", "/LaraCroft_headNew", "/AeonFlux_headNew",
            "/jack_headNew"};

    private String[] m_PlayerBodysImg = {"/IndianaJones_bodyNew", "/drac_bodyNew", "/ProfessorEmBrown_bodyNew", "/Rambo_bodyNew",
            "/Witch_bodyNew", "/joker_bodyNew", "/Frankenstein_bodyNew", "/LaraCroft_bodyNew", "/AeonFlux_bodyNew",
            "/jack_bodyNew"};
    
    SpriteSheet[] m_PlayerBodys;
    
    SpriteSheet[] m_PlayerHeads;
    
    SpriteSheet m_CuredFemaleHead;
    SpriteSheet m_CuredMaleHead;
    
    public static Image[] iReward=new Image[4];

    Image m_Menu_Level_Back;
    
    public HospitalGameController level;
    
    public TextRenderer hud;
    
    public static int screenWidth;
    public static int screenHeight;

    public static Class mainClass = null;

    public Image gameBackground= null;
    public Image tileImage = null ;
    
    /**
     * World-to-screen offset subtracted from world positions in paintSelection, paintBubbles and
     * drawSelectionBox.
     */
    public int cameraX;
    public int cameraY;

    /**
     * Both scroll times start at zero, so updateCamera does nothing until a scroll with a nonzero
     * duration is scheduled.
     */
    public static long scrollStartTime = 0; //time the current scroll started
    public static long scrollEndTime = 0; //time the current scroll ends
    public static int fromX = 0; //X position we are scrolling from
	public static int fromY = 0; //Y position we are scrolling from
	public static int toX = 0; //X position we are scrolling to
	public static int toY = 0; //Y position we are scrolling to

    public boolean flags[];

    public Image[] icons;
  
    public SpriteSheet[] stationAnims;
    
    public int[] stationSequence;
    
    public int stationSequenceSize;

    public int[] stationAnimsTimers;

    public Image m_NurseFram1; 
    
    public 	SpriteSheet	m_Nurse;
	public Image m_DestBubble;
	public Image m_DestReception;
	public Image m_DestDoctor;
	public Image m_DestDocBed;
	public Image m_DestXRay;
	public Image m_DestWard;
	public Image m_DestPie;
	public Image m_DestChainNumbers;
    public Image m_LeechSlot;
    public Image lockon;
    public Image m_CashImage;
    public Image m_Mood;
    public Image m_PatienIcon;
    public Image m_Crosses;
    public Image m_Multipliers;
    
    public Image m_Stars;
    
    public Image m_pShopBar;
    
    private SpriteSheet selector;

    public HospitalCanvas() {
        // Each construction replaces the static instance, so the last canvas built is the one
        // other code reaches through it.
        instance = this;
    }
 
    /**
     * Draws nothing itself; the drawing happens in the paint methods below.
     */
    public void paint(Graphics g) {
    	
    }
    
 //**************************************************************
    
    public final void loadImages()
    {
        Game.collectMemory();

        // Any exception in this block is printed and rethrown as an unchecked EmptyStackException,
        // and fields assigned before the failure keep their new values.
        try {
        	// Levels 0 to 9 use the base tile, 10 to 19 use theme1, and anything else, negatives
        	// included, falls to theme2; for example level 12 loads /theme1/bg_tile.png.
        	if(Game.selectedLevel >= 0 && Game.selectedLevel < 10)
        	{
        		tileImage = Game.loadImage("/bg_tile.png");
        		
        	}
        	else if(Game.selectedLevel > 9 && Game.selectedLevel < 20)
        	{
        		tileImage = Game.loadImage("/theme1/bg_tile.png");
        	
        	}
        	else
        	{
        		tileImage = Game.loadImage("/theme2/bg_tile.png");
        	
        	}
        	
            m_NurseFram1 = Game.loadImage("/reception_nurse.png");
            m_DestBubble =Game.loadImage("/dest_bubble.png");
            m_DestReception = Game.loadImage("/dest_reception.png");
            m_DestDoctor = Game.loadImage("/dest_doctor.png");
            m_DestDocBed = Game.loadImage("/dest_docbed.png");
            m_DestXRay = Game.loadImage("/dest_xray.png");
            m_DestWard = Game.loadImage("/dest_ward.png");
            m_DestPie = Game.loadImage("/dest_pie.png");

            // The returned image is not stored; m_DestChainNumbers is assigned from
            // /minigame_icon.png further down.
            Game.loadImage("/chain_numbers.png");
            
            m_LeechSlot= Game.loadImage("/mg_back_panel.png");
            lockon = Game.loadImage("/mg_xray_lockon_target.png");

            m_CashImage= Game.loadImage("/dest_cash.png");
            
            m_Mood=Game.loadImage("/mood.png");
           m_PatienIcon=Game.loadImage("/patient_icons.png");
           m_Crosses=Game.loadImage("/icon_crosses.png");
           m_Multipliers=Game.loadImage("/multipliers.png");
           
            m_DestChainNumbers= Game.loadImage("/minigame_icon.png");
            
           m_Stars= Game.loadImage("/icon_stars.png");
           
           // Unlike the other images, the shop bar is loaded only on the first call and kept
           // across later calls.
           if(m_pShopBar==null)
            m_pShopBar= Game.loadImage("/shop_bar.png");
           
           System.out.println("#################shop_bar ####################################");
            
            System.out.println("#################nurseNew0#################");
            
            // Each sheet gets its image as page 0, then reads its frame data from the matching
            // .dat stream; every sheet below follows the same two steps.
            final Image nurseImage = Game.loadImage("/nurseNew0.png");
    	    final DataInputStream nurseData = Game.openResource("/nurseNew.dat");
    	    m_Nurse = new SpriteSheet();
    	    m_Nurse.setImage(0, nurseImage);
    		m_Nurse.load(nurseData);
            
    	    // Both arrays are sized from the head names and filled with the same index, so the
    	    // head and body name lists must have the same length.
    	    int size = m_PlayerHeadsImg.length;
			
			m_PlayerBodys = new SpriteSheet[size];
			m_PlayerHeads = new SpriteSheet[size];
    		
			   Image tmpImg_CuredMaleImg  = Game.loadImage("/cured_male_headNew0.png");
	    	    final DataInputStream loadData_CuredMaleData = Game.openResource("/cured_male_headNew.dat");
	    	    m_CuredMaleHead = new SpriteSheet();
	    	    m_CuredMaleHead.setImage(0, tmpImg_CuredMaleImg);
	    	    m_CuredMaleHead.load(loadData_CuredMaleData);
	    	    
	    	    Image tmpImg_CuredFemaleImg  = Game.loadImage("/cured_female_headNew0.png");
	    	    final DataInputStream loadData_CuredFemaleData = Game.openResource("/cured_female_headNew.dat");
	    	    m_CuredFemaleHead = new SpriteSheet();
	    	    m_CuredFemaleHead.setImage(0, tmpImg_CuredFemaleImg);
	    	    m_CuredFemaleHead.load(loadData_CuredFemaleData);
    		
            for(int i = 0;  i<size ; i++)
            {
            	SpriteSheet temp = new SpriteSheet();
   
            	 Image tmpImg = null; 
            	 
            	 DataInputStream loadData = null;
            	// Each body uses its own image, but the frame layout is shared: Rambo_bodyNew.dat
            	// when useAltSprites[i] is true, female_bodyNew.dat otherwise.
            	if(Patient.useAltSprites[i])   
            	{
	                 tmpImg = Game.loadImage(m_PlayerBodysImg[i]+"0.png");
	                 
	                 loadData = Game.openResource("/Rambo_bodyNew.dat");
            	}
            	else
            	{
	                 tmpImg = Game.loadImage(m_PlayerBodysImg[i]+"0.png");
	                 
	                 loadData = Game.openResource("/female_bodyNew.dat");
            	}
            	
            	temp.setImage(0, tmpImg);
        	    
        		temp.load(loadData);
            	
            	m_PlayerBodys[i]= temp;
            	
            	 Image headImage = null; 
                 
            	 DataInputStream headData = null;
            	 
            	 // Heads, unlike bodies, read both the image and the frame data under their own
            	 // name.
            	 headImage = Game.loadImage(m_PlayerHeadsImg[i]+"0.png");
                 
                 headData = Game.openResource(m_PlayerHeadsImg[i]+".dat");
                 
                 final SpriteSheet head = new SpriteSheet();
              	 head.setImage(0, headImage);
          		 head.load(headData);
          		 
          		 m_PlayerHeads[i]= head;
            }
            
             Image selectorImage  = Game.loadImage("/player_selectorNew0.png");
     	     final DataInputStream selectorData = Game.openResource("/player_selectorNew.dat");
     	     selector = new SpriteSheet();
     	     selector.setImage(0, selectorImage);
     	     selector.load(selectorData);
     	     
     	   System.out.println("#################player_selectorNew0#################");
           
        } catch (Exception e) {new StringBuffer("error in load images:").append(e).toString();HospitalGameController.emptyHook(); e.printStackTrace(); throw new EmptyStackException();}
        
    }

  //**************************************************************  

    public final void paintBackground(Graphics g) {
        // Pages 8, 9, 10 and 19 use m_Menu_Level_Back, and every other page uses gameBackground;
        // when the chosen image is null, the screen is filled with the gray set just below.
        final int mode = Game.currentPage;

        g.setColor(90, 90, 90);
        if (mode == 10 || mode == 8 || mode == 9
        		|| mode == 19) //Check if were on certain screens.
        {
            if (m_Menu_Level_Back != null) {
                drawCentered(g, m_Menu_Level_Back, 0);
            } else {
                g.fillRect(0,  0, screenWidth, screenHeight);
            }
        } else if (gameBackground != null) {
            drawCentered(g, gameBackground, 0);
        } else {
            g.fillRect(0,  0, screenWidth, screenHeight);
        }
    }
    
    final void paintSelection(Graphics g) {

        // Mode 0 bobs the selector over the selected patient, 1 boxes that patient's candidate
        // station, 2 bobs at the level's target position, and 3 boxes the current doctor's station
        // in pink; any other mode draws nothing here.
        switch (level.m_selectMode) {
            case 0:

                if (level.m_selectedPatient >= 0) {
                    Patient p = level.m_patients[level.m_selectedPatient];

                    // drawBobbing takes screen coordinates, so the camera is subtracted here, and
                    // the marker sits 31 pixels above the patient; frames 12 and 13 shift it 10
                    // pixels right or left and 2 pixels up.
                    int x = (p.posX-cameraX);
                    int y = (p.posY-31-cameraY);
                    
                    if(p.frame == 12)
                    {
                    	x +=10;
                    	y -= 2;
                    }if(p.frame == 13)
                    {
                    	x -=10;
                    	y -= 2;
                    }
                    
                    drawBobbing(g, x, y);
                } //Endif.

                break;
            case 1:

                if (level.m_selectedPatient >= 0) {
                    // A negative candidate means no station is chosen, so no box is drawn.
                    int si = level.m_patients[level.m_selectedPatient].candidate;

                    if (si >= 0) {
                        Actor d = level.m_stations[si];
                        Point size = level.stationSizes[d.stateIndex];
                        
                        System.out.println("selectedStation.m_stationType==="+d.stateIndex);

                        if(d.stateIndex==0)
                        {
                        	// drawSelectionBox subtracts the camera itself, so world coordinates
                        	// are passed; type-0 boxes reach 15 pixels higher, for example size
                        	// (40,30) at target (100,200) gives x 73, y 148, width 54, height 59.
                        	drawSelectionBox(g, (d.target.x - size.x / 2) - 7, (d.target.y - size.y) - 7 - 15, (size.x + 14), (size.y + 14+15), 255, 255, 128);
                        }
                        else if(d.stateIndex==2)
                        {
                        	System.out.println("selectedStation.m_StationLocation.x=="+d.target.x);
                        	
                        	// The target's x is compared with screenHeight; the box moves 5 pixels
                        	// right when x is larger and 10 otherwise, and is 16 narrower and 5
                        	// shorter than the default box.
                        	if(d.target.x > screenHeight)
                        	drawSelectionBox(g, ((d.target.x - size.x / 2) - 7+5), ((d.target.y - size.y) - 7+5), ((size.x + 14-16)), ((size.y + 14-5)), 255, 255, 128);
                        	else
                        		drawSelectionBox(g, ((d.target.x - size.x / 2) - 7+10), ((d.target.y - size.y) - 7+5), ((size.x + 14-16)), ((size.y + 14-5)), 255, 255, 128);
                        	
                        }
                        else
                        drawSelectionBox(g, (d.target.x - size.x / 2) - 7, (d.target.y - size.y) - 7, (size.x + 14), (size.y + 14), 255, 255, 128);
                    }
                } 
                break;
            case 2:
            	
            	// Draw the position for the leech
            	 Point tp = level.getTargetPosition();
                 drawBobbing(g, tp.x-cameraX, tp.y-31-cameraY);
                
                break;
            case 3:

                //Draw a marker around the station
                Actor st = level.m_stations[level.doctors_[level.doctorCursor].station];
                // Reuses tp declared in case 2, since all switch cases share one scope; this box
                // has no 7-pixel margin.
                tp = st.target;
                Point size = level.stationSizes[st.stateIndex];
                drawSelectionBox(g, tp.x - size.x / 2, tp.y - size.y, size.x, size.y, 255, 128, 255);
                break;
        } //Endswitch.

        //Draw the sending station selection box if it is set.
        if (level.m_walkingToTable) {
            // Drawn in addition to whatever the switch drew, using the same 7-pixel margin.
            Actor st = level.m_stations[level.m_selectedStation];
            Point size = level.stationSizes[st.stateIndex];
            drawSelectionBox(g, (st.target.x - size.x / 2) - 7, (st.target.y - size.y) - 7, (size.x + 14), (size.y + 14), 255, 255, 128);
        }
    } 
    
    /**
     * Draws the patient icon, the crosses and the multiplier above every
     * doctor whose station is in use.
     */
    final void paintBubbles(Graphics g) {
        for(int i=0; i < level.doctors_.length; i++)
        {
        	Doctor d = level.doctors_[i];
        	
            int xpos = cameraX;
            int ypos = cameraY;
            
         	   // A bubble shows only while the doctor's station frame is past 0 and the streak is
         	   // at least 1.
         	   if (d.controller.m_stations[d.station].currentFrame > 0 && d.streak > 0){
     		   
     		   int frmH = d.sprite.height;
     		   // The cluster starts 20 pixels left of the seat and sits one sprite height plus a
     		   // half (screens up to 240 high) or a fifth above it; with a height of 40, a seat y
     		   // of 200 and a camera at 0, py is 140 or 152.
     		   int px =  d.seat.x - xpos - 20;
     		   int py = 0;  
     		   
     		   if (screenHeight <= 240) {
     			py = d.seat.y - ypos -frmH -(frmH/2);
     			new StringBuffer("drawy 111---").append(py).toString();
     			HospitalGameController.emptyHook();
     		   } else {
     			py = d.seat.y - ypos -frmH -(frmH/5);
     			new StringBuffer("drawy 2222---").append(py).toString();
     			HospitalGameController.emptyHook();
     		   }
     		   
     		   // Selects a 20-pixel-wide cell of the patient icon strip; lastPatient 2 copies
     		   // source columns 40 to 60.
     		   int frameIndex = d.lastPatient;
     		  
     		   int iconWidth = 20;
     		   int streak = d.streak;
     		   int cell = (streak - 1);
     		   int px2 = 0;
     		   int py2 = 0;
     		   int px3 = 0;
     		   int py3 = 0;
     		// On screens at most 160 high, the whole cluster moves down 2 pixels, and the crosses
     		// and multiplier sit 4 pixels lower relative to the icon.
     		if (screenHeight <= 160){
     			
     			  py +=2;
     			   px2 =  px + 23;
     	     		   py2= py +8;
     	     		   px3 = px + 35;
     	     		   py3 = py + 6;
     		
     		}else {
     		px2 =  px + 23;
     		   py2= py +4;
     		   px3 = px + 35;
     		   py3 = py + 2;  }

     		   HospitalCanvas.drawClippedImage(g, d.controller.game.m_PatienIcon,px, py ,frameIndex * iconWidth, 0, (frameIndex + 1) * iconWidth, 20);
     		  
     		   g.drawImage(d.controller.game.m_Crosses, px2, py2, 0);
     		   
     		   // The multiplier strip is split into four equal cells, and streak n shows cell n-1;
     		   // with an 80-pixel strip and a streak of 3, source columns 40 to 60 are drawn.
     		   int cellWidth = d.controller.game.m_Multipliers.getWidth() / 4;
     		   
     		   HospitalCanvas.drawClippedImage(g, d.controller.game.m_Multipliers,px3, py3 ,cell * cellWidth , 0,streak*cellWidth, 15);
     		}
        }
    }
    
  //**************************************************************
    private void drawBobbing(Graphics g, int x, int y) {
        // Every 3 frames the phase steps through 0, 1, 2, 1, so the selector frame and the box
        // growth ping-pong instead of jumping back.
        int bf = (level.game.frameCounter / 3) % 4;

        if (bf > 2) {
            bf = 4 - bf;
        }

        // The selector is centred on the given point.
        selector.draw(g, bf, (x-selector.getWidth()/2), (y-selector.getHeight()/2), false);
    } 
  
    public final void drawSelectionBox(Graphics g, int x, int y, int width, int height, int r, int gr, int b) {
        int bf = (level.game.frameCounter / 3) % 4;

        if (bf > 2) {
            bf = 4 - bf;
        }

        // The box grows by bf on every side; with bf 2, x moves left by 2 and the width grows by
        // 4, after the world-to-screen shift.
        x = x - cameraX - bf - 0; 
        y = y - cameraY - bf - 0;
        width = width + (bf << 1) + 0;
        height = height + (bf << 1) + 0; 

        // Draws eight L-shaped corner brackets, each with a 15-pixel horizontal arm and a 10-pixel
        // vertical arm starting 5 pixels in, as a 5-thick black outline under a 3-thick coloured
        // fill.
        int thick = 3, len = 15;

        g.setColor(0, 0, 0);
        g.fillRect(x, y, len, thick + 2);
        g.fillRect(x, y + 5, thick + 2, 10);
        g.fillRect(x + width - len, y, len, thick + 2);
        g.fillRect(x + width - thick - 2, y + 5, thick + 2, 10);
        g.fillRect(x, y + height - thick - 2, len, thick + 2);
        g.fillRect(x, y + height - len, thick + 2, 10);
        g.fillRect(x + width - len, y + height - thick - 2, len, thick + 2);
        g.fillRect(x + width - thick - 2, y + height - len, thick + 2, 10);

        // The red channel is fixed at 255 whatever r is passed; only gr and b vary the colour.
        g.setColor(255, gr, b);
        g.fillRect(x + 1, y + 1, len - 2, thick);
        g.fillRect(x + 1, y + thick + 1, thick, 10);
        g.fillRect(x + width - len + 1, y + 1, len - 2, thick);
        g.fillRect(x + width - thick - 1, y + thick + 1, thick, 10);
        g.fillRect(x + 1, y + height - thick - 1, len - 2, thick);
        g.fillRect(x + 1, y + height - len + 1, thick, 10);
        g.fillRect(x + width - len + 1, y + height - thick - 1, len - 2, thick);
        g.fillRect(x + width - thick - 1, y + height - len + 1, thick, 10);
    } //Enddraw.

    static void drawCentered(Graphics g, Image back, int py) {
        // Centres horizontally only; an image wider than the screen gets a negative x, and the
        // vertical position comes from the caller.
        int x = (screenWidth - back.getWidth()) / 2;

        g.drawImage(back, x, py, Graphics.TOP | Graphics.LEFT);
    }

    public final void updateCamera() {
    	
    	// Returning on a zero duration also keeps the division in the interpolation from dividing
    	// by zero.
    	if(scrollEndTime-scrollStartTime==0)
    		return;
    	
    	try
    	{
        //If the scroll time is over
        if (System.currentTimeMillis() > scrollEndTime) {
            //If the patient is in view.
            if (level.m_patientSelected && level.m_selectedPatient >= 0) {
                //Scroll to the patient's x,y location minus the center point X.
                cameraX = level.m_patients[level.m_selectedPatient].posX + (35 - screenWidth)/2;
                // Once time is up, the camera snaps to the selected patient, offset by (35 -
                // screenWidth)/2, so posX 200 with width 176 gives 130, then clamped to myWidth
                // and myHeight; the toX and toY branch is not clamped.
                cameraY = level.m_patients[level.m_selectedPatient].posY;
                              
                if( cameraX < 0 )
                	cameraX = 0;
                
                if( cameraX > myWidth - screenWidth )
                	cameraX = myWidth - screenWidth;
                	
                if( cameraY < 0 )
                	cameraY = 0;
                
                if( cameraY > myHeight - screenHeight )
                	cameraY = myHeight - screenHeight;
                
            } else {
                //Otherwise scroll to the target X,Y location.
                cameraX = toX;
                cameraY = toY;
            }
        } else {
            //Update the scroll position.
            final long factor = 256; //More means more decimal precision.
            // elap is the elapsed fraction in 8-bit fixed point, 0 to 256; halfway gives 128, so a
            // scroll from x 0 to 100 puts the camera at 50.
            long elap = ((System.currentTimeMillis()-scrollStartTime)<<8)/(scrollEndTime-scrollStartTime);
            cameraX = (int)((elap * (toX-fromX)) / factor + fromX);
            cameraY = (int)((elap * (toY-fromY)) / factor + fromY);
        }
    	}
    	catch (Exception e)
    	{
    		// Exceptions are swallowed, and the camera keeps whatever values it already had.
    		new StringBuffer("Exception  --- ").append(e).toString();
    		HospitalGameController.emptyHook();
    	}
    } 

    static public void drawClippedImage(Graphics g, Image anim, int ax, int ay, int bx, int by, int ex, int ey) {
        // The clip is the source rectangle's size placed at (ax,ay), and the image is shifted so
        // pixel (bx,by) lands there; the clip is then reset to the full screen, replacing any
        // earlier clip.
        g.setClip(ax, ay, ex - bx, ey - by);
        g.drawImage(anim, ax - bx, ay - by, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
    } 

    /*---------------------------------------------------------------------------
    Name: sizeChanged
    Desc: Sets the screen width variables.
   ---------------------------------------------------------------------------*/
  
    protected void sizeChanged(int width, int height) {
        // Height strictly below width counts as landscape, so a square screen takes the portrait
        // branch.
        if (height < width) {
        	
        	landscape = true;
        	
        	SoundPlayer.stopSound();
        	
        	if (level != null) {
                // The menu opens only while the game state is 0; without a level, the init is
                // deferred through pendingInit.
                if (level.game != null && level.game.state == 0) {
                    level.openMenu();
                }
            } else pendingInit = true;
        } 
        else
        {
            landscape = false;
            
            // Returning to portrait sets screen states 6, 2 and 3 to state 4 and, unless the game
            // is paused, drops the level so resetGame can rebuild it.
            if (currentScreen.state == 6 ||
            		currentScreen.state == 2 ||
            			currentScreen.state == 3) {
            	
                currentScreen.state = 4; 
            } //Endif.
            
            // The load step restarts on every portrait change, paused or not.
            Game.loadStep = 0;
            if (Game.clockRunning) {

              	HospitalCanvas cur = (HospitalCanvas) currentScreen;
                  if (cur.level != null) {
                      cur.level = null;
                      currentScreen.resetGame();
                  }
            }
        } 
      
        // Runs after either branch, so the static sizes reflect the new dimensions for later
        // drawing.
        readScreenSize();
    } 

    final void readScreenSize() {
        // SCREEN_WIDTH and SCREEN_HEIGHT application properties override the canvas size when
        // present; a non-numeric value makes parseInt throw NumberFormatException.
        screenWidth = getWidth();
        screenHeight = getHeight();

        String val = ((MIDlet) Game.midlet).getAppProperty("SCREEN_WIDTH");
        if (val != null) {
            screenWidth = (Integer.parseInt(val.trim()));
        }
        val = ((MIDlet) Game.midlet).getAppProperty("SCREEN_HEIGHT");
        if (val != null) {
            screenHeight = (Integer.parseInt(val.trim()));
        }
        
        // With myHeight equal to screenHeight, the vertical clamp in updateCamera limits cameraY
        // to 0 for patient scrolls.
        myHeight = screenHeight;
       
    } //Endreadscreen.
}
