/*
 * Shows a single message in a small frame centered on the screen, with an OK button that disposes
 * the frame. Both constructors store the text before initComponents builds the label from it.
 * Closing the frame from the title bar also disposes it, and focus is held on the OK button.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ErrorForm extends JFrame {
    
    /** Creates a new error form with a default message. */
    public ErrorForm() {
        // error must be set before initComponents, which copies it into the label.
        error = "ERROR";
        initComponents();
    }
    
    public ErrorForm(String e) {
        error = e;
        initComponents();
    }
    
    private String error;
    
    private void initComponents() {
        jErrorMessage = new JLabel();
        jOKButton = new JButton();
        
        setTitle("ERROR");
        // Closing from the title bar disposes the frame, the same as pressing OK.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        jErrorMessage.setHorizontalAlignment(SwingConstants.CENTER);
        jErrorMessage.setText(error);
        jOKButton.setText("OK");
        jOKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jOKButtonActionPerformed(evt);
            }
        });
        // Keep focus on the OK button.
        jOKButton.addFocusListener(new java.awt.event.FocusListener() {
            @Override
            public void focusLost(FocusEvent evt) {
                // Whenever OK loses focus it requests focus back, so the focus stays on the button
                // while the frame is shown.
                jOKButton.grabFocus();
            }

            @Override
            public void focusGained(FocusEvent evt) {

            }
        });
        
        Container content = this.getContentPane();
        // Two equal rows: the message above, the button below.
        content.setLayout(new GridLayout(2,1));
        
        JPanel panel1 = new JPanel();
        panel1.add(jErrorMessage);
        JPanel panel2 = new JPanel();
        panel2.add(jOKButton);
        
        content.add(panel1);
        content.add(panel2);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // pack must come first, since getWidth and getHeight are zero until the frame is sized.
        // For example, a 200x100 frame on a 1920x1080 screen is placed at 860,490.
        pack();
        this.setBounds((screenSize.width - this.getWidth())/2, (screenSize.height - this.getHeight())/2, this.getWidth(), this.getHeight());
    }
    
    private void jOKButtonActionPerformed(ActionEvent evt) {
        this.dispose();
    }
    
    private JLabel jErrorMessage;
    private JButton jOKButton;
}
