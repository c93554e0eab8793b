// Stand-in for the host platform's PropertiesComponent: named values of the application or a project, kept in memory.
package com.intellij.ide.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertiesComponent {
  private final Map<String, String> myValues = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance() { return ApplicationManager.getApplication().getService(PropertiesComponent.class); }

  public static PropertiesComponent getInstance(Project project) { return project.getService(PropertiesComponent.class); }

  public String getValue(String name) { return myValues.get(name); }

  public void setValue(String name, String value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }

  public boolean getBoolean(String name) { return Boolean.parseBoolean(myValues.get(name)); }

  public void setValue(String name, boolean value) { setValue(name, String.valueOf(value)); }

  public boolean isValueSet(String name) { return myValues.containsKey(name); }

  public void unsetValue(String name) { myValues.remove(name); }

  /** The list kept under [name] (one item a line), or null. */
  public java.util.List<String> getList(String name) {
    String value = myValues.get(name);
    return value == null ? null : java.util.List.of(value.split("\n", -1));
  }

  public void setList(String name, java.util.Collection<String> values) {
    if (values == null || values.isEmpty()) myValues.remove(name); else myValues.put(name, String.join("\n", values));
  }
}
