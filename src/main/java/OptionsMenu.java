/*
 * A three-item settings screen using the same layout and key pattern as MainMenu, drawn over a
 * plain cleared background. Each paint rewrites item 1's label from gameRef.difficulty. FIRE on
 * item 0 sends code 3, on item 1 steps the difficulty and saves, and on item 2 sends code 911.
 * Every key resets the idle count and forces a repaint, and more than 200 idle ticks send code 10.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class OptionsMenu extends Screen
{
  // Options menu.
  private int selected = 0;
  /**
   * items[1] is replaced in paint when difficulty is 0, 1 or 2; any other value keeps the text
   * already there.
   */
  private String[] items = { "\u043d\u0430\u0437\u0430\u0434", "\u0440\u0456\u0432\u0435\u043d\u044c:",
      "\u0441\u0438\u0441\u0442\u0435\u043c\u0430" };
  private int idleTicks = 0;

  public final void reset()
  {
    this.dirty = true;
    this.idleTicks = 0;
  }

  public final void paint(Graphics g)
  {
    if (!this.dirty) return;
    this.dirty = false;

    /* update difficulty label */
    switch (gameRef.difficulty)
    {
      case 0: items[1] = "\u0440\u0456\u0432\u0435\u043d\u044c: \u043b\u0435\u0433\u043a\u0438\u0439"; break;
      case 1: items[1] = "\u0440\u0456\u0432\u0435\u043d\u044c: \u0441\u0440\u0435\u0434\u043d\u0456\u0439"; break;
      case 2: items[1] = "\u0440\u0456\u0432\u0435\u043d\u044c: \u0442\u044f\u0436\u043a\u0438\u0439"; break;
    }

    Font font = g.getFont();
    int itemH = font.getHeight() + 4;
    int totalH = items.length * itemH;
    int startY;
    // Three items with itemH 16 need 48 pixels, so on a 128-pixel screen startY = (128 - 48) / 2 =
    // 40.
    if (totalH < this.height) startY = (this.height - totalH) / 2;
    else startY = this.height / 2 - selected * itemH;

    this.clearScreen(g);

    int y = startY;
    for (int i = 0; i < items.length; i++)
    {
      g.setColor(0xFFCC99);
      if (selected == i) g.setColor(0);
      g.fillRect(10, y, this.width - 20, itemH - 2);
      g.setColor(0);
      if (selected == i) g.setColor(0xFFFFFF);
      g.drawRect(10, y, this.width - 20, itemH - 2);
      g.setColor(0);
      if (selected == i) g.setColor(0xFFFFFF);
      // 0x11 is 17, TOP | HCENTER, the same anchor MainMenu uses.
      g.drawString(items[i], this.width / 2, y + 1, 0x11);
      y += itemH;
    }
  }

  public final void onKey(int key)
  {
    switch (key)
    {
      case ScreenRouter.UP:
        if (selected > 0) selected--;
        break;
      case ScreenRouter.DOWN:
        if (selected < items.length - 1) selected++;
        break;
      case ScreenRouter.FIRE:
        switch (selected)
        {
          case 0:
            gameRef.handleKey(3);
            idleTicks = 0;
            dirty = true;
            System.gc();
            // Each FIRE branch does its own reset and returns, so the shared tail below is
            // skipped.
            return;
          case 1:
            gameRef.difficulty++;
            // The difficulty wraps around: 2 steps to 3, which becomes 0, and saveGame stores the
            // new value at once.
            if (gameRef.difficulty > 2) gameRef.difficulty = 0;
            gameRef.saveGame();
            idleTicks = 0;
            dirty = true;
            System.gc();
            return;
          case 2:
            gameRef.handleKey(911);
            idleTicks = 0;
            dirty = true;
            System.gc();
            return;
        }
        break;
    }
    // UP, DOWN and any key with no mapping end here.
    idleTicks = 0;
    dirty = true;
    System.gc();
  }

  public final void tick()
  {
    idleTicks++;
    // As in MainMenu, code 10 repeats on every tick after the 200th until a key resets the count.
    if (idleTicks > 200)
    {
      gameRef.handleKey(10);
    }
  }
}
