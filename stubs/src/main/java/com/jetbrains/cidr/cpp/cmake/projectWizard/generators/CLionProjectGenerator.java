// Stand-in for the IDE's CLionProjectGenerator: a generator of the C/C++ New Project wizard, in a group of the list.
package com.jetbrains.cidr.cpp.cmake.projectWizard.generators;

import com.intellij.platform.DirectoryProjectGenerator;

import javax.swing.JComponent;

public abstract class CLionProjectGenerator<T> implements DirectoryProjectGenerator<T> {
  /** Where the groups of generators stand in the wizard's list. */
  public enum GroupOrders {
    CPP(0), C(10), CMAKE(20), MESON(30), MAKEFILE(40), OTHER(100);

    public final int order;

    GroupOrders(int order) { this.order = order; }

    public int getOrder() { return order; }
  }

  public abstract String getGroupName();

  public String getGroupDisplayName() { return getGroupName(); }

  public int getGroupOrder() { return GroupOrders.OTHER.order; }

  public JComponent getSettingsPanel() { return null; }
}
