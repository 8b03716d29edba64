import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Shared steps of the tests: a small text DSS file, a MainWindow that has opened it, the
 * constraints a user types, and reflection into the fields and handlers of the program's classes.
 */
public class TestSupport {

    static final String[] CURVE = {
        "/RIVER/SITE/ELEV-AREA///SURVEY/", "90 0 0", "100 1000 400", "110 2000 800", "120 3000 1200", "130 4000 1600"
    };

    interface Step {
        void run() throws Exception;
    }

    interface Answer {
        void run(Window dialog) throws Exception;
    }

    /** Runs a step on the event dispatch thread, as the program's handlers run. */
    static void edt(final Step step) throws Exception {
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    step.run();
                } catch (Throwable ex) {
                    failure[0] = ex;
                }
            }
        });
        if (failure[0] instanceof Error) throw (Error) failure[0];
        if (failure[0] != null) throw (Exception) failure[0];
    }

    /** Answers the modal dialog of the given kind that the next click opens, once it shows. */
    static void answer(final Class<? extends Window> kind, final Answer answer) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    if (kind.isInstance(w) && w.isVisible()) {
                        try {
                            answer.run(w);
                        } catch (Exception ex) {
                            throw new RuntimeException(ex);
                        }
                        return;
                    }
                }
                SwingUtilities.invokeLater(this);
            }
        });
    }

    static void reset() throws Exception {
        edt(new Step() {
            public void run() {
                for (Window w : Window.getWindows()) w.dispose();
            }
        });
        Preferences.userNodeForPackage(MainWindow.class).clear();
    }

    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static Object call(Object o, String name, Object... args) throws Exception {
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                try {
                    return m.invoke(o, args);
                } catch (java.lang.reflect.InvocationTargetException ex) {
                    throw (Exception) ex.getCause();
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static void click(Object o, String button) throws Exception {
        ((AbstractButton) get(o, button)).doClick();
    }

    static void type(Object o, String field, String text) throws Exception {
        ((JTextField) get(o, field)).setText(text);
    }

    /** One year of daily values from 01JAN, base + step x day of month, in a block dated 01JAN. */
    static List<String> block(String a, String b, String c, int year, double base, double step) {
        List<String> lines = new ArrayList<String>();
        lines.add("/" + a + "/" + b + "/" + c + "/01JAN" + year + "/1DAY/OBS/");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("ddMMMyyyy", Locale.ENGLISH);
        for (LocalDate d = LocalDate.of(year, 1, 1); d.getYear() == year; d = d.plusDays(1)) {
            lines.add(d.format(f).toUpperCase() + " " + (base + step * d.getDayOfMonth()));
        }
        return lines;
    }

    static File dss(List<String> lines) throws Exception {
        File file = File.createTempFile("river", ".dss");
        file.deleteOnExit();
        Files.write(file.toPath(), lines);
        return file;
    }

    /** A file of the curve, then the blocks. */
    @SafeVarargs
    static File withCurve(List<String>... blocks) throws Exception {
        List<String> lines = new ArrayList<String>(Arrays.asList(CURVE));
        for (List<String> b : blocks) lines.addAll(b);
        return dss(lines);
    }

    /** The curve, then ELEV at 105 in 1990 and 115 in 1991, each stage day + step x day of month. */
    static File riverFile(double step) throws Exception {
        return withCurve(block("RIVER", "SITE", "ELEV", 1990, 105.0, step), block("RIVER", "SITE", "ELEV", 1991, 115.0, step));
    }

    /** A MainWindow that has opened the file, as File > Open hands it on. */
    static MainWindow open(final File file) throws Exception {
        final MainWindow[] mw = new MainWindow[1];
        edt(new Step() {
            public void run() throws Exception {
                mw[0] = new MainWindow();
                set(mw[0], "lastFile", file);
                set(mw[0], "fileLoaded", true);
                type(mw[0], "jDSSFilename", file.getAbsolutePath());
                mw[0].loadDSSFile();
            }
        });
        return mw[0];
    }

    /** Types the constraints and years, and sets the season as the season dialog gives it. */
    static void setUp(final MainWindow mw, final String minDepth, final String maxDepth, final String days,
            final int[] season) throws Exception {
        edt(new Step() {
            public void run() throws Exception {
                type(mw, "jMinDepthText", minDepth);
                type(mw, "jMaxDepthText", maxDepth);
                type(mw, "jDurField", days);
                type(mw, "jMinRearingDepthText", "0");
                type(mw, "jMaxRearingDepthText", "3");
                type(mw, "jStartText", "1990");
                type(mw, "jStopText", "1991");
                set(mw, "seasonStartMonth", season[0]);
                set(mw, "seasonStartDay", season[1]);
                set(mw, "seasonStopMonth", season[2]);
                set(mw, "seasonStopDay", season[3]);
            }
        });
    }

    static List<ReportDisplay> reports() {
        List<ReportDisplay> list = new ArrayList<ReportDisplay>();
        for (Window w : Window.getWindows()) {
            if (w instanceof ReportDisplay && w.isVisible()) list.add((ReportDisplay) w);
        }
        return list;
    }

    /** Clicks Run and gives the one report window it opened. */
    static ReportDisplay run(final MainWindow mw) throws Exception {
        edt(new Step() {
            public void run() throws Exception {
                click(mw, "jRunButton");
            }
        });
        List<ReportDisplay> list = reports();
        if (list.size() != 1) throw new AssertionError(list.size() + " report windows");
        return list.get(0);
    }

    /** The dates of a daily report's rows. */
    static List<String> dates(String report) {
        List<String> dates = new ArrayList<String>();
        for (String line : report.split("\n")) {
            if (line.matches("\\d+/\\d+/\\d{4}\t.*")) dates.add(line.substring(0, line.indexOf('\t')));
        }
        return dates;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    static File tempDir() throws Exception {
        File dir = Files.createTempDirectory("out").toFile();
        dir.deleteOnExit();
        return dir;
    }
}
