/*
 * Checks that CBM_BaseCommunicationPort writes bytes unchanged into its file, and that writing
 * before openPort throws CommException.
 */
package jpos.PortComm;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CBM_BaseCommunicationPortTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheGivenBytesToItsFile() throws Exception {
        CBM_BaseCommunicationPort port = new CBM_BaseCommunicationPort();
        // strPortName is set before openPort and the test reads back port.file, so the bytes land
        // in the temporary folder rather than a real device.
        port.strPortName = new File(folder.getRoot(), "port.out").getPath();
        port.openPort(0, "COM1", null);
        port.writeData(new byte[] { 0x1B, 0x40, 'A' });
        assertArrayEquals(new byte[] { 0x1B, 0x40, 'A' }, Files.readAllBytes(port.file.toPath()));
    }

    @Test(expected = CommException.class)
    public void writingBeforeOpenThrows() throws Exception {
        new CBM_BaseCommunicationPort().writeData(new byte[] { 1 });
    }
}
