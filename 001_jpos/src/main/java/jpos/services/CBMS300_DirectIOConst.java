/*
 * Defines a flat set of int command codes, 1000 through 1082, gathered in one interface so service
 * code can name a direct I/O request by a constant instead of a literal number. Every field in an
 * interface is implicitly public static final, and each one here is set from a literal, so each is
 * a compile-time constant that the compiler copies into every class that reads it. Changing a
 * value here has no effect on classes already compiled against it until they are rebuilt.
 */
package jpos.services;

/**
 * A class can implement this interface to use the codes without qualifying them; it declares no
 * methods, so implementing it adds names but no obligations.
 */
public interface CBMS300_DirectIOConst
{
	/**
	 * Lowest value in the set; every other code is greater, counting up by one per command from
	 * 1001.
	 */
	public static final int DIRECT_IO_COMMANDS						= 1000;
	/**
	 * Codes from here run without gaps to PAPER_CUT at 1051, so a range check of 1001 to 1051
	 * covers exactly this block.
	 */
	public static final int PRINTING_PAPERFEED						= 1001;
	public static final int BACK_TO_PRINTING						= 1002;
	public static final int PAGEMODE_TO_STANDARDMODE				= 1003;
	public static final int PRINT_IN_PAGEMODE						= 1004;
	public static final int PRINT_FEED_PAPER						= 1005;
	public static final int PRINT_FEED_PAPER_N_LINES				= 1006;
	public static final int CANCEL_PAGEMODE_PRINTING				= 1007;
	public static final int SET_RIGHTSPACING						= 1008;
	public static final int SPECIFY_PRINTINGMODE					= 1009;
	public static final int SPECIFY_CANCEL_DOWNLOAD_CHARACTERSET	= 1010;
	public static final int DEFINE_DOWNLOADCHARACTERS				= 1011;
	public static final int SPECIFY_CANCEL_UNDERLINE				= 1012;
	public static final int DELETE_DOWNLOADCHARACTERS				= 1013;
	public static final int SPECIFY_CANCEL_EMPHASIS					= 1014;
	public static final int SPECIFY_CANCEL_DOUBLESTRIKE				= 1015;
	public static final int SELECT_CHARACTERFONT					= 1016;
	public static final int SELECT_INTERNATIONAL_CHARACTERSET		= 1017;
	public static final int SPECIFY_CANCEL_90DEG_RIGHTTURN			= 1018;
	public static final int SELECT_CHARACTERCODE					= 1019;
	public static final int SPECIFY_CANCEL_INVERTEDCHARACTERS		= 1020;
	public static final int SPECIFY_CANCEL_REDPRINTING_ESCJ			= 1021;
	public static final int SPECIFY_CANCEL_REDPRINTING_DC3			= 1022;
	public static final int SPECIFY_CHARACTERSIZE					= 1023;
	public static final int SPECIFY_CANCEL_BLACKWHITE				= 1024;
	public static final int SPECIFY_CANCEL_SMOOTHING				= 1025;
	public static final int HORIZONTAL_TAB							= 1026;
	public static final int SPECIFY_ABSOLUTE_POSITION				= 1027;
	public static final int SET_HORIZONTAL_TAB_POSITION				= 1028;
	public static final int SELECT_CHARACTERPRINTING_DIRECTION_PAGEMODE	= 1029;
	public static final int DEFINE_PRINTAREA_PAGEMODE				= 1030;
	public static final int SPECIFY_RELATIVEPOSITION				= 1031;
	public static final int ALIGN_CHARACTERS						= 1032;
	public static final int SPECIFY_ABSOLUTE_VERTICALPOSITION_PAGEMODE	= 1033;
	public static final int SETTING_LEFTMARGIN						= 1034;
	public static final int SET_PRINTAREAWIDTH						= 1035;
	public static final int SPECIFY_RELATIVE_VERTICALPOSITION_PAGEMODE	= 1036;
	public static final int SPECIFY_1BY6_LINEFEED_RATE				= 1037;
	public static final int SET_LINEFEED_MINIMUMPITCH				= 1038;
	public static final int SPECIFY_BITMAP_MODE						= 1039;
	public static final int DEFINE_DOWNLOADBIT_IMAGE				= 1040;
	public static final int PRINT_DOWNLOADEDBIT_IMAGE				= 1041;
	public static final int PRINT_RATEERBIT_IMAGE					= 1042;
	public static final int SENDING_STATUS_REALTIME					= 1043;
	public static final int ENABLE_DISABLE_ASB						= 1044;
	public static final int SENDING_STATUS							= 1045;
	public static final int SELECT_PAPER_SENSOR_PAPER_END			= 1046;
	public static final int SELECT_PAPER_NEAR_END					= 1047;
	public static final int ENABLE_DISABLE_PANELSWITCH				= 1048;
	public static final int START_END_MACRO							= 1049;
	public static final int EXECUTE_MACRO							= 1050;
	/**
	 * Last code of the first block; the next assigned value is 1059, so 1052 to 1058 belong to no
	 * constant here, and a code in that range matches none of these names.
	 */
	public static final int PAPER_CUT								= 1051;
	/**
	 * Start of the second contiguous block, which runs one by one up to 1082.
	 */
	public static final int PRINTING_EJECTING_BLACKMARK_PAPER		= 1059;
	public static final int INTIALIGING_PRINTER						= 1060;
	public static final int CORRECT_LEADER_POSITION_BLACKMARK		= 1061;
	public static final int SETTING_NUMBERING_PRINTMODE				= 1062;
	public static final int SETTING_NUMBERING_COUNTERMODE			= 1063;
	public static final int SETTING_NUMBERING_COUNTER				= 1064;
	public static final int SETTING_NUMBER_COUNTER_MODE				= 1065;
	public static final int PRINT_COUNTER							= 1066;
	public static final int SET_LENGTH_BLACKMARK					= 1067;
	public static final int ENABLE_DISABLE_REALTIME_COMMAND			= 1068;
	public static final int PRINTER_FUNCTION_SETTING				= 1069;
	public static final int CUSTOMIZE_PRINTER						= 1070;
	public static final int DESIGNATING_FONTATTR					= 1071;
	public static final int REALTIME_REQUEST						= 1072;
	public static final int OUTPUTPULSE_REALTIME					= 1073;
	public static final int DATA_INPUTCONTROL						= 1074;
	public static final int INTIALIZING_PRINTER						= 1075;
	public static final int SELECT_PAGEMODE							= 1076;
	public static final int SELECT_STANDARDMODE						= 1077;
	public static final int GENERATE_SPECIFIEDPULSE					= 1078;
	public static final int EXECUTE_TEST_PRINT						= 1079;
	public static final int SENDING_PRINTERID						= 1080;
	public static final int SPECIFY_BASIC_CALCULATION_PITCH			= 1081;
	/**
	 * Highest code here; giving a new command 1083 keeps every value distinct, which matters
	 * because a switch that lists two equal constants as case labels does not compile.
	 */
	public static final int SOUND_BUZZER							= 1082;
}
