// Stand-in for the host platform's result of a build message: its details.
package com.intellij.build.events;

public interface MessageEventResult {
  String getDetails();
}
