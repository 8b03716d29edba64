/*
 * Stand-in for the HEC-DSS Java library: the file and catalog part that HecTimeSeries and
 * HecPairedData share. The DSS file here is plain text: a line that starts with "/" is a record's
 * pathname, /A/B/C/D/E/F/, and the lines after it, up to the next pathname, are its data.
 */
package hec.heclib.dss;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DssRecordFile {

    /** One record of the file: its pathname and its data lines split on white space. */
    static class Record {
        String pathname;
        String[] parts;
        List<String[]> rows = new ArrayList<String[]>();
    }

    List<Record> records = new ArrayList<Record>();
    private String fileName = "";
    private String pathname = "";

    /**
     * Reads the records of a file.
     * @return 0, or -1 when the file can't be read.
     */
    public int setDSSFileName(String file, boolean mustExist) {
        fileName = file;
        records.clear();
        try {
            Record record = null;
            for (String line : Files.readAllLines(Paths.get(file))) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.startsWith("/")) {
                    record = new Record();
                    record.pathname = line;
                    record.parts = parts(line);
                    records.add(record);
                } else if (record != null) {
                    record.rows.add(line.split("\\s+"));
                }
            }
            return 0;
        } catch (IOException ex) {
            return -1;
        }
    }

    /** Puts every pathname that holds the filter text into paths, in file order. */
    public int searchDSSCatalog(String filter, Vector<String> paths) {
        paths.clear();
        for (Record r : records) {
            if (r.pathname.contains(filter)) paths.add(r.pathname);
        }
        return 0;
    }

    /** Puts the pathnames whose parts equal the non-empty arguments into paths, in file order. */
    public int searchDSSCatalog(String a, String b, String c, String d, String e, String f, Vector<String> paths) {
        String[] want = {a, b, c, d, e, f};
        paths.clear();
        for (Record r : records) {
            boolean match = true;
            for (int i = 0; i < want.length; i++) {
                if (!want[i].isEmpty() && !want[i].equals(r.parts[i])) match = false;
            }
            if (match) paths.add(r.pathname);
        }
        return 0;
    }

    /** Splits "/A/B/C/D/E/F/" into its six parts, empty parts kept. */
    static String[] parts(String pathname) {
        return pathname.substring(1).split("/", -1);
    }

    public void setPathname(String p) {
        pathname = p;
    }

    public String pathname() {
        return pathname;
    }

    public String DSSFileName() {
        return fileName;
    }

    public String aPart() {
        return parts(pathname)[0];
    }

    public String bPart() {
        return parts(pathname)[1];
    }

    public String fPart() {
        return parts(pathname)[5];
    }

    /** Ends the work on the record set. */
    public void done() {
        pathname = "";
    }

    /** Forgets the file. */
    public void close() {
        records.clear();
        fileName = "";
    }
}
