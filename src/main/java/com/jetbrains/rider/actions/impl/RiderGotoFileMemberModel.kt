package com.jetbrains.rider.actions.impl

import com.intellij.ide.IdeBundle
import com.intellij.ide.util.gotoByName.CustomMatcherModel
import com.intellij.ide.util.gotoByName.FilteringGotoByModel
import com.intellij.ide.util.gotoByName.GotoClassModel2
import com.intellij.lang.Language
import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.GotoClassContributor
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.presentation.java.SymbolPresentationUtil
import com.jetbrains.rider.gotoType.ReSharperGotoFileMemberContributor

class RiderGotoFileMemberModel(project: Project) : FilteringGotoByModel<Language>(project, arrayOf<ChooseByNameContributor>(
  ReSharperGotoFileMemberContributor())), CustomMatcherModel {
  /**
   * Returning true keeps every item the contributor produced; no further filtering by pattern
   * happens here.
   */
  override fun matches(popupItem: String, userPattern: String): Boolean {
    return true
  }

  override fun getCheckBoxName(): String? {
    return "Include members from related files"
  }

  override fun getCheckBoxMnemonic(): Char {
    return 'I'
  }

  override fun loadInitialCheckBoxState(): Boolean {
    return false
  }

  override fun saveInitialCheckBoxState(state: Boolean) {

  }

  /**
   * Items that are not PSI elements get a null language.
   */
  override fun filterValueFor(item: NavigationItem): Language? {
    return if ((item is PsiElement)) item.language else null
  }


  @Synchronized
  override fun getFilterItems(): Collection<Language>? {
    // The parent's items are copied into a new set so Language.ANY can be added; a null from the
    // parent stays null.
    val superData = super.getFilterItems()
    return if (superData == null) {
      null
    }
    else {
      val data = HashSet<Language>(superData)
      data.add(Language.ANY)
      data
    }
  }

  override fun getPromptText(): String {
    return IdeBundle.message("prompt.gotosymbol.enter.symbol.name")
  }

  override fun getNotInMessage(): String {
    return "Nothing found"
  }

  override fun getNotFoundMessage(): String {
    return "Nothing found"
  }

  override fun getFullName(element: Any): String? {
    contributors.forEach {
      if (it is GotoClassContributor) {
        // Element must be a NavigationItem whenever a GotoClassContributor is present; the first
        // non-null qualified name is returned.
        val fullName = it.getQualifiedName(element as NavigationItem)

        fullName?.run {
          return fullName
        }
      }
    }

    val name = getElementName(element) ?: return null

    if (element !is PsiElement) return name

    // For example, a PSI element named Foo whose container text is Bar gives "Bar.Foo".
    return SymbolPresentationUtil.getSymbolContainerText(element) + "." + name
  }

  private var mySeparators: Array<String>? = null

  /**
   * Separators are computed from the contributors on the first call and cached in mySeparators
   * afterwards.
   */
  override fun getSeparators(): Array<String> {
    if (mySeparators == null) {
      mySeparators = GotoClassModel2.getSeparatorsFromContributors(contributors)
    }
    return mySeparators!!
  }

  override fun getHelpId(): String? {
    return "procedures.navigating.goto.class"
  }

  override fun willOpenEditor(): Boolean {
    return true
  }
}
