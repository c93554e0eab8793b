// Stand-in for the rd protocol model's BooleanValue: the boolean kind of PredefinedValue, under its other name.
package com.jetbrains.rd.ide.model

typealias BooleanValue = PredefinedValue.Bool
