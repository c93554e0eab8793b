// Stand-in for the language backend's rd model: the unit-test frameworks it finds tests of.
package com.jetbrains.rider.model;

public enum RadTestFramework { GTest, Catch, Boost, Doctest }
