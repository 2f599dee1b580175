// Stand-in for the host platform's extension area: extension point declarations and their extensions, read from descriptors.
package com.intellij.openapi.extensions.impl;

import com.intellij.openapi.extensions.AreaInstance;
import com.intellij.openapi.extensions.ExtensionPoint;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.ExtensionsArea;
import org.jdom.Element;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExtensionsAreaImpl implements ExtensionsArea {
  public static final String PROJECT_AREA = "IDEA_PROJECT";
  final AreaInstance owner;
  private final ExtensionsAreaImpl root;
  private final Map<String, ExtensionPointImpl<?>> points = new LinkedHashMap<>();
  /** In the root area: the names of the extension points whose extensions every project area makes for itself. */
  private final Map<String, String[]> projectPoints = new LinkedHashMap<>();
  private final Map<String, java.util.List<Element>> projectElements = new LinkedHashMap<>();

  public ExtensionsAreaImpl(AreaInstance owner, ExtensionsAreaImpl root) {
    this.owner = owner;
    this.root = root;
    if (root != null) {
      for (Map.Entry<String, String[]> e : root.projectPoints.entrySet()) {
        ExtensionPointImpl<?> point = new ExtensionPointImpl<>(e.getKey(), e.getValue()[0], kind(e.getValue()[1]), this);
        points.put(e.getKey(), point);
        for (Element element : root.projectElements.getOrDefault(e.getKey(), java.util.List.of())) point.addElement(element);
      }
    }
  }

  private static ExtensionPoint.Kind kind(String kind) { return kind == null ? null : ExtensionPoint.Kind.valueOf(kind); }

  public synchronized boolean hasExtensionPoint(String name) {
    return points.containsKey(name) || projectPoints.containsKey(name) || root != null && root.hasExtensionPoint(name);
  }

  @SuppressWarnings("unchecked")
  public synchronized <T> ExtensionPoint<T> getExtensionPoint(String name) {
    ExtensionPointImpl<?> point = points.get(name);
    if (point != null) return (ExtensionPoint<T>)point;
    if (root != null) return root.getExtensionPoint(name);
    // An undeclared name gets a new, empty point in the root area, since a project area asks the
    // root; the platform throws IllegalArgumentException for a missing point.
    point = new ExtensionPointImpl<>(name, null, null, this);
    points.put(name, point);
    return (ExtensionPoint<T>)point;
  }

  public <T> ExtensionPoint<T> getExtensionPoint(ExtensionPointName<T> name) {
    ExtensionPoint<T> point = getExtensionPoint(name.getName());
    ((ExtensionPointImpl<T>)point).setTypeHint(name);
    return point;
  }

  public void registerExtensionPoint(String name, String className, ExtensionPoint.Kind kind) {
    registerExtensionPoint(name, className, kind, null);
  }

  /** Declares a point; with area {@link #PROJECT_AREA} every project gets its own extensions of it. */
  public synchronized void registerExtensionPoint(String name, String className, ExtensionPoint.Kind kind, String area) {
    if (PROJECT_AREA.equals(area) && root == null) {
      projectPoints.put(name, new String[]{className, kind == null ? null : kind.name()});
      return;
    }
    // Declaring a name twice replaces the point and carries its extensions over, where the
    // platform rejects a duplicate declaration.
    ExtensionPointImpl<?> old = points.get(name);
    ExtensionPointImpl<?> point = new ExtensionPointImpl<>(name, className, kind, this);
    if (old != null) old.moveTo(point);
    points.put(name, point);
  }

  /** Adds an extension as the descriptor writes it. */
  public synchronized void registerExtension(String pointName, Element element) {
    if (root == null && projectPoints.containsKey(pointName)) {
      projectElements.computeIfAbsent(pointName, n -> new java.util.ArrayList<>()).add(element);
      return;
    }
    ((ExtensionPointImpl<?>)getExtensionPoint(pointName)).addElement(element);
  }
}
