/*
 * Starts a local MyProxy server with a script writing under target/myproxy. It then points the
 * default CoG properties at the certificate, key, CA and proxy files there and creates a proxy by
 * clicking Create in GridProxyInit. Each test then sends that proxy through MyProxyGUI and checks
 * which credential files the server stored. startServer must finish first, because Send reads the
 * proxy file it creates. stopServer kills the server using the pid file the script leaves.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.globus.common.CoGProperties;
import org.globus.tools.proxy.GridProxyInit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs against Debian's myproxy-server, started by .ci/local-myproxy. */
public class MyProxyGUITest
{

    private static final String DIR = new File("target/myproxy").getAbsolutePath();
    
    @BeforeClass
    public static void startServer() throws Exception
    {
        // The script must exit with 0, and inheritIO puts its output in the test log. Later steps
        // rely on the files it leaves under DIR: the .globus files, store and myproxy.pid.
        assertEquals(0, new ProcessBuilder("bash", ".ci/local-myproxy", DIR).inheritIO().start().waitFor());
        // These setters change only the in-memory default properties; nothing here calls save, so
        // cog.properties on disk is untouched.
        CoGProperties props = CoGProperties.getDefault();
        props.setUserCertFile(DIR + "/.globus/usercert.pem");
        props.setUserKeyFile(DIR + "/.globus/userkey.pem");
        props.setCaCertLocations(DIR + "/.globus/certificates");
        props.setProxyFile(DIR + "/proxy.pem");
        GridProxyInit grid = new GridProxyInit(new JFrame(), true);
        // With closeOnSuccess false, Create shows the "valid until" message that clickForMessage
        // waits for. Set to true, the dialog would close silently and the wait would time out.
        grid.setCloseOnSuccess(false);
        // The pass phrase field is the dialog's only JTextField.
        Swing.all(grid.getContentPane(), JTextField.class).get(0).setText("userpass");
        String made = Swing.clickForMessage(Swing.button(grid.getContentPane(), "Create"));
        assertTrue(made, made.contains("valid until"));
    }
    
    @AfterClass
    public static void stopServer() throws Exception
    {
        // The pid is read from the file and trimmed of any trailing newline before it is passed to
        // kill.
        new ProcessBuilder("kill", Files.readString(new File(DIR, "myproxy.pid").toPath()).trim()).start().waitFor();
    }
    
    private String send(String user, String passphrase) throws Exception
    {
        MyProxyGUI gui = new MyProxyGUI(new JFrame(), true);
        List<JTextField> fields = Swing.all(gui.getContentPane(), JTextField.class);
        // Index 2 is the user name and index 3 the pass phrase field. Host, port and lifetime keep
        // their defaults.
        fields.get(2).setText(user);
        fields.get(3).setText(passphrase);
        return Swing.clickForMessage(Swing.button(gui.getContentPane(), "Send"));
    }
    
    @Test
    public void sendStoresTheProxyUnlessThePassPhraseIsShort() throws Exception
    {
        String message = send("alice", "secret123");
        assertTrue(message, message.startsWith("The proxy is stored as alice"));
        assertTrue(new File(DIR, "store/alice.creds").exists());

        // A three-character pass phrase must be refused and leave no credential file for that
        // user.
        message = send("bob", "abc");
        assertTrue(message, message.contains("IllegalArgumentException"));
        assertFalse(new File(DIR, "store/bob.creds").exists());
    }
    
}
