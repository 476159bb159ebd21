/*
 * Shows memory, screen size and platform properties as a scrollable list. The list is built once
 * in the constructor, so a reused instance keeps showing the values from that moment. Paint
 * redraws only after a key has set dirty.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SystemInfoScreen extends Screen
{
	private int scrollOffset = 0;
	private String[] infoLines;

	public SystemInfoScreen()
	{
		collectInfo();
	}

	private void collectInfo()
	{
		Runtime rt = Runtime.getRuntime();
		Vector lines = new Vector();
		// Garbage collection runs first, so MemFree counts the memory freed by collecting
		// unreferenced objects.
		rt.gc();
		long memTotal = rt.totalMemory();
		lines.addElement("MemTotal: " + memTotal);
		long memFree = rt.freeMemory();
		lines.addElement("MemFree: " + memFree);
		lines.addElement("Screen: " + width + "x" + height);

        // getProperty returns null for a key the platform does not define, and the string
        // concatenation then shows "null".
        String config = System.getProperty("microedition.configuration");
        lines.addElement("Sys.config: " + config);
        String profiles = System.getProperty("microedition.profiles");
        lines.addElement("Sys.profiles: " + profiles);
        String platform = System.getProperty("microedition.platform");
        lines.addElement("Sys.platform: " + platform);
        String locale = System.getProperty("microedition.locale");
        lines.addElement("Sys.locale: " + locale);
        String encoding = System.getProperty("microedition.encoding");
        lines.addElement("Sys.encoding: " + encoding);

		infoLines = new String[lines.size()];
		lines.copyInto(infoLines);
	}

	public final void paint (Graphics g)
	{
		if (!dirty) return;
		dirty = false;

		Font f = g.getFont();
		clearScreen(g);

		g.setColor(0x000000);

		int extra = 2;
		int pos = scrollOffset;
		int ptr = 2;
		// Same layout as the rules screen: rows step by font height plus 2, and empty strings fill
		// the space below the last line.
		do
		{
			String str;
			if (pos < infoLines.length)
			{
			    str = infoLines[pos];
			}
			else
			{
			    str = "";
			}

			g.drawString(str, 2, ptr, Graphics.LEFT|Graphics.TOP);
		    ptr += (f.getHeight() + extra);
		    pos++;
		} while (ptr < height);

	}

	public final void onKey(int key)
	{
		switch(key)
		{
			case ScreenRouter.UP:
				if (scrollOffset > 0)
				scrollOffset--;
			break;

			case ScreenRouter.DOWN:
				// Limits scrolling to 0..infoLines.length-1.
				if (scrollOffset < infoLines.length - 1)
				scrollOffset++;
			break;

			case ScreenRouter.FIRE:
				// back to the options menu
				game.router.forwardKey(13);
			break;
		}
		// Any key, even one with no action, forces a redraw.
		dirty = true;
		System.gc();
	}
}
