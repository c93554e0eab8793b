// Stand-in for the browser component's browser: only its id is used here; no browser engine runs in this host.
package org.cef.browser;

public interface CefBrowser {
  int getIdentifier();
}
