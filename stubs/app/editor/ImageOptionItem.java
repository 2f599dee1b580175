// Stand-in for the graph library's option item that holds one image of a catalog.
package app.editor;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

public class ImageOptionItem extends EditorItem {
  private final ImageCatalog catalog;

  public ImageOptionItem(String name, Object value, ImageCatalog catalog) {
    super(name, value);
    this.catalog = catalog;
    setAttribute("ImageOptionItem.allowBrowse", Boolean.FALSE);
  }

  public ImageOptionItem(String name, Object value) {
    this(name, value, new ImageCollector(new ArrayList()));
  }

  public ImageCatalog getImageCatalog() {
    return catalog;
  }

  public Class getType() {
    return ImageEntry.class;
  }

  /** The images an image item can take. */
  public interface ImageCatalog {
    Collection getImages();

    void addImage(Image image);

    void addImageUrl(URL url);

    void addEntry(ImageEntry entry);
  }
}
