import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A simple manager for double buffering.
 * You should only need to call the start method.
 */
public class GameCanvas extends Canvas implements Runnable
{
	// width in pixels of the canvas
	public int width;
	// height in pixels of the canvas
	public int height;
	// the backbuffer image
	private Image backBuffer;
	// currently active screen instance
	public Screen currentScreen = null;
	// global game context as a singleton
	public Game app = Game.getInstance();

	/**
	 * Setup the canvas. Sets the width and height of the screen,
	 * initializes the backbuffer and starts the repaint thread.
	 */
	public final void start(MIDlet midlet)
	{
		// Store the MIDlet and display in the shared game context before anything below reads
		// them.
		app.midlet = midlet;
		app.display = Display.getDisplay(app.midlet);
		width = getWidth();
		height = getHeight();
		app.screenWidth = width;
		app.screenHeight = height;
		app.images.viewWidth = width;
		app.images.viewHeight = height;
		app.display.isColor();
		// The backbuffer matches the canvas size taken above. Paint draws into it and then copies
		// it to the screen in one step.
		backBuffer = Image.createImage(width, height);
		// Runs before the repaint thread starts, so a subclass can set currentScreen before the
		// first scheduled repaint.
		onInit();
		new Thread(this).start();
	}

	/** Called at start - override and create a screen object */
	public void onInit()
	{
	}

	/**
	 * Loop a repaint and sleep for 50ms
	 */
	public final void run()
	{
		// Never ends. repaint() only queues a paint, so the 50 ms sleep caps requests at about 20
		// per second.
		while (true)
		{
			repaint();
			try
			{
				// An interrupt is ignored and the loop keeps running.
				Thread.sleep(50L);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
 	 * The screen drawing routine.
	 * Use g to reference to the screen device
 	 */
	public final void paint(Graphics g)
	{
		// Without a backbuffer, drawing falls back to the screen Graphics directly.
		Graphics b = g;
		if (backBuffer != null)
		{
			b = backBuffer.getGraphics();
		}

		if (currentScreen != null)
		{
			currentScreen.paint(b);
		}
		else
		{
			g.setColor(0xff0000);
			g.fillRect(0, 0, width, height);
			g.setColor(0);
			g.drawString("Gfx Manager", width / 2, height / 2, Graphics.HCENTER |
				Graphics.TOP);
		}

		if (backBuffer != null)
		{
			g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
		}

		if (currentScreen != null)
		{
			// tick runs once per paint, after the frame is shown, so any state it changes appears
			// on the next frame.
			currentScreen.tick();
		}
	}

	/**
     * Handle a keypress in an application
     */
    private void forwardKey(int key)
    {
		// Keys are dropped while no screen is active.
		if (currentScreen != null)
		{
			currentScreen.onKey(key);
		}
    }

	/**
	 * Called on keypress
	 */
	public final void keyPressed(int keyCode)
	{
		// Game actions take priority. Number keys reach the second switch only when the device
		// maps them to no game action.
		int gamekey = getGameAction(keyCode);
		switch (gamekey)
		{
			case DOWN:
				forwardKey(DOWN);
				break;

			case UP:
				forwardKey(UP);
				break;

			case FIRE:
				forwardKey(FIRE);
				break;

			case LEFT:
				forwardKey(LEFT);
				break;

			case RIGHT:
				forwardKey(RIGHT);
				break;

			default:
				switch (keyCode)
				{
					// keys mapped on gfx manager level
					case KEY_NUM2:
						forwardKey(UP);
						break;

					case KEY_NUM4:
						forwardKey(LEFT);
						break;

					case KEY_NUM6:
						forwardKey(RIGHT);
						break;

					case KEY_NUM8:
						forwardKey(DOWN);
						break;

					// diagonals
					case KEY_NUM1:
						// A diagonal is sent as two separate key events, vertical first.
						forwardKey(UP);
						forwardKey(LEFT);
						break;

					case KEY_NUM3:
						forwardKey(UP);
						forwardKey(RIGHT);
						break;

					case KEY_NUM7:
						forwardKey(DOWN);
						forwardKey(LEFT);
						break;

					case KEY_NUM9:
						forwardKey(DOWN);
						forwardKey(RIGHT);
						break;

					case KEY_STAR:
						// Star is forwarded as its raw key code, not a game action, so screens
						// must compare against KEY_STAR.
						forwardKey(KEY_STAR);
						break;

					case KEY_NUM5:
						forwardKey(FIRE);
						break;
				}
				break;
		}
	}
}
