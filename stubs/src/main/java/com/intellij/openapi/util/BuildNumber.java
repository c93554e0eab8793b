// Stand-in for the host platform's BuildNumber: a product code and dotted numbers, such as "IC-241.123".
package com.intellij.openapi.util;

public final class BuildNumber {
  private final String productCode;
  private final String numbers;

  public BuildNumber(String productCode, String numbers) {
    this.productCode = productCode;
    this.numbers = numbers;
  }

  /** Parses "CODE-1.2.3" or "1.2.3". */
  public static BuildNumber fromString(String text) {
    int dash = text.indexOf('-');
    return dash < 0 ? new BuildNumber("", text) : new BuildNumber(text.substring(0, dash), text.substring(dash + 1));
  }

  public String getProductCode() { return productCode; }

  /** The numbers without the product code and without a trailing SNAPSHOT part. */
  public String asStringWithoutProductCodeAndSnapshot() {
    return numbers.endsWith(".SNAPSHOT") ? numbers.substring(0, numbers.length() - "SNAPSHOT".length()) : numbers;
  }

  public String asString() { return productCode.isEmpty() ? numbers : productCode + "-" + numbers; }

  @Override public String toString() { return asString(); }
}
