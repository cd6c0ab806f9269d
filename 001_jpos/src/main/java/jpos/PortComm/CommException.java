package jpos.PortComm;

/**
 * Thrown by CBM_BaseCommunicationPort when its file cannot be opened or written.
 */
public class CommException extends Exception {

    public CommException() {
        super();
    }
}
