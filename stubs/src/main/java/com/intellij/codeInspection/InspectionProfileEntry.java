// Stand-in for the host platform's InspectionProfileEntry: the base of every inspection a profile can hold.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.options.OptPane;
import java.lang.reflect.Field;
import org.jdom.Element;

public abstract class InspectionProfileEntry {
  /** The class's simple name without an "Inspection" suffix. */
  public String getShortName() {
    String name = getClass().getSimpleName();
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }

  public String getDisplayName() { return getShortName(); }

  public String getGroupDisplayName() { return ""; }

  public String[] getGroupPath() { return new String[]{getGroupDisplayName()}; }

  public String getSubgroupDisplayName() { return null; }

  public String getStaticDescription() { return null; }

  public HighlightDisplayLevel getDefaultLevel() { return HighlightDisplayLevel.WARNING; }

  public boolean isEnabledByDefault() { return false; }

  public OptPane getOptionsPane() { return OptPane.EMPTY; }

  /** Sets each field named by an <option name value> child to its value. */
  public void readSettings(Element node) {
    for (Object child : node.getChildren("option")) {
      Element option = (Element)child;
      Field field = findField(option.getAttributeValue("name"));
      String value = option.getAttributeValue("value");
      if (field == null || value == null) continue;
      try {
        Class<?> type = field.getType();
        field.set(this, type == int.class ? (Object)Integer.parseInt(value) : type == boolean.class ? (Object)Boolean.parseBoolean(value) : value);
      }
      catch (ReflectiveOperationException | NumberFormatException ignored) {
      }
    }
  }

  /** Writes each public or own String, int and boolean field as an <option name value> child. */
  public void writeSettings(Element node) {
    for (Class<?> c = getClass(); c != InspectionProfileEntry.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        Class<?> type = field.getType();
        if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || !(type == String.class || type == int.class || type == boolean.class)) continue;
        try {
          field.setAccessible(true);
          node.addContent(new Element("option").setAttribute("name", field.getName()).setAttribute("value", String.valueOf(field.get(this))));
        }
        catch (ReflectiveOperationException | RuntimeException ignored) {
        }
      }
    }
  }

  private Field findField(String name) {
    for (Class<?> c = getClass(); c != null && name != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      }
      catch (NoSuchFieldException | RuntimeException ignored) {
      }
    }
    return null;
  }
}
