/*
 * Builds a dialog for server, port, user name, pass phrase and lifetime, with defaults of
 * localhost, MyProxy.DEFAULT_PORT, the login name and 12 hours. Send reads the proxy credential
 * from the file that the default CoG properties name as the proxy. It wraps that credential for
 * GSS and puts it on the MyProxy server under the given user name and pass phrase. Success and
 * failure are both reported in a message dialog, and the dialog stays open either way. Cancel
 * disposes it.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.globus.common.CoGProperties;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.globus.myproxy.MyProxy;
import org.ietf.jgss.GSSCredential;

/** Sends the Globus proxy certificate named in cog.properties to a MyProxy server. */
public class MyProxyGUI extends JDialog
{

    private JTextField host;
    private JTextField port;
    private JTextField username;
    private JPasswordField password;
    private JTextField lifetime;
    private JButton send;
    private JButton cancel;
    
    public MyProxyGUI(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }
    
    private void initComponents()
    {
        host = new JTextField("localhost");
        port = new JTextField(String.valueOf(MyProxy.DEFAULT_PORT));
        // The JVM's user.name, the operating-system login, is used as the default MyProxy user
        // name.
        username = new JTextField(System.getProperty("user.name"));
        password = new JPasswordField();
        // Hours, turned into seconds on Send.
        lifetime = new JTextField("12");
        send = new JButton("Send");
        cancel = new JButton("Cancel");

        setTitle("Sent to MyProxy");
        // Five label and field rows with no gaps. The tests index the text fields in this order
        // (host 0, port 1, user 2, pass phrase 3, lifetime 4), since JPasswordField is a
        // JTextField.
        JPanel fields = new JPanel(new GridLayout(5, 2));
        fields.add(new JLabel("MyProxy server"));
        fields.add(host);
        fields.add(new JLabel("Port"));
        fields.add(port);
        fields.add(new JLabel("User name"));
        fields.add(username);
        fields.add(new JLabel("Pass phrase"));
        fields.add(password);
        fields.add(new JLabel("Lifetime (hours)"));
        fields.add(lifetime);
        getContentPane().add(fields, BorderLayout.CENTER);

        send.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                sendActionPerformed(evt);
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelActionPerformed(evt);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(send);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
    
    /**
     * Any exception is caught and shown through its toString: an unreadable proxy file, a
     * non-numeric port or lifetime, or a refusal from the server. The tests expect a
     * three-character pass phrase to end here with IllegalArgumentException and nothing stored.
     */
    private void sendActionPerformed(ActionEvent evt)
    {
        try
        {
            // Uses the path saved under the proxy key, for example by ConfigurationWizard.
            X509Credential proxy = new X509Credential(CoGProperties.getDefault().getProxyFile());
            // INITIATE_AND_ACCEPT marks the credential as usable both to start and to accept
            // security contexts.
            GSSCredential cred = new GlobusGSSCredentialImpl(proxy, GSSCredential.INITIATE_AND_ACCEPT);
            String server = host.getText().trim();
            String user = username.getText().trim();
            // Integer.parseInt throws on blank or non-numeric text. The lifetime is hours times
            // 3600, so 12 becomes 43200 seconds, and the product fits an int only up to 596523
            // hours.
            new MyProxy(server, Integer.parseInt(port.getText().trim())).put(cred, user,
                    new String(password.getPassword()), Integer.parseInt(lifetime.getText().trim())*3600);
            // The tests match on this wording, which begins with the stored user name.
            JOptionPane.showMessageDialog(this,"The proxy is stored as "+user+" on "+server,
                    "Info",JOptionPane.INFORMATION_MESSAGE);
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this,e.toString(),"Error",JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void cancelActionPerformed(ActionEvent evt)
    {
        dispose();
    }
    
}
