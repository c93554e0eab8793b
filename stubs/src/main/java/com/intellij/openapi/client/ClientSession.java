// Stand-in for the host platform's ClientSession: a session of one client, application- or project-level.
package com.intellij.openapi.client;

import com.intellij.openapi.components.ComponentManager;

public interface ClientSession extends ComponentManager {
}
