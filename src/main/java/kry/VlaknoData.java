package kry;

import java.util.BitSet;

/**
 * Vedlejší vlákno zakódování pro jeden pixel.
 * Z vlákna se neprovádí žádný výpis do vyskakovacího okna.
 * Z vlákna se neprovádí výpis komentáře při chybě.
 */
public class VlaknoData extends Thread
{
    int i,j,k;      //Souradnice pixelu a index bitu
    KRYView GUI;    //Hlavni GUI

	/**
	 * Prazdny konstruktor
	 */
    public VlaknoData()
    {
    }

	/**
	 * Konstruktor se sdílenými daty s hlavní třídou
	 * @param view Hlavni GUI
	 * @param x Horizontalni souradnice pixelu v obrazku
	 * @param y Vertikalni souradnice pixelu v obrazku
	 * @param k Index bitu v bitovem poli
	 */
    public VlaknoData(KRYView view, int x, int y, int k)
    {
        this.GUI=view;

        this.j=x;
        this.i=y;
        this.k=k;
    }

    /**
     * Reads one pixel of vstup and writes only that same pixel of vystup, so no two instances
     * write the same position.
     */
    @Override
    public void run()
    {
        BitSet ret;
        byte[] rgb;
        
        //Vypocet RGB
        rgb = KRYApp.intToByteArray(this.GUI.vstup.getRGB(j,i));
        // Only the byte at index 3 is changed; the other bytes are written back as read.
        ret = KRYApp.byteToBitset(rgb[3]);

        //Nastavim LSB na tajnou informaci
        if (GUI.bitovepole.get(k))
        {
            ret.set(0, true);
        }
        else
        {
            ret.set(0,false);
        }

        //Ulozeni bitsetu
        rgb[3]= KRYApp.bitsetToByte(ret);

        //Ulozeni RGB
        this.GUI.vystup.setRGB(j,i, KRYApp.byteArrayToInt(rgb));
    }
}
