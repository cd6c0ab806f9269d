/*
 * Builds a byte sequence from chunks kept in a Vector. length keeps a running total, so getBytes
 * can allocate the result once and copy each chunk in order.
 */
package jpos.services;

import java.util.Vector;

public class CBM_PrintDataByteArray
{
	public CBM_PrintDataByteArray()
	{
		byteArray = new Vector();
		length = 0;
	}
	public CBM_PrintDataByteArray(byte[] arr)
	{
		byteArray = new Vector();
		length = 0;
		append(arr);
	}
	public byte[] getBytes()
	{
		byte ret[] = new byte[length];
		int k = 0;
		for(int i = 0; i < byteArray.size(); i++) 
		{
			byte temp[] = (byte[])byteArray.elementAt(i);
			for(int j = 0; j < temp.length; j++) 
				ret[k++] = temp[j];
		}
		return ret;
	}
	
	// Inserts the bytes as a new chunk after the chunk at index.
	public void insert(int index, byte temp[]) 
	{
		// index must be below the chunk count or elementAt throws; index -1 puts the new chunk
		// first.
		Vector byteArrayTemp = new Vector();
		for(int i = 0; i <= index; i++)
			byteArrayTemp.addElement(byteArray.elementAt(i));
		byteArrayTemp.addElement(temp);
		for(int i = index + 1; i < byteArray.size(); i++)
			byteArrayTemp.addElement(byteArray.elementAt(i));
		length += temp.length;
		byteArray = byteArrayTemp;
	}
	
	public void append(byte b) 
	{
		byte temp[] = new byte[1];
		temp[0] = b;
		byteArray.addElement(temp);
		length++;
	}
	
	public void append(byte temp[]) 
	{
		if(temp != null) 
		{
			byteArray.addElement(temp);
			length += temp.length;
		}
	}
	
	public void append(int i) 
	{
		// Values above 255 are ignored, 128 to 255 become signed bytes (200 becomes -56), and
		// negatives are cast unchanged.
		if(i > 255) return;
		byte b = (byte)(i <= 127 ? i : i - 256);
		append(b);
	}
	
	public void append(char c) 
	{
		char tempC[] = new char[1];
		tempC[0] = c;
		String s = new String(tempC);
		// String.getBytes uses the platform default charset, so one char may add several bytes.
		append(s.getBytes());
	}
	
	public void append(String s) 
	{
		append(s.getBytes());
	}
	
	public int length() 
	{
		return length;
	}
	Vector byteArray = null;
	int length = 0;
}
