/*
 * Holds one shared Typeface; null arguments are ignored, so a typeface once set is never cleared.
 */
package sword.games.highnoonf;

import android.graphics.Typeface;

public class TypefaceProxy
{
	private static Typeface tf;
	
	public static Typeface getTypeface()
	{
		return tf;
	}
	
	public static void setTypeface(Typeface newTf)
	{
		if(newTf != null)
		{
			tf = newTf;
		}
	}
}
