import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The man's body on the rope. GameCanvas2 fills bodyImages, offsets and steps with one entry per
 * tilt frame, 0 to 39.
 */
public final class ManBody {
    private int x;
    private int y;
    Image[] bodyImages;
    int[] offsets;
    int[] steps;

    public ManBody(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Draws the frame's image anchored top-left, moved offsets[frame] across and steps[frame]
     * down from the position.
     */
    public final void draw(Graphics g, int frame) {
        g.drawImage(bodyImages[frame], x + offsets[frame], y + steps[frame], Graphics.TOP | Graphics.LEFT);
    }
}
