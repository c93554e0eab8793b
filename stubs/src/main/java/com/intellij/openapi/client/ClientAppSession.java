// Stand-in for the host platform's ClientAppSession: the application-level session of one connected client.
package com.intellij.openapi.client;

import com.intellij.openapi.components.ComponentManager;

public interface ClientAppSession extends ComponentManager { }
