// Stand-in for the host platform's ContentManagerListener: hears contents added, removed and selected.
package com.intellij.ui.content;

import java.util.EventListener;

public interface ContentManagerListener extends EventListener {
  default void contentAdded(ContentManagerEvent event) { }

  default void contentRemoved(ContentManagerEvent event) { }

  default void selectionChanged(ContentManagerEvent event) { }
}
