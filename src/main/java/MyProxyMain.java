/*
 * Builds the main Swing window of a tool for creating Globus proxy certificates and sending them
 * to a MyProxy server, and opens a modal dialog for each step. Opening the Config menu calls
 * menuselected. It checks for cog.properties under the user's home .globus directory, and for the
 * proxy file named in it, and enables or disables the Create proxy and send items to match. Both
 * items start disabled, so that check must run before either can be used. Choosing Exit or closing
 * the window ends the whole JVM.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.globus.tools.proxy.GridProxyInit;
import org.globus.tools.ui.util.UITools;

public class MyProxyMain extends JFrame
{

    /**
     * Replaced with a new modal dialog each time the send-to-MyProxy item is chosen.
     */
    MyProxyGUI myproxydai;
    private String username;
    private String password;
    MyProxyHelp myproxyhelp;
    private JMenuItem cog;
    private JMenu configuration;
    private JMenuItem exit;
    private JMenu file;
    private JMenu help;
    private JMenuItem about;
    private JMenuItem seeHelp;
    private JPanel panel;
    private JTextArea description;
    private JMenuBar menu;
    private JMenuItem myproxy;
    private JMenuItem setup;
    
    /** Creates new form MyProxyMain */
    public MyProxyMain()
    {
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        panel = new JPanel();
        description = new JTextArea();
        menu = new JMenuBar();
        file = new JMenu();
        exit = new JMenuItem();
        configuration = new JMenu();
        setup = new JMenuItem();
        cog = new JMenuItem();
        myproxy = new JMenuItem();
        help = new JMenu();
        about = new JMenuItem();
        seeHelp = new JMenuItem();

        // The content pane holds only the titled panel, so the grid has a single cell.
        getContentPane().setLayout(new GridBagLayout());
        setTitle("DataPortal ");
        // Closing the frame goes through exitForm, which ends the process rather than just hiding
        // the frame.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                exitForm(evt);
            }
        });

        panel.setBorder(new TitledBorder("DataPortal Proxy Tool"));
        // The minimum and preferred heights differ, so the layout can shrink the panel to 52
        // pixels high when space is short.
        panel.setMinimumSize(new Dimension(220, 52));
        panel.setPreferredSize(new Dimension(220, 102));
        description.setBackground(new Color(204, 204, 204));
        description.setEditable(false);
        description.setLineWrap(true);
        description.setRows(5);
        description.setText("This is a Java WebStart Application to help " +
                "  create and put Globus proxy certificates into a MyProxy Server.\n\n" +
                "Written by Jordan Fielding.");
        description.setPreferredSize(new Dimension(240, 80));
        panel.add(description);

        // The gridwidth and gridheight of 3 and the weights of 2.0 do not matter much with a
        // single component. The weights let the panel take the extra space, and the ipad values
        // pad it beyond its preferred size.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.ipadx = 35;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 2.0;
        getContentPane().add(panel, gridBagConstraints);

        file.setMnemonic('f');
        file.setText("File");
        exit.setMnemonic('e');
        exit.setText("Exit");
        exit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                exitActionPerformed(evt);
            }
        });

        file.add(exit);

        menu.add(file);

        configuration.setMnemonic('c');
        configuration.setText("Config");
        // Only menuSelected does any work: enabled states are recomputed each time Config is
        // opened, so files created by the wizard or by proxy creation are picked up on the next
        // open.
        configuration.addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent evt)
            {
                menuselected(evt);
            }

            public void menuDeselected(MenuEvent evt)
            {
            }

            public void menuCanceled(MenuEvent evt)
            {
            }
        });

        setup.setMnemonic('s');
        setup.setText("Setup Cog");
        setup.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                setupActionPerformed(evt);
            }
        });


        configuration.add(setup);

        cog.setMnemonic('c');
        cog.setText("Create proxy");
        // Disabled until menuselected finds cog.properties.
        cog.setEnabled(false);
        cog.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cogActionPerformed(evt);
            }
        });


        configuration.add(cog);

        myproxy.setMnemonic('m');
        myproxy.setText("Sent to MyProxy");
        // Disabled until menuselected finds the proxy file named in cog.properties.
        myproxy.setEnabled(false);
        myproxy.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                myproxyActionPerformed(evt);
            }
        });


        configuration.add(myproxy);

        menu.add(configuration);

        help.setMnemonic('h');
        help.setText("Help");
        help.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                helpActionPerformed(evt);
            }
        });

        about.setMnemonic('h');
        about.setText("About");
        about.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                aboutActionPerformed(evt);
            }
        });


        help.add(about);

        seeHelp.setText("See help");
        seeHelp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                seeHelpActionPerformed(evt);
            }
        });


        help.add(seeHelp);

        menu.add(help);

        setJMenuBar(menu);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 303x200 window.
        setBounds((screenSize.width-303)/2, (screenSize.height-200)/2, 303, 200);
    }
    
    /**
     * Opens the library's proxy-init dialog as a modal child of this frame. It is set not to run
     * as a standalone application and to close itself after a successful run. pack comes before
     * center so the dialog's final size is known when the centered position is computed.
     */
    private void cogActionPerformed(ActionEvent evt)
    {
        GridProxyInit grid = new GridProxyInit(this, true);
        grid.setRunAsApplication(false);
        grid.setCloseOnSuccess(true);        
        grid.pack();
        UITools.center(this, grid);      
        grid.setVisible(true);
    }
    
    /**
     * Sets the enabled state of the three Config items from the files on disk. When cog.properties
     * exists, Create proxy is enabled, and send is enabled only if the proxy file it names exists.
     * Otherwise Setup is enabled and the other two are disabled.
     */
    private void menuselected(MenuEvent evt)
    {
        
        File cog_dir = new File(System.getProperty("user.home")+File.separator+
                ".globus");
        File cog_properties = new File(System.getProperty("user.home") +
                File.separator+".globus" +File.separator+"cog.properties");
        
        // Only the properties file matters here. A .globus directory without cog.properties counts
        // as unconfigured.
        if(cog_properties.exists())
        {
            // Enabled before the try, so Create proxy stays usable even if the properties file
            // cannot be read or parsed.
            cog.setEnabled(true);
            try
            {
            Properties prop = new Properties();
            try(FileInputStream in = new FileInputStream(cog_properties))
            {
                prop.load(in);
            }
            // If the file has no proxy key, getProperty returns null and new File(null) throws
            // NullPointerException. The catch below turns that into a disabled send item.
            String proxy = prop.getProperty("proxy");
            File proxyfile = new File(proxy);
            if(proxyfile.exists())
            {
                myproxy.setEnabled(true);
            }
            else
            {
                myproxy.setEnabled(false);
            }
            }
            catch(Exception e)
            {
                System.out.println(e);
                myproxy.setEnabled(false);
            }
        }
        else
        {
            // Both branches have the same result: with no cog.properties, whether or not .globus
            // exists, only Setup stays enabled.
            if(cog_dir.exists())
            {
                setup.setEnabled(true);
                cog.setEnabled(false);
                myproxy.setEnabled(false);
            }
            else
            {
                if(!cog_dir.exists())
                {
                    cog.setEnabled(false);
                    setup.setEnabled(true);
                    myproxy.setEnabled(false);
                }
            }
        }
        
    }
    
    /**
     * Shows the configuration wizard modally, centered on the screen at the size it gave itself.
     * For example, a 400x300 wizard on a 1280x800 screen is placed at x=440, y=250. setVisible
     * blocks until the wizard closes.
     */
    private void setupActionPerformed(ActionEvent evt)
    {
        try
        {
        ConfigurationWizard conf = new ConfigurationWizard(this,true);
        conf.setResizable(false);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = conf.getSize().width;
        int h = conf.getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        conf.setBounds(x,y,w,h);
        conf.setVisible(true);
        }
        catch(NoClassDefFoundError cnfe)
        {
            JOptionPane.showMessageDialog(this,cnfe.toString()+
                    "\n"+"Make sure you have downloaded the Bouncy Castle jar file.",
                    "Error",JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void seeHelpActionPerformed(ActionEvent evt)
    {
        JOptionPane.showMessageDialog(this,"This is not available yet.",
                "Info",JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Reads the first line of a version.txt resource found next to this class. If the resource is
     * missing, getResourceAsStream returns null and building the reader throws. An empty file
     * makes readLine return null. In both cases the version shown is "Unknown".
     */
    private void aboutActionPerformed(ActionEvent evt)
    {
        
        String version = "Unknown";
        try
        {
            BufferedReader file =  new BufferedReader(
                    new InputStreamReader(getClass().getResourceAsStream(
                    "version.txt")));
            version = file.readLine();
            version = (version != null)? version : "Unknown";
            file.close();
        }
        catch(Exception r)
        {
            System.out.println(r);
            version = "Unknown";
        }
        
        
        JOptionPane.showMessageDialog(this,"This is a simple application that help to create \n"+
                " and send Globus Proxy Certificates to a \n "+
                "MyProxy Server.\n"+ " Verison "+version,"Infomation",JOptionPane.INFORMATION_MESSAGE);
    }
    
    private void helpActionPerformed(ActionEvent evt)
    {
        JOptionPane.showMessageDialog(this,"Function not available yet",
                "Info",JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Opens the send-to-MyProxy dialog modally at a fixed 450x200, centered. On a 1920x1080 screen
     * it goes to x=735, y=440. The call blocks until the dialog closes.
     */
    private void myproxyActionPerformed(ActionEvent evt)
    {
        
        myproxydai = new MyProxyGUI(this,true);
        myproxydai.setResizable(true);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = 450;
        int h = 200;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        myproxydai.setBounds(x,y,w,h);
        myproxydai.show();
    }
    
    private void exitActionPerformed(ActionEvent evt)
    {
        // Ends the JVM at once, as window closing does, so any open child dialogs go with it.
        System.exit(0);
    }
    
    // Exit the application when the window is closed
    final void exitForm(WindowEvent evt)
    {
        System.exit(0);
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Builds the frame and shows it at the bounds set in initComponents. The Config items
        // reach their correct state only once the menu is first opened.
        new MyProxyMain().show();
    }
    
}
