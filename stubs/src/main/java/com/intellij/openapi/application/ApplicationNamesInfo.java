// Stand-in for the host platform's product names: set by -Dhost.productName, and no application-info data.
package com.intellij.openapi.application;

import com.intellij.util.xml.dom.XmlElement;
import java.util.List;
import java.util.Map;

public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() { return INSTANCE; }

  public String getProductName() { return System.getProperty("host.productName", "IDE"); }

  public String getFullProductName() { return getProductName(); }

  public String getLowercaseProductName() { return getProductName().toLowerCase(java.util.Locale.ROOT); }

  /** The product's application-info data; the stand-in has none, so it is an empty element. */
  public static XmlElement initAndGetRawData() { return new XmlElement("component", Map.of(), List.of(), null); }
}
