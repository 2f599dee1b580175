/*
 * Table cell renderer that shows its tooltips in a RuleToolTip and lets setText and paintComponent
 * swallow a ClassCastException when RuleToolTip.isTooltipSafe accepts the text the label then
 * holds; any other such exception is rethrown unchanged.
 */
package app.editor;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JToolTip;
import javax.swing.table.DefaultTableCellRenderer;

class TableTooltipRenderer extends DefaultTableCellRenderer
{

    TableTooltipRenderer()
    {
    }

    public void setText(String text)
    {
        try
        {
            super.setText(text);
        }
        catch(ClassCastException e)
        {
            // The test uses getText() after the failed call, so it judges whatever text the label
            // ended up holding, not necessarily text.
            if(!isTooltipSafe(getText()))
                throw e;
        }
    }

    protected void paintComponent(Graphics g)
    {
        try
        {
            super.paintComponent(g);
        }
        catch(ClassCastException e)
        {
            if(!isTooltipSafe(getText()))
                throw e;
        }
    }

    public void setFont(Font font)
    {
        super.setFont(font);
    }

    public JToolTip createToolTip()
    {
        JToolTip tooltip = new RuleToolTip();
        tooltip.setComponent(this);
        return tooltip;
    }

    static boolean isTooltipSafe(String html)
    {
        return RuleToolTip.isTooltipSafe(html);
    }
}
