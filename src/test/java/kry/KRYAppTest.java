package kry;

import static org.junit.Assert.*;

import java.util.BitSet;

import org.junit.Test;

public class KRYAppTest {

    @Test
    public void prevodIntuNaBajty()
    {
        byte[] b = KRYApp.intToByteArray(0x80FF7F01);
        assertArrayEquals(new byte[] {(byte) 0x80, (byte) 0xFF, 0x7F, 0x01}, b);
        assertEquals(0x80FF7F01, KRYApp.byteArrayToInt(b));
    }

    @Test
    public void prevodBajtuNaBity()
    {
        BitSet bity = KRYApp.byteToBitset((byte) 0x81);
        assertEquals("{0, 7}", bity.toString());
        assertEquals((byte) 0x81, KRYApp.bitsetToByte(bity));
        assertEquals(0, KRYApp.bitsetToByte(new BitSet()));
    }
}
