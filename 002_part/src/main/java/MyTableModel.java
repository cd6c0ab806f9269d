import javax.swing.table.AbstractTableModel;

/* Table model showing the capabilities and their values */
class MyTableModel extends AbstractTableModel
{
	jposApplication2 japp=null;
	
	public MyTableModel(jposApplication2 japp)
	{
		this.japp=japp;
	}
	/* Array of the column headings of the JTable */	
     public static String [] theading = {"Capability","Value"};   	
	
	
	
	/* method to get the columns in the JTable */	
    public int getColumnCount() 
	{
        return theading.length;
    }
	
	/* method to get the rows in the JTable */	
    public int getRowCount() 
	{
        // Rows are read from japp.proper on every call and the model keeps no copy. Each row must
        // hold at least two entries, one per column.
        return japp.proper.length;
    }
	
	/* method to get the particular column name */	
    public String getColumnName(int col) 
	{
		return theading[col];
    }
	
	
	/* method to get the particular value at a co-ordinate */	
    public Object getValueAt(int row, int col) 
	{
		return japp.proper[row][col];		
    }

	
	/* method to make the value at a particular co-ordinate editable or non-editable */	
    public boolean isCellEditable(int row, int col) 
	{
        // Read-only table, no cell can be edited.
        return false;
    }
}
