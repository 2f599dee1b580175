// Stand-in for the host platform's component container: components, services, constructor injection and persistent state.
package com.intellij.openapi.components.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.*;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.AreaInstance;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.*;
import java.util.*;

public abstract class ComponentManagerImpl extends UserDataHolderBase implements ComponentManager {
  private static final Logger LOG = Logger.getInstance(ComponentManagerImpl.class);
  protected final ComponentManagerImpl myParent;
  private final MessageBus myMessageBus;
  /** Interface (or class) name to the name of the class that implements it: components and services. */
  private final Map<String, String> myImplementations = new LinkedHashMap<>();
  private final List<String> myComponentKeys = new ArrayList<>();
  private final Map<String, Object> myInstances = new LinkedHashMap<>();
  private final Set<String> myCreating = new HashSet<>();
  private final List<Object> myComponents = new ArrayList<>();
  private volatile boolean myDisposed;

  protected ComponentManagerImpl(ComponentManagerImpl parent) {
    myParent = parent;
    myMessageBus = new MessageBus(parent == null ? null : parent.myMessageBus);
  }

  /** A component: made when the container starts, with {@link BaseComponent#initComponent()}. */
  public synchronized void registerComponent(String interfaceName, String implementationName) {
    String key = interfaceName == null || interfaceName.isEmpty() ? implementationName : interfaceName;
    myImplementations.put(key, implementationName);
    if (!myComponentKeys.contains(key)) myComponentKeys.add(key);
  }

  /** A service: made when first asked for. A later registration (an override) replaces the earlier one. */
  public synchronized void registerService(String interfaceName, String implementationName) {
    myImplementations.put(interfaceName == null || interfaceName.isEmpty() ? implementationName : interfaceName, implementationName);
  }

  public synchronized <T> void registerInstance(Class<T> key, T instance) {
    myInstances.put(key.getName(), instance);
  }

  /** Makes every registered component, then initialises them in order. */
  public void createComponents() {
    List<String> keys;
    synchronized (this) { keys = new ArrayList<>(myComponentKeys); }
    for (String key : keys) {
      try {
        getComponent(Class.forName(key, true, getClass().getClassLoader()));
      }
      catch (Throwable e) {
        LOG.error("cannot create component " + key, e);
      }
    }
    for (Object component : new ArrayList<>(myComponents)) {
      if (component instanceof BaseComponent) ((BaseComponent)component).initComponent();
    }
  }

  public List<Object> getComponentInstances() { return new ArrayList<>(myComponents); }

  public <T> T getComponent(Class<T> interfaceClass) {
    Object instance;
    String implementation;
    synchronized (this) {
      instance = myInstances.get(interfaceClass.getName());
      if (instance != null) return interfaceClass.cast(instance);
      implementation = myImplementations.get(interfaceClass.getName());
      if (implementation == null) {
        for (Object o : myInstances.values()) if (interfaceClass.isInstance(o)) return interfaceClass.cast(o);
        // as the host's containers do, a project asks the application for what it doesn't hold itself
        return myParent == null ? null : myParent.getComponent(interfaceClass);
      }
      if (!myCreating.add(interfaceClass.getName())) throw new IllegalStateException("cyclic dependency on " + interfaceClass.getName());
    }
    try {
      instance = instantiate(Class.forName(implementation, true, getClass().getClassLoader()));
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException("no class " + implementation + " for " + interfaceClass.getName(), e);
    }
    finally {
      synchronized (this) { myCreating.remove(interfaceClass.getName()); }
    }
    synchronized (this) {
      Object raced = myInstances.get(interfaceClass.getName());
      if (raced != null) return interfaceClass.cast(raced);
      myInstances.put(interfaceClass.getName(), instance);
      if (myComponentKeys.contains(interfaceClass.getName())) myComponents.add(instance);
    }
    loadState(instance);
    return interfaceClass.cast(instance);
  }

  public <T> T getComponent(Class<T> interfaceClass, T defaultImplementation) {
    T t = getComponent(interfaceClass);
    return t == null ? defaultImplementation : t;
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getComponents(Class<T> baseClass) {
    return myComponents.stream().filter(baseClass::isInstance).toArray(n -> (T[])Array.newInstance(baseClass, n));
  }

  public synchronized boolean hasComponent(Class<?> interfaceClass) {
    return myImplementations.containsKey(interfaceClass.getName()) || myInstances.containsKey(interfaceClass.getName());
  }

  public MessageBus getMessageBus() { return myMessageBus; }

  public boolean isDisposed() { return myDisposed; }

  public <T> T[] getExtensions(ExtensionPointName<T> name) {
    return Extensions.getExtensions(name, this instanceof AreaInstance ? (AreaInstance)this : null);
  }

  /**
   * The platform returns a separate PicoContainer here, while this stub returns the container
   * itself, typed as Object.
   */
  public Object getPicoContainer() { return this; }

  /** Makes an object of the class, handing its constructor the container, its parent and their components. */
  public <T> T instantiate(Class<T> cl) { return instantiateWith(cl, this); }

  public static <T> T instantiateWith(Class<T> cl, ComponentManagerImpl container) {
    try {
      Field kotlinObject = cl.getDeclaredField("INSTANCE");
      if (Modifier.isStatic(kotlinObject.getModifiers()) && kotlinObject.getType() == cl) return cl.cast(kotlinObject.get(null));
    }
    catch (NoSuchFieldException | IllegalAccessException ignored) { }
    Constructor<?>[] constructors = cl.getDeclaredConstructors();
    Arrays.sort(constructors, (a, b) -> b.getParameterCount() - a.getParameterCount());
    for (Constructor<?> constructor : constructors) {
      if (constructor.isSynthetic()) continue;
      Object[] args = new Object[constructor.getParameterCount()];
      boolean resolved = true;
      for (int i = 0; i < args.length && resolved; i++) {
        args[i] = resolve(constructor.getParameterTypes()[i], container);
        resolved = args[i] != null;
      }
      if (!resolved) continue;
      try {
        constructor.setAccessible(true);
        return cl.cast(constructor.newInstance(args));
      }
      catch (InvocationTargetException e) {
        throw new RuntimeException("cannot create " + cl.getName(), e.getCause());
      }
      catch (ReflectiveOperationException e) {
        throw new RuntimeException("cannot create " + cl.getName(), e);
      }
    }
    throw new IllegalStateException("no constructor of " + cl.getName() + " has all its arguments in the container");
  }

  private static Object resolve(Class<?> type, ComponentManagerImpl container) {
    if (type == MessageBus.class && container != null) return container.getMessageBus();
    for (ComponentManagerImpl c = container; c != null; c = c.myParent) {
      if (type.isInstance(c)) return c;
      Object o = c.getComponent(type);
      if (o != null) return o;
      o = c.componentImplementing(type);
      if (o != null) return o;
    }
    return sharedInstance(type);
  }

  /** A host manager kept outside the containers (a command processor, the file manager): the one its static getInstance() hands out, or null. */
  private static Object sharedInstance(Class<?> type) {
    try {
      Method getInstance = type.getDeclaredMethod("getInstance");
      return Modifier.isStatic(getInstance.getModifiers()) && type.isAssignableFrom(getInstance.getReturnType()) ? getInstance.invoke(null) : null;
    }
    catch (ReflectiveOperationException | LinkageError e) {
      return null;
    }
  }

  /** The component or service registered under another key (an interface) whose implementation is or extends the given class, or null. */
  private Object componentImplementing(Class<?> type) {
    if (type.isInterface() || type.isPrimitive()) return null;
    List<String> keys;
    synchronized (this) { keys = new ArrayList<>(myImplementations.keySet()); }
    for (String key : keys) {
      try {
        String implementation;
        synchronized (this) { implementation = myImplementations.get(key); }
        if (implementation == null || !type.isAssignableFrom(Class.forName(implementation, false, getClass().getClassLoader()))) continue;
        return getComponent(Class.forName(key, false, getClass().getClassLoader()));
      }
      catch (ClassNotFoundException | LinkageError | IllegalStateException ignored) { }
    }
    return null;
  }

  // ---- persistent state ----

  /** The file that holds the state stored under the given file name, or null where this container keeps none. */
  protected abstract File getStateFile(String fileName);

  protected String getDefaultStateFile() { return "other.xml"; }

  private File stateFile(Object component) {
    State state = component.getClass().getAnnotation(State.class);
    if (state == null) return null;
    String file = getDefaultStateFile();
    for (Storage storage : state.storages()) {
      String spec = !storage.value().isEmpty() ? storage.value() : storage.file();
      if (!spec.isEmpty() && !storage.deprecated()) {
        // A leading $NAME$ path macro is dropped rather than expanded into its directory as on the
        // platform, so getStateFile of this one container places every file. For example,
        // "$APP_CONFIG$/foo.xml" becomes "foo.xml".
        file = spec.replaceAll("^\\$[A-Z_]+\\$/?", "");
        if (file.isEmpty()) file = getDefaultStateFile();
        break;
      }
    }
    return getStateFile(file);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void loadState(Object component) {
    if (!(component instanceof PersistentStateComponent)) return;
    File file = stateFile(component);
    if (file == null) return;
    PersistentStateComponent psc = (PersistentStateComponent)component;
    String name = component.getClass().getAnnotation(State.class).name();
    try {
      Element element = file.isFile() ? findComponent(new SAXBuilder().build(file).getRootElement(), name) : null;
      if (element == null) {
        psc.noStateLoaded();
        return;
      }
      Object current = psc.getState();
      Class<?> stateClass = current != null ? current.getClass() : stateType(component.getClass());
      if (stateClass == Element.class) {
        psc.loadState(element.clone());
        return;
      }
      Object fresh = stateClass == component.getClass() ? instantiate(stateClass) : XmlSerializer.deserialize(new Element("x"), stateClass);
      Element bean = (Element)element.getChildren().stream().filter(o -> !"option".equals(((Element)o).getName())).findFirst().orElse(element);
      XmlSerializer.deserializeInto(fresh, element.getChildren("option").isEmpty() ? bean : element);
      psc.loadState(fresh);
    }
    catch (Exception e) {
      LOG.warn("cannot load state of " + name + " from " + file, e);
    }
  }

  private static Class<?> stateType(Class<?> cl) {
    for (Method m : cl.getMethods()) {
      if (m.getName().equals("loadState") && m.getParameterCount() == 1 && m.getParameterTypes()[0] != Object.class) return m.getParameterTypes()[0];
    }
    return Object.class;
  }

  private static Element findComponent(Element root, String name) {
    for (Object o : root.getChildren("component")) {
      if (name.equals(((Element)o).getAttributeValue("name"))) return (Element)o;
    }
    return null;
  }

  /** Writes the state of every persistent component into its file. */
  @SuppressWarnings("rawtypes")
  public void saveState() {
    List<Object> all;
    synchronized (this) { all = new ArrayList<>(myInstances.values()); }
    for (Object component : all) {
      if (!(component instanceof PersistentStateComponent)) continue;
      File file = stateFile(component);
      if (file == null) continue;
      String name = component.getClass().getAnnotation(State.class).name();
      try {
        Object state = ((PersistentStateComponent)component).getState();
        if (state == null) continue;
        Element root = file.isFile() ? new SAXBuilder().build(file).getRootElement() : new Element("application");
        Element old = findComponent(root, name);
        if (old != null) root.removeContent(old);
        Element element = new Element("component").setAttribute("name", name);
        if (state instanceof Element) {
          for (Object o : ((Element)state).getChildren()) element.addContent((Element)((Element)o).clone());
          for (Object a : ((Element)state).getAttributes()) element.setAttribute((org.jdom.Attribute)((org.jdom.Attribute)a).clone());
        }
        else {
          XmlSerializer.serializeInto(state, element);
        }
        root.addContent(element);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
          new XMLOutputter(Format.getPrettyFormat()).output(new Document((Element)root.detach()), out);
        }
      }
      catch (Exception e) {
        LOG.warn("cannot save state of " + name + " to " + file, e);
      }
    }
  }

  /** Saves state, then disposes the components in reverse order of their making, then the services. */
  public void dispose() {
    if (myDisposed) return;
    saveState();
    myDisposed = true;
    List<Object> components = new ArrayList<>(myComponents);
    Collections.reverse(components);
    for (Object component : components) {
      try {
        if (component instanceof BaseComponent) ((BaseComponent)component).disposeComponent();
        if (component instanceof Disposable) Disposer.dispose((Disposable)component);
      }
      catch (Throwable e) {
        LOG.error("cannot dispose " + component, e);
      }
    }
    List<Object> services;
    synchronized (this) { services = new ArrayList<>(myInstances.values()); }
    Collections.reverse(services);
    for (Object service : services) {
      if (service instanceof Disposable && !myComponents.contains(service) && service != this) Disposer.dispose((Disposable)service);
    }
    myMessageBus.dispose();
  }
}
