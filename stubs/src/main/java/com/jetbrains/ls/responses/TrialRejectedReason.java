package com.jetbrains.ls.responses;

// Stand-in for the licence-server client library's reasons for refusing a trial; its callers read none by name.
public enum TrialRejectedReason {
}
