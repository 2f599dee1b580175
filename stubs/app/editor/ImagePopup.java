// Stand-in for the graph library's popup that lists an image item's catalog.
package app.editor;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ImagePopup {
  private final ImageOptionItem item;
  private final Component owner;
  private final JPopupMenu menu = new JPopupMenu();
  private Listener listener;

  public ImagePopup(ImageOptionItem item, Component owner, Rectangle bounds, EditorContext context) {
    this.item = item;
    this.owner = owner;
    for (Object o : item.getImageCatalog().getImages()) {
      Image image = o instanceof ImageEntry ? ((ImageEntry)o).getImage() : null;
      JMenuItem entry = image != null ? new JMenuItem(new ImageIcon(image)) : new JMenuItem(String.valueOf(o));
      entry.addActionListener(e -> { if (listener != null) listener.commitPopupValue(menu, o); });
      menu.add(entry);
    }
  }

  public void setListener(Listener listener) { this.listener = listener; }

  public JPopupMenu getPopupMenu() { return menu; }

  /** Lets the user pick an image file (starting in dir, if given) and commits it, or cancels. */
  public void browse(File dir) {
    JFileChooser chooser = new JFileChooser(dir);
    try {
      if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
        File file = chooser.getSelectedFile();
        ImageEntry entry = new ImageEntry(ImageIO.read(file), file.toURI().toURL());
        item.getImageCatalog().addEntry(entry);
        if (listener != null) listener.commitPopupValue(null, entry);
        return;
      }
    }
    catch (java.io.IOException ignored) {
    }
    if (listener != null) listener.cancelEdit();
  }

  public interface Listener {
    void commitPopupValue(JPopupMenu popup, Object value);

    void cancelEdit();
  }
}
