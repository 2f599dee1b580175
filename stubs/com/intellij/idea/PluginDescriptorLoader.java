// Stand-in for the host platform's plugin descriptor reader: registers what a plugin.xml names with the application.
package com.intellij.idea;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPoint;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.extensions.impl.ExtensionsAreaImpl;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.impl.ProjectManagerImpl;
import com.intellij.openapi.util.IconLoader;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import javax.swing.KeyStroke;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PluginDescriptorLoader {
  private static final Logger LOG = Logger.getInstance(PluginDescriptorLoader.class);
  private final ApplicationImpl myApplication;
  private final Set<String> myOverridden = new HashSet<>();
  /** Groups made for an add-to-group that came before the group's own definition. */
  private final Set<String> myPlaceholders = new HashSet<>();

  public PluginDescriptorLoader(ApplicationImpl application) { myApplication = application; }

  public void load(URL descriptor) throws Exception {
    Element root = new SAXBuilder().build(descriptor).getRootElement();
    String pluginId = root.getChildTextTrim("id") != null ? root.getChildTextTrim("id") : "com.intellij";
    ProjectManagerImpl projectManager = (ProjectManagerImpl)ProjectManager.getInstance();
    ExtensionsAreaImpl area = (ExtensionsAreaImpl)Extensions.getRootArea();
    for (Element components : children(root, "application-components")) {
      for (Element c : children(components, "component")) myApplication.registerComponent(c.getChildTextTrim("interface-class"), c.getChildTextTrim("implementation-class"));
    }
    for (Element components : children(root, "project-components")) {
      for (Element c : children(components, "component")) projectManager.registerProjectComponent(c.getChildTextTrim("interface-class"), c.getChildTextTrim("implementation-class"));
    }
    for (Element points : children(root, "extensionPoints")) {
      for (Element p : children(points, "extensionPoint")) {
        String name = p.getAttributeValue("qualifiedName") != null ? p.getAttributeValue("qualifiedName") : pluginId + "." + p.getAttributeValue("name");
        boolean bean = p.getAttributeValue("beanClass") != null;
        area.registerExtensionPoint(name, bean ? p.getAttributeValue("beanClass") : p.getAttributeValue("interface"),
                                    bean ? ExtensionPoint.Kind.BEAN_CLASS : ExtensionPoint.Kind.INTERFACE, p.getAttributeValue("area"));
      }
    }
    for (Element extensions : children(root, "extensions")) {
      String ns = extensions.getAttributeValue("defaultExtensionNs", extensions.getAttributeValue("xmlns", pluginId));
      for (Element e : children(extensions, null)) {
        String name = ns + "." + e.getName();
        if (name.equals("com.intellij.applicationService")) registerService(e, false);
        else if (name.equals("com.intellij.projectService")) registerService(e, true);
        else area.registerExtension(name, (Element)e.clone());
      }
    }
    for (Element actions : children(root, "actions")) {
      for (Element e : children(actions, null)) {
        try {
          loadAction(e, null);
        }
        catch (Exception | LinkageError ex) {
          LOG.error("cannot register action " + e.getAttributeValue("id") + " of " + descriptor, ex);
        }
      }
    }
  }

  /** A service: a later registration replaces an earlier one, but only one with overrides="true" replaces an override. */
  private void registerService(Element e, boolean project) {
    String implementation = e.getAttributeValue("serviceImplementation");
    String key = e.getAttributeValue("serviceInterface", implementation);
    boolean overrides = "true".equals(e.getAttributeValue("overrides"));
    String scoped = (project ? "project:" : "app:") + key;
    if (myOverridden.contains(scoped) && !overrides) return;
    if (overrides) myOverridden.add(scoped);
    if (project) ((ProjectManagerImpl)ProjectManager.getInstance()).registerProjectService(key, implementation);
    else myApplication.registerService(key, implementation);
  }

  private AnAction loadAction(Element e, DefaultActionGroup parent) throws Exception {
    ActionManager manager = ActionManager.getInstance();
    AnAction action;
    switch (e.getName()) {
      case "separator":
        action = e.getAttributeValue("text") == null ? Separator.getInstance() : new Separator(e.getAttributeValue("text"));
        break;
      case "reference":
        String ref = e.getAttributeValue("ref", e.getAttributeValue("id"));
        action = manager.getAction(ref);
        if (action == null) LOG.warn("no action with id " + ref);
        break;
      case "action":
      case "group":
        boolean group = e.getName().equals("group");
        String className = e.getAttributeValue("class", group ? DefaultActionGroup.class.getName() : null);
        try {
          // The action class is loaded and made at once, so a bad class fails here; the platform
          // registers a stub and makes the action only when it is first used.
          action = (AnAction)myApplication.instantiate(Class.forName(className, true, getClass().getClassLoader()));
        }
        catch (ClassNotFoundException ex) {
          LOG.error("cannot create action " + className, ex);
          return null;
        }
        Presentation p = action.getTemplatePresentation();
        if (e.getAttributeValue("text") != null) p.setText(e.getAttributeValue("text"));
        if (e.getAttributeValue("description") != null) p.setDescription(e.getAttributeValue("description"));
        if (e.getAttributeValue("icon") != null) p.setIcon(IconLoader.getIcon(e.getAttributeValue("icon")));
        if (group && e.getAttributeValue("popup") != null) ((ActionGroup)action).setPopup(Boolean.parseBoolean(e.getAttributeValue("popup")));
        String id = e.getAttributeValue("id", action.getClass().getSimpleName());
        if (group && myPlaceholders.remove(id)) {
          DefaultActionGroup placeholder = (DefaultActionGroup)manager.getAction(id);
          manager.unregisterAction(id);
          if (action instanceof DefaultActionGroup) for (AnAction child : placeholder.getChildActionsOrStubs()) ((DefaultActionGroup)action).add(child);
        }
        // An action with overrides="true" takes the place of the one registered under its id.
        if ("true".equals(e.getAttributeValue("overrides")) && manager.getAction(id) != null) manager.unregisterAction(id);
        // A second action under a taken id is dropped without a word and the first stays
        // registered, unlike the platform, which reports the duplicate id as an error.
        if (manager.getAction(id) == null) manager.registerAction(id, action);
        // the default keymap's shortcuts: the frame binds them and its menus show them
        java.util.List<Shortcut> shortcuts = new java.util.ArrayList<>();
        for (Element shortcut : children(e, "keyboard-shortcut")) {
          KeyStroke first = KeyStroke.getKeyStroke(String.valueOf(shortcut.getAttributeValue("first-keystroke")));
          String second = shortcut.getAttributeValue("second-keystroke");
          // Only shortcuts of the $default keymap are kept, set on the action itself; the platform
          // instead adds each shortcut to the keymap its keymap attribute names.
          if (first == null || !"$default".equals(shortcut.getAttributeValue("keymap", "$default"))) continue;
          shortcuts.add(new KeyboardShortcut(first, second == null ? null : KeyStroke.getKeyStroke(second)));
        }
        if (!shortcuts.isEmpty()) action.setShortcutSet(new CustomShortcutSet(shortcuts.toArray(new Shortcut[0])));
        if (group) {
          for (Element child : children(e, null)) {
            if (child.getName().equals("add-to-group") || child.getName().equals("keyboard-shortcut")) continue;
            try {
              loadAction(child, action instanceof DefaultActionGroup ? (DefaultActionGroup)action : null);
            }
            catch (Exception | LinkageError ex) {
              LOG.error("cannot register action " + child.getAttributeValue("id") + " in group " + id, ex);
            }
          }
        }
        break;
      default:
        return null;
    }
    if (action == null) return null;
    if (parent != null) parent.add(action);
    for (Element add : children(e, "add-to-group")) {
      String groupId = add.getAttributeValue("group-id");
      AnAction target = manager.getAction(groupId);
      if (target == null) {
        manager.registerAction(groupId, target = new DefaultActionGroup(groupId, true));
        myPlaceholders.add(groupId);
      }
      if (!(target instanceof DefaultActionGroup)) {
        LOG.warn(groupId + " is not a group; cannot add " + e.getAttributeValue("id"));
        continue;
      }
      String anchor = add.getAttributeValue("anchor", "last").toUpperCase();
      ((DefaultActionGroup)target).add(action, new Constraints(Anchor.valueOf(anchor), add.getAttributeValue("relative-to-action")));
    }
    return action;
  }

  @SuppressWarnings("unchecked")
  private static List<Element> children(Element e, String name) { return name == null ? e.getChildren() : e.getChildren(name); }
}
