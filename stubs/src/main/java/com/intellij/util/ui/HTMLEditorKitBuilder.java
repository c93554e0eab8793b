// Stand-in for the host platform's HTMLEditorKitBuilder: the HTML editor kit for text panes.
package com.intellij.util.ui;

import javax.swing.text.html.HTMLEditorKit;

public final class HTMLEditorKitBuilder {
  public HTMLEditorKitBuilder() { }

  public HTMLEditorKit build() { return new HTMLEditorKit(); }

  public static HTMLEditorKit simple() { return new HTMLEditorKit(); }
}
