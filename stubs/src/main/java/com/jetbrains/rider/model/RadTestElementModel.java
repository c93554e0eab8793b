// Stand-in for the language backend's rd model: one test the backend found (a plain data holder).
package com.jetbrains.rider.model;

import java.util.List;

public class RadTestElementModel {
  private final RadTestFramework framework;
  private final String[] suites;
  private final String test;
  private final List<RadTestLocation> locations;

  public RadTestElementModel(RadTestFramework framework, String[] suites, String test, List<RadTestLocation> locations) {
    this.framework = framework;
    this.suites = suites;
    this.test = test;
    this.locations = locations;
  }

  public RadTestFramework getFramework() { return framework; }

  /** The enclosing suites, outermost first; null when the test has none. */
  public String[] getSuites() { return suites; }

  public String getTest() { return test; }

  /** Null when the backend sent no locations. */
  public List<RadTestLocation> getLocations() { return locations; }
}
