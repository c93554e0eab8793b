// Stand-in for the host platform's ErrorHttpResponseException: an HTTP answer with an error code.
package com.intellij.remoteDev.downloader.exceptions;

import java.io.IOException;

public class ErrorHttpResponseException extends IOException {
  private final int responseCode;
  private final String presentableMessage;

  public ErrorHttpResponseException(int responseCode, String presentableMessage) {
    super("HTTP " + responseCode + ": " + presentableMessage);
    this.responseCode = responseCode;
    this.presentableMessage = presentableMessage;
  }

  public int getResponseCode() { return responseCode; }

  public String getPresentableMessage() { return presentableMessage; }
}
