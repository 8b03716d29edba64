/*
 * Edits the colon-separated lists of C parts that MainWindow reads as stage data series and as
 * stage-area curves. OK keeps the text of both fields, Cancel or closing the dialog drops it, and
 * the reset button restores the defaults through MainWindow.resetPrefs.
 */
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class PrefDialog extends JDialog {

    /** True until OK is pressed, so closing the dialog counts as a cancel. */
    private boolean cancelled;

    /**
     * cancelled starts true, so closing the window or pressing Cancel both leave cancel() true;
     * only OK clears it.
     */
    public PrefDialog(Frame parent, boolean modal) {
        super(parent, modal);
        cancelled = true;
        initComponents();
    }

    public void setDataList(String s) {
        jDataListField.setText(s);
    }

    public void setAreaList(String s) {
        jAreaListField.setText(s);
    }

    public String getDataList() {
        return jDataListField.getText();
    }

    public String getAreaList() {
        return jAreaListField.getText();
    }

    /**
     * Meaningful once the dialog has closed, and false only if OK closed it.
     */
    public boolean cancel() {
        return cancelled;
    }

    private void initComponents() {
        jDataListLabel = new JLabel();
        jDataListField = new JTextField();
        jAreaListLabel = new JLabel();
        jAreaListField = new JTextField();
        jOKButton = new JButton();
        jCancelButton = new JButton();
        jResetButton = new JButton();

        setTitle("Preferences");
        // A title-bar close disposes without touching cancelled, so the flag keeps its true value.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Three rows: the data strings, the area strings and the three buttons.
        getContentPane().setLayout(new GridLayout(3, 1));

        jDataListLabel.setText("Stage Data Strings");
        // Twenty columns set the field's preferred width; a longer list still fits and scrolls
        // within the field.
        jDataListField.setColumns(20);
        JPanel panel1 = new JPanel();
        panel1.add(jDataListLabel);
        panel1.add(jDataListField);
        getContentPane().add(panel1);

        jAreaListLabel.setText("Stage Area Strings");
        jAreaListField.setColumns(20);
        JPanel panel2 = new JPanel();
        panel2.add(jAreaListLabel);
        panel2.add(jAreaListField);
        getContentPane().add(panel2);

        jOKButton.setText("OK");
        jOKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jOKButtonActionPerformed(evt);
            }
        });
        jCancelButton.setText("Cancel");
        jCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCancelButtonActionPerformed(evt);
            }
        });
        jResetButton.setText("Reset Defaults");
        jResetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jResetButtonActionPerformed(evt);
            }
        });
        JPanel panel3 = new JPanel();
        panel3.add(jOKButton);
        panel3.add(jCancelButton);
        panel3.add(jResetButton);
        getContentPane().add(panel3);

        pack();
        // Centering comes after pack so the packed size is used; with no owner the dialog is
        // centered on the screen.
        setLocationRelativeTo(getOwner());
    }

    private void jOKButtonActionPerformed(ActionEvent evt) {
        // The flag is set before dispose, so a caller returning from a modal setVisible already
        // sees false.
        cancelled = false;
        dispose();
    }

    private void jCancelButtonActionPerformed(ActionEvent evt) {
        cancelled = true;
        dispose();
    }

    private void jResetButtonActionPerformed(ActionEvent evt) {
        ((MainWindow) getOwner()).resetPrefs();
        // These texts have to match what resetPrefs stores, or the fields would show strings other
        // than those MainWindow now holds.
        setDataList("ELEV");
        setAreaList("ELEV-AREA");
    }

    private JTextField jAreaListField;
    private JLabel jAreaListLabel;
    private JButton jCancelButton;
    private JTextField jDataListField;
    private JLabel jDataListLabel;
    private JButton jOKButton;
    private JButton jResetButton;
}
