/*
 * Gives the GUI tests three helpers: collect components of a type from a container tree, find a
 * button by its text, and click a button while waiting for the option pane it opens. The click
 * helper then answers that pane with OK and returns its message.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Finds components, and answers the message dialog that a click opens. */
class Swing
{

    /**
     * Searches depth first, each parent before its children, in getComponents order, which is why
     * tests can pick fields by index.
     */
    static <T> List<T> all(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for(Component child : c.getComponents())
        {
            if(type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            found.addAll(all((Container) child, type));
        }
        return found;
    }
    
    static AbstractButton button(Container c, String text)
    {
        // findFirst().get() throws NoSuchElementException when no button has that text.
        return all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }
    
    static String clickForMessage(AbstractButton b) throws Exception
    {
        // Clicking through invokeLater lets a modal message dialog block the event thread instead
        // of this test thread, which keeps polling.
        SwingUtilities.invokeLater(b::doClick);
        // Polls 600 times, 100 ms apart, which is about a minute, before failing.
        for(int i = 0; i < 600; i++, Thread.sleep(100))
        {
            for(Window w : Window.getWindows())
            {
                List<JOptionPane> panes = all(w, JOptionPane.class);
                if(w.isShowing() && !panes.isEmpty())
                {
                    // Setting the pane's value closes the dialog that showMessageDialog built, so
                    // the blocked click can return.
                    SwingUtilities.invokeAndWait(() -> panes.get(0).setValue(JOptionPane.OK_OPTION));
                    // For error dialogs, the message is the exception's toString.
                    return String.valueOf(panes.get(0).getMessage());
                }
            }
        }
        throw new AssertionError("no message after " + b.getText());
    }
    
}
