/*
 * Renders a keymap preview as an HTML page for a Swing label: the description, then an EXAMPLES
 * table filled with each hot key's own HTML.
 */
package com.jetbrains.rider.ideaInterop.welcomeWizard.keyboardLayout

data class KeymapPreview(val scheme: String, val presentableName: String, val description: String, val hotKeys: List<HotKeyDescription>) {
    fun print(): String {
        var result: String = """<html>
<head><style type="text/css">
                body {margin-left:20px; border:none;padding:0px;}
                table {margin:0px; cell-padding:0px; border:none;}
                </style></head>
  <body>
    <div style="height: 100px;"> $description <br/> <br/> </div>
    <table>
        <tr>
            <td align="left" colspan="2">EXAMPLES</td>
        </tr>
        """
        // Each hot key's print output is appended in list order inside the table; an empty list
        // leaves only the header row.
        for (hotKey in hotKeys) {
            result += "\n" + hotKey.print()
        }

        result += """
    </table>
  </body>
</html>"""
        return result
    }
}
