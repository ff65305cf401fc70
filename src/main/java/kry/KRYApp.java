/*
 * Starts the Swing window holding a KRYView and provides the conversions the view uses to pick the
 * blue byte out of a pixel and to build a byte from single bits.
 */
package kry;

import java.nio.ByteBuffer;
import java.util.BitSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Spouštěcí třída aplikace a pomocné převody mezi int, byte a BitSet.
 */
public class KRYApp {

    /**
     * Otevře hlavní okno s grafickou aplikací.
     */
    public static void main(String[] args)
    {
        // Swing components are built on the event dispatch thread, so creating the window is
        // queued there rather than run on the main thread.
        SwingUtilities.invokeLater(() -> {
            JFrame okno = new JFrame("KRY - steganografie");
            okno.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            okno.add(new KRYView());
            okno.pack();
            okno.setVisible(true);
        });
    }

    /**
     * Rozloží int na 4 bajty, nejvyšší první (u ARGB je index 3 modrá).
     */
    public static byte[] intToByteArray(int v)
    {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    /**
     * Složí int ze 4 bajtů, nejvyšší první.
     */
    public static int byteArrayToInt(byte[] b)
    {
        // Only the first four bytes are read, so the array needs at least four; for example
        // {0,0,1,2} gives 258.
        return ByteBuffer.wrap(b).getInt();
    }

    /**
     * Bit i bajtu je na indexu i, index 0 je LSB.
     */
    public static BitSet byteToBitset(byte b)
    {
        // For example 0x05 sets indexes 0 and 2.
        return BitSet.valueOf(new byte[] {b});
    }

    /**
     * Složí bajt z bitů 0 až 7, index 0 je LSB.
     */
    public static byte bitsetToByte(BitSet bity)
    {
        byte[] b = bity.toByteArray();
        // toByteArray leaves out trailing zero bytes, so a BitSet with no set bit gives an empty
        // array and the result 0; bits from index 8 up are ignored.
        return b.length == 0 ? 0 : b[0];
    }
}
