// Stand-in for the terminal library's Terminal: the screen model a terminal view writes text to.
package com.jediterm.terminal;

public interface Terminal {
  void nextLine();

  void writeUnwrappedString(String string);
}
