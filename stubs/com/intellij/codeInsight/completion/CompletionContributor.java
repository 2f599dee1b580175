// Stand-in for the host platform's completion contributor: fills a result set for a completion request; registered per language.
package com.intellij.codeInsight.completion;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;

import java.util.List;

public abstract class CompletionContributor {
  private static final LanguageExtension<CompletionContributor> EXTENSION = new LanguageExtension<>("com.intellij.completion.contributor");

  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) { }

  public static List<CompletionContributor> forLanguage(Language language) { return EXTENSION.allForLanguage(language); }
}
