package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Static state of the single weekly course grid. qCours holds catalogue indices of displayed
 * groups, in insertion order, and may hold the same index twice. Most methods expect every stored
 * index to resolve to a group in CatalogueReleves.
 */
final class GrilleCours
{
    // Largeur (col) et hauteur (row) des cases de la grille
    public static int largeurCol = 1;        //col
    public static int hauteurRangee = 0;     //row
    public static int debHaut = 0;
    public static int debGauche = 0;

	private static int largeurRubrique = 1;
    private static int offx = 0;              // position x du coin supérieur gauche de la grille de cours composée de ACTIVITE
    private static int offy = 0;              // position y du coin supérieur gauche de la grille de cours composée de ACTIVITE
    private static int width = 1;               // nombre de pixels horizontaux de la grille de cours composée de ACTIVITE  : calculé
    private static int hauteur = 0;             // nombre de pixels verticaux de la grille de cours composée de ACTIVITE
    private static int nbrCol = 5;            // Nombre de jours (colonnes) par semaine

    // Indices (Integer) des cours affichés dans la grille
    private static Vector qCours = new Vector();

    // Vecteur des conflits (ConflictMarker)
    private static Vector conflits = new Vector();

    // Vecteur indiquant les groupes dont la classification de certaines activités a été modifiée
    private static Vector qGModifies = null;

    private static Rectangle rect = null;     // Zone active de la grille

    public static String message = null;

    private static boolean enConflit = false; //utilisé pour se souvenir si le groupe qu'on affiche contient déjà un conflit

    // Indique qu'une activité occupe le point (300,160); l'en-tête de la troisième colonne n'est alors pas dessiné
    private static boolean changAlternance = false;

	private static boolean init = false;

	// Écrit une chaîne centrée horizontalement sur x
    private static void enleverTxt( String s, int x, int y, int largeur, Graphics g )
    {
        // Centres s on x by shifting left half its pixel width, plus one more pixel.
        g.drawString( s, x - (g.getFontMetrics().stringWidth(s)/2) - 1, y);
    }

    public static boolean existePixel( int x, int y )
    {
        // rect is set by configure, so configure must run before any hit test.
        return rect.contains( x, y );
    }

    public static boolean estEnConflit()
    {
        return enConflit;
    }

//enleve les cours et les conflits
   public static void removeAll()
    {
        // Each pass removes the current last element, so the loop runs the original size times and
        // leaves qCours empty. Conflicts are cleared before any group is reset.
        ActivityGroup c;
        int nbrCour = qCours.size();
        conflits.removeAllElements();

        for ( int i=0; i < nbrCour ; i++)
        {
            int j = qCours.size() - 1;
            int ic = getCours(j);

            if ( ic != -1 )
            {
                c = CatalogueReleves.getGroupe(ic);
                if ( c != null ){
                    c.apresRemove();
                }
            }
            qCours.removeElementAt(j);
        }
    }

    /**
     * configure
     *
     */
    public static void configure( int xSouris, int ySouris, int largeurActuelle, int hauteurActuelle, int largeurRubriqueActuelle )
    {
    	// The layout comes from fixed values. hauteurRangee = 240/15 = 16. largeurRubrique = 610/7
    	// - 30 = 57. width becomes 553 and debGauche 67. largeurCol = 553/6 = 92, with integer
    	// division leaving one pixel. debHaut = 144+16+1 = 161. CatalogueReleves.rafraichir runs
    	// only when the column count changes, so from 5 to 6 on the first call.
    	int lastNbrCol = nbrCol;

    	offx = 10;
    	offy = 144;
    	width = 610;
    	hauteur = 240;

        // Calcule hauteur des rangées: il y a 15 heures possibles par jour
        hauteurRangee = hauteur / 15;       //nombre de pixels

    	// Nombre de colonnes fixé à 6 jours par semaine
        nbrCol = 6;

        // Calcule largeur des colonnes
        largeurRubrique = width / 7;
        largeurRubrique = largeurRubrique - 30;

        width = width - largeurRubrique;
        debGauche = offx + largeurRubrique;
        largeurCol = width / nbrCol;


		debHaut = offy + hauteurRangee + 1;

        // La grille de cours est la zone active
        rect = new Rectangle( offx, offy, width+largeurRubrique, hauteur+10);

        // Calcule de nouvelles positions de chacun des cours de la grille de cours
        if( nbrCol != lastNbrCol )
            CatalogueReleves.rafraichir();


		// Lists are reset on the first call only; later calls recompute geometry and keep the
		// displayed courses. qGModifies is created here, so removeCours and checkConflicts need
		// configure first.
		if (init) return;
        init = true;

        qCours.removeAllElements();
        conflits.removeAllElements();
        qGModifies = new Vector();
    }

    // Crée l'image d'un cours de la grille
    public static void addCoursDisplay( Graphics g, int indice )
    {
        ActivityGroup c;

        // Vérifie que le groupe existe bien dans Les Cours
        if ( ( c = CatalogueReleves.getGroupe(getCours(indice)) ) == null )
            return;

        // With the layout above, the third column spans x 251 to 343 and its header box y 146 to
        // 162. An activity at (300,160) overlaps that header, so paint skips it.
        if ( c.hasActivityAt(300,160) ) changAlternance = true;

        // Dessine le groupe
        c.affApres(g);
    }

    //Renvoie un string contenant la liste des cours avec lesquelles il y a conflits, seulement si le cours est présentement en conflit
    public static String getCourseNames(){
        // Builds a comma-separated list of the second group in each conflict marker, for example
        // "A, B".
        int nbrConflits = conflits.size();
        Vector qréponse;
        if ( nbrConflits == 0)
            qréponse = new Vector();
        else {
            qréponse = new Vector ( nbrConflits );

            for ( int j=0; j<nbrConflits; j++)
                qréponse.addElement( CatalogueReleves.getGroupe( ((ConflictMarker) conflits.elementAt(j)).getSecondIndex() ).getDisplayName() );
        }//if

		String liste = "";

        for ( int i=0; i < qréponse.size(); i++ )
			liste += ( i == 0 ? "" : ", " ) + (String)qréponse.elementAt(i);

        return liste;

    }

//  Sur quel cours au juste a-t-on cliqué
    public static int indiceSur( int x, int y )
    {
        // Returns the position in qCours, not the catalogue index, of the first group with an
        // activity at the pixel, or -1. Indices with no group are skipped.
        ActivityGroup c;
        int qSize = qCours.size();

        // iCour est l'indice dans qCours
        int iCour;

        // Le PIXEL se situe-t-il à l'intérieur d'une période de cours du cours
        for ( iCour = 0; iCour < qSize; iCour++ )
        {
            if ( ( c = CatalogueReleves.getGroupe(getCours(iCour) )) == null )
                continue;

            if (c.hasActivityAt( x, y )) break;
        }

        // Un cours a-t-il été sélectionné
        if ( iCour == qSize ) return -1;

        return iCour;

    }//indiceSur

    /**
     * Returns the catalogue index of the first displayed group with this code number.
     * Fra100/Fra200 and Ang010/Ang020 match each other both ways.
     */
    public static int indexOfType( int code )
    {
        int j, iCour;
        for ( j=0, iCour=qCours.size(); j<iCour; j++)
            if ( getCours(j) != -1 )
            {
                if (CatalogueReleves.getGroupe(getCours(j)).getCodeNumber() == code )
                    return getCours(j);
                else if ( code == Theme.codeFra100 && CatalogueReleves.getGroupe(getCours(j)).getCodeNumber() == Theme.codeFra200 )
                        return getCours(j);
                else if ( code == Theme.codeFra200 && CatalogueReleves.getGroupe(getCours(j)).getCodeNumber() == Theme.codeFra100 )
                        return getCours(j);
                else if ( code == Theme.codeAng010 && CatalogueReleves.getGroupe(getCours(j)).getCodeNumber() == Theme.codeAng020 )
                        return getCours(j);
                else if ( code == Theme.codeAng020 && CatalogueReleves.getGroupe(getCours(j)).getCodeNumber() == Theme.codeAng010 )
                        return getCours(j);
            }

        return -1;
    }

    //Grille de cours
    public static void paint( Graphics g )
    {

        // updateConflicts runs first so that type-6 shifts are current before anything is drawn.
        int c;

        // Met à jour le décalage des activités de type 6
        updateConflicts();

        // ÉCRIT LA BORDURE DE LA ZONE D'HORAIRE
        g.setColor(Color.lightGray);
        g.fill3DRect( offx, offy, width+largeurRubrique, hauteur+12,true);


    // ÉCRIT LES RUBRIQUES D'HEURE
		int debut = 2;
		int nbLibre = 3;	//Nombre de cases de la rubrique d'heures
		// Height of each of the three time-label boxes: (240+8)/3 - 1 = 81.
		int hauteurRemp = (hauteur + 8) / nbLibre - 1;

		g.setColor(Color.lightGray);
		g.draw3DRect( offx+2, offy+2,largeurRubrique-2, hauteurRemp +5, false);
		g.draw3DRect( offx+2, offy+1 + hauteurRemp + 8, largeurRubrique-2, hauteurRemp - 3, false);
		g.draw3DRect( offx+2, offy+1 + ( 2*(hauteurRemp + debut)+3), largeurRubrique-2, hauteurRemp - 2 , false);

        g.setColor(Color.yellow);
        g.fillRect( offx+4, offy+4, largeurRubrique-6, hauteurRemp + 2);
        g.fillRect( offx+4, offy+1+ hauteurRemp + 10, largeurRubrique-6, hauteurRemp - 6 );
        g.fillRect( offx+4, offy+1 + ( 2*(hauteurRemp + debut)+2+3), largeurRubrique-6, hauteurRemp - 6);

        // Les traits horizontaux
        g.setColor(Color.yellow);
        Font st = g.getFont();
        g.setFont(Theme.fontBold10);

        // Fifteen rows, c = 1 to 15, give labels 8:00 to 22:00.
        for ( c=1; c<16; c++ )
        {
            g.setColor(Color.black);

            // Hours 13 to 17 are labelled on the half hour, 13:30 to 17:30.
            if (( (c+7) > 12) && ((c+7)<18)) {
                enleverTxt(" " + (c+7)+":30", offx+largeurRubrique/2, 8+offy+c*hauteurRangee-3, 0, g);
            } else {
                enleverTxt(" " + (c+7)+":00", offx+largeurRubrique/2, 8+offy+c*hauteurRangee-3, 0, g);
            }

            //Ligne horizontale de la grille
            g.setColor(Theme.colorGreen);
            // No line for row 1; the day headers sit there.
            if (c!=1) g.drawLine(offx+1 + largeurRubrique,offy+c*hauteurRangee,offx+width+largeurRubrique-1,offy+c*hauteurRangee);

            // Bande hachurée aux rangées 6 et 11
            if ( c==6 || c==11)
            {
                // Rows 6 and 11 get a second line 6 px higher, and diagonal hatching every 7 px
                // between the two lines.
                g.drawLine(offx+1+largeurRubrique,offy+c*hauteurRangee-6,offx+width+largeurRubrique-1,offy+c*hauteurRangee-6);

                for (int j=offx+1+largeurRubrique; j<offx+width+largeurRubrique-1-3; j+=7 )
                    g.drawLine(j,offy+c*hauteurRangee,j+6,offy+c*hauteurRangee-6);
            }

        }//for

        g.setFont(st);
        int qSize = qCours.size();

    // ÉCRIT LES ACTIVITÉS ASSOCIÉES
        for ( int i=0; i<qSize; i++){
            // Groups are drawn before the conflict markers, so the markers appear on top.
            addCoursDisplay(g, i);
        }

        // ÉCRIT LES CONFLITS
        int nbrConflits;
        if ( (nbrConflits = conflits.size()) != 0 )
        {
            // Markers may change the colour and font, so both are saved and restored.
            Color couleur = g.getColor();
            Font police = g.getFont();
            g.setFont(Theme.fontConflit);
            for ( int i=0; i<nbrConflits; i++) ((ConflictMarker) conflits.elementAt(i)).paint(g);
            g.setFont(police);
            g.setColor(couleur);
        }

    // ÉCRIT LA LIGNE SOUS LE NOM DES JOURS
        g.setColor(Color.black);
        Font stf = g.getFont();
        g.setFont(Theme.fontBold10);
        // x starts at the centre of the first day column and moves one column per pass.
        int x = debGauche+largeurCol/2;

    // Theme.dayNames is indexed 1 to nbrCol, so it needs at least 7 entries.
    for ( int j=1; j<=nbrCol; x+=largeurCol, j++ )
    {
        if ( !(changAlternance && j==3) ){

            int nbJ = j;
            g.setColor(Color.lightGray);
            g.draw3DRect( x - largeurCol/2 + 2 , offy + 2, largeurCol-4, 16 , false);
            g.setColor(Color.yellow);
            g.fillRect(x - largeurCol/2 + 4 , offy + 4, largeurCol-8, 12);
            g.setColor(Color.lightGray);
            g.setColor(Color.black);
            enleverTxt( Theme.dayNames[nbJ], x, offy+14, 0,g );
        }
        if ( j<nbrCol )
        {
            g.setColor(Theme.colorGreen);
            g.drawLine(debGauche+largeurCol*j,offy+16,debGauche+largeurCol*j,offy+hauteur);
        }
    }
        g.setFont(stf);
        // Cleared so the next paint recomputes the flag from the groups it draws.
        changAlternance = false;
    }// paint()

    //Méthode pour valider si l'indice est bon ou non
    private static boolean valIndice( int i ){
        return ( i>=0 && i<qCours.size() );
    }

    //Mise à jour des activités de type 6
    private static void updateConflicts()
    {
        // Gathers type-6 activities from every displayed group that is a special case or has an
        // active type 6. enConflit is true if any group qualifies. Each shift is the activity's
        // position in this combined list, so removing an earlier group renumbers later shifts.
        Vector qT6 = new Vector();
        int qSize = qCours.size();
        enConflit = false;

        for ( int i=0; i<qSize; i++)
        {
            ActivityGroup c;
            if (( c = CatalogueReleves.getGroupe(getCours(i) )) != null )
            {
                if ( c.isSpecialCase() || c.hasActiveType6() )
                {
                    Vector qF = c.getType6Activities();
                    for ( int j=0; j < qF.size(); j++)
                        qT6.addElement( qF.elementAt(j) );
                    enConflit = true;
                }
            }
        }//for

        // Le décalage d'une activité de type 6 est fonction de son indice dans le Vector
        for ( int i=0; i<qT6.size(); i++)
            ((activite) qT6.elementAt(i)).setVerticalShift(i) ;
    }//updateConflicts()

    //Retourne la position du cours dans qCours
	private static int indexOfCourse( int i )
	{
		// First position of catalogue index i in qCours, or -1.
		int nbrCour = qCours.size();

		for ( int i2 = 0; i2 < nbrCour; i2++ )
			if ( getCours(i2) == i ) return i2;

		return -1;
	}

    //Retourne l'indice du cours à la position donnée dans qCours
    public static int getCours( int indice )
    {
        // -1 for a position outside qCours.
        if ( valIndice(indice) ) return ((Integer) qCours.elementAt(indice)).intValue();
        else return -1;
    }

    /**
     * Removes every occurrence of the catalogue index and resets the groups each time. Returns the
     * last cancellation, or an empty Reservation when the index is absent or rapport is null.
     */
    public static ets.reservation.Reservation removeCours( int indice, String nip, TrainService rapport, String session )
    {
        int nb =  indexOfCourse(indice);
		ets.reservation.Reservation r = new ets.reservation.Reservation();

		while( nb != -1 )
		{
			qCours.removeElementAt(nb);
            updateConflicts();

            ActivityGroup c;
            if (( c = CatalogueReleves.getGroupe(indice)) != null )
            {
                c.apresRemove();

                if ( rapport != null )
    				r = c.buildReservation( nip, rapport, session );

                // The removed group no longer hides the third day header.
                if ( c.hasActivityAt(300,160) ) changAlternance = false;
            }

            // Remet à jour les groupes modifiés
            for ( int i=0; i < qGModifies.size(); i++)
            {
            	ActivityGroup ch = (ActivityGroup)qGModifies.elementAt(i);
                ch.apresRemove();
            }

			// Retourner l'indice suivant
			nb = indexOfCourse(indice);
		}

        // Modified groups and conflicts are cleared only after all occurrences are gone.
        qGModifies.removeAllElements();
        conflits.removeAllElements();

		return r;
	}//removeCours


// Retourne l'indice du cours dans le catalogue dont le code est fourni
	public static int findCourseKey( String s )
	{
		ActivityGroup cc;

		// Case-insensitive match on the group code; returns the group's catalogue index.
		for ( int i = 0, iCount = qCours.size(); i < iCount; i++ )
			if ( ( cc = CatalogueReleves.getGroupe( getCours(i)) ).getCode().equalsIgnoreCase(s) )
				return getCours(i);

		return -1;
	}

// Méthode pour ajouter un cours à la liste qCours
    public static int ajouterCours( int indice )
    {
            // Returns 3 for -1 and 0 otherwise. Duplicates are not checked.
            if (indice == -1)
            return 3;

        qCours.addElement(indice);                      // On ajoute le cours SELECTIONNE dans la liste affichée

        // Mettre à jour la liste des conflits
        updateConflicts();

        return 0;
    }

    // Ajoute un cours à la grille et, si demandé, le réserve
    public static int reserverCours( int c, TrainService tren, String gr, boolean reserver )
    {
        // Return codes: 0 added, or reserved as requested; 1 refused because of a conflict; 2
        // priority exceeded without session rights; 3 error, with message set for the permanent
        // code and server refusals. The group stays in qCours whatever is returned.
        if ( c == -1 )
            return 3;

        qCours.addElement(c);
        updateConflicts();

        if ( reserver )
        {
            // Vérifie s'il y a des conflits.
            if ( checkConflicts(c) )
            {
                // gr must parse as an integer, or parseInt throws NumberFormatException. Ranges
                // use integer division: code/1000 == 3 covers 3000 to 3999, and code/100 == 5
                // covers 500 to 599.
                int code=0;

                code = Integer.parseInt( gr );
                // Groupes exclus de la vérification des conflits TP-TP
                if (!((( code/1000 ) == 3 ) || ( code == 1822)||(code == 1823)||(code == 1915)||
                    (( code/100) == 5) ||
                    ((code/100) == 3029) || ((code/100) == 3094) || ((code/100) == 3034) ||
                    ((( code/100 ) == 6 ) && !((code == 677) || (code==627)) ) ||
                        (code==414) || (Integer.toString(code).startsWith("156")) || (Integer.toString(code).startsWith("168")) || (code == 1543)
                        || (code == 1544) || (code == 4475) || (code == 9183) || (code == 9159) || (code == 856) || (code == 857)
                        || (code == 854) || (code == 858) || (code == 845) || (code == 866) ))
                {
                    int i;
    				// Stops at the first marker that is blocked. If none is blocked, the TP-TP
    				// rule applies.
    				for ( i=0; i<conflits.size(); i++)
                        if (!((ConflictMarker) conflits.elementAt(i)).isNotBlocked()) break;

                    if ( i == conflits.size() )
                    {
                        // Only agents and programmers go on to the question; others get 1.
                        if( !acces.getAuthentification().isPreposed() && !acces.getAuthentification().isProgrammer() )
                            return 1;

                        Question q = new Question( new FrameDossier(),"Conflit d'horaire de type TP-TP détecté.",
                           "Seules les Agentes peuvent inscrire ce type de conflit.","","Voulez-vous quand même enregistrer ce choix de cours?");
                        q.setLocation(200,100);
                        q.setVisible(true);
                        // In display mode 2 the reservation is refused after the question is
                        // shown.
                        if ( Theme.getDisplayMode() == 2 )
                            return 1;
                    }
                }


                // #Conflit d'horaire et modification
                int conflitIdx=0;
                // Reservation goes on only if at least one marker reports isConflicting; otherwise
                // 1.
                for ( conflitIdx=0; conflitIdx < conflits.size(); conflitIdx++)
                    if (((ConflictMarker) conflits.elementAt(conflitIdx)).isConflicting()) break;

                if (conflitIdx == conflits.size())
                   return 1;
            }

            ActivityGroup co = CatalogueReleves.getGroupe(c);
            boolean resultatSession;

            // Special courses need extra access; others need agent or programmer rights.
            if (CourseCatalog.isSpecialCourse(tren.getCode()))
             resultatSession =  acces.getAuthentification().hasExtraAccess();
            else resultatSession = acces.getAuthentification().isPreposed() || acces.getAuthentification().isProgrammer();

	        //Valider le code permanent
            if ( acces.getCheminementCourant().getCodeCohorte() == null || acces.getCheminementCourant().getCodeCohorte().length() < 12 )
            {
                // Reached when the permanent code is null or shorter than 12 characters.
                message = "Problème avec le code permanent";
                return 3;
            }

            ets.reservation.Reservation r;
            // A non-null comment means the reservation was refused. applyConfig then runs before
            // the priority check, so the group reflects the reservation even when 2 is returned.
            if(( (r = co.buildReservation( acces.getCheminementCourant().getCodeCohorte(), tren, gr, resultatSession )).comment) != null )
            {
                message = r.comment;
                return 3;
            }

			// Le cours étant dûment réservé, lui indiquer le groupe, le rang temporaire et le mode de réservation
			co.applyConfig(r);

			// Y A-T-IL DEPASSEMENT DE PRIORITE ?
            if ( r.overflows && resultatSession == false )
				return 2;

			// The rank is copied to the service only on full success.
			tren.setTrack(r.rank);
    	}

        return 0;
    }

// Méthode de mise à jour de l'affichage complet des conflits
	public static void refreshConflits()
    {
		// Remise à zero des groupes affichés
        for ( int i = 0; i < qCours.size(); i++ )
	    {
            // Every displayed group is reset before the conflicts are rebuilt.
            int iCour = getCours(i);

        	CatalogueReleves.getGroupe(iCour).apresRemove();
		}

        conflits.removeAllElements();

        // Récupére les conflits
        for ( int i = 0; i < qCours.size(); i++ )
        {
            int idx = getCours(i);
            int j;
            boolean continuer;

            // A course that already appears as first or second index in a marker is not checked
            // again.
            for( j =0, continuer=false; (j < conflits.size()) && !continuer; j++)
            {
                ConflictMarker cc = (ConflictMarker) conflits.elementAt(j);

                if ( cc.getFirstIndex() == idx || cc.getSecondIndex() == idx ) continuer=true;
            }

            if (!continuer ) checkConflicts(idx);
        }
    }// refreshConflits()

// Méthode pour vérifier s'il y a conflit d'horaire.

    private static boolean checkConflicts( int coursIndex )
    {
        // Compares the group against positions 0 to size-2. When it was just appended, that is
        // every other displayed course. Stops at the first conflict, so one call adds at most one
        // marker. Returns true when the group does not exist.
        int nbrCour;

        // rien à vérifier s'il n'y a qu'un seul cours sélectionné
    	if (( nbrCour = qCours.size() ) < 2)
    		return false;

        ActivityGroup c1;

        // Le groupe n'existe pas
        if (( c1 = CatalogueReleves.getGroupe( coursIndex) ) == null )
            return true;

        // Refilled on each call, so it only describes the latest check.
        qGModifies.removeAllElements();

        for ( int i=0; i < nbrCour-1; i++)
        {
            int idx = getCours(i);
            ActivityGroup c2 = CatalogueReleves.getGroupe( idx );

			// Groups with the same display name are not compared.
			if ( c2.getDisplayName().compareTo(c1.getDisplayName()) != 0 && c2 != null )
            {
				// findConnection may change c2's alternance code, so the value is read before it.
				int tmpalt = c2.getAlternanceCode();
                ConflictMarker cc = c1.findConnection(c2, coursIndex, idx );

                // Retenir le groupe si sa classification a changé
                if ( tmpalt != c2.getAlternanceCode() )
                    qGModifies.addElement(c2);

                if ( cc != null )
                {
                    conflits.addElement(cc);
                    return true;
                }
            }
        }

        return false;
    }

	public static int trouverSelPos()
	{
		// Position of the first selected group, or -1.
		ActivityGroup c;

		for ( int i = 0; i < qCours.size(); i++ )
			if (( c = CatalogueReleves.getGroupe( getCours(i) ) ).isSelected() )
				return i;

		return -1;
	}

	public static void annuleSel()
	{
		// Only the first selected group is deselected.
		ActivityGroup c;

		for ( int i = 0; i < qCours.size(); i++ )
			if (( c = CatalogueReleves.getGroupe( getCours(i) ) ).isSelected() )
			{
				c.setSelected(false);
				return;
			}
	}
}
