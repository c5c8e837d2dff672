/*
 * Builds a dialog whose four text fields start from the default CoG properties: user certificate,
 * user key, CA certificates directory and proxy file. Finish trims each field and writes it back
 * under the keys usercert, userkey, cacert and proxy, removing the key when the field is blank. It
 * then creates the .globus folder in the home directory and saves, which the tests show ends up in
 * cog.properties there. A failed save leaves the dialog open and shows the exception. Cancel only
 * disposes the dialog, so the properties are not touched.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.globus.common.CoGProperties;

/** Sets up the Java CoG configuration, ~/.globus/cog.properties. */
public class ConfigurationWizard extends JDialog
{

    private JTextField usercert;
    private JTextField userkey;
    private JTextField cacert;
    private JTextField proxy;
    private JButton finish;
    private JButton cancel;
    
    public ConfigurationWizard(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }
    
    private void initComponents()
    {
        CoGProperties props = CoGProperties.getDefault();
        String cadir = props.getCaCertLocations();
        // When no CA location is configured, the field shows <home>/.globus/certificates instead,
        // for example /home/u/.globus/certificates on Unix. This default reaches the properties
        // only if Finish is pressed.
        if(cadir == null)
        {
            cadir = System.getProperty("user.home")+File.separator+".globus"+
                    File.separator+"certificates";
        }
        // A null file name gives an empty field. The 30 is the field's preferred width in columns,
        // not a length limit.
        usercert = new JTextField(props.getUserCertFile(), 30);
        userkey = new JTextField(props.getUserKeyFile(), 30);
        cacert = new JTextField(cadir, 30);
        proxy = new JTextField(props.getProxyFile(), 30);
        finish = new JButton("Finish");
        cancel = new JButton("Cancel");

        setTitle("Setup Cog");
        // The grid has four rows of label and field with 5-pixel gaps, filled row by row, so the
        // add order below pairs each label with the field to its right. The tests find the fields
        // by this same order.
        JPanel fields = new JPanel(new GridLayout(4, 2, 5, 5));
        fields.add(new JLabel("User certificate"));
        fields.add(usercert);
        fields.add(new JLabel("User key"));
        fields.add(userkey);
        fields.add(new JLabel("Trusted CA certificates directory"));
        fields.add(cacert);
        fields.add(new JLabel("Proxy file"));
        fields.add(proxy);
        getContentPane().add(fields, BorderLayout.CENTER);

        finish.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                finishActionPerformed(evt);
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
        buttons.add(finish);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Sizes the dialog to its contents, but nothing here shows it; the caller must.
        pack();
    }
    
    /**
     * All four fields are copied into props before saving. dispose is reached only when save does
     * not throw, so an error keeps the user's input on screen.
     */
    private void finishActionPerformed(ActionEvent evt)
    {
        CoGProperties props = CoGProperties.getDefault();
        set(props, "usercert", usercert);
        set(props, "userkey", userkey);
        set(props, "cacert", cacert);
        set(props, "proxy", proxy);
        try
        {
            // Gives save an existing folder to write into. An existing folder is left as it is.
            new File(System.getProperty("user.home")+File.separator+".globus").mkdirs();
            props.save();
            dispose();
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this,e.toString(),"Error",JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Blank or all-space text removes the key rather than storing an empty value. For example, "
     * /a/cert.pem " is stored as "/a/cert.pem", and "   " drops the key.
     */
    private void set(CoGProperties props, String key, JTextField field)
    {
        String value = field.getText().trim();
        if(value.length() == 0)
        {
            props.remove(key);
        }
        else
        {
            props.setProperty(key, value);
        }
    }
    
    /**
     * Discards any edits; nothing is written.
     */
    private void cancelActionPerformed(ActionEvent evt)
    {
        dispose();
    }
    
}
