/*
 * Registers project view nesting rules so generated and code-behind files appear under their
 * parent file for the cs, vb and fs extensions. Each rule pairs a parent suffix with a child
 * suffix. For example, for "cs", Form.designer.cs nests under Form.cs, and Page.aspx.cs nests
 * under Page.aspx.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.ide.projectView.ProjectViewNestingRulesProvider

class RiderNestingRulesProvider : ProjectViewNestingRulesProvider {
    override fun addFileNestingRules(consumer: ProjectViewNestingRulesProvider.Consumer) {
        for (ext in listOf("cs", "vb", "fs"))
            addNestingRulesForExtension(consumer, ext)
    }

    private fun addNestingRulesForExtension(consumer: ProjectViewNestingRulesProvider.Consumer, ext: String) {
        consumer.addNestingRule(".$ext", ".designer.$ext")
        consumer.addNestingRule(".$ext", ".generated.$ext")

        consumer.addNestingRule(".xaml", ".xaml.$ext")
        consumer.addNestingRule(".aspx", ".aspx.$ext")
        consumer.addNestingRule(".aspx", ".aspx.designer.$ext")
        consumer.addNestingRule(".asax", ".asax.$ext")
        consumer.addNestingRule(".asax", ".asax.designer.$ext")
        // The .resx, .tt and .edmx parents also take a plain .$ext child. So Strings.cs beside
        // Strings.resx nests under it as well.
        consumer.addNestingRule(".resx", ".$ext")
        consumer.addNestingRule(".resx", ".designer.$ext")
        consumer.addNestingRule(".settings", ".designer.$ext")
        consumer.addNestingRule(".tt", ".$ext")
        consumer.addNestingRule(".tt", ".generated.$ext")
        consumer.addNestingRule(".edmx", ".$ext")
        consumer.addNestingRule(".edmx", ".designer.$ext")
        consumer.addNestingRule(".xsd", ".designer.$ext")
    }
}
