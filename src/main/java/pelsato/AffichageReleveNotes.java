package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The vector itself holds the retained courses sorted by short name. Each session refers to a
 * range of it, from getFirstCourseIndex() for getCourseCount() courses.
 */
public final class AffichageReleveNotes extends Vector {

    /**
     * Caps both the course lines drawn in one column and the line budget of one screen.
     */
    private static int maxCoursParColonne = 26;
    private static int largeurColonne = 145;
    
    // La moyenne d'une session anterieure a la date de reference est
    // multipliee par le facteur de ponderation lorsque la derniere session
    // est posterieure a cette date.
    private static Semester dateReference = new Semester(19923);
    /**
     * Example: a session average of 3.0 becomes 3.0 * 1.075 = 3.225.
     */
    private static double facteurPonderation = 1.075;

    ControleList[] ctrl = { null, null };

    /**
     * Index of the drawing control in each list: [0] for pages, [1] for the evolution table.
     */
    private int[] depart = { 1, 7 };
    /**
     * [0] is the current page; [1] is the first visible row of the evolution list.
     */
    private int[] debutIndiceV = {0, 0};

    private static int nbLignesParEcran = 8;
    private int[] nbVisibles = { nbLignesParEcran, 0 };
    private int hauteurLignes = 11;

    private int leCas = 0;

    /** Vecteur d'instances de TravelState, une par semestre, chacune
     *  contenant l'indice du premier cours du semestre et le nombre de
     *  cours.
     */
    private Vector coursSessions = new Vector();

    /** Liste copiee a partir de la precedente en y inserant une session
     *  de separation lorsque la cle de session change. */
    private Vector coursSessionsEvol = new Vector();

    private int nbFoisInscrits = 0;

    /**
     * Fixed size: at most 80 sessions, and nbDansSessionLigne is indexed by row (session index /
     * 4).
     */
    private int[] nbDansSessionLigne = new int[80];
    private int[] nbDansSession = new int[80];

    // Pour chaque page : indice de la premiere session * 1000 + nombre
    // de sessions de la page.  Le nombre de pages est nbEcrans.
    private int[] lesEcrans = new int[80];
    private int nbSessions = 0;
    private int nbEcrans = 0;


    AffichageReleveNotes() {
    }

    public final Vector getCoursSessions() { return coursSessions; }

    /** Fixe la page courante du releve, bornee au nombre d'ecrans. */
    public final void setDebutPageCours(int n) {
        // With no screens built, nbEcrans is 0 and any n ends up as -1.
        if ( n < 0 )
            n = 0;
        else if ( n >= nbEcrans )
            n = nbEcrans - 1;

        debutIndiceV[0] = n;
    }
    
    public final void setDebutEvol(int n) {
        AffichageReleveNotes cet = this;

        int cv = cet.coursSessionsEvol.size();

        // With an empty evolution list the index ends up as -1.
        if (n < 0)
            n = 0;
        else if (n >= cv)
            n = cv-1;

        cet.debutIndiceV[1] = n;
    }

    public final int getNbEcrans() { return nbEcrans; }
    
    /** Construction des sessions a partir du transcript d'un etudiant,
     *  pour les cours inscrits entre ses dates de debut et de fin.
     *  <p>
     *  Cette fonction construit aussi le tableau d'addition cumulee
     *  par semestres et les ecrans.
     *  @return Le nombre de cours retenus.
     */
    final int chargerSessions(int nbVEvol, StudentRecord rec) {
        Semester debut = rec.getStartDate();
        Semester fin = rec.getEndDate();

        debutIndiceV[1] = debutIndiceV[0] = 0;

        AffichageReleveNotes cet = this;
        removeAllElements();
        cet.coursSessions.removeAllElements();
        cet.coursSessionsEvol.removeAllElements();
        cet.nbSessions = cet.nbEcrans = 0;
        nbVisibles[1] = nbVEvol;

        // Courses outside the student's start and end dates, and those whose code4 is "ZX", are
        // left out.
        for (int i = rec.courseCount() - 1; i >= 0; i--) {
            TrainService crs = rec.getTrainService(i);

            if (crs.isBetween(debut, fin) && !crs.getGrade().equalsIgnoreCase("ZX"))
                addElement(crs);
        }
        if (size() > 1) {
            // Trier en ordre croissant (algorithme 'shell sort').
            Vector vec = cet;
            // Shell sort on getKey with gaps n/2, n/4, ..., 1. The grouping below only
            // merges adjacent courses, so this order must keep each semester's courses contiguous.
            for (int i, j, n = vec.size(), inc = n / 2; inc > 0; inc /= 2)
                for (i = inc; i < n; i++)
                {
                    TrainService temp = (TrainService)vec.elementAt(i);
                    for (j = i; j >= inc;
                            j -= inc)
                    {
                        if (temp.getKey().compareTo
                            (((TrainService)vec.elementAt(j - inc)).
                            getKey()) < 0)
                            vec.setElementAt(vec.elementAt(j - inc), j);
                        else
                            break;
                    }
                    vec.setElementAt(temp, j);
                }
        }

        if (size() > 0) {
            // Classer les cours par semestre.
            int nv = 0, si = size();
            Semester semCompare = ((TrainService) elementAt(nv)).getSession();

            for (int i = nv; i < si; i++) {
                Semester sem = ((TrainService) elementAt(i)).getSession();

                // Closes the run when the semester changes. Example: times A,A,B give sessions
                // (A,0,2) and (B,2,1).
                if (semCompare.compareTo(sem) != 0) {
                    // Inscrire un nouvel element de session.
                    TravelState ses = new TravelState(semCompare, nv, i - nv);
                    coursSessions.addElement(ses);
                    semCompare = sem;
                    nv = i;
                }
            }
            // Inscrire la derniere session.
            coursSessions.addElement(new TravelState(semCompare, nv, si - nv));

            cet.nbSessions = cet.coursSessions.size();

            for (int i = 0; i < 80; i++) {
                nbDansSession[i] = 0;
            }

            // Calculer la moyenne ponderee et le nombre de credits de
            // chaque session.

            boolean ok = true;
            for (int i = 0; i < cet.nbSessions && ok; i++) {
                TravelState ses = cet.getSession(i);
                if (ses == null) {
                    ok = false;
                    break;
                }

                double moy = 0;
                int crd = 0;
                // Weighting applies only when this session is before dateReference and the last
                // session is after it; the test is for compareTo returning exactly -1.
                double forcePonderation =
                    (ses.compareTo(dateReference) == -1 &&
                    dateReference.compareTo(
                    cet.getSession(cet.nbSessions - 1)) == -1) ?
                    facteurPonderation : 1.00;

                int last = ses.getFirstCourseIndex() + ses.getCourseCount();

                ses.setEnabled(true);

                // Type-42 courses add credits only. Flagged2, non-special, non-optional,
                // short-haul courses add credits and value*credits. Example: 3 credits at 4 and 3
                // at 2 give 18/6 = 3.0. With no credits the average stays 0.
                for (int j = ses.getFirstCourseIndex(); j < last; j++) {
                    TrainService crs = (TrainService)cet.elementAt(j);

                    if (crs.isTypeFortyTwo() && !CourseCatalog.isOptional(crs.getCode())) {
                        ses.setEnabled(false);
                        crd += crs.getCreditCount();
                    }
                    if (crs.isFlagged2() && !crs.isSpecial() && !CourseCatalog.isOptional(crs.getCode())) {
                        ses.setEnabled(false);
                        if (crs.isShortHaul()) {
                            crd += crs.getCreditCount();
                            moy += (crs.getValue() * crs.getCreditCount());
                        }
                    }
                }
                if (crd > 0)
                    moy /= (double)crd;

                ses.setAverage((float)(moy * forcePonderation));
                // Stores the credit total; the evolution view skips sessions whose total is 0 or
                // less.
                ses.setCredits(crd);

                cet.nbDansSession[i] =
                    ((TravelState)cet.coursSessions.elementAt(i)).getCourseCount();
            }

            // Turns per-session counts into running totals: 3,5,2 become 3,8,10. nbDansSessionAt
            // undoes this.
            int number = 0;
            for (int i = 0; i < nbSessions; i++) {
                number += nbDansSession[i];
                nbDansSession[i] = number;
            }

            // Each row of four sessions gets its largest course count. A count above 24 is stored
            // as 24, so that the row and its header fit within one screen.
            for (int i = 0; i < nbSessions; i += 4) {
                int val = 0;
                for (int j = 0; j < 4; j++) {
                    if (val < nbDansSessionAt(i + j))
                        val = nbDansSessionAt(i + j);
                }
                if (val > maxCoursParColonne - 2)
                    nbDansSessionLigne[i / 4] = maxCoursParColonne - 2;
                else
                    nbDansSessionLigne[i / 4] = val;
            }

            // Creer les ecrans en groupant les sessions par rangees de 4
            // colonnes, sans depasser maxCoursParColonne lignes par ecran.

            nbEcrans = 0;
            // Packs rows onto a screen while 1.5 header lines plus each row's lines stay within
            // 26. Example: rows of 10 and 12 lines use 11.5 + 13.5 = 25, so one screen holds 8
            // sessions. Each entry is first session*1000 + session count.
            for (int i = 0; i < nbSessions; ) {
                float lines = 0;
                int k = 0;
                int j = 0;

                for (j = i; j < nbSessions; j+=4) {
                    if (lines + 1.5 + nbDansSessionLigne[j / 4] > maxCoursParColonne)
                        break;

                    lines += 1.5 + nbDansSessionLigne[j / 4];

                    k += 4;
                }
                lesEcrans[nbEcrans++] = i * 1000 + k;
                // Advances by at least 4 even when no row fits, so the loop always ends.
                if (j >= nbSessions)
                    i = nbSessions;
                else if (k > 4)
                    i += k;
                else
                    i += 4;
            }

            // Faire le vecteur d'evolution en inserant une session de
            // separation lorsque la cle change d'une session a l'autre.

            if (cet.coursSessions.size() > 0) {
                TravelState prec =
                    (TravelState)cet.coursSessions.elementAt(0);

                for (int i = 0; i < cet.coursSessions.size(); i++) {
                    TravelState ses =
                        (TravelState)cet.coursSessions.elementAt(i);

                    // When the key changes, a copy with course count -1 is inserted; dessiner draws it
                    // as a blank line.
                    if (ses.getYear() != prec.getYear()) {
                        cet.coursSessionsEvol.addElement(new TravelState(ses, -1, -1));
                    }
                    cet.coursSessionsEvol.addElement(ses);
                    prec = ses;
                }
            }
        }

        return size();
    }

    public final int getNbVisiblesEvol() { return nbVisibles[1]; }
    public final int getDernierIndiceEvol() {
        return coursSessionsEvol.size() - 1;
    }

    public final void initialiserControles(
                                           ControleList ctrlPages, int indexTablePages,
                                           ControleList ctrlEvol, int indexTableEvol,
                                           int hautLignes) {
        ctrl[0] = ctrlPages;
        depart[0] = indexTablePages;
        ctrl[1] = ctrlEvol;
        depart[1] = indexTableEvol;

        hauteurLignes = hautLignes;
        debutIndiceV[1] = debutIndiceV[0] = 0;
        leCas = 0;
        nbVisibles[0] = nbLignesParEcran;
        // Visible evolution rows are the table height divided by the line height, e.g. 110/11 =
        // 10. hautLignes must not be 0.
        nbVisibles[1] = ctrl[1].controles[indexTableEvol].height /
            hauteurLignes;
    }

    private boolean estIndiceSessionValide(int index) {
        return (index >= 0 && index <= nbSessions);
    }

    /**
     * Recovers one session's count from the running totals, or 0 for an invalid index.
     */
    private int nbDansSessionAt(int index) {
        int n = 0;

        if (estIndiceSessionValide(index)) {
            if (index == 0)
                n = nbDansSession[0];
            else
                n = nbDansSession[index] - nbDansSession[index - 1];
        }
        return n;
    }

    private boolean estIndiceCoursValide(int index) {
        return (index >= 0 && index < coursSessions.size());
    }

    private TravelState getSession(int index) {
        return estIndiceCoursValide(index) ? (TravelState)
            coursSessions.elementAt(index) : null;
    }

    /** Sert a determiner s'il s'agit d'un releve ou de l'evolution
     *  des notes.  Doit etre 0 = page; ou 1 durant l'evolution */
    public final void setLeCas(int cas) {
        leCas = cas;
    }

    public final void dessiner(Graphics g, MetaDossier md)
    {

        // Only 0 (pages) and 1 (evolution) are drawn.
        if (leCas < 0 || leCas > 1)
            return;

        Font fontInitiale = g.getFont();

        String s = "";
        int y = (leCas == 1 ? (ctrl[leCas].controles[depart[leCas]].y  + 2)
            : 102), x = 0; // Premiere position.
        TravelState ses = null;

        AffichageReleveNotes cet = this;
        Vector coll = cet.coursSessionsEvol;
        int  fin = debutIndiceV[leCas], nb = coll.size();

        fin = fin > nb ? nb : fin;
        nb = Math.min(fin + nbVisibles[leCas], nb);

        g.setFont(Theme.fontPlain10);

        if (leCas == 0)
        {

            FontMetrics fm = g.getFontMetrics(Theme.fontPlain10);
            int j = 0, k, l, m, lg;

            x = ctrl[0].controles[0].x + 4;
            y = ctrl[0].controles[0].y + 2;

            AffichageReleveNotes ecran = cet;
            int indice = ecran.debutIndiceV[0];

            if (ecran.coursSessions.size() == 0)
            {
                g.setFont(fontInitiale);
                return;
            }

            // Decodes the screen entry built in chargerSessions into a first session and an end
            // bound, clamped to the session count.
            int nb2 = ecran.lesEcrans[ecran.debutIndiceV[0]];
            int position = nb2 / 1000;
            int nbOp = position + (nb2 % 1000);

            nb2 = (nbOp > ecran.coursSessions.size()) ? ecran.coursSessions.size() : nbOp;

            boolean plusieursCours = false;

            int y3 = y; // Bas de la rangee precedente.
            int y2 = y; // Haut de la rangee courante.

            ecran.ctrl[0].controles[0].paintControl(g);

            for ( ; position < nb2; position++)
            {

                // Sessions come four to a row. A new row starts 2 pixels below the previous row's
                // frame, and its frame is made taller if any of its sessions has more than 24
                // courses.
                if (position % 4 == 0)
                {
                    // Debut d'une nouvelle rangee de 4 sessions.
                    y2 = y3 + 2;
                    x = ecran.ctrl[0].controles[0].x + 4;
                    y = y2;

                    plusieursCours = false;
                    for (int position2 = position; !plusieursCours && 
                        position2 < position + 4 &&
                        position2 < ecran.coursSessions.size(); position2++)
                    {
                        TravelState ses2 = (TravelState)ecran.coursSessions.elementAt(position2);
                        if (ses2.getCourseCount() > maxCoursParColonne - 2)
                        {
                            plusieursCours = true;
                        }
                    }
                }
                else
                {
                    y = y2;
                }

                g.setColor(Color.lightGray);
                g.draw3DRect(x, y, largeurColonne, 15, true);
                g.drawImage(ImageLoader.getImage2(1), x, y, md);

                ses = (TravelState)ecran.coursSessions.elementAt(position);

                g.setFont(Theme.fontBold11);
                g.setColor(Color.blue);
                String label = ses.getShortLabel();

                // The label must be at least 3 characters long: the first one, a space, then the
                // next two.
                s = label.substring(0, 1) + " " + label.substring(1, 3);
                g.drawString(s, x + 2, y + 12);

                g.setColor(Theme.colorNavy);

                ses.isEnabled();
                s = "";

                g.drawString(s, x + largeurColonne - fm.stringWidth(s) - 6, y + 12);

                j = ses.getFirstCourseIndex();
                int cap = ses.getCourseCount();

                // Hauteur de la premiere ligne.
                y += 16;

                g.setColor(Color.lightGray);

                lg = ecran.nbDansSessionLigne[position / 4];

                // Agrandir le cadre si une session de la rangee depasse
                // le nombre maximal de cours par colonne.
                int haut = hauteurLignes * lg + 4;
                if (plusieursCours)
                    haut += 19;

                g.draw3DRect(x, y, largeurColonne, haut, true);
                y3 = y + hauteurLignes * lg + 6;

                g.setColor(Color.black);

                for (k=0; k < cap; k++)
                {
                    TrainService crs = (TrainService)ecran.elementAt(k + j);

                    // Red for a failed course or type 42, blue for optional, black otherwise.
                    if (crs.isFailed() || 
                        crs.isTypeFortyTwo())
                    {
                        g.setColor(Color.red);
                    }
                    else if (crs.isOptional())
                    {
                        g.setColor(Theme.colorBlue);
                    }
                    else
                    {
                        g.setColor(Color.black);
                    }

                    y += hauteurLignes;

                    m = x;

                    for (l=0; l < 3; l++)
                    {
                        // Ecrire le code, le nombre de credits et la note.
                        // Modifier la position de m.

                        switch (l)
                        {
                        case 0: // Code du cours
                            m += 5;
                            // On the 26th line of an overflowing column, a summary replaces the
                            // course. Example: 30 courses show 25 and "... + 5 cours."
                            if (cap > maxCoursParColonne && k == maxCoursParColonne - 1)
                                s = "... + " + (cap - maxCoursParColonne + 1) + " cours.";
                            else
                                s = crs.getCode() + "-" + crs.getGroupLabel();
                            break;
                        case 1: // Nb credits
                            m += 85;
                            if (cap > maxCoursParColonne && k == maxCoursParColonne - 1)
                                s = "";
                            else
                                s = "" + crs.getCreditCount();
                            break;

                        case 2:
                            m += 30;
                            if (cap > maxCoursParColonne && k == maxCoursParColonne - 1)
                            {
                                s = "";
                                break;
                            }
                            s = crs.getGrade();
                            // getCategory must not be empty; a leading H or V becomes a prefix on
                            // code4.
                            if (crs.getCategory().charAt(0)  == 'H')
                                s = "H/" + s;
                            if (crs.getCategory().charAt(0)  == 'V')
                                s = "V/" + s;
                            break;
                        }

                        g.setFont(Theme.fontMonoPlain10);
                        g.drawString(s, m, y);
                    }
                    if (cap > maxCoursParColonne && k == maxCoursParColonne - 1)
                    {
                        break;
                    }
                }

                x += largeurColonne + 2;
            }
            s = "page " + (ecran.debutIndiceV[0] + 1) + " de " + ecran.nbEcrans;
            if (ecran.nbEcrans > 1)
            {
                g.setColor(Color.red);
                g.setFont(Theme.fontMonoBold15);
            }
            else
                g.setColor(Color.black);
            // The page label is right-aligned so that it ends at x = 580.
            g.drawString(s, 580 - g.getFontMetrics(g.getFont()).stringWidth(s), 394);
        }
        else
        {

            FontMetrics fm = g.getFontMetrics(Theme.fontPlain10);

            nb = Math.min(fin + nbVisibles[1], nb);
            s = "";

            if (cet.coursSessionsEvol.size() != 0)
            {
                for (int i = fin; i < nb; i++)
                {
                    ses = (TravelState)cet.coursSessionsEvol.elementAt(i);
                    // Separators add a blank line; sessions without credits are skipped and take
                    // no line.
                    if (ses.getCourseCount() < 0)
                    {
                        y += hauteurLignes;
                        continue;
                    }

                    if (ses.getCredits() <= 0)
                    {
                        continue;
                    }
                    y += hauteurLignes;

                    // Controls 3, 4 and 5 hold the label, credits and average, each centered in
                    // its column.
                    for (int k2 = 3; k2 < 6; k2++)
                    {
                        x = cet.ctrl[1].controles[k2].x;
                        x += cet.ctrl[1].controles[k2].width / 2;


                        switch (k2)
                        {
                        case 3:
                            g.setColor(Color.black);
                            s = ses.getShortLabel();
                            break;

                        case 4:
                            g.setColor(Color.blue);
                            s = "" + ses.getCredits();
                            break;

                        case 5:
                            g.setColor(Color.red);
                            s = Theme.formatFloat(ses.getAverage());
                            break;
                        }
                        g.drawString(s, x - (fm.stringWidth(s) / 2), y);
                    }
                }
            }
        }
        g.setFont(fontInitiale);
    }

    /** Obtenir le code du cours ou se situe le pointeur de la souris.
     *  @return La chaine du cours ou null, si non identifie.
     */
    public final String trouverCoursAuPoint(int x, int y)
    {
        // Repeats dessiner's page layout to find the course under the pointer; both must change
        // together. Every cell of a line returns that line's course code.
        if (coursSessions.size() == 0)
            return null;

        int xDernier = ctrl[0].controles[0].x + 4;
        int yDernier = ctrl[0].controles[0].y + 2;

        AffichageReleveNotes ecran = this;
        int indice = ecran.debutIndiceV[0];

        int nb2 = ecran.lesEcrans[debutIndiceV[0]];
        int position = nb2 / 1000;
        int nbOp = position + (nb2 % 1000);

        nb2 = (nbOp >= ecran.coursSessions.size()) ? ecran.coursSessions.size() : nbOp;

        int y3 = yDernier;
        int y2 = yDernier;

        for ( ; position < nb2; position++)
        {
            if (position % 4 == 0)
            {
                // Debut d'une nouvelle rangee de 4 sessions.
                y2 = y3 + 2;
                xDernier = ecran.ctrl[0].controles[0].x + 4;
                yDernier = y2;
            }
            else
            {
                yDernier = y2;
            }

            TravelState ses = (TravelState)ecran.coursSessions.elementAt(position);

            int j = ses.getFirstCourseIndex();
            int cap = ses.getCourseCount();
            // Hauteur de la premiere ligne.
            yDernier += 16;
            y3 = yDernier + nbDansSessionLigne[position / 4] * hauteurLignes + 6;

            for (int i = 0; i < cap; i++)
            {
                TrainService crs = (TrainService)ecran.elementAt(i + j);

                yDernier += hauteurLignes;

                int m = xDernier;

                for (int l = 0; l < 3; l++)
                {
                    // Chaque colonne de la ligne renvoie le code du cours.
                    String s = crs.getCode();
                    switch (l)
                    {
                        case 0: // Code du cours
                            m += 5;
                            break;
                        case 1: // Nb credits
                            m += 85;
                            break;
                        case 3:
                            m += 30;
                            break;
                    }

                    // Each hit box is 50 by 10 pixels, ending at the text baseline.
                    Rectangle r = new Rectangle(m, yDernier - 10, 50, 10);

                    if (r.contains(x, y))
                        return s;
                }
                if (cap > maxCoursParColonne && i == maxCoursParColonne - 1)
                {
                    break;
                }
            }

            xDernier += largeurColonne + 2;
        }

        return null;
    }

}
