package pelsato;

/**
 * Norme de la valeur interne de la session
 * ----------------------------------------
 * Les premiers chiffres contiennent l'annee (ex: 1996 => '1996').
 * Le dernier chiffre est le code de la session:
 *
 *    1 - Hiver
 *    2 - Ete
 *    3 - Automne
 *
 * Le code 0 est affiche comme une session inconnue.
 *
 * Exemple:
 *		TITRE 					 => 	valeur interne codee
 *	-------------------------- => ------------------------------
 *
 *
 *		Hiver 99 					 => 19991
 *		Ete 97 					    => 19972
 *		Automne 95					 => 19953
 */

class Semester
{
	// on cree un type de session a partir d'un wrapper d'entier.
	// ensuite, on implemente les methodes interne au type de session.

	private int	value = 0 ;

	// construction depuis valeur directe
	public Semester(int n)
	{
		value = n ;
	}

	// construction depuis string
	public Semester(String s)
	{
		value = Theme.parseIntOr(s, 0) ;
	}

	// parfois, une session peut etre indefinissable
	public final boolean isSet()
	{
		return (value != 0) ;
	}

	// deternimer si une session est egale a une autre
	public final boolean isSameAs(Semester o)
	{
		if(value == o.value)
			return true ;
		else
			return false ;
	}

	// deternimer si une session est d'hiver
	public final boolean isWinter()
	{
		if(value % 10 == 1)
			return true ;
		else
			return false ;
	}

	// deternimer si une session est d'ete
	public final boolean isSummer()
	{
		if(value % 10 == 2)
			return true ;
		else
			return false ;
	}

	// reccuperer la valeur entiere (digits)
	public final int getValue() { return value ; }

	// getters: constructeur, annee, En string
	public Semester(Semester rightSide){ value = rightSide.value; }
	/**
	 * This drops the season digit: 19972 gives 1997.
	 */
	public final int getYear() { return value / 10 ; }

	//cast annee en string sur 2 digits
	private String twoDigitYear()
	{
		int annee = value / 10 ;
		// The year is padded to two digits: 20053 gives "05".
		annee %= 100 ;

		if(annee < 10)
			return("0" + annee) ;
		else
			return(annee + "") ;
	}

	//retourner le titre abrege du semestre
	public final String getShortLabel() { return buildLabel(false) ; }
	public final String getLabel(boolean sansAccent)
	{
		return buildLabel(sansAccent) ;
	}

	//creer le title de la session
	private String buildLabel(boolean sansAccent )
	{
		// An unset semester prints as three spaces, the same width as a label like "H99".
		if(value == 0)
			return("   ") ;

		// sinon, details de l'affichage
		String result = "" ;
		// This is the last digit of the code, the season.
		int second_digit = value % 10 ;

		switch(second_digit)
		{
			case 1:
				result+="H" ;
				break ;

			case 2:
				result+=(sansAccent? "E" : "\u00C9") ;
				break ;

			case 3:
				result+="A" ;
				break ;

			case 0:
				result+="?" ;
				break ;

			default:
				break ;
		}

		result+=twoDigitYear() ;

		return(result) ;
	}

	public final String getSeasonLabel()
	{
		if(value == 0)
			return("   ") ;

		// sinon, details de l'affichage
		String result = "";
		int second_digit  = value % 10;

		switch(second_digit)
		{
		case 1:
			result += "Hiver ";
			break ;

		case 2:
			result += "\u00C9t\u00e9 ";
			break ;

		case 3:
			result += "Automne ";
			break ;

		case 0:
			result += "?";
			break ;

		default:
			break ;
		}

		result += (value / 10);
		return(result.trim()) ;
	}

	// internal label (digits)
	public final String getRawCode() { return(value + "") ;	}

	// COMPARAISON en deux sessions
	//-----------------------------
	//les annees vont dans le meme sens que les sessions: H95 < E95 < A95 < H96...

	public final int compareTo(Semester b)
	{
		// Plain integer order works because the season digit follows the year: 19953 < 19961.
		if(value == b.value)
			return 0 ;

		if(value < b.value)
			return -1 ;
		else
			return 1 ;
	}

	// retourner la session precedente
	public final Semester previous()
	{
		int sem_diff = value % 10 - 1 ;

		// Winter steps back to autumn of the previous year: 19991 gives 19983.
		if(sem_diff == 0)
			return new Semester((value / 10 - 1) * 10 + 3) ;
		else
			return new Semester(value - 1) ;
	}

	// retourner la session suivante
	public final Semester next()
	{
		int sem_diff = value % 10 + 1 ;

		// Autumn rolls over to winter of the next year: 19953 gives 19961.
		if(sem_diff == 4)
			return new Semester((value / 10 + 1) * 10 + 1) ;
		else
			return new Semester(value + 1) ;
	}

	// nombre de sessions de k a k2 inclusivement
	static int countSemestersBetween(Semester k, Semester k2)
	{
		// The count is inclusive: H99 to A99 gives 3. If k2 is before k, the result is 0.
		Semester step = new Semester(k.value);
		int count = 0;

		while(step.compareTo(k) >= 0 && step.compareTo(k2)<=0)
		{
			step=step.next();
			count++;
		}

		return count;
	}
}
