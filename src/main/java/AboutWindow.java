/*
 * Shows one line on what the program does, with an OK button that hides the window. MainWindow
 * creates it once and shows it again from Help > About; closing it only hides it.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class AboutWindow extends JFrame {

    public AboutWindow() {
        initComponents();
    }

    private void initComponents() {
        jAboutLabel = new JLabel();
        jOKButton = new JButton();

        setTitle("About");
        // Hiding instead of disposing keeps the frame and its components alive, so the one
        // instance can be shown again with setVisible(true).
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        jAboutLabel.setText("Computes the spawning, rearing and total wetted areas of a river season from DSS stage data.");
        jOKButton.setText("OK");
        jOKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jOKButtonActionPerformed(evt);
            }
        });

        Container content = this.getContentPane();
        // Two equal rows, label above button; each sits in its own JPanel, whose flow layout keeps
        // the component at its preferred size instead of stretching it over the whole grid cell.
        content.setLayout(new GridLayout(2,1));
        JPanel panel1 = new JPanel();
        panel1.add(jAboutLabel);
        JPanel panel2 = new JPanel();
        panel2.add(jOKButton);
        content.add(panel1);
        content.add(panel2);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // pack must come before setBounds so getWidth and getHeight hold the packed size; a window
        // 600 pixels wide on a 1920 pixel screen lands at x = (1920 - 600) / 2 = 660.
        pack();
        this.setBounds((screenSize.width - this.getWidth())/2, (screenSize.height - this.getHeight())/2, this.getWidth(), this.getHeight());
    }

    private void jOKButtonActionPerformed(ActionEvent evt) {
        this.setVisible(false);
    }

    private JLabel jAboutLabel;
    private JButton jOKButton;
}
