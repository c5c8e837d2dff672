/*
 * Checks that Cancel leaves no cog.properties behind, and that Finish writes the entered values
 * and drops the key whose field is blank. It works on the real .globus folder in the home
 * directory and deletes the file it produced.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

public class ConfigurationWizardTest
{

    private final File globus = new File(System.getProperty("user.home"), ".globus");
    private final File cogProperties = new File(globus, "cog.properties");
    
    /**
     * Starts each run with no cog.properties; deleting .globus succeeds only if the folder is
     * empty. The fields are filled in layout order (certificate, key, CA directory, proxy).
     * doClick runs the listener on this thread, and since the dialog is never shown, its modality
     * does not block.
     */
    private void press(String button) throws Exception
    {
        cogProperties.delete();
        globus.delete();
        ConfigurationWizard conf = new ConfigurationWizard(new JFrame(), true);
        List<JTextField> fields = Swing.all(conf.getContentPane(), JTextField.class);
        fields.get(0).setText("/certs/usercert.pem");
        // A blank key field checks that set removes the key instead of writing an empty value.
        fields.get(1).setText("");
        fields.get(2).setText("/certs/ca");
        fields.get(3).setText("/tmp/proxy.pem");
        Swing.button(conf.getContentPane(), button).doClick();
    }
    
    @Test(timeout = 20000)
    public void finishWritesCogPropertiesAndCancelNothing() throws Exception
    {
        press("Cancel");
        assertFalse(cogProperties.exists());

        press("Finish");
        Properties prop = new Properties();
        prop.load(new FileReader(cogProperties));
        // Deleted before the assertions, so a failing check still leaves no file.
        cogProperties.delete();
        assertEquals("/certs/usercert.pem", prop.getProperty("usercert"));
        assertFalse(prop.containsKey("userkey"));
        assertEquals("/certs/ca", prop.getProperty("cacert"));
        assertEquals("/tmp/proxy.pem", prop.getProperty("proxy"));
    }
    
}
