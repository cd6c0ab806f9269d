/**
 * Declares two JNI native methods whose bodies must come from a loaded native library.
 */
public class USBComm {
  
  public native void openUSBDevice(String deviceName);
  public native String writeDate(String data, long timeout);
 
}
