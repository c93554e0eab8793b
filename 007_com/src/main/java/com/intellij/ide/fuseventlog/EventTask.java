package com.intellij.ide.fuseventlog;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class EventTask {
  final FusEventLogger logger;
  final EventPayload payload;
  final EventContext context;
  final long taskKey;
  final String extra;
  final com.intellij.internal.statistic.eventLog.events.FusInputEvent input;

  public EventTask(FusEventLogger logger, EventPayload payload, EventContext context, long taskKey, String extra, com.intellij.internal.statistic.eventLog.events.FusInputEvent input) {
    this.logger = logger;
    this.payload = payload;
    this.context = context;
    this.taskKey = taskKey;
    this.extra = extra;
    this.input = input;
  }
}
