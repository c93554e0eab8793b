// Stand-in for the backend model's description of a project folder.
package com.jetbrains.rider.model

class RdProjectFolderDescriptor(name: String, location: RdProjectModelItemLocation) : RdProjectModelItemDescriptor(name, location)
