/*
 * Shows report text in a window centred on the screen, with an Edit menu for selecting and copying
 * and a Save menu that writes the text as a plain text file, a CSV file or an Excel workbook.
 * Callers load the text with setText and read it back with getText. Each save handler reads the
 * current text area, asks for a destination through a file chooser that lists one extension, adds
 * that extension to the name if it is missing, and writes. Text and CSV files are written here
 * with a FileWriter, while the Excel path passes the file and the raw text to SheetWriter.write.
 * Releasing P while Ctrl is held sends the text to the first print service that accepts
 * host-encoded plain text.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class ReportDisplay extends JFrame {

    public ReportDisplay() {
        initComponents();
    }

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jMenuBar1 = new javax.swing.JMenuBar();
        jSaveMenu = new javax.swing.JMenu();
        jTXTSave = new javax.swing.JMenuItem();
        jCSVSave = new javax.swing.JMenuItem();
        jExcelSave = new javax.swing.JMenuItem();
        jEditMenu = new javax.swing.JMenu();
        jSelectAllMenuItem = new javax.swing.JMenuItem();
        jCopyMenuItem = new javax.swing.JMenuItem();

        // Closing the window only disposes this frame and does not end the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The print shortcut is checked on key release, so getModifiersEx reports Ctrl only if it
        // is still held when P is let go.
        jTextArea1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextArea1KeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jTextArea1);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jSaveMenu.setText("Save");
        jSaveMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSaveMenuActionPerformed(evt);
            }
        });

        jTXTSave.setText("Save as txt");
        jTXTSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTXTSaveActionPerformed(evt);
            }
        });
        jSaveMenu.add(jTXTSave);

        jCSVSave.setText("Save as csv");
        jCSVSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCSVSaveActionPerformed(evt);
            }
        });
        jSaveMenu.add(jCSVSave);

        jExcelSave.setText("Save as Excel");
        jExcelSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jExcelSaveActionPerformed(evt);
            }
        });
        jSaveMenu.add(jExcelSave);

        jMenuBar1.add(jSaveMenu);

        jEditMenu.setMnemonic('E');
        jEditMenu.setText("Edit");
        jEditMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jEditMenuActionPerformed(evt);
            }
        });

        jSelectAllMenuItem.setMnemonic('A');
        jSelectAllMenuItem.setText("Select All");
        jSelectAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSelectAllMenuItemActionPerformed(evt);
            }
        });
        jEditMenu.add(jSelectAllMenuItem);

        jCopyMenuItem.setMnemonic('C');
        jCopyMenuItem.setText("Copy");
        jCopyMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCopyMenuItemActionPerformed(evt);
            }
        });
        jEditMenu.add(jCopyMenuItem);

        jMenuBar1.add(jEditMenu);

        setJMenuBar(jMenuBar1);
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();

        // Centres a 600 by 500 frame; on a 1920 by 1080 screen x is (1920 - 600) / 2 = 660 and y
        // is (1080 - 500) / 2 = 290, and on a screen narrower than 600 the x value becomes
        // negative.
        setBounds((screensize.width - 600) / 2, (screensize.height - 500) / 2, 600, 500);
    }

    private void jCopyMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
            jTextArea1.copy();
    }

    private void jSelectAllMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        jTextArea1.selectAll();
    }

    /**
     * Only VK_P is handled; every other key reaches the end of the switch with no effect.
     */
    private void jTextArea1KeyReleased(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        switch (code) {
            case KeyEvent.VK_P:
                // Ctrl+P without Shift or Meta prints the text on the first available printer
                int onmask = KeyEvent.CTRL_DOWN_MASK;
                int offmask = KeyEvent.META_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK;
                int mod = evt.getModifiersEx();

                // Ctrl must be down and Shift and Meta up. For Ctrl+Shift+P the masked value is
                // Ctrl plus Shift, which is not equal to onmask, so nothing prints. Alt is in
                // neither mask, so Ctrl+Alt+P still prints.
                if ((mod & (onmask | offmask)) == onmask){
                    // TEXT_PLAIN_HOST expects bytes in the host's default encoding, which matches
                    // the charset-less getBytes call below. If no service supports this flavor,
                    // the key press does nothing.
                    PrintService service[] = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.TEXT_PLAIN_HOST, null);
                    if (service.length > 0){
                        try {
                            // Print failures are only logged; the user sees no message.
                            service[0].createPrintJob().print(new SimpleDoc(new ByteArrayInputStream(jTextArea1.getText().getBytes()), DocFlavor.INPUT_STREAM.TEXT_PLAIN_HOST, null), null);
                        } catch (PrintException ex) {
                            Logger.getLogger(ReportDisplay.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    break;
                }
        }
    }

    private void jEditMenuActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jSaveMenuActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jTXTSaveActionPerformed(java.awt.event.ActionEvent evt) {
        String text = this.jTextArea1.getText();
        // Every LF becomes CR LF, so each line of the saved file ends in CR LF.
        text = text.replace("\n", "\r\n");
        JFileChooser fc = new JFileChooser();
        fc.setApproveButtonText("Save");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileFilter(new FileFilter() {

            // Directories are always listed so the user can navigate; files are listed only when
            // their extension is txt, in any case, because getExtension lowercases it.
            public boolean accept(File f) {
                String ext = getExtension(f);
                if (f.isDirectory()) return true;
                if (ext == null) return false;
                if (ext.equals("txt")) return true;

                return false;
            }

            public String getDescription() {
                return "Text file filter";
            }

            // Returns null when the name has no dot, starts with its only dot (as in ".txt") or
            // ends with a dot (as in "report."). "Report.TXT" gives "txt".
            private String getExtension(File f) {
                String ext = null;
                String s = f.getName();
                int i = s.lastIndexOf('.');

                if (i > 0 &&  i < s.length() - 1) {
                    ext = s.substring(i+1).toLowerCase();
                }
                return ext;
            }
        });

        // The result can also be ERROR_OPTION, which passes both checks below, so nothing is
        // written.
        int rval = fc.showOpenDialog(this);
        if (rval == JFileChooser.CANCEL_OPTION) return;
        if (rval == JFileChooser.APPROVE_OPTION) {
            try {
                File file = fc.getSelectedFile();
                String filename = file.getAbsolutePath();
                // The last dot is searched in the whole path, so it may belong to a directory
                // name. "/data/a.b/report" gives "b/report", which is not txt, so it becomes
                // "/data/a.b/report.txt". "notes.TXT" is kept as it is, and "notes.csv" becomes
                // "notes.csv.txt".
                int point = filename.lastIndexOf(".");
                if (point == -1){
                    filename = filename + ".txt";
                } else {
                    String ext = filename.substring(point + 1);
                    if (!ext.equalsIgnoreCase("txt")) filename = filename + ".txt";
                }
                file = new File(filename);
                if (!file.exists()){
                    file.createNewFile();
                }
                // FileWriter truncates an existing file and uses the platform default charset. If
                // write throws, the file is still closed, and the user is told.
                try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
                    out.write(text);
                }
            } catch (IOException ex) {
                Logger.getLogger(ReportDisplay.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this,"Error writing file: "+ex.getMessage(),"IOError",JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Converts the tab-separated text to comma-separated text, then saves it the same way as the
     * text save, with the csv extension.
     */
    private void jCSVSaveActionPerformed(java.awt.event.ActionEvent evt) {
        String text = this.jTextArea1.getText();
        // Every tab becomes a comma; fields that contain commas or quotes are quoted first, with
        // their quotes doubled, so a value like "1,234" stays one column.
        text = text.replace("\"", "\"\"").replaceAll("[^\t\n]*[,\"][^\t\n]*", "\"$0\"");
        // Tabs are turned into commas only after quoting, so the new separators are never inside a
        // quoted field. "a,b<TAB>c" first becomes "\"a,b\"<TAB>c", then "\"a,b\",c". Line breaks
        // are kept as LF, with no CR LF conversion.
        text = text.replace('\t', ',');
        JFileChooser fc = new JFileChooser();
        fc.setApproveButtonText("Save");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileFilter(new FileFilter() {

            public boolean accept(File f) {
                String ext = getExtension(f);
                if (f.isDirectory()) return true;
                if (ext == null) return false;
                if (ext.equals("csv")) return true;

                return false;
            }

            public String getDescription() {
                return "CSV File Filter";
            }

            private String getExtension(File f) {
                String ext = null;
                String s = f.getName();
                int i = s.lastIndexOf('.');

                if (i > 0 &&  i < s.length() - 1) {
                    ext = s.substring(i+1).toLowerCase();
                }
                return ext;
            }
        });

        int rval = fc.showOpenDialog(this);
        // As in the text save, an ERROR_OPTION result falls through both checks and nothing is
        // saved.
        if (rval == JFileChooser.CANCEL_OPTION) return;
        if (rval == JFileChooser.APPROVE_OPTION) {
            try {
                File file = fc.getSelectedFile();
                String filename = file.getAbsolutePath();
                int point = filename.lastIndexOf(".");
                // A name with no dot gets ".csv". A name whose last extension is not csv in any
                // case also gets ".csv", so "out.txt" becomes "out.txt.csv".
                if (point == -1) {
                    filename += ".csv";
                } else {
                    String ext = filename.substring(point + 1);
                    if (!ext.equalsIgnoreCase("csv")) filename += ".csv";
                }
                file = new File(filename);
                if (!file.exists()) {
                    file.createNewFile();
                }
                try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
                    out.write(text);
                }
            } catch (IOException ex) {
                Logger.getLogger(ReportDisplay.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this,"Error writing file: "+ex.getMessage(),"IOError",JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Passes the raw text, without quoting or line-ending changes, because SheetWriter splits it
     * on LF into rows and on tabs into cells.
     */
    private void jExcelSaveActionPerformed(java.awt.event.ActionEvent evt) {
        String text = this.jTextArea1.getText();
        JFileChooser fc = new JFileChooser();
        fc.setApproveButtonText("Save");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileFilter(new FileFilter() {

            public boolean accept(File f) {
                String ext = getExtension(f);
                if (f.isDirectory()) {
                    return true;
                }
                if (ext == null) {
                    return false;
                }
                if (ext.equals("xls")) {
                    return true;
                }

                return false;
            }

            public String getDescription() {
                return "Excel File";
            }

            private String getExtension(File f) {
                String ext = null;
                String s = f.getName();
                int i = s.lastIndexOf('.');

                if (i > 0 && i < s.length() - 1) {
                    ext = s.substring(i + 1).toLowerCase();
                }
                return ext;
            }
        });

        int rval = fc.showOpenDialog(this);
        if (rval == JFileChooser.CANCEL_OPTION) {
            return;
        }
        // Unlike the text and CSV saves, there is no try block here and no error dialog.
        // SheetWriter.write catches and logs its own IO and workbook exceptions.
        if (rval == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                String filename = file.getAbsolutePath();
                int point = filename.lastIndexOf(".");
                if (point == -1) {
                    filename += ".xls";
                } else {
                    String ext = filename.substring(point + 1);
                    if (!ext.equalsIgnoreCase("xls")) {
                        filename += ".xls";
                    }
                }
                file = new File(filename);
                // If the file already exists, SheetWriter reads it, removes all of its sheets and
                // writes a single new "Sheet 1" back to the same file.
                SheetWriter.write(file, text);
        }
    }

    /**
     * Sets the text area's row count to the number of LF characters. For example, "a\nb\nc" has
     * two, so it gives 2 rows. A null argument throws at the first indexOf call.
     */
    public void setText(String txt){
        int pos, count = 0;
        pos = txt.indexOf("\n");
        while (pos != -1){
            count ++;
            pos = txt.indexOf("\n",pos + 1);
        }
        // Rows are set before the text; the row count affects the text area's preferred height
        // inside the scroll pane.
        this.jTextArea1.setRows(count);
        this.jTextArea1.setText(txt);
    }
    /**
     * Returns the current contents of the text area, including any user edits, because the text
     * area is never made read-only.
     */
    public String getText(){
        return this.jTextArea1.getText();
    }

    // Variables declaration - do not modify
    private javax.swing.JMenuItem jCSVSave;
    private javax.swing.JMenuItem jCopyMenuItem;
    private javax.swing.JMenu jEditMenu;
    private javax.swing.JMenuItem jExcelSave;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenu jSaveMenu;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JMenuItem jSelectAllMenuItem;
    private javax.swing.JMenuItem jTXTSave;
    /**
     * Holds the report text that printing, copying and all three save handlers read.
     */
    private javax.swing.JTextArea jTextArea1;
    // End of variables declaration
}
