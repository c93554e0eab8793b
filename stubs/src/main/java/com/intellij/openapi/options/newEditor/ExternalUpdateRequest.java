// Stand-in for the host platform's request that the settings dialog update a page changed from outside.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;
import com.intellij.util.messages.Topic;

public interface ExternalUpdateRequest {
  Topic<ExternalUpdateRequest> TOPIC = new Topic<>(ExternalUpdateRequest.class);

  void requestUpdate(Configurable configurable);
}
