// Stand-in for the host platform's ListenerDescriptor: a listener that a plug-in declares for a topic.
package com.intellij.util.messages;

public final class ListenerDescriptor {
}
