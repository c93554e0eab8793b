// Stand-in for the host platform's ProfileChangeAdapter: told when an inspection profile changes.
package com.intellij.profile;

import com.intellij.codeInspection.InspectionProfile;

public interface ProfileChangeAdapter {
  com.intellij.util.messages.Topic<ProfileChangeAdapter> TOPIC = new com.intellij.util.messages.Topic<>(ProfileChangeAdapter.class);

  default void profileChanged(InspectionProfile profile) { }
}
