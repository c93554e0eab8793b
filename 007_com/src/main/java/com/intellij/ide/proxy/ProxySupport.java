/*
 * Declares an empty public class with no members or behavior.
 */
package com.intellij.ide.proxy;

public class ProxySupport {}
