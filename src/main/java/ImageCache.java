/*
 * Keeps three parallel Vectors of names, paths and images, matched by index. registerPaths chooses
 * a size folder from viewWidth and viewHeight and registers twelve names. loadImage appends to
 * images instead of placing at the given index, so it must be called for 0, 1, 2… in order for
 * each image to line up with its name. getImage finds the name's index and returns the image
 * stored there.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache
{
  // Loads piece PNGs
  private Vector names = new Vector();
  private Vector paths = new Vector();
  private Vector images = new Vector();
  public int viewWidth;
  public int viewHeight;

  public final void registerPaths()
  {
    String folder = null;
    folder = "fm0";
    // Both dimensions must meet a threshold: 130x90 selects fm1, and only 120x120 or larger
    // selects fm2.
    if (viewWidth >= 80 && viewHeight >= 80)
    {
      folder = "fm1";
    }
    if (viewWidth >= 120 && viewHeight >= 120)
    {
      folder = "fm2";
    }
    // For example this yields "fm2/bp", which loadImage turns into the resource "/fm2/bp.png".
    addEntry("bp", new StringBuffer().append(folder).append("/bp").toString());
    addEntry("wp", new StringBuffer().append(folder).append("/wp").toString());
    addEntry("br", new StringBuffer().append(folder).append("/br").toString());
    addEntry("wr", new StringBuffer().append(folder).append("/wr").toString());
    addEntry("bk", new StringBuffer().append(folder).append("/bk").toString());
    addEntry("wk", new StringBuffer().append(folder).append("/wk").toString());
    addEntry("bb", new StringBuffer().append(folder).append("/bb").toString());
    addEntry("wb", new StringBuffer().append(folder).append("/wb").toString());
    addEntry("bg", new StringBuffer().append(folder).append("/bg").toString());
    addEntry("wg", new StringBuffer().append(folder).append("/wg").toString());
    addEntry("bq", new StringBuffer().append(folder).append("/bq").toString());
    addEntry("wq", new StringBuffer().append(folder).append("/wq").toString());
  }

  /**
   * Counts registered names, not loaded images.
   */
  public final int size()
  {
    return names.size();
  }

  private void addEntry(String name, String path)
  {
    names.addElement(name);
    paths.addElement(path);
  }

  public final void loadImage(int index)
  {
    String path = (String)paths.elementAt(index);
    Image img = null;
    try
    {
      img = Image.createImage(new StringBuffer().append("/").append(path).append(".png").toString());
    }
    catch (IOException e)
    {
    }
    // A failed load still appends null, which keeps the indices aligned.
    images.addElement(img);
  }

  public final Image getImage(String name)
  {
    // Linear search; if a name is registered twice, the first match wins.
    for (int i = 0; i < size(); i++)
    {
      if (name.equals(names.elementAt(i)))
      {
        return (Image)images.elementAt(i);
      }
    }
    return null;
  }
}
