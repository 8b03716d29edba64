import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes tab-separated lines into the first sheet of an xls workbook, one row per line and one
 * cell per field.
 */
public class SheetWriter {

    public static void write(File file, String text) {
        try {
            try {
                WritableWorkbook workbook = getWorkbook(file);

                // Created after getWorkbook has emptied any existing workbook, so this sheet is
                // always at index 0 and the only one.
                WritableSheet sheet = workbook.createSheet("Sheet 1", 0);
                writeSheet(sheet, text);

                // Output is set to the same file that was read; the read happens fully in
                // getWorkbook before writing.
                workbook.setOutputFile(file);
                workbook.write();
                workbook.close();
            } catch (WriteException ex) {
                Logger.getLogger(SheetWriter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (BiffException ex) {
                Logger.getLogger(SheetWriter.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (IOException ex) {
            Logger.getLogger(SheetWriter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private static WritableWorkbook getWorkbook(File file) throws IOException, BiffException {
        WritableWorkbook workbook;
        if (file.exists() == false) {
            workbook = Workbook.createWorkbook(file);
        } else {
            // Reuse the existing file but drop all of its sheets
            Workbook readbook = Workbook.getWorkbook(file);
            workbook = Workbook.createWorkbook(file, readbook);
            // Removing index 0 repeatedly works because the remaining sheets shift down after each
            // removal.
            while (workbook.getNumberOfSheets() > 0) {
                workbook.removeSheet(0);
            }
            readbook.close();
        }
        return workbook;
    }

    private static void writeSheet(WritableSheet sheet, String text) throws WriteException {
        // Trailing empty lines are dropped by split; a "\r" left by CRLF text stays in the last
        // cell of each row.
        String lines[] = text.split("\n");
        ArrayList<String[]> data = new ArrayList<String[]>();
        String line[];
        int index;

        for (int i = 0; i < lines.length; i++) {
            // Trailing empty fields are dropped too, so "a\t\t" yields a single cell.
            data.add(lines[i].split("\t"));
        }
        for (int i = 0; i < data.size(); i++) {
            line = data.get(i);
            for (int j = 0; j < line.length; j++) {
                // Cells starting with a digit and without '/' are written as numbers, thousands separators removed
                if (line[j].length() > 0 && Character.isDigit(line[j].charAt(0)) && (line[j].indexOf('/') == -1) ) {
                    // A field that does not parse is written as it was, commas kept.
                    String field = line[j];
                    index = line[j].indexOf(",");
                    while (index != -1) {
                        // Removes every comma, e.g. "1,234,567.5" becomes 1234567.5.
                        line[j] = line[j].substring(0, index) + line[j].substring(index + 1);
                        index = line[j].indexOf(",");
                    }
                    try {
                        jxl.write.Number entry = new jxl.write.Number(j, i, Double.parseDouble(line[j]));
                        sheet.addCell(entry);
                    } catch (NumberFormatException ex) {
                        sheet.addCell(new Label(j, i, field));
                    }
                } else {
                    Label entry = new Label(j, i, line[j]);
                    sheet.addCell(entry);
                }
            }
        }
    }
}
