// Stand-in for the host platform's icon loader: class-path images; an .svg path is read from the .png beside it.
package com.intellij.openapi.util;

import com.intellij.openapi.diagnostic.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IconLoader {
  private static final Logger LOG = Logger.getInstance(IconLoader.class);
  private static final Map<String, Icon> ourCache = new ConcurrentHashMap<>();

  public static Icon getIcon(String path) { return getIcon(path, IconLoader.class); }

  /** The icon at the path; where no image is there, a blank 16x16 one (and a warning). */
  public static Icon getIcon(String path, Class<?> aClass) {
    Icon icon = findIcon(path, aClass);
    if (icon != null) return icon;
    LOG.warn("Icon cannot be found in '" + path + "'");
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static Icon findIcon(String path) { return findIcon(path, IconLoader.class); }

  public static Icon findIcon(URL url) {
    if (url == null) return null;
    return ourCache.computeIfAbsent(url.toString(), u -> {
      String path = url.getPath();
      if (!path.endsWith(".svg")) return new ImageIcon(url);
      try { URL png = new URL(url, path.substring(path.lastIndexOf('/') + 1, path.length() - 4) + ".png"); png.openStream().close(); return new ImageIcon(png); }
      catch (java.io.IOException e) { return null; }
    });
  }

  public static Icon findIcon(String path, ClassLoader loader) {
    String relative = path.startsWith("/") ? path.substring(1) : path;
    return ourCache.computeIfAbsent("/" + relative, p -> {
      URL url = loader.getResource(relative.endsWith(".svg") ? relative.substring(0, relative.length() - 4) + ".png" : relative);
      return url == null ? null : new ImageIcon(url);
    });
  }

  public static Icon findIcon(String path, Class<?> aClass) {
    String absolute = path.startsWith("/") ? path : "/" + path;
    // In this stub the cache key is the path alone, so an icon found through one class is returned
    // for the same path asked through any other class or loader; the platform looks the path up
    // against the class it is given.
    return ourCache.computeIfAbsent(absolute, p -> {
      URL url = aClass.getResource(p.endsWith(".svg") ? p.substring(0, p.length() - 4) + ".png" : p);
      return url == null ? null : new ImageIcon(url);
    });
  }
}
