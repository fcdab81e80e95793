/*
 * Wraps a Vector of strings for indexed reads and comma-separated display.
 */
package pelsato;

import java.util.Vector;

/** structure simple qui contient une liste de chaines */
final class StringList
{
	private Vector values;

	StringList() { values=new Vector() ;}

	StringList(Vector sl) { values = sl; }

	public final int size() { return values.size() ;}

	public final String valueAt(int i)
	{
		if(i>=values.size())return null;
		return (String)values.elementAt(i);
	}

	public final String toString()
	{
		if(values.size()==0)return "";
		String val="" ;
		for(int i=0;i<values.size();i++) val += ", " + valueAt(i);

		// Every item gets a leading ", "; dropping two characters removes the first one.
		return val.substring(2);
	}
}
