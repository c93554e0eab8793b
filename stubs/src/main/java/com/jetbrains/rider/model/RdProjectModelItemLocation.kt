// Stand-in for the backend model's location of a project model item.
package com.jetbrains.rider.model

abstract class RdProjectModelItemLocation
