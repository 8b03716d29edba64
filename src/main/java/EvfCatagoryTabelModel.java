import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the list of EvfCatagory rows that CategoryWindow edits. It keeps the very list
 * it is given, so an edit made in the table reaches every holder of that list.
 */
public class EvfCatagoryTabelModel extends AbstractTableModel {

    private ArrayList<EvfCatagory> catagory;
    private String[] columnNames = new String [] {
        "Name", "Percent", "HSI Value"
    };

    public EvfCatagoryTabelModel(ArrayList<EvfCatagory> c) {
        catagory = c;
    }

    public int getRowCount() {
        return catagory.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0: return catagory.get(rowIndex).getName();
            case 1: return catagory.get(rowIndex).getPercent();
            default: return catagory.get(rowIndex).getHSIValue();
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        EvfCatagory c = catagory.get(rowIndex);
        try {
            switch (columnIndex) {
                case 0: c.setName(value.toString()); break;
                case 1: c.setPercent(Double.parseDouble(value.toString())); break;
                default: c.setHSIValue(Double.parseDouble(value.toString()));
            }
        } catch (NumberFormatException ex) {
            // Text that is no number leaves the value as it was.
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Empties the list in place, so the same list takes the rows loaded next.
     */
    public void clear() {
        catagory.clear();
        fireTableDataChanged();
    }
}
