// Stand-in for the host's short-named product description a thin-client host sends (licensed product or not, its
// plug-ins, its product code); the values are those it is built with.
package com.jetbrains.rd.platform.codeWithMe.T;

import java.util.List;

public final class Q {
  private final boolean licensedProduct;
  private final List<Plugin> plugins;
  private final String productCode;

  public Q(boolean licensedProduct, List<Plugin> plugins, String productCode) {
    this.licensedProduct = licensedProduct;
    this.plugins = plugins;
    this.productCode = productCode;
  }

  public boolean T() { return licensedProduct; }

  public List<Plugin> Z() { return plugins; }

  public String k() { return productCode; }

  /** One plug-in of the host: its name, id, key, version, vendor and whether it is paid. */
  public record Plugin(String l, String o, String p, String Z, String g, boolean T) {
  }
}
