package sword.games.highnoonf.activities;

/**
 * Interfaccia che definisce i metodi comuni a tutte le viste.
 * 
 */
public interface Vista {
	
	void notifyString(String s);

	/**
	 * The action is a raw byte; this interface defines no codes for it.
	 */
	public void notifyAction(byte action);

}
