// Stand-in for the host platform's registration of a tool window (a toolWindow extension): its id and factory.
package com.intellij.openapi.wm;

import stubs.host.Extension;
import stubs.host.Host;

public final class ToolWindowEP {
  public final String id;
  private final Extension registration;

  private ToolWindowEP(Extension registration) {
    this.registration = registration;
    this.id = registration.attr("id");
  }

  /** The registration of the tool window [id], or null. */
  public static ToolWindowEP findById(String id) {
    for (Extension ext : Host.records("com.intellij.toolWindow")) if (id.equals(ext.attr("id"))) return new ToolWindowEP(ext);
    return null;
  }

  public ToolWindowFactory getToolWindowFactory() { return (ToolWindowFactory)registration.instance(null); }
}
