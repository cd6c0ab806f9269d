/*
 * Sends output to a local file instead of a device. openPort creates or truncates the file named
 * by strPortName and ignores its three arguments, writeData writes and flushes each buffer, and
 * closePort closes the stream.
 */
package jpos.PortComm;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import jpos.config.JposEntry;

public class CBM_BaseCommunicationPort {

    public File file = null;
    public BufferedOutputStream bout = null;
    public String strPortName = "CBMCode";

    public CBM_BaseCommunicationPort() {
        
    }

    public void openPort(int portType, String portName, JposEntry jposEntry) throws CommException {
        try {
            file = new File(strPortName);
            bout = new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception ee) {
            ee.printStackTrace();
            throw new CommException();
        }

    }

    public void writeData(byte[] pbData) throws CommException {
        try {
            // write data to designated file
            bout.write(pbData);
            bout.flush();
        } catch (Exception ee) {
            // Also reached when writeData runs before openPort, because the NullPointerException
            // from the null stream is caught here.
            throw new CommException();
        }
    }

    public void closePort() {
        try {
            // Any failure here is silently ignored, including a null stream before openPort.
            bout.close();
        } catch (Exception ee) {
        }
    }
}
