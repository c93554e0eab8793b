// Stand-in for the maker's licence key checker: it holds the key it is given and knows no way to accept it.
package com.jetbrains.codeWithMe.licensing;

public final class TokenChecker {
  private final String key;

  public TokenChecker(String key) { this.key = key; }
}
