/*
 * Builds a Swing desktop window for exercising a JavaPOS POSPrinter: choosing a device, walking it
 * through its lifecycle, and printing formatted text, bitmaps and paper cuts. The constructor
 * reads the printer logical names from the JavaPOS registry, lays out the internal frames on a
 * desktop with no layout manager, and attaches listeners to every control. The control-panel
 * buttons are meant to be used in the order Open, Claim, Device Enabled, then printing, then
 * Disable, Release and Close, and each failed call appends its exception text to the result log.
 * The frame also registers itself for the printer's direct IO, error, output complete and status
 * events, and writes them to the event log. Formatting choices live in static escape-sequence
 * strings (alignment, font, scale, underline, paper cut), which the formatted Print Text button
 * puts in front of the text it sends.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntryRegistry;
import jpos.config.simple.editor.JposEntryEditor;
import jpos.config.simple.xml.SimpleXmlRegPopulator;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

/**
 * The frame implements the four JavaPOS event listener interfaces so the printer control can
 * deliver events straight to the handlers at the end of the class. The two constant interfaces
 * give unqualified access to the JposConst and POSPrinterConst values.
 */
public class jposApplication2 extends JFrame 
implements JposConst, POSPrinterConst, 
           DirectIOListener,
	   ErrorListener,
	   OutputCompleteListener,
	   StatusUpdateListener 
{
	/**
	 * The one printer control shared by every listener. It is created in the constructor, and only
	 * the Open button opens it, using the logical name chosen in the combo.
	 */
	public static POSPrinter printerapp;
	public static JposEntryEditor jposentryeditor = null;
        /**
         * The barcode internal frame is built with this window as its argument. It starts hidden
         * and is shown or hidden through the Tools menu checkbox.
         */
        public static BarCodeFrame barcodeFrame = null;
	/**
	 * Holds the logical name passed to open. It is overwritten with the combo's current selection
	 * every time Open is pressed.
	 */
	public static String sprintername = "CBM S300";
	/**
	 * Comma-separated lists read from the device on Open. They are split into the character-code
	 * and font combos, one entry per token.
	 */
	public String charsetlist;
	public String fontsetlist;
	public final static String newline = "\n";
	/**
	 * Suffix appended after the printed text. The Paper Format menu sets it, the Default item and
	 * Close reset it to empty, and an empty value adds nothing to the output.
	 */
	public static String paperformat = "";
	/**
	 * Alignment escape sequence that Print Text places at the start of the text and again after
	 * every line break. The three alignment radio buttons switch among the normal, center and
	 * right forms.
	 */
	public static String alignment = "\u001B|N";
	/**
	 * Font escape sequence, chosen by the font combo's index. It is written only once, at the very
	 * start of the printed text, and is not repeated per line.
	 */
	public static String fonttype = "\u001B|0fT";
	/**
	 * Horizontal and vertical scale sequences take the form ESC|<n>hC and ESC|<n>vC, with n taken
	 * from the 0–7 combos. Choosing "3" horizontally gives ESC|3hC.
	 */
	public static String horscale = "\u001B|0hC";
	public static String verscale = "\u001B|0vC";
	/**
	 * Underline sequence ESC|<n>uC, with n being 1 or 2 from the underline combo. It is only added
	 * to the output when the Under Line box is checked.
	 */
	public static String underlinesize="\u001B|1uC" ;
	/**
	 * Last character set chosen in the combo. Enabling the device sets character set 437 directly
	 * and does not read this field.
	 */
	public static int charcode = 437;
	/**
	 * Absolute path of the bitmap file picked most recently with Set Bitmap.
	 */
	public static String path;
	/**
	 * Holds registered bitmap paths, indexed by the bitmap number passed to setBitmap. Numbering
	 * starts at 1, so slot 0 stays null, and there are 21 slots in all, for numbers 1 to 20.
	 */
	public static String bimage[]=new String[21];
	/**
	 * Next bitmap number to register, which doubles as the bimage slot for the path. It starts at
	 * 1 and goes up after each approved file choice.
	 */
	public static int bmap_no=1;

	/**
	 * Choice list for the cut and feed dialogs. The constructor fills slots 1 to 100 with the
	 * strings "1" to "100", and slot 1 is the default choice offered.
	 */
	public static Object[] cutvalues=new Object[101];
	/**
	 * Refers to this frame so the anonymous listeners can pass it to MyTableModel when they build
	 * the properties table.
	 */
	public jposApplication2 jappLocal = null;
	/**
	 * Rows of capability name and string value. They are rebuilt on each Open, before any
	 * properties table is created.
	 */
	public static Object proper[][] = null;
	public static boolean bold = false;
	public static boolean italic = false;
	public static boolean underline = false;
	/**
	 * Set to true when Device Enabled (True) is pressed, and to false by Disable, Release and
	 * Close. The character-code combo only calls setCharacterSet on the device while this is true.
	 */
	public static boolean bclaimed = false;
	public static Font font;
	public final static int paperfullcut = 100;
	/**
	 * Station passed to every print, rotation, transaction and bitmap call. Only the Receipt
	 * button assigns it, so it always holds the receipt station.
	 */
	public static int printtype = POSPrinterConst.PTR_S_RECEIPT;
	/**
	 * Alignment passed to setBitmap and printBitmap. The Left, Center and Right bitmap position
	 * buttons set it, and Close resets it to left.
	 */
	public static int bmap_align=POSPrinterConst.PTR_BM_LEFT;
	
	/**
	 * The preview pane's document. sas carries only the font size that the font combos choose; mas
	 * is the pane's input attribute set, which holds bold, italic, underline and alignment, so
	 * newly typed text picks these up as well.
	 */
	StyledDocument doc;
	SimpleAttributeSet sas;
	MutableAttributeSet mas;

	//JFileChooser object for loading the bitmap
	public static JFileChooser fchooser;
	
	public static DefaultTableModel model;
	public static JScrollPane propertiescroll;
	public static JScrollPane printtextscroll;
	public static JTable tproperties;
	public static JTable bmaptable;
	ChangeEvent changeEvent = new ChangeEvent(this);
	public static JDesktopPane desktop;
	public static JInternalFrame freturnedresultcode;
	public static JInternalFrame feventcaptured;
	public static JInternalFrame fstatusflag;
	public static JInternalFrame fprintcontrol;
	public static JInternalFrame fprinttext;
	public static JInternalFrame fprinterproperties;
	public static JInternalFrame fbitmap;

	public static JPanel statuspanel;
	public static JPanel pselectprinter;
	public static JPanel pprinttype;
	public static JPanel pproperties;
	public static JPanel pprintsubp1;
	public static JPanel pprintsubp2;
	public static JPanel pprintsubp3;
	public static JPanel pprinttext;
	public static JPanel ptextproperties;
	public static JPanel pstyleproperties;
	public static JPanel pfontalign;
	public static JPanel pfontproperties;
	public static JPanel palignmentproperties;
	public static JPanel psizeproperties;
	public static JPanel pbitmapproperties;
	public static JPanel pbmaptable;
	public static JPanel pbmapbuttons;
	public static JPanel pbitmap;
	public static JPanel pprintcontrol;
	public static JPanel p1;
	public static JPanel p2;
	public static JPanel ppropname;
	public static JPanel ppropbox;
	public static JPanel pprintbuttons;
	public static JPanel pprintbuttonssub1;
	public static JPanel pprintbuttonssub2;
	public static JPanel pfontscale;
	public static JLabel lbselectprinter;
	public static JLabel lbprinttype;
	public static JLabel lbprinttext;
	public static JLabel lbsizescale;
	public static JLabel lbfontname;
	public static JLabel lbcharactercode;
	public static JLabel lbhorizontalscale;
	public static JLabel lbverticalscale;
	public static JButton bprinteropen;
	public static JButton bclaim;
	public static JButton bdeviceenablet;
	public static JButton bprinttext;
	public static JButton bdeviceenablef;
	public static JButton brelease;
	public static JButton bclose;
	public static JButton bsetbitmap;
	public static JButton bpropprinttext;
	public static JButton bprintbitmap;
	public static JButton bbmapprint;
        public static JButton bcutpaper;
	public static JButton bbmapcancel;
	public static JButton bbmapdelete;
	public static JMenu mprinter;
	public static JMenu mview;
	public static JMenu mproperties;
	public static JMenu mmethods;
	public static JMenu mtools;
	public static JMenu mhelp;
	public static JMenuBar jMenuBar1;
	public static JMenuItem mselection;
	public static JMenu mprint;
	public static JMenuItem mexit;
	public static JMenuItem mformat;
	public static JMenuItem mprinterproperties;
	public static JMenuItem mprintermethods;
	public static JMenuItem mcharacterset;
	public static JMenuItem mbarcodeprinting;
	public static JMenuItem mescapesequence;
	public static JCheckBoxMenuItem mresulttoolbar;
	public static JCheckBoxMenuItem mstatustoolbar;
	public static JCheckBoxMenuItem meventtoolbar;
	public static JCheckBoxMenuItem mprintercontrolpanel;
	public static JMenuItem mclearevent;
	public static JMenuItem mclearresultcodes;
	public static JCheckBoxMenuItem mprop;
	public static JMenuItem mmarkfeed;
	public static JMenuItem msetlogo;
	public static JMenu msetrotation;
	public static JMenu msetmapmode;
	public static JMenu msettransprinting;
	public static JMenu mpaperformat;
	public static JRadioButtonMenuItem mnormalformat;
	public static JRadioButtonMenuItem mpaperpartialcut;
	public static JRadioButtonMenuItem mpaperfullcut;
	public static JRadioButtonMenuItem mpaperfeedcut;
	public static JMenuItem mentryeditor;
        public static JCheckBoxMenuItem mbarcode;
	public static JRadioButtonMenuItem mnormal;
	public static JRadioButtonMenuItem mleft;
	public static JRadioButtonMenuItem mright;
	public static JRadioButtonMenuItem mrotation;
	public static JRadioButtonMenuItem mdots;
	public static JRadioButtonMenuItem mtwips;
	public static JRadioButtonMenuItem menglish;
	public static JRadioButtonMenuItem mmetric;
	public static JRadioButtonMenuItem msettransaction;
	public static JRadioButtonMenuItem msetnormal;
	public static JMenuItem mabout;
	public static JCheckBox cbcoveropen;
	public static JCheckBox cbreceiptempty;
	public static JCheckBox cbprinteronline;
	public static JCheckBox cbprinteron;
	public static JCheckBox cbpapernearend;
	public static JCheckBox cbflagidle;
	public static JCheckBox cbpowernotify;
	public static JCheckBox cbasyncflag;
	public static JCheckBox cbitalic;
	public static JCheckBox cbbold;
	public static JCheckBox cbsubscript;
	public static JCheckBox cbsuperscript;
        public static JCheckBox cbunderline;	
	public static ButtonGroup bgprinttype;
	public static ButtonGroup bgfontscale;
	public static ButtonGroup bgalignment;
	public static ButtonGroup bgrotation;
	public static ButtonGroup bgmapmode;
	public static ButtonGroup bgpapercut;
	public static ButtonGroup bgtransaction;
	public static JRadioButton rbJournal;
	public static JRadioButton rbReceipt;
	public static JRadioButton rbslip;
	public static JRadioButton rbbmapleft;
	public static JRadioButton rbbmapcenter;
	public static JRadioButton rbbmapright;
	public static JRadioButton rbnormal;
	public static JRadioButton rbcenter;
	public static JRadioButton rbright;
	public static JRadioButton rbnone;
	public static JRadioButton rbhorizontal;
	public static JRadioButton rbvertical;
	public static JComboBox cbprintertype;
	public static JComboBox cbsizescale;
	public static JComboBox cbfontname;
	public static JComboBox cbcharactercode;
	public static JComboBox combounderline;
	public static JComboBox cbhorizontalscale;
	public static JComboBox cbverticalscale;
	public static JTextArea printarea;
	public static JTextArea eventarea;
	public static JTextPane textprintarea;
	public static JScrollPane printareascroll;
	public static JScrollPane eventareascroll;

        public String items[]=null;

	/**
	 * Scale choices 0 through 7 as strings; their listeners parse them back to ints to build
	 * horscale and verscale. undersz offers the two underline thicknesses.
	 */
	public static final String[] hscale={"0","1","2","3","4","5","6","7"};
	public static final String[] vscale={"0","1","2","3","4","5","6","7"};
	public static final String[] undersz={"1","2"};
	
	/**
	 * Returns one element per registry entry. An entry whose deviceCategory property equals
	 * "POSPrinter" (in any letter case) gets its logical name; every other entry gets an empty
	 * string. For example, three entries where only the second is a printer give {"", name, ""}.
	 */
	public String[] getLogicalNames() {

    		// The registry is filled from the XML configuration through the populator. load must
    		// run before getSize and getEntries, or there are no entries to read.
    		SimpleEntryRegistry reg = new SimpleEntryRegistry(new SimpleXmlRegPopulator());
    		reg.load();

    		// The array is sized to every entry, not just printers, so that i can advance on each
    		// loop pass. The constructor then skips the empty strings.
    		String as[] = new String[reg.getSize()];
    		int i = 0;

    		for (Enumeration e = reg.getEntries(); e.hasMoreElements(); i++) {
        		JposEntry entry1 = (JposEntry) e.nextElement();
 
        		if (entry1.getProp("deviceCategory").getValueAsString().equalsIgnoreCase("POSPrinter"))
           			as[i] = entry1.getLogicalName();
        		else
           			as[i] = "";
    		}
    		return as;
	}

	/**
	 * Creates the printer control, fills the printer combo, builds every frame, panel and menu,
	 * and attaches all listeners. No device call happens here until the user presses a button.
	 */
	public jposApplication2() {
		super("Printer Application");
		Container cp;
		jappLocal = this;
		printerapp=new POSPrinter();

                // Only non-empty names reach the combo, so entries of other device categories are
                // left out. If the registry has no printers, the combo stays empty.
                items=getLogicalNames();
                cbprintertype=new JComboBox();
                for(int i=0;i<items.length;i++)
                {
                        if((items[i].length())>0)
                                cbprintertype.addItem(items[i]);
                }

		// Fills slots 1 to 100 with "1" to "100" for the partial-cut and feed-cut choice dialogs.
		for(int i=1;i<=100;i++)
			cutvalues[i]=Integer.toString(i);

		// The frame registers for the four event kinds before any Open, so events raised by later
		// calls reach the handlers at the end of the class.
		printerapp.addDirectIOListener(this);
		printerapp.addErrorListener(this);
		printerapp.addOutputCompleteListener(this);
		printerapp.addStatusUpdateListener(this);

		//JFileChooser Instance for Printing Bitmap
		fchooser=new JFileChooser();
		// The bitmap chooser starts in the process's working directory.
		fchooser.setCurrentDirectory(new File("."));
		//printing console initialisation and settings
		printarea = new JTextArea();
		printareascroll=new JScrollPane(printarea);
		// The result log wraps long exception text and is read-only; only the handlers write to
		// it.
		printarea.setLineWrap(true);
		printarea.setEditable(false);

		//Text printing initialisation with JTextPane
		textprintarea = new JTextPane();	
		printtextscroll = new JScrollPane(textprintarea);
		printtextscroll.setMaximumSize(new Dimension(350,370));

		//Event Console Initialisation
		eventarea = new JTextArea();
		eventareascroll = new JScrollPane(eventarea);
		eventarea.setEditable(false);
	
		//Needed for text printing using JTextPane	
		doc = textprintarea.getStyledDocument();
		//Style of the SimpleAttributeSet is initialised
		sas=new SimpleAttributeSet();
		//Style of the MutableAttributeSet is initialised
		mas = textprintarea.getInputAttributes();

		desktop = new JDesktopPane();
		 // The desktop becomes the content pane, so the later getContentPane call returns this
		 // same desktop. Its layout is then set to null, which means every frame needs explicit
		 // bounds.
		 setContentPane(desktop);
		setTitle("JPOSPrinterApplication2");
		setSize(800,600);
		// Closing the main window ends the whole process at once through System.exit.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e){
				try{
					System.exit(0);
				}
				catch(Exception ex)
				{
				}
			}
		});

		//JInternalFrames with title,resizable, closable, maximizable, iconifiable
		freturnedresultcode = new JInternalFrame("Returned Result Code",true,true,false,false);
		// HIDE_ON_CLOSE keeps each internal frame and its contents alive. The View and Tools menu
		// items can then show the same frame again instead of building a new one.
		freturnedresultcode.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		fstatusflag = new JInternalFrame("Printer Status",true,true,false,false);
		fstatusflag.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		feventcaptured = new JInternalFrame("Event Captured",true,true,false,false);
		feventcaptured.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		fprintcontrol = new JInternalFrame("Print Control",true,true,false,false);
		fprintcontrol.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		// Only this frame can be maximized; it is also iconifiable, like the properties, bitmap
		// and barcode frames.
		fprinttext = new JInternalFrame("Test The Formatted Text and Bitmap",true,true,true,true);
		fprinttext.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	
		fprinterproperties = new JInternalFrame("Printer Properties",true,true,false,true);
		fprinterproperties.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		fbitmap=new JInternalFrame("Image Print Panel",true,true,false,true);
		fbitmap.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);	
                barcodeFrame = new BarCodeFrame(this);
		barcodeFrame.setTitle("Barcode Print Panel");
		barcodeFrame.setIconifiable(true);
		barcodeFrame.setClosable(true); 
		barcodeFrame.setResizable(true);
		barcodeFrame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		
		//JPanels
		statuspanel=new JPanel();
		pselectprinter = new JPanel();
		pprinttype = new JPanel();
		pproperties = new JPanel();
		pprintsubp1=new JPanel();
		pprintsubp2=new JPanel();
		pprintsubp3=new JPanel();
		pprinttext = new JPanel();
		ptextproperties = new JPanel();
		pstyleproperties = new JPanel();
		pfontalign = new JPanel();
		pfontproperties = new JPanel();
	 	palignmentproperties = new JPanel();
		psizeproperties = new JPanel();
		pprintbuttons = new JPanel();
		pprintbuttonssub1 = new JPanel();
		pprintbuttonssub2 = new JPanel();
		pfontscale = new JPanel();
		pbitmapproperties = new JPanel();
 		pprintcontrol = new JPanel();
		p1 = new JPanel();
		p2 = new JPanel();
		ppropname = new JPanel();
		ppropbox = new JPanel();
		pbitmap = new JPanel();
		pbmaptable = new JPanel();
		pbmapbuttons = new JPanel();
		
		//JLabels
		lbselectprinter = new JLabel("Select Pos Printer",SwingConstants.LEFT);
		lbprinttype = new JLabel("Print Type");
		lbprinttext = new JLabel("Enter Text To Print");
		lbsizescale = new JLabel("Size & Scale");
		lbfontname = new JLabel("Font Name");
		lbcharactercode = new JLabel("Character Code");
		lbhorizontalscale = new JLabel("Horizontal Scale");
		lbverticalscale = new JLabel("Vetrical Scale");

		//Buttons
		bprinteropen = new JButton("Open");
		bclaim = new JButton("Claim");
		bdeviceenablet = new JButton("Device Enabled (True)");
		bprinttext = new JButton("Print Text");
		bdeviceenablef = new JButton("Device Enabled (False)");
		brelease = new JButton("Release");
		bclose = new JButton("Close");
		bsetbitmap = new JButton("Set Bitmap");
		bpropprinttext = new JButton("Print Text");
		bcutpaper = new JButton("Cut Paper");
		// Cut Paper and the formatted Print Text are enabled from the start. Their device calls
		// fail until the printer has been opened, claimed and enabled.
		bcutpaper.setEnabled(true);
		bpropprinttext.setEnabled(true);
		bprintbitmap = new JButton("Print Bitmap");
	
		bsetbitmap.setMaximumSize(new Dimension(120,30));
		bpropprinttext.setMaximumSize(new Dimension(120,30));
		bprintbitmap.setMaximumSize(new Dimension(120,30));
			

		jMenuBar1 = new JMenuBar();
		mprinter=new JMenu("Print");
		mprinter.setMnemonic('f');
		
		mview = new JMenu("View");
		mview.setMnemonic('v');
		mmethods = new JMenu("Methods");
		mmethods.setMnemonic('m');
		mproperties = new JMenu("Properties");
		mproperties.setMnemonic('p');
		mtools =new JMenu("Tools");
		mhelp =new JMenu("Help");
		mhelp.setMnemonic('h');
		
		mselection=new JMenuItem("Selection");
		mprint = new JMenu("Print");	
		mexit=new JMenuItem("Exit");

		// Ctrl+S shows the control panel and Ctrl+E exits.
		mselection.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK));
		mexit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,InputEvent.CTRL_MASK));

		mformat=new JMenuItem("Formated Text and Bitmap");
		mprinterproperties=new JMenuItem("PosPrinter Properties");
		mprintermethods=new JMenuItem("PosPrinter Methods");
		mcharacterset=new JMenuItem("Characterset");
		mbarcodeprinting = new JMenuItem("Test Bar_Code Printing");
		mescapesequence = new JMenuItem("Escape Sequence");	 
		
		mresulttoolbar=new JCheckBoxMenuItem("Result Toolbar");
		mstatustoolbar=new JCheckBoxMenuItem("Status Toolbar");
		meventtoolbar=new JCheckBoxMenuItem("Event Toolbar");
		mprintercontrolpanel=new JCheckBoxMenuItem("Printer Control Panel");
		// These checkboxes start selected to match frames that are visible at start-up. Their item
		// listeners tie each frame's visibility to the check state.
		mresulttoolbar.setSelected(true);
		mstatustoolbar.setSelected(true);
		meventtoolbar.setSelected(true);
		mprintercontrolpanel.setSelected(true);
		mclearevent =new JMenuItem("Clear Events");
		mclearresultcodes = new JMenuItem("Clear ResultCodes");
		mprop=new JCheckBoxMenuItem ("Printer Properties");
		// The Printer Properties item starts unchecked and disabled. Only a successful Open
		// enables and checks it, because before that proper has no data.
		mprop.setSelected(false);
		mprop.setEnabled(false);
	
		mmarkfeed=new JMenuItem("Markfeed");
		msetlogo = new JMenuItem("Set Logo");
		msetrotation = new JMenu("Set Rotation");
		msetmapmode = new JMenu("Set Mapmode");
		msettransprinting=new JMenu("Transaction Printing");
		mpaperformat = new JMenu("Paper Format");

		//Sub Menus
		msettransaction=new JRadioButtonMenuItem("Set Transaction Printing");
		msetnormal=new JRadioButtonMenuItem("Set Normal Printing");
		msetnormal.setSelected(true);
		// The transaction items share a group, so only one of transaction or normal printing
		// appears selected. Normal is the default.
		bgtransaction=new ButtonGroup();
		bgtransaction.add(msettransaction);
		bgtransaction.add(msetnormal);

	
		mnormalformat = new JRadioButtonMenuItem("Default");
		mnormalformat.setSelected(true);
		mpaperpartialcut = new JRadioButtonMenuItem("Paper Partial Cut");
		mpaperfullcut=new JRadioButtonMenuItem("Paper Full Cut");
		mpaperfeedcut=new JRadioButtonMenuItem("Paper Feed and Cut");
		// The four paper-format items are mutually exclusive, with Default selected at start.
		// Close selects Default again.
		bgpapercut=new ButtonGroup();
		bgpapercut.add(mnormalformat);
		bgpapercut.add(mpaperpartialcut);
		bgpapercut.add(mpaperfullcut);
		bgpapercut.add(mpaperfeedcut);
		
		mentryeditor = new JMenuItem("JPOS Entry Editor");			
		//Tools Menu for Barcode
		mbarcode = new JCheckBoxMenuItem("Barcode Print");
			
		mnormal = new JRadioButtonMenuItem("Normal");
		mleft = new JRadioButtonMenuItem("90 Degree Left");
		mright = new JRadioButtonMenuItem("90 Degree Right");
		mrotation = new JRadioButtonMenuItem("180 Degree Rotation");
		mnormal.setSelected(true);

		bgrotation=new ButtonGroup();
		bgrotation.add(mnormal);
		bgrotation.add(mleft);
		bgrotation.add(mright);
		bgrotation.add(mrotation);

		mdots=new JRadioButtonMenuItem("Dots");
		mtwips=new JRadioButtonMenuItem("Twips");
		menglish=new JRadioButtonMenuItem("English");
		mmetric=new JRadioButtonMenuItem("Metric");
		mdots.setSelected(true);

		bgmapmode=new ButtonGroup();
		bgmapmode.add(mdots);
		bgmapmode.add(mtwips);
		bgmapmode.add(menglish);
		bgmapmode.add(mmetric);

		mabout=new JMenuItem("About Us");

		cbcoveropen=new JCheckBox("Cover Open");
		cbreceiptempty=new JCheckBox("Receipt Paper Empty");
		cbprinteronline=new JCheckBox("Printer Online");
		cbprinteron=new JCheckBox("Printer On");
		cbpapernearend=new JCheckBox("Paper Near to End");
		cbflagidle=new JCheckBox("Flag When Idle");
		cbpowernotify=new JCheckBox("Power Notify");
		cbasyncflag=new JCheckBox("Async Flag");
		// Power Notify and Async Flag are disabled, so they cannot be changed.
		cbpowernotify.setEnabled(false);
		cbasyncflag.setEnabled(false);

		cbitalic=new JCheckBox("Italic");
		cbbold=new JCheckBox("Bold");
		cbsubscript = new JCheckBox("SubScript");
		cbsuperscript = new JCheckBox("SuperScript");
		cbsubscript.setEnabled(false);
		cbsuperscript.setEnabled(false);

                cbunderline = new JCheckBox("Under Line");
		cbprintertype.setEditable(false);
		
		cbfontname=new JComboBox();
		cbsizescale=new JComboBox();
		cbsizescale.setEditable(true);
		cbcharactercode = new JComboBox();
		// The underline and scale combos are filled from the fixed arrays, so their first entries
		// ("1" and "0") are the initial selections.
		combounderline = new JComboBox(undersz);
		cbhorizontalscale = new JComboBox(hscale);
		cbverticalscale = new JComboBox(vscale);

		bgprinttype=new ButtonGroup();
		bgfontscale=new ButtonGroup();
		bgalignment=new ButtonGroup();
		
		rbJournal = new JRadioButton("Journal");
		rbReceipt = new JRadioButton("Receipt");
		// Receipt starts selected, which matches the initial printtype.
		rbReceipt.setSelected(true);
		rbslip = new JRadioButton("Slip");
		bgprinttype.add(rbJournal);
		bgprinttype.add(rbReceipt);
		bgprinttype.add(rbslip);

		rbbmapleft=new JRadioButton("Left");
		rbbmapleft.setSelected(true);
		rbbmapcenter=new JRadioButton("Center");
		rbbmapright=new JRadioButton("Right");

		rbnormal = new JRadioButton("Normal");
		rbnormal.setSelected(true);
		rbcenter = new JRadioButton("Center");
		rbright = new JRadioButton("Right");
		rbnone = new JRadioButton("None");
		rbhorizontal = new JRadioButton("Horizontal");
		rbvertical = new JRadioButton("Vertical");
		// The bitmap position buttons share a group with the None, Horizontal and Vertical
		// buttons. Only the three bitmap buttons are ever placed in a panel, so in practice
		// exactly one bitmap position is selected.
		bgfontscale.add(rbnone);
		bgfontscale.add(rbhorizontal);
		bgfontscale.add(rbvertical);
		bgfontscale.add(rbbmapleft);
		bgfontscale.add(rbbmapcenter);
		bgfontscale.add(rbbmapright);
		bgalignment.add(rbnormal);
		bgalignment.add(rbcenter);
		bgalignment.add(rbright);

		//Menu item are added in menu
		mprinter.add(mselection);
		mprinter.add(mexit);

		//Print Menu Item
		mprint.add(mformat);
		mprint.add(mprinterproperties);
		mprint.add(mprintermethods);
		mprint.add(mcharacterset);
		mprint.add(mbarcodeprinting);
		mprint.add(mescapesequence);

		//Views Menu Item
		mview.add(mresulttoolbar);
		mview.add(meventtoolbar);
		mview.add(mprintercontrolpanel);
		mview.add(mclearevent);
		mview.add(mclearresultcodes);

		//Properties Menu Item
		mproperties.add(mprop);

		//Methods Menu Item
		mmethods.add(msetrotation);
		mmethods.add(msetmapmode);
		mmethods.add(msettransprinting);
		mmethods.add(mpaperformat);

		//Transanction Printing 
		msettransprinting.add(msettransaction);
		msettransprinting.add(msetnormal);
		

		//Rotation Menu Items
		msetrotation.add(mnormal);
		msetrotation.add(mleft);
		msetrotation.add(mright);
		msetrotation.add(mrotation);

		//Mapmode Menu items
		msetmapmode.add(mdots);
		msetmapmode.add(mtwips);
		msetmapmode.add(menglish);
		msetmapmode.add(mmetric);

	 	//Paper Format menu items
		mpaperformat.add(mnormalformat);
		mpaperformat.add(mpaperpartialcut);
		mpaperformat.add(mpaperfullcut);
		mpaperformat.add(mpaperfeedcut);

		//Tools Menu Items
		mtools.add(mbarcode);
		//Help menu Item
		mhelp.add(mabout);

		//Components of Menu are added to the Menubar
		jMenuBar1.add(mprinter);
		jMenuBar1.add(mview);
		jMenuBar1.add(mproperties);
		jMenuBar1.add(mmethods);
		jMenuBar1.add(mtools);
		jMenuBar1.add(mhelp);
		//Menubar is added globally
		setJMenuBar(jMenuBar1);
		
		//To add components on JPanels
		cp=this.getContentPane();
		// With a null layout on the desktop, each internal frame appears only at the bounds given
		// to it.
		cp.setLayout(null);

		//Select Printer is added in pselectprinter Panel
		pselectprinter.setLayout(new BoxLayout(pselectprinter,BoxLayout.PAGE_AXIS));
		pselectprinter.setMaximumSize(new Dimension(220,70));
		lbselectprinter.setMaximumSize(new Dimension(110,30));
		lbselectprinter.setAlignmentX(Component.CENTER_ALIGNMENT);
		cbprintertype.setMaximumSize(new Dimension(170,30));
		cbprintertype.setAlignmentX(Component.CENTER_ALIGNMENT);
		pselectprinter.add(lbselectprinter);
		pselectprinter.add(cbprintertype);

		//Print Type Panel comprises of three radio buttons
		pprinttype.setLayout(new BoxLayout(pprinttype,BoxLayout.LINE_AXIS));
		pprinttype.setMaximumSize(new Dimension(220,50));
		pprinttype.setBorder(new TitledBorder("Print Type"));
		rbJournal.setMaximumSize(new Dimension(70,30));
		rbReceipt.setMaximumSize(new Dimension(70,30));
		rbslip.setMaximumSize(new Dimension(70,30));			
		pprinttype.add(rbJournal);
		pprinttype.add(rbReceipt);
		pprinttype.add(rbslip);
		
		pprintsubp1.setLayout(new BoxLayout(pprintsubp1,BoxLayout.LINE_AXIS));
		pprintsubp1.setMaximumSize(new Dimension(220,30));
		pprintsubp1.add(cbpowernotify);
		pprintsubp1.add(cbasyncflag);

		
		//properties panel does facilitate the user to open, claim, device enabled, print text on printer
		pproperties.setLayout(new BoxLayout(pproperties,BoxLayout.PAGE_AXIS));
		pproperties.setMaximumSize(new Dimension(220,220));

		bprinteropen.setAlignmentX(Component.CENTER_ALIGNMENT);
		bclaim.setAlignmentX(Component.CENTER_ALIGNMENT);
		bdeviceenablet.setAlignmentX(Component.CENTER_ALIGNMENT);
		bprinttext.setAlignmentX(Component.CENTER_ALIGNMENT);
		bdeviceenablef.setAlignmentX(Component.CENTER_ALIGNMENT);
		brelease.setAlignmentX(Component.CENTER_ALIGNMENT);
		bclose.setAlignmentX(Component.CENTER_ALIGNMENT);
		bclose.setAlignmentX(Component.CENTER_ALIGNMENT);

		bprinteropen.setMaximumSize(new Dimension(170,30));
		bclaim.setMaximumSize(new Dimension(170,30));
		bdeviceenablet.setMaximumSize(new Dimension(170,30));
		bprinttext.setMaximumSize(new Dimension(170,30));
		bdeviceenablef.setMaximumSize(new Dimension(170,30));
		brelease.setMaximumSize(new Dimension(170,30));
		bclose.setMaximumSize(new Dimension(170,30));
		pproperties.add(bprinteropen);
		pproperties.add(bclaim);
		pproperties.add(bdeviceenablet);
		pproperties.add(bprinttext);
		pproperties.add(bdeviceenablef);
		pproperties.add(brelease);
		pproperties.add(bclose);
	
		//pprintcontrol consist of all basic panel namely pselectprinter, pprinttype and pproperties
		pprintcontrol.setLayout(new BoxLayout(pprintcontrol,BoxLayout.PAGE_AXIS));
		pprintcontrol.add(pselectprinter);
		pprintcontrol.add(pprinttype);
		pprintcontrol.add(pproperties);

		//pprintcontrol is added to Internal Frame
		fprintcontrol.getContentPane().add(pprintcontrol);
		// The control panel fills the top-left area, 220 wide and 370 tall. The result log sits
		// directly below it at y 370, and the event log sits beside the result log at x 250.
		fprintcontrol.setBounds(0,0,220,370);
		fprintcontrol.setVisible(true);
		cp.add(fprintcontrol);

		//Returned ResultCode IFrame has this Panel 
		freturnedresultcode.getContentPane().add(printareascroll);			
		freturnedresultcode.setBounds(0,370,250,170);
		freturnedresultcode.setVisible(true);
		cp.add(freturnedresultcode);

		//Event Captured IFrame has this Panel
		feventcaptured.getContentPane().add(eventareascroll);
		feventcaptured.setBounds(250,370,250,170);
		feventcaptured.setVisible(true);
		cp.add(feventcaptured);

		//Status of the printer is added in the Panel
		statuspanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		statuspanel.add(cbcoveropen);
		statuspanel.add(cbreceiptempty);
		statuspanel.add(cbprinteronline);
		statuspanel.add(cbprinteron);
		statuspanel.add(cbpapernearend);
		statuspanel.add(cbflagidle);
		
		//pprintext panel does have the text area
		pprinttext.setLayout(new BoxLayout(pprinttext,BoxLayout.LINE_AXIS));
		pprinttext.add(printtextscroll);

		// text properties afpplied on the text
		ptextproperties.setLayout(new BoxLayout(ptextproperties,BoxLayout.PAGE_AXIS));
		ptextproperties.setBorder(new TitledBorder("Apply Properties on above Text"));
		ptextproperties.setMaximumSize(new Dimension(228,380));
		
		pstyleproperties.setLayout(new BoxLayout(pstyleproperties,BoxLayout.PAGE_AXIS));	
		pstyleproperties.setMaximumSize(new Dimension(228,20));

		p1.setLayout(new BoxLayout(p1,BoxLayout.LINE_AXIS));
		p2.setLayout(new BoxLayout(p2,BoxLayout.LINE_AXIS));
		cbitalic.setMaximumSize(new Dimension(100,20));
		cbbold.setMaximumSize(new Dimension(100,20));
		p1.add(cbitalic);
		p1.add(cbbold);
      	        pstyleproperties.add(p1);

		// This panel, titled Bitmap Position, holds the bitmap alignment buttons in a grid of
		// three rows and one column.
		pfontproperties.setLayout(new GridLayout(3,1));
		pfontproperties.setMaximumSize(new Dimension(100,90));
		pfontproperties.setBorder(new TitledBorder("Bitmap Position"));
		pfontproperties.add(rbbmapleft);
		pfontproperties.add(rbbmapcenter);
		pfontproperties.add(rbbmapright);

		// The text alignment buttons sit in the panel next to it. Their own group keeps exactly
		// one alignment selected.
		palignmentproperties.setLayout(new GridLayout(3,1));
		palignmentproperties.setMaximumSize(new Dimension(100,90));
		palignmentproperties.setBorder(new TitledBorder("Alignment"));
		palignmentproperties.add(rbnormal);
		palignmentproperties.add(rbcenter);
		palignmentproperties.add(rbright);

		pfontalign.setLayout(new BoxLayout(pfontalign,BoxLayout.LINE_AXIS));
		pfontalign.setMaximumSize(new Dimension(228,90));
		pfontalign.add(Box.createRigidArea(new Dimension(10,0)));
		pfontalign.add(pfontproperties);
		pfontalign.add(Box.createRigidArea(new Dimension(10,0)));
		pfontalign.add(palignmentproperties);
		
		ppropname.setLayout(new BoxLayout(ppropname,BoxLayout.PAGE_AXIS));
		ppropname.setMaximumSize(new Dimension(100,160));
		lbfontname.setMaximumSize(new Dimension(90,21));
		ppropname.add(lbfontname);
		lbcharactercode.setMaximumSize(new Dimension(90,21));
		ppropname.add(lbcharactercode);
		lbhorizontalscale.setMaximumSize(new Dimension(100,21));
		ppropname.add(lbhorizontalscale);
		lbverticalscale.setMaximumSize(new Dimension(90,21));
		ppropname.add(lbverticalscale);
		cbunderline.setMaximumSize(new Dimension(90,21));
		ppropname.add(cbunderline);
	
		ppropbox.setLayout(new BoxLayout(ppropbox,BoxLayout.PAGE_AXIS));
		ppropbox.setMaximumSize(new Dimension(95,160));
		cbfontname.setMaximumSize(new Dimension(75,21));
		ppropbox.add(cbfontname);
		cbcharactercode.setMaximumSize(new Dimension(75,21));
		ppropbox.add(cbcharactercode);
		cbhorizontalscale.setMaximumSize(new Dimension(75,21));
		ppropbox.add(cbhorizontalscale);
		cbverticalscale.setMaximumSize(new Dimension(75,21));
		ppropbox.add(cbverticalscale);
		combounderline.setMaximumSize(new Dimension(75,21));
		ppropbox.add(combounderline);

		psizeproperties.setLayout(new BoxLayout(psizeproperties,BoxLayout.LINE_AXIS));
		psizeproperties.setMaximumSize(new Dimension(190,85));
		psizeproperties.add(ppropname);
		psizeproperties.add(ppropbox);

		
		pprintbuttons.setLayout(new BoxLayout(pprintbuttons,BoxLayout.PAGE_AXIS));	
		pprintbuttons.setMaximumSize(new Dimension(228,70));
		pprintbuttonssub1.setLayout(new BoxLayout(pprintbuttonssub1,BoxLayout.LINE_AXIS));	
		pprintbuttonssub1.setMaximumSize(new Dimension(228,30));
		pprintbuttonssub2.setLayout(new BoxLayout(pprintbuttonssub2,BoxLayout.LINE_AXIS));	
		pprintbuttonssub2.setMaximumSize(new Dimension(228,30));
		bsetbitmap.setMaximumSize(new Dimension(110,23));
		pprintbuttonssub1.add(bsetbitmap);
		bpropprinttext.setMaximumSize(new Dimension(110,23));
		pprintbuttonssub1.add(bpropprinttext);
		bprintbitmap.setMaximumSize(new Dimension(110,23));
		pprintbuttonssub2.add(bprintbitmap);
		bcutpaper.setMaximumSize(new Dimension(110,23));
		pprintbuttonssub2.add(bcutpaper);
		
		pprintbuttons.add(pprintbuttonssub1);
		pprintbuttons.add(pprintbuttonssub2);
		
		pbitmapproperties.setLayout(new BoxLayout(pbitmapproperties,BoxLayout.LINE_AXIS));
		pbitmapproperties.setMaximumSize(new Dimension(228,100));
		pbitmapproperties.add(pprintbuttons);

		ptextproperties.add(pstyleproperties);
		ptextproperties.add(pfontalign);
		ptextproperties.add(psizeproperties);
		ptextproperties.add(pbitmapproperties);		
		ptextproperties.add(Box.createVerticalGlue());
		pprinttext.add(ptextproperties,BorderLayout.EAST); 

		//Internal Frame containing the status of the flags
		fstatusflag.getContentPane().add(statuspanel, BorderLayout.CENTER);
		fstatusflag.setBounds(400,400,200,150);
		fstatusflag.setVisible(true);

		//By default fprinterproperties Intenal Frame is not visible
		//to save its property we use of hiding the frame instead of disposing it
		fprinterproperties.setBounds(500,0,300,400);
		// The properties frame starts hidden and is shown by a successful Open or by checking the
		// Printer Properties menu item.
		fprinterproperties.setVisible(false);
		cp.add(fprinterproperties);
	
		pbitmap.setLayout(new BoxLayout(pbitmap,BoxLayout.PAGE_AXIS));
		bbmapprint = new JButton("Print");
		bbmapcancel = new JButton("Close");
		bbmapdelete = new JButton("Delete");
		pbmaptable.setMaximumSize(new Dimension(500,380));
		pbmapbuttons.setMaximumSize(new Dimension(400,30));
		pbmapbuttons.add(bbmapprint);
		pbmapbuttons.add(bbmapcancel);
		pbitmap.add(pbmaptable);
		pbitmap.add(pbmapbuttons);		
		// The bitmap table's selected row is used directly as the bimage slot when printing, so
		// the table's rows need to line up with the numbering of bimage.
		bmaptable=new JTable(new bitmaptable());
		JScrollPane scroll=new JScrollPane(bmaptable);
		pbmaptable.add(scroll);
		fbitmap.getContentPane().add(pbitmap);	
	fbitmap.setBounds(170,50,500,420);
		fbitmap.setVisible(false);
		cp.add(fbitmap);

		fprinttext.getContentPane().add(pprinttext);
		fprinttext.setBounds(220,0,578,380);
		cp.add(fprinttext);

		// The barcode frame is added hidden, and only the Tools menu checkbox shows it.
		cp.add(barcodeFrame);
		barcodeFrame.setBounds(170,50,380,270);
		barcodeFrame.setVisible(false);

		//Event Listeners for Some Menu Items of Tools, Print
		
		rbJournal.addActionListener(
			new ActionListener(){
				// Journal printing is refused. Receipt is selected again and a notice is shown.
				// setSelected does not fire action events, so printtype keeps its receipt value.
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==rbJournal)
					{
						rbReceipt.setSelected(true);
						JOptionPane.showMessageDialog(null,"Journal Printing is not Supported with the Selected Printer","JPOSApplication",JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		);

		rbReceipt.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==rbReceipt)
					{
						// Receipt is the only choice that assigns printtype.
						printtype=POSPrinterConst.PTR_S_RECEIPT;
					}
				}
			}
		);
		
		rbslip.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==rbslip)
					{
						// Slip printing is refused in the same way as Journal; receipt stays
						// selected and printtype is not changed.
						rbReceipt.setSelected(true);
						JOptionPane.showMessageDialog(null,"Slip Printing is not Supported with the Selected Printer","JPOSApplication",JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		);
		

		mselection.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source = e.getSource();
					// Shows the control panel again and checks its View item so the menu matches
					// the frame.
					if(source == mselection){
						try {
							fprintcontrol.setVisible(true);
							mprintercontrolpanel.setSelected(true);
						}
						catch(Exception eh){System.out.println(eh);}
					}
				}

			}
		);

	

		mexit.addActionListener(
			new ActionListener(){
				 public void actionPerformed(ActionEvent e){
					String command=e.getActionCommand();
					// The handler matches on the action command text, which is the item label
					// "Exit".
					if(command.equals("Exit")){
						try{
							System.exit(0);
						}catch(Exception ie){ie.printStackTrace();
						}
					}
				}
			}
		);


                mclearresultcodes.addActionListener(
                	new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source= e.getSource();
					if(source==mclearresultcodes){
						try{
							// Clearing leaves a single space in the result log rather than an
							// empty text.
							printarea.setText(" ");
						}catch(Exception ei){System.out.println(ei);}
					}
				}
			}
		);

		mclearevent.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==mclearevent){
						try{
							// Clearing the event log likewise leaves a single space.
							eventarea.setText(" ");
						}catch(Exception ei){System.out.println(ei);}
					}
				}
			}
		);

		mresulttoolbar.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					JCheckBoxMenuItem jcb = (JCheckBoxMenuItem)e.getSource();
					// Frame visibility follows the checkbox. When a frame is closed,
					// myInternalFrameListener is given the matching menu item.
					if(e.getStateChange()== ItemEvent.SELECTED){
						freturnedresultcode.setVisible(true);
					}
					else{
						freturnedresultcode.setVisible(false);
					}
				}
			}
		);
	
		mstatustoolbar.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					JCheckBoxMenuItem jcb=(JCheckBoxMenuItem)e.getSource();
					if(e.getStateChange()==ItemEvent.SELECTED){
						fstatusflag.setVisible(true);
					}
					else{
						fstatusflag.setVisible(false);
					}
				}
			}
		);

		meventtoolbar.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					JCheckBoxMenuItem jcb=(JCheckBoxMenuItem)e.getSource();
					if(e.getStateChange()== ItemEvent.SELECTED){
						feventcaptured.setVisible(true);
					}
					else{
						feventcaptured.setVisible(false);
						       }
					}
			}
		);

	mprintercontrolpanel.addItemListener(
		new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				JCheckBoxMenuItem jcb= (JCheckBoxMenuItem)e.getSource();
				if(e.getStateChange()== ItemEvent.SELECTED){
					fprintcontrol.setVisible(true);
				}
				else{
					fprintcontrol.setVisible(false);
				}
			}
		}
	  );
	
            // Shows or hides the barcode frame to follow the Tools menu checkbox.
            mbarcode.addItemListener( new ItemListener(){
                        public void itemStateChanged(ItemEvent e){
                                JCheckBoxMenuItem jcb= (JCheckBoxMenuItem)e.getSource();
                                if(e.getStateChange()== ItemEvent.SELECTED){
                                        barcodeFrame.setVisible(true);
                                }
                                else{
                                       barcodeFrame.setVisible(false);
				}
			}
                 }
         );


	mprop.addItemListener(
		new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				JCheckBoxMenuItem jcb= (JCheckBoxMenuItem)e.getSource();
				// Each time the item is checked, a new table model is built from this frame. The
				// current proper rows are therefore shown, and the new scroll pane is added to the
				// properties frame.
				if(e.getStateChange()==ItemEvent.SELECTED){
					tproperties=new JTable(new MyTableModel(jappLocal));
					
					propertiescroll=new JScrollPane(tproperties);
					propertiescroll.getViewport().add(tproperties);
					fprinterproperties.getContentPane().add(propertiescroll);
					fprinterproperties.setVisible(true);
					mprop.setSelected(true);
				}
				else{
					fprinterproperties.setVisible(false);
				}
			}
		}
	);
		
	bprinttext.addActionListener(
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Object source=e.getSource();
				if(source==bprinttext)
				{
					// Shows the formatted-text frame. Unchecking mprop fires its item listener,
					// which hides the properties frame.
					fprinttext.validate();
					fprinttext.getFocusOwner();
					fprinttext.setVisible(true);
					mprop.setSelected(false);
				}
			}
		}
	);
	
	bprinteropen.addActionListener(
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Object source=e.getSource();
				if(source==bprinteropen)
				{
					// The result frame is hidden while opening and shown again after the try
					// block. It comes back whether the open succeeded or threw.
					freturnedresultcode.setVisible(false);
					mmethods.setEnabled(true);				
					// Both combos are emptied before the new lists are read, so entries from a
					// previously opened printer do not remain.
					cbcharactercode.removeAllItems();
					cbfontname.removeAllItems();
				
					try{
						// The chosen logical name is opened. If open or any later capability read
						// throws, the remaining steps are skipped and the exception goes to the
						// result log.
						sprintername=(String)cbprintertype.getSelectedItem();
						System.out.println(sprintername);
						printerapp.open(sprintername);
						charsetlist=printerapp.getCharacterSetList();
						fontsetlist=printerapp.getFontTypefaceList();
						// Every capability is read after open and turned into a string, so the
						// table shows values such as "true" or "0". Each getter is a device call,
						// and any one that throws stops the whole step.
						proper=new Object[][] 
	{
		{"Device Name",printerapp.getPhysicalDeviceName()},
		{"Device Description",printerapp.getPhysicalDeviceDescription()},
		{"Control Version",Integer.toString(printerapp.getDeviceControlVersion())},
		{"Control Description",printerapp.getDeviceControlDescription()},
		{"Service Version",Integer.toString(printerapp.getDeviceServiceVersion())},
		{"Service Description",printerapp.getDeviceServiceDescription()},
		{"CharacterSet",Integer.toString(printerapp.getCapCharacterSet())},	
		{"ConcurrentJrnRec",Boolean.toString(printerapp.getCapConcurrentJrnRec())},
		{"ConcurrentJrnSlp",Boolean.toString(printerapp.getCapConcurrentJrnSlp())},
		{"ConcurrentRecSlp",Boolean.toString(printerapp.getCapConcurrentRecSlp())},
		{"CoverSensor",Boolean.toString(printerapp.getCapCoverSensor())},		
		{"Jrn2Color",Boolean.toString(printerapp.getCapJrn2Color())},
		{"JrnBold",Boolean.toString(printerapp.getCapJrnBold())},
		{"JrnDhigh",Boolean.toString(printerapp.getCapJrnDhigh())},
		{"JrnDwide",Boolean.toString(printerapp.getCapJrnDwide())},
		{"JrnDwideDhigh",Boolean.toString(printerapp.getCapJrnDwideDhigh())},
		{"JrnEmptySensor",Boolean.toString(printerapp.getCapJrnEmptySensor())},
		{"JrnItalic",Boolean.toString(printerapp.getCapJrnItalic())},
		{"JrnNearEndSensor",Boolean.toString(printerapp.getCapJrnNearEndSensor())},
		{"JrnPresent",Boolean.toString(printerapp.getCapJrnPresent())},
		{"JrnUnderline",Boolean.toString(printerapp.getCapJrnUnderline())},
		{"Rec2Color",Boolean.toString(printerapp.getCapRec2Color())},
		{"RecBarCode",Boolean.toString(printerapp.getCapRecBarCode())},
		{"RecBitmap",Boolean.toString(printerapp.getCapRecBitmap())},
		{"RecBold",Boolean.toString(printerapp.getCapRecBold())},
		{"RecDhigh",Boolean.toString(printerapp.getCapRecDhigh())},
		{"RecDwide",Boolean.toString(printerapp.getCapRecDwide())},
		{"RecDwideDhigh",Boolean.toString(printerapp.getCapRecDwideDhigh())},
		{"RecEmptySensor",Boolean.toString(printerapp.getCapRecEmptySensor())},
		{"RecItalic",Boolean.toString(printerapp.getCapRecItalic())},
		{"RecLeft90",Boolean.toString(printerapp.getCapRecLeft90())},
		{"RecNearEndSensor",Boolean.toString(printerapp.getCapRecNearEndSensor())},
		{"RecPapercut",Boolean.toString(printerapp.getCapRecPapercut())},
		{"RecPresent",Boolean.toString(printerapp.getCapRecPresent())},
		{"RecRight90",Boolean.toString(printerapp.getCapRecRight90())},
		{"RecRotate180",Boolean.toString(printerapp.getCapRecRotate180())},
		{"RecStamp",Boolean.toString(printerapp.getCapRecStamp())},
		{"RecUnderline",Boolean.toString(printerapp.getCapRecUnderline())},
		{"Slp2Color",Boolean.toString(printerapp.getCapSlp2Color())},
		{"SlpBarCode",Boolean.toString(printerapp.getCapSlpBarCode())},
		{"SlpBitmap",Boolean.toString(printerapp.getCapSlpBitmap())},
		{"SlpBold",Boolean.toString(printerapp.getCapSlpBold())},
		{"SlpDhigh",Boolean.toString(printerapp.getCapSlpDhigh())},
		{"SlpDwide",Boolean.toString(printerapp.getCapSlpDwide())},
		{"SlpDwideDhigh",Boolean.toString(printerapp.getCapSlpDwideDhigh())},	
		{"SlpEmptySensor",Boolean.toString(printerapp.getCapSlpEmptySensor())},
		{"SlpFullslip",Boolean.toString(printerapp.getCapSlpFullslip())},
		{"SlpItalic",Boolean.toString(printerapp.getCapSlpItalic())},
		{"SlpLeft90",Boolean.toString(printerapp.getCapSlpLeft90())},
		{"SlpNearEndSensor",Boolean.toString(printerapp.getCapSlpNearEndSensor())},
		{"SlpPresent",Boolean.toString(printerapp.getCapSlpPresent())},
		{"SlpRight90",Boolean.toString(printerapp.getCapSlpRight90())},
		{"SlpRotate180",Boolean.toString(printerapp.getCapSlpRotate180())},
		{"SlpUnderline",Boolean.toString(printerapp.getCapSlpUnderline())},
		{"Transaction",Boolean.toString(printerapp.getCapTransaction())},
		{"PowerReporting",Integer.toString(printerapp.getCapPowerReporting())},
		{"JrnCartridgeSensor",Integer.toString(printerapp.getCapJrnCartridgeSensor())},
		{"JrnColor",Integer.toString(printerapp.getCapJrnColor())},
		{"RecCartridgeSensor",Integer.toString(printerapp.getCapRecCartridgeSensor())},
		{"RecColor",Integer.toString(printerapp.getCapRecColor())},
		{"RecMarkFeed",Integer.toString(printerapp.getCapRecMarkFeed())},
		{"SlpBothSidesPrint",Boolean.toString(printerapp.getCapSlpBothSidesPrint())},
		{"SlpCartridgeSensor",Integer.toString(printerapp.getCapSlpCartridgeSensor())},
		{"SlpColor",Integer.toString(printerapp.getCapSlpColor())},
		{"MapCharacterSet",Boolean.toString(printerapp.getCapMapCharacterSet())},
		{"StatisticsReporting",Boolean.toString(printerapp.getCapStatisticsReporting())},
		{"UpdateStatistics",Boolean.toString(printerapp.getCapUpdateStatistics())},
	};
	
		
						// The lifecycle buttons and the Methods menu are enabled again. Disabling
						// the device turns the Methods menu off.
						bclaim.setEnabled(true);
						bdeviceenablet.setEnabled(true);
						bprinttext.setEnabled(true);
						bdeviceenablef.setEnabled(true);
						brelease.setEnabled(true);
						bclose.setEnabled(true);
						mmethods.setEnabled(true);
                                                bcutpaper.setEnabled(true);
						// A properties table is built from the proper rows that were just read and
						// placed in a new scroll pane in the properties frame.
						tproperties=new JTable(new MyTableModel(jappLocal));
						propertiescroll = new JScrollPane();
						propertiescroll.getViewport().add(tproperties);
									
						fprinterproperties.getContentPane().add(propertiescroll);
						fprinterproperties.setVisible(true);
						// Enabling and checking mprop lets the user hide and show the properties
						// frame from the Properties menu after this point.
						mprop.setEnabled(true);
						mprop.setSelected(true);
						
						// Splits the comma lists into combo entries; for example "437,850" gives
						// two items. Adding the first item to an empty combo selects it, which
						// fires that combo's item listener during Open.
						StringTokenizer tk=new StringTokenizer(charsetlist,",");
						while(tk.hasMoreTokens())
						{
							cbcharactercode.addItem(tk.nextToken());
						}
						StringTokenizer tokfont=new StringTokenizer(fontsetlist,",");
						while(tokfont.hasMoreTokens())
						{
							cbfontname.addItem(tokfont.nextToken());
						}
					}
					catch(JposException jpe)
					{
						// A failed open only logs the error. The combos stay empty and the buttons
						// keep their earlier state.
						printarea.append(jpe.toString()+newline);
						jpe.printStackTrace();
	     				}
					freturnedresultcode.setVisible(true);
					mresulttoolbar.setSelected(true);
				  }
				
		
			}
		}
	);
	
	bclaim.addActionListener(
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Object source=e.getSource();
				if(source==bclaim)
				{
					try{
						// The claim uses a timeout of 0. Success is silent, and a failure is
						// appended to the result log.
						printerapp.claim(0);
					}
					catch(JposException jpe)
					{
						printarea.append(jpe.toString()+newline);
						jpe.printStackTrace();
					}
					freturnedresultcode.setVisible(true);
				}
			}
		}
	);

	bdeviceenablet.addActionListener(
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Object source=e.getSource();
				if(source==bdeviceenablet)
				{
					try{
						// bclaimed is set before the device call. It stays true even if
						// setDeviceEnabled throws, and in that case the rotation and character-set
						// calls are skipped.
						bclaimed=true;
						printerapp.setDeviceEnabled(true);
						// After enabling, rotation on the current station is set back to normal
						// and the character set is fixed to 437. The charcode chosen in the combo
						// is applied only when the combo changes again.
						printerapp.rotatePrint(printtype,POSPrinterConst.PTR_RP_NORMAL);
						printerapp.setCharacterSet(437);
					}
					catch(JposException jpe)
					{
						printarea.append(jpe.toString()+newline);
						jpe.printStackTrace();
					}
					freturnedresultcode.setVisible(true);
					mmethods.setEnabled(true);
				}
			}
		}
	);

	bdeviceenablef.addActionListener(
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Object source=e.getSource();
				if(source==bdeviceenablef)
				{
					try{
						bclaimed=false;
						// Disabling the device also hides the properties frame and unchecks its
						// menu item. The Methods menu is disabled afterward whether or not the
						// call succeeded.
						printerapp.setDeviceEnabled(false);	
						fprinterproperties.setVisible(false);
						mprop.setSelected(false);
					}	
					catch(JposException jpe)
					{
						printarea.append(jpe.toString()+newline);
						jpe.printStackTrace();
					}	
					freturnedresultcode.setVisible(true);
					mmethods.setEnabled(false);
				}
			}
		}
	);

	brelease.addActionListener(
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Object source=e.getSource();
				if(source==brelease)
				{
					try{
						bclaimed=false;
						// Release clears bclaimed first, so character-set changes stop reaching
						// the device even if release throws.
						printerapp.release();
					}	
					catch(JposException jpe)
					{	
						printarea.append(jpe.toString()+newline);	
						jpe.printStackTrace();
					}	
					freturnedresultcode.setVisible(true);
				}
			}
		}
	);

	bclose.addActionListener(
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Object source=e.getSource();
				if(source==bclose)
				{
					try{
						bclaimed=false;
						// After close, the formatting controls go back to their defaults.
						// Radio-button setSelected calls do not fire action events, so alignment,
						// bmap_align and paperformat are reset by hand below.
						printerapp.close();
					}catch(JposException jpe)
					{
						printarea.append(jpe.toString()+newline);
						jpe.printStackTrace();
					}
					freturnedresultcode.setVisible(true);
					mnormalformat.setSelected(true);
					rbnormal.setSelected(true);
					msetnormal.setSelected(true);
					rbbmapleft.setSelected(true);
					rbnormal.setSelected(true);
					// Combo boxes do fire item events when their index changes. Those events
					// rebuild underlinesize, fonttype, horscale and verscale from the first
					// entries. The font and character combos are empty until an Open succeeds.
					combounderline.setSelectedIndex(0);
					if(cbfontname.getItemCount() > 0) cbfontname.setSelectedIndex(0);
					if(cbcharactercode.getItemCount() > 0) cbcharactercode.setSelectedIndex(0);
					cbhorizontalscale.setSelectedIndex(0);
					cbverticalscale.setSelectedIndex(0);
					// Unchecking these boxes fires their item listeners only if they were checked.
					// Those listeners also remove the matching style from the preview.
					cbitalic.setSelected(false);
					cbbold.setSelected(false);
					cbunderline.setSelected(false);
					mdots.setSelected(true);
					mnormal.setSelected(true);	
					// The preview text is cleared so that the next session starts empty.
					textprintarea.setText("");
					alignment = "\u001B|N";
					bmap_align=POSPrinterConst.PTR_BM_LEFT;
					paperformat="";
				}
			}
		}
	);

	cbbold.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					Object source = e.getSource();
					if(source==cbbold){
						// The new state comes from flipping the attribute set, not from reading
						// the checkbox. The checkbox is then set to match, so both stay in step
						// even when another caller changed the box.
						bold = !StyleConstants.isBold(mas);
						cbbold.setSelected(bold);
						StyleConstants.setBold(mas,bold);
						// The range runs one past getLength so the whole document, including its
						// end position, takes the style.
						doc.setCharacterAttributes(0,doc.getLength()+1,mas,false);
					}
				}
			}
	);

	cbitalic.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					Object source = e.getSource();
					if(source==cbitalic){

						// Italic follows the same flip-and-sync pattern as bold.
						italic = !StyleConstants.isItalic(mas);
						cbitalic.setSelected(italic);
						StyleConstants.setItalic(mas,italic);
						doc.setCharacterAttributes(0,doc.getLength()+1,mas,false);
					}
				}
			}
	);

	cbunderline.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					Object source=e.getSource();
					if(source==cbunderline){
						// This underline only affects the preview. What gets printed depends on
						// cbunderline being checked and on underlinesize.
						underline=!StyleConstants.isUnderline(mas);
						cbunderline.setSelected(underline);
						StyleConstants.setUnderline(mas,underline);
						doc.setCharacterAttributes(0,doc.getLength()+1,mas,false);
					}
				}
			}
	);		
		
	rbnormal.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==rbnormal){
						// The preview paragraphs are left-aligned, and the printed alignment
						// becomes normal.
						StyleConstants.setAlignment(mas,StyleConstants.ALIGN_LEFT);
						doc.setParagraphAttributes(0,doc.getLength()+1,mas,false);
						alignment = "\u001B|N";
					}
				}
			}
	 );
	rbcenter.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==rbcenter){
						// The preview is centered, and Print Text will emit the center sequence at
						// the start and after each line break.
						StyleConstants.setAlignment(mas,StyleConstants.ALIGN_CENTER);
						doc.setParagraphAttributes(0,doc.getLength()+1,mas,false);
						alignment = "\u001B|cA";
					}
				}
			}
	);

	rbright.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source = e.getSource();
					if(source==rbright){
						// The preview is right-aligned, and the right sequence is used for
						// printing.
						StyleConstants.setAlignment(mas,StyleConstants.ALIGN_RIGHT);
						doc.setParagraphAttributes(0,doc.getLength()+1,mas,false);
						alignment = "\u001B|rA";
					}
				}
			}
	);
	
	rbbmapleft.addActionListener( 
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source = e.getSource();
					if(source==rbbmapleft){
					  	// The bitmap position only affects later setBitmap and printBitmap calls.
					  	// Bitmaps that are already registered keep the alignment they were set
					  	// with.
					  	bmap_align=POSPrinterConst.PTR_BM_LEFT;
					}
				}
			}
	);

	rbbmapcenter.addActionListener(
			 new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source = e.getSource();
					if(source==rbbmapcenter)
					{
					 	bmap_align = POSPrinterConst.PTR_BM_CENTER;
					}
				}
			}
	);
	
	rbbmapright.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source = e.getSource();
					if (source == rbbmapright)
					{
						bmap_align = POSPrinterConst.PTR_BM_RIGHT;
					}
				}
			}
	);	
	
	cbsizescale.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					JComboBox jcb = (JComboBox)e.getSource();
					if(e.getStateChange()==ItemEvent.SELECTED)
					{
						// The selected text is parsed as a point size and applied through sas to
						// the whole preview.
						int size=Integer.parseInt((String)jcb.getSelectedItem());
						System.out.println(size);
						StyleConstants.setFontSize(sas,size);
						doc.setCharacterAttributes(0,doc.getLength()+1,sas,false);
					}
				}
			}
	);
	
	cbfontname.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					JComboBox jcb = (JComboBox)e.getSource();
					if(e.getStateChange()==ItemEvent.SELECTED)
					{
						//Because at the Printer, different fonts have different sizes at the beginning. 
						int font=jcb.getSelectedIndex();//loading the fonts according to their place in the typeface list 
						if (font==0)			
						{
							fonttype="\u001B|0fT";
							StyleConstants.setFontSize(sas,12);
							doc.setCharacterAttributes(0,doc.getLength()+1,sas,false);
						}
						else if(font==1)
						{
							fonttype="\u001B|1fT";
							StyleConstants.setFontSize(sas,10);
							doc.setCharacterAttributes(0,doc.getLength()+1,sas,false);
						}

						else
						{
							fonttype = "\u001B|2fT";
							StyleConstants.setFontSize(sas,8);
							doc.setCharacterAttributes(0,doc.getLength()+1,sas,false);
						}	
					}
				}
			}
	);
	
	cbhorizontalscale.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					JComboBox jcb = (JComboBox)e.getSource();
					if(e.getStateChange()==ItemEvent.SELECTED)
					{
						// Builds the sequence from the chosen digit; choosing "5" gives ESC|5hC.
						horscale = "\u001B|"+Integer.parseInt((String)jcb.getSelectedItem())+"hC";
					}
				}
			}
	);
	
	cbverticalscale.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					JComboBox jcb = (JComboBox)e.getSource();
					if(e.getStateChange()==ItemEvent.SELECTED)
					{
						// Choosing "2" gives ESC|2vC.
						verscale = "\u001B|"+Integer.parseInt((String)jcb.getSelectedItem())+"vC";
					}
				}
			}
	);
		
	combounderline.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					JComboBox jcb = (JComboBox)e.getSource();
					if(e.getStateChange()==ItemEvent.SELECTED)
					{
						// Choosing "2" gives ESC|2uC. It only reaches the printer when Under Line
						// is checked.
						underlinesize = "\u001B|"+Integer.parseInt((String)jcb.getSelectedItem())+"uC";
					}
				}
			}
	);
	
	
			
	cbcharactercode.addItemListener(
		new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				JComboBox jcb=(JComboBox)e.getSource();
				if(e.getStateChange()==ItemEvent.SELECTED){
				// Every selection is stored in charcode. It is sent to the device only while
				// bclaimed is true, so choices made before enabling are only remembered.
				charcode=Integer.parseInt((String)jcb.getSelectedItem());
					try{
					System.out.println("Selected character code is: "+charcode);
					if(bclaimed==true)
						printerapp.setCharacterSet(charcode);
					}
					catch(JposException e1){
						// A failure here replaces the whole result log instead of appending to it.
						printarea.setText(e1.toString());
						e1.printStackTrace();
					}
				}
			}
		}
	);

	mnormal.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==mnormal){
						try{
							// Each rotation item calls rotatePrint on the current station with its
							// own rotation mode. A failure replaces the result log text.
							printerapp.rotatePrint(printtype,POSPrinterConst.PTR_RP_NORMAL);
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
							je.printStackTrace();
						}
		
					}
				}
			}
	);
	
	mleft.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==mleft){
						try{
							printerapp.rotatePrint(printtype,POSPrinterConst.PTR_RP_LEFT90);
		
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
							je.printStackTrace();
						}
		
					}
				}
			}
	);
	mright.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==mright){
						try{
							printerapp.rotatePrint(printtype,POSPrinterConst.PTR_RP_RIGHT90);
		
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
							je.printStackTrace();
						}
		
					}
				}
			}
	);
	mrotation.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==mrotation){
						try{
							printerapp.rotatePrint(printtype,POSPrinterConst.PTR_RP_ROTATE180);
		
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
							je.printStackTrace();
						}
		
					}
				}
			}
	);


		
		mdots.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==mdots){
						try{
							System.out.println("Hi I am in Dots Mapmode Printing");
							// Each map-mode item sets the printer's map mode directly. As with
							// rotation, a failure replaces the result log text.
							printerapp.setMapMode(POSPrinterConst.PTR_MM_DOTS);
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
							je.printStackTrace();
						}
		
					}
				}
			}
		);
	mtwips.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==mtwips){
						try{
							System.out.println("Hi I am in Twips Mapmode Printing");
							printerapp.setMapMode(POSPrinterConst.PTR_MM_TWIPS);
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
							je.printStackTrace();
						}
		
					}
				}
			}
	);
	menglish.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==menglish){
						try{
							System.out.println("Hi I am in english Mapmode Printing");
							printerapp.setMapMode(POSPrinterConst.PTR_MM_ENGLISH);
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
							je.printStackTrace();
						}
		
					}
				}
			}
	);
	mmetric.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==mmetric){
						try{
							System.out.println("Hi I am in metric Mapmode Printing");
							printerapp.setMapMode(POSPrinterConst.PTR_MM_METRIC);
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
							je.printStackTrace();
						}
		
					}
				}
			}
	);

	msettransaction.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==msettransaction){
						try{
							// Selecting Set Transaction Printing starts transaction mode on the
							// current station, and Set Normal Printing ends it. Errors replace the
							// log without a stack trace.
							printerapp.transactionPrint(printtype,POSPrinterConst.PTR_TP_TRANSACTION);
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
						}
		
					}
				}
			}
	);
		
	msetnormal.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source=e.getSource();
					if(source==msetnormal){
						try{
							printerapp.transactionPrint(printtype,POSPrinterConst.PTR_TP_NORMAL);
						}catch(JposException je){
							printarea.setText(je.toString()+newline);
						}
		
					}
				}
			}
	);

	mpaperfullcut.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
						// A full cut adds ESC|P after the text of each later Print Text.
						paperformat = "\u001B|P";
					}			
			}
	);

	mnormalformat.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					int value;	
					// The line count the user enters is only printed to the console. The effect is
					// to clear paperformat so no cut follows the text.
					value = getval();
						paperformat = "";
						System.out.println("The entered lines are: "+value);
					}			
			}
	);

	mpaperpartialcut.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					String value;
					int cutvalue;
					// The dialog returns the chosen string, or null on cancel, in which case
					// paperformat is left unchanged. Choosing "25" gives ESC|25P.
					value = (String)JOptionPane.showInputDialog(null,"Choose Partial Cut Percentage you want to perform","Patial Cut Percentage",JOptionPane.PLAIN_MESSAGE,null,cutvalues,cutvalues[1]);
					if(value == null) return;
					cutvalue=Integer.parseInt(value);	
						paperformat="\u001B|"+cutvalue+"P";
						System.out.println("The entered %age is: "+cutvalue);
					}			
			}
	);
		
	mpaperfeedcut.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					String value;
					int cutvalue;
					// A choice of "4" gives ESC|4fP, which feeds before the cut and is added after
					// later printed text.
					value = (String)JOptionPane.showInputDialog(null,"Choose the number of lines to be fed before performing paper cut","Patial Cut Percentage",JOptionPane.PLAIN_MESSAGE,null,cutvalues,cutvalues[1]);
					if(value == null) return;
					cutvalue=Integer.parseInt(value);
		
					paperformat="\u001B|"+cutvalue+"fP";
		
					System.out.println("The entered lines before paper cut is: "+cutvalue);
					}
			}
	 );
	bcutpaper.addActionListener(
                        new ActionListener(){
				public void actionPerformed(ActionEvent e){
						String value;
						int cutvalue=1;
						// Cuts at once rather than storing a suffix. A cancelled dialog makes
						// parseInt fail, the error is logged, and cutvalue stays at 1 for the cut.
						value = (String)JOptionPane.showInputDialog(null,"Choose Partial Cut Percentage you want to perform","Patial Cut Percentage",JOptionPane.PLAIN_MESSAGE,null,cutvalues,cutvalues[1]);
						try{
							cutvalue=Integer.parseInt(value);
						}catch(Exception ex){
						printarea.append(ex.toString()+newline);		
						}
						try{
						printerapp.cutPaper(cutvalue);
		
						System.out.println("The entered %age for paper cut is: "+cutvalue);
						}
						catch(JposException ex ){
						// Any JposException from cutPaper shows the same notice about opening,
						// claiming and enabling the printer.
						JOptionPane.showMessageDialog(null,"State: Printer is Closed\nSelect the Printer, Open, Claim and then Enable it from Printer Control Panel","Warning",JOptionPane.INFORMATION_MESSAGE);
						}
				}
			}
	);
	
	bsetbitmap.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object source = e.getSource();
					if (source == bsetbitmap){
						// The file chooser is limited to what ImageFilter accepts, and the
						// accept-all filter is removed.
						fchooser.addChoosableFileFilter(new ImageFilter());
						fchooser.setAcceptAllFileFilterUsed(false);
						int returnval = fchooser.showOpenDialog(jposApplication2.this);	
						if (returnval== JFileChooser.APPROVE_OPTION)
						{
							path=fchooser.getSelectedFile().getAbsolutePath();
							// The absolute path is stored in slot bmap_no, which is the same
							// number setBitmap registers on the device below.
							bimage[bmap_no]=path;
							System.out.println("The Index No is:"+bmap_no+"->"+bimage[bmap_no]);
							//build a file URL with forward slashes
							char[] imagechar = new File(bimage[bmap_no]).toURI().toString().toCharArray();
							for(int i=0;i<imagechar.length;i++)
							{
								if (imagechar[i]=='\\')	
									imagechar[i]='/';
							}
	
							String imagepath = new String(imagechar);
					try{

					printerapp.setBitmap(bmap_no,printtype,imagepath,0,bmap_align);

					}catch(JposException je){
						printarea.append(je.toString()+newline);
					}
					// The counter advances whether setBitmap succeeded or failed, so the path
					// stays recorded in its slot either way.
					bmap_no++;
				}
			}
		}
	}
);

		bprintbitmap.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e){
						Object source=e.getSource();
					
						if (source==bprintbitmap)
						{
							// Opens the bitmap table frame, where the Print button prints the
							// selected row.
							fbitmap.setVisible(true);
						}
					}
				}
		);
	
			bbmapcancel.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e){
						Object source=e.getSource();
						if (source==bbmapcancel)
							fbitmap.setVisible(false);
					}
					
				}
			);
			bbmapprint.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							Object source=e.getSource();
							if (source==bbmapprint){
								// The selected row number is used directly as the bimage slot. No
								// selection (-1) or an empty slot brings up the warning; slot 0 is
								// never filled.
								if (bmaptable.getSelectedRow()==-1 || bimage[bmaptable.getSelectedRow()]==null){
									JOptionPane.showMessageDialog(null,"Please Select Valid Image File to be Printed","Warning",JOptionPane.INFORMATION_MESSAGE);
								
								}
								else{

								// The same path-to-URI conversion as in Set Bitmap is applied
								// here.
								char[] imagechar = new File(bimage[bmaptable.getSelectedRow()]).toURI().toString().toCharArray();
								for(int i=0;i<imagechar.length;i++)
								{
									if (imagechar[i]=='\\')	
										imagechar[i]='/';
								}

								String imagepath = new String(imagechar);
								try{
									System.out.println("Printing Bitmap");
									// printBitmap sends the file itself with the current
									// alignment, rather than using the bitmap number that
									// setBitmap registered.
									printerapp.printBitmap(printtype,imagepath,0,bmap_align);
									System.out.println("My Image is:"+bimage[bmaptable.getSelectedRow()]);
								}catch(JposException je){
									printarea.append(je.toString()+newline);
				
								}
								}
							}	
						}
					}
	);
		
					
	bpropprinttext.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){

					Object source=e.getSource();
					
					String prop;
		
					//Send text,style and escape characters together to the printdata method
					//First,append the alignment to prop
					prop=alignment+horscale+verscale;
					if(source==bpropprinttext){
						if(cbbold.isSelected()){
							prop+="\u001B|bC";
						}
						if(cbitalic.isSelected()){
							prop+="\u001B|iC";
						}
						if(cbunderline.isSelected()){
							prop+=underlinesize;	
						}
							StringBuffer strbuf= new StringBuffer("");
						
						String text=textprintarea.getText();
					
					// Empty preview text sends an empty printNormal, with no suffix and no paper
					// cut.
					if((text.equals(""))){
								try{
									printerapp.printNormal(printtype,"");
									System.out.println("nothing to print");
								}catch(JposException je){
									printarea.append(je.toString()+newline);
				
								}
					}
					else{
						// The font sequence comes first and only once, followed by prop and then
						// the text.
						char[] setchar = (new String(fonttype+prop+text)).toCharArray();
					
					
						for(int i=0;i<setchar.length;i++){
						
							strbuf.append(setchar[i]);

							// A CR or LF is copied and followed by prop. A CR LF or LF CR pair
							// counts as one break: the second character is skipped. For "ab\r\ncd"
							// the output is font+prop+"ab\r"+prop+"cd".
							if(setchar[i]==0xD)	{
							//make sure no new line command is appended twice or more on the 
							//first occurance of new line character
								if((i+1) < setchar.length && setchar[i+1]==0xA){
									i++;
								}
								strbuf.append(prop);
							}

							else if(setchar[i]==0xA){
								if((i+1) < setchar.length && setchar[i+1]==0xD){
									i++;
								}
								strbuf.append(prop);
							}
						}
							try{	
								// A final newline and any paper-format suffix are added. For
								// example, with a full cut set, the text ends with "\n" followed
								// by ESC|P.
								printerapp.printNormal(printtype,strbuf.append(newline).append(paperformat).toString());
							}catch(JposException je){
								printarea.append(je.toString()+newline);
						}
					}
				}
				}
			});
	

		// Each internal frame is paired with the View or Tools item that toggles it, and
		// myInternalFrameListener is given that item.
		freturnedresultcode.addInternalFrameListener(new myInternalFrameListener(mresulttoolbar));
		feventcaptured.addInternalFrameListener(new myInternalFrameListener(meventtoolbar));
		fstatusflag.addInternalFrameListener(new myInternalFrameListener(mstatustoolbar));
		fprintcontrol.addInternalFrameListener(new myInternalFrameListener(mprintercontrolpanel));
		fprinterproperties.addInternalFrameListener(new myInternalFrameListener(mprop));
		barcodeFrame.addInternalFrameListener(new myInternalFrameListener(mbarcode));
	} //end of constructor
	
	/**
	 * Asks for a line count and returns 1 if the dialog is cancelled. Non-numeric input shows a
	 * warning and asks again, recursively, until a number or a cancel comes back; for example
	 * "abc" then "3" returns 3.
	 */
	public int getval(){
		String value;
		int val=1;
		value = JOptionPane.showInputDialog("Enter the no of Lines to be Fed");
			try{
				if(value != null)
				val = Integer.parseInt(value);
			}
			catch(NumberFormatException ne){
				JOptionPane.showMessageDialog(null,"Enter valid Value","Warning",JOptionPane.INFORMATION_MESSAGE);
				val=getval();
			}
		return val;
	}

	public boolean isCellEditable(int rows,int cols){
			return false;
	}

	public void keyPressed(KeyEvent ke){
	}

	public void keyReleased(KeyEvent ke){
	}

	public void keyTyped(KeyEvent ke){
	}

	/**
	 * Each direct IO event's object is written to the event log using toString.
	 */
	public void directIOOccurred(DirectIOEvent die){
		Object object = die.getObject();
		eventarea.append(object.toString()+newline);
	}

	/**
	 * Known error codes are turned into readable messages in the event log. Codes not listed in
	 * the switch add nothing.
	 */
	public void errorOccurred(ErrorEvent ee){
		switch(ee.getErrorCode()){

		case JposConst.JPOS_E_CLOSED:
			eventarea.append("Device is closed"+newline);
		break;

		case JposConst.JPOS_E_CLAIMED:
			eventarea.append("Device is already claimed"+newline);
		break;

		case JposConst.JPOS_E_NOTCLAIMED:
			eventarea.append("An attempt to acess an exclusive-use Device"+newline);
		break;

		case JposConst.JPOS_E_NOSERVICE:
			eventarea.append("The Control cannot communicate with the Service"+newline);
		break;

		case JposConst.JPOS_E_DISABLED:
			eventarea.append("Cannot perform this operation"+newline+"while the Device is disabled"+newline);
		break;

		case JposConst.JPOS_E_ILLEGAL:
			eventarea.append("Illegal operation of invalid parameter value"+newline);
		break;

		case JposConst.JPOS_E_NOHARDWARE:
			eventarea.append("Device is not connected or is not powered on"+newline);
		break;

		case JposConst.JPOS_E_OFFLINE:
			eventarea.append("Device is off-line"+newline);
		break;

		case JposConst.JPOS_E_NOEXIST:
			eventarea.append("The file name does not exists"+newline);
		break;

		case JposConst.JPOS_E_EXISTS:
			eventarea.append("The file name already exists"+newline);
		break;

		case JposConst.JPOS_E_FAILURE:
			eventarea.append("The Device cannot perform the requested procedure"+newline);
		break;

		case JposConst.JPOS_E_TIMEOUT:
			eventarea.append("The Service timed out waiting for a response from the Device"+newline);
		break;

		case JposConst.JPOS_E_BUSY:
			eventarea.append("The current Service state does not allow this request"+newline);
		break;

		case JposConst.JPOS_E_EXTENDED:
			eventarea.append("A Device category-specific error condition occured"+newline);
		break;
		}
	}
	
	/**
	 * The output ID is printed with no space before the following text; ID 5 appears as "Output
	 * with ID-5has Successfully Completed".
	 */
	public void outputCompleteOccurred(OutputCompleteEvent oc)
	{
		int outputid= oc.getOutputID();
		eventarea.append("Output with ID-"+outputid+"has Successfully Completed"+newline);
	}
	
	
	/**
	 * Cover, receipt paper, idle and power status codes are turned into readable event log lines.
	 * Any other status adds nothing.
	 */
	public void statusUpdateOccurred(StatusUpdateEvent se)
	{
		int status=se.getStatus();
	
		switch(status)
		{
			case POSPrinterConst.PTR_SUE_COVER_OPEN:
			eventarea.append("Printer cover is open"+newline);
			break;
	
			case POSPrinterConst.PTR_SUE_COVER_OK:
			eventarea.append("Printer cover is closed"+newline);
			break;
	
			case POSPrinterConst.PTR_SUE_REC_EMPTY:
			eventarea.append("No receipt paper"+newline);
			break;
	
			case POSPrinterConst.PTR_SUE_REC_NEAREMPTY:
			eventarea.append("Receipt paper is low"+newline);
			break;
	
			case POSPrinterConst.PTR_SUE_REC_PAPEROK:
			eventarea.append("Receipt paper is ready"+newline);
			break;

			case POSPrinterConst.PTR_SUE_REC_COVER_OPEN:
			eventarea.append("Receipt station cover is open"+newline);
			break;

			case POSPrinterConst.PTR_SUE_REC_COVER_OK:
			eventarea.append("Receipt station cover is closed"+newline);
			break;
	
			case POSPrinterConst.PTR_SUE_IDLE:
			eventarea.append("Printer is idle"+newline);
			break;

			// The power cases use JposConst codes, which only arrive if the service reports power
			// state.
			case JposConst.JPOS_SUE_POWER_ONLINE:
			eventarea.append("The device is powered on and ready for use"+newline);
			break;
			
			case JposConst.JPOS_SUE_POWER_OFF:
			eventarea.append("The device is powered off or detached from the terminal "+newline);
			break;

			case JposConst.JPOS_SUE_POWER_OFFLINE:
			eventarea.append("The device is powered on but is either not ready to respond to requests"+newline);
			break;
			case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
			eventarea.append("The device is either off or offline"+newline);
			break;

		}
	}

}
