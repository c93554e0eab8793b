// Stand-in for the backend model's description of a project model item.
package com.jetbrains.rider.model

abstract class RdProjectModelItemDescriptor(val name: String, val location: RdProjectModelItemLocation)
