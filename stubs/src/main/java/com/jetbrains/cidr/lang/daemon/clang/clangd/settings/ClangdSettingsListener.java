// Stand-in for the host's ClangdSettingsListener: told when clangd is turned on or off in the settings.
package com.jetbrains.cidr.lang.daemon.clang.clangd.settings;

import com.intellij.util.messages.Topic;

public interface ClangdSettingsListener {
  Topic<ClangdSettingsListener> TOPIC_UI = Topic.create("clangd settings UI", ClangdSettingsListener.class);

  void onClangdOnChanged(boolean enabled);
}
