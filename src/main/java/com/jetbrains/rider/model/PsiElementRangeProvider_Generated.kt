package com.jetbrains.rider.model

//extensions
val Solution.psiElementRangeProvider get() = getOrCreateExtension("psiElementRangeProvider", PsiElementRangeProvider::class.java, ::PsiElementRangeProvider)
