// Stand-in for the host platform's InternalEAPException: only what this project calls.
package com.intellij.errorreport.error;

public class InternalEAPException extends RuntimeException {
  public InternalEAPException(String message) { super(message); }
}
