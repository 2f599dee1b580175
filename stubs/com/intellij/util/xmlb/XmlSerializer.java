// Stand-in for the host platform's XML bean binding: fields and bean properties to and from JDOM elements.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.*;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import org.jdom.Element;

import java.lang.reflect.*;
import java.util.*;

public class XmlSerializer {
  public static Element serialize(Object bean) {
    Tag tag = bean.getClass().getAnnotation(Tag.class);
    Element element = new Element(tag != null && !tag.value().isEmpty() ? tag.value() : bean.getClass().getSimpleName());
    serializeInto(bean, element);
    return element;
  }

  public static void serializeInto(Object bean, Element element) {
    for (Accessor a : accessors(bean.getClass())) {
      Object value = a.get(bean);
      if (value == null) continue;
      if (a.attribute != null) {
        element.setAttribute(a.attribute, String.valueOf(value));
      }
      else if (a.tag != null) {
        Element child = new Element(a.tag);
        writeValue(child, value, false);
        element.addContent(child);
      }
      else {
        // The option name here is always the field name; the platform uses an @OptionTag value as
        // the name when one is given.
        Element option = new Element("option").setAttribute("name", a.name);
        writeValue(option, value, true);
        element.addContent(option);
      }
    }
  }

  private static void writeValue(Element target, Object value, boolean asAttribute) {
    if (isSimple(value.getClass())) {
      if (asAttribute) target.setAttribute("value", String.valueOf(value)); else target.setText(String.valueOf(value));
    }
    else if (value instanceof Collection || value.getClass().isArray()) {
      // Always wraps items in this element, whereas the platform honours @AbstractCollection
      // settings such as surroundWithTag and elementTag.
      Element list = new Element(value instanceof Set ? "set" : value.getClass().isArray() ? "array" : "list");
      Collection<?> items = value instanceof Collection ? (Collection<?>)value : arrayToList(value);
      for (Object item : items) {
        if (item == null) continue;
        if (isSimple(item.getClass())) list.addContent(new Element("option").setAttribute("value", String.valueOf(item)));
        else list.addContent(serialize(item));
      }
      target.addContent(list);
    }
    else if (value instanceof Map) {
      Element map = new Element("map");
      for (Map.Entry<?, ?> e : ((Map<?, ?>)value).entrySet()) {
        Element entry = new Element("entry").setAttribute("key", String.valueOf(e.getKey()));
        if (e.getValue() != null) writeValue(entry, e.getValue(), true);
        map.addContent(entry);
      }
      target.addContent(map);
    }
    else {
      target.addContent(serialize(value));
    }
  }

  private static List<Object> arrayToList(Object array) {
    List<Object> list = new ArrayList<>();
    for (int i = 0; i < Array.getLength(array); i++) list.add(Array.get(array, i));
    return list;
  }

  public static <T> T deserialize(Element element, Class<T> beanClass) {
    try {
      T bean = newInstance(beanClass);
      deserializeInto(bean, element);
      return bean;
    }
    catch (Exception e) {
      throw new XmlSerializationException(e);
    }
  }

  public static void deserializeInto(Object bean, Element element) {
    for (Accessor a : accessors(bean.getClass())) {
      try {
        String attributeName = a.attribute != null ? a.attribute : a.name;
        String attribute = element.getAttributeValue(attributeName);
        if (attribute != null && isSimple(a.type)) {
          a.set(bean, convert(attribute, a.type));
          continue;
        }
        for (Object o : element.getChildren()) {
          Element child = (Element)o;
          boolean option = child.getName().equals("option") && a.name.equals(child.getAttributeValue("name"));
          if (option || child.getName().equals(a.tag != null ? a.tag : a.name)) {
            a.set(bean, readValue(child, a.type, a.genericType, a.get(bean), option));
            break;
          }
        }
      }
      catch (Exception e) {
        throw new XmlSerializationException(e);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static Object readValue(Element source, Class<?> type, Type genericType, Object current, boolean asAttribute) throws Exception {
    if (isSimple(type)) return convert(asAttribute ? source.getAttributeValue("value") : source.getTextTrim(), type);
    List<?> children = source.getChildren();
    if (Collection.class.isAssignableFrom(type) || type.isArray()) {
      Class<?> itemType = type.isArray() ? type.getComponentType() : typeArgument(genericType, 0);
      Collection<Object> items = current instanceof Collection ? (Collection<Object>)current
                                 : Set.class.isAssignableFrom(type) ? new LinkedHashSet<>() : new ArrayList<>();
      try { items.clear(); } catch (UnsupportedOperationException e) { items = Set.class.isAssignableFrom(type) ? new LinkedHashSet<>() : new ArrayList<>(); }
      Element list = children.isEmpty() ? source : (Element)children.get(0);
      boolean wrapped = !children.isEmpty() && Set.of("list", "set", "array").contains(list.getName());
      for (Object o : (wrapped ? list : source).getChildren()) {
        Element item = (Element)o;
        items.add(isSimple(itemType) ? convert(item.getAttributeValue("value") != null ? item.getAttributeValue("value") : item.getTextTrim(), itemType)
                                     : deserialize(item, itemType));
      }
      if (!type.isArray()) return items;
      Object array = Array.newInstance(itemType, items.size());
      int i = 0;
      for (Object item : items) Array.set(array, i++, item);
      return array;
    }
    if (Map.class.isAssignableFrom(type)) {
      Map<Object, Object> map = current instanceof Map ? (Map<Object, Object>)current : new LinkedHashMap<>();
      map.clear();
      Element mapElement = children.isEmpty() ? source : (Element)children.get(0);
      for (Object o : mapElement.getChildren("entry")) {
        Element entry = (Element)o;
        map.put(convert(entry.getAttributeValue("key"), typeArgument(genericType, 0)), convert(entry.getAttributeValue("value"), typeArgument(genericType, 1)));
      }
      return map;
    }
    if (children.isEmpty()) return current;
    Object nested = current != null ? current : newInstance(type);
    deserializeInto(nested, (Element)children.get(0));
    return nested;
  }

  private static Class<?> typeArgument(Type type, int index) {
    if (type instanceof ParameterizedType) {
      Type arg = ((ParameterizedType)type).getActualTypeArguments()[index];
      if (arg instanceof WildcardType) arg = ((WildcardType)arg).getUpperBounds()[0];
      if (arg instanceof Class) return (Class<?>)arg;
      if (arg instanceof ParameterizedType) return (Class<?>)((ParameterizedType)arg).getRawType();
    }
    return String.class;
  }

  static boolean isSimple(Class<?> type) {
    return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class
           || type == Character.class || type.isEnum();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static Object convert(String value, Class<?> type) {
    if (value == null || type == String.class || type == Object.class) return value;
    if (type == int.class || type == Integer.class) return Integer.parseInt(value);
    if (type == long.class || type == Long.class) return Long.parseLong(value);
    if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(value);
    if (type == double.class || type == Double.class) return Double.parseDouble(value);
    if (type == float.class || type == Float.class) return Float.parseFloat(value);
    if (type == short.class || type == Short.class) return Short.parseShort(value);
    if (type == char.class || type == Character.class) return value.isEmpty() ? ' ' : value.charAt(0);
    if (type.isEnum()) return Enum.valueOf((Class)type, value);
    return value;
  }

  static <T> T newInstance(Class<T> type) throws Exception {
    Constructor<T> constructor = type.getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }

  static List<Accessor> accessors(Class<?> type) {
    Map<String, Accessor> result = new LinkedHashMap<>();
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        int m = f.getModifiers();
        if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Transient.class)) continue;
        Method getter = findMethod(type, "get" + capitalize(f.getName()), "is" + capitalize(f.getName()));
        Method setter = findSetter(type, "set" + capitalize(f.getName()), f.getType());
        boolean isPublic = Modifier.isPublic(m) && !Modifier.isFinal(m);
        // Apart from @Transient, this stub reads binding annotations only from fields, while the
        // platform also honours them on getters.
        boolean annotated = f.isAnnotationPresent(Attribute.class) || f.isAnnotationPresent(Tag.class) || f.isAnnotationPresent(OptionTag.class)
                            || f.isAnnotationPresent(Property.class) || f.isAnnotationPresent(AbstractCollection.class);
        boolean settable = isPublic || annotated || getter != null && setter != null || getter != null && Modifier.isPublic(m);
        if (getter != null && getter.isAnnotationPresent(Transient.class)) continue;
        if (!settable || result.containsKey(f.getName())) continue;
        result.put(f.getName(), new Accessor(f, isPublic || annotated || getter == null ? null : getter, isPublic || annotated ? null : setter));
      }
    }
    return new ArrayList<>(result.values());
  }

  private static Method findMethod(Class<?> type, String... names) {
    for (String name : names) {
      try {
        Method m = type.getMethod(name);
        if (m.getReturnType() != void.class) return m;
      }
      catch (NoSuchMethodException ignored) { }
    }
    return null;
  }

  private static Method findSetter(Class<?> type, String name, Class<?> paramType) {
    try {
      return type.getMethod(name, paramType);
    }
    catch (NoSuchMethodException e) {
      return null;
    }
  }

  private static String capitalize(String s) { return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1); }

  static class Accessor {
    final Field field;
    final Method getter, setter;
    final String name, attribute, tag;
    final Class<?> type;
    final Type genericType;

    Accessor(Field field, Method getter, Method setter) {
      this.field = field;
      this.getter = getter;
      this.setter = setter;
      field.setAccessible(true);
      name = field.getName();
      type = field.getType();
      genericType = field.getGenericType();
      Attribute a = field.getAnnotation(Attribute.class);
      attribute = a == null ? null : a.value().isEmpty() ? name : a.value();
      Tag t = field.getAnnotation(Tag.class);
      String tagName = t == null ? null : t.value().isEmpty() ? name : t.value();
      tag = tagName;
    }

    Object get(Object bean) {
      try {
        return getter != null ? getter.invoke(bean) : field.get(bean);
      }
      catch (Exception e) {
        throw new XmlSerializationException(e);
      }
    }

    void set(Object bean, Object value) {
      try {
        if (value == null && type.isPrimitive()) return;
        if (setter != null) setter.invoke(bean, value); else field.set(bean, value);
      }
      catch (Exception e) {
        throw new XmlSerializationException(e);
      }
    }
  }
}
