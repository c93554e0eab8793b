// Stand-in for the IDE test framework's CommandChain: the lines of a performance script, built command by command.
package com.intellij.tools.ide.performanceTesting.commands;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommandChain implements Iterable<String> {
  private final List<String> commands = new ArrayList<>();

  /** Adds one script line: the command and its arguments, separated by spaces. */
  public CommandChain addCommand(String... commandAndArguments) {
    commands.add(String.join(" ", commandAndArguments));
    return this;
  }

  @Override public Iterator<String> iterator() { return commands.iterator(); }
}
