// Stands in for the Java CoG Kit's org.globus.tools.ui.util.UITools, which no registry serves:
// only the member that MyProxyMain calls.
package org.globus.tools.ui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public class UITools
{

    /** Places the child centred over the parent. */
    public static void center(Component parent, Component child)
    {
        Point p = parent.getLocation();
        Dimension pd = parent.getSize();
        Dimension cd = child.getSize();
        child.setLocation(p.x + (pd.width - cd.width)/2, p.y + (pd.height - cd.height)/2);
    }
    
}
