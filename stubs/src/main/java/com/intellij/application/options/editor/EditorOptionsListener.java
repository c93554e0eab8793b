// Stand-in for the host platform's EditorOptionsListener: told when a page of editor options is applied.
package com.intellij.application.options.editor;

import com.intellij.util.messages.Topic;

@FunctionalInterface
public interface EditorOptionsListener {
  Topic<EditorOptionsListener> SMART_KEYS_CONFIGURABLE_TOPIC = new Topic<>("smart keys options", EditorOptionsListener.class);

  void changesApplied();
}
