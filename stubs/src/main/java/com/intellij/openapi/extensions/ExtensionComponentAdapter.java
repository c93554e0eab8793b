// Stand-in for the host platform's ExtensionComponentAdapter: a registered extension as its registration says it.
package com.intellij.openapi.extensions;

import stubs.host.Extension;

public class ExtensionComponentAdapter {
  private final Extension myExtension;

  public ExtensionComponentAdapter(Extension extension) { myExtension = extension; }

  /** The registration's id attribute, by which others order themselves around it. */
  public String getOrderId() { return myExtension.attr("id"); }
}
