// Stand-in for the host platform's ToolsBundle: texts of the external tools feature.
package com.intellij.tools;

import java.text.MessageFormat;
import java.util.Map;

public final class ToolsBundle {
  private static final Map<String, String> TEXTS = Map.of("tools.process.start.error", "Could not start the tool process");

  private ToolsBundle() { }

  public static String message(String key, Object... params) { return MessageFormat.format(TEXTS.getOrDefault(key, key), params); }
}
