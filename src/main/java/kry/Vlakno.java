package kry;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.imageio.ImageIO;

/**
 * Hlavní vlákno zakódování pro všechny pixely.
 * Rozuměj: řeší generování zakódovaného obrázku.
 */
public class Vlakno extends Thread {
    KRYView GUI;

    /**
     * Prázdný konstruktor třídy
     */
    public Vlakno(){

    }

    /**
     * Konstruktor třídy vzhledem k hlavní třídě.
     *
     * @param  view Hlavní třída grafické aplikace
     */
    public Vlakno(KRYView view)
    {
        this.GUI=view;
    }

    /**
     * Disables both buttons while working, starts one thread per pixel row by row, waits for all
     * of them, then hashes, shows and saves the output.
     */
    @Override
    public void run()
    {
        //Nastavim stavove pole
        this.GUI.statusMessageLabel.setText("Prov\u00e1d\u00edm zak\u00f3dov\u00e1n\u00ed...");
        this.GUI.busyIconTimer.start();
        this.GUI.BUT_encode.setEnabled(false);
        this.GUI.BUT_decode.setEnabled(false);

        // k is the bit index handed to each pixel thread, h the slot in the thread array.
        int i,j,k=0,h=0;
       
        //Vytvorim pole na vlakna
        VlaknoData[] threads = new VlaknoData[this.GUI.vstup.getHeight() * this.GUI.vstup.getWidth()];

        //Spustim vlakna pro jednotlive pixely obrazku
        for (i=0;i<this.GUI.vstup.getHeight();i++)
        {
            // The progress value set below is the index of the pixel just started, e.g. row 2,
            // column 3 of a 10-wide image gives 23.
            for(j=0;j<this.GUI.vstup.getWidth();j++)
            {
                //Vytvor vlakno
                threads[h] = new VlaknoData(GUI,j,i,k);

                //Spust vlakno
                threads[h].start();

                //Dalsi bit
                if(++k == GUI.bitovepole.length())
                    k=0;

                //Dalsi vlakno
                h++;

                //Progressbar
                this.GUI.progressBar.setValue(this.GUI.vstup.getWidth()*i+j);
            }
        }

        //Pockam na skonceni vlaken
        for(i=0;i<threads.length;i++)
        {
            try {
                // The output image is complete only after every join, so hashing and saving must
                // stay after this loop.
                threads[i].join();
            } catch (InterruptedException ex) {
                // An interrupted wait is only logged, and the remaining threads are still joined.
                System.err.println("Chyba vlakna!");
            }
        }

        //Vypocitam MD5
        String ret = GUI.vratRetezec(GUI.vystup);
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(ret.getBytes(),0,ret.length());            
            // Signum 1 keeps the digest non-negative, %032x keeps its leading zero digits.
            this.GUI.TXT_MD5.setText(String.format("%032x", new BigInteger(1,m.digest())));
        } catch (NoSuchAlgorithmException ex) 
        {
            System.err.println("Chyba MD5 hashishe!");
        }

        //Ukazu postprocessovany obrazek na pravo
        this.GUI.IMG_obrazek2.setImage(GUI.vystup);
        this.GUI.IMG_obrazek2.repaint();

        //Hotovo
        this.GUI.busyIconTimer.stop();
        this.GUI.statusAnimationLabel.setIcon(this.GUI.idleIcon);
        this.GUI.BUT_encode.setEnabled(true);
        this.GUI.BUT_decode.setEnabled(true);        

        //Ulozim soubor na disk
        try {
            // BMP stores pixel values exactly, so the embedded bits survive saving.
            ImageIO.write(GUI.vystup, "bmp", new File(GUI.soubor+"_tajemstvi.bmp"));
            this.GUI.statusMessageLabel.setText("Hotovo! V\u00fdsledek ulo\u017een do: " + GUI.soubor+"_tajemstvi.bmp");
        } catch (IOException ex) {
            System.err.println("Chyba pri ukladani souboru!");
            this.GUI.statusMessageLabel.setText("Chyba p\u0159i ukl\u00e1d\u00e1n\u00ed souboru!");
        }
    }
}
