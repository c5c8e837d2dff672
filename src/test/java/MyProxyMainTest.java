/*
 * Checks that each opening of the Config menu enables its three items according to what
 * cog.properties holds at that moment. It also checks the two messages the Help menu's items show.
 * It uses the real cog.properties in the home directory, which cleanUp deletes after every test
 * before disposing the window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;

import org.junit.After;
import org.junit.Test;

public class MyProxyMainTest
{

    private final File cogProperties = new File(System.getProperty("user.home"), ".globus/cog.properties");
    private final MyProxyMain main = new MyProxyMain();
    
    @After
    public void cleanUp()
    {
        cogProperties.delete();
        main.dispose();
    }
    
    /** Opens the Config menu and tells which of Setup Cog, Create proxy, Sent to MyProxy are enabled. */
    private String openConfig(String properties) throws Exception
    {
        // An absent file and a file with the given text are the two states the menu is checked
        // against.
        cogProperties.delete();
        if(properties != null)
        {
            cogProperties.getParentFile().mkdirs();
            Files.writeString(cogProperties.toPath(), properties);
        }
        JMenu config = main.getJMenuBar().getMenu(1);
        // Deselecting and then selecting again makes JMenu fire its menu events anew, so the
        // enabling logic reruns for the new file.
        config.setSelected(false);
        config.setSelected(true);
        return config.getItem(0).isEnabled() + " " + config.getItem(1).isEnabled() + " "
                + config.getItem(2).isEnabled();
    }
    
    @Test
    public void configMenuFollowsCogProperties() throws Exception
    {
        // The expected results follow the file's contents. With no file, only the first item is
        // enabled. A proxy path that does not exist enables two. The cog.properties file itself,
        // standing in for any existing proxy file, enables all three. A usercert line alone
        // enables two.
        assertEquals("true false false", openConfig(null));
        assertEquals("true true false", openConfig("proxy=/nowhere/x509up\n"));
        assertEquals("true true true", openConfig("proxy=" + cogProperties + "\n"));
        assertEquals("true true false", openConfig("usercert=/nowhere/usercert.pem\n"));
    }
    
    @Test
    public void helpShowsVersionAndHelpMessage() throws Exception
    {
        JMenu help = main.getJMenuBar().getMenu(2);
        // The first Help item's message must end in the version " 1.0".
        assertTrue(Swing.clickForMessage(help.getItem(0)).endsWith(" 1.0"));
        assertEquals("This is not available yet.", Swing.clickForMessage(help.getItem(1)));
    }
    
}
