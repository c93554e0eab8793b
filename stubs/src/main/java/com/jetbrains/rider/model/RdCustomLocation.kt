// Stand-in for the backend model's location given as a full path.
package com.jetbrains.rider.model

class RdCustomLocation(val customLocation: String) : RdProjectModelItemLocation()
