/*
 * Wraps a JPOS error code and message in a JposException subclass. It keeps its own copies of
 * both, plus an optional class name, so callers can read them back through getExceptionID and
 * ExceptionMessage or format them as text.
 */
package jpos.Common;

import jpos.JposException;

public class JposExceptionExtended extends JposException implements JposPrinterConstant {

    private int Exception_ID;
    private String Exception_Message;
    public String className;
    
    public JposExceptionExtended(int argID, String argMessage) {
        super(argID, argMessage);
        Exception_ID = argID;
        Exception_Message = argMessage;
        // The two-argument form leaves className null, so printableErrorMessage then prints the
        // literal text null after ClassName.
        this.className=null;
    }
    public JposExceptionExtended(int argID, String argMessage,String argClassName) {
        super(argID, argMessage);
        Exception_ID = argID;
        Exception_Message = argMessage;
        this.className=argClassName;
    }
    
    public String toString(){
        StringBuffer sb=new StringBuffer();
        sb.append("[JposExceptionExtended]");
        sb.append("\nException ID: ");
        sb.append(this.Exception_ID);
        sb.append("\nDescription: ");
        sb.append(this.Exception_Message);
        return sb.toString();
    }
    
    /**
     * Uses the same layout as toString with a ClassName line appended, since toString leaves the
     * class name out.
     */
    public String printableErrorMessage(){
        StringBuffer sb=new StringBuffer();
        sb.append("[JposExceptionExtended]");        
        sb.append("\nException ID: ");
        sb.append(this.Exception_ID);
        sb.append("\nDescription: ");
        sb.append(this.Exception_Message);   
        sb.append("\nClassName: ");
        sb.append(this.className);       
            
        return sb.toString();
    }    
    
    public int getExceptionID(){
        return Exception_ID;
    }
    public String ExceptionMessage(){
        return Exception_Message;
    }
 
}
