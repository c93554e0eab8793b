// Stand-in for the host platform's ExternalSystemException: an error in an external project model.
package com.intellij.openapi.externalSystem.model;

public class ExternalSystemException extends RuntimeException {
  public ExternalSystemException() { super(); }

  public ExternalSystemException(Throwable cause) { super(cause); }

  public ExternalSystemException(String message) { super(message); }

  public ExternalSystemException(String message, Throwable cause) { super(message, cause); }
}
