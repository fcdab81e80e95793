/*
 * Holds a one-letter course code, a subject name chosen from that code and a Boolean flag, all set
 * once by the constructor.
 */
package pelsato;

/**
 * Cours: code d'une lettre, matiere deduite du code et indicateur.
 */
public final class Course
{
	private Boolean flag=null;

	private String code="";
	private String subject="";

	/**
	 * Matching ignores case, so "m" also gives Math; any other letter leaves subject empty, and a
	 * null code throws at the first comparison.
	 */
	Course(String s,Boolean b)
	{
		if (s.equalsIgnoreCase("M")) subject="Math";
		else if (s.equalsIgnoreCase("S")) subject="Science";
		else if (s.equalsIgnoreCase("I"))
		{
			subject="Info";
		}
		else if (s.equalsIgnoreCase("C"))
	    {
			subject="ctnD";
	    }
		else if (s.equalsIgnoreCase("K"))
		{
			subject="catia";
		}
		else if (s.equalsIgnoreCase("T"))
		{
			subject="SST";
		}

		flag=b;
		code=s;
	}

	public final Boolean getFlag() {return flag;}
	public final String getCode() {return code;}
}
