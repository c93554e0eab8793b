// Stand-in for the performance-testing plug-in's CreateCommand: makes a script command from its line's text.
package com.jetbrains.performancePlugin;

import com.intellij.openapi.ui.playback.commands.AbstractCommand;

@FunctionalInterface
public interface CreateCommand {
  AbstractCommand create(String text, int line);
}
