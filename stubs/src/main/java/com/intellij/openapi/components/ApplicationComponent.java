// Stand-in for the host platform's ApplicationComponent: an object the application creates and initializes at start.
package com.intellij.openapi.components;

public interface ApplicationComponent {
  default void initComponent() { }

  default String getComponentName() { return getClass().getName(); }
}
