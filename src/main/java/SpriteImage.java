import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image that is loaded on creation or, failing that, when first drawn.
 */
public final class SpriteImage {
    private String path;
    public Image image;
    private boolean loaded;

    // Indicate the sprite image sequence
    public int sliceCols = 1;
    public int sliceRows = 1;
    public int width = 0;
    public int height = 0;

    public SpriteImage(String path, int sliceCols, int sliceRows, boolean preload) {
        this.path = path;
        this.sliceCols = sliceCols;
        this.sliceRows = sliceRows;
        this.image = null;
        this.loaded = false;

        if(preload)
            load();
    }

    /**
     * Loads the image.
     */
    public final boolean load() {
        try {
            image = Image.createImage(path);
            width = image.getWidth();
            height = image.getHeight();
            loaded = true;
        }
        catch (Exception e) {
            // Any exception, such as a missing resource, leaves loaded false, and drawClipped
            // retries the load on every call until one succeeds.
            loaded = false;
        }
        return loaded;
    }

    public final void drawClipped(Graphics g, int toX, int toY, int fromX, int fromY, int srcWidth, int srcHeight) {
        if (!loaded)
            load();
        if(loaded) {
            g.setClip(toX, toY, srcWidth, srcHeight);
            // The image is shifted so source point (fromX, fromY) lands at (toX, toY); for
            // fromX=32, toX=10 it is drawn at x=-22. The clip limits output to srcWidth by
            // srcHeight.
            g.drawImage(image, toX-fromX, toY-fromY, 0);
            // Reset the clip to the full 176x220 screen
            g.setClip(0, 0, 176, 220);
        }
    }
}
