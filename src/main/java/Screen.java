import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Base screen. width, height and display are copied from Game at construction, so screens must be
 * built after the screen size is set. dirty tells subclasses to repaint.
 */
public class Screen
{
  public int width;
  public int height;
  public int tickCount = 0;
  /**
   * game and gameRef refer to the same instance.
   */
  public Game game = Game.getInstance();
  public Game gameRef;
  public boolean dirty = true;
  public Display display;

  public Screen()
  {
    this.width = game.screenWidth;
    this.height = game.screenHeight;
    this.display = game.display;
    this.gameRef = game;
  }

  /* forces a complete repaint of this screen */
  public void reset()
  {
    // Also restarts tickCount, which tick increments.
    this.dirty = true;
    tickCount = 0;
  }

  public void onKey(int keyCode)
  {
  }

  /**
   * Default paint is a green fill with placeholder text. Subclasses override it.
   */
  public void paint(Graphics g)
  {
    g.setColor(0xFF00);
    g.fillRect(0, 0, width, height);
    g.setColor(0);
    // With anchor 17 (TOP|HCENTER), the text's top edge sits at mid-height.
    g.drawString("Gfx Mode", width / 2, height / 2, 17);
  }

  public void tick()
  {
    tickCount++;
  }

  /* fills the screen with this screen's background color */
  private void clearBackground(Graphics g)
  {
    g.setColor(0xFFCC99);
    g.fillRect(0, 0, width, height);
  }

  /* draws the background image, centered on the screen */
  public final void drawBackgroundImage(Graphics g)
  {
    clearBackground(g);
    if (gameRef.logo != null)
    {
      // A logo larger than the screen gets a negative origin and is clipped.
      int sx = (width - gameRef.logo.getWidth()) / 2;
      int sy = (height - gameRef.logo.getHeight()) / 2;
      g.drawImage(gameRef.logo, sx, sy, 20);
    }
  }

  /* clears the background with this screen's color */
  public final void clearScreen(Graphics g)
  {
    clearBackground(g);
  }

  /* draws a string with a black outline */
  public static void drawOutlinedText(Graphics g, String text, int x, int y, int color)
  {
    // Eight offset copies in black form a one-pixel outline. The coloured text must be drawn last,
    // over them.
    g.setColor(0);
    g.drawString(text, x - 1, y, 17);
    g.drawString(text, x + 1, y, 17);
    g.drawString(text, x, y - 1, 17);
    g.drawString(text, x, y + 1, 17);
    g.drawString(text, x - 1, y - 1, 17);
    g.drawString(text, x + 1, y - 1, 17);
    g.drawString(text, x - 1, y + 1, 17);
    g.drawString(text, x + 1, y + 1, 17);
    g.setColor(color);
    g.drawString(text, x, y, 17);
  }
}
