package jpos.services;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A .bmp file as the printer's raster image: 1 bit a dot, black = 1, most significant bit first,
 * each row padded to whole bytes.
 */
public class BMP
{
	private byte[] image;
	private int width;

	public BMP(File file) throws IOException
	{
		BufferedImage picture = ImageIO.read(file);
		if (picture == null)
			throw new IOException("Not a bitmap file: " + file);
		width = (picture.getWidth() + 7) / 8;
		image = new byte[width * picture.getHeight()];
		for (int y = 0; y < picture.getHeight(); y++)
		{
			for (int x = 0; x < picture.getWidth(); x++)
			{
				int rgb = picture.getRGB(x, y);
				int luminance = (((rgb >> 16) & 0xFF) * 30 + ((rgb >> 8) & 0xFF) * 59 + (rgb & 0xFF) * 11) / 100;
				if (luminance < 128)
					image[y * width + x / 8] |= (byte) (0x80 >> (x % 8));
			}
		}
	}

	/** The rows, top first. */
	public byte[] getImage()
	{
		return image;
	}

	/** The bytes in one row. */
	public int getWidth()
	{
		return width;
	}
}
