// Stands in for the Java CoG Kit's org.globus.tools.proxy.GridProxyInit, which no registry serves:
// only the members that MyProxyMain calls; jglobus does the work.
package org.globus.tools.proxy;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.globus.common.CoGProperties;
import org.globus.gsi.GSIConstants;
import org.globus.gsi.X509Credential;
import org.globus.gsi.bc.BouncyCastleCertProcessingFactory;
import org.globus.gsi.bc.BouncyCastleOpenSSLKey;
import org.globus.gsi.util.CertificateLoadUtil;
import org.globus.util.Util;

public class GridProxyInit extends JDialog
{

    private boolean runAsApplication = true;
    private boolean closeOnSuccess = false;
    private JPasswordField passphrase;
    private JButton create;
    private JButton cancel;
    
    public GridProxyInit(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }
    
    private void initComponents()
    {
        passphrase = new JPasswordField(20);
        create = new JButton("Create");
        cancel = new JButton("Cancel");

        setTitle("Create proxy");
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                cancelActionPerformed(null);
            }
        });
        getContentPane().add(new JLabel("Pass phrase"), BorderLayout.WEST);
        getContentPane().add(passphrase, BorderLayout.CENTER);

        create.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                createActionPerformed(evt);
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
        buttons.add(create);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
    
    public void setRunAsApplication(boolean runAsApplication)
    {
        this.runAsApplication = runAsApplication;
    }
    
    public void setCloseOnSuccess(boolean closeOnSuccess)
    {
        this.closeOnSuccess = closeOnSuccess;
    }
    
    private void createActionPerformed(ActionEvent evt)
    {
        CoGProperties props = CoGProperties.getDefault();
        try
        {
            BouncyCastleOpenSSLKey key = new BouncyCastleOpenSSLKey(props.getUserKeyFile());
            if(key.isEncrypted())
            {
                key.decrypt(new String(passphrase.getPassword()));
            }
            X509Credential proxy = BouncyCastleCertProcessingFactory.getDefault().createCredential(
                    CertificateLoadUtil.loadCertificates(props.getUserCertFile()), key.getPrivateKey(),
                    2048, props.getProxyLifeTime()*3600, GSIConstants.CertificateType.GSI_4_IMPERSONATION_PROXY);
            try(FileOutputStream out = new FileOutputStream(props.getProxyFile()))
            {
                Util.setOwnerAccessOnly(props.getProxyFile());
                proxy.save(out);
            }
            if(closeOnSuccess)
            {
                dispose();
            }
            else
            {
                JOptionPane.showMessageDialog(this,proxy.getSubject()+"\nvalid until "+
                        proxy.getCertificateChain()[0].getNotAfter());
            }
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this,e.toString(),"Error",JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void cancelActionPerformed(ActionEvent evt)
    {
        dispose();
        if(runAsApplication)
        {
            System.exit(0);
        }
    }
    
}
