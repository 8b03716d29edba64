/*
 * Lets the user edit a list of EvfCatagory rows in a table and keep them in comma-separated .cat
 * text files. The catagory list is created once, and the same reference is given to the table
 * model and returned by getCatagories, so callers holding it see edits made here. Button listeners
 * built in initComponents route to add, load, save and close. Load and save share one file chooser
 * and hand the picked file to loadFile or saveFile. After each change to the list, the model is
 * told to refresh the table, and closing only hides the frame, so the data outlives the window.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Represents a window for editing HSI categories.
 */
public class CategoryWindow extends JFrame {
    
    /**
     * Rows being edited, kept in display and file order. The field is assigned only in the
     * constructor, so references handed out earlier stay current.
     */
    private ArrayList<EvfCatagory> catagory;
    /**
     * Table model built over catagory in initComponents; it is null until that method runs.
     */
    private EvfCatagoryTabelModel catagoryTableModel;
    /**
     * One chooser is reused by load and save, so both dialogs open in the folder the user last
     * visited.
     */
    private JFileChooser fc;
    
    public CategoryWindow() {
        // The list must exist before initComponents runs, because that method passes it to the
        // table model. Swapping these two lines would give the model a null list.
        catagory = new ArrayList<EvfCatagory>();
        initComponents();

    }
    
    /**
     * Gets the ArrayList of EvfCategories
     * @return The catagories.
     */
    public ArrayList<EvfCatagory> getCatagories(){
        // Returns the same list object the window edits, not a copy.
        return catagory;
    }
    
    /**
     * Closes the window.
     */
    private void close() {
        // Hides rather than disposes, so the frame can be shown again with its rows intact and
        // getCatagories still returns them.
        this.setVisible(false);
    }
    
    /**
     * Adds a category.
     */
    private void add() {
        // Appends a placeholder row with percent 1.0 and HSI value 0.0, the same numbers the
        // no-argument EvfCatagory constructor uses.
        catagory.add(new EvfCatagory("New Category", 1.0, 0.0));
        // The list is changed directly, so the model must be notified or the table would not show
        // the new row.
        catagoryTableModel.fireTableDataChanged();
    }
    
    /**
     * Loads a category file.
     */
    private void load() {
        // A fresh filter is installed on every call because save replaces the filter on the shared
        // chooser.
        fc.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                // Directories pass so the user can browse into them. The suffix test is
                // case-sensitive, so "lake.cat" is listed but "lake.CAT" and "lake.txt" are not.
                if (f.getName().endsWith(".cat") || f.isDirectory()) return true;
                else return false;
            }

            @Override
            public String getDescription() {
                return "Enviro Fish Category Files";
            }
            
        });
        // Blocks until the dialog closes. Cancel or a dialog error leaves the list untouched.
        int rval = fc.showOpenDialog(this);
        if (rval == JFileChooser.APPROVE_OPTION) {
            loadFile(fc.getSelectedFile());
        }
    }
    
    /**
     * Loads a category file.
     * @param file The file
     */
    private void loadFile(File file) {
        // Every line is read before the model is cleared, so a missing, unreadable or malformed
        // file leaves the current rows untouched, and only the stack trace is printed.
        //Open the stream.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            //Read the lines of the file
            ArrayList<EvfCatagory> read = new ArrayList<EvfCatagory>();
            String line;
            // Reading stops at end of file or at the first empty line. Rows after a blank line are
            // never read, and an empty file adds no rows.
            for (line = reader.readLine(); line != null && !line.equals(""); line = reader.readLine()) {
                // Each line must hold name, percent and HSI value separated by commas, as saveFile
                // writes them; e.g. "Riffle,0.25,0.8" becomes name Riffle, percent 0.25, HSI 0.8.
                // Any fields past the third are ignored. A line with fewer than three fields, or
                // with a number that does not parse, throws an unchecked exception.
                String[] part = line.split(",");
                read.add(new EvfCatagory(part[0], Double.parseDouble(part[1]), Double.parseDouble(part[2])));
            }

            //Clear the old data and put the rows read in its place.
            catagoryTableModel.clear();
            catagory.addAll(read);

            // The table is refreshed once, after every row has been appended, rather than once per
            // row.
            
            //Notify the table
            catagoryTableModel.fireTableDataChanged();
        //If there is an exception, print it.
        } catch (IOException | RuntimeException ex) {ex.printStackTrace();}
    }
    
    /**
     * Saves the category file.
     */
    private void save() {
        // Same .cat filter as load, set again because the shared chooser holds whatever filter was
        // installed last.
        fc.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                if (f.getName().endsWith(".cat") || f.isDirectory()) return true;
                else return false;
            }

            @Override
            public String getDescription() {
                return "Enviro Fish Category Files";
            }
            
        });
        // The selected file is used exactly as named. No .cat suffix is added, so a name typed
        // without it is saved without it.
        int rval = fc.showSaveDialog(this);
        if (rval == JFileChooser.APPROVE_OPTION)
            saveFile(fc.getSelectedFile());
    }
    
    /**
     * Saves the file.
     * @param file The file
     */
    private void saveFile(File file) {
        // FileWriter replaces any existing file of that name. On an IOException the trace is
        // printed, the user is told, and the list is left as it was.
        try {
            //Open the stream
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            
            //write the data
            for (int i = 0; i < catagory.size(); i++) {
                // Writes one line per row in list order; e.g. the default added row becomes "New
                // Category,1.0,0.0". Double.toString gives text that Double.parseDouble in
                // loadFile reads back to the same value. Fields are not quoted, so a name must
                // contain no comma to be read back as a single field.
                writer.write(catagory.get(i).getName());
                writer.write(",");
                writer.write(Double.toString(catagory.get(i).getPercent()));
                writer.write(",");
                writer.write(Double.toString(catagory.get(i).getHSIValue()));
                writer.newLine();
            }
            
            // Flushing and closing push the buffered text to the file; without them the written
            // lines could be lost.
            writer.flush();
            writer.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this,"Error writing file "+file,"IOError",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the frame as a vertical stack: a 10-pixel top strip, the center row, and a
        // 10-pixel bottom strip. The center row places 10-pixel side strips around a column that
        // holds the scrolling table above a 30-pixel button bar.
        fc = new javax.swing.JFileChooser();
        jTopBorderPanel = new javax.swing.JPanel();
        jCenterPanel = new javax.swing.JPanel();
        jLeftBorderPanel = new javax.swing.JPanel();
        jContentPanel = new javax.swing.JPanel();
        jTablePanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jButtonPanel = new javax.swing.JPanel();
        jAddButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLoadButton = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jSaveButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jCloseButton = new javax.swing.JButton();
        jRightBorderPanel = new javax.swing.JPanel();
        jBottomBorderPanel = new javax.swing.JPanel();

        setTitle("Catagories Window");
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        // Minimum, preferred and maximum sizes pin the height to 10 while the width may stretch,
        // so BoxLayout gives extra height to the center row.
        jTopBorderPanel.setMaximumSize(new java.awt.Dimension(32767, 10));
        jTopBorderPanel.setMinimumSize(new java.awt.Dimension(0, 10));
        jTopBorderPanel.setPreferredSize(new java.awt.Dimension(100, 10));

        javax.swing.GroupLayout jTopBorderPanelLayout = new javax.swing.GroupLayout(jTopBorderPanel);
        jTopBorderPanel.setLayout(jTopBorderPanelLayout);
        jTopBorderPanelLayout.setHorizontalGroup(
            jTopBorderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 458, Short.MAX_VALUE)
        );
        jTopBorderPanelLayout.setVerticalGroup(
            jTopBorderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        getContentPane().add(jTopBorderPanel);

        jCenterPanel.setLayout(new javax.swing.BoxLayout(jCenterPanel, javax.swing.BoxLayout.X_AXIS));

        jLeftBorderPanel.setMaximumSize(new java.awt.Dimension(10, 32767));
        jLeftBorderPanel.setMinimumSize(new java.awt.Dimension(10, 0));
        jLeftBorderPanel.setPreferredSize(new java.awt.Dimension(10, 100));

        javax.swing.GroupLayout jLeftBorderPanelLayout = new javax.swing.GroupLayout(jLeftBorderPanel);
        jLeftBorderPanel.setLayout(jLeftBorderPanelLayout);
        jLeftBorderPanelLayout.setHorizontalGroup(
            jLeftBorderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jLeftBorderPanelLayout.setVerticalGroup(
            jLeftBorderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 316, Short.MAX_VALUE)
        );

        jCenterPanel.add(jLeftBorderPanel);

        jContentPanel.setLayout(new javax.swing.BoxLayout(jContentPanel, javax.swing.BoxLayout.Y_AXIS));

        jTablePanel.setLayout(new javax.swing.BoxLayout(jTablePanel, javax.swing.BoxLayout.X_AXIS));

        // This must run after the constructor has created catagory, because the model is given
        // that same list object.
        catagoryTableModel = new EvfCatagoryTabelModel(catagory);
        jTable1.setModel(catagoryTableModel);
        jScrollPane1.setViewportView(jTable1);

        jTablePanel.add(jScrollPane1);

        jContentPanel.add(jTablePanel);

        jButtonPanel.setMaximumSize(new java.awt.Dimension(32767, 30));
        jButtonPanel.setMinimumSize(new java.awt.Dimension(0, 30));
        jButtonPanel.setPreferredSize(new java.awt.Dimension(100, 30));
        jButtonPanel.setLayout(new javax.swing.BoxLayout(jButtonPanel, javax.swing.BoxLayout.X_AXIS));

        jAddButton.setText("Add Category");
        // Each button forwards to a private handler that calls the matching action method.
        jAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAddButtonActionPerformed(evt);
            }
        });

        jButtonPanel.add(jAddButton);

        // Fixed 10-pixel-wide spacer between Add and Load. jPanel5 does the same between Load and
        // Save.
        jPanel1.setMaximumSize(new java.awt.Dimension(10, 32767));
        jPanel1.setMinimumSize(new java.awt.Dimension(10, 0));
        jPanel1.setPreferredSize(new java.awt.Dimension(10, 100));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        jButtonPanel.add(jPanel1);

        jLoadButton.setText("Load Categories");
        jLoadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLoadButtonActionPerformed(evt);
            }
        });

        jButtonPanel.add(jLoadButton);

        jPanel5.setMaximumSize(new java.awt.Dimension(10, 32767));
        jPanel5.setMinimumSize(new java.awt.Dimension(10, 0));
        jPanel5.setPreferredSize(new java.awt.Dimension(10, 100));

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        jButtonPanel.add(jPanel5);

        jSaveButton.setText("Save Categories");
        jSaveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSaveButtonActionPerformed(evt);
            }
        });

        jButtonPanel.add(jSaveButton);

        // Unlike the other spacers, jPanel2 gets no size limits, only a 38-pixel preferred width
        // from its layout, and it separates Save from Close.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );

        jButtonPanel.add(jPanel2);

        jCloseButton.setText("Close");
        jCloseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCloseButtonActionPerformed(evt);
            }
        });

        jButtonPanel.add(jCloseButton);

        jContentPanel.add(jButtonPanel);

        jCenterPanel.add(jContentPanel);

        jRightBorderPanel.setMaximumSize(new java.awt.Dimension(10, 32767));
        jRightBorderPanel.setMinimumSize(new java.awt.Dimension(10, 0));
        jRightBorderPanel.setPreferredSize(new java.awt.Dimension(10, 100));

        javax.swing.GroupLayout jRightBorderPanelLayout = new javax.swing.GroupLayout(jRightBorderPanel);
        jRightBorderPanel.setLayout(jRightBorderPanelLayout);
        jRightBorderPanelLayout.setHorizontalGroup(
            jRightBorderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jRightBorderPanelLayout.setVerticalGroup(
            jRightBorderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 316, Short.MAX_VALUE)
        );

        jCenterPanel.add(jRightBorderPanel);

        getContentPane().add(jCenterPanel);

        jBottomBorderPanel.setMaximumSize(new java.awt.Dimension(32767, 10));
        jBottomBorderPanel.setMinimumSize(new java.awt.Dimension(0, 10));
        jBottomBorderPanel.setPreferredSize(new java.awt.Dimension(100, 10));

        javax.swing.GroupLayout jBottomBorderPanelLayout = new javax.swing.GroupLayout(jBottomBorderPanel);
        jBottomBorderPanel.setLayout(jBottomBorderPanelLayout);
        jBottomBorderPanelLayout.setHorizontalGroup(
            jBottomBorderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 458, Short.MAX_VALUE)
        );
        jBottomBorderPanelLayout.setVerticalGroup(
            jBottomBorderPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        getContentPane().add(jBottomBorderPanel);

        // Sizes the frame from the preferred sizes set above, so no explicit window size is
        // needed.
        pack();
    }

    /**
     * The four handlers ignore the event and only call the matching action method, keeping the
     * dialog and file code out of the listener wiring.
     */
    private void jSaveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        save();
    }

    private void jLoadButtonActionPerformed(java.awt.event.ActionEvent evt) {
        load();
    }

    private void jAddButtonActionPerformed(java.awt.event.ActionEvent evt) {
        add();
    }

    private void jCloseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        close();
    }

    // Variables declaration
    private javax.swing.JButton jAddButton;
    private javax.swing.JPanel jBottomBorderPanel;
    private javax.swing.JPanel jButtonPanel;
    private javax.swing.JPanel jCenterPanel;
    private javax.swing.JButton jCloseButton;
    private javax.swing.JPanel jContentPanel;
    private javax.swing.JPanel jLeftBorderPanel;
    private javax.swing.JButton jLoadButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jRightBorderPanel;
    private javax.swing.JButton jSaveButton;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JPanel jTablePanel;
    private javax.swing.JPanel jTopBorderPanel;
    // End of variables declaration

}
