/*
 * Checks the rules the jobs rest on. Private methods and fields of a window opened before each
 * test are reached by name through call, get and set. The curve lookup and the stage bands are fed
 * hand-made containers, so their numbers can be traced by hand. The season, stage list, report
 * name and Days field go through the window, and the sheet check calls SheetWriter alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.doubleArrayContainer;
import hec.io.PairedDataContainer;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the jobs rest on: the curve lookup, the spawning and rearing bands, the season, the
 * stage list, the report name, the Days field and the Excel sheet.
 */
public class RulesTest extends TestSupport {

    private MainWindow mw;

    @Before
    public void clean() throws Exception {
        reset();
        // Each test starts from reset and a fresh window on riverFile(0); tests that need another
        // file open their own.
        mw = open(riverFile(0));
    }

    /**
     * Reads an area from the window's current stageAreaCurve at the given stage and column.
     */
    private double area(double stage, int column) throws Exception {
        return (Double) call(mw, "getAreaForStage", stage, column);
    }

    @Test
    public void areaForStageLooksUpAndInterpolatesTheCurve() throws Exception {
        PairedDataContainer curve = new PairedDataContainer();
        curve.xOrdinates = new double[] {90, 100, 110, 120, 130};
        curve.yOrdinates = new double[][] {{0, 1000, 2000, 3000, 4000}, {0, 400, 800, 1200, 1600}};
        set(mw, "stageAreaCurve", curve);
        assertEquals(1000.0, area(100, 0), 0.0);
        assertEquals(800.0, area(110, 1), 0.0);
        // 105 lies halfway from 100 to 110, so the area lies halfway from 1000 to 2000: 1500.
        assertEquals(1500.0, area(105, 0), 1e-9);
        // 102.5 is a quarter of the way: 1000 + 0.25 × 1000 = 1250.
        assertEquals(1250.0, area(102.5, 0), 1e-9);
        // In column 1, 101.25 is an eighth of the way from 400 to 800: 400 + 50 = 450.
        assertEquals(450.0, area(101.25, 1), 1e-9);
        // Stages below the lowest ordinate, 90, give 0.
        assertEquals(0.0, area(85, 0), 0.0);
        assertEquals(0.0, area(85.5, 1), 0.0);
        // Above the highest ordinate: its area
        assertEquals(4000.0, area(140, 0), 0.0);
        assertEquals(1600.0, area(135.5, 1), 0.0);

        curve.yOrdinates = new double[][] {{0, 1000, 2000, 3000, 4000}};
        // With a single area column, asking for column 1 reads column 0.
        assertEquals(1500.0, area(105, 1), 1e-9);
    }

    @Test
    public void spawningAndRearingBandsFollowDepthsDaysAndNestOptions() throws Exception {
        doubleArrayContainer vals = new doubleArrayContainer();
        vals.array = new double[] {100, 99.5, 104, 101};
        set(mw, "minDepth", 1.0);
        set(mw, "maxDepth", 6.0);
        set(mw, "periodDays", 3);
        // The window of 3 days from day 0 is 100, 99.5, 104
        assertEquals(98.5, (Double) call(mw, "getMaxSpawningStage", vals, 0), 1e-9);
        // The max spawning stage is the window low less the min depth, 99.5 - 1 = 98.5; the min
        // spawning stage is the window high less the max depth, 104 - 6 = 98.
        assertEquals(98.0, (Double) call(mw, "getMinSpawningStage", vals, 0), 1e-9);
        // Clipped at the end of the array: day 3 alone
        assertEquals(100.0, (Double) call(mw, "getMaxSpawningStage", vals, 3), 1e-9);
        // 101 - 1 = 100 above, and 101 - 6 = 95 here.
        assertEquals(95.0, (Double) call(mw, "getMinSpawningStage", vals, 3), 1e-9);
        set(mw, "orphanedNests", true);
        // With orphaned nests day 0 gives 99.0, the first day's 100 less the 1.0 min depth, which
        // is below the window low of 99.5.
        assertEquals(99.0, (Double) call(mw, "getMaxSpawningStage", vals, 0), 1e-9);
        // Day 2 sees 104 and 101: the window low is below 104 - 1 and stays
        assertEquals(101.0, (Double) call(mw, "getMaxSpawningStage", vals, 2), 1e-9);
        set(mw, "deepNests", true);
        // With deep nests the low bound is 94.0, the first day's 100 less the 6.0 max depth,
        // instead of 98.0.
        assertEquals(94.0, (Double) call(mw, "getMinSpawningStage", vals, 0), 1e-9);
        set(mw, "periodDays", 1);
        set(mw, "orphanedNests", false);
        // A one-day window from day 1 holds 99.5 alone: 99.5 - 1 = 98.5.
        assertEquals(98.5, (Double) call(mw, "getMaxSpawningStage", vals, 1), 1e-9);

        set(mw, "minRearingDepth", 0.5);
        set(mw, "maxRearingDepth", 3.0);
        // Rearing uses its own depths: day 2's 104 less 0.5 is 103.5, and 104 less 3.0 is 101.
        assertEquals(103.5, (Double) call(mw, "getMaxRearingStage", vals, 2), 1e-9);
        assertEquals(101.0, (Double) call(mw, "getMinRearingStage", vals, 2), 1e-9);
    }

    @Test
    public void seasonOverTheYearEndReadsIntoTheNextYear() throws Exception {
        // Three yearly blocks, so the 1991 season can run into 1992.
        mw = open(withCurve(block("RIVER", "SITE", "ELEV", 1990, 105.0, 0), block("RIVER", "SITE", "ELEV", 1991, 115.0, 0),
                block("RIVER", "SITE", "ELEV", 1992, 125.0, 0)));
        setUp(mw, "1", "6", "1", new int[] {12, 30, 1, 3});
        edt(new Step() {
            public void run() throws Exception {
                click(mw, "jCalcDailyMenuItem");
            }
        });
        String report = run(mw).getText();
        // Each season takes 12/30 to 1/2, with the end day 1/3 not read, and its January days come
        // from the next year's block.
        assertEquals(Arrays.asList("12/30/1990", "12/31/1990", "1/1/1991", "1/2/1991",
                "12/30/1991", "12/31/1991", "1/1/1992", "1/2/1992"), dates(report));
        // 1/1/1991 carries the 1991 block's 115 although its season started in 1990.
        assertTrue(report.contains("\n1/1/1991\t115.00\t"));
    }

    @Test
    public void yearsWithoutDataAreMarkedAndAMissingCurveStopsTheRun() throws Exception {
        // Days 5 past the season: 1990 has them, 1991 only the season's days, 1992 no data
        setUp(mw, "1", "6", "5", new int[] {12, 30, 12, 31});
        edt(new Step() {
            public void run() throws Exception {
                set(mw, "outputDirPath", tempDir().getAbsolutePath());
                type(mw, "jStopText", "1992");
                click(mw, "jCalcSummaryMenuItem");
            }
        });
        String report = run(mw).getText();
        assertTrue(report.contains("\n1990\t105.0\t1,500.0\t"));
        // Years short of data print 0.0 for the stage and -1.0 for the areas.
        assertTrue(report.contains("\n1991\t0.0\t-1.0\t-1.0\t-1.0\t"));
        assertTrue(report.contains("\n1992\t0.0\t-1.0\t-1.0\t-1.0\t"));

        // A stage series with no curve under its B part
        final MainWindow other = open(withCurve(block("RIVER", "MOUTH", "ELEV", 1990, 105.0, 0)));
        setUp(other, "1", "6", "2", JobsTest.MARCH);
        final List<Object> messages = new ArrayList<Object>();
        edt(new Step() {
            public void run() throws Exception {
                for (ReportDisplay rd : reports()) rd.dispose();
                click(other, "jCalcSummaryMenuItem");
                // The answer is set after Summary is chosen and before Run, so it catches the
                // message dialog that Run raises.
                answer(JDialog.class, new Answer() {
                    public void run(Window dialog) {
                        // The message is read from the JOptionPane that fills the dialog's content
                        // pane.
                        messages.add(((JOptionPane) ((JDialog) dialog).getContentPane().getComponent(0)).getMessage());
                        dialog.dispose();
                    }
                });
                click(other, "jRunButton");
            }
        });
        assertEquals(Arrays.asList((Object) "No data found in Stage Area Curve"), messages);
        assertTrue(reports().isEmpty());
    }

    @Test
    public void stageListMergesBlocksAndKeepsOnlyListedSeries() throws Exception {
        mw = open(withCurve(block("RIVER", "SITE", "ELEV", 1990, 105.0, 0), block("RIVER", "SITE", "ELEV", 1991, 105.0, 0),
                block("RIVER", "SITE", "ELEV", 1992, 105.0, 0), block("RIVER", "SITE", "FLOW", 1990, 105.0, 0),
                block("RIVER", "MOUTH", "ELEV", 1995, 105.0, 0)));
        JTable stage = (JTable) get(mw, "jStageTable");
        // The three SITE ELEV blocks make one row spanning 1990 to 1992; FLOW is left out under
        // the default strings, and MOUTH gets its own row.
        assertEquals(2, stage.getRowCount());
        assertEquals("SITE", stage.getValueAt(0, 1));
        assertEquals("01JAN1990 - 01JAN1992", stage.getValueAt(0, 3));
        assertEquals("MOUTH", stage.getValueAt(1, 1));
        assertEquals("01JAN1995 - 01JAN1995", stage.getValueAt(1, 3));
    }

    @Test
    public void reportNameMarksTheNestOptions() throws Exception {
        final File dir = tempDir();
        setUp(mw, "1", "6", "2", JobsTest.MARCH);
        // Each case names the checkbox to turn on, none for the first case, and the report name
        // expected.
        String[][] cases = {{"", "RIVER_SITE_OBS.evf"}, {"jOrphanedNestsCBox", "RIVER_SITE_OBS_o.evf"},
            {"jDeepNestsCBox", "RIVER_SITE_OBS_d.evf"}};
        edt(new Step() {
            public void run() throws Exception {
                set(mw, "outputDirPath", dir.getAbsolutePath());
                click(mw, "jCalcSummaryMenuItem");
            }
        });
        for (final String[] c : cases) {
            edt(new Step() {
                public void run() throws Exception {
                    // A click ticks the box for this case, and the click after the run clears it
                    // so the next case starts plain.
                    if (!c[0].isEmpty()) click(mw, c[0]);
                }
            });
            ReportDisplay rd = run(mw);
            assertEquals(c[1], rd.getTitle());
            assertTrue(new File(dir, c[1]).exists());
            rd.dispose();
            if (!c[0].isEmpty()) edt(new Step() {
                public void run() throws Exception {
                    click(mw, c[0]);
                }
            });
        }
    }

    @Test
    public void daysFieldKeepsTheFocusUntilItHoldsAWholeNumber() throws Exception {
        JFormattedTextField days = (JFormattedTextField) get(mw, "jDurField");
        days.setText("abc");
        // Text that is not a whole number fails the verifier, so the focus stays in the field.
        assertFalse(days.getInputVerifier().verify(days));
        days.setText("12");
        assertTrue(days.getInputVerifier().verify(days));
        // A passing check also stores the number in periodDays.
        assertEquals(12, get(mw, "periodDays"));
    }

    @Test
    public void sheetWriterWritesNumbersAndLabelsAndReplacesTheWorkbook() throws Exception {
        File xls = new File(tempDir(), "sheet.xls");
        // Writing twice to one file leaves only the second workbook, with a single sheet.
        SheetWriter.write(xls, "old\n");
        SheetWriter.write(xls, "Year\t1,234,567.5\t3/1/1990\n1,2abc\t\t7\n");
        jxl.Workbook book = jxl.Workbook.getWorkbook(xls);
        assertEquals(1, book.getNumberOfSheets());
        jxl.Sheet sheet = book.getSheet(0);
        assertEquals("Year", sheet.getCell(0, 0).getContents());
        // Grouping commas are dropped, so 1,234,567.5 becomes a number, while a date or 1,2abc
        // stays a label.
        assertEquals(1234567.5, ((jxl.NumberCell) sheet.getCell(1, 0)).getValue(), 0.0);
        assertEquals(jxl.CellType.LABEL, sheet.getCell(2, 0).getType());
        assertEquals("3/1/1990", sheet.getCell(2, 0).getContents());
        assertEquals(jxl.CellType.LABEL, sheet.getCell(0, 1).getType());
        assertEquals("1,2abc", sheet.getCell(0, 1).getContents());
        // The empty field between two tabs keeps its column, so 7 lands in column 2.
        assertEquals(7.0, ((jxl.NumberCell) sheet.getCell(2, 1)).getValue(), 0.0);
    }
}
