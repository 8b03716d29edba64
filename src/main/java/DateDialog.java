/*
 * Picks the season: a start month and day and an end month and day, months 1 to 12 and days 1 to
 * 31. MainWindow fills it with the current season, shows it, and reads the choice back after OK.
 */
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

public class DateDialog extends JDialog {

    /**
     * With modal true, setVisible(true) blocks the caller until the dialog is disposed, so the
     * caller can read the getters as soon as it returns.
     */
    public DateDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public void setInitalMonth(int m) {
        // The int autoboxes to Integer, which keeps the model's values Integer so the casts in the
        // getters hold.
        jInitalMonthSpinner.setValue(m);
    }

    public void setInitalDay(int d) {
        jInitalDaySpinner.setValue(d);
    }

    public void setFinalMonth(int m) {
        jFinalMonthSpinner.setValue(m);
    }

    public void setFinalDay(int d) {
        jFinalDaySpinner.setValue(d);
    }

    public int getInitalMonth() {
        // The getter returns the model's value, so text typed into the spinner editor counts only
        // once it has been committed.
        return (Integer) jInitalMonthSpinner.getValue();
    }

    public int getInitalDay() {
        return (Integer) jInitalDaySpinner.getValue();
    }

    public int getFinalMonth() {
        return (Integer) jFinalMonthSpinner.getValue();
    }

    public int getFinalDay() {
        return (Integer) jFinalDaySpinner.getValue();
    }

    private void initComponents() {
        // Each model starts at 1, is bounded by the given minimum and maximum and steps by 1;
        // because it is built from int arguments, its values are Integer.
        jInitalMonthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 12, 1));
        jInitalDaySpinner = new JSpinner(new SpinnerNumberModel(1, 1, 31, 1));
        jFinalMonthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 12, 1));
        jFinalDaySpinner = new JSpinner(new SpinnerNumberModel(1, 1, 31, 1));
        jOKButton = new JButton();

        setTitle("Season");
        // Closing from the title bar disposes just as OK does, so the caller cannot tell the two
        // apart and reads the spinner values either way.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Three rows: the start date, the end date and the OK button.
        getContentPane().setLayout(new GridLayout(3, 1));

        JPanel panel1 = new JPanel();
        panel1.add(new JLabel("Start Month"));
        panel1.add(jInitalMonthSpinner);
        panel1.add(new JLabel("Day"));
        panel1.add(jInitalDaySpinner);
        getContentPane().add(panel1);

        JPanel panel2 = new JPanel();
        panel2.add(new JLabel("End Month"));
        panel2.add(jFinalMonthSpinner);
        panel2.add(new JLabel("Day"));
        panel2.add(jFinalDaySpinner);
        getContentPane().add(panel2);

        jOKButton.setText("OK");
        jOKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jOKButtonActionPerformed(evt);
            }
        });
        JPanel panel3 = new JPanel();
        panel3.add(jOKButton);
        getContentPane().add(panel3);

        pack();
    }

    private void jOKButtonActionPerformed(ActionEvent evt) {
        // Disposing ends a modal setVisible; the spinners keep their values afterwards, so the
        // getters still answer.
        dispose();
    }

    private JSpinner jFinalDaySpinner;
    private JSpinner jFinalMonthSpinner;
    private JSpinner jInitalDaySpinner;
    private JSpinner jInitalMonthSpinner;
    private JButton jOKButton;
}
