/*
 * Models a touchable button with a normal and a pressed image, drawn from frames indexed by state,
 * 0 for normal and 1 for pressed. press marks the button pressed when a point falls in its box,
 * and release returns true only when the touch that pressed it also ends inside it. Position comes
 * from the constructor or setPosition and is read by both press and draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Button {
	// position reference to screen
    private int posX;
    int posY;
    private int width;
    private int height;
    byte state;
    private byte collisionMode;
    // images used
    //images can also be red & boxed instead of image
    private Image[] frames;
    private Sprite sprite;
    // color for RGB faced button, if not an image like button
    private int[] bgColors= new int[]{0x00000000,0x00ff0000};
    private String label;
    private int tag=0;
    
    //button count
    private static byte buttonCount;
    
    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }
    
    public Button()
    {
        state = 0;
    	this.label="button";
        collisionMode = 1;
        frames = new Image[2];
    }
    public Button(int x, int y, String strPath0, String strPath1) {
    	state = 0;
        
        posX = x;
        posY = y;

        
        if (frames == null) {
            frames = new Image[2];
        }
        try {
            this.frames[0] = Image.createImage(strPath0);
        } catch (Exception e) {}
        try {
            this.frames[1] = Image.createImage(strPath1);
        } catch (Exception e) {}
        // A lone first image is reused as the pressed frame, so a missing pressed image still
        // draws something.
        if (this.frames[1] == null && this.frames[0] != null) {
            this.frames[1] = this.frames[0];
        }
        // If neither image loaded, width and height stay 0 and only the 5-pixel margin around
        // posX, posY can be hit.
        if (this.frames[0] != null) 
        {
            width = frames[0].getWidth();
            height = frames[0].getHeight();
        }
        else 
        	if(frames[1]!=null)
        	{
	            width = frames[1].getWidth();
	            height = frames[1].getHeight();
        	}
        // use bounding box, not sprite
        collisionMode = 1;
        this.buttonCount +=1;
        this.label = "button" + this.buttonCount;
    }
    //only the button with the state =0 can be pressed
    public final boolean press(int x, int y) {
        // Uses a 5-pixel margin with strict bounds: at posX 100 and width 50, x from 96 to 154
        // hits. A button already in state 1 returns false.
        boolean hit = false;

        if (this.state == 0) {
            if (collisionMode==2 && frames != null) {
                if (sprite == null) 
                {
                    sprite = new Sprite(Image.createImage(2,2));
                }
                sprite.setPosition(x, y);
                if (frames[0] != null) 
                    hit = sprite.collidesWith(frames[0], posX, posY, false);
                else 
                    hit = sprite.collidesWith(frames[1], posX, posY, false);
            }
            else 
                hit = x > posX - 5 && x < posX + width + 5 && y > posY - 5 && y < posY + height + 5;
            
            if (hit) 
                this.state = 1;
        }
        return hit;
    }

    //return true if the touch start and end at the same button
    public final boolean release(int x, int y)
    {
        // press is reused as the hit test: state goes to 0 so press will test the point, and a hit
        // sets it back to 1. Every path ends at state 0, ready for the next touch.
        if (this.state == 1) {
            this.state = 0;
            press(x, y);
            if (this.state == 1) {
                this.state = 0;
                return true;
            }
            return false;
        }
        else
        	return false;
    }

    public final void draw(Graphics graphics)
    {
        if (frames != null) {
            if (frames[state] != null)
                graphics.drawImage(frames[state], posX, posY, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            if (bgColors[state] != 0xffffffff) {
                graphics.setColor(bgColors[state]);
                graphics.fillRect(posX, posY, width, height);
            }
            graphics.setColor(0x00000000);
            graphics.drawString(label, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
