/*
 * A menu screen of six items: UP and DOWN move the selection and FIRE forwards the chosen item to
 * Game.handleKey as a number code. paint draws only while dirty is set, and reset and every key
 * press set it. The items are stacked and centered when they fit; otherwise the list scrolls so
 * the selected item sits near mid-screen. tick counts frames with no key press and sends code 10
 * once more than 200 have passed.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Screen
{
  // Main menu
  private int selected = 0;
  private String[] items = new String[] {
    "\u043d\u043e\u0432\u0430 \u0433\u0440\u0430",
    "\u043f\u0440\u043e\u0434\u043e\u0432\u0436\u0438\u0442\u0438",
    "\u043f\u0440\u0430\u0432\u0438\u043b\u0430",
    "\u043d\u0430\u043b\u0430\u0448\u0442\u0443\u0432\u0430\u043d\u043d\u044f",
    "\u0430\u0432\u0442\u043e\u0433\u0440\u0430",
    "\u0432\u0438\u0445\u0456\u0434"
  };
  /**
   * Cleared by every key press and by reset.
   */
  private int idleTicks = 0;

  public final void reset()
  {
    this.dirty = true;
    this.idleTicks = 0;
  }

  public final void paint(Graphics g)
  {
    if (!this.dirty)
    {
      return;
    }
    this.dirty = false;

    Font font = g.getFont();
    // With a font height of 12, itemH is 16; six items need 96 pixels, so on a 128-pixel screen
    // startY = 16.
    int itemH = font.getHeight() + 4;
    int totalH = items.length * itemH;
    int startY;
    if (totalH < height)
    {
      startY = (height - totalH) / 2;
    }
    else
    {
      // Scrolls the list: with height 80, itemH 16 and selected 5, startY = 40 - 80 = -40, which
      // puts item 5 at y = 40.
      startY = height / 2 - selected * itemH;
    }

    this.drawBackgroundImage(g);

    int y = startY;
    for (int i = 0; i < items.length; i++)
    {
      g.setColor(0xFFCC99);
      // The selected item is drawn with inverted colors: black fill, white outline and white text.
      if (selected == i)
      {
        g.setColor(0);
      }
      g.fillRect(10, y, width - 20, itemH - 2);
      g.setColor(0);
      if (selected == i)
      {
        g.setColor(0xFFFFFF);
      }
      g.drawRect(10, y, width - 20, itemH - 2);
      g.setColor(0);
      if (selected == i)
      {
        g.setColor(0xFFFFFF);
      }
      // Anchor 17 is TOP | HCENTER, so the text is centered on width / 2.
      g.drawString(items[i], width / 2, y + 1, 17);
      y += itemH;
    }
  }

  public final void onKey(int key)
  {
    switch (key)
    {
      case ScreenRouter.UP:
        /* up */
        if (selected > 0)
        {
          selected--;
        }
        break;
      case ScreenRouter.DOWN:
        /* down */
        if (selected < items.length - 1)
        {
          selected++;
        }
        break;
      case ScreenRouter.FIRE:
        /* select */
        switch (selected)
        {
          case 0:
            gameRef.handleKey(11);
            break;
          case 1:
            gameRef.handleKey(12);
            break;
          case 2:
            gameRef.handleKey(14);
            break;
          case 3:
            gameRef.handleKey(13);
            break;
          case 4:
            /* demo */
            gameRef.handleKey(10);
            break;
          case 5:
            gameRef.handleKey(0);
            break;
        }
        break;
      // The star key sends the same code as item 4.
      case ScreenRouter.KEY_STAR:
        gameRef.handleKey(10);
        break;
    }
    // Any key, even one with no mapping, resets the idle count and forces a repaint.
    this.idleTicks = 0;
    this.dirty = true;
    System.gc();
  }

  public final void tick()
  {
    idleTicks++;
    // Because tick never clears idleTicks, code 10 is sent on every tick after the 200th until a
    // key or reset clears it.
    if (idleTicks > 200)
    {
      gameRef.handleKey(10);
    }
    if (gameRef.random.nextInRange(0, 1000) == 1999)
    {
      gameRef.handleKey(10);
    }
  }
}
