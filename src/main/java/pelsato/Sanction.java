/*
 * A sanction is read from text fields: a start semester, an end semester and a numeric type code,
 * each parsed with 0 as the fallback value. The predicates test the type code together with
 * whether the end semester reaches a given semester, so a sanction stays in force through its end
 * semester inclusive. The label methods turn the same code into French text of three lengths.
 */
package pelsato;

public final class Sanction{

// Attributs
// ---------

	private String code ;
	private Semester dateDebut ;
	private Semester dateFin ;
	private int type ;

//Methodes (constructeur)
//-----------------------

	Sanction(String sCode,String sDateDebut,String sDateFin, String sType)
	{
		// Fields are trimmed before parsing; a non-numeric date gives Semester(0), whose short
		// label is three spaces.
		dateDebut = new Semester( Theme.parseIntOr(sDateDebut.trim(), 0) ) ;
		dateFin = new Semester(Theme.parseIntOr(sDateFin.trim(), 0) ) ;
		code = sCode ;
		type = Theme.parseIntOr(sType.trim(), 0) ;
	}

	//Methodes
	//--------
	public final Semester getStartDate() { return dateDebut ; }
	public final Semester getEndDate() { return dateFin ; }

	public final String formatRange()
	{
		// Types 3 and 5 show only the start: with start 19991 and end 19993, type 3 gives H99 and
		// type 2 gives H99-A99.
		return dateDebut.getShortLabel() +
			( ( type==3 || type==5 ) ? "" : "-"+dateFin.getShortLabel() ) ;
	}


	public final boolean blocksLinguistic(Semester semestre)
	{
		if(type==6 && dateFin.compareTo(semestre)>=0)return true ;
		return false ;
	}

	public final boolean isBlockingSanction(Semester semestre )
	{
		// Comparing raw values orders semesters the same way as compareTo, e.g. end 19953 blocks
		// 19953 and 19951 but not 19961.
		if(dateFin.getValue() >= semestre.getValue() &&
			(type==2 || type==3 || type==5) )
			return true ;
		else
			return false ;
	}

	public final boolean isRestricted(Semester semestre )
	{
		boolean probation_sanction=
			(dateFin.compareTo(semestre)>=0 && ( type==2 || type==3 || type==5) ) ;

		boolean academic_sanction=
			(dateFin.compareTo(semestre)>=0 && (type==1 || type==4) ) ;

		return probation_sanction || academic_sanction ;
	}

	public final boolean isAuthorizedOn(Semester semestre)
	{
		// Unlike isSpecialAuthorizationActive, this holds only in the end semester itself.
		if(dateFin.getValue() == semestre.getValue() && type==4) return true ;
		else return false ;
	}

	public final boolean isSpecialAuthorizationActive(Semester semestre)
	{
		if(dateFin.compareTo(semestre)>=0 && type==4) return true ;
		else return false ;
	}

	public final boolean isSuspendedOn(Semester semestre)
	{
		if(dateFin.compareTo(semestre)>=0 && type==2) return true ;
		else return false ;
	}

	public final String getDescription()
	{
		switch (type)
		{
			case 1:return "Tutelle (moy. trop faible)" ;
			case 2:return "Suspension d'un an" ;
			case 3:return "Exclusion" ;
			case 4:return "Autorisation sp\u00e9ciale" ;
			case 5:return "Sanction 2e cycle (moy. faible)" ;
			case 6:return "Tutelle linguistique" ;
			case 7:return "Suspension - politique linquistique" ;
			default: return "??? - Type inconnu: "+type ;
		}
	}


	public final String getShortDescription()
	{
		switch (type)
		{
			case 1: return "Tutelle" ;
			case 2: return "Suspension" ;
			case 3: return "Exclusion" ;
			case 4: return "Autor. sp\u00e9c." ;
			case 5: return "Sanction 2e c." ;
			case 6: return "Tutelle ling." ;
			default: return "??? - "+type ;
		}
	}


	public final String getAbbreviation()
	{
		switch (type)
		{
			case 1: return "Tut." ;
			case 2: return "Sus." ;
			case 3: return "Excl." ;
			case 4: return "Aut." ;
			case 5: return "2e c." ;
			case 6: return "Ling." ;
			default: return "?-"+type ;
		}
	}
}
