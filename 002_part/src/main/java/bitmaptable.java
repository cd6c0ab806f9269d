import javax.swing.table.AbstractTableModel;

/**
This class lists the image file names for display in a JTable.
*/


class bitmaptable extends AbstractTableModel
{
	/**
	 * This class never sets japp, so it must be assigned before the table asks for rows.
	 */
	jposApplication2 japp;
	
	//heading of the table
    public static String [] theading = {"Select Image File to be Printed"}; 

	//used to get a count of columns in the table
    public int getColumnCount() 
	{
        return theading.length;
    }

	//used to get a count of rows in the table
    public int getRowCount() 
	{
        return japp.bimage.length;
	
    }

	//used to get the name of a column
	public String getColumnName(int col) 
	{
        return theading[col];
    }
	
	
	//method to get the values of a particular row and column
    public Object getValueAt(int row, int col) 
	{
		// There is only one column, so col is ignored and each row shows one entry of japp.bimage.
		return japp.bimage[row];		
    }


	//method to disable editing in a particular row or column
    public boolean isCellEditable(int row, int col) 
	{
        return false;
    }

}
