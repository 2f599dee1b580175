/*
 * Holds an icon together with the URL of its content, and either may be null. When both sides have
 * a URL, two locators are equal if the URLs have the same external form, whatever their icons.
 * Otherwise the icons decide, and two missing icons count as equal.
 */
package app.editor;

import java.net.URL;

import javax.swing.Icon;

/**
 * A convenience wrapper for an icon and its associated url.
 */
public class IconLocator {
  private Icon icon;

  private URL url;

  /**
   * Simple constructor.
   *
   * @param icon the icon
   * @param url  the url of the content for the provided icon
   */

  public IconLocator(Icon icon, URL url) {
    this.icon = icon;
    this.url = url;
  }

  public Icon getIcon() {
    return icon;
  }

  public URL getUrl() {
    return url;
  }

  /**
   * Tests whether both the icon and the url are missing.
   */
  public boolean isEmpty() {
    return url == null && icon == null;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if ((obj == null) || (getClass() != obj.getClass()))
      return false;

    IconLocator other = (IconLocator)obj;

    // when both urls are known, their external forms define the identity
    if (url != null && other.url != null) {
      return url.toExternalForm().equals(other.url.toExternalForm());
    }

    // Reached when at least one URL is missing, so only icons are compared. A locator (icon X, URL
    // U) equals one holding (icon X, no URL).
    if (icon != null) {
      return icon.equals(other.icon);
    }
    else {
      return other.icon == null;
    }
  }

  public int hashCode() {
    // equality may rest on the url alone or on the icon alone, and locators that share one of them
    // link through to any other, so only a constant hash agrees with equals
    return 0;
  }

}
