/*
 * List cell renderer with the same behaviour as the table renderer: tooltips are RuleToolTip
 * instances, and a ClassCastException from setText or paintComponent is swallowed only when
 * RuleToolTip.isTooltipSafe accepts the current text.
 */
package app.editor;

import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JToolTip;

class ListTooltipRenderer extends DefaultListCellRenderer
{

    ListTooltipRenderer()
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
            // Painting failures pass the same text test as setText; otherwise the original
            // exception propagates.
            if(!isTooltipSafe(getText()))
                throw e;
        }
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
