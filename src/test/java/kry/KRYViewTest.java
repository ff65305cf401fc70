/*
 * JUnit tests that drive KRYView directly without showing a window: opening a non-image and then
 * an image, an encode and decode round trip through the saved file, and a failed save. Each test
 * gets a fresh temporary folder. The tests poll the status label because encoding finishes on
 * another thread.
 */
package kry;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KRYViewTest {
    @Rule
    public TemporaryFolder slozka = new TemporaryFolder();

    private File obrazek() throws Exception
    {
        // Pixel values depend on the index, so their low bits vary across the image.
        BufferedImage obr = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        for (int p = 0; p < 400; p++)
            obr.setRGB(p % 20, p / 20, p * 40557);
        File f = new File(slozka.getRoot(), "obr.png");
        ImageIO.write(obr, "png", f);
        return f;
    }

    private static void cekej(KRYView view, String stav) throws Exception
    {
        // Checks every 50 ms, up to 600 times (about 30 seconds), and the final assert makes a
        // timeout fail the test.
        for (int i = 0; i < 600 && !view.statusMessageLabel.getText().startsWith(stav); i++)
            Thread.sleep(50);
        assertTrue(view.statusMessageLabel.getText().startsWith(stav));
    }

    @Test
    public void otevreni() throws Exception
    {
        KRYView view = new KRYView();
        File text = slozka.newFile("text.png");
        // The file has a .png name but holds text, so ImageIO.read returns null and the view must
        // not change.
        Files.writeString(text.toPath(), "neni obrazek");
        view.otevri(text);
        assertNull(view.vstup);
        assertFalse(view.BUT_encode.isEnabled());

        File f = obrazek();
        view.otevri(f);
        assertEquals(20, view.vstup.getWidth());
        assertEquals(f.getPath().replace(".png", ""), view.soubor);
        assertTrue(view.BUT_encode.isEnabled() && view.BUT_decode.isEnabled());
    }

    @Test
    public void zakodovaniADekodovani() throws Exception
    {
        KRYView view = new KRYView();
        view.otevri(obrazek());
        // Each of the nine accented letters takes two UTF-8 bytes: 29 bytes plus the zero make 240
        // bits, and with the marker bit length() is 241, which fits in the 400 pixels.
        String zprava = "P\u0159\u00edli\u0161 \u017elu\u0165ou\u010dk\u00fd k\u016f\u0148";
        view.TXT_zprava.setText(zprava);
        view.BUT_encode.doClick();
        cekej(view, "Hotovo");
        File vysledek = new File(view.soubor + "_tajemstvi.bmp");
        assertTrue(vysledek.exists());
        // MD5 tohoto obrazku zacina nulou.
        assertTrue(view.TXT_MD5.getText().matches("0[0-9a-f]{31}"));
        // Zprava se opakuje bez mezery.
        for (int p = 0, n = view.bitovepole.length(); p < 400; p++)
            assertEquals(view.bitovepole.get(p % n), (view.vystup.getRGB(p % 20, p / 20) & 1) == 1);

        // Decoding reads the saved BMP rather than vystup, and dekoduj runs synchronously, so no
        // wait is needed before the check.
        view.otevri(vysledek);
        view.TXT_zprava.setText("");
        view.BUT_decode.doClick();
        assertEquals(zprava, view.TXT_zprava.getText());
    }

    @Test
    public void chybaUlozeni() throws Exception
    {
        KRYView view = new KRYView();
        view.otevri(obrazek());
        // A non-empty folder with the output file's name stands in the way of the save, so the
        // status must report an error.
        slozka.newFolder("obr_tajemstvi.bmp", "x");
        view.BUT_encode.doClick();
        cekej(view, "Chyba");
    }
}
