// Stand-in for the host platform's XmlSerializer: writes a bean's text, number and yes/no properties (those with a
// getter and a setter) as <option name=".." value=".."/> children of an element, and reads them back.
package com.intellij.util.xmlb;

import org.jdom.Element;

import java.lang.reflect.Method;

public final class XmlSerializer {
  private XmlSerializer() { }

  public static void serializeInto(Object bean, Element element) {
    for (Method getter : bean.getClass().getMethods()) {
      String property = propertyName(getter);
      if (property == null || setter(bean.getClass(), property, getter.getReturnType()) == null) continue;
      try {
        Object value = getter.invoke(bean);
        if (value != null) element.addContent(new Element("option").setAttribute("name", property).setAttribute("value", value.toString()));
      }
      catch (ReflectiveOperationException ignored) {
      }
    }
  }

  public static <T> T deserialize(Element element, Class<T> beanClass) {
    try {
      T bean = beanClass.getConstructor().newInstance();
      for (Object child : element.getChildren("option")) {
        Element option = (Element)child;
        String property = option.getAttributeValue("name");
        String value = option.getAttributeValue("value");
        for (Class<?> type : new Class<?>[]{String.class, boolean.class, int.class}) {
          Method setter = setter(beanClass, property, type);
          if (setter == null) continue;
          setter.invoke(bean, type == String.class ? value : type == boolean.class ? (Object)Boolean.parseBoolean(value) : (Object)Integer.parseInt(value));
          break;
        }
      }
      return bean;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot read " + beanClass.getName() + ": " + e);
    }
  }

  private static String propertyName(Method getter) {
    if (getter.getParameterCount() != 0 || getter.getDeclaringClass() == Object.class) return null;
    Class<?> type = getter.getReturnType();
    if (type != String.class && type != boolean.class && type != int.class) return null;
    String name = getter.getName();
    String rest = name.startsWith("get") ? name.substring(3) : name.startsWith("is") && type == boolean.class ? name.substring(2) : null;
    return rest == null || rest.isEmpty() ? null : Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
  }

  private static Method setter(Class<?> beanClass, String property, Class<?> type) {
    try {
      return beanClass.getMethod("set" + Character.toUpperCase(property.charAt(0)) + property.substring(1), type);
    }
    catch (NoSuchMethodException e) {
      return null;
    }
  }
}
