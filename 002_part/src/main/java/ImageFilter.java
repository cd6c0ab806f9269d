import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for the Set Bitmap chooser: the service prints .bmp files, so only folders and
 * .bmp files are shown.
 */
public class ImageFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".bmp");
	}

	public String getDescription() {
		return "Bitmap files (*.bmp)";
	}
}
