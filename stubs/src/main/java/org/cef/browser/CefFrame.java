// Stand-in for the browser component's frame of a page.
package org.cef.browser;

public interface CefFrame {
  String getIdentifier();

  String getName();

  String getURL();
}
