package com.jetbrains.ls.responses;

// Stand-in for the licence-server client library's reply to a trial request.
public class ObtainTrialResponse extends AbstractResponse {
}
