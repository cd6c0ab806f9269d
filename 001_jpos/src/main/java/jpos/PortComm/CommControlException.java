/*
 * Checked exception that carries an integer result code, a message and an optional cause
 * exception. The shorter constructors chain into the four-argument one; when no message is given
 * it is "JPOS Exception=" followed by the code, for example "JPOS Exception=1001".
 */
package jpos.PortComm;

public class CommControlException
	extends Exception
{
	public CommControlException(
		int	resultCode)
	{
		this(resultCode,"JPOS Exception="+Integer.toString(resultCode));
	}
    
	public CommControlException(
        String strResultCode)
    {
        // A string that is not a decimal integer makes parseInt throw NumberFormatException
        // instead of producing this exception.
        this(Integer.parseInt(strResultCode),"JPOS Exception="+strResultCode);
    }
    
	public CommControlException(
		int		resultCode, 
		String	message)
	{
    		this(resultCode, message, null);
	}

	public CommControlException(
		int		resultCode, 
		String	message, 
		Exception origExcp)
	{
		super(message);
		this.resultCode = resultCode;
		this.origException = origExcp;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Exception getOrigException() {
		return origException;
	}
	
	protected	int			resultCode = 0;
	private Exception	origException = null;
}
