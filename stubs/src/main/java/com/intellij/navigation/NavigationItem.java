// Stand-in for the host platform's NavigationItem: a named item one can go to.
package com.intellij.navigation;

import com.intellij.pom.Navigatable;

public interface NavigationItem extends Navigatable {
  String getName();

  ItemPresentation getPresentation();
}
