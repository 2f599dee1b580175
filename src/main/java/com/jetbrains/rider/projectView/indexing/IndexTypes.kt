package com.jetbrains.rider.projectView.indexing

/** A path marked as a root outside the solution's folders. */
enum class ExternalRootType { None, Root }

/** A path the user attached to or detached from the solution's content. */
enum class UserIndexType { None, Include, Exclude }

/** A path the backend's project model places in or out of the content. */
enum class BackendIndexType { None, Include, Exclude }

/** A marking the index keeps between sessions (contentModel.xml). */
enum class AutoIndexType { None, Include, Exclude }
