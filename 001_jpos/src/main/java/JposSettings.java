/*
 * Holds configuration values for a JPOS device service: device names and descriptions, long timing
 * fields, and boolean hardware flags. Accessors are protected, so only subclasses and same-package
 * code can reach them. Setters only assign and do no checking of range or null.
 */
import jpos.JposConst;
import jpos.JposException;

/**
 * Implementing JposConst brings its constants into scope without qualification.
 */
public class JposSettings implements JposConst{
	
	private String  deviceCatagory;
	private String  deviceClassName;
	private String  logicalDeviceName;
	private String  physicalDeviceDescription;
	private String  physicalDeviceName;
	private long    statusTimeDelay;
	private long    statusTimeout;
	private long    timeout;
	private long    errorResponseTimeout;
	private boolean capRecRaster;
	private boolean capLogoStore;
	private boolean cashDrawer1;
	private boolean drawerOpenedOnSignalLow;
	private String  firmwareNameToMatch;
	private String  memorySwitchSetting;
	/**
	 * Starts true; every other field keeps the Java default of null, 0 or false until a setter
	 * runs.
	 */
	private boolean doWaitForFitStation = true;

	protected String getDeviceCatagory() {
		return deviceCatagory;
	}

	/**
	 * Declares JposException although the body only assigns, so callers must still catch or
	 * declare it.
	 */
	protected void setDeviceCatagory(String deviceCatagory_) throws JposException{
		deviceCatagory = deviceCatagory_;
	}

	protected String getDeviceClassName() {
		return deviceClassName;
	}

	protected void setDeviceClassName(String deviceClassName_) throws JposException{
		deviceClassName = deviceClassName_;
	}

	

	protected long getStatusTimeDelay() {
		return statusTimeDelay;
	}

	protected void setStatusTimeDelay(long statusTimeDelay_)throws JposException {
		statusTimeDelay = statusTimeDelay_;
	}

	protected long getStatusTimeout() {
		return statusTimeout;
	}

	protected void setStatusTimeout(long statusTimeout_) throws JposException{
		statusTimeout = statusTimeout_;
	}

	protected long getTimeout() {
		return timeout;
	}

	protected void setTimeout(long timeout_) throws JposException{
		timeout = timeout_;
	}

	protected long getErrorResponseTimeout() {
		return errorResponseTimeout;
	}

	/**
	 * Unlike the other timing setters, this one declares no checked exception.
	 */
	protected void setErrorResponseTimeout(long errorResponseTimeout_) {
		errorResponseTimeout = errorResponseTimeout_;
	}

	protected String getLogicalDeviceName() {
		return logicalDeviceName;
	}

	protected void setLogicalDeviceName(String logicalDeviceName_) {
		logicalDeviceName = logicalDeviceName_;
	}

	protected String getPhysicalDeviceDescription() {
		return physicalDeviceDescription;
	}

	/**
	 * The product description is stored as physicalDeviceDescription and is read back through
	 * getPhysicalDeviceDescription.
	 */
	protected void setProductDescription(String productDescription_) {
		physicalDeviceDescription = productDescription_;
	}

	protected String getPhysicalDeviceName() {
		return physicalDeviceName;
	}

	/**
	 * The product name is stored as physicalDeviceName and is read back through
	 * getPhysicalDeviceName.
	 */
	protected void setProductName(String productName_) {
		physicalDeviceName = productName_;
	}
	
	protected boolean getCashDrawer1() {
		return cashDrawer1;
	}

	protected void setCashDrawer1(boolean cashDrawer1_) {
		cashDrawer1 = cashDrawer1_;
	}

	protected boolean getDrawerOpenedOnSignalLow() {
		return drawerOpenedOnSignalLow;
	}

	protected void setDrawerOpenedOnSignalLow(boolean drawerOpenedOnSignalLow_) {
		drawerOpenedOnSignalLow = drawerOpenedOnSignalLow_;
	}
	protected void setDoWaitForFitStation(boolean doWaitForFitStation_) {
		doWaitForFitStation = doWaitForFitStation_;
	}
}
