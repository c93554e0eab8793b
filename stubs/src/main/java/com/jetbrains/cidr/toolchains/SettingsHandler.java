// Stand-in for the toolchain engine's SettingsHandler: settings of a toolchain kind kept in the toolchain's XML.
package com.jetbrains.cidr.toolchains;

import org.jdom.Element;

public interface SettingsHandler {
  void save(Element element);

  void load(Element element);

  SettingsHandler copy();

  /** The settings for a new toolchain made from this one's. */
  default SettingsHandler copyToNewToolchain() { return copy(); }

  void clear();
}
