import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jpos.JposException;

/**
This class handles the Print Text button of the Print Text tab.
*/
class PrintTextListener implements ActionListener 
{
	
	private final jposApplication2 app;

	PrintTextListener(jposApplication2 app) 
	{
		this.app = app;
	}

	/**	method used to receive the action taken on the
	Print Text tab and call the required function
	*/
	public void actionPerformed(ActionEvent evt)
	{
		//get the ID of the action taken
		Object src = evt.getSource();
		//build the alignment and scaling prefix of the text
		
		String font_style = jposApplication2.alignment + jposApplication2.horscale
				+ jposApplication2.verscale;

		//if the source for the event is the Print Text button
		if (src == jposApplication2.bpropprinttext) 
		{
			//if the Bold check box is checked
			if (jposApplication2.cbbold.isSelected()) 
			{
				// ESC|bC and ESC|iC are JavaPOS escape sequences for bold and italic, added after
				// alignment and scaling.
				font_style += "\033|bC";
			}
			
			//if the Italic check box is checked
			if (jposApplication2.cbitalic.isSelected()) 
			{
				font_style += "\033|iC";
			}
			
			//if the Underline check box is checked
			if (jposApplication2.cbunderline.isSelected()) 
			{
				font_style += jposApplication2.underlinesize;
			}
			
			StringBuffer font_actual = new StringBuffer("");
			String data1 = jposApplication2.textprintarea.getText();
			
			//if the string is empty
			if (data1.equals("")) 
			{
				// Empty text still calls printNormal, with an empty string.
				try 
				{
					//print empty string
					(jposApplication2.printerapp).printNormal(jposApplication2.printtype, "");            
					System.out.println("nothing to print");
				}
				catch (JposException e) 
				{
					jposApplication2.printarea.append(e.toString() + "\n");
				}
			} 
			
			else 
			{
				// The font type goes in only once, at the start. The style prefix is repeated
				// after every line break so each printed line keeps it. A \r\n or \n\r pair counts
				// as one break and only its first character is kept, so "a\r\nb" becomes "a\r" +
				// style + "b".
				char[] data = (jposApplication2.fonttype + font_style + data1).toCharArray();
				for (int i = 0; i < data.length; i++) 
				{
					font_actual.append(data[i]);
					if (data[i] == '\r') 
					{
						if (i + 1 < data.length) 
						{
							if (data[i + 1] == '\n') 
							{
								++i;
							}
						}
						font_actual.append(font_style);
					} else if (data[i] == '\n') 
					{
						if (i + 1 < data.length) 
						{
							if (data[i + 1] == '\r') 
							{
								++i;
							}
						}
						font_actual.append(font_style);
					}
				}
				
				// A final newline and the paper format string follow the text in the same
				// printNormal call.
				try 
				{
					//print the string
					(jposApplication2.printerapp).printNormal(jposApplication2.printtype, font_actual.append('\n').append(jposApplication2.paperformat).toString());           
				}
				catch (JposException e) 
				{
					jposApplication2.printarea.append(e.toString() + "\n");
				}
			}
		}
	}

}
