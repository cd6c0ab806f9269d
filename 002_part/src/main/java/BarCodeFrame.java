/*
 * Builds an internal window where the user picks a barcode symbology, data, height, width,
 * alignment and text position, then sends them to the printer held by the owning jposApplication2.
 * addElements fills the three combo boxes through putInCombo, which also records each display
 * name's numeric code in the shared allValues map. Pressing Print Barcode runs
 * cmdPrint_actionPerformed. It reads the fields, looks up each selected name in allValues, parses
 * the codes and typed sizes to int and calls printBarCode for the receipt station. JposException
 * and NumberFormatException text is appended to the application's print area.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import jpos.JposException;
import jpos.POSPrinterConst;

public class BarCodeFrame extends JInternalFrame implements ActionListener {
	/**
	 * Owning application, whose printerapp does the printing and whose printarea receives error
	 * text.
	 */
	private jposApplication2 app2;
	private JPanel barcodePanel = new JPanel();
	private JLabel BarcodeType = new JLabel();
	private ComboBoxModel comboBoxModel1 = new DefaultComboBoxModel();
	private JComboBox cmbType = new JComboBox();
	private JLabel jLabel1 = new JLabel();
	private JTextArea txtData = new JTextArea();
	private JLabel jLabel2 = new JLabel();
	private JTextArea txtHeight = new JTextArea();
	private JLabel jLabel3 = new JLabel();
	private JTextArea txtWidth = new JTextArea();
	private JLabel jLabel4 = new JLabel();
	private JComboBox cmbAlignment = new JComboBox();
	private JLabel jLabel5 = new JLabel();
	private JComboBox cmbTextPosition = new JComboBox();
	private JButton cmdPrint = new JButton();

	public static final String newline = "\n";

	/**
	 * jbInit runs before addElements so the combos are built before they are filled. allValues is
	 * already usable because field initializers run before the constructor body. An exception
	 * skips the remaining steps, including the app2 assignment.
	 */
	public BarCodeFrame(jposApplication2 app2) {
		try {
			jbInit();
			addElements();
			this.app2 = app2;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// A null layout means every component is placed only by the explicit bounds set below, and
		// the panel uses a null layout as well.
		this.getContentPane().setLayout(null);
		this.setSize(new Dimension(373, 255));

		barcodePanel.setBounds(new Rectangle(5, 5, 360, 220));
		barcodePanel.setBorder(BorderFactory.createTitledBorder("Barcode"));
		barcodePanel.setLayout(null);
		
		BarcodeType.setText("Barcode Type");
		BarcodeType.setBounds(new Rectangle(25, 28, 100, 15));
		BarcodeType.setLabelFor(cmbType);
		cmbType.setBounds(new Rectangle(145, 25, 195, 20));
		// The high row count lets all 24 symbology names show in the drop-down without scrolling.
		cmbType.setMaximumRowCount(100);
		
		jLabel1.setText("Barcode Data");
		jLabel1.setBounds(new Rectangle(25, 55, 100, 20));
		jLabel1.setLabelFor(txtData);
		txtData.setBounds(new Rectangle(145, 55, 195, 20));
		txtData.setBorder(BorderFactory.createBevelBorder(1));
		
		jLabel2.setText("Height");
		jLabel2.setBounds(new Rectangle(25, 88, 100, 15));
		txtHeight.setBounds(new Rectangle(145, 85, 65, 20));
		txtHeight.setBorder(BorderFactory.createBevelBorder(1));
		// Height and width are prefilled with 255 and 2, so printing works without typing sizes.
		txtHeight.setText("255");
		
		jLabel3.setText("Width");
		jLabel3.setBounds(new Rectangle(225, 85, 35, 20));
		txtWidth.setBounds(new Rectangle(275, 85, 65, 20));
		txtWidth.setBorder(BorderFactory.createBevelBorder(1));
		txtWidth.setText("2");
		
		jLabel4.setText("Alignment");
		jLabel4.setBounds(new Rectangle(25, 118, 100, 15));
		cmbAlignment.setBounds(new Rectangle(145, 115, 195, 20));
		jLabel5.setText("Text Position");
		jLabel5.setBounds(new Rectangle(25, 145, 100, 15));
		cmbTextPosition.setBounds(new Rectangle(145, 142, 195, 20));
		cmdPrint.setText("Print Barcode");
		cmdPrint.setBounds(new Rectangle(113, 185, 135, 20));
		cmdPrint.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cmdPrint_actionPerformed(e);
					}
				});
		
		barcodePanel.add(cmdPrint, null);
		barcodePanel.add(cmbTextPosition, null);
		barcodePanel.add(jLabel5, null);
		barcodePanel.add(cmbAlignment, null);
		barcodePanel.add(jLabel4, null);
		barcodePanel.add(txtWidth, null);
		barcodePanel.add(jLabel3, null);
		barcodePanel.add(txtHeight, null);
		barcodePanel.add(jLabel2, null);
		barcodePanel.add(txtData, null);
		barcodePanel.add(jLabel1, null);
		barcodePanel.add(cmbType, null);
		barcodePanel.add(BarcodeType, null);
		this.getContentPane().add(barcodePanel, null);
		
	}

	/**
	 * Left empty because the Print button's anonymous listener calls cmdPrint_actionPerformed
	 * directly.
	 */
	public void actionPerformed(ActionEvent e) {
	}

	private void cmdPrint_actionPerformed(ActionEvent e) {
		try {

			String data = txtData.getText();
			// The selected name resolves to its code through allValues. For example, "Code128"
			// gives "110", which is parsed to 110.
			System.out.println(allValues.get(cmbType.getSelectedItem())
					.toString());
			int type =
					Integer.parseInt(allValues.get(cmbType.getSelectedItem())
							.toString());
			// Blank height or width shows a dialog and returns before anything prints. Non-numeric
			// text instead throws NumberFormatException, which is caught below.
			if (txtHeight.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(this,
						"Please enter valid Bar code height");
				return;
			}
			int height = Integer.parseInt(txtHeight.getText().trim());
			if (txtWidth.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(this,
						"Please enter valid Bar code width");
				return;
			}
			int width = Integer.parseInt(txtWidth.getText().trim());
			int align =
					Integer.parseInt(allValues
							.get(cmbAlignment.getSelectedItem()).toString());
			int textposition =
					Integer.parseInt(allValues
							.get(cmbTextPosition.getSelectedItem()).toString());
			// With the defaults, Left and None, this passes height 255, width 2, align -1 and
			// textposition -11 along with the data.
			app2.printerapp.printBarCode(POSPrinterConst.PTR_S_RECEIPT, data,
					type, height, width, align, textposition);
			System.out.println("2 " + data + " " + type + " " + height + " "
					+ width + " " + align + " " + textposition);
		} catch (JposException je) {
			// Errors are shown in the application's print area, one per line, instead of in a
			// dialog.
			app2.printarea.append(je.toString() + "\n");
		} catch (NumberFormatException ne) {
			app2.printarea.append(ne.toString() + "\n");
		}
	}

	/**
	 * Maps every combo display name to its code string and is shared by all three combos. Names
	 * are distinct across the three sets, so one map serves every lookup; a repeated name would
	 * overwrite the earlier code.
	 */
	Properties allValues = new Properties();

	/* To add various values of the barcode to their corresponding combo boxes */
	public void addElements() {
		Properties symbologies = new Properties();

		// JAN8 and EAN8, like JAN13 and EAN13, are separate combo items that yield the same type
		// value.
		symbologies.put("UPCA", "101");
		symbologies.put("UPCE", "102");
		symbologies.put("JAN8", "103");
		symbologies.put("EAN8", "103");
		symbologies.put("JAN13", "104");
		symbologies.put("EAN13", "104");
		symbologies.put("TF", "105");
		symbologies.put("ITF", "106");
		symbologies.put("Codabar", "107");
		symbologies.put("Code39", "108");
		symbologies.put("Code93", "109");
		symbologies.put("Code128", "110");
		symbologies.put("UPCA_S", "111");
		symbologies.put("UPCE_S", "112");
		symbologies.put("UPCD1", "113");
		symbologies.put("UPCD2", "114");
		symbologies.put("UPCD3", "115");
		symbologies.put("UPCD4", "116");
		symbologies.put("UPCD5", "117");
		symbologies.put("EAN8_S", "118");
		symbologies.put("EAN13_S", "119");
		symbologies.put("EAN128", "120");
		symbologies.put("OCRA", "121");
		symbologies.put("OCRB", "122");

		putInCombo(cmbType, symbologies);

		Properties alignments = new Properties();

		alignments.put("Left", "-1");
		alignments.put("Center", "-2");
		alignments.put("Right", "-3");

		putInCombo(cmbAlignment, alignments);

		Properties textPositions = new Properties();

		textPositions.put("None", "-11");
		textPositions.put("Above", "-12");
		textPositions.put("Below", "-13");

		putInCombo(cmbTextPosition, textPositions);
	}

	// To add values passed as a parameter to the JComboBox passed as a parameter
	public void putInCombo(JComboBox cmb, Properties p) {
		// Properties enumerates keys in hash order, so the combo item order need not follow the
		// put order above.
		Enumeration keys = p.keys();
		while (keys.hasMoreElements()) {
			Object name = keys.nextElement();
			cmb.addItem(name);
			// The same key object added to the combo is stored here, so getSelectedItem later
			// finds its code.
			allValues.put(name, p.get(name));
		}
		// Selects the first item added. p must be non-empty, because index 0 on an empty combo
		// throws IllegalArgumentException.
		cmb.setSelectedIndex(0);
	}
}
