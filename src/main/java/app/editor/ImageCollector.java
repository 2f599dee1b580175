/*
 * Fills a caller-supplied collection with ImageEntry objects, skipping any entry the collection
 * already contains by its own equality test. Images come either directly or loaded from a URL
 * through ImageIO.
 */
package app.editor;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;

import javax.imageio.ImageIO;

/**
 * Collects image entries into a collection.
 */
class ImageCollector implements ImageOptionItem.ImageCatalog {
  private Collection images;

  public ImageCollector(Collection images) {
    this.images = images;
  }

  public Collection getImages() {
    return images;
  }

  /**
   * Add an image instance without a location.
   */

  public void addImage(Image image) {
    addEntry(new ImageEntry(image, null));

  }

  /**
   * Add the image loaded from a URL; if loading fails, the entry
   * keeps only the URL.
   */
  public void addImageUrl(URL url) {
    BufferedImage bufferedImage = null;
    try {
      // An entry is added whether or not loading succeeds. On IOException it holds a null image
      // and the URL, and the same happens when ImageIO.read finds no reader and returns null.
      bufferedImage = ImageIO.read(url);
      addEntry(new ImageEntry(
          bufferedImage, url));
    }
    catch (IOException ioex) {
      addEntry(new ImageEntry(bufferedImage, url));
    }
  }

  public void addEntry(ImageEntry imageListEntry) {
    if (!images.contains(imageListEntry)) {
      images.add(imageListEntry);
    }
  }

}
