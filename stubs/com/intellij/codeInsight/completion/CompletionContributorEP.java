// Stand-in for the host platform's bean of a completion.contributor extension.
package com.intellij.codeInsight.completion;

import com.intellij.lang.LanguageExtensionPoint;

public class CompletionContributorEP extends LanguageExtensionPoint<CompletionContributor> {
}
