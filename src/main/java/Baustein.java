/**
 * Counts how often one text fragment occurs, starting at 1; compareTo orders by descending count,
 * so sorting a list puts the most frequent fragment first.
 */
public class Baustein implements Comparable<Baustein>
{
	private String zeichen;
	private int anzahl = 1;
	
	public Baustein(String zeichen)
	{
		this.zeichen = zeichen;
	}

	// Absteigend nach Anzahl sortieren
	@Override
	public int compareTo(Baustein c)
	{
		return c.getAnzahl() - anzahl;
	}
	
	
	public String getZeichen()
	{
		return zeichen;
	}

	public int getAnzahl()
	{
		return anzahl;
	}
	
	public void incAnzahl()
	{
		anzahl++;
	}
	
}
