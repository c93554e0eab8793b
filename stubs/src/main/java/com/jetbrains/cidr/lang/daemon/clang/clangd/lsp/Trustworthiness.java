// Stand-in for the clang engine's Trustworthiness: whether clangd's results for a file rest on a real compilation
// command, a guessed one, or none.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public final class Trustworthiness {
  private final boolean myNoCompilationCommand;
  private final boolean myCompilationCommandGuessed;

  public Trustworthiness(boolean noCompilationCommand, boolean compilationCommandGuessed) {
    myNoCompilationCommand = noCompilationCommand;
    myCompilationCommandGuessed = compilationCommandGuessed;
  }

  public boolean hasNoCompilationCommand() { return myNoCompilationCommand; }

  public boolean isCompilationCommandGuessed() { return myCompilationCommandGuessed; }
}
