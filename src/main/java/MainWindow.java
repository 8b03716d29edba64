/*
 * Reads stage time series and stage-area curves from a DSS file and works out rearing, spawning
 * and total areas for each year of a chosen range. Picking a file lists the time series whose C
 * part is one of the stage names. Selecting one of those rows builds currentPath and lists the
 * paired-data curves that share its B part. Run copies the constraint fields into instance state
 * and calls runRange. runRange rewrites the D part of currentPath for each year, reads that year's
 * window through the shared ts handle, and converts each day's stage to areas through
 * getAreaForStage. Per-year results go into parallel HecDoubleArray fields for displayResults,
 * daily rows go into dBuffer for displayDailyResults, and the file, output folder and C-part lists
 * persist in user Preferences.
 */
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.PairedDataContainer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

/**
 * MainWindow is the main window of the application. It holds all control panels
 * for maintaining the Spawning Constraints, the Rearing Constraint, the Season Constraints
 * as well as the DSSFile Selector and the Output file directory selector.
 *
 * Most of the operations take place within the windows class.
 */
@SuppressWarnings("serial")
public class MainWindow extends JFrame {

    /**
     * Widget fields from here down are created and laid out in initComponents. The depth, day and
     * year text fields, the two nest check boxes and the two Model menu check items are the ones
     * Run reads its inputs from, so renaming or replacing them means updating
     * jRunButtonActionPerformed as well.
     */
    private JMenuItem jAboutItem;
    /**
     * Lists the stage-area curve paths found for the selected stage row's B part. Its selection
     * handler copies the chosen row into the pd pathname, which runRange reads.
     */
    private JTable jAreaTable;
    private JButton jButton1;
    /**
     * When checked, Run writes daily_results.txt and shows it. If Calc Summary is also unchecked,
     * Run shows an error instead of running.
     */
    private JCheckBoxMenuItem jCalcDailyMenuItem;
    /**
     * When checked, Run writes the .evf summary. While it is checked, selecting a stage row leaves
     * the year fields as the user typed them.
     */
    private JCheckBoxMenuItem jCalcSummaryMenuItem;
    private JMenuItem jCatagoriesMenuItem;
    private JMenuItem jCloseMenuItem;
    private JPanel jControls1Panel;
    private JPanel jControls2Panel;
    private JPanel jCurvePathPanel;
    /**
     * Shows the path of the chosen DSS file. Code only writes to this field and never reads it
     * back, so editing it by hand has no effect.
     */
    private JTextField jDSSFilename;
    private JCheckBox jDeepNestsCBox;
    private JButton jDssFileBrowseButton;
    /**
     * Length of the look-ahead window in days. Run parses its text into periodDays, and runRange
     * parses the text again on every year pass.
     */
    private JFormattedTextField jDurField;
    private JMenu jFileMenu;
    private JPanel jFilePanel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * Spawning depth limits. Run reads both fields through Double.parseDouble on their text, so
     * the display format must stay parseable.
     */
    private JFormattedTextField jMaxDepthText;
    private JFormattedTextField jMaxRearingDepthText;
    private JMenu jMenu1;
    private JMenuBar jMenuBar;
    private JFormattedTextField jMinDepthText;
    private JFormattedTextField jMinRearingDepthText;
    private JMenu jModelMenu;
    private JMenuItem jOpenMenuItem;
    private JCheckBox jOrphanedNestsCBox;
    private JButton jOutputPathButton;
    private JTextField jOutputPathField;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JPanel jPanel21;
    private JPanel jPanel22;
    private JPanel jPanel23;
    private JPanel jPanel24;
    private JPanel jPanel25;
    private JPanel jPanel26;
    private JPanel jPanel27;
    private JPanel jPanel28;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JMenuItem jPrefsItems;
    private JPanel jRearingPanel;
    private JButton jRunButton;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Read-only display of the season as month/day - month/day, for example 3/1 - 6/30. Its text
     * is copied into both report headers.
     */
    private JTextField jSeasonField;
    private JPanel jSeasonPanel;
    private JPanel jSpacer1;
    private JPanel jSpacer2;
    private JPanel jSpawningPanel;
    private JPanel jStagePathPanel;
    /**
     * Has one row per stage series, with columns for the A to F parts. The D column holds the
     * first and last D parts of the series joined by " - ".
     */
    private JTable jStageTable;
    /**
     * First and last years of the run, taken as an inclusive range. They are filled from the
     * selected series unless Calc Summary is checked.
     */
    private JFormattedTextField jStartText;
    private JFormattedTextField jStopText;
    /**
     * The DSS file chosen most recently, restored from preferences at start. The Open chooser
     * starts in its folder, and loadDSSFile opens it.
     */
    private File lastFile;
    /**
     * Set once a file is chosen and cleared by Close. The preferences handler and Close use it to
     * decide whether there is an open file to reload or release.
     */
    private boolean fileLoaded;
    /**
     * Time-series handle on the open file, or null while no file is open. runRange resets its
     * pathname and time window for every year.
     */
    private HecTimeSeries ts;
    /**
     * Paired-data handle on the same file. It is used for the catalog search of curves, and its
     * pathname comes from the selected area row.
     */
    private HecPairedData pd;
    /**
     * Curve read at the start of each run. xOrdinates must be ascending for the binary searches in
     * getAreaForStage, and yOrdinates is indexed as [column][row].
     */
    private PairedDataContainer stageAreaCurve;
    /**
     * Full pathname of the selected stage row, with its D part set to the first date of the
     * series. runRange starts from this path and replaces the D part for each year.
     */
    private String currentPath;
    /**
     * Per-year results of the last run. Each array has stopYear-startYear+1 entries, and index 0
     * holds startYear.
     */
    private intArrayContainer years;
    private HecDoubleArray yearSpawningArea;
    private HecDoubleArray yearRearingArea;
    private HecDoubleArray yearTotalArea;
    private HecDoubleArray yearAvgStage;
    private HecDoubleArray yearMaxSpawningArea;
    private HecDoubleArray yearMaxRearingArea;
    private HecDoubleArray yearMaxTotalArea;
    private HecDoubleArray yearMaxStage;
    private HecDoubleArray yearMinSpawningArea;
    private HecDoubleArray yearMinRearingArea;
    private HecDoubleArray yearMinTotalArea;
    private HecDoubleArray yearMinStage;
    /**
     * Scratch results for the year being processed: spawning (s), rearing (r), total (t) and
     * stage. getYearAverages writes them, and runRange copies them into the per-year arrays.
     */
    private double sAvg;
    private double rAvg;
    private double tAvg;
    private double sMax;
    private double rMax;
    private double tMax;
    private double sMin;
    private double rMin;
    private double tMin;
    private double stageAvg;
    private double stageMax;
    private double stageMin;
    /**
     * Look-ahead window length in days. It also sets how many trailing values of each year are
     * left out of the averages and the daily rows.
     */
    private int periodDays;
    /**
     * Index of the last area row selected. The stage handler selects this row again when it
     * rebuilds the area list, so the same curve stays selected across stage changes.
     */
    private int areaTableSelection;
    NumberFormatter durationFormatter;
    NumberFormatter maxDepthFormatter;
    NumberFormatter minDepthFormatter;
    NumberFormatter minRearingDepthFormatter;
    NumberFormatter maxRearingDepthFormatter;
    MaskFormatter startYearFormatter;
    MaskFormatter stopYearFormatter;
    /**
     * Models behind the two path tables. The handlers read their cells by column index 0 to 5,
     * which hold the A to F parts.
     */
    DefaultTableModel stagePathsModel;
    DefaultTableModel areaPathsModel;
    /**
     * Preferences node for this package. It holds the last file, the output folder and the two
     * C-part lists, under the key strings used in init.
     */
    private Preferences prefs;
    /**
     * Colon-separated C parts that mark a series as stage data. For example, "ELEV:STAGE" accepts
     * series named either way.
     */
    private String stageDataStrings;
    /**
     * Colon-separated C parts searched to find stage-area curves for the selected stage series.
     */
    private String stageAreaStrings;
    /**
     * Split forms of the two lists. They are rebuilt from the strings right before each search, so
     * changes to the strings take effect at the next search.
     */
    private String[] stageDataStr;
    private String[] stageAreaStr;
    /**
     * Folder for the .evf summary. An empty value makes displayResults write the file to the
     * working directory.
     */
    private String outputDirPath;
    /**
     * Season start and end as month and day. getMonthName maps months 1 to 12, and any other month
     * value becomes JAN.
     */
    private int seasonStartDay;
    private int seasonStopDay;
    private int seasonStartMonth;
    private int seasonStopMonth;
    /**
     * Spawning depth limits. They are subtracted from stage values to get the two stage bounds of
     * the spawning band.
     */
    private double maxDepth;
    private double minDepth;
    /**
     * Rearing depth limits. They are subtracted from each day's stage to get the two bounds of the
     * rearing band.
     */
    private double minRearingDepth;
    private double maxRearingDepth;
    /**
     * Spawning options. Only getMaxSpawningStage and getMinSpawningStage read them, and they are
     * also echoed in the report headers and the summary file name.
     */
    private boolean orphanedNests;
    private boolean deepNests;
    /**
     * Output choices, refreshed from the Model menu check items every time Run is pressed.
     */
    private boolean recordDaily;
    private boolean calcSummary;
    /**
     * Daily results for the year being processed, replaced each year. Index i refers to the same
     * day in every one of these arrays and in dailyTime.
     */
    private HecTimeArray dailyTime;
    private HecDoubleArray dailyStage;
    private HecDoubleArray dailyRearing;
    private HecDoubleArray dailySpawning;
    private HecDoubleArray dailyTotal;
    /**
     * Text of the daily report. It is started at the first year of each run and gets rows appended
     * for every year that has data.
     */
    private StringBuffer dBuffer;
    /**
     * Writer for daily_results.txt. It is opened and closed inside displayDailyResults.
     */
    private FileWriter dWriter;
    /**
     * Both windows are created once in init and shown again on demand. The categories set in
     * catagoryWindow therefore last for the whole session, and displayResults reads them.
     */
    CategoryWindow catagoryWindow;
    AboutWindow aboutWindow;

    /** Creates new form MainWindow */
    public MainWindow() {
        // init must run first: initComponents reads outputDirPath, the season values and the
        // option flags to fill its widgets. A null outputDirPath would throw in its equals check.
        init();
        initComponents();
    }

     @Override
    public void finalize() throws Throwable
    {
        // Releases the DSS handles when the window is collected. closeDSSFile also empties both
        // table models.
        closeDSSFile();
        super.finalize();
    }

    private void init()
    {
        catagoryWindow = new CategoryWindow();
        aboutWindow = new AboutWindow();
        lastFile = null;
        fileLoaded=false;
        // The defaults apply when a key is missing. On a first start, series with C part ELEV are
        // listed as stage data and curves with ELEV-AREA as stage-area curves.
        prefs = Preferences.userNodeForPackage(MainWindow.class);
        stageDataStrings = prefs.get("Stage Data Strings","ELEV");
        stageAreaStrings = prefs.get("Stage Area Strings","ELEV-AREA");
        // An empty stored path leaves lastFile null, and the file chooser then opens in its
        // default folder.
        String tmp = prefs.get("Last DSS File Opened", "");
        if(!tmp.equals(""))
            lastFile = new File(tmp);
        outputDirPath = prefs.get("Output Directory", "");
        // Depths, days, season and options start at zero, 1/1 or false each session. Only the
        // file, the folder and the C-part lists come from preferences.
        periodDays = 0;
        maxDepth = 0.0;
        minDepth = 0.0;
        maxRearingDepth = 0.0;
        minRearingDepth = 0.0;
        seasonStartMonth = 1;
        seasonStopMonth = 1;
        seasonStartDay = 1;
        seasonStopDay = 1;
        orphanedNests = false;
        deepNests = false;
        recordDaily = false;
        calcSummary = false;
        // "ELEV:STAGE" becomes {"ELEV", "STAGE"}. loadDSSFile splits the string again before it
        // searches.
        stageDataStr = stageDataStrings.split(":");
        if(fileLoaded)
            loadDSSFile();
    }

    /**
     * Returns the C-part lists, depths, days, season and options to their startup values, then
     * pushes them into the widgets. Run re-reads depths from the text fields, so updating the
     * fields is what changes the next run. The season values are used directly.
     */
    void resetPrefs()
    {
            stageDataStrings = "ELEV";
            stageAreaStrings = "ELEV-AREA";
            maxDepth = 0.0;
            minDepth = 0.0;
            periodDays = 0;
            maxRearingDepth = 0.0;
            minRearingDepth = 0.0;
            seasonStartMonth = 1;
            seasonStopMonth = 1;
            seasonStartDay = 1;
            seasonStopDay = 1;
            orphanedNests = false;
            deepNests = false;
            recordDaily = false;
            calcSummary = false;
            // Only the two C-part lists are written back to preferences. The stored file and
            // output folder are kept.
            prefs.put("Stage Data Strings", stageDataStrings);
            prefs.put("Stage Area Strings",stageAreaStrings);
            jMaxDepthText.setValue(maxDepth);
            jMinDepthText.setValue(minDepth);

            jMaxRearingDepthText.setValue(maxRearingDepth);
            jMinRearingDepthText.setValue(minRearingDepth);

            jSeasonField.setText(""+seasonStartMonth+"/"+seasonStartDay+" - "+seasonStopMonth+"/"+seasonStopDay);
            jOrphanedNestsCBox.setSelected(orphanedNests);
            jDeepNestsCBox.setSelected(deepNests);
            jCalcDailyMenuItem.setSelected(recordDaily);
            jCalcSummaryMenuItem.setSelected(calcSummary);

    }
    /**
     * Builds every widget, wires its listeners to the handler methods below, and stacks the rows
     * in a vertical BoxLayout. The rows, from top to bottom, are the file and output paths, the
     * stage table, the area table, the constraint panels and the Run row. Blank JPanels with fixed
     * maximum sizes act as spacers between them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jFilePanel = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jLabel1 = new JLabel();
        jPanel7 = new JPanel();
        jDSSFilename = new JTextField();
        jPanel8 = new JPanel();
        jDssFileBrowseButton = new JButton();
        jPanel9 = new JPanel();
        jPanel10 = new JPanel();
        jPanel11 = new JPanel();
        jLabel8 = new JLabel();
        jPanel12 = new JPanel();
        jOutputPathField = new JTextField();
        jPanel13 = new JPanel();
        jOutputPathButton = new JButton();
        jPanel14 = new JPanel();
        jPanel15 = new JPanel();
        jStagePathPanel = new JPanel();
        jPanel16 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jStageTable = new JTable();
        // The selection listeners are added right after the tables are created. Setting a new
        // table model later does not replace a JTable's selection model, so the listeners keep
        // working.
        jStageTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                jStageTableValueChanged(e);
                }
            });
        jPanel17 = new JPanel();
        jSpacer1 = new JPanel();
        jCurvePathPanel = new JPanel();
        jPanel18 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jAreaTable = new JTable();
        jAreaTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                jAreaTableValueChanged(e);
                }
            });
        jPanel19 = new JPanel();
        jSpacer2 = new JPanel();
        jControls1Panel = new JPanel();
        jPanel1 = new JPanel();
        jSpawningPanel = new JPanel();
        jPanel20 = new JPanel();
        jLabel5 = new JLabel();
        minDepthFormatter = new NumberFormatter(new DecimalFormat("#.0###"));
        // With allowsInvalid false, this formatter rejects any keystroke that would leave text it
        // cannot parse.
        minDepthFormatter.setAllowsInvalid(false);
        minDepthFormatter.setValueClass(Double.class);
        jMinDepthText = new JFormattedTextField(minDepthFormatter);
        jPanel26 = new JPanel();
        jLabel7 = new JLabel();
        maxDepthFormatter = new NumberFormatter(new DecimalFormat("#.0###"));
        maxDepthFormatter.setAllowsInvalid(false);
        maxDepthFormatter.setValueClass(Double.class);
        jMaxDepthText = new JFormattedTextField(maxDepthFormatter);
        jPanel24 = new JPanel();
        jLabel6 = new JLabel();
        durationFormatter = new NumberFormatter();
        durationFormatter.setAllowsInvalid(false);
        durationFormatter.setValueClass(Integer.class);
        jDurField = new JFormattedTextField(durationFormatter);
        jPanel25 = new JPanel();
        jOrphanedNestsCBox = new JCheckBox();
        jPanel27 = new JPanel();
        jDeepNestsCBox = new JCheckBox();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jSeasonPanel = new JPanel();
        try
        {
            // MaskFormatter throws ParseException for a bad mask. The catch falls back to a
            // formatter with no mask, so the field is still created.
            startYearFormatter = new MaskFormatter("####");
            startYearFormatter.setCommitsOnValidEdit(true);
        }
        catch (ParseException pe1)
        {
            startYearFormatter = new MaskFormatter();
        }
        jStartText = new JFormattedTextField(startYearFormatter);
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        try
        {
            stopYearFormatter = new MaskFormatter("####");
            stopYearFormatter.setCommitsOnValidEdit(true);
        }
        catch (ParseException pe1)
        {
            stopYearFormatter = new MaskFormatter();
        }
        jStopText = new JFormattedTextField(stopYearFormatter);
        jButton1 = new JButton();
        jSeasonField = new JTextField();
        // Shows the startup season, which is 1/1 - 1/1.
        jSeasonField.setText(""+seasonStartMonth+"/"+seasonStartDay+" - "+seasonStopMonth+"/"+seasonStopDay);
        jLabel4 = new JLabel();
        jRearingPanel = new JPanel();
        jLabel10 = new JLabel();
        minRearingDepthFormatter = new NumberFormatter(new DecimalFormat("#.0###"));
        minRearingDepthFormatter.setAllowsInvalid(false);
        minRearingDepthFormatter.setValueClass(Double.class);
        jMinRearingDepthText = new JFormattedTextField(minRearingDepthFormatter);
        jPanel28 = new JPanel();
        jLabel9 = new JLabel();
        maxRearingDepthFormatter = new NumberFormatter(new DecimalFormat("#.0###"));
        maxRearingDepthFormatter.setAllowsInvalid(false);
        maxRearingDepthFormatter.setValueClass(Double.class);
        jMaxRearingDepthText = new JFormattedTextField(maxRearingDepthFormatter);
        jControls2Panel = new JPanel();
        jPanel21 = new JPanel();
        jPanel22 = new JPanel();
        jPanel4 = new JPanel();
        jRunButton = new JButton();
        jPanel23 = new JPanel();
        jMenuBar = new JMenuBar();
        jFileMenu = new JMenu();
        jOpenMenuItem = new JMenuItem();
        jPrefsItems = new JMenuItem();
        jCloseMenuItem = new JMenuItem();
        jModelMenu = new JMenu();
        jCatagoriesMenuItem = new JMenuItem();
        jCalcSummaryMenuItem = new JCheckBoxMenuItem();
        jCalcDailyMenuItem = new JCheckBoxMenuItem();
        jMenu1 = new JMenu();
        jAboutItem = new JMenuItem();

        // Closing the window ends the program.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        setTitle("Enviro Fish");
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        jFilePanel.setMaximumSize(new Dimension(32767, 90));
        jFilePanel.setMinimumSize(new Dimension(640, 90));
        jFilePanel.setPreferredSize(new Dimension(640, 90));
        jFilePanel.setLayout(new BoxLayout(jFilePanel, BoxLayout.Y_AXIS));

        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.LINE_AXIS));

        jPanel5.add(jPanel6);

        jLabel1.setText("DSS File");
        jLabel1.setMaximumSize(new Dimension(70, 14));
        jLabel1.setMinimumSize(new Dimension(70, 14));
        jLabel1.setPreferredSize(new Dimension(70, 14));
        jPanel5.add(jLabel1);
        jLabel1.getAccessibleContext().setAccessibleName("");

        jPanel5.add(jPanel7);

        jDSSFilename.setToolTipText("The path to the DSS File");
        // A maximum width of 2147483647 lets the field take all the spare width of its row in the
        // BoxLayout.
        jDSSFilename.setMaximumSize(new Dimension(2147483647, 19));
        jPanel5.add(jDSSFilename);

        jPanel5.add(jPanel8);

        jDssFileBrowseButton.setText("Browse ...");
        jDssFileBrowseButton.setToolTipText("Select a DSS file");
        jDssFileBrowseButton.setMaximumSize(new Dimension(90, 23));
        jDssFileBrowseButton.setMinimumSize(new Dimension(90, 23));
        jDssFileBrowseButton.setPreferredSize(new Dimension(90, 23));
        // The Browse button and File > Open share one handler, which tells them apart by event
        // source.
        jDssFileBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.actionPerformed(evt);
            }
        });

        jPanel5.add(jDssFileBrowseButton);

        jPanel5.add(jPanel9);

        jFilePanel.add(jPanel5);

        jPanel10.setLayout(new BoxLayout(jPanel10, BoxLayout.LINE_AXIS));

        jPanel10.add(jPanel11);

        jLabel8.setText("Output Path");
        jLabel8.setMaximumSize(new Dimension(70, 14));
        jLabel8.setMinimumSize(new Dimension(70, 14));
        jLabel8.setPreferredSize(new Dimension(70, 14));
        jPanel10.add(jLabel8);

        jPanel10.add(jPanel12);

        jOutputPathField.setMaximumSize(new Dimension(2147483647, 19));
        // A saved output folder is shown at start. An empty one leaves the field blank.
        if(!outputDirPath.equals(""))
            jOutputPathField.setText(outputDirPath);
        // Only Enter in this field saves the typed folder. Typing without pressing Enter leaves
        // outputDirPath and the stored preference unchanged.
        jOutputPathField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jOutputPathFieldActionPerformed(evt);
            }
        });

        jPanel10.add(jOutputPathField);

        jPanel10.add(jPanel13);

        jOutputPathButton.setText("Browse ...");
        jOutputPathButton.setMaximumSize(new Dimension(90, 23));
        jOutputPathButton.setMinimumSize(new Dimension(90, 23));
        jOutputPathButton.setPreferredSize(new Dimension(90, 23));
        jOutputPathButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jOutputPathButtonActionPerformed(evt);
            }
        });

        jPanel10.add(jOutputPathButton);

        jPanel10.add(jPanel14);

        jFilePanel.add(jPanel10);

        jPanel15.setMaximumSize(new Dimension(32767, 10));
        jFilePanel.add(jPanel15);

        getContentPane().add(jFilePanel);

        jStagePathPanel.setMaximumSize(new Dimension(32000, 32000));
        jStagePathPanel.setMinimumSize(new Dimension(640, 140));
        jStagePathPanel.setPreferredSize(new Dimension(640, 140));
        jStagePathPanel.setLayout(new BoxLayout(jStagePathPanel, BoxLayout.LINE_AXIS));

        jPanel16.setMaximumSize(new Dimension(10, 32767));
        jStagePathPanel.add(jPanel16);

        // Both path tables are read-only. Rows only come from loadDSSFile and the stage selection
        // handler.
        jStageTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "A Part", "B Part", "C Part", "D Part", "E Part", "F Part"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        stagePathsModel = (DefaultTableModel)jStageTable.getModel();
        // Single selection means the handlers only need the lowest selected index.
        jStageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jStageTable);

        jStagePathPanel.add(jScrollPane1);

        jPanel17.setMaximumSize(new Dimension(10, 32767));
        jStagePathPanel.add(jPanel17);

        getContentPane().add(jStagePathPanel);

        jSpacer1.setMaximumSize(new Dimension(32767, 10));
        getContentPane().add(jSpacer1);

        jCurvePathPanel.setMaximumSize(new Dimension(32000, 32000));
        jCurvePathPanel.setMinimumSize(new Dimension(640, 150));
        jCurvePathPanel.setPreferredSize(new Dimension(640, 150));
        jCurvePathPanel.setLayout(new BoxLayout(jCurvePathPanel, BoxLayout.LINE_AXIS));

        jPanel18.setMaximumSize(new Dimension(10, 32767));
        jCurvePathPanel.add(jPanel18);

        jAreaTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "A Part", "B Part", "C Part", "D Part", "E Part", "F Part"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        areaPathsModel = (DefaultTableModel)jAreaTable.getModel();
        jAreaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jAreaTable);

        jCurvePathPanel.add(jScrollPane2);

        jPanel19.setMaximumSize(new Dimension(10, 32767));
        jCurvePathPanel.add(jPanel19);

        getContentPane().add(jCurvePathPanel);

        jSpacer2.setMaximumSize(new Dimension(32767, 10));
        getContentPane().add(jSpacer2);

        jControls1Panel.setMaximumSize(new Dimension(32000, 140));
        jControls1Panel.setMinimumSize(new Dimension(640, 140));
        jControls1Panel.setPreferredSize(new Dimension(640, 140));
        jControls1Panel.setLayout(new BoxLayout(jControls1Panel, BoxLayout.LINE_AXIS));

        jPanel1.setMaximumSize(new Dimension(10, 32767));
        jControls1Panel.add(jPanel1);

        jSpawningPanel.setBorder(BorderFactory.createTitledBorder(null, "Spawning Constraints", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        jSpawningPanel.setMaximumSize(new Dimension(32000, 140));
        jSpawningPanel.setMinimumSize(new Dimension(0, 140));
        jSpawningPanel.setPreferredSize(new Dimension(0, 140));
        jSpawningPanel.setLayout(new BoxLayout(jSpawningPanel, BoxLayout.Y_AXIS));

        jPanel20.setMaximumSize(new Dimension(32767, 35));
        jPanel20.setMinimumSize(new Dimension(10, 35));
        jPanel20.setPreferredSize(new Dimension(10, 35));
        jPanel20.setLayout(new BoxLayout(jPanel20, BoxLayout.LINE_AXIS));

        jLabel5.setText("Min Depth");
        jLabel5.setMaximumSize(new Dimension(58, 14));
        jLabel5.setMinimumSize(new Dimension(58, 14));
        jLabel5.setPreferredSize(new Dimension(58, 14));
        jPanel20.add(jLabel5);

        // The factory installs a two-decimal pattern with grouping for display and editing.
        jMinDepthText.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,###.00"))));
        jMinDepthText.setHorizontalAlignment(JTextField.LEFT);
        jMinDepthText.setAutoscrolls(false);
        jMinDepthText.setCaretPosition(jMinDepthText.getText().length());
        jMinDepthText.setMaximumSize(new Dimension(60, 20));
        jMinDepthText.setMinimumSize(new Dimension(60, 20));
        jMinDepthText.setPreferredSize(new Dimension(60, 20));
        jMinDepthText.setValue(minDepth);
        jMinDepthText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMinDepthTextActionPerformed(evt);
            }
        });
        jMinDepthText.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jMinDepthTextFocusGained(evt);
            }
        });
        jMinDepthText.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jMinDepthTextKeyPressed(evt);
            }
        });

        jPanel20.add(jMinDepthText);

        jPanel20.add(jPanel26);

        jLabel7.setText("Max Depth");
        jLabel7.setMaximumSize(new Dimension(62, 14));
        jLabel7.setMinimumSize(new Dimension(62, 14));
        jLabel7.setPreferredSize(new Dimension(62, 14));
        jPanel20.add(jLabel7);

        jMaxDepthText.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,###.00"))));
        jMaxDepthText.setMaximumSize(new Dimension(60, 20));
        jMaxDepthText.setMinimumSize(new Dimension(60, 20));
        jMaxDepthText.setPreferredSize(new Dimension(60, 20));
        jMaxDepthText.setValue(maxDepth);
        jMaxDepthText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMaxDepthTextActionPerformed(evt);
            }
        });
        jMaxDepthText.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jMaxDepthTextFocusGained(evt);
            }
        });
        jMaxDepthText.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jMaxDepthTextKeyPressed(evt);
            }
        });

        jPanel20.add(jMaxDepthText);

        jSpawningPanel.add(jPanel20);

        jPanel24.setMaximumSize(new Dimension(32767, 35));
        jPanel24.setMinimumSize(new Dimension(10, 35));
        jPanel24.setPreferredSize(new Dimension(10, 35));
        jPanel24.setLayout(new BoxLayout(jPanel24, BoxLayout.LINE_AXIS));

        jLabel6.setText("Days");
        jLabel6.setMaximumSize(new Dimension(58, 14));
        jLabel6.setMinimumSize(new Dimension(58, 14));
        jLabel6.setPreferredSize(new Dimension(58, 14));
        jPanel24.add(jLabel6);

        jLabel6.getAccessibleContext().setAccessibleParent(jSpawningPanel);

        // The day field shows whole numbers with no grouping, so its text can be passed to
        // Integer.parseInt.
        jDurField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        jDurField.setToolTipText("");
        jDurField.setMaximumSize(new Dimension(60, 20));
        jDurField.setPreferredSize(new Dimension(60, 20));
        jDurField.setValue(periodDays);
        // Besides checking the text, the verifier stores the parsed day count in periodDays when
        // focus leaves the field.
        jDurField.setInputVerifier(new DurationVerifier());
        jDurField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jDurFieldActionPerformed(evt);
            }
        });
        jDurField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jDurFieldFocusGained(evt);
            }
        });
        jDurField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jDurFieldKeyPressed(evt);
            }
        });

        jPanel24.add(jDurField);

        jDurField.getAccessibleContext().setAccessibleParent(jSpawningPanel);

        jSpawningPanel.add(jPanel24);

        jPanel25.setMaximumSize(new Dimension(32767, 35));
        jPanel25.setMinimumSize(new Dimension(10, 35));
        jPanel25.setPreferredSize(new Dimension(10, 35));
        jPanel25.setLayout(new BoxLayout(jPanel25, BoxLayout.LINE_AXIS));

        jOrphanedNestsCBox.setText("Orphaned Nests");
        jOrphanedNestsCBox.setMaximumSize(new Dimension(118, 23));
        jOrphanedNestsCBox.setMinimumSize(new Dimension(118, 23));
        jOrphanedNestsCBox.setPreferredSize(new Dimension(118, 23));
        jOrphanedNestsCBox.getModel().setSelected(orphanedNests);
        jOrphanedNestsCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jOrphanedNestsCBoxActionPerformed(evt);
            }
        });

        jPanel25.add(jOrphanedNestsCBox);

        jPanel25.add(jPanel27);

        jDeepNestsCBox.setText("Deep Nests");
        jDeepNestsCBox.setMaximumSize(new Dimension(122, 23));
        jDeepNestsCBox.setMinimumSize(new Dimension(122, 23));
        jDeepNestsCBox.setPreferredSize(new Dimension(122, 23));
        jDeepNestsCBox.getModel().setSelected(deepNests);
        jDeepNestsCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jDeepNestsCBoxActionPerformed(evt);
            }
        });

        jPanel25.add(jDeepNestsCBox);

        jSpawningPanel.add(jPanel25);

        jControls1Panel.add(jSpawningPanel);

        jPanel3.setMaximumSize(new Dimension(10, 32767));
        jControls1Panel.add(jPanel3);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jSeasonPanel.setBorder(BorderFactory.createTitledBorder(null, "Season Constraints", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        jSeasonPanel.setMaximumSize(new Dimension(32000, 80));
        jSeasonPanel.setMinimumSize(new Dimension(0, 80));
        jSeasonPanel.setPreferredSize(new Dimension(0, 80));
        // A null layout means the season widgets are placed by the setBounds calls below, in
        // pixels.
        jSeasonPanel.setLayout(null);

        jStartText.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        jStartText.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jStartTextFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jStartTextFocusLost(evt);
            }
        });

        jSeasonPanel.add(jStartText);
        // The start year box sits right of the Period label. The stop year box lines up with the
        // Edit button beneath it.
        jStartText.setBounds(60, 20, 50, 20);

        jLabel2.setText("Period");
        jSeasonPanel.add(jLabel2);
        jLabel2.setBounds(10, 20, 40, 14);

        jLabel3.setText("to ");
        jSeasonPanel.add(jLabel3);
        jLabel3.setBounds(120, 20, 20, 14);

        jStopText.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        jStopText.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jStopTextFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jStopTextFocusLost(evt);
            }
        });

        jSeasonPanel.add(jStopText);
        jStopText.setBounds(150, 20, 50, 20);

        jButton1.setText("Edit..");
        jButton1.setToolTipText("");
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jSeasonPanel.add(jButton1);
        jButton1.setBounds(150, 50, 50, 23);

        jSeasonField.setEditable(false);
        jSeasonField.setHorizontalAlignment(JTextField.CENTER);
        jSeasonPanel.add(jSeasonField);
        jSeasonField.setBounds(60, 50, 80, 20);

        jLabel4.setText("Season");
        jSeasonPanel.add(jLabel4);
        jLabel4.setBounds(10, 50, 60, 14);

        jPanel2.add(jSeasonPanel);

        jRearingPanel.setBorder(BorderFactory.createTitledBorder(null, "Rearing Constraints", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        jRearingPanel.setMaximumSize(new Dimension(32767, 70));
        jRearingPanel.setPreferredSize(new Dimension(0, 70));
        jRearingPanel.setLayout(new BoxLayout(jRearingPanel, BoxLayout.LINE_AXIS));

        jLabel10.setText("Min Depth");
        jLabel10.setMaximumSize(new Dimension(58, 14));
        jLabel10.setMinimumSize(new Dimension(58, 14));
        jLabel10.setPreferredSize(new Dimension(58, 14));
        jRearingPanel.add(jLabel10);

        jMinRearingDepthText.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,###.00"))));
        jMinRearingDepthText.setMaximumSize(new Dimension(60, 20));
        jMinRearingDepthText.setMinimumSize(new Dimension(60, 20));
        jMinRearingDepthText.setPreferredSize(new Dimension(60, 20));
        jMinRearingDepthText.setValue(minRearingDepth);
        jMinRearingDepthText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMinRearingDepthTextActionPerformed(evt);
            }
        });
        jMinRearingDepthText.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jMinRearingDepthTextFocusGained(evt);
            }
        });
        jMinRearingDepthText.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jMinRearingDepthTextKeyPressed(evt);
            }
        });

        jRearingPanel.add(jMinRearingDepthText);

        jRearingPanel.add(jPanel28);

        jLabel9.setText("Max Depth");
        jLabel9.setMaximumSize(new Dimension(62, 14));
        jLabel9.setMinimumSize(new Dimension(62, 14));
        jLabel9.setPreferredSize(new Dimension(62, 14));
        jRearingPanel.add(jLabel9);

        jMaxRearingDepthText.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,###.00"))));
        jMaxRearingDepthText.setMaximumSize(new Dimension(60, 20));
        jMaxRearingDepthText.setMinimumSize(new Dimension(60, 20));
        jMaxRearingDepthText.setPreferredSize(new Dimension(60, 20));
        jMaxRearingDepthText.setValue(maxRearingDepth);
        jMaxRearingDepthText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMaxRearingDepthTextActionPerformed(evt);
            }
        });
        jMaxRearingDepthText.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jMaxRearingDepthTextFocusGained(evt);
            }
        });
        jMaxRearingDepthText.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jMaxRearingDepthTextKeyPressed(evt);
            }
        });

        jRearingPanel.add(jMaxRearingDepthText);

        jPanel2.add(jRearingPanel);

        jControls1Panel.add(jPanel2);

        getContentPane().add(jControls1Panel);

        jControls2Panel.setMaximumSize(new Dimension(32000, 30));
        jControls2Panel.setMinimumSize(new Dimension(640, 30));
        jControls2Panel.setPreferredSize(new Dimension(640, 30));
        jControls2Panel.setLayout(new BoxLayout(jControls2Panel, BoxLayout.LINE_AXIS));

        jPanel21.setMaximumSize(new Dimension(10, 32767));
        jControls2Panel.add(jPanel21);

        jPanel22.setMaximumSize(new Dimension(10, 32767));
        jControls2Panel.add(jPanel22);

        jControls2Panel.add(jPanel4);

        jRunButton.setText("Run");
        jRunButton.setToolTipText("Calculate fish acres for the selected area and time period.");
        // Run stays disabled until a stage row is selected.
        jRunButton.setEnabled(false);
        jRunButton.setMaximumSize(new Dimension(90, 23));
        jRunButton.setMinimumSize(new Dimension(0, 0));
        jRunButton.setPreferredSize(new Dimension(100, 20));
        jRunButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jRunButtonMouseClicked(evt);
            }
        });
        // The work is done in the action listener, so Run also responds to the keyboard. The mouse
        // listener above does nothing.
        jRunButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRunButtonActionPerformed(evt);
            }
        });

        jControls2Panel.add(jRunButton);

        jPanel23.setMaximumSize(new Dimension(20, 32767));
        jPanel23.setMinimumSize(new Dimension(20, 10));
        jPanel23.setPreferredSize(new Dimension(20, 10));
        jControls2Panel.add(jPanel23);

        getContentPane().add(jControls2Panel);

        // Mnemonics give keyboard access to the File and Model menus and to the Model items.
        jFileMenu.setMnemonic('F');
        jFileMenu.setText("File");
        jOpenMenuItem.setText("Open");
        jOpenMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.actionPerformed(evt);
            }
        });

        jFileMenu.add(jOpenMenuItem);

        jPrefsItems.setText("Preferences ...");
        jPrefsItems.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jPrefsItemsActionPerformed(evt);
            }
        });

        jFileMenu.add(jPrefsItems);

        jCloseMenuItem.setText("Close");
        jCloseMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCloseMenuItemActionPerformed(evt);
            }
        });

        jFileMenu.add(jCloseMenuItem);

        jMenuBar.add(jFileMenu);

        jModelMenu.setMnemonic('M');
        jModelMenu.setText("Model");
        jCatagoriesMenuItem.setMnemonic('C');
        jCatagoriesMenuItem.setText("Categories");
        jCatagoriesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCatagoriesMenuItemActionPerformed(evt);
            }
        });

        jModelMenu.add(jCatagoriesMenuItem);

        jCalcSummaryMenuItem.setMnemonic('P');
        jCalcSummaryMenuItem.setText("Calc Summary");
        jCalcSummaryMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCalcSummaryMenuItemActionPerformed(evt);
            }
        });

        jModelMenu.add(jCalcSummaryMenuItem);

        jCalcDailyMenuItem.setMnemonic('D');
        jCalcDailyMenuItem.setText("Calc Daily");
        jCalcDailyMenuItem.getModel().setSelected(recordDaily);
        jCalcDailyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCalcDailyMenuItemActionPerformed(evt);
            }
        });

        jModelMenu.add(jCalcDailyMenuItem);

        jMenuBar.add(jModelMenu);

        jMenu1.setText("Help");
        jAboutItem.setText("About");
        jAboutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jAboutItemActionPerformed(evt);
            }
        });

        jMenu1.add(jAboutItem);

        jMenuBar.add(jMenu1);

        setJMenuBar(jMenuBar);

        // Centres a 670 by 680 window on the screen. On a 1920 by 1080 screen it starts at x 625
        // and y 200.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-670)/2, (screenSize.height-680)/2, 670, 680);
    }//GEN-END:initComponents

    /**
     * Creates and shows the window on the Swing event thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainWindow().setVisible(true);
            }
        });
    }

    /**
     * Keeps recordDaily in step with the menu item. Run reads the item again before it checks the
     * options.
     */
    private void jCalcDailyMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCalcDailyMenuItemActionPerformed
        recordDaily=jCalcDailyMenuItem.getModel().isSelected();
}//GEN-LAST:event_jCalcDailyMenuItemActionPerformed

    private void jCalcSummaryMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCalcSummaryMenuItemActionPerformed
    }//GEN-LAST:event_jCalcSummaryMenuItemActionPerformed

/**
 * The same category window is shown each time, so its contents carry over between uses.
 */
private void jCatagoriesMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCatagoriesMenuItemActionPerformed
        catagoryWindow.setVisible(true);
}//GEN-LAST:event_jCatagoriesMenuItemActionPerformed

private void jAboutItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jAboutItemActionPerformed
aboutWindow.setVisible(true);
}//GEN-LAST:event_jAboutItemActionPerformed

/**
 * Saves the typed folder when Enter is pressed in the field, so the next start shows it.
 */
private void jOutputPathFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jOutputPathFieldActionPerformed
    outputDirPath=jOutputPathField.getText();
    prefs.put("Output Directory",outputDirPath);
}//GEN-LAST:event_jOutputPathFieldActionPerformed

private void jMaxRearingDepthTextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMaxRearingDepthTextActionPerformed
    if(jMaxRearingDepthText.getValue() instanceof Integer)
    {
        Integer i = (Integer)jMaxRearingDepthText.getValue();
        maxRearingDepth=i.intValue();
			}
}//GEN-LAST:event_jMaxRearingDepthTextActionPerformed

/**
 * Stores the committed value only when it is a Double. Run overwrites minRearingDepth from the
 * field text in any case.
 */
private void jMinRearingDepthTextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMinRearingDepthTextActionPerformed
    if(jMinRearingDepthText.getValue() instanceof Double)
    {
        Double d = (Double)jMinRearingDepthText.getValue();
        minRearingDepth=d.doubleValue();
			}
}//GEN-LAST:event_jMinRearingDepthTextActionPerformed

/**
 * Copies the check box state into deepNests, which getMinSpawningStage reads.
 */
private void jDeepNestsCBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jDeepNestsCBoxActionPerformed
    deepNests=jDeepNestsCBox.getModel().isSelected();
}//GEN-LAST:event_jDeepNestsCBoxActionPerformed

private void jOrphanedNestsCBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jOrphanedNestsCBoxActionPerformed
    orphanedNests=jOrphanedNestsCBox.getModel().isSelected();
}//GEN-LAST:event_jOrphanedNestsCBoxActionPerformed

/**
 * Lets the user pick the output folder. The chooser starts in the current outputDirPath and only
 * accepts folders.
 */
private void jOutputPathButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jOutputPathButtonActionPerformed

    JFileChooser fc = new JFileChooser();
    int rval;
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.setCurrentDirectory(new File(outputDirPath));
    rval = fc.showOpenDialog(this);
    // A result other than Cancel or Approve, such as an error, leaves the folder unchanged.
    if(rval==JFileChooser.CANCEL_OPTION)
        return;
    if(rval==JFileChooser.APPROVE_OPTION)
    {
    	outputDirPath=fc.getSelectedFile().getAbsolutePath();
    	jOutputPathField.setText(outputDirPath);
        // The output directory is stored in prefs, and init reads it back on the next start.
        prefs.put("Output Directory",outputDirPath);
    }
}//GEN-LAST:event_jOutputPathButtonActionPerformed

private void jPrefsItemsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jPrefsItemsActionPerformed
        // The old lists are kept in s1 and s2 before the dialog is shown, so a change can be
        // detected once it returns.
        PrefDialog pref = new PrefDialog(this,true);
        pref.setDataList(stageDataStrings);
        pref.setAreaList(stageAreaStrings);
        String s1 = stageDataStrings;
        String s2 = stageAreaStrings;
        pref.setVisible(true);
        // When cancel() reports false, the lists from the dialog replace the current ones and are
        // saved to preferences.
        if(!pref.cancel())
{
            stageDataStrings=pref.getDataList();
            stageAreaStrings=pref.getAreaList();
            prefs.put("Stage Data Strings",stageDataStrings);
            prefs.put("Stage Area Strings",stageAreaStrings);
        }
        // A change to the stage data strings changes which series are listed, so an open file is
        // reloaded. A change only to the area strings re-selects the current stage row, which
        // rebuilds the area table.
        if(!s1.equals(stageDataStrings)&&fileLoaded){
            loadDSSFile();}
        else if(!s2.equals(stageAreaStrings))
        {
            // Clearing the selection and adding the same row again fires the stage selection
            // handler, which searches again with the new area C parts.
            int pos = jStageTable.getSelectedRow();
            if((jStageTable.getRowCount()>0)&&(pos!=-1))
            {
                jStageTable.clearSelection();
                jStageTable.addRowSelectionInterval(pos,pos);

            }
        }
        }//GEN-LAST:event_jPrefsItemsActionPerformed

private void jMaxDepthTextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMaxDepthTextActionPerformed
    if(jMaxDepthText.getValue() instanceof Double)
    {
        Double d = (Double)jMaxDepthText.getValue();
        maxDepth=d.doubleValue();
			}
}//GEN-LAST:event_jMaxDepthTextActionPerformed

private void jStopTextFocusLost(FocusEvent evt) {//GEN-FIRST:event_jStopTextFocusLost
}//GEN-LAST:event_jStopTextFocusLost

private void jStartTextFocusLost(FocusEvent evt) {//GEN-FIRST:event_jStartTextFocusLost
}//GEN-LAST:event_jStartTextFocusLost

private void jStopTextFocusGained(FocusEvent evt) {//GEN-FIRST:event_jStopTextFocusGained
    jStopText.selectAll();
}//GEN-LAST:event_jStopTextFocusGained

private void jStartTextFocusGained(FocusEvent evt) {//GEN-FIRST:event_jStartTextFocusGained
    jStartText.selectAll();
}//GEN-LAST:event_jStartTextFocusGained

/**
 * selectAll is queued to run after the formatted field has finished its own focus handling. The
 * start and stop year fields call it directly instead.
 */
private void jDurFieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_jDurFieldFocusGained
    SwingUtilities.invokeLater(new Runnable(){
                                       public void run(){
                                                                  jDurField.selectAll();
                                                                  }});
}//GEN-LAST:event_jDurFieldFocusGained

/**
 * Stores the committed day count when it is an Integer. The verifier and Run also set periodDays
 * from the text.
 */
private void jDurFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jDurFieldActionPerformed
    if(jDurField.getValue() instanceof Integer)
    {
        Integer i = (Integer)jDurField.getValue();
        periodDays=i.intValue();}
}//GEN-LAST:event_jDurFieldActionPerformed

/**
 * Centres the season dialog on the main window, then reads the four season values back from it.
 * For a window at x 100 that is 670 wide, centerX is 435, so a dialog 300 wide is placed at x 285.
 */
private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    DateDialog dd = new DateDialog(this,true);
    Rectangle windowBounds = getBounds();
    Rectangle dialogBounds = dd.getBounds();
    dialogBounds.x=(int)(windowBounds.getCenterX()-dialogBounds.getWidth()/2.0);
    dialogBounds.y=(int)(windowBounds.getCenterY()-dialogBounds.getHeight()/2.0);
    dd.setBounds(dialogBounds);
    dd.setInitalMonth(seasonStartMonth);
    dd.setInitalDay(seasonStartDay);
    dd.setFinalMonth(seasonStopMonth);
    dd.setFinalDay(seasonStopDay);
    dd.setVisible(true);
    // The values are read back whatever way the dialog was closed, and the season field is redrawn
    // from them.
    seasonStartMonth=dd.getInitalMonth();
    seasonStartDay=dd.getInitalDay();
    seasonStopMonth=dd.getFinalMonth();
    seasonStopDay=dd.getFinalDay();
    jSeasonField.setText(""+seasonStartMonth+"/"+seasonStartDay+" - "+seasonStopMonth+"/"+seasonStopDay);


}//GEN-LAST:event_jButton1ActionPerformed

    /**
     * commitEdit pushes the typed text through each field's formatter. A ParseException is
     * ignored, because the values are parsed again from the raw text below.
     */
    private void jRunButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRunButtonActionPerformed
        try{
            jMinDepthText.commitEdit();
            jMaxDepthText.commitEdit();
            jDurField.commitEdit();
            jMinRearingDepthText.commitEdit();
            jMaxRearingDepthText.commitEdit();
        }
        catch (ParseException e)
        {
        }
        // The values come from the field text, not from getValue. A text with grouping, such as
        // 1,000.00, does not parse this way.
        minDepth=Double.parseDouble(jMinDepthText.getText());
        maxDepth=Double.parseDouble(jMaxDepthText.getText());
        periodDays=Integer.parseInt(jDurField.getText());
        minRearingDepth=Double.parseDouble(jMinRearingDepthText.getText());
        maxRearingDepth=Double.parseDouble(jMaxRearingDepthText.getText());
        recordDaily=jCalcDailyMenuItem.isSelected();
        calcSummary=jCalcSummaryMenuItem.isSelected();
        // The year fields are parsed before any check. runRange treats them as an inclusive range,
        // so 1990 and 1994 give five years.
        int firstYear = Integer.parseInt(jStartText.getText());
        int lastYear = Integer.parseInt(jStopText.getText());
        // The checks run in order and only the first failure is reported: depth order, then a zero
        // day count, then whether any output option is selected.
        if((minDepth>maxDepth) ||(minRearingDepth>maxRearingDepth))
        {
            ErrorForm ef = new ErrorForm("Min Depth cannot be larger than Max Depth");
            ef.setVisible(true);
        }
        else if(periodDays==0)
        {
            ErrorForm ef = new ErrorForm("Days cannot be 0");
            ef.setVisible(true);
        }
        else if(!calcSummary && !recordDaily)
        {
            ErrorForm ef =
                    new ErrorForm ("Must select either Calc Daily or Calc Summary in Model menu");
            ef.setVisible(true);
        }
        else
            runRange(firstYear,lastYear,getWindowBeginStr(),getWindowEndStr());


    }//GEN-LAST:event_jRunButtonActionPerformed

    /**
     * Handles a settled selection in the stage table. It builds currentPath from the row, may fill
     * the year fields, lists the curves with the same B part, selects one of them and enables Run.
     * Events where the selection is still adjusting, or is empty, are ignored.
     */
    void jStageTableValueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel lsm =
                (ListSelectionModel) e.getSource();
        if (!lsm.isSelectionEmpty()) { 
            int idx = jStageTable.getSelectionModel().getMinSelectionIndex();
            // The D column holds the first and last D parts joined by " - ". For example,
            // "01JAN1990 - 01JAN1999" splits into "01JAN1990" and "01JAN1999".
            String[] dRange = ((String) stagePathsModel.getValueAt(idx, 3)).split(" - ");
            StringBuffer path = new StringBuffer();
            path.append("/");
            path.append(stagePathsModel.getValueAt(idx, 0));
            path.append("/");
            path.append(stagePathsModel.getValueAt(idx, 1));
            path.append("/");
            path.append(stagePathsModel.getValueAt(idx, 2));
            path.append("/");
            // The path takes the first D part. runRange overwrites it with each year's start date.
            path.append(dRange[0]);
            path.append("/");
            path.append(stagePathsModel.getValueAt(idx,4));
            path.append("/");
            path.append(stagePathsModel.getValueAt(idx,5));

            currentPath = path.toString();

            // With Calc Summary unchecked, the year fields take the first and last years of the
            // series. substring(5) drops the day and month, so "01JAN1990" gives "1990".
            if (!jCalcSummaryMenuItem.isSelected()) {
                jStartText.setText(dRange[0].substring(5));
                jStopText.setText(dRange[1].substring(5));
            }
            // The area table is emptied before the search, so curves from the previous stage row
            // do not stay.
            areaPathsModel.setRowCount(0);
            Vector paths = new Vector();
            stageAreaStr = stageAreaStrings.split(":");
            for (int k = 0; k < stageAreaStr.length; k++) {
                // Searches with the stage row's B part and one area C part, leaving the other
                // parts empty.
                pd.searchDSSCatalog("", (String) stagePathsModel.getValueAt(idx, 1), stageAreaStr[k], "", "", "", paths);
                for (int j = 0; j < paths.size(); ++j) {
                    // Dropping the leading slash puts the A part at index 0. split also drops the
                    // empty piece after the trailing slash, which leaves six parts.
                    String areaPath = ((String) paths.elementAt(j)).substring(1);
                    String[] parts = areaPath.split("/");
                    areaPathsModel.addRow(parts);
                }
                
        // This check and the re-selection sit inside the loop, so they run once for each area C
        // part.
        if(areaPathsModel.getRowCount()>0)
            {
                jAreaTable.clearSelection();
                // Re-selects the previous area row index so that pd gets its pathname set again,
                // or the first row where the new list is shorter.
                if (areaTableSelection >= areaPathsModel.getRowCount()) areaTableSelection = 0;
                jAreaTable.addRowSelectionInterval(areaTableSelection,areaTableSelection);
            }
                
            }   
                      
            // Run is enabled whenever a stage row is selected, even when no curve was found.
            jRunButton.setEnabled(true);
        }
    }

/**
 * Remembers the chosen area row and sets the pd pathname from its six cells. runRange later reads
 * the curve at that pathname.
 */
private void jAreaTableValueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
        return;
    }
    ListSelectionModel lsm =
                (ListSelectionModel) e.getSource();
    if (!lsm.isSelectionEmpty()) 
        {
            int selectedRow = lsm.getMinSelectionIndex();
            areaTableSelection = selectedRow;
            // An empty cell gives an empty part between two slashes, so the part positions stay in
            // place.
            pd.setPathname("/"+areaPathsModel.getValueAt(selectedRow,0)+"/"+
                areaPathsModel.getValueAt(selectedRow,1)+"/"+
                areaPathsModel.getValueAt(selectedRow,2)+"/"+
                areaPathsModel.getValueAt(selectedRow,3)+"/"+
                areaPathsModel.getValueAt(selectedRow,4)+"/"+
                areaPathsModel.getValueAt(selectedRow,5)+"/");
        }
}

private void actionPerformed(ActionEvent evt) {//GEN-FIRST:event_actionPerformed
    // Both the Browse button and File > Open lead here. Other sources do nothing.
    if(evt.getSource()==jDssFileBrowseButton ||
            evt.getSource()==jOpenMenuItem)
    {
          JFileChooser fc = new JFileChooser();
          int rval;
          fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
          // A null lastFile makes the chooser open in its default folder. A file makes it open in
          // that file's parent folder.
          fc.setCurrentDirectory(lastFile);   
          
          fc.setAcceptAllFileFilterUsed(false);
          // Only folders and files ending in .dss, in any letter case, are shown, and the
          // accept-all filter is turned off.
          fc.setFileFilter(new FileFilter(){

                public boolean accept(File f) {
                    String ext = null;
                    ext=getExtension(f);

                    if(f.isDirectory())
                        return true;
                    else if(ext==null)
                        return false;
                    else if (ext.equals("dss"))
                        return true;
                    else
                        return false;
                }

                public String getDescription() {
                    return "DSS File filter";
                }
                // Returns the lowercased text after the last dot, or null when there is none.
                private String getExtension(File f) {
                String ext = null;
                String s = f.getName();
                int i = s.lastIndexOf('.');

                // A dot at index 0 or at the end gives no extension. So ".dss" and "data." are
                // rejected, while "river.DSS" gives "dss".
                if (i > 0 &&  i < s.length() - 1) {
                    ext = s.substring(i+1).toLowerCase();
                }
                return ext;
            }

          });
          rval = fc.showOpenDialog(this);
          if(rval==JFileChooser.CANCEL_OPTION)
              return;
          if(rval==JFileChooser.APPROVE_OPTION)
        {
          // fileLoaded is set before loadDSSFile runs. The path is also saved so the next start
          // opens the chooser in the same folder.
          lastFile = fc.getSelectedFile();
          fileLoaded=true;
          jDSSFilename.setText(lastFile.getAbsolutePath());
          prefs.put("Last DSS File Opened",lastFile.getAbsolutePath());
          loadDSSFile();
        }
    }
}//GEN-LAST:event_actionPerformed

private void jRunButtonMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jRunButtonMouseClicked
}//GEN-LAST:event_jRunButtonMouseClicked

private void jCloseMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCloseMenuItemActionPerformed
    // Closing clears both tables and the file name, and disables Run. Selection handlers do not
    // run again until a new file is loaded.
    if(fileLoaded)
    {
        closeDSSFile();
        jRunButton.setEnabled(false);
        jDSSFilename.setText("");
        fileLoaded=false;
    }
}//GEN-LAST:event_jCloseMenuItemActionPerformed

/**
 * On Enter, commits the typed text. If the text does not parse, the exception is logged and the
 * field keeps its text.
 */
private void jMinDepthTextKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jMinDepthTextKeyPressed
  if(evt.getKeyCode()==KeyEvent.VK_ENTER)
    {

        try {
            jMinDepthText.commitEdit();
            // Focus goes to the max field and back, with this field requested last. Its
            // focus-gained handler then selects the committed text again.
            jMaxDepthText.grabFocus();
            jMinDepthText.grabFocus();
        } catch (ParseException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
}//GEN-LAST:event_jMinDepthTextKeyPressed

/**
 * Same Enter handling as the min field, with the two fields in the opposite roles.
 */
private void jMaxDepthTextKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jMaxDepthTextKeyPressed
  if(evt.getKeyCode()==KeyEvent.VK_ENTER)
    {

        try {
            jMaxDepthText.commitEdit();
            jMinDepthText.grabFocus();
            jMaxDepthText.grabFocus();
        } catch (ParseException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
}//GEN-LAST:event_jMaxDepthTextKeyPressed

/**
 * Defers selectAll so that the whole formatted text is selected after the focus change has been
 * handled.
 */
private void jMinDepthTextFocusGained(FocusEvent evt) {//GEN-FIRST:event_jMinDepthTextFocusGained
    SwingUtilities.invokeLater(new Runnable(){
                                       public void run(){
                                           jMinDepthText.selectAll();
                                           }
                                           });
}//GEN-LAST:event_jMinDepthTextFocusGained

private void jMaxDepthTextFocusGained(FocusEvent evt) {//GEN-FIRST:event_jMaxDepthTextFocusGained
    SwingUtilities.invokeLater(new Runnable(){
                                       public void run(){
                                           jMaxDepthText.selectAll();
                                           }
                                           });
}//GEN-LAST:event_jMaxDepthTextFocusGained

private void jMinDepthTextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMinDepthTextActionPerformed
if(jMinDepthText.getValue() instanceof Double)
    {
        Double d = (Double)jMinDepthText.getValue();
        minDepth=d.doubleValue();
			}
}//GEN-LAST:event_jMinDepthTextActionPerformed

/**
 * On Enter, commits the day count, moves focus to the min depth field and back, and logs a failed
 * parse.
 */
private void jDurFieldKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jDurFieldKeyPressed
 if(evt.getKeyCode()==KeyEvent.VK_ENTER)
    {

        try {
            jDurField.commitEdit();
            jMinDepthText.grabFocus();
            jDurField.grabFocus();
        } catch (ParseException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
}//GEN-LAST:event_jDurFieldKeyPressed

/**
 * On Enter, commits the rearing minimum and bounces focus through the rearing maximum field. The
 * maximum field's handler below does the same in reverse.
 */
private void jMinRearingDepthTextKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jMinRearingDepthTextKeyPressed
  if(evt.getKeyCode()==KeyEvent.VK_ENTER)
    {

        try {
            jMinRearingDepthText.commitEdit();
            jMaxRearingDepthText.grabFocus();
            jMinRearingDepthText.grabFocus();
        } catch (ParseException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
}//GEN-LAST:event_jMinRearingDepthTextKeyPressed

/**
 * Same Enter handling as the rearing minimum field, with the two fields swapped.
 */
private void jMaxRearingDepthTextKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jMaxRearingDepthTextKeyPressed
  if(evt.getKeyCode()==KeyEvent.VK_ENTER)
    {

        try {
            jMaxRearingDepthText.commitEdit();
            jMinRearingDepthText.grabFocus();
            jMaxRearingDepthText.grabFocus();
        } catch (ParseException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
}//GEN-LAST:event_jMaxRearingDepthTextKeyPressed

private void jMaxRearingDepthTextFocusGained(FocusEvent evt) {//GEN-FIRST:event_jMaxRearingDepthTextFocusGained
    SwingUtilities.invokeLater(new Runnable(){
                                       public void run(){
                                           jMaxRearingDepthText.selectAll();
                                           }
                                           });
}//GEN-LAST:event_jMaxRearingDepthTextFocusGained

private void jMinRearingDepthTextFocusGained(FocusEvent evt) {//GEN-FIRST:event_jMinRearingDepthTextFocusGained
    SwingUtilities.invokeLater(new Runnable(){
                                       public void run(){
                                           jMinRearingDepthText.selectAll();
                                           }
                                           });
}//GEN-LAST:event_jMinRearingDepthTextFocusGained

    /**
    *
    *  Opens the DSS file and loads the file catalog into the Stage Table.
    */
    public void loadDSSFile()
    {
        // Closing first releases any earlier handles and empties both tables, so a reload does not
        // duplicate rows.
        closeDSSFile();
        ts = new HecTimeSeries();
        pd = new HecPairedData();
        // Both handles are opened on the same file. ts lists the stage series, and pd later finds
        // and reads the curves.
        ts.setDSSFileName(lastFile.getAbsolutePath(),true);
        pd.setDSSFileName(lastFile.getAbsolutePath(),true);
        Vector paths = new Vector();
        stageDataStr = stageDataStrings.split(":");
        // The catalog comes back in paths as pathname strings of the form /A/B/C/D/E/F/.
        ts.searchDSSCatalog("",paths);
        for (int i=0; i<paths.size(); ++i)
            {
                String selectedPath = (String)paths.elementAt(i);
                // Dropping the leading slash makes index 0 the A part and index 2 the C part. An
                // empty A part stays as an empty string at index 0.
                String[] selectedParts = selectedPath.substring(1).split("/");
                boolean legal = false;
                for (int j=0; j<stageDataStr.length; ++j)
                {
                    // A path qualifies when its C part exactly equals one of the stage C parts,
                    // including letter case.
                    if (stageDataStr[j].equals(selectedParts[2]))
                    {
                        legal = true;
                        break;
                    }
                }
                if (legal)
                {
                    // Adjacent catalog entries that agree in every part except D form one series,
                    // and this loop moves i past them. For example, /R/G/ELEV/01JAN1990/1DAY/OBS/
                    // followed by the same path with 01JAN1991 gives one row whose D column is
                    // 01JAN1990 - 01JAN1991. Entries of one series that are not adjacent become
                    // separate rows.
                    ++i;
                    String localCurrentPath = "";
                    String[] currentParts;
                    while (i<paths.size()) {
                        localCurrentPath = (String)paths.elementAt(i);
                        currentParts = localCurrentPath.substring(1).split("/");
                        if (!selectedParts[0].equals(currentParts[0]))
                            break;
                        if (!selectedParts[1].equals(currentParts[1]))
                            break;
                        if (!selectedParts[2].equals(currentParts[2]))
                            break;
                        if (!selectedParts[4].equals(currentParts[4]))
                            break;
                        if (!selectedParts[5].equals(currentParts[5]))
                            break;
                        ++i;

                    }

                    // Stepping back lands on the last entry of the run, which supplies the end D
                    // part. The outer loop's ++i then moves to the first entry after the run, so
                    // that entry is checked and not skipped.
                    --i;
                    localCurrentPath = (String)paths.elementAt(i);
                    currentParts = localCurrentPath.substring(1).split("/");
                    Vector path = new Vector();
                    path.add(selectedParts[0]);
                    path.add(selectedParts[1]);
                    path.add(selectedParts[2]);
                    // The D column holds the first and last D parts of the run joined by " - ".
                    // The stage selection handler splits on the same separator.
                    path.add (selectedParts[3]+" - "+currentParts[3]);
                    path.add(selectedParts[4]);
                    path.add(selectedParts[5]);
                    stagePathsModel.addRow(path);
                }
            }
        // Selecting the first row fires the stage selection handler, which fills the area table
        // and enables Run.
        jStageTable.clearSelection();
        if(jStageTable.getRowCount()>0)
        {
            jStageTable.addRowSelectionInterval(0,0);
        }
    }
/**
 * Closes the DssFile, ts, pd and all related resources.
 */
    private void closeDSSFile()
    {
        // Each handle is finished, closed and set to null, so calling this again, or with no file
        // open, leaves the handles alone and only empties the tables.
        if(ts!=null)
        {
            ts.done();
            ts.close();
            ts=null;
        }
        if(pd!=null)
            {
            pd.done();
            pd.close();
            pd=null;
        }
        stagePathsModel.setRowCount(0); // Clears contents of Stage Table
        areaPathsModel.setRowCount(0); // Clears contents of Area Table
    }
/**
 * Main control point of the application, this kicks off the run of the Constraints.
 * @param startYear desired year to start
 * @param stopYear desired year to stop.
 * @param startDate desired start date in DDMON format
 * @param stopDate desired stop date in DDMON format.
 */
    private void runRange(int startYear, int stopYear,String startDate, String stopDate)
    {
        // buffer holds the stage path, whose D part is rewritten for each year.
        StringBuffer buffer = new StringBuffer();
        // The number of years in the inclusive range. For example, 1990 to 1994 gives 5, and every
        // per-year array gets that length.
        int size = stopYear-startYear + 1;
        stageAreaCurve = new PairedDataContainer();
        // A return value of -2 is reported as missing data, and any other negative value as an
        // unreadable curve. Both end the run before any year is processed.
        int rv = pd.read(stageAreaCurve);
        if(rv == -2)
        {
            JOptionPane.showMessageDialog(this,"No data found in Stage Area Curve",
						"Missing Data",JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if(rv<0)
        {
             JOptionPane.showMessageDialog(this,"Could not read Stage Area Curve",
						"Corrupt DSS File",JOptionPane.ERROR_MESSAGE);
             return;
        }
        // Stage area curve has been read from the paired data
        // Process the time-series data
        buffer.setLength(0);
        // The path starts as currentPath, with the first D part of the series in place.
        buffer.append(currentPath);

        // New arrays are allocated each run, so results from an earlier run are dropped.
        years = new intArrayContainer(size);
        yearSpawningArea = new HecDoubleArray(size);
        yearRearingArea = new HecDoubleArray(size);
        yearTotalArea = new HecDoubleArray(size);
        yearAvgStage = new HecDoubleArray(size);
        yearMaxSpawningArea=new HecDoubleArray(size);
        yearMaxRearingArea=new HecDoubleArray(size);
        yearMaxTotalArea=new HecDoubleArray(size);
        yearMaxStage=new HecDoubleArray(size);
        yearMinSpawningArea=new HecDoubleArray(size);
        yearMinRearingArea=new HecDoubleArray(size);
        yearMinTotalArea=new HecDoubleArray(size);
        yearMinStage=new HecDoubleArray(size);




        int pos1;
        int pos2;
        for (int i=0; i<size; ++i)
        {
            // Step Through the year range one year at a time.
            // pos1 and pos2 bracket the D part of the pathname.
            pos1 = buffer.indexOf("/",1);
            // Skipping three slashes from index 1 lands pos1 on the slash before the D part. For
            // /R/G/ELEV/01JAN1990/1DAY/OBS/, pos1 and pos2 surround 01JAN1990.
            pos1 = buffer.indexOf("/",pos1+1);
            pos1 = buffer.indexOf("/",pos1+1);
            pos2 = buffer.indexOf("/",pos1+1);
            // With startDate 01MAR, startYear 1990 and i 2, the D part becomes 01MAR1992, and the
            // same string builds the start time.
            String tmp = startDate+(startYear+i);
            buffer.replace(pos1+1,pos2,tmp);
            HecTime startTime = new HecTime(tmp);
            startTime.add(3);
            tmp = stopDate+(startYear+i);
            HecTime stopTime = new HecTime(tmp);
            stopTime.add(3);
            // A season of 10/1 - 3/31 gives 01OCT1990 and 31MAR1990. The end is earlier than the
            // start, so 31MAR1991 is used.
            if(stopTime.compareTimes(startTime) == -1) // if the stop date is less than the start date
            {
                tmp = stopDate+(startYear+i+1); // then use the following year for the stop date.
                stopTime = new HecTime(tmp);
                stopTime.add(3);
            }
            // The text of jDurField is parsed again on every pass. For 30 days, the loop calls
            // add(3) 14400 times.
            for(int a=0;a<Integer.parseInt(jDurField.getText())*480;a++){
                stopTime.add(3);
            }// extend the stop time by the duration
            tmp=buffer.toString();

             // The pathname and time window take effect at the next ts.read, which happens inside
             // getYearAverages.
             ts.setPathname(tmp);
             ts.setTimeWindow(startTime,stopTime);
             // The daily header is built after the first pathname is set, so it records the first
             // year's path. A new buffer each run drops the daily text of earlier runs.
             if(i==0)
                 initYearBuffer();
             // The scratch results are zeroed first. A year that getYearAverages skips keeps 0.0
             // for its stage values, while its area values become -1.0.
             sAvg=0.0;
            rAvg=0.0;
            tAvg=0.0;
            stageAvg=0.0;
            sMax=0.0;
            rMax=0.0;
            tMax=0.0;
            stageMax=0.0;
            sMin=0.0;
            rMin=0.0;
            tMin=0.0;
            stageMin=0.0;
                       getYearAverages();

            // Every array gets an entry for this year, including years that were skipped.
            years.array[i] = startYear + i;
            yearSpawningArea.set(i,sAvg);
            yearRearingArea.set(i,rAvg);
            yearTotalArea.set(i,tAvg);
            yearAvgStage.set(i,stageAvg);
            yearMaxSpawningArea.set(i, sMax);
            yearMaxRearingArea.set(i,rMax);
            yearMaxTotalArea.set(i,tMax);
            yearMaxStage.set(i,stageMax);
            yearMinSpawningArea.set(i, sMin);
            yearMinRearingArea.set(i,rMin);
            yearMinTotalArea.set(i,tMin);
            yearMinStage.set(i,stageMin);
        }
         // Daily output is written only after all years are processed. The stage-area curve table
         // is appended after the daily rows.
         if(recordDaily){
             dWriter=null;
             bufferStageAreaCurves();
             displayDailyResults();
         }
         if(calcSummary)
             displayResults();

    }
    /**
     * Reads the current year's window and turns each day's stage into rearing, spawning and total
     * areas. It writes these into the daily arrays, puts the year's mean, maximum and minimum into
     * the scratch fields, and appends the days to dBuffer. ts must already have its pathname and
     * window set.
     */
    private void getYearAverages()
    {
        // vals receives the stage values, and dailyTime receives one time for each value.
        doubleArrayContainer vals = new doubleArrayContainer();
        dailyTime = new HecTimeArray(); 
        // dailyTime is created before the read so that updateDailyArrays can size the daily arrays
        // from the times read. A year with no data, or with no day that has a full look-ahead
        // window, is marked -1 and not averaged.
        int rv = ts.read(dailyTime,vals);
        if((rv==-2)||(rv==-3)||(vals.array.length<=periodDays))
        {
             // The stage results are not set here and stay at the 0.0 that runRange gave them.
             // bufferYearData is not called either, so this year adds no daily rows.
             rAvg = -1.0;
                        sAvg = -1.0;
                        tAvg = -1.0;
             rMax = -1.0;
                        sMax = -1.0;
                        tMax = -1.0;
             rMin = -1.0;
                        sMin = -1.0;
                        tMin = - 1.0;
             return;
        }
        // The daily arrays are sized from dailyTime, which the read has just filled, so this call
        // must come after the read.
        updateDailyArrays();
        double rTotal=0.0;
        double sTotal=0.0;
        double stTotal=0.0;
        double tTotal=0.0;
        double val,hs,ls,hVal,lVal;
        // The last periodDays values have no full look-ahead window, so they are not averaged. For
        // example, 200 values with 30 days gives 170 averaged days. The daily arrays hold the num
        // averaged days.
        int num = vals.array.length - periodDays;
        for(int i=0;i<num;i++)
        {
                // The rearing value is the area between stage minus minRearingDepth and stage
                // minus maxRearingDepth on curve column 1. With stage 100 and depths 1 and 5, it
                // is area(99) minus area(95). A negative difference is stored as 0.
                hs =getMaxRearingStage(vals,i);
                ls = getMinRearingStage(vals,i);
                hVal=getAreaForStage(hs,1);
                lVal=getAreaForStage(ls,1);
                val =(hVal>lVal) ? hVal-lVal : 0.0;
                dailyRearing.set(i,val);
                rTotal += val;

                // The spawning band is taken over the look-ahead window of periodDays values
                // starting at day i. Its two ends depend on the nest options.
                hs =getMaxSpawningStage(vals,i);
                ls = getMinSpawningStage(vals,i);
                hVal=getAreaForStage(hs,1);
                lVal=getAreaForStage(ls,1);
                val =(hVal>lVal) ? hVal-lVal : 0.0;
                dailySpawning.set(i,val);
                sTotal += val;

                // The stage value is stored as read, so yearAvgStage is the plain mean of the
                // averaged days.
                val = vals.array[i];
                dailyStage.set(i,val);
                stTotal += val;

                // The total value uses curve column 0 at the day's own stage, with no depth
                // offset.
                val = getAreaForStage(vals.array[i],0);
                dailyTotal.set(i,val);
                tTotal += val;
        }

        // num is at least 1 at this point, because the early return took every year with num of 0
        // or less.
        rTotal /= num;
        sTotal /= num;
        stTotal /= num;
        tTotal /= num;

        rAvg = rTotal;
        sAvg = sTotal;
        tAvg = tTotal;
        stageAvg = stTotal;
        // Max and min are taken over the whole daily arrays, which hold the num averaged days.
        rMax=dailyRearing.maximum().value();
        // These are taken only over the averaged days, so the trailing periodDays values never
        // count as a maximum or minimum.
        sMax=dailySpawning.maximum().value();
        tMax=dailyTotal.maximum().value();
        stageMax=dailyStage.maximum().value();
        rMin=dailyRearing.minimum().value();
        sMin=dailySpawning.minimum().value();
        tMin=dailyTotal.minimum().value();
        stageMin=dailyStage.minimum().value();

       // Daily rows are appended for every year with data, whether or not Calc Daily is on.
       bufferYearData();
    }
    /**
     * Builds the DDMON form used in D parts. Day 5 of month 3 gives 05MAR, and a day of 10 or more
     * gets no leading zero.
     */
    private String getWindowBeginStr()
    {
        StringBuffer buffer = new StringBuffer();
        if(seasonStartDay<10)
            buffer.append("0");
        buffer.append(seasonStartDay);
        buffer.append(getMonthName(seasonStartMonth));
        return buffer.toString();
    }
    /**
     * Builds the end date in the same form. Day 30 of month 6 gives 30JUN.
     */
    private String getWindowEndStr()
    {
        StringBuffer buffer = new StringBuffer();
        if(seasonStopDay<10)
            buffer.append("0");
        buffer.append(seasonStopDay);
        buffer.append(getMonthName(seasonStopMonth));
        return buffer.toString();
    }
    /**
     * Maps months 1 to 12 to three-letter upper-case names.
     */
    private String getMonthName(int m)
    {
        switch(m)
        {
            case 1: return "JAN";
            case 2: return "FEB";
            case 3: return "MAR";
            case 4: return "APR";
            case 5: return "MAY";
            case 6: return "JUN";
            case 7: return "JUL";
            case 8: return "AUG";
            case 9: return "SEP";
            case 10: return "OCT";
            case 11: return "NOV";
            case 12: return "DEC";
            // Out-of-range months become JAN rather than failing.
            default: return "JAN";
        }
    }

    private double getYearSpawningAverage(doubleArrayContainer vals)
    {
        double total=0.0;
        double val;
        double hs,ls,hVal,lVal;
        int num = vals.array.length - periodDays;
        for(int i=0;i<num;i++)
        {
                hs =getMaxSpawningStage(vals,i);
                ls = getMinSpawningStage(vals,i);
                hVal=getAreaForStage(hs,1);
                lVal=getAreaForStage(ls,1);
                val =(hVal>lVal) ? hVal-lVal : 0.0;
                dailySpawning.set(i,val);
                total += val;
        }
        total /= num;
        return total;
    }
    private double getYearRearingAverage(doubleArrayContainer vals)
    {
        double total=0.0;
        double val;
        double hs,ls,hVal,lVal;
        int num = vals.array.length - periodDays;
        for(int i=0;i<num;i++)
        {
                hs =getMaxRearingStage(vals,i);
                ls = getMinRearingStage(vals,i);
                hVal=getAreaForStage(hs,1);
                lVal=getAreaForStage(ls,1);
                val =(hVal>lVal) ? hVal-lVal : 0.0;
                dailyRearing.set(i,val);
                total += val;
        }
        total /= num;
        return total;
    }
    private double getYearTotalAverage(doubleArrayContainer vals)
    {
        double total=0.0;
        double val;
        int num = vals.array.length - periodDays;
        for(int i=0;i<num;i++)
        {
            val = getAreaForStage(vals.array[i],0);
            dailyTotal.set(i,val);
            total += val;
        }
        total /= num;
        return total;
    }
     private double getYearStageAverage(doubleArrayContainer vals)
    {
        double total=0.0;
        double val;
        int num = vals.array.length - periodDays;
        for(int i=0;i<num;i++)
        {
            val = vals.array[i];
            dailyStage.set(i,val);
            total += val;
        }
        total /= num;
        return total;
    }


    /**
     * Returns the area in column num of stageAreaCurve at the given stage. On an exact ordinate it
     * returns that ordinate's area, below the first ordinate it returns 0.0, and otherwise it
     * interpolates linearly between the two ordinates around the stage. When the upper ordinate
     * would be the last one, or the stage lies beyond the curve, it returns the area of the lower
     * ordinate.
     */
    private double getAreaForStage(double stage, int num)
    {
        int pos1;
        int pos2;
        double low_error;
        double high_error;
        // Fall back to the first area column when the requested one is missing
        if(num>=stageAreaCurve.yOrdinates.length)
            num=0;
        // First check for exact hit
        if(stage==(int)stage)
        {
            // A whole-number stage is searched as an int. Arrays.binarySearch only gives correct
            // results when xOrdinates is in ascending order.
            pos1 = Arrays.binarySearch(stageAreaCurve.xOrdinates,(int)stage);
            if(pos1>=0)
                return stageAreaCurve.yOrdinates[num][pos1];
            else
            {
                // A result of -1 means the insertion point is 0. The stage is then below the first
                // ordinate, and the area is 0.0.
                if(Arrays.binarySearch(stageAreaCurve.xOrdinates,(int)stage)==-1)
                    return 0.0;
                else //look for closest value

                {
                    int i=0;
                    // Scans to the last ordinate that is at or below the stage, so pos1 is the
                    // lower bracket and pos2 is the one above. Above every ordinate, pos1 is the
                    // last one.
                    for (pos1=i;i<stageAreaCurve.xOrdinates.length&&stageAreaCurve.xOrdinates[i]<=stage;pos1=i, ++i) //look for closest value
                        ;
                    pos2=pos1+1;
                    // When pos2 is the last index or beyond, no interpolation is done. With
                    // ordinates 10, 20, 30, 40 and stage 35, pos1 is 2 and pos2 is 3, so the area
                    // at 30 is returned.
                    if((pos1< 0) || (pos2<=0) || (pos2>=stageAreaCurve.xOrdinates.length-1))
                        if(pos1>=0)
                            return stageAreaCurve.yOrdinates[num][pos1];
                        else if ((pos2>0) &&(pos2< stageAreaCurve.xOrdinates.length-1))
                            return stageAreaCurve.yOrdinates[num][pos2];
                        else
                            return 0.0;
                    else
                    {

                        low_error = stage - stageAreaCurve.xOrdinates[pos1];
                        high_error = stageAreaCurve.xOrdinates[pos2]-stage;
                        for (int i1=pos1+1;i1<pos2;++i1)
                        {
                            double val = stageAreaCurve.xOrdinates[i1];
                            if(val<stage)
                            {
                                double new_low_error = stage -val;
                                if(new_low_error<low_error)
                                {
                                    low_error=new_low_error;
                                    pos1=i1;
                                }
                            }
                            else if(val>stage)
                            {
                                double new_high_error = val-stage;
                                if(new_high_error<high_error)
                                {
                                    high_error=new_high_error;
                                    pos2=i1;
                                }
                            }
                            else
                                return stageAreaCurve.yOrdinates[num][i1];
                        }
                        double low_stage = stageAreaCurve.xOrdinates[pos1];
                        double high_stage = stageAreaCurve.xOrdinates[pos2];
                        double val1 = stageAreaCurve.yOrdinates[num][pos1];
                        double val2 = stageAreaCurve.yOrdinates[num][pos2];
                        // Linear interpolation between the two ordinates. With ordinates 10, 20,
                        // 30, 40 and areas 100, 200, 300, 400, stage 25 gives pos1 1, pos2 2,
                        // scale 0.5 and area 250.
                        double scale = (stage-low_stage)/(high_stage-low_stage);
                        double iscale = 1.0 - scale;
                        return iscale*val1 + scale*val2;
                    }
                }
            }
        }
        
        else //we need to interpolate between values.

        {
            // A fractional stage that is found exactly keeps pos1 at its index. The code below
            // then returns that ordinate's area, either through the top-end rule or by
            // interpolating with scale 0.
            pos1 = Arrays.binarySearch(stageAreaCurve.xOrdinates,stage);
            if(pos1<0)
            {
                if(Arrays.binarySearch(stageAreaCurve.xOrdinates,stage)==-1)
                    return 0.0;
                else //look for closest value

                {
                    int i=0;
                    // This is the same scan as in the whole-number branch. pos1 ends at the last
                    // ordinate at or below the stage.
                    for (pos1=i;i<stageAreaCurve.xOrdinates.length&&stageAreaCurve.xOrdinates[i]<=stage;pos1=i, ++i) //look for closest value
                        ;
                }
            }
            pos2=pos1+1;
            // The same top-end rule applies here. If pos2 would be the last index or beyond, the
            // lower ordinate's area is returned.
            if((pos1< 0) || (pos2<=0) || (pos2>=stageAreaCurve.xOrdinates.length-1))
                if(pos1>=0)
                    return stageAreaCurve.yOrdinates[num][pos1];
                else if ((pos2>0) &&(pos2< stageAreaCurve.xOrdinates.length-1))
                    return stageAreaCurve.yOrdinates[num][pos2];
                else
                    return 0.0;
            else
            {

                low_error = stage - stageAreaCurve.xOrdinates[pos1];
                high_error = stageAreaCurve.xOrdinates[pos2]-stage;
                for (int i=pos1+1;i<pos2;++i)
                {
                    double val = stageAreaCurve.xOrdinates[i];
                    if(val<stage)
                    {
                        double new_low_error = stage -val;
                        if(new_low_error<low_error)
                        {
                            low_error=new_low_error;
                            pos1=i;
                        }
                    }
                    else if(val>stage)
                    {
                        double new_high_error = val-stage;
                        if(new_high_error<high_error)
                        {
                            high_error=new_high_error;
                            pos2=i;
                        }
                    }
                    else
                        return stageAreaCurve.yOrdinates[num][i];
                }
                double low_stage = stageAreaCurve.xOrdinates[pos1];
                double high_stage = stageAreaCurve.xOrdinates[pos2];
                double val1 = stageAreaCurve.yOrdinates[num][pos1];
                double val2 = stageAreaCurve.yOrdinates[num][pos2];
                // For stage 15.5 on the example curve, pos1 is 0 and pos2 is 1. scale is 0.55, so
                // the area is 0.45*100 + 0.55*200 = 155.
                double scale = (stage-low_stage)/(high_stage-low_stage);
                double iscale = 1.0 - scale;
                return iscale*val1 + scale*val2;
            }
        }
    }

    /**
     * Returns the lowest value in vals over window entries starting at idx, stopping at the end of
     * the array. For 5, 3, 7, 4 with idx 0 and window 3, it returns 3. A window of 0 returns
     * vals[idx].
     */
    private double getMinStage(doubleArrayContainer vals, int idx, int window)
    {
        double min = vals.array[idx];
        int end;
        if(idx+window>vals.array.length)
            end = vals.array.length;
        else
            end = idx + window;
        for(int i=idx; i<end; ++i)
        {
            if(vals.array[i]<min)
                min = vals.array[i];
        }
        return min;
    }
    /**
     * Returns the highest value over the same span. The same example gives 7.
     */
    private double getMaxStage(doubleArrayContainer vals, int idx, int window)
    {
        double max = vals.array[idx];
        int end;
        if(idx+window>vals.array.length)
            end = vals.array.length;
        else
            end = idx + window;
        for(int i=idx; i<end; ++i)
        {
            if(vals.array[i]>max)
                max = vals.array[i];
        }
        return max;
    }
    /**
     * The upper stage bound of the rearing band is today's stage less the minimum rearing depth.
     * Stage 100 with a minimum of 1 gives 99.
     */
    private double getMaxRearingStage(doubleArrayContainer vals, int i)
    {
        return vals.array[i]-minRearingDepth;
    }
    /**
     * The lower stage bound of the rearing band is today's stage less the maximum rearing depth.
     * Stage 100 with a maximum of 5 gives 95.
     */
    private double getMinRearingStage(doubleArrayContainer vals, int i)
    {
        return vals.array[i]-maxRearingDepth;
    }
    /**
     * Returns the upper stage bound of the spawning band. Take a window of 100, 98, 101, today's
     * stage 100 and minDepth 1. Without orphanedNests, the bound is the window minimum less
     * minDepth, which is 97. With orphanedNests, it is the lower of the window minimum and today's
     * stage less minDepth, which is 98.
     */
    private double getMaxSpawningStage(doubleArrayContainer vals, int i)
    {
        double hs = getMinStage(vals, i, periodDays);

        if(orphanedNests)
        {
            if(hs>vals.array[i]-minDepth)
                hs = vals.array[i]-minDepth;
        }
        else
            hs-=minDepth;
        return hs;
    }
    /**
     * Returns the lower stage bound of the spawning band. With deepNests it is today's stage less
     * maxDepth; otherwise it is the highest stage in the window less maxDepth. For a window of
     * 100, 98, 101 and maxDepth 5, that is 95 with the option and 96 without.
     */
    private double getMinSpawningStage(doubleArrayContainer vals, int i)
    {
        if(deepNests)
            return vals.array[i]-maxDepth;
        else
            return getMaxStage(vals,i,periodDays)-maxDepth;
    }
    /**
     * Writes the summary report for the last run. It has a header of the run settings, one
     * tab-separated row per year with stage and area averages, maxima and minima, and then
     * averages over all years. Each area is also repeated for every category, scaled by the
     * category's amount. The text is saved as an .evf file and shown in a ReportDisplay, even when
     * saving fails.
     */
    void displayResults()
    {
        ArrayList<EvfCatagory> catagory = catagoryWindow.getCatagories();
        // Category columns and summary stages use this pattern, so 1234.56 prints as 1,234.6.
        DecimalFormat df1=new DecimalFormat("#,##0.0");
        int numCatagories = catagory.size();
        int i,j;
        StringBuffer buffer = new StringBuffer();
        buffer.append("DSS File:\t");
        buffer.append(ts.DSSFileName());
        buffer.append("\n");
        buffer.append("Stage Elevation Path:\t");
        buffer.append(ts.pathname());
        buffer.append("\n");
        buffer.append("Stage Area Path:\t");
        buffer.append(pd.pathname());
        buffer.append("\n");
        buffer.append("Time Window:\t");
        buffer.append(jSeasonField.getText()+"\n");
        buffer.append("Duration: "+periodDays+" Days\n");
        buffer.append("Min Spawning Depth: "+minDepth+" Feet\n");
        buffer.append("Max Spawning Depth: "+maxDepth+" Feet\n");
        buffer.append("Min Rearing Depth: "+minRearingDepth+" Feet\n");
        buffer.append("Max Rearing Depth: "+maxRearingDepth+" Feet\n");
        buffer.append("Count Orphaned Areas: "+Boolean.toString(orphanedNests));
        buffer.append("\nCount Deep Areas: "+Boolean.toString(deepNests));
        buffer.append("\n\n");
        // The Avg, Max and Min blocks each have four fixed columns plus three per category. With 2
        // categories, a row has 1 + 3*(4+6) = 31 columns.
        buffer.append("Year\tAvg Stage\tAvg Total\tAvg Restricted\tAvg Spawning\t");
        for (i=0;i<numCatagories;++i)
        {
            buffer.append("Avg Total ");
            buffer.append(catagory.get(i).getName());
            buffer.append("\t");
            buffer.append("Avg Restricted ");
            buffer.append(catagory.get(i).getName());
            buffer.append("\t");
            buffer.append("Avg Spawning ");
            buffer.append(catagory.get(i).getName());
            buffer.append("\t");
        }
        buffer.append("Max Stage\tMax Total\tMax Restricted\tMax Spawning\t");
        for (i=0;i<numCatagories;++i)
        {
            buffer.append("Max Total ");
            buffer.append(catagory.get(i).getName());
            buffer.append("\t");
            buffer.append("Max Restricted ");
            buffer.append(catagory.get(i).getName());
            buffer.append("\t");
            buffer.append("Max Spawning ");
            buffer.append(catagory.get(i).getName());
            buffer.append("\t");
        }
        buffer.append("Min Stage\tMin Total\tMin Restricted\tMin Spawning\t");
        for (i=0;i<numCatagories;++i)
        {
            buffer.append("Min Total ");
            buffer.append(catagory.get(i).getName());
            buffer.append("\t");
            buffer.append("Min Restricted ");
            buffer.append(catagory.get(i).getName());
            buffer.append("\t");
            buffer.append("Min Spawning ");
            buffer.append(catagory.get(i).getName());
            buffer.append("\t");
        }
        buffer.append("\n");
        // The second header line puts Rearing under the Total and Restricted columns of each
        // block. The leading tab of the Max and Min parts skips their stage column.
        buffer.append("\t\tRearing\tRearing\t\t");
        for (i=0;i<numCatagories;++i)
        {
            buffer.append("Rearing\tRearing\t\t");
        }
        buffer.append("\tRearing\tRearing\t\t");
        for (i=0;i<numCatagories;++i)
        {
            buffer.append("Rearing\tRearing\t\t");
        }
        buffer.append("\tRearing\tRearing\t\t");
        for (i=0;i<numCatagories;++i)
        {
            buffer.append("Rearing\tRearing\t\t");
        }
        buffer.append("\n\n");
        // One row per year of the range, in the order runRange stored them.
        for (i=0;i<years.array.length;++i)
        {
            buffer.append(years.array[i]);
            buffer.append("\t");
            buffer.append(yearAvgStage.element(i).string(1,true));
            buffer.append("\t");
            buffer.append(yearTotalArea.element(i).string(1,true));
            buffer.append("\t");
            buffer.append(yearRearingArea.element(i).string(1,true));
            buffer.append("\t");
            buffer.append(yearSpawningArea.element(i).string(1,true));
            buffer.append("\t");
            for (j=0;j<numCatagories;++j)
            {
                // Category columns are the year's value times the category amount. For example,
                // 1200.0 with amount 0.5 prints as 600.0.
                buffer.append(df1.format(yearTotalArea.element(i).value()   *   catagory.get(j).getAmount()));
                buffer.append("\t");
                buffer.append(df1.format(yearRearingArea.element(i).value() *   catagory.get(j).getAmount()));
                buffer.append("\t");
                buffer.append(df1.format(yearSpawningArea.element(i).value()    *   catagory.get(j).getAmount()));
                buffer.append("\t");
            }
            buffer.append(yearMaxStage.element(i).string(1,true));
            buffer.append("\t");
            buffer.append(yearMaxTotalArea.element(i).string(1,true));
            buffer.append("\t");
            buffer.append(yearMaxRearingArea.element(i).string(1,true));
            buffer.append("\t");
            buffer.append(yearMaxSpawningArea.element(i).string(1, true));
            buffer.append("\t");
            for (j=0;j<numCatagories;++j)
            {
                buffer.append(df1.format(yearMaxTotalArea.element(i).value()    *   catagory.get(j).getAmount()));
                buffer.append("\t");
                buffer.append(df1.format(yearMaxRearingArea.element(i).value()  *   catagory.get(j).getAmount()));
                buffer.append("\t");
                buffer.append(df1.format(yearMaxSpawningArea.element(i).value() *   catagory.get(j).getAmount()));
                buffer.append("\t");
            }
            buffer.append(yearMinStage.element(i).string(1,true));
            buffer.append("\t");
            buffer.append(yearMinTotalArea.element(i).string(1,true));
            buffer.append("\t");
            buffer.append(yearMinRearingArea.element(i).string(1,true));
            buffer.append("\t");
            buffer.append(yearMinSpawningArea.element(i).string(1, true));
            buffer.append("\t");
            for (j=0;j<numCatagories;++j)
            {
                buffer.append(df1.format(yearMinTotalArea.element(i).value()    *   catagory.get(j).getAmount()));
                buffer.append("\t");
                buffer.append(df1.format(yearMinRearingArea.element(i).value()  *   catagory.get(j).getAmount()));
                buffer.append("\t");
                buffer.append(df1.format(yearMinSpawningArea.element(i).value() *   catagory.get(j).getAmount()));
                buffer.append("\t");
            }
            buffer.append("\n");
        }
        // The season stage lines summarise yearAvgStage over all years with its mean, lowest and
        // highest values.
        buffer.append("\nAverage Season Stage:\t");
        buffer.append(df1.format(yearAvgStage.average().value()));
        buffer.append("\n");
        buffer.append("Min Average Season Stage:\t");
        buffer.append(df1.format(yearAvgStage.minimum().value()));
        buffer.append("\n");
        buffer.append("Max Average Season Stage:\t");
        buffer.append(df1.format(yearAvgStage.maximum().value()));
        buffer.append("\n\n");
        // The period averages are means, over all years, of the per-year averages, maxima and
        // minima.
        buffer.append("Period Averages\n");
        buffer.append("Avg Total\tAvg Restricted\tAvg Spawning\t");
        buffer.append("Max Total\tMax Restricted\tMax Spawning\t");
        buffer.append("Min Total\tMin Restricted\tMin Spawning\n");
        buffer.append("Rearing\tRearing\t\tRearing\tRearing\t\tRearing\tRearing\n");
        buffer.append( yearTotalArea.average().string(1,true));
        buffer.append("\t");
        buffer.append(yearRearingArea.average().string(1,true));
        buffer.append("\t");
        buffer.append(yearSpawningArea.average().string(1,true));
        buffer.append("\t");
        buffer.append(yearMaxTotalArea.average().string(1,true));
        buffer.append("\t");
        buffer.append(yearMaxRearingArea.average().string(1,true));
        buffer.append("\t");
        buffer.append(yearMaxSpawningArea.average().string(1,true));
        buffer.append("\t");
        buffer.append(yearMinTotalArea.average().string(1,true));
        buffer.append("\t");
        buffer.append(yearMinRearingArea.average().string(1,true));
        buffer.append("\t");
        buffer.append(yearMinSpawningArea.average().string(1,true));
        buffer.append("\n");
        // The file name uses the stage path's A, B and F parts, plus _o, _d or _od for the nest
        // options. For example, R_G_OBS_od.evf.
        String fileName = ts.aPart()+"_"+ts.bPart()+"_"+ts.fPart();
        if((orphanedNests)||(deepNests))
        {
            fileName += "_";
            if(orphanedNests)
                fileName+="o";
            if(deepNests)
                fileName+="d";
        }
        fileName += ".evf";
        // With no output directory set, the report goes to the working directory, as the daily file
        // does.
        String filePath = outputDirPath.equals("") ? fileName : outputDirPath+"/"+fileName;
        try{
            // FileWriter replaces an existing file of the same name, so each run overwrites the
            // previous report for the same series and options.
            FileWriter writer = new FileWriter(filePath);
            writer.write(buffer.toString());
            writer.close();
        }
        catch (IOException io_excep)
        {
            JOptionPane.showMessageDialog(this,"Error writing file "+filePath,
						"IOError",JOptionPane.ERROR_MESSAGE);
        }

        // The report window is shown whether the write worked or not.
        ReportDisplay rd = new ReportDisplay();
        rd.setText(buffer.toString());
        rd.setTitle(fileName);
        rd.setVisible(true);

    }

    /**
     * Writes dBuffer to daily_results.txt in the working directory, replacing any earlier file,
     * and then shows the same text. outputDirPath is not used for this file.
     */
    private void displayDailyResults() {
        try{
            // The writer is flushed and closed right after the write. An IOException from any of
            // these calls shows the error dialog.
            dWriter = new FileWriter("daily_results.txt");
            dWriter.write(dBuffer.toString());
            dWriter.flush();
            dWriter.close();
            
        }
        catch(IOException e)
        {
            JOptionPane.showMessageDialog(this,"Error writing file daily_results.txt",
						"IOError",JOptionPane.ERROR_MESSAGE);
        }
        ReportDisplay rd = new ReportDisplay();
        rd.setText(dBuffer.toString());
        rd.setTitle("daily_results.txt");
        rd.setVisible(true);
        
    }

    /**
     * Appends the curve as a table with a Stage column and one Area column per curve column,
     * numbered from 1. yOrdinates[j][i] is column j at ordinate i.
     */
    private void bufferStageAreaCurves() {
        DecimalFormat df1 = new DecimalFormat("#,##0.0");
        dBuffer.append("\n\nStage Area Curves\n\n");
        dBuffer.append("Stage\t");
        // len is the number of curve columns, not the number of ordinates.
        int len= stageAreaCurve.yOrdinates.length;
        for(int i=1; i<=len; ++i)
        {
            dBuffer.append("Area " +i+ "\t");
        }
        dBuffer.append("\n");
        for(int i=0;i<stageAreaCurve.xOrdinates.length;++i)
        {
            dBuffer.append(df1.format(stageAreaCurve.xOrdinates[i]));
            dBuffer.append("\t");
            for(int j=0;j<len;++j)
            {
                dBuffer.append(df1.format(stageAreaCurve.yOrdinates[j][i]));
                dBuffer.append("\t");
            }
            dBuffer.append("\n");
        }
    }

    /**
     * Starts a new daily report with the same settings header as the summary, followed by the
     * column heads for the rows that bufferYearData appends.
     */
    private void initYearBuffer()
    {

        dBuffer = new StringBuffer();
        dBuffer.append("DSS File:\t");
        dBuffer.append(ts.DSSFileName());
        dBuffer.append("\n");
        dBuffer.append("Stage Elevation Path:\t");
        dBuffer.append(ts.pathname());
        dBuffer.append("\n");
        dBuffer.append("Stage Area Path:\t");
        dBuffer.append(pd.pathname());
        dBuffer.append("\n");
        dBuffer.append("Time Window:\t");
        dBuffer.append(jSeasonField.getText()+"\n");
        dBuffer.append("Duration: "+periodDays+" Days\n");
        dBuffer.append("Min Spawning Depth: "+minDepth+" Feet\n");
        dBuffer.append("Max Spawning Depth: "+maxDepth+" Feet\n");
        dBuffer.append("Min Rearing Depth: "+minRearingDepth+" Feet\n");
        dBuffer.append("Max Rearing Depth: "+maxRearingDepth+" Feet\n");
        dBuffer.append("Count Orphaned Areas: "+Boolean.toString(orphanedNests));
        dBuffer.append("\nCount Deep Areas: "+Boolean.toString(deepNests));
        dBuffer.append("\n\n");
        dBuffer.append("Date\tStage\tTotal\tRestricted\tSpawning\n");
        dBuffer.append("\t\tRearing\tRearing\n");
        
    }

    /**
     * Appends one line per averaged day: month/day/year, stage to two decimals, then total,
     * rearing and spawning areas. The loop bound is the number of times read less periodDays, the
     * same count the daily arrays were sized to.
     */
    private void bufferYearData() {
        for(int i=0; i<dailyTime.getIntArray().length - periodDays; ++i){
            dBuffer.append(dailyTime.element(i).month()+"/"+
                    dailyTime.element(i).day()+"/"+
                    dailyTime.element(i).year());
            dBuffer.append("\t");
            dBuffer.append(dailyStage.element(i).string(2, true));
            dBuffer.append("\t");
            dBuffer.append(dailyTotal.element(i).string(1,true));
            dBuffer.append("\t");
            dBuffer.append(dailyRearing.element(i).string(1,true));
            dBuffer.append("\t");
            dBuffer.append(dailySpawning.element(i).string(1,true));
            dBuffer.append("\n");
        }
    }

    private void updateDailyArrays() {
        // Sized to the days averaged, the times read less the last periodDays, so the day index i
        // matches dailyTime.
        int size = dailyTime.getIntArray().length - periodDays;
        dailySpawning = new HecDoubleArray(size);
        dailyRearing = new HecDoubleArray(size);
        dailyTotal = new HecDoubleArray(size);
        dailyStage = new HecDoubleArray(size);
    }
    /**
     * Accepts the day field only when its text parses as an int, and stores the parsed value in
     * periodDays as it checks. Swing keeps focus in the field while verify returns false, for
     * example for an empty or decimal entry.
     */
    class DurationVerifier extends InputVerifier
    {

        public boolean verify(JComponent input) {
            // The cast holds because this verifier is only installed on jDurField.
            JTextField tf = (JTextField) input;
            try{
                int val = Integer.parseInt(tf.getText());
                periodDays=val;
                return true;
            }
            catch (NumberFormatException e){
                return false;
            }
        }
        
    }
}
