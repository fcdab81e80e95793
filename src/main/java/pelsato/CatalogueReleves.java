package pelsato;

import java.util.StringTokenizer;
import java.util.Vector;

/** Represente le releve archive sous la forme d'un vecteur d'instances de
    ActivityGroup. */
final class CatalogueReleves {

/** Vecteur de groupes contenant les entrees du releve.  Un groupe peut
    contenir plusieurs activites (jumelage).  Des methodes de recherche
    par code, par numero ou par indice, permettent d'obtenir un groupe
    d'un transcript existant en memoire.
    @see pelsato.ActivityGroup */
private static Vector groupes;

static {
    groupes = new Vector();
}

/**
 * Rebuilds the shared group list from raw transcript lines; consecutive lines with the same code
 * (case ignored) and the same level form one group. Returns the number of lines read, not the
 * number of groups kept.
 */
public static int construireGroupes(Vector lignes, String disc)
{
    // The list is static and shared, so the previous transcript is dropped here even when lignes
    // is empty.
    groupes.removeAllElements();

    if (lignes.size() == 0)
        return 0;

    // Construire les jumelages en comparant le code et le niveau du cours
    // a ceux de la ligne precedente.  S'ils different, le groupe courant
    // est termine; il n'est conserve que si le statut de sa premiere ligne
    // n'est pas nul.

    Vector courantes = new Vector(); // Cours courants pour ce groupe.
    ScheduleEntry prev = null;

    for (int x = 0; x < lignes.size(); x++)
    {
        String str = (String)lignes.elementAt(x);
        ScheduleEntry curr = new ScheduleEntry((String)lignes.elementAt(x), disc);

        if (prev != null && courantes.size() > 0)
        {
            // prev is updated even for lines whose category is rejected, so a rejected line with a
            // different code or level still closes the current group.
            if (!prev.trainId.equalsIgnoreCase(curr.trainId) ||
                curr.fromStop != prev.fromStop)
            {
                // A group is kept only when its first accepted row has a non-zero status;
                // otherwise all of its rows are discarded together.
                if (((ScheduleEntry)courantes.elementAt(0)).toStop != 0)
                {
                    ActivityGroup grp = new ActivityGroup(courantes);
                    groupes.addElement(grp);
                }
                courantes.removeAllElements();
            }
        }
        prev = curr;
        if (activite.accepteCategorie(curr.dayIndex))
            courantes.addElement(curr);
    }

    // Flush the last run with the same status rule, since the loop only closes a group when the
    // next line differs.
    if (courantes.size() > 0)
    {
        if (((ScheduleEntry)courantes.elementAt(0)).toStop != 0)
        {
            ActivityGroup grp = new ActivityGroup(courantes);
            groupes.addElement(grp);
        }
    }
    
    return lignes.size();
}

/** Trouve les groupes du releve dont le code est fourni en parametre.
    @param crs Le code du cours a trouver
    @return -1 si le code est absent, sinon un code sous la forme :
    (indice de fin)*1000+(indice de debut), d'ou on peut extraire l'indice
    et l'etendue de la position de ce code dans le releve.
  */
public static int trouverIndice(String crs)
{
    // The search needs groupes ordered by code. Each miss moves one bound by a single position, so
    // it can take up to as many steps as there are groups.
    int lo = 0;               /* Initialiser limites inferieure/superieure. */
    int hi = groupes.size()-1; /* Limite au nombre d'entrees.         */
    int mn = 0;               /* Milieu de la plage.                */
    boolean found = false;    /* false = pas trouve                 */

    while (!found && lo <= hi)
    {
        mn = (lo+hi)/2;
        String key = getGroupe(mn).getCode(); /* Valeur au milieu de la plage. */

        if (crs.equalsIgnoreCase(key))
            found = true;
        else if (crs.compareToIgnoreCase(key) < 0)
            hi--;
        else
            lo++;
    }
    if (!found)
        return -1;

    // Avancer vers le debut et la fin, pour s'assurer qu'il n'y a pas d'autres
    // entrees pour ce code.

    int posDebut = mn;
    // Groups with the same code are adjacent, so widen from the hit in both directions to cover
    // all of them.
    while (posDebut > 0 && getGroupe(posDebut-1).getCode().equalsIgnoreCase(crs))
        posDebut--;

    int posFin = mn;
    int i = groupes.size() - 1;
    while (posFin < i && getGroupe(posFin+1).getCode().equalsIgnoreCase(crs))
        posFin++;


    // Packed as end*1000+start, so start 3 and end 5 give 5003. Callers decode with %1000 and
    // /1000, which holds only while the start index stays below 1000.
    return posFin*1000+posDebut;
}

public static int trouverIndiceParId(int id)
{
    return trouverIndice(CourseCatalog.toCode(id).trim());
}

public static boolean contientCode(String crs)
{
    if (trouverIndice(crs.trim()) != -1)
        return true;
    return false;
}

/** Trouver une entree du releve. */
public static int trouverIndiceAvecType(String code, int typ)
{
    int pos = trouverIndice(code.trim());
    if (pos == -1)
        return -1;

    int debut = pos % 1000;
    int fin = pos / 1000;

    // Returns the first group in the code's range whose number equals typ.
    for (int x = debut; x <= fin; x++)
        if (getGroupe(x).getNumber() == typ)
            return x;
    return -1; // On n'a pas trouve.
}

/** Retourner le nombre de groupes du transcript archive. */
public static int nombreGroupes() { return groupes.size(); }

public static ActivityGroup getGroupe(int index)
{
    // An out-of-range index gives null rather than an exception.
    if (index >= 0 && index < groupes.size())
        return (ActivityGroup)groupes.elementAt(index);
    return null;
}

/** Applique aux groupes d'indices debut a fin les limites (minimum,
    maximum, moyenne) retournees par la requete "036". */
public static void chargerNotes(int debut, int fin, String code, Semester sem)
{
    // Results are read back through DossierService after the call. Each row must have at least
    // four fields (number, minimum, maximum, average) or nextToken throws.
    int qtt = DossierService.executerRequeteParams("036",
                                               new Object[] {code,
                                               new Integer(sem.getValue())},
                                               new Vector());
    String delim = DossierService.getSeparateur();
    Vector rows = DossierService.getResultats();

    if (qtt > 0)
    {
        for (int x = 0; x < qtt; x++)
        {
            String row = (String)rows.elementAt(x);
            
            StringTokenizer tok = new StringTokenizer(row);
            // A field that does not parse becomes -1; rows whose number is negative are skipped.
            int num = Theme.parseIntOr(tok.nextToken(delim), -1);
            int min = Theme.parseIntOr(tok.nextToken(delim), -1);
            int max = Theme.parseIntOr(tok.nextToken(delim), -1);
            int avg = Theme.parseIntOr(tok.nextToken(delim), -1);

            if (num < 0)
                continue;

            for (int y = debut; y <= fin; y++)
            {
                // Only the first group in debut..fin with that number receives the limits.
                if (getGroupe(y).getNumber() == num)
                {
                    getGroupe(y).setLimits(min, max, avg);
                    break;
                }
            }
        }
    }
}

/** Rattache chaque groupe du releve a l'entree correspondante du
    dossier de l'etudiant. */
public static void appliquerReleve(StudentRecord rec)
{

    if (rec.getLastProfileIndex() > 0)
    { // Plus d'une categorie.
        rec.getCategory();
    }

    for (int y = 0; y < groupes.size(); y++)
    {
        ActivityGroup grp = getGroupe(y);
        int i;

        // Rechercher les cours selon la categorie courante.

        i = rec.findSlot(rec.getYear(), rec.getSelectedIndex(), rec.getCategory(),
                          grp.getCodeNumber(), true);

        if (i == -1)
        {
            // Pour certains cours, chercher dans toutes les categories.

            if (grp.getCode().equalsIgnoreCase("CTN443"))
            {
                for (int z = 0; z <= rec.getLastProfileIndex(); z++)
                {
                    i = rec.findSlot(rec.getYear(), rec.getSelectedIndex(), z, grp.getCodeNumber(), true);
                    if (i != -1)
                        break;
                }
            }

            if (grp.getCode().equalsIgnoreCase("GOL650"))
            {
                for (int z = 0; z <= rec.getLastProfileIndex(); z++)
                {
                    i = rec.findSlot(rec.getYear(), rec.getSelectedIndex(), z, grp.getCodeNumber(), true);
                    if (i != -1)
                        break;
                }
            }

            if (grp.getCode().equalsIgnoreCase("ELE440"))
            {
                for (int z = 0; z <= rec.getLastProfileIndex(); z++)
                {
                    i = rec.findSlot(rec.getYear(), rec.getSelectedIndex(), z, grp.getCodeNumber(), true);
                    if (i != -1)
                        break;
                }
            }

            if (grp.getCode().equalsIgnoreCase("GOL501"))
            {
                for (int z = 0; z <= rec.getLastProfileIndex(); z++)
                {
                    i = rec.findSlot(rec.getYear(), rec.getSelectedIndex(), z, grp.getCodeNumber(), true);
                    if (i != -1)
                        break;
                }
            }

            if (grp.getCode().equalsIgnoreCase("GPA663"))
            {
                for (int z = 0; z <= rec.getLastProfileIndex(); z++)
                {
                    i = rec.findSlot(rec.getYear(), rec.getSelectedIndex(), z, grp.getCodeNumber(), true);
                    if (i != -1)
                        break;
                }
            }
        }

        // Second try: the current category again, with the flag set to false.
        if (i == -1)
        {
            i = rec.findSlot(rec.getYear(), rec.getSelectedIndex(), rec.getCategory(),
                              grp.getCodeNumber(), false);
        }

        if (i == -1)
        {
            // Recherche par code, avec connexion eventuelle, parmi les
            // entrees du dossier.
            int code = grp.getCodeNumber();
            int yr = rec.getYear();
            // When a connection is found its number replaces the group's own code for the scan
            // below. If no entry matches, the group stays unattached.
            int num = Timetable.findConnection(code, yr, rec);

            if (num != -1)
                code = num;

            int pos = -1;
            for (int x = 0; x < rec.getEntryCount(); x++)
            {
                if (rec.getEntry(x).matchesCode(code))
                {
                    pos = x;
                    break;
                }
            }

            if (pos != -1)
                grp.attachTo(rec.getEntry(pos), false);
        }
        else
        {
            // Une entree a ete trouvee: y rattacher le groupe.

            Formation ent =
                ((DiagnosticForm)rec).getItem(i);
            ent.getType();

            grp.attachTo(ent, ent.isFlagged());
        }
    }
}

public static void liberer()
{
    if (groupes != null)
    {
        for (int x = 0; x < groupes.size(); x++)
        {
            ActivityGroup g = getGroupe(x);
            // Groups are reset but stay in the list; construireGroupes is what empties it.
            g.reset();
        }
    }
}

public static void rafraichir()
{
    for (int x = 0; x < groupes.size(); x++)
    {
        ActivityGroup g = getGroupe(x);
        g.prepareActivities();
    }
}

}
