package jpos.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Writes a 10 by 2 white bitmap with three black dots, reads it with BMP and checks the row width
 * and the packed bits.
 */
public class BMPTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void turnsABitmapIntoRowsOfDots() throws Exception {
        BufferedImage picture = new BufferedImage(10, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 10; x++) {
            picture.setRGB(x, 0, 0xFFFFFF);
            picture.setRGB(x, 1, 0xFFFFFF);
        }
        picture.setRGB(0, 0, 0);
        picture.setRGB(9, 0, 0);
        picture.setRGB(1, 1, 0);
        File file = folder.newFile("small.bmp");
        ImageIO.write(picture, "bmp", file);

        BMP bmp = new BMP(file);
        // Ten dots need (10 + 7) / 8 = 2 bytes a row.
        assertEquals(2, bmp.getWidth());
        // Row 0: dot 0 sets 0x80 in byte 0 and dot 9 sets 0x80 >> 1 = 0x40 in byte 1. Row 1: dot 1
        // sets 0x40 in byte 2, and byte 3 stays 0.
        assertArrayEquals(new byte[] { (byte) 0x80, 0x40, 0x40, 0x00 }, bmp.getImage());
    }
}
