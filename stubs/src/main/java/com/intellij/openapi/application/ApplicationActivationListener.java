// Stand-in for the host platform's ApplicationActivationListener: hears when the program's window gains or loses focus.
package com.intellij.openapi.application;

import com.intellij.openapi.wm.IdeFrame;
import com.intellij.util.messages.Topic;

public interface ApplicationActivationListener {
  Topic<ApplicationActivationListener> TOPIC = Topic.create("Application activation notifications", ApplicationActivationListener.class);

  default void applicationActivated(IdeFrame ideFrame) { }

  default void applicationDeactivated(IdeFrame ideFrame) { }
}
