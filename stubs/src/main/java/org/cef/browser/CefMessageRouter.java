// Stand-in for the browser component's router of page queries to handlers, made with the names of its page functions.
package org.cef.browser;

import org.cef.handler.CefMessageRouterHandler;

public abstract class CefMessageRouter {
  public static class CefMessageRouterConfig {
    public String jsQueryFunction;
    public String jsCancelFunction;

    public CefMessageRouterConfig() { this("cefQuery", "cefQueryCancel"); }

    public CefMessageRouterConfig(String queryFunction, String cancelFunction) {
      jsQueryFunction = queryFunction;
      jsCancelFunction = cancelFunction;
    }
  }

  private final CefMessageRouterConfig config;

  protected CefMessageRouter(CefMessageRouterConfig config) { this.config = config == null ? new CefMessageRouterConfig() : config; }

  public final CefMessageRouterConfig getMessageRouterConfig() { return config; }

  public abstract void dispose();

  public abstract boolean addHandler(CefMessageRouterHandler handler, boolean first);

  public abstract boolean removeHandler(CefMessageRouterHandler handler);

  public abstract void cancelPending(CefBrowser browser, CefMessageRouterHandler handler);
}
