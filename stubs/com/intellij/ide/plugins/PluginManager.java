// Stand-in for the host platform's plugin manager: the plugins whose META-INF/plugin.xml is on the class path.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class PluginManager {
  private static IdeaPluginDescriptor[] plugins;

  public static synchronized IdeaPluginDescriptor[] getPlugins() {
    if (plugins == null) plugins = load(PluginManager.class.getClassLoader());
    return plugins;
  }

  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    for (IdeaPluginDescriptor descriptor : getPlugins()) if (descriptor.getPluginId().equals(id)) return descriptor;
    return null;
  }

  private static IdeaPluginDescriptor[] load(ClassLoader loader) {
    List<IdeaPluginDescriptor> result = new ArrayList<>();
    try {
      // Only META-INF/plugin.xml resources on this class path are read, unlike the host platform,
      // which also loads plugins from its plugin folders.
      Enumeration<URL> urls = loader.getResources("META-INF/plugin.xml");
      while (urls.hasMoreElements()) {
        URL url = urls.nextElement();
        Element root;
        try (InputStream in = url.openStream()) { root = new SAXBuilder().build(in).getRootElement(); }
        // the plugin's folder: the class path root that holds META-INF (null inside a jar)
        File path = "file".equals(url.getProtocol()) ? new File(url.toURI()).getParentFile().getParentFile() : null;
        String name = root.getChildTextTrim("name");
        String id = root.getChildTextTrim("id");
        result.add(new Descriptor(PluginId.getId(id != null ? id : String.valueOf(name)), name, root.getChildTextTrim("version"),
                                  root.getChildTextTrim("vendor"), path, loader));
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read plugin descriptors", e);
    }
    return result.toArray(new IdeaPluginDescriptor[0]);
  }

  private static final class Descriptor implements IdeaPluginDescriptor {
    private final PluginId id;
    private final String name, version, vendor;
    private final File path;
    private final ClassLoader loader;

    Descriptor(PluginId id, String name, String version, String vendor, File path, ClassLoader loader) {
      this.id = id; this.name = name; this.version = version; this.vendor = vendor; this.path = path; this.loader = loader;
    }

    public PluginId getPluginId() { return id; }
    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getVendor() { return vendor; }
    public File getPath() { return path; }
    public ClassLoader getPluginClassLoader() { return loader; }
    /**
     * Every plugin counts as bundled in this stub, unlike the host platform, where a plugin the
     * user installed gives false.
     */
    public boolean isBundled() { return true; }
  }
}
