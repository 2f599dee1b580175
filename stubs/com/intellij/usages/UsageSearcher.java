// Stand-in for the host platform's usage searcher: hands found usages to a processor.
package com.intellij.usages;

import com.intellij.util.Processor;

public interface UsageSearcher {
  void generate(Processor<Usage> processor);
}
