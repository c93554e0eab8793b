package com.jetbrains.ls.responses;

// Stand-in for the licence-server client library's AbstractResponse: a reply with a code and a message. The
// stand-in licence server refuses every request, so no reply here ever grants anything.
public abstract class AbstractResponse {
  private ResponseCode responseCode;
  private String message;

  public ResponseCode getResponseCode() { return responseCode; }

  public String getMessage() { return message; }
}
