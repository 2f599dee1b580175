// Stand-in for the graph library's image editor: a button showing the image that lists the catalog.
package app.editor;

import java.awt.Image;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class ImageEditor extends ValueEditor {
  private final JButton button = new JButton();

  public ImageEditor(ImageOptionItem item, EditorContext context) {
    super(item);
    show(item.getValue());
    button.addActionListener(e -> {
      ImagePopup popup = new ImagePopup(item, button, button.getBounds(), context);
      popup.setListener(new ImagePopup.Listener() {
        public void commitPopupValue(JPopupMenu menu, Object value) {
          menu.setVisible(false);
          setValue(value);
        }

        public void cancelEdit() {
        }
      });
      popup.getPopupMenu().show(button, 0, button.getHeight());
    });
  }

  @Override
  protected void show(Object value) {
    Image image = value instanceof ImageEntry ? ((ImageEntry)value).getImage() : value instanceof Image ? (Image)value : null;
    button.setIcon(image == null ? null : new ImageIcon(image));
  }

  public JComponent getComponent() { return button; }
}
