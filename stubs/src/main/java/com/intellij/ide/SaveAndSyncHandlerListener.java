// Stand-in for the host platform's SaveAndSyncHandlerListener: told before the host refreshes files or saves.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

public interface SaveAndSyncHandlerListener {
  Topic<SaveAndSyncHandlerListener> TOPIC = new Topic<>("save and sync events", SaveAndSyncHandlerListener.class);

  default void beforeRefresh() { }

  default void beforeSave(SaveAndSyncHandler.SaveTask task, boolean forceExecuteImmediately) { }
}
