// Stand-in for the host platform's LocationAwareExternalSystemException: an error that names a file, line and column.
package com.intellij.openapi.externalSystem.model;

public class LocationAwareExternalSystemException extends ExternalSystemException {
  private final String filePath;
  private final int line;
  private final int column;

  public LocationAwareExternalSystemException(String message, String filePath) { this(message, null, filePath, -1, -1); }

  public LocationAwareExternalSystemException(String message, Throwable cause, String filePath, int line, int column) {
    super(message, cause);
    this.filePath = filePath;
    this.line = line;
    this.column = column;
  }

  public String getFilePath() { return filePath; }

  public int getLine() { return line; }

  public int getColumn() { return column; }
}
