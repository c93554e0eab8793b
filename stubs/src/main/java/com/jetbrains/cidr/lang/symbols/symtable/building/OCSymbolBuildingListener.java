// Stand-in for the C/C++ engine's OCSymbolBuildingListener: told when the symbols of a project are built. The
// stand-in builds no symbols, so nothing publishes to it.
package com.jetbrains.cidr.lang.symbols.symtable.building;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

public interface OCSymbolBuildingListener {
  Topic<OCSymbolBuildingListener> TOPIC = Topic.create("OC symbol building", OCSymbolBuildingListener.class);

  default void symbolBuildingFinished(Project project) { }
}
