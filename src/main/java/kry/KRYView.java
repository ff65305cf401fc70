/*
 * Swing panel that hides a text message in the lowest bit of each pixel's blue component and reads
 * it back. Opening an image sets vstup and soubor and enables both actions. Encoding turns the
 * message into bitovepole, creates an empty vystup of the same size and starts a Vlakno thread on
 * this panel. Decoding reads vstup directly on the event thread, so to read a hidden message the
 * encoded file must be opened first.
 */
package kry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.BitSet;

import javax.imageio.ImageIO;
import javax.swing.*;

import org.jdesktop.swingx.JXImageView;

/**
 * Hlavní třída grafické aplikace: otevření obrázku, zakódování a dekódování zprávy.
 */
public class KRYView extends JPanel {
    JLabel statusMessageLabel = new JLabel(" "), statusAnimationLabel = new JLabel();
    JProgressBar progressBar = new JProgressBar();
    Icon idleIcon = ikona("idle-icon.png");
    Icon[] busyIcons = new Icon[4];
    /**
     * Position in busyIcons; the modulo keeps it between 0 and 3.
     */
    int busyIconIndex = 0;
    /**
     * Fires every 100 ms to step the animation; it is created in the constructor but not started
     * there.
     */
    Timer busyIconTimer;
    JButton BUT_open = new JButton("Otev\u0159\u00edt..."), BUT_encode = new JButton("Zak\u00f3dovat"),
            BUT_decode = new JButton("Dek\u00f3dovat");
    JTextField TXT_zprava = new JTextField(30), TXT_MD5 = new JTextField(30);
    JXImageView IMG_obrazek1 = new JXImageView(), IMG_obrazek2 = new JXImageView();
    BufferedImage vstup, vystup;    //Otevreny a zakodovany obrazek
    BitSet bitovepole;              //Bity tajne zpravy
    String soubor;                  //Cesta k otevrenemu souboru bez pripony

    /**
     * Sestaví okno; zakódovat a dekódovat lze až po otevření obrázku.
     */
    public KRYView()
    {
        super(new BorderLayout());
        for (int i = 0; i < busyIcons.length; i++)
            busyIcons[i] = ikona("busy-icon" + i + ".png");
        busyIconTimer = new Timer(100, e -> {
            busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
            statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
        });
        statusAnimationLabel.setIcon(idleIcon);
        // Both actions read vstup, which stays null until an image is opened, so they start
        // disabled.
        BUT_encode.setEnabled(false);
        BUT_decode.setEnabled(false);
        BUT_open.addActionListener(e -> {
            JFileChooser volba = new JFileChooser();
            if (volba.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                otevri(volba.getSelectedFile());
        });
        BUT_encode.addActionListener(e -> zakoduj());
        BUT_decode.addActionListener(e -> dekoduj());

        JPanel horni = new JPanel(), obrazky = new JPanel(new GridLayout(1, 2)), dolni = new JPanel(),
               jih = new JPanel(new GridLayout(2, 1));
        horni.add(BUT_open);
        horni.add(new JLabel("Zpr\u00e1va:"));
        horni.add(TXT_zprava);
        horni.add(BUT_encode);
        horni.add(BUT_decode);
        obrazky.add(IMG_obrazek1);
        obrazky.add(IMG_obrazek2);
        obrazky.setPreferredSize(new Dimension(800, 400));
        dolni.add(new JLabel("MD5:"));
        dolni.add(TXT_MD5);
        dolni.add(progressBar);
        dolni.add(statusAnimationLabel);
        jih.add(dolni);
        jih.add(statusMessageLabel);
        add(horni, BorderLayout.NORTH);
        add(obrazky, BorderLayout.CENTER);
        add(jih, BorderLayout.SOUTH);
    }

    private static Icon ikona(String jmeno)
    {
        return new ImageIcon(KRYView.class.getResource(jmeno));
    }

    /**
     * Načte obrázek ze souboru; soubor, který není obrázek, nic nezmění.
     */
    void otevri(File f)
    {
        BufferedImage obr;
        try {
            obr = ImageIO.read(f);
        } catch (IOException ex) {
            obr = null;
        }
        // ImageIO.read returns null for a format it cannot read, so read errors and unknown
        // formats take the same path and leave the earlier image, path and buttons unchanged.
        if (obr == null) {
            statusMessageLabel.setText("Soubor nen\u00ed obr\u00e1zek: " + f);
            return;
        }
        vstup = obr;
        String cesta = f.getPath();
        int tecka = cesta.lastIndexOf('.');
        // A dot counts as an extension only if it comes after the last separator: /data/obr.png
        // gives /data/obr, while /data/v1.0/obr stays whole.
        soubor = tecka > cesta.lastIndexOf(File.separatorChar) ? cesta.substring(0, tecka) : cesta;
        IMG_obrazek1.setImage(obr);
        BUT_encode.setEnabled(true);
        BUT_decode.setEnabled(true);
        statusMessageLabel.setText("Otev\u0159eno: " + f);
    }

    /**
     * Připraví bity zprávy (UTF-8, nulový bajt, jeden nastavený bit) a spustí vlákno zakódování.
     */
    void zakoduj()
    {
        byte[] zprava = TXT_zprava.getText().getBytes(StandardCharsets.UTF_8);
        // copyOf appends one zero byte, which is the end mark dekoduj stops at.
        bitovepole = BitSet.valueOf(Arrays.copyOf(zprava, zprava.length + 1));
        // This extra set bit just after the terminator makes bitovepole.length() include the zero
        // byte, which length() would otherwise drop; for "A" (0x41) the bytes are 0x41 and 0x00,
        // bit 16 is set and length() is 17.
        bitovepole.set(8 * (zprava.length + 1));
        // TYPE_INT_RGB has no alpha channel, so the output keeps only colour.
        vystup = new BufferedImage(vstup.getWidth(), vstup.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Pixel indexes run from 0 to width*height-1, so a 20x20 image gives a maximum of 399.
        progressBar.setMaximum(vstup.getWidth() * vstup.getHeight() - 1);
        new Vlakno(this).start();
    }

    /**
     * Přečte zprávu z LSB modré složky pixelů až po nulový bajt nebo konec obrázku.
     */
    void dekoduj()
    {
        // n is the number of whole bytes that fit at one bit per pixel, rounded down: 20x20 pixels
        // give 50 bytes.
        int w = vstup.getWidth(), n = w * vstup.getHeight() / 8, delka;
        byte[] zprava = new byte[n];
        BitSet bajt = new BitSet(8);
        for (delka = 0; delka < n; delka++) {
            for (int b = 0; b < 8; b++) {
                // Pixels are read row by row, with bit b of byte delka taken from pixel 8*delka+b,
                // LSB first; with w = 20, bit 0 of byte 3 comes from pixel 24 at x 4, y 1.
                int p = 8 * delka + b;
                // Index 3 of the big-endian split is the blue byte and & 1 keeps its lowest bit;
                // bajt is reused, but all eight bits are overwritten for every byte.
                bajt.set(b, (KRYApp.intToByteArray(vstup.getRGB(p % w, p / w))[3] & 1) == 1);
            }
            // The zero byte is stored, but delka is not incremented on break, so it stays out of
            // the text; with no zero byte all n bytes are decoded.
            if ((zprava[delka] = KRYApp.bitsetToByte(bajt)) == 0)
                break;
        }
        TXT_zprava.setText(new String(zprava, 0, delka, StandardCharsets.UTF_8));
        statusMessageLabel.setText("Zpr\u00e1va dek\u00f3dov\u00e1na.");
    }

    /**
     * Vrátí hodnoty všech pixelů obrázku po řádcích jako text.
     */
    String vratRetezec(BufferedImage obr)
    {
        // Values are appended in decimal, row by row, with no separator between pixels.
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < obr.getHeight(); y++)
            for (int x = 0; x < obr.getWidth(); x++)
                sb.append(obr.getRGB(x, y));
        return sb.toString();
    }
}
