// Stand-in for the host platform's extension point: makes its extensions from descriptor elements when first asked.
package com.intellij.openapi.extensions.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPoint;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Element;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtensionPointImpl<T> implements ExtensionPoint<T> {
  private static final Logger LOG = Logger.getInstance(ExtensionPointImpl.class);
  /** Attributes that name the class of an extension, in the order they are looked for. */
  public static final List<String> CLASS_ATTRIBUTES =
    List.of("implementation", "implementationClass", "instance", "serviceImplementation", "factoryClass", "className", "class");

  private final String name;
  private final String className;
  private final Kind kind;
  private final ExtensionsAreaImpl area;
  private final List<Element> pending = new ArrayList<>();
  private final List<T> extensions = new ArrayList<>();
  private volatile Class<?> typeHint;

  ExtensionPointImpl(String name, String className, Kind kind, ExtensionsAreaImpl area) {
    this.name = name;
    this.className = className;
    this.kind = kind;
    this.area = area;
  }

  public String getName() { return name; }

  synchronized void addElement(Element element) { pending.add(element); }

  /** For an undeclared point: the extensions' type as the name's holder declares it. */
  void setTypeHint(com.intellij.openapi.extensions.ExtensionPointName<?> name) {
    if (className == null && typeHint == null) typeHint = name.getExtensionType();
  }

  synchronized void moveTo(ExtensionPointImpl<?> other) {
    other.pending.addAll(pending);
    ((List<Object>)other.extensions).addAll(extensions);
  }

  @SuppressWarnings("unchecked")
  public synchronized T[] getExtensions() {
    List<T> list = getExtensionList();
    Class<?> type = arrayType(list);
    return list.toArray((T[])Array.newInstance(type, list.size()));
  }

  private Class<?> arrayType(List<T> list) {
    if (className != null) {
      try {
        return Class.forName(className, false, getClass().getClassLoader());
      }
      catch (ClassNotFoundException e) {
        LOG.warn("extension point " + name + ": no class " + className);
      }
    }
    if (typeHint != null) return typeHint;
    if (list.isEmpty()) return Object.class;
    Class<?> common = list.get(0).getClass();
    while (common != Object.class && !list.stream().allMatch(common::isInstance)) common = common.getSuperclass();
    if (common == Object.class) {
      for (Class<?> i : list.get(0).getClass().getInterfaces()) if (list.stream().allMatch(i::isInstance)) return i;
    }
    return common;
  }

  public synchronized List<T> getExtensionList() {
    while (!pending.isEmpty()) {
      Element element = pending.remove(0);
      try {
        T extension = create(element);
        // Only order="first" is honoured here, and each such extension goes ahead of the ones
        // already made; the platform's LoadingOrder also places "last", "before id" and "after
        // id".
        if ("first".equals(element.getAttributeValue("order"))) extensions.add(0, extension); else extensions.add(extension);
      }
      catch (Throwable e) {
        LOG.error("cannot create extension of " + name + " from " + element.getAttributes(), e);
      }
    }
    return new ArrayList<>(extensions);
  }

  @SuppressWarnings("unchecked")
  private T create(Element element) throws Exception {
    ClassLoader loader = getClass().getClassLoader();
    if (kind == Kind.BEAN_CLASS) {
      Object bean = instantiate(Class.forName(className, true, loader));
      XmlSerializer.deserializeInto(bean, element);
      return (T)bean;
    }
    // For a point that is not bean-class, the class here comes from the first of these attributes
    // that is present; the platform reads only "implementation".
    for (String attribute : CLASS_ATTRIBUTES) {
      String value = element.getAttributeValue(attribute);
      if (value != null) return (T)instantiate(Class.forName(value.trim(), true, loader));
    }
    throw new IllegalArgumentException("no class named");
  }

  private Object instantiate(Class<?> cl) {
    Object owner = area.owner != null ? area.owner : ApplicationManager.getApplication();
    if (owner instanceof ComponentManagerImpl) return ((ComponentManagerImpl)owner).instantiate(cl);
    return ComponentManagerImpl.instantiateWith(cl, null);
  }

  public synchronized void registerExtension(T extension) { extensions.add(extension); }

  public void registerExtension(T extension, Disposable parentDisposable) {
    registerExtension(extension);
    Disposer.register(parentDisposable, () -> unregisterExtension(extension));
  }

  public synchronized void unregisterExtension(T extension) { extensions.remove(extension); }

  public synchronized boolean hasAnyExtensions() { return !pending.isEmpty() || !extensions.isEmpty(); }

  public String toString() { return name + Arrays.toString(new Object[]{className, kind}); }
}
