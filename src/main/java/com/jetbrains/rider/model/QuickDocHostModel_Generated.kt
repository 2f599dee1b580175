package com.jetbrains.rider.model

//extensions
val Solution.quickDocHostModel get() = getOrCreateExtension("quickDocHostModel", QuickDocHostModel::class.java, ::QuickDocHostModel)
