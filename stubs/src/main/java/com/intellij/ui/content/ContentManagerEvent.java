// Stand-in for the host platform's ContentManagerEvent: a content added to, removed from or selected in a manager.
package com.intellij.ui.content;

import java.util.EventObject;

public class ContentManagerEvent extends EventObject {
  private final Content content;

  public ContentManagerEvent(Object source, Content content) {
    super(source);
    this.content = content;
  }

  public Content getContent() { return content; }
}
