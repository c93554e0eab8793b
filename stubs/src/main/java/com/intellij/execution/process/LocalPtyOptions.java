// Stand-in for the host platform's LocalPtyOptions: how a local pseudo-terminal is set up.
package com.intellij.execution.process;

public final class LocalPtyOptions {
  private final boolean myConsoleMode;
  private final boolean myUseWinConPty;

  private LocalPtyOptions(boolean consoleMode, boolean useWinConPty) {
    myConsoleMode = consoleMode;
    myUseWinConPty = useWinConPty;
  }

  public static LocalPtyOptions defaults() { return new LocalPtyOptions(true, true); }

  public boolean getConsoleMode() { return myConsoleMode; }

  public boolean getUseWinConPty() { return myUseWinConPty; }

  public Builder builder() { return new Builder(myConsoleMode, myUseWinConPty); }

  public static final class Builder {
    private boolean myConsoleMode;
    private boolean myUseWinConPty;

    private Builder(boolean consoleMode, boolean useWinConPty) {
      myConsoleMode = consoleMode;
      myUseWinConPty = useWinConPty;
    }

    public Builder consoleMode(boolean consoleMode) { myConsoleMode = consoleMode; return this; }

    public Builder useWinConPty(boolean useWinConPty) { myUseWinConPty = useWinConPty; return this; }

    public LocalPtyOptions build() { return new LocalPtyOptions(myConsoleMode, myUseWinConPty); }
  }
}
