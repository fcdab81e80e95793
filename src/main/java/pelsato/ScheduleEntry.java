package pelsato;

import java.util.StringTokenizer;

/** structure utilisee pour le systeme d'horaire */
final class ScheduleEntry
{
	//---------------------
	// Attributs
	//---------------------
	String trainId;
	int fromStop=0 ; int toStop=0 ;
	private int startMinute ;private int startHour ;
	private int endHour ; private int endMinute ;
	int durationMinutes;//duration (en minute)
	int startMinutes;//debut en minutes depuis minuit
	int dayIndex=0 ;//index du jour
	private char dayCode=' ';//lettre du jour..
	String station="";//sigle de station
	String trainType="";//type de train
	int weekStart=0 ;//semaine debut
	int weekEnd=0 ;//semaine fin
	int frequency=1 ;//frequence
	String note="";//note
	boolean flagM=false ;
	boolean flagN=false ;


//	structure d'un seul horaire;
	ScheduleEntry (String sTmp,String sSep)
	{
		// Each nextToken(sSep) also makes sSep the delimiter set for the plain nextToken() calls
		// that follow.
		StringTokenizer st=new StringTokenizer(sTmp);

		trainId=st.nextToken(sSep).trim() ;
		fromStop=Theme.parseIntOr(st.nextToken(sSep),-1);
		toStop=Theme.parseIntOr(st.nextToken(sSep),-1);

		//heure de debut (hh:mm)
		String sTmpHeureDebut=st.nextToken(sSep);
		// Times must be "hh:mm"; without ':' indexOf returns -1 and substring throws.
		String sHhDebut=sTmpHeureDebut.substring
				(0,sTmpHeureDebut.indexOf(':'));
		String sMmDebut=sTmpHeureDebut.substring
				(sTmpHeureDebut.indexOf(':')+1,sTmpHeureDebut.length());
	    startHour=Theme.parseIntOr(sHhDebut,0);
		startMinute=Theme.parseIntOr(sMmDebut,0);

		String sTmpHeureFin = st.nextToken(sSep);
		String sHhFin=sTmpHeureFin.substring
				(0,sTmpHeureFin.indexOf(':'));
		String sMmFin=sTmpHeureFin.substring
				(sTmpHeureFin.indexOf(':')+1,sTmpHeureFin.length());
	    endHour=Theme.parseIntOr(sHhFin,23);
		endMinute=Theme.parseIntOr(sMmFin,59);

		//jour
		dayCode=st.nextToken().trim().charAt(0);
		// The day letter becomes a zero-based index: 'A' gives 0, 'C' gives 2.
		dayIndex=dayCode-'A';

		//station
		station=st.nextToken(sSep);

		//type dep
		trainType=st.nextToken(sSep);

		//semaine
		weekStart=Theme.parseIntOr(st.nextToken(sSep),-1);
		weekEnd=Theme.parseIntOr(st.nextToken(sSep),-1);
		frequency=Theme.parseIntOr(st.nextToken(),1);

		//notes
		note=st.nextToken(sSep);
		flagM=(Theme.parseIntOr(st.nextToken(),0)==1) ;
		flagN=(Theme.parseIntOr(st.nextToken(),0)==1) ;

		//calculer la duration
		startMinutes = startHour*60 + startMinute ;
		// Example: 13:30 to 15:20 gives startMinutes 810 and duration 920 - 810 = 110.
		durationMinutes = endHour*60 + endMinute - startMinutes ;

		//plage fixe 8:00-9:59 (la duree deja calculee reste inchangee)
		if(toStop==6 && CourseCatalog.getHours(trainId)>1)
		{
			// Only the stored hours change here; startMinutes and durationMinutes keep the parsed
			// times.
			this.startHour=8;  this.startMinute=0 ;
			this.endHour=9 ; this.endMinute=59 ;
		}

	}


}
