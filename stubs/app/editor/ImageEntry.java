// Stand-in for the graph library's image catalog entry: an image and where it came from.
package app.editor;

import java.awt.Image;
import java.net.URL;
import java.util.Objects;

public class ImageEntry {
  private final Image image;
  private final URL url;

  public ImageEntry(Image image, URL url) {
    this.image = image;
    this.url = url;
  }

  public Image getImage() { return image; }

  public URL getUrl() { return url; }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ImageEntry)) return false;
    ImageEntry other = (ImageEntry)o;
    return url != null ? other.url != null && url.toExternalForm().equals(other.url.toExternalForm()) : other.url == null && Objects.equals(image, other.image);
  }

  @Override
  public int hashCode() { return url != null ? url.toExternalForm().hashCode() : Objects.hashCode(image); }
}
