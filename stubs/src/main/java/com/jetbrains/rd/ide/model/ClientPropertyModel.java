// Stand-in for the rd protocol model of one client property of an action presentation: its name and value.
package com.jetbrains.rd.ide.model;

public record ClientPropertyModel(String name, String value) { }
