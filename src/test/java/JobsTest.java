/*
 * Drives the program end to end through its own Swing windows, with one test per job. A test opens
 * a DSS file built by TestSupport's helpers, fills the fields through setUp, type and click, and
 * then checks table cells, report windows, written files and stored preferences. Private fields
 * and methods are reached by name through get and call, and steps that touch components run inside
 * edt Step blocks. reset runs before every test, while some state is meant to outlive one
 * MainWindow, such as the remembered output directory and the stored stage data strings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * One test for each job of the program, run through MainWindow and the windows it opens.
 */
public class JobsTest extends TestSupport {

    /**
     * Start month, start day, end month and end day, in the order setUp takes the season. The end
     * day itself is not read: the daily run with {3, 5, 3, 8} lists only 3/5, 3/6 and 3/7.
     */
    static final int[] MARCH = {3, 1, 3, 31};

    @Before
    public void clean() throws Exception {
        reset();
    }

    @Test
    public void startOpensTheMainWindow() throws Exception {
        // main hands back no window, so the test searches every frame for a visible MainWindow.
        MainWindow.main(new String[0]);
        edt(new Step() {
            public void run() throws Exception {
                MainWindow mw = null;
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof MainWindow && f.isVisible()) mw = (MainWindow) f;
                }
                assertNotNull(mw);
                JMenuBar bar = mw.getJMenuBar();
                assertEquals("File", bar.getMenu(0).getText());
                assertEquals("Model", bar.getMenu(1).getText());
                assertEquals("Help", bar.getMenu(2).getText());
                assertEquals(6, ((JTable) get(mw, "jStageTable")).getColumnCount());
                assertEquals(6, ((JTable) get(mw, "jAreaTable")).getColumnCount());
                assertEquals("Run", ((JButton) get(mw, "jRunButton")).getText());
                // Run stays disabled until a file is open; openListsStageSeriesAndCurves sees it
                // enabled.
                assertFalse(((JButton) get(mw, "jRunButton")).isEnabled());
            }
        });
    }

    @Test
    public void openListsStageSeriesAndCurves() throws Exception {
        final MainWindow mw = open(riverFile(0));
        edt(new Step() {
            public void run() throws Exception {
                JTable stage = (JTable) get(mw, "jStageTable");
                assertEquals(1, stage.getRowCount());
                // Column 3 shows the series' date span, and the start and stop fields take its
                // years, 1990 and 1991.
                assertEquals("01JAN1990 - 01JAN1991", stage.getValueAt(0, 3));
                // With the first stage row selected on open, the area table shows that location's
                // curve and Run is enabled.
                assertEquals(0, stage.getSelectedRow());
                JTable area = (JTable) get(mw, "jAreaTable");
                assertEquals(1, area.getRowCount());
                assertEquals("ELEV-AREA", area.getValueAt(0, 2));
                assertEquals("1990", ((JTextField) get(mw, "jStartText")).getText());
                assertEquals("1991", ((JTextField) get(mw, "jStopText")).getText());
                assertTrue(((JButton) get(mw, "jRunButton")).isEnabled());
            }
        });
    }

    @Test
    public void areaTableFollowsTheStageRowAndRunReadsThePickedCurve() throws Exception {
        List<String> lines = new ArrayList<String>();
        lines.addAll(block("RIVER", "UP", "ELEV", 1990, 105.0, 0));
        lines.addAll(block("RIVER", "DOWN", "ELEV", 1990, 105.0, 0));
        // A curve is written as its path line followed by stage and area pairs; DOWN gets two
        // curves, OLD and then NEW, and UP gets one.
        lines.addAll(Arrays.asList("/RIVER/UP/ELEV-AREA///SURVEY/", "100 1000", "110 2000", "120 3000"));
        lines.addAll(Arrays.asList("/RIVER/DOWN/ELEV-AREA///OLD/", "100 10", "110 20", "120 30"));
        lines.addAll(Arrays.asList("/RIVER/DOWN/ELEV-AREA///NEW/", "100 100", "110 200", "120 300"));
        final MainWindow mw = open(dss(lines));
        final File dir = tempDir();
        // setUp takes the min and max spawning depth, the days and the season, in that order, as
        // the refused-run cases and the report header show.
        setUp(mw, "1", "6", "1", MARCH);
        edt(new Step() {
            public void run() throws Exception {
                // postActionEvent fires the field's action listeners as pressing Enter would, and
                // the directory test relies on that to remember the path.
                type(mw, "jOutputPathField", dir.getAbsolutePath());
                ((JTextField) get(mw, "jOutputPathField")).postActionEvent();
                ((JTable) get(mw, "jStageTable")).setRowSelectionInterval(1, 1);
                // Selecting the DOWN row refilled this table with DOWN's two curves in file order.
                JTable area = (JTable) get(mw, "jAreaTable");
                assertEquals(2, area.getRowCount());
                assertEquals("OLD", area.getValueAt(0, 5));
                area.setRowSelectionInterval(1, 1);
                // Stopping at 1990 leaves a single year row to check.
                type(mw, "jStopText", "1990");
                click(mw, "jCalcSummaryMenuItem");
            }
        });
        String report = run(mw).getText();
        assertTrue(report.contains("Stage Area Path:\t/RIVER/DOWN/ELEV-AREA///NEW/\n"));
        // Stage 105 on the NEW curve, one column: total 150
        assertTrue(report.contains("\n1990\t105.0\t150.0\t"));
        // Back to a location with fewer curves than the row picked: its first curve is picked
        edt(new Step() {
            public void run() throws Exception {
                // Closes the first report so that only the second run's report window remains
                // open.
                for (ReportDisplay rd : reports()) rd.dispose();
                ((JTable) get(mw, "jStageTable")).setRowSelectionInterval(0, 0);
                JTable area = (JTable) get(mw, "jAreaTable");
                assertEquals(0, area.getSelectedRow());
                assertEquals("SURVEY", area.getValueAt(0, 5));
            }
        });
        report = run(mw).getText();
        assertTrue(report.contains("Stage Area Path:\t/RIVER/UP/ELEV-AREA///SURVEY/\n"));
        // SURVEY has 1000 at stage 100 and 2000 at 110, so stage 105 gives 1,500.0, printed with a
        // grouping comma.
        assertTrue(report.contains("\n1990\t105.0\t1,500.0\t"));
    }

    @Test
    public void outputDirectoryIsRememberedAndTakesTheReport() throws Exception {
        // With none chosen, the report goes to the working directory
        final MainWindow none = open(riverFile(0));
        setUp(none, "1", "6", "2", MARCH);
        edt(new Step() {
            public void run() throws Exception {
                click(none, "jCalcSummaryMenuItem");
            }
        });
        File here = new File("RIVER_SITE_OBS.evf");
        // Any file left over is deleted first; run(none) is evaluated before read(here), so the
        // file that is read is this run's output.
        here.delete();
        assertEquals(run(none).getText(), read(here));
        reset();
        final File dir = tempDir();
        final MainWindow first = open(riverFile(0));
        edt(new Step() {
            public void run() throws Exception {
                type(first, "jOutputPathField", dir.getAbsolutePath());
                ((JTextField) get(first, "jOutputPathField")).postActionEvent();
            }
        });
        // A second, fresh MainWindow already shows the directory entered in the first one.
        final MainWindow mw = open(riverFile(0));
        assertEquals(dir.getAbsolutePath(), ((JTextField) get(mw, "jOutputPathField")).getText());
        setUp(mw, "1", "6", "2", MARCH);
        edt(new Step() {
            public void run() throws Exception {
                click(mw, "jCalcSummaryMenuItem");
            }
        });
        ReportDisplay rd = run(mw);
        assertEquals(rd.getText(), read(new File(dir, "RIVER_SITE_OBS.evf")));
    }

    @Test
    public void runReadsTheSeasonInEveryYear() throws Exception {
        final MainWindow mw = open(riverFile(0.01));
        setUp(mw, "1", "6", "1", new int[] {3, 5, 3, 8});
        edt(new Step() {
            public void run() throws Exception {
                click(mw, "jCalcDailyMenuItem");
            }
        });
        String report = run(mw).getText();
        // Each year from start to stop gets the same March window, and the end day 3/8 is not
        // read.
        assertEquals(Arrays.asList("3/5/1990", "3/6/1990", "3/7/1990", "3/5/1991", "3/6/1991", "3/7/1991"), dates(report));
        // In this file the stage differs from day to day, so each date's value shows which day was
        // read.
        assertTrue(report.contains("\n3/5/1990\t105.05\t"));
        assertTrue(report.contains("\n3/7/1991\t115.07\t"));
    }

    @Test
    public void nestOptionsChangeTheReportAndItsName() throws Exception {
        final MainWindow mw = open(riverFile(0));
        final File dir = tempDir();
        setUp(mw, "2", "4", "3", MARCH);
        edt(new Step() {
            public void run() throws Exception {
                // The same Enter step as above sends the report file into dir.
                type(mw, "jOutputPathField", dir.getAbsolutePath());
                ((JTextField) get(mw, "jOutputPathField")).postActionEvent();
                click(mw, "jOrphanedNestsCBox");
                click(mw, "jDeepNestsCBox");
                click(mw, "jCalcSummaryMenuItem");
            }
        });
        ReportDisplay rd = run(mw);
        // Each nest option adds a letter to the name, o and then d; reportNameMarksTheNestOptions
        // checks each one alone.
        assertEquals("RIVER_SITE_OBS_od.evf", rd.getTitle());
        assertTrue(new File(dir, "RIVER_SITE_OBS_od.evf").exists());
        // The header echoes the days and depths given to setUp.
        assertTrue(rd.getText().contains("Duration: 3 Days\nMin Spawning Depth: 2.0 Feet\nMax Spawning Depth: 4.0 Feet\n"));
        // Stage 105 with depths 2 to 4: the band 101 to 103 on area column 1 is 80
        assertTrue(rd.getText().contains("\n1990\t105.0\t1,500.0\t120.0\t80.0\t"));
    }

    @Test
    public void summaryRunReportsEachYearAndCategory() throws Exception {
        final MainWindow mw = open(riverFile(0));
        final File dir = tempDir();
        setUp(mw, "1", "6", "2", MARCH);
        edt(new Step() {
            public void run() throws Exception {
                // The category goes straight into the list that CategoryWindow holds, without
                // using the window.
                mw.catagoryWindow.getCatagories().add(new EvfCatagory("Trout", 0.5, 0.8));
                type(mw, "jOutputPathField", dir.getAbsolutePath());
                ((JTextField) get(mw, "jOutputPathField")).postActionEvent();
                click(mw, "jCalcSummaryMenuItem");
            }
        });
        ReportDisplay rd = run(mw);
        String report = rd.getText();
        assertEquals("RIVER_SITE_OBS.evf", rd.getTitle());
        assertEquals(report, read(new File(dir, "RIVER_SITE_OBS.evf")));
        // Trout's three values are the 1,500.0, 120.0 and 200.0 before them scaled by percent
        // times HSI, 0.5 × 0.8 = 0.4, giving 600.0, 48.0 and 80.0; for 1991, 2,500.0 gives
        // 1,000.0.
        String y1990 = "105.0\t1,500.0\t120.0\t200.0\t600.0\t48.0\t80.0\t";
        String y1991 = "115.0\t2,500.0\t120.0\t200.0\t1,000.0\t48.0\t80.0\t";
        assertTrue(report.contains("\n1990\t" + y1990 + y1990 + y1990 + "\n"));
        assertTrue(report.contains("\n1991\t" + y1991 + y1991 + y1991 + "\n"));
        assertTrue(report.contains("Avg Total Trout\tAvg Restricted Trout\tAvg Spawning Trout\t"));
        // The average of 105 and 115 is 110, and the lowest season stage is 1990's 105.
        assertTrue(report.contains("Average Season Stage:\t110.0\nMin Average Season Stage:\t105.0\n"));
        // The last row averages the years: (1,500 + 2,500) / 2 = 2,000, with 120 and 200 the same
        // in both years.
        assertTrue(report.endsWith("\n2,000.0\t120.0\t200.0\t2,000.0\t120.0\t200.0\t2,000.0\t120.0\t200.0\n"));
    }

    @Test
    public void dailyRunReportsEachDayAndTheCurve() throws Exception {
        final MainWindow mw = open(riverFile(0));
        setUp(mw, "1", "6", "1", new int[] {3, 1, 3, 4});
        edt(new Step() {
            public void run() throws Exception {
                click(mw, "jCalcDailyMenuItem");
            }
        });
        ReportDisplay rd = run(mw);
        String report = rd.getText();
        // With no output directory chosen, the daily report goes to daily_results.txt in the
        // working directory.
        assertEquals("daily_results.txt", rd.getTitle());
        assertEquals(report, read(new File("daily_results.txt")));
        // Three days, 3/1 to 3/3, in each of 1990 and 1991.
        assertEquals(6, dates(report).size());
        // Daily rows print the stage with two decimals, where summary rows use one.
        assertTrue(report.contains("\n3/1/1990\t105.00\t1,500.0\t120.0\t200.0\n"));
        assertTrue(report.contains("\n3/3/1991\t115.00\t2,500.0\t120.0\t200.0\n"));
        // The curve in use is echoed after the rows, one line per stage ordinate.
        assertTrue(report.contains("Stage Area Curves\n\nStage\tArea 1\tArea 2\t\n90.0\t0.0\t0.0\t\n100.0\t1,000.0\t400.0\t\n"));
    }

    @Test
    public void runIsRefusedWithAnErrorWindow() throws Exception {
        final MainWindow mw = open(riverFile(0));
        // Each case holds the min depth, max depth, min rearing depth, days and the expected
        // message; the second case draws the depth message through the rearing minimum of 4 alone,
        // and the last case is valid except that no Calc item was picked.
        String[][] cases = {
            {"7", "6", "0", "3", "Min Depth cannot be larger than Max Depth"},
            {"1", "6", "4", "3", "Min Depth cannot be larger than Max Depth"},
            {"1", "6", "0", "0", "Days cannot be 0"},
            {"1", "6", "0", "3", "Must select either Calc Daily or Calc Summary in Model menu"},
        };
        for (final String[] c : cases) {
            setUp(mw, c[0], c[1], c[3], MARCH);
            edt(new Step() {
                public void run() throws Exception {
                    type(mw, "jMinRearingDepthText", c[2]);
                    click(mw, "jRunButton");
                    List<String> errors = new ArrayList<String>();
                    for (Window w : Window.getWindows()) {
                        if (w instanceof ErrorForm && w.isVisible()) {
                            errors.add(((JLabel) get(w, "jErrorMessage")).getText());
                            w.dispose();
                        }
                    }
                    // Exactly one error window opens for each refused run.
                    assertEquals(Arrays.asList(c[4]), errors);
                }
            });
            assertTrue(reports().isEmpty());
        }
    }

    @Test
    public void preferencesListTheFileUnderNewStringsAndResetRestoresThem() throws Exception {
        final MainWindow mw = open(withCurve(block("RIVER", "SITE", "ELEV", 1990, 105.0, 0),
                block("RIVER", "SITE", "STAGE", 1990, 105.0, 0), block("RIVER", "SITE", "FLOW", 1990, 105.0, 0)));
        edt(new Step() {
            public void run() throws Exception {
                JTable stage = (JTable) get(mw, "jStageTable");
                // ELEV:STAGE lists both the ELEV and the STAGE series, and FLOW is left out.
                preferences(mw, "ELEV:STAGE");
                assertEquals(2, stage.getRowCount());
                assertEquals("STAGE", stage.getValueAt(1, 2));
                // With no file open, OK only stores the strings
                preferences(new MainWindow(), "STAGE");
                // The strings are kept under Stage Data Strings in the user preferences node of
                // MainWindow's package.
                assertEquals("STAGE", Preferences.userNodeForPackage(MainWindow.class).get("Stage Data Strings", ""));

                // Built non-modal, so clicking its buttons returns to this step.
                PrefDialog pref = new PrefDialog(mw, false);
                pref.setDataList("STAGE");
                click(pref, "jResetButton");
                assertEquals("ELEV", pref.getDataList());
                assertEquals("ELEV-AREA", pref.getAreaList());
                // Reset reaches MainWindow at once, and loadDSSFile then lists only ELEV again.
                assertEquals("ELEV", get(mw, "stageDataStrings"));
                mw.loadDSSFile();
                assertEquals(1, stage.getRowCount());
                assertEquals("ELEV", stage.getValueAt(0, 2));
                click(pref, "jCancelButton");
                // Cancel after a reset still reports cancel, yet the reset has already taken
                // effect.
                assertTrue(pref.cancel());
            }
        });
    }

    /** Picks File > Preferences ..., types the stage data strings and presses OK. */
    private static void preferences(MainWindow mw, final String data) throws Exception {
        // The answer is registered before the click that opens the dialog, so it is in place when
        // the dialog appears.
        answer(PrefDialog.class, new Answer() {
            public void run(Window dialog) throws Exception {
                ((PrefDialog) dialog).setDataList(data);
                click(dialog, "jOKButton");
            }
        });
        click(mw, "jPrefsItems");
    }

    @Test
    public void categoriesAreEditedSavedAndLoaded() throws Exception {
        final MainWindow mw = open(riverFile(0));
        final File file = File.createTempFile("fish", ".cat");
        file.deleteOnExit();
        edt(new Step() {
            public void run() throws Exception {
                click(mw, "jCatagoriesMenuItem");
                CategoryWindow cw = mw.catagoryWindow;
                assertTrue(cw.isVisible());
                click(cw, "jAddButton");
                TableModel table = ((JTable) get(cw, "jTable1")).getModel();
                // Cells take text, and the model parses 0.25 and 0.8 into the numeric columns.
                table.setValueAt("Trout", 0, 0);
                table.setValueAt("0.25", 0, 1);
                table.setValueAt("0.8", 0, 2);
                call(cw, "saveFile", file);
                click(cw, "jAddButton");
                // Loading replaces the rows, so the row added after saving is gone.
                call(cw, "loadFile", file);
                click(cw, "jCloseButton");
                assertFalse(cw.isVisible());
                assertEquals(1, cw.getCatagories().size());
                EvfCatagory c = cw.getCatagories().get(0);
                assertEquals("Trout", c.getName());
                // The amount is percent times HSI: 0.25 × 0.8 = 0.2.
                assertEquals(0.2, c.getAmount(), 1e-9);
                // A line that does not parse leaves the rows as they were
                File bad = File.createTempFile("fish", ".cat");
                bad.deleteOnExit();
                Files.write(bad.toPath(), Arrays.asList("Bass,0.5,1", "Pike,abc,1"));
                // Bass parses and Pike does not, so no row from this file is kept, not even Bass.
                call(cw, "loadFile", bad);
                assertEquals(1, ((JTable) get(cw, "jTable1")).getRowCount());
                assertEquals("Trout", cw.getCatagories().get(0).getName());
            }
        });
        // The saved file holds one line per category: the name, percent and HSI, separated by
        // commas.
        assertEquals("Trout,0.25,0.8\n", read(file));
    }

    @Test
    public void reportWindowCopiesSavesAndPrints() throws Exception {
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // This print job copies the text stream it is handed into printed instead of printing it.
        final DocPrintJob job = (DocPrintJob) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DocPrintJob.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("print")) ((InputStream) ((Doc) args[0]).getPrintData()).transferTo(printed);
                        return null;
                    }
                });
        // The service is registered so that print-service lookups can find it, and it accepts only
        // the plain-text input-stream flavor.
        PrintServiceLookup.registerService((PrintService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PrintService.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        switch (m.getName()) {
                            case "createPrintJob": return job;
                            case "isDocFlavorSupported": return DocFlavor.INPUT_STREAM.TEXT_PLAIN_HOST.equals(args[0]);
                            // equals by identity and a fixed hashCode give the proxy consistent
                            // answers.
                            case "equals": return proxy == args[0];
                            case "hashCode": return 1;
                            case "getName": case "toString": return "Test printer";
                            // Any other boolean query answers false, and every other method
                            // returns null.
                            default: return m.getReturnType() == boolean.class ? false : null;
                        }
                    }
                }));
        final File xls = new File(tempDir(), "report.xls");
        edt(new Step() {
            public void run() throws Exception {
                ReportDisplay rd = new ReportDisplay();
                rd.setText("Year\tArea\n1990\t1,500.0\n");
                rd.setVisible(true);
                JTextArea text = (JTextArea) get(rd, "jTextArea1");
                click(rd, "jSelectAllMenuItem");
                click(rd, "jCopyMenuItem");
                // Select All followed by Copy puts the whole report text on the system clipboard.
                assertEquals(rd.getText(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
                // Releasing Ctrl+P in the text area prints, and the captured stream must equal the
                // report text.
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
                        KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_P, KeyEvent.CHAR_UNDEFINED));
                SheetWriter.write(xls, rd.getText());
            }
        });
        assertEquals("Year\tArea\n1990\t1,500.0\n", printed.toString());
        jxl.Sheet sheet = jxl.Workbook.getWorkbook(xls).getSheet(0);
        assertEquals("Year", sheet.getCell(0, 0).getContents());
        // The text 1,500.0 lands in the sheet as the number 1500.
        assertEquals(1500.0, ((jxl.NumberCell) sheet.getCell(1, 1)).getValue(), 0.0);
    }

    @Test
    public void closeEmptiesTheTablesAndFileName() throws Exception {
        final MainWindow mw = open(riverFile(0));
        edt(new Step() {
            public void run() throws Exception {
                click(mw, "jCloseMenuItem");
                assertEquals(0, ((JTable) get(mw, "jStageTable")).getRowCount());
                assertEquals(0, ((JTable) get(mw, "jAreaTable")).getRowCount());
                assertEquals("", ((JTextField) get(mw, "jDSSFilename")).getText());
                assertFalse(((JButton) get(mw, "jRunButton")).isEnabled());
            }
        });
    }

    @Test
    public void aboutOpensTheAboutWindow() throws Exception {
        final MainWindow mw = open(riverFile(0));
        edt(new Step() {
            public void run() throws Exception {
                click(mw, "jAboutItem");
                assertTrue(mw.aboutWindow.isVisible());
                // OK only hides the window, and the same aboutWindow stays in MainWindow.
                click(mw.aboutWindow, "jOKButton");
                assertFalse(mw.aboutWindow.isVisible());
            }
        });
    }
}
