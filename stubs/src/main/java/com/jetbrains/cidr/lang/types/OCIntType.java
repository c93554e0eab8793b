// Stand-in for the C/C++ engine's OCIntType: an integer type such as int.
package com.jetbrains.cidr.lang.types;

public abstract class OCIntType extends OCType {
}
