/*
 * Runs the game's menu: a main list of buttons plus option, help and about screens, chosen by the
 * screen field. keyPressed only stores keys in pendingKey, and they take effect when processKey is
 * called, while touches act at once through Button press and release pairs, with release deciding
 * the action. Both paths end in changeScreen, which starts, resumes or exits the game for codes 1,
 * 0 and 5 and otherwise switches the shown screen. loadMenu must run before paint, which uses the
 * buttons without null checks, and releaseAssets drops them when a new game starts.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas
{
	// main game object
    private GameMidlet game;
    
    // indicate which button is selected, if keyboard feedback
    private static byte selected;  
    /**
     * selected is the highlighted main menu row counted from the top, 0 to 5 when hasSave adds the
     * continue button and 0 to 4 otherwise; subSelected is the focused option row, 0 for sound and
     * 1 for vibrate.
     */
    private static byte subSelected;
    /**
     * Holds the screen code for a no-save row, which is the row index plus one because continue,
     * code 0, has no row.
     */
    private static byte nextSelected; 
    
    private Image[] images= new Image[2];
    
    // if the game continued from last state, the main menu will have
    // a continue button
    public boolean hasSave = false; 
    
    /**
     * Local copies of game.soundEnabled and game.vibrationEnabled that pick which button of each
     * On/Off pair is drawn and hit-tested; changeScreen and every toggle refresh them.
     */
    private boolean soundOn, vibrateOn;
    
    private Button continueButton;
    Button newButton;
    private Button optionButton,helpButton,aboutButton,exitButton;
    private Button soundOnButton,soundOffButton;
    private Button vibrateOnButton, vibrateOffButton;

    // screen state: 2 option, 3 help, 4 about, 6 main menu
    // the new game screen is not included, it is in charge of the game
    private int screen = 6;
    /**
     * Built once, the first time the help screen is entered, in changeScreen.
     */
    private String helpText;

    // pending key event, handled in processKey
    private int pendingKey = 0;

    // scroll position on the help screen, 0->10
    private int helpScroll;
    
    // title images of the sub screens
    private Image helpImage, aboutText, optionImage, aboutTile;
    
    public MenuCanvas(GameMidlet game)
    {
        this.game= game;
    }

    /**
     * Drops the menu images so they can be collected, including the shared GameMidlet.menuImage.
     * After this, loadMenu must run again before a menu screen is painted, because paint uses the
     * buttons directly.
     */
    public final void releaseAssets() {
    	// Nulling the buttons makes newButton null again, which is the condition loadMenu checks
    	// before rebuilding everything.
    	try{
        continueButton =null;
        newButton = null;
    	optionButton =null;
    	helpButton =null;
    	aboutButton= null;
    	exitButton =null;
    	
    	soundOnButton= null;
    	soundOffButton= null;
    	vibrateOnButton =null;
    	vibrateOffButton =null;		
        
        images[0] =null;
        images[1] =null;
        aboutText= null;
        optionImage= null;
        helpImage= null;
        // menuImage is a static field of GameMidlet, so this clears it for every user of that
        // field, not only this canvas.
        GameMidlet.menuImage= null;
        aboutTile= null;
        System.out.println("clear menu");
        System.gc();}
    	catch(Exception e){e.printStackTrace();}
    }
    
    //check key press, and change screen if needed
    public final void processKey() {
        // -7 comes from the '#' key in keyPressed; on the main menu it does nothing.
        if(pendingKey ==-7){ //back/menu button
        	// if user is in a sub screen, back returns to the main menu
        	if((screen == 2)||
        			(screen == 4) ||(screen == 3))
        		changeScreen((byte)6);	
        	else if((screen == 6))
        	{}
        }
        
        switch (pendingKey) {
            case KEY_NUM2: // up
            	if((screen == 6)&&(hasSave)){
            		 // Adding 5 modulo 6 steps up one row and wraps: from row 0 (continue) it goes
            		 // to row 5 (exit). The no-save list has 5 rows, so it adds 4 modulo 5
            		 // instead, sending row 0 to row 4.
            		 selected =(byte)((selected+5)%6); 
                     pendingKey= 0;
            	}
	        	else if((screen == 6))
	        		 selected =(byte)((selected+4)%5);   
                
                // On the option screen up always focuses the sound row, whatever was focused
                // before.
                if(screen== 2)
                {
                    subSelected =0;
                }
            	
            	if(screen== 3)
                {
            		if (helpScroll > 0) helpScroll--;
                }
                break;

            case KEY_NUM5: // confirm
            	if((screen == 6))
            	{
            		// Without a save the rows start at new game, so row index plus one gives the
            		// changeScreen code: row 0 gives 1 (new game), row 4 gives 5 (exit). With a
            		// save the row index already equals the code, row 0 being continue.
            		if (!hasSave) {
	                    nextSelected = ((byte)(selected+1));
	                    changeScreen(nextSelected); 
                    }
                    else
                        changeScreen(selected); 
            	}
            	else if((screen == 2))
            	{
            		if(subSelected ==0)
            		{//sound
            			// Flipping the game flag and the local copy together lets the next paint
            			// draw the other button of the pair.
            			game.soundEnabled= !game.soundEnabled;
            			soundOn =game.soundEnabled;
            			//just modify the canvas so that
            			//a button display is quickly changed
            		}
            		if(subSelected ==1)
            		{ //vibrate
            			game.vibrationEnabled= !game.vibrationEnabled;
            			vibrateOn =game.vibrationEnabled;
            		}
            	}
                break;

            case KEY_NUM8: // down
                if((screen == 6)&&(hasSave)){
           		 // Steps down one row and wraps from the last row to row 0, for example 5 to 0
           		 // with a save.
           		 selected =(byte)((selected+1)%6); 
                }
	        	else if((screen == 6))
	        		 selected =(byte)((selected+1)%5);
                
                if(screen== 2)
                {
                    subSelected =1;
                }
                if(screen== 3)
                {
            		if (helpScroll < 10) helpScroll++;
                }
                pendingKey = 0;
                break;
                
            default:
                break;
        }
        // Clearing pendingKey after every call means each stored key is acted on once, and keys
        // with no case here are dropped.
        pendingKey = 0;
    }
    
    // render current screen
    public final void paint(Graphics g)
    {
        switch (screen) {
            case 2: // option screen
         		g.drawImage(optionImage, 102,14, Graphics.TOP | Graphics.LEFT);	       
           	
	            // Each On/Off pair shares one position, and only the button matching the current
	            // flag is drawn, so the pair shows as one switch.
	            soundOnButton.setPosition(94,85); // sound On and Off
	            soundOffButton.setPosition(94,85); 
	
	            vibrateOnButton.setPosition(69,134); // vibrate On and Off
	            vibrateOffButton.setPosition(69,134);
	            
	            // on or off sound, vibrate each	           	          		           		    
	           	if(soundOn) soundOnButton.draw(g);
	           	else soundOffButton.draw(g);
	           	if(vibrateOn) vibrateOnButton.draw(g);
	           	else vibrateOffButton.draw(g);	           	
	           	
	            // Focus is shown by drawing the button again with state 1, its pressed image, then
	            // putting state back to 0. A button already at state 1 from a touch drew its
	            // pressed image above, so it is left alone.
	            switch (subSelected) {
	                 case 0: // sound keys selected
	                 	if(soundOn)
	                 	{
			            	if(soundOnButton.state ==0)
				           	{
			    	       		soundOnButton.state = 1;
				           		soundOnButton.draw(g);
				                soundOnButton.state = 0;	                                           
			                }            	    	                   	    		           	    		            	
		           		}
	           	    	else 
	           	    	{	           	    	
		           			if(soundOffButton.state ==0)
			           		{
		    	           		soundOffButton.state =1;            	    	
		        	           	soundOffButton.draw(g);            	    	
		                        soundOffButton.state =0;	                	
		                	}	                	
	                	}	                	
	                	
			           	break;
								
	                case 1:	          // vibrate keys selected
	                	if(vibrateOn)
	                	{
			           		if(vibrateOnButton.state ==0)
				           	{
			    	       		vibrateOnButton.state = 1;
				           		vibrateOnButton.draw(g);
				           		vibrateOnButton.state = 0;	                                           
				           	}            	    	                   	    		           	    		            	
			           	}
			           	else 
			           	{	           	    	
			           		if(vibrateOffButton.state ==0)
				           	{
			           			vibrateOffButton.state = 1;
			                	vibrateOffButton.draw(g);
			           			vibrateOffButton.state = 0;	                	
			
			                }	                	
			           	}	
	                	break;
	                
	                default:	// none key selected
	                	if(soundOn)
	                 		soundOnButton.state = 0;    		
	           	    	else 
	           				soundOffButton.state = 0;
	           			if(vibrateOn)
	           				vibrateOnButton.state = 0;
	           			else 
	           				vibrateOffButton.state = 0;
	                    break;
	            }
	           	
	            game.homeButton.setPosition(270,223);
	            game.homeButton.draw(g);
                break;

            case 3: // help screen
            
            	g.drawImage(helpImage, 125,14, Graphics.TOP | Graphics.LEFT);
                g.setFont(TextRenderer.smallFont);
                g.setColor(0,0,0);
                //draw text
                TextRenderer.drawWrapped(helpText,   g, 40, 61, 260);
                // This clip is replaced right away by a 640x480 clip, so the home button is drawn
                // with the full clip.
                g.setClip(160, 105, 317, 200);
            	g.setClip(0, 0, 640, 480);
                game.homeButton.setPosition(270,223);
	            game.homeButton.draw(g);
            	break;
            	
            case 4: // about screen
            	g.drawImage(aboutTile, 114,14, Graphics.TOP | Graphics.LEFT);
            	g.drawImage(aboutText, 56,46, Graphics.TOP | Graphics.LEFT);
                game.homeButton.setPosition(270,223);
	            game.homeButton.draw(g);
                break;

            case 6: // main menu screen
            	// Positions are set on every paint, overriding those from loadMenu: with a save
            	// the six rows sit 40 pixels apart from y 10 (10, 50, 90, 130, 170, 210),
            	// otherwise five rows sit 45 apart from y 29 (29, 74, 119, 164, 209). Each row's y
            	// is read back from the row above, so the order of these calls matters.
            	if(hasSave)
            	{
            		continueButton.setPosition(157,10);
            		newButton.setPosition(145,(continueButton.posY + 40));
            		optionButton.setPosition(171,(newButton.posY+40));
            		helpButton.setPosition(194,(optionButton.posY+40));
            		aboutButton.setPosition(184,(helpButton.posY+40));
            		exitButton.setPosition(196,(aboutButton.posY+40));
            		
            		continueButton.draw(g);
            	}
            	else
            	{
            		newButton.setPosition(145,29);// new Button, no save
            		optionButton.setPosition(171,(newButton.posY+45));
            		helpButton.setPosition(194,(optionButton.posY+45));
            		aboutButton.setPosition(184,(helpButton.posY+45));
            		exitButton.setPosition(196,(aboutButton.posY+45));
            	}
            	// The name image is drawn before the buttons, so buttons overlapping it stay on
            	// top.
            	g.drawImage(GameMidlet.menuNameImage, 0,125, Graphics.TOP | Graphics.LEFT);
            	newButton.draw(g);
            	optionButton.draw(g);
            	helpButton.draw(g);
            	aboutButton.draw(g);
            	exitButton.draw(g);
            	
            	// highlight the selected button
            	if(hasSave)
            	{
            		// Same highlight as the option screen: the selected row is redrawn in its
            		// pressed image over the normal one just drawn. Row numbers here count the
            		// continue button as 0.
            		switch (selected) {
	                 
		                case 0: 	
		                	if(continueButton.state ==0)
			           		{
			    	       		continueButton.state = 1;
			           	        continueButton.draw(g);
			                    continueButton.state = 0;
		                            
		                    }	                
		                    break;
	
		                case 1:    
		                	if(newButton.state ==0)
		                	{
		                		newButton.state =1;
		                		newButton.draw(g);
		                		newButton.state =0;
		                	}	                                                                          
		                    break;
		                    
		                case 2: 	                
		                	if(optionButton.state ==0)
		                	{
		                		optionButton.state =1;     		                		                		
		                		optionButton.draw(g);	
		                		optionButton.state =0;
		                	}
		                break;
	                
		                case 3:    
		                	if(helpButton.state ==0)
		                	{
		                		helpButton.state =1;
		      	        	    helpButton.draw(g);
		                		helpButton.state =0;
		                	}	                                               
		                    break;
		                    
		                case 4: 	                
		                	if(aboutButton.state ==0)
		                	{
		                		aboutButton.state =1;
		                		aboutButton.draw(g);
		                		aboutButton.state =0;
		                	}
		                break;				
		                
		                case 5: 	              
		                	if(exitButton.state ==0)
		                	{
		                		exitButton.state =1;
		                		exitButton.draw(g);
		                		exitButton.state =0;
		                	}
		                break;
	                
	                default:
	                    break;
            	}	
            	}
            	else
            	{
            		// Without a save row 0 is the new game button, so every other row is one lower
            		// than in the list above.
            		switch (selected) {
	                 
	                case 0: 	
	                	if(newButton.state ==0)
		           		{
		    	       		newButton.state = 1;
		           	        newButton.draw(g);
		                    newButton.state = 0;
	                            
	                    }	                
	                    break;

	                case 1:    
	                	if(optionButton.state ==0)
	                	{
	                		optionButton.state =1;
	                		optionButton.draw(g);
	                		optionButton.state =0;
	                	}	                                                                          
	                    break;
	                    
	                case 2: 	                
	                	if(helpButton.state ==0)
	                	{
	                		helpButton.state =1;     		                		                		
	                		helpButton.draw(g);	
	                		helpButton.state =0;
	                	}
	                break;
                
	                case 3:    
	                	if(aboutButton.state ==0)
	                	{
	                		aboutButton.state =1;
	      	        	    aboutButton.draw(g);
	                		aboutButton.state =0;
	                	}	                                               
	                    break;
	                    
	                case 4: 	                
	                	if(exitButton.state ==0)
	                	{
	                		exitButton.state =1;
	                		exitButton.draw(g);
	                		exitButton.state =0;
	                	}
	                break;				
	                
	                default:
	                    break;
            	}	
            	}
               break;

            default:
                break;
        }
    }
    
    // load all menu images
    public final void loadMenu()
    {
        // load only if the menu is not initiated yet
        if(newButton ==null) {
            // Runs only while newButton is null, so on the first call or after releaseAssets. A
            // failing Image.createImage throws into the catch and leaves the images after it
            // unloaded, while the Button constructors swallow their own load errors.
            try {
                System.out.println("loading menu image");
            	if(optionButton== null)
            	{
            		// Built at 0,0 because paint sets the real positions; these and the positions
            		// set below are overwritten before the main menu is first drawn.
            		continueButton = new Button(0,0,"/res/continue0.png","/res/continue1.png");
                	newButton = new Button(0,0,"/res/new0.png", "/res/new1.png");
            		optionButton  = new Button(0,0,"/res/option0.png","/res/option1.png");    
            		helpButton = new Button(0,0, "/res/help0.png","/res/help1.png");
                	aboutButton= new Button(0,0,"/res/about0.png","/res/about1.png");
                	exitButton = new Button(200,290,"/res/exit0.png", "/res/exit1.png");
            	}
            	
            	if(hasSave)
            	{
            		continueButton.setPosition(350,34);
            		newButton.setPosition(328,(continueButton.posY + 70));
            		optionButton.setPosition(367,(newButton.posY+70));
            		helpButton.setPosition(410,(optionButton.posY+70));
            		aboutButton.setPosition(388,(helpButton.posY+70));
            		exitButton.setPosition(419,(aboutButton.posY+70));
            	}
            	else
            	{
            		newButton.setPosition(328,57);// new Button, no save
            		optionButton.setPosition(367,(newButton.posY+85));
            		helpButton.setPosition(410,(optionButton.posY+85));
            		aboutButton.setPosition(388,(helpButton.posY+85));
            		exitButton.setPosition(419,(aboutButton.posY+85));
            	}
            	if (soundOnButton==null)
            	{
            		// screenWidth >> 1 halves the width, putting each button's left edge at the
            		// middle; the option screen paint moves them again.
            		soundOnButton= new Button(GameMidlet.screenWidth >> 1,GameMidlet.screenHeight >> 1,"/res/soundon0.png","/res/soundon1.png");		
            		soundOffButton= new Button(GameMidlet.screenWidth >> 1,GameMidlet.screenHeight >> 1,"/res/soundoff0.png","/res/soundoff1.png");		
            		vibrateOnButton= new Button(GameMidlet.screenWidth >> 1,160,"/res/vibrateon0.png","/res/vibrateon1.png");		
            		vibrateOffButton= new Button(GameMidlet.screenWidth >> 1,160,"/res/vibrateoff0.png","/res/vibrateoff1.png");		
            	}            
            	//help screen  
            	helpImage = Image.createImage("/res/help0.png");            	 
                Image.createImage("/res/arwe.png");                
                aboutText = Image.createImage("/res/about text.png");
                optionImage = Image.createImage("/res/option0.png");
                aboutTile     = Image.createImage("/res/about0.png");
                
            	game.homeButton.setPosition(270,223);
           
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when nothing was loaded, so each call puts focus back on the top row.
        game.homeButton.setPosition(270,223);
        selected =0;
    }

    /**
     * The parameter shadows the screen field, so this.screen changes only in the last branch, and
     * the help text check after it reads the field.
     */
    private void changeScreen(byte screen) {
    	//main menu new button is pressed, start the game
    	if (screen == 1) {
            // Assets are dropped before switching to gameplay, so coming back to the menu needs
            // loadMenu again.
            this.releaseAssets();
            System.gc();
            game.setState(GameMidlet.STATE_GAME_PLAY);
    	}
        else if (screen == 0) {
        	//continue game
            GameCanvas2 gCanvas= game.gameScene;
            
            // if the game is playing, shift its elapsed time
            // by the time spent since its last tick
            if(GameCanvas2.screenState== 1)
            {
            // With lastTime at 1000 and now at 4000, elapsedMillis is reduced by 3000 before
            // startGame.
            long currTime =System.currentTimeMillis();
            gCanvas.elapsedMillis -=(currTime -gCanvas.lastTime); 
            }
            game.startGame();
        }  
        else if ((screen == 5)) {
        	GameMidlet.midlet.exitGame();
        }
        else {
        	// jump to any screen and set its selection to 0
            this.screen = screen;
            selected=0;
            helpScroll=0;
        }
       if(this.screen ==3 && helpText ==null){
    
    	  helpText="To balance right use key '6'.\n"; 
    	  helpText= helpText+"To balance left use key '4'.\n"; 
    	  helpText= helpText+"To score more jump over the red ribbons as they appear, by use key '5'.\n"; 

       }

       // Refreshed on every change so the option screen matches the current game flags.
       soundOn =game.soundEnabled;
       vibrateOn = game.vibrationEnabled;
    }
    
    protected final void keyRepeated(int keyCode) {}

    protected final void keyReleased(int keyCode) {}

    protected final void keyPressed(int keyCode) 
    {
        // Math.abs accepts the code whether the device reports it as 6 or -6.
        if (Math.abs(keyCode) == 6) { //Back virtual key
            pendingKey = -6;
            return;
        }
        // The menu soft key acts at once rather than through pendingKey: sub screens go back to
        // the main menu and the main menu exits the game.
        if (Math.abs(keyCode) == 7) { //menu virtual key
        	if((screen ==4)||(screen ==2)||(screen ==3))
        		changeScreen((byte)6);		
        	else if((screen ==6))
        		GameMidlet.midlet.exitGame();
        	
            return;
        }
        
        // Game actions below are mapped onto the digit key codes so processKey handles one set.
        if (keyCode == KEY_NUM2) { //"2"
            pendingKey = KEY_NUM2;
            return;
        }
        if (keyCode == KEY_NUM4) {// "4"
        	
            	pendingKey = KEY_NUM4;
            
            return;
        }
        if (keyCode == KEY_NUM5) { //"5"
            pendingKey = KEY_NUM5;
            return;
        }
        if (keyCode == KEY_NUM6) { //"6"
            pendingKey = KEY_NUM6;
            return;
        }
        if (keyCode == KEY_NUM8) {// "8"
            	pendingKey = KEY_NUM8;
            
            return;
        }
        
        if (keyCode == KEY_STAR) {// "*"
        	return;
        }
        // '#' is queued as -7, which processKey treats as back.
        if (keyCode == KEY_POUND) {// "#"
            pendingKey = -7;
        	return;
        }
       
        // Reached only for keys not matched above. processKey has no case for KEY_NUM4 or KEY_NUM6,
        // so left and right do nothing here.
        int gAction = getGameAction(keyCode);
        switch (gAction) {
            case UP:
                pendingKey = KEY_NUM2;
                return;

            case LEFT:
                pendingKey = KEY_NUM4;
                return;

            case DOWN:
                pendingKey = KEY_NUM8;
                return;

            case RIGHT:
                pendingKey = KEY_NUM6;
                return;
                
            case FIRE:
                pendingKey = KEY_NUM5;
            	return;

            default:
                return;
        }
    }
    			
    protected final void pointerPressed(int x, int y) {
        // Touch down only marks buttons pressed and sets focus; actions happen in pointerReleased.
        switch (screen) {
            case 2:
                // A hit on the home button ends handling, so the toggles are not pressed by the
                // same touch.
                if (game.homeButton.press(x, y)) 
                   break;  
                // Only the visible button of each pair is tested, matching what paint draws.
                if(soundOn)
                {
                	if(soundOnButton.press(x, y))
                    {
                    	subSelected =0;
                    }
                }
                else
                    if(soundOffButton.press(x, y))
                    {
                    	subSelected =0;
                    }

                if(vibrateOn)
                {
                	if(vibrateOnButton.press(x, y))
                    {
                		subSelected =1;
                        return;
                    }
                }
                else 
                {
                	if(vibrateOffButton.press(x, y))
                    {
                		subSelected =1;
                        return;
                    }
                }
           
                break;
             	
            // The about case falls through into the help case, so homeButton.press runs twice; the
            // second call finds state 1 and returns false without change. Both screens record
            // dragStartY.
            case 4:      
	            game.homeButton.press(x, y);
       	    case 3:
       	    	game.homeButton.press(x, y);
       	    	dragStartY =y;
       	    	break;
       	    	
       	    case 6:    
            	
                boolean flag=false;
                
                // if there is a continue button, it is in button 0
            	if(hasSave)
                {
            		// Buttons are tested top down and each later test runs only after a miss, so
            		// at most one press call per touch succeeds.
            		flag= continueButton.press(x, y);
                    if (flag){
                    	selected = 0;
                    }
                    if(!flag)
                	{
                		 flag= newButton.press(x, y);
                         if (flag){
                         	selected = 1;
                         }
                     if(!flag)
                     	{
                     		   flag= optionButton.press(x, y);
                                if (flag){
                                	selected = 2;
                                }
                            if(!flag)
                            {                          
                   
	                            flag= helpButton.press(x, y);
	                            if (flag){
	                            	selected = 3;
	                            }
	                            if(!flag)
	                            {           
	                            	flag= aboutButton.press(x, y);
	                                if (flag){
	                                	selected = 4;
		                            }
	                                if(!flag)
                                	{                                		
		                                // A touch that misses every other row still moves focus to
		                                // exit; exitButton only enters state 1 if the touch is on
		                                // it.
		                                exitButton.press(x, y);
		                                // any other touch selects the exit button
		                                selected = 5;
		                                break;
                                	}                		                                		                                
	                            }            
                           }  
                     }				           		
                }
            }
            else
            {
            	// Same chain without continue, so exit is row 4.
            	flag= newButton.press(x, y);// new Button, no save
                if (flag){
                	selected = 0;
                }
                if(!flag)
            	{
            		   flag= optionButton.press(x, y);
                     if (flag){
                     	selected = 1;
                     }
                     if(!flag)
                     	{
                     		   flag= helpButton.press(x, y);
                                if (flag){
                                	selected = 2;
                                }
                            if(!flag)
                            {                          
                   
	                            flag= aboutButton.press(x, y);
	                            if (flag){
	                            		selected = 3;
	                            }
	                            if(!flag)
	                            {                                   		
	                                   exitButton.press(x, y);
	                                   // any other touch selects the exit button
	                                   selected = 4;
	                                   	break;
	                                
	                            }            
                           }  
                     }				           		
                }
            }
            	break;

            default:
                break;
        }              
      
    }

    protected final void pointerReleased(int x, int y)
    {
        //1 check back button
    	if(game.homeButton.release(x, y) && screen != 6)
        {
            // Any screen but the main menu returns there when a touch both began and ended on the
            // home button. homeButton.release is evaluated first, so on the main menu it still
            // resets that button's state though its result is ignored.
            changeScreen((byte)6);
            return;
        }
        switch (screen)
        {

        case 2:
             // A toggle flips only when its pressed button is also released inside its box; a
             // release elsewhere just clears the pressed state.
             if(soundOn)
             {
             	if(soundOnButton.release(x, y))
                 {
                 	game.soundEnabled=!game.soundEnabled;
                 	soundOn =game.soundEnabled;                	
                 }
             }
             else
                 if(soundOffButton.release(x, y))
                 {
                    game.soundEnabled=!game.soundEnabled;               	
                 	soundOn =game.soundEnabled;
                 }
             if(vibrateOn)
             {
            	 if(vibrateOnButton.release(x, y))
                 {
                	 game.vibrationEnabled=!game.vibrationEnabled;               	
                	 vibrateOn =game.vibrationEnabled;
                	 return;
                 }

             }
             else
            	 if(vibrateOffButton.release(x, y))
                 {
                	 game.vibrationEnabled=!game.vibrationEnabled;
                	 vibrateOn =game.vibrationEnabled;
                 }
         
             
             break;
             
        case 6:
            
            boolean flag=false;
            
        	// Exit is checked first, and continue only with a save. The selected values passed to
        	// changeScreen are screen codes, the same as the with-save row numbers: 0 continue, 1
        	// new game, 2 options, 3 help, 4 about.
        	if(exitButton.release(x, y))
            {
            	GameMidlet.midlet.exitGame();
            	 break;
            }
            else if(hasSave)
            {
            	flag=continueButton.release(x, y);
                if (flag){
                	selected = 0;
                    changeScreen(selected); 
                }
            }
            // A button not in state 1 returns false from release without change, so only a button
            // left in state 1 by pointerPressed can fire.
            if(!flag)
            {
	            flag= newButton.release(x, y);// new
		           if (flag){
		               selected = 1;
		               changeScreen(selected); 
		               break;
		           }
		           flag=optionButton.release(x, y);
		        if (flag){
		                selected = 2;
		                changeScreen(selected); 
		                break;
		            }
		            flag=helpButton.release(x, y);
		            if (flag){
		                selected = 3;
		                changeScreen(selected); 
		                break;
		            }

	             flag=aboutButton.release(x, y);
		              if (flag){
		                  selected = 4;
		                  changeScreen(selected); 
		              }
	        }
            break;
        default:
            break;
        }
        
    }
 //drag start position, not touch start position
    private int dragStartY;
    /**
     * Each drag event moves the help scroll one step, whatever the distance, against dragStartY,
     * which is set only on touch down: a press at y 100 followed by drag events at 110 and 120
     * lowers helpScroll by 2, stopping at 0, and dragging above 100 raises it up to 10.
     */
    protected final void pointerDragged(int x, int y) {
    	if(screen ==3)
    	{
    		if(y >dragStartY)
	    	{
    			if (helpScroll > 0) helpScroll--;
	    	}
    		if(y <dragStartY)
	    	{
    			if (helpScroll < 10) helpScroll++;
	    	}
    	}
	}
    
}
