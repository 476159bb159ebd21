/*
 * Shows the rules text as a scrollable list of lines. The first paint only draws a wait notice,
 * the next one wraps the text to the screen width with the current font, and after that paint
 * redraws only when a key has set dirty.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class RulesScreen extends Screen
{
	private int state = 0;
	private int scrollOffset = 0;
	private String rulesText = "Шахи 'Чемпіон'.##Гра в шахи проводиться між двома учасниками, чиї фігуру розставлені по різні сторони дошки.##" +
				   "Гравець, граючий білими фігурами начинає гру.##Гравець може робити свій хід тільки після того як противник закінчив виконання свого ходу.##" +
				   "Ціль кожного гравця – піддати короля противника атаці таким чином, щоб противник не мав інших ходів піти з під бою якої-небудь фігури противника " +
				   "на наступному ході.##Гравець, який дійшов до такого положення вважається переможцем.##" +
				   "Якщо позиція така, що не один з гравців не може поставити мат, то закладається нічия.##" +
				   "По питанням виробнику звертайся:# info@chess.example";
	
	private String[] lines;

	/** Splits the rules text into lines that fit the screen width; '#' starts a new line */
	private void splitLines(Graphics g)
	{
		Vector pages = new Vector();
		Font f = g.getFont();
		String rulesPage = rulesText;
		while (rulesPage.length() > 0)
		{
			int i = 0;
			// Greedy wrap that stops before the first char that would push the line past width -
			// 4, or at a '#'. For "ab##cd" this gives "ab", then "", then "cd", because only one
			// '#' is dropped per line, so "##" leaves a blank line.
			while (i < rulesPage.length() &&
				f.stringWidth(rulesPage.substring(0,i+1)) <= width - 4 &&
				rulesPage.charAt(i) != '#') i++;

			String line = rulesPage.substring(0,i);
			rulesPage = rulesPage.substring(i);
			if (rulesPage.length() > 0)
			{
				if (rulesPage.charAt(0) == '#')
				{
					rulesPage = rulesPage.substring(1);
				}
			}
			pages.addElement(line);
		}

		lines = new String[pages.size()];
		pages.copyInto(lines);
	}

	public final void paint (Graphics g)
	{
		if (state == 0)
		{
			clearScreen(g);
			g.setColor(0x000000);
			g.drawString("Почекай.....", width / 2, 20, Graphics.TOP | Graphics.HCENTER);
			state = 1;
			return;
		}

		// Wrapping needs the Graphics font, so it runs inside paint, one frame after the wait
		// notice.
		if (state == 1)
		{
			splitLines(g);
			state = 2;
		}

		if (!dirty) return;
		dirty = false;

		Font f = g.getFont();
		clearScreen(g);

		g.setColor(0x000000);

		int extra = 2;
		int pos = scrollOffset;
		int ptr = 2;
		// Draws from scrollOffset downward, stepping by font height plus 2 pixels, and pads past
		// the last line with empty strings until the row reaches the screen height.
		do
		{
			String str;
			if (pos < lines.length)
			{
			    str = lines[pos];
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
				// Keeps scrollOffset within 0..lines.length-1, so the last line can still be
				// scrolled to the top.
				if (scrollOffset < lines.length - 1)
				scrollOffset++;
			break;

			case ScreenRouter.FIRE:
				// back to the main menu
				game.router.forwardKey(3);
			break;
		}
		dirty = true;
		System.gc();
	}
}
