import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Leech minigame: the player puts leeches into slots on a body before the
 * time runs out.
 */
public final class LeechMinigame extends TimedEffect {
	
	/** Body image drawn under the leeches. */
	private Image m_LeechImg = null;
	
	private Image [] m_leechImgs = new Image[8]; 
	
	/** Extra key codes accepted besides the number keys. */
	private int keyFire = -5;
	private int keyUp = -1;
	private int keyLeft = -3;
	private int keyRight = -4;
	private int keyDown = -2;
	/** Index of the currently selected slot, from 0 to 7. */
	private int curSlot = 0;
	/** Screen positions of the slots where a leech can be put, relative to the background. */
	private int[][] dst_pos;
	/** Whether each slot is occupied. */
	private boolean[] mtx_slots;
	/** Screen location of the background. */
	private int SCRx1 = 0;
	private int SCRy1 = 0;
	/** Background of the minigame, taken from the canvas. */
	private Image m_background_img = null;
	
	/** Frames shown after all slots are filled. */
	private int mgTime = 0;
    private Random mgRandom;
	
	/**
	 * Constructor for the leech minigame.  This loads the graphics for the body
	 * and the leeches and lays out the slots.
	 *
	 * @param game The level to play the minigame on.
	 * @param chain The initial chain length that this starts with.
	 * @param type The type of this effect (not used).
	 */
	public LeechMinigame(HospitalGameController game, int chain, int type) {
		// The type argument is not used; the parent constructor always gets 2.
		super(game, chain, 2);
		
		m_LeechImg = Game.loadImage ("/body.png");
		
		for ( int i =0; i < m_leechImgs.length; i++){
			m_leechImgs[i] = Game.loadImage ("/Leeches_"+(i+1)+".png");
			System.out.println("/leech" + i + ".png");
		}
		
		Game.loadImage ("/bulletremove.png");
		layoutSlots();
	}

	/**
	 * Resets the time, the started flag and the slot layout.
	 */
	public final void activate() {
        rank = 300;
		started = false;
		dst_pos = null;
		mtx_slots = null;
		layoutSlots();
		mgTime=0; 
	}

	/**
	 * Does nothing.
	 */
	public final void reset() {
	}

	/**
	 * Moves the index forward to the next free slot, unless all slots are filled.
	 */
	private int nextFreeSlotForward( int index){
		int ind = index;
		int slots = 0;
		
		// When all eight slots are full, the index is returned unchanged; this ends the loop
		// below, which would otherwise never stop.
		for(int i = 0; i < mtx_slots.length; ++i)
			if(mtx_slots[i])
				slots++;
		
		if(slots > 7)
			return ind;
		else
			while(mtx_slots[ind] && (ind < dst_pos.length) ){
				if(ind == dst_pos.length-1){
					ind = 0;
				}else{
					ind++;
				}
				System.out.println("ind++ =" + ind);
			}

		return ind;
	}

	/**
	 * Moves the index backward to the next free slot, unless all slots are filled.
	 */
	private int nextFreeSlotBackward( int index){
		int ind = index;
		int slots = 0;
		
		for(int i = 0; i < mtx_slots.length; ++i)
			if(mtx_slots[i])
				slots++;
				
		if(slots > 7)
			return ind;
		else
		while(mtx_slots[ind] && (ind >= 0) ){
			if(ind == 0)
				ind = dst_pos.length-1;
			else
				ind--;
			System.out.println("ind-- =" + ind);
		}

		return ind;
	}

	public final void onInput( int e){
		if(HospitalGameController.m_menuActive)
				return;
		if(!active  || started)
			return;

		if(	(e == Canvas.KEY_NUM2) || (e == keyUp) ) {
			if(curSlot > 0){
				curSlot--;
				curSlot = nextFreeSlotBackward( curSlot);
			}else{
				curSlot = dst_pos.length -1;
				curSlot = nextFreeSlotBackward( curSlot);
			}

			System.out.println("Index(--) = "+curSlot);

			return;
		}

		if(	(e == Canvas.KEY_NUM4) || (e == keyLeft) ) {
			if(curSlot > 0){
				curSlot--;
				curSlot = nextFreeSlotBackward( curSlot);
			}else{
				curSlot = dst_pos.length -1;
				curSlot = nextFreeSlotBackward( curSlot);
			}

			System.out.println("Index(--) = "+curSlot);

			return;
		}

		if(	(e == Canvas.KEY_NUM6) ||(e == keyRight)) {
			if(curSlot < dst_pos.length -1){
				curSlot++;
				curSlot = nextFreeSlotForward( curSlot);
				System.out.println("Index(++) = "+curSlot);
			}else{
				curSlot = 0;
				curSlot = nextFreeSlotForward( curSlot);
				System.out.println("Index(+++) = "+curSlot);
			}

			return;
		}

		if(	(e == Canvas.KEY_NUM8) ||(e == keyDown) ) {
			if(curSlot < dst_pos.length -1){
				curSlot++;
				curSlot = nextFreeSlotForward( curSlot);
				System.out.println("Index(++) = "+curSlot);
			}else{
				curSlot = 0;
				curSlot = nextFreeSlotForward( curSlot);
				System.out.println("Index(+++) = "+curSlot);
			}

			return;
		}

		if(	(e == Canvas.KEY_NUM5) ||(e == keyFire) ) {
			// After a leech is placed, the cursor moves to a free slot: backward from the last
			// slot, otherwise forward and then backward from there.
			mtx_slots[curSlot] = true;

			if(curSlot ==(dst_pos.length-1))
				curSlot = nextFreeSlotBackward( curSlot);
			else{
				curSlot = nextFreeSlotForward( curSlot);
				curSlot = nextFreeSlotBackward( curSlot);
			}
			return;
		}
	}

	/**
	 * Does nothing.
	 */
	public final void handleInput() {
		
	}

	/**
	 * Draws the minigame: the background, the body, the leeches not yet placed,
	 * a blinking box around the selected slot and the time left.  Once all slots
	 * are filled, the empty background is drawn again.
	 * @param g The graphics object, to be written to.
	 */
	public final void paint(Graphics g) {
        g.drawImage(m_background_img,SCRx1,SCRy1, Graphics.TOP | Graphics.LEFT);
        
        g.drawImage(m_LeechImg,SCRx1+10,SCRy1+40, Graphics.TOP | Graphics.LEFT);

        // Each slot i has its own leech image, drawn only while that slot is still empty.
        for(int i = 0; i < dst_pos.length; ++i){
        	if(!mtx_slots[i]){
        		g.drawImage(m_leechImgs[i],dst_pos[i][0],dst_pos[i][1], Graphics.TOP | Graphics.LEFT);
        	}
        }
        
  	  	// Blink the selection box between green and red
        if ( (System.currentTimeMillis()%2) == 0)
        	g.setColor(0x00ff00);
        else
        	g.setColor(0xff0000);
        
         // The box is a square based on the image width for both sides.
         g.drawRect(dst_pos[curSlot][0]-1,dst_pos[curSlot][1]-1,m_leechImgs[0].getWidth()+4,m_leechImgs[0].getWidth()+4);
        
        ((HospitalCanvas)game.game).hud.setFont(2);
        
        int m_hud1 = ((HospitalCanvas)game.game).hud.lineHeight;   
        
        if (! started)
        	((HospitalCanvas)game.game).hud.drawStringCentered( g,
                    game.game.getText( 76)
                    + " " + rank ,
                   SCRy1+ (m_hud1 / 2),
                    HospitalCanvas.screenWidth);
		
        int box  = 0;
        
        // The slot count is checked inside the loop, so it can reach 8 only at the final slot.
        // After that, the game waits more than 10 painted frames before starting.
        for(int i = 0; i < mtx_slots.length; ++i)
        {
        	if(mtx_slots[i])
        	{	
        		box++;
        	}

        	if(box >= mtx_slots.length)
        	{
        		 g.drawImage(m_background_img,SCRx1,SCRy1, Graphics.TOP | Graphics.LEFT);
                 
                 g.drawImage(m_LeechImg,SCRx1+10,SCRy1+40, Graphics.TOP | Graphics.LEFT);
                 
                 if(mgTime++ > 10){
                	start();
                 }
        	}

        }
	}

	/**
	 * Counts the time down every 25 frames and starts the effect when it runs out.
	 */
	public final void update() {
        if(!started) {
            // Every 25 ticks the timer drops 10 points, so a fresh timer of 300 runs out after 750
            // ticks.
            if(game.game.frameCounter % 25 == 0){
                rank -=10;
				
				if( rank <= 0)
					start();
			}
        }
	}

	/**
	 * Centres the background on the screen and lays out the eight slots
	 * relative to it.
	 */
	private void layoutSlots() {
		m_background_img = ((HospitalCanvas)game.game).m_LeechSlot;
		SCRx1 = (HospitalCanvas.screenWidth - m_background_img.getWidth())/2;
		SCRy1 = (HospitalCanvas.screenHeight - m_background_img.getHeight())/2;
		
		int index=0;
		int size=3;
		LeechMinigame submit_ref = this;
		
		if(submit_ref.mgRandom == null) {
			submit_ref.mgRandom = new Random();
       	}
		 // Pick a random order index
		 if (submit_ref.mgRandom != null) {
			 // The index is drawn from 0 to 2 but does not change the layout below.
			 index = Math.abs(submit_ref.mgRandom.nextInt()%size);
		 }
		 
		int num_of_slots = 8;
		dst_pos = new int[num_of_slots][2];
		mtx_slots = new boolean[num_of_slots]; 
        for(int i = 0; i < mtx_slots.length; ++i) {
             mtx_slots[i] = false;
        }	// All slots are initially empty
		
		// Slot positions are fixed offsets from the top left of the centred background, on a grid
		// in steps of 32 pixels.
		dst_pos[0][0] = SCRx1 +32;
		dst_pos[0][1] = SCRy1 + 64;
		dst_pos[1][0] = SCRx1 +64;
		dst_pos[1][1] = SCRy1 + 64;
		
		dst_pos[2][0] = SCRx1 +64;
		dst_pos[2][1] = SCRy1 + 96;
		dst_pos[3][0] = SCRx1 + 128 ;
		dst_pos[3][1] = SCRy1 + 96 ;

		dst_pos[4][0] = SCRx1 +64;
		dst_pos[4][1] = SCRy1 + 128;
		dst_pos[5][0] = SCRx1 +96 ;
		dst_pos[5][1] = SCRy1 + 128;
		
		dst_pos[6][0] = SCRx1 +64;
		dst_pos[6][1] = SCRy1 + 160;
		dst_pos[7][0] = SCRx1 +128;
		dst_pos[7][1] = SCRy1 + 160;
	}
}
