/*
 * Manages a student-record panel with five tabs: general information, a pathway of courses per
 * session, a graphic grid or research summary, a course chronology and a grade-average chart.
 * creer builds the control lists once, and refreshOptions and setConcentration rebuild the pathway
 * from the current StudentRecord and the static concentration index. updateControles,
 * configureControle and updatePanneaux turn that pathway into coloured buttons and per-session
 * panels of unplaced courses, and update paints the current tab into an off-screen image. Mouse
 * presses draw transient course details straight onto the component and releases erase them, while
 * checkbox, program-list and scrollbar events switch concentration, program or page. afficher
 * attaches the listeners once.
 */
package pelsato;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Vector;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

/**
 * The panel is its own listener for mouse, checkbox, program-list and scrollbar events. The
 * handlers read ctrl and lesOnglets without null checks, so they depend on creer having run first.
 */
public final class MetaDossier extends MetaOngletCheminement implements AdjustmentListener, ItemListener, MouseListener
{
    /**
     * Index of the control under the last press or click, in the current tab's list or, on tab 2,
     * in the grid's pastille list; -1 means none. mousePressed resets it and mouseReleased uses it
     * to draw that control back in its unpressed state.
     */
    private int valControle = -1;
    private Choice choixProgramme;

    /**
     * One scrollbar per session panel of unplaced courses. Only eight exist, and updatePanneaux
     * and the other panel loops index them by session number, so the pathway is limited to eight
     * sessions.
     */
    private Scrollbar[] ascCoursConc = null;
    private Scrollbar ascEvolMoy = null;
    private Scrollbar ascChronoCours = null;

    /**
     * Average chart for tab 4, rebuilt by refreshOptions each time the record or concentration
     * data is refreshed.
     */
    private Graphique graphiqueMoyenne;
    /**
     * Forecast panel for the session after enrolment; it stays hidden until a shift-press asks for
     * forecasts and is hidden again on release.
     */
    private Previsions previsions = null;

    /**
     * Per-session panels, rebuilt in initCheminement; each holds the session's inactive courses,
     * and its visibility flag sits at the same index in panneauxVisibles.
     */
    private listeConcentrationOptionnels[] panneauxConcOpt;
    private boolean[] panneauxVisibles;
    /**
     * Last session whose panel received courses in updatePanneaux. Clicking a panel button opens
     * or closes every panel from that button's session up to this one.
     */
    private int PanneauLast = 0;
    /**
     * True from a press on a course inside a panel until its release, so mouseReleased restores
     * controlePanneauCourant rather than the control at valControle.
     */
    private boolean clicDansPanneau = false;
    private Controle controlePanneauCourant = null;
    /**
     * Index in ctrl[1] of the drop-down button that is currently open, or -1. A press on tab 1
     * that hits no control looks for a course inside this drop-down.
     */
    private int BoutonChoixOuvert = -1;
    /**
     * Same role as BoutonChoixOuvert, for the open drop-down pastille of the tab-2 grid.
     */
    private int PastilleChoixOuvert = -1;
    /**
     * Course chosen inside an open drop-down by the last press; mouseReleased unpresses it and
     * clears it.
     */
    private BoutonRect boutonCoursChoisi = null;
    private PastilleRect pastilleCoursChoisi = null;
    /**
     * Number of sessions in the current pathway; initCheminement sets it first from the record and
     * then from the grid, and updateCoursScrollbars re-reads it from the grid.
     */
    private int nbSessions = 0;
    /**
     * Set whenever showCoursInfo draws details, telling mouseReleased to erase the info box.
     */
    private boolean infoCoursAffichée = false;

    /**
     * Enrolment session taken from the parent frame; forecasts are built for the session after it
     * and shown for course codes in it.
     */
    private Semester sessionInscription = null;
    /**
     * Concentration with the largest credit total, recomputed by refreshOptions and used when the
     * chosen index is unset or out of range.
     */
    private int concentrationCible = 0;
    private FrameDossier père;

    /**
     * Research-summary controls, built only when the record set has a summary; tab 2 paints them
     * instead of ctrl[1] for profile levels above 1.
     */
    private ControleList ctrlFicheRésumé = null;
    /**
     * Positions in ctrlFicheRésumé of the 56 summary fields, as returned by
     * construireChampsProfil. updateFicheResume also writes captions into the control just before
     * fields 19 and 38.
     */
    private int posRésumé[] = null;
    /**
     * Makes afficher attach listeners only on its first run; AWT would otherwise call each handler
     * once per registration.
     */
    private boolean ecouteursEnregistrés = false;
    /**
     * Set when showCoursInfo paints its bottom banner over the pathway buttons, so mouseReleased
     * repaints those buttons on tab 1.
     */
    private boolean redessinerHP = false;
    MetaDossier(FrameDossier p)
    {
        super(p);
        père=p;
        sessionInscription = père.getSession();

        // Forecasts use the session that follows enrolment; the panel sits over the info box area
        // and starts hidden.
        previsions = new Previsions(sessionInscription.next());
        add(previsions);
        previsions.setBounds(426,39,190,49);
        previsions.setVisible(false);

        boxOption = new CheckboxGroup();
        options = new Checkbox[6];
        // Six concentration options in two columns of three: i/3 picks a column 102 pixels apart
        // and i%3 a row 20 pixels apart, so option 4 lands at (316,54). All start hidden with a
        // placeholder label and only option 0 starts selected; refreshOptions writes the real
        // labels.
        for ( int i=0; i<6; ++i )
        {
            add(options[i] = new Checkbox("XX", boxOption, i==0));
            options[i].setBounds(214+(i/3)*102,34+(i%3)*20,100,16);
            options[i].setBackground(Color.lightGray);
            options[i].setForeground(Theme.colorForLevel(i));
            options[i].setFont(Theme.fontPlain10);
            options[i].setVisible(false);
        }

        // Focus events go to a separate listener object that holds a reference to this panel.
        addFocusListener( new DossierFocusListener(this) );
    }

    @Override
    public final void creer()
    {
        // Everything below runs once: lesOnglets is assigned near the end, so any later call skips
        // the whole block.
        if (lesOnglets==null)
        {

            // Slot use: 0 general information, 1 pathway (built by initCheminement during
            // refreshOptions), 3 chronology frames, 4 average-chart frames, 5 side panel painted
            // on tabs 0 to 4. Slot 2 stays null because tab 2 paints the grid, the summary or
            // ctrl[1].
            ctrl = new ControleList[6];

            int parcoursTotal = refDossier.nombreCours();

            choixProgramme = new Choice();
            choixProgramme.setBounds(13,53,192,18);

            add(choixProgramme);

            // Le programme choisi par défaut est celui dont les dates sont les plus récentes
            int parcoursActuel=0;
            Semester debutMax=new Semester(19741);
            Semester finMax=new Semester(20253);

            // Each record adds one entry, so list positions match record indices. Only part-time
            // records compete: a later end date wins, and with equal end dates a later start date
            // wins. Comparisons are strict, so the first of exact ties is kept, and index 0 stays
            // chosen when no record is part-time.
            for ( int i=0; i<parcoursTotal; ++i )
            {
                StudentRecord ci = refDossier.getCours(i);
                choixProgramme.add(DossierService.formaterSigle(ci.getName())+" "+ci.getCommentB());

                if (ci.isPartTime() &&
                    (ci.getEndDate().compareTo(debutMax)>0 ||
                        (ci.getEndDate().compareTo(debutMax)==0 && ci.getStartDate().compareTo(finMax)>0)))
                {
                    parcoursActuel=i;
                    debutMax=ci.getEndDate();
                    finMax=ci.getStartDate();
                }
            }
            // Makes the chosen record current before any control below reads
            // refDossier.getCurrent().
            refDossier.choisirDossier(parcoursActuel);

            choixProgramme.setFont(Theme.fontPlain10);
            choixProgramme.setBackground(Color.lightGray);
            // The list is only usable with more than one program, and select runs only when the
            // list has entries, since Choice.select on an empty list throws.
            choixProgramme.setEnabled(parcoursTotal>1);
            {
                if (parcoursTotal>0) choixProgramme.select(refDossier.getCurrentIndex());
            }
            choixProgramme.setVisible(true);


            ctrl[0] = new ControleList(72);
            ctrl[0].initInformation(refDossier);

            ctrl[1] = null;
            ctrl[2] = null;

            // Created disabled and hidden with placeholder bounds; updatePanneaux gives them their
            // real position beside each panel and updateCoursScrollbars shows them on tab 1.
            ascCoursConc = new Scrollbar[8];
            for ( int i=0; i<8; ++i )
            {
                add(ascCoursConc[i]=new Scrollbar(Scrollbar.VERTICAL,0,20,0,19));
                ascCoursConc[i].setBounds(0,0,10,10);
                ascCoursConc[i].setBackground(Color.lightGray);
                ascCoursConc[i].setVisible(false);
                ascCoursConc[i].setEnabled(false);
            }
            // One sunken outer frame followed by sixteen labels: header strips 15 pixels high at y
            // 102 and 229, each with a 110-pixel body just below, in four columns starting at x
            // 10, 158, 305 and 453. The count matches the capacity of 17.
            ctrl[3] = new ControleList(17);
            ctrl[3].controles[ctrl[3].count++] = new EtiquetteEnfonce
                ("",Color.lightGray,Color.black,Color.lightGray,8,100,595,297,3);
                ctrl[3].ajouterEtiquetteEnfonce(10,102,146,15);
                ctrl[3].ajouterEtiquetteEnfonce(158,102,145,15);
                ctrl[3].ajouterEtiquetteEnfonce(305,102,146,15);
                ctrl[3].ajouterEtiquetteEnfonce(453,102,145,15);

                ctrl[3].ajouterEtiquetteEnfonce(10,229,146,15);
                ctrl[3].ajouterEtiquetteEnfonce(158,229,145,15);
                ctrl[3].ajouterEtiquetteEnfonce(305,229,146,15);
                ctrl[3].ajouterEtiquetteEnfonce(453,229,145,15);

                ctrl[3].ajouterEtiquetteEnfonce(10,117,146,110);
                ctrl[3].ajouterEtiquetteEnfonce(158,117,145,110);
                ctrl[3].ajouterEtiquetteEnfonce(305,117,146,110);
                ctrl[3].ajouterEtiquetteEnfonce(453,117,145,110);

                ctrl[3].ajouterEtiquetteEnfonce(10,244,146,110);
                ctrl[3].ajouterEtiquetteEnfonce(158,244,145,110);
                ctrl[3].ajouterEtiquetteEnfonce(305,244,146,110);
                ctrl[3].ajouterEtiquetteEnfonce(453,244,145,110);

            // Pages through chronology screens on tab 3; refreshOptions sets its range and
            // updateScrollbars shows it.
            add(ascChronoCours=new Scrollbar(Scrollbar.VERTICAL,0,8,0,19));
            ascChronoCours.setBounds(605,101,20,48);
            ascChronoCours.setBackground(Color.lightGray);
            ascChronoCours.setVisible(false);

            // Ten entries: the outer frame, a left and a right raised panel, three column bodies,
            // three headers for session, credits and session average, and the frame of the plot
            // area.
            ctrl[4] = new ControleList(10);
            ctrl[4].controles[ctrl[4].count++] =
                new EtiquetteEncadreHaut("",Color.gray,Color.black,Color.lightGray,8,100,616,297,1);
            ctrl[4].controles[ctrl[4].count++] =
                new EtiquetteSureleve("",Color.lightGray,Color.black,Color.lightGray,12,103,185,290,3);
            ctrl[4].controles[ctrl[4].count++] =
                new EtiquetteSureleve("",Color.lightGray,Color.black,Color.lightGray,224,103,396,290,3);

            ctrl[4].controles[ctrl[4].count++] =
                new EtiquetteEncadreBas("",Color.gray,Color.black,Color.lightGray,16,135,66,253,3);
            ctrl[4].controles[ctrl[4].count++] =
                new EtiquetteEncadreBas("",Color.gray,Color.black,Color.lightGray,86,135,39,253,3);
            ctrl[4].controles[ctrl[4].count++] =
                new EtiquetteEncadreBas("",Color.gray,Color.black,Color.lightGray,129,135,63,253,3);

            ctrl[4].controles[ctrl[4].count++] = new EtiquetteEncadreBas
                ("Session",Color.gray,Color.black,Color.lightGray,16,107,66,25,3);
            ctrl[4].controles[ctrl[4].count++] =
                new EtiquetteEncadreBas("Crédits",Color.gray,Color.blue,Color.lightGray,86,107,39,25,3);
            ctrl[4].controles[ctrl[4].count++] =
                new EtiquetteEncadreBas("Moy. session",Color.gray,Color.red,Color.lightGray,129,107,63,25,3);
            ctrl[4].controles[ctrl[4].count++] =
                new EtiquetteEncadreBas("",Color.gray,Color.black,Color.lightGray,228,107,388,282,3);

            // Placed at x 199, between the two raised panels, with the top and height of the left
            // panel (controles[1]).
            add(ascEvolMoy=new Scrollbar(Scrollbar.VERTICAL,0,20,0,19));
            ascEvolMoy.setBounds(199,ctrl[4].controles[1].y,
                20,ctrl[4].controles[1].height);
            ascEvolMoy.setBackground(Color.lightGray);
            ascEvolMoy.setVisible(false);

            StudentRecord ci = refDossier.getCurrent();
            // Fills the chronology list (ctrl[3]) and the average list (ctrl[4]) from the current
            // record.
            ci.remplirChronoMoyenne(ctrl[3],3,ctrl[4],3,10);

                ctrl[5] = new ControleList(20);
                ctrl[5].initSuite(refDossier);
                // concentrationCible is still 0 on this first pass, so index starts at 0 and
                // refreshOptions replaces it with the computed target.
                index = concentrationCible;
                ci.setCategory(index);

                // The summary is built before refreshOptions because updateControles refreshes it
                // through updateFicheResume for profile levels above 1.
                if (refDossier.aFicheResume())
                {
                    ctrlFicheRésumé = new ControleList(104);
                    posRésumé = ctrlFicheRésumé.construireChampsProfil(ci);
                    updateFicheResume();
                }
                // During creer, updateCoursScrollbars returns early inside this call because
                // lesOnglets is still null.
                refreshOptions();
                ctrl[5].majSuite(ci);
                ctrl[0].majDetails(this,ci);

            // getGraphics needs the component to be displayable; the bold font is set only to
            // measure tab widths, and the previous font is restored afterwards.
            Graphics g = getGraphics();
            Font f = g.getFont();
            g.setFont(Theme.fontBold12);
            FontMetrics fm=g.getFontMetrics();
            // Five tab titles separated by '|', spanning the whole panel; tab 0 starts current.
            lesOnglets = new Onglets
                ("Info. générales|Chemin. comprimé|Chemin. graphique|Chronologie cours|Évolution moyenne|"
                ,0,0,getBounds().width,getBounds().height,fm);
            lesOnglets.numeroCourant = 0;

            // Records with a profile level above 1 get progress and research titles on tabs 1 and
            // 2.
            if (refDossier.getCurrent().getProfileLevel()>1)
            {
                setTabLabels(2);
            }

            g.setFont(f);

            requestFocus();

        }
    }

    /**
     * Mode 1 restores the pathway titles; any other value, such as a profile level of 2 passed
     * from itemStateChanged, installs the progress and research titles.
     */
    private void setTabLabels(int mode)
    {
        if (mode==1)
        {
            lesOnglets.setLibelle(1,"Chemin. comprimé");
            lesOnglets.setLibelle(2,"Chemin. graphique");

        }
        else
        {
            lesOnglets.setLibelle(1,"Avancement programme");
            lesOnglets.setLibelle(2,"Projet de recherche");
        }
    }

    /**
     * Returns the static index, shared by every instance and by the static configure helpers.
     */
    public static int getConcentration()
    {
        return index;
    }
    /**
     * Writes the record's rules into two rows of six labels: descriptions from
     * ControleList.indexYellowBox and ranges six positions further on.
     */
    public static void fillCheminementLabels(ControleList control, StudentRecord student)
    {
        int numControl = 0;

        // Both rows are blanked first, so unused slots stay empty when the record has fewer than
        // six rules.
        for (int i=0;i<6;i++)
        {
            control.controles[numControl+ControleList.indexYellowBox].setTexte("");
            control.controles[numControl+ControleList.indexYellowBox+6].setTexte("");
            numControl++;
        }

        ElementList elementList = student.getRules();

        int elementListSize = elementList.size();

        numControl = 0;

        // Seuls les six derniers éléments sont affichés
        int firstElement = 0;
        // Example: with nine rules, firstElement is 3 and rules 3 to 8 fill slots 0 to 5.
        if (elementListSize>6)
        {
            firstElement = elementListSize-6;
        }

        for (int i=firstElement; i<elementListSize; i++)
        {
            Sanction item = elementList.getItemOrDefault(i);

            control.controles[numControl+ControleList.indexYellowBox].setTexte(item.getDescription());

            control.controles[numControl+ControleList.indexYellowBox+6].setTexte(item.formatRange());

            numControl++;
        }
    }

    /**
     * Rebuilds what depends on the current record and concentration: grid and pathway, option
     * labels, target concentration, average chart, scrollbar ranges and pathway buttons. It runs
     * at creation, on every display and on each program change.
     */
    private void refreshOptions()
    {
        for ( int i=0; i<6; ++i ) options[i].setEnabled(true);

        StudentRecord c = refDossier.getCurrent();

        // initCheminement must run first: it replaces the grid and ctrl[1] that updateControles
        // fills at the end.
        initCheminement();

        // The target is reset and recomputed from the per-concentration course counts and credit
        // totals read below from Compteur's static members, after buildReport.
        concentrationCible = 0;
        new Compteur(c.getNbConcentrations());

        int contControle = c.getNbConcentrations();

        c.buildReport();

            for ( int i=0; i<6; ++i )
            {
                // Only existing concentrations stay enabled; the rest get an empty label and are
                // hidden.
                options[i].setEnabled(i<contControle);
                if ( i<contControle )
                {

                    String message = " cours";
                    String messageEnd;
                    // A concentration with no course reads " 0 cours pris"; otherwise the label
                    // gives the course count and credit total.
                    if (Compteur.getCount(i)==0)
                    {
                        messageEnd = " 0"+message+" pris";
                    }
                    else
                    {
                        messageEnd = Compteur.getCount(i)+message+", "
                                    +Compteur.totals[i]+" cr.";
                        // Keeps the concentration with the strictly largest total, skipping any
                        // coded SA. Example: totals 6, 15 and 15 with no SA code give target 1,
                        // since the tie does not replace it. Concentration 0 is the starting
                        // candidate, so it can remain the target even when coded SA.
                        if ( Compteur.totals[i]>Compteur.totals[concentrationCible] &&
                                !((DiagnosticForm)c).getProfileCode(i).equalsIgnoreCase("SA") )
                        {
                            concentrationCible = i;
                        }
                    }

                    // With fewer than four concentrations all options sit in the first column, so
                    // the full label gets 200 pixels; with four or more both columns are used and
                    // only the short code fits in 100.
                    if (contControle < 4)
                    {
                        options[i].setLabel(((DiagnosticForm)c).getProfileLabel(i)+": "+messageEnd);
                        options[i].setSize(200,16);
                    }
                    else
                    {
                        options[i].setLabel(((DiagnosticForm)c).getProfileCode(i)+": "+messageEnd);
                        options[i].setSize(100,16);
                    }
                }
                else
                {
                    options[i].setLabel("");
                    options[i].setVisible(false);
                }
            }

        // An index of 0, or one at or beyond this record's concentration count, is replaced by the
        // target, so index 0 is treated like no choice.
        if (index==0 || index>=c.getNbConcentrations())
        {
            index = concentrationCible;
        }

        c.setCategory(index);
        // The chronology gets 25 points before the chart and scrollbar ranges below read it.
        c.setNbPointsChrono(25);

        // Chart with fixed value ranges on both axes, red and blue series, data from the
        // chronology, averages and rules, drawn in a 380 by 280 rectangle at (232,112).
        graphiqueMoyenne = new Graphique
            (0.0f,    4.3f,
             0.0f,   18.0f,
             Color.red,Color.blue,
             c.getChronologie(),c.getMoyennes(),c.getRules(),
             new Rectangle(232,112,
             380,280));

        int contChrono = c.getChronologie().getNbEcrans();
        // One step per chronology screen: with three screens, visible 1 and maximum 3 allow values
        // 0, 1 and 2. A single screen leaves it disabled.
        ascChronoCours.setValues(0,1,0,contChrono);
        ascChronoCours.setEnabled(contChrono>1);

        int minEvolMoy = c.getChronologie().getNbVisiblesEvol();
        int maxEvolMoy = c.getChronologie().getDernierIndiceEvol()+1;
        // When more entries exist than fit, the thumb starts at the end so the latest ones show.
        // Example: 10 visible and last index 24 give maximum 25 and value 15, showing entries 15
        // to 24. Otherwise the range equals the visible count and the bar is disabled.
        if (maxEvolMoy<=minEvolMoy) ascEvolMoy.setValues(0,minEvolMoy,0,minEvolMoy);
        else ascEvolMoy.setValues(maxEvolMoy-minEvolMoy,minEvolMoy,0,maxEvolMoy);
        ascEvolMoy.setEnabled(maxEvolMoy>minEvolMoy);
        // Kept hidden here; updateScrollbars shows it only on tab 4.
        ascEvolMoy.setVisible(false);

        updateControles(c);
    }

    /**
     * Fills ctrl[1] from the record's grid: one button per active course, then recognised
     * equivalences, then pastilles or summary, panels and panel scrollbars.
     */
    private void updateControles(StudentRecord c)
    {
        // Records with no pathway or outside the program keep the list exactly as
        // construireCheminement built it.
        if (c.sansCheminement() || c.estHorsProgramme())
        {
            return;
        }
        // Cursor for equivalence slots; it is advanced with Theme.nextWrapped before each use, so
        // the first equivalence goes to the slot after this start value.
        int controle1Courant = ControleList.indexBoutonsStart - 1;

        // Emptied before refilling so buttons from the previous concentration do not linger.
        ctrl[1].vider();

        if (c.getGrille() != null)
        {
            int nbCours = c.getGrille().getCount();
            for ( int i=0; i<nbCours; ++i )
            {
                if (c.getGrille().IsCourseActive(i))
                {
                    boolean afficherCours = true;
                    boolean hasDoubleCode = false;

                    Formation cours = ((DiagnosticForm)c).getItem(c.getGrille().getCours(i).getCheminementPtr());
                    // A course's button index is the number of slots in semesters before its
                    // level, plus nbSessions leading entries, plus the course's extra offset.
                    // Example: a level-3 course whose earlier semesters hold 9 slots, with 3
                    // sessions and extra 1, lands at 13.
                    int numControl = c.getGrille().getSlotsForSemesterUpTo(cours.getLevel()-1);

                    numControl = numControl + nbSessions + cours.getExtra();

                    if (cours.isTypeFour())
                    {
                        // Type-four courses drop that offset and use the fixed rank of their code.
                        // Unplaced ones (position -1) are shown only when special C or D and their
                        // target button is already filled; placed ones with special E get the
                        // double-code flag.
                        numControl = Theme.rankOfCode(cours.getCode());

                        if (cours.getPosition()==-1)
                        {
                            afficherCours = (cours.isSpecialC() || cours.isSpecialD()) &&
                                ctrl[1].controles[numControl].estRempli();
                        }
                        else
                        {
                            if (cours.isSpecialE()) hasDoubleCode = true;
                        }
                    }

                    if (!afficherCours && cours.getPosition()==-1 && cours.isSpecialE())
                    {
                            hasDoubleCode = true;
                    }

                    if (afficherCours)
                    {
                        // Type-one buttons are wrapped in a BoutonPoly; type-six buttons become
                        // drop-down selectors only when named T or matching the record's profile,
                        // with the linked course names as entries.
                        if (cours.isTypeOne())
                        {
                            ctrl[1].controles[numControl] = new BoutonPoly((BoutonRect)ctrl[1].controles[numControl]);
                        }
                        else if (cours.isTypeSix())
                        {
                            if (cours.getDisplayName().equalsIgnoreCase("T")
                                || cours.getDisplayName().equalsIgnoreCase(c.getProfile()))
                            {
                                ctrl[1].controles[numControl] = new BoutonOnOffSelect((BoutonRect)ctrl[1].controles[numControl], c.getLinkedNames(cours.getCodeNumber()));
                            }
                        }
                        // A button index beyond the pathway range means out-of-pathway courses are
                        // listed, so their header label is set.
                        if (numControl>ControleList.indexBoutonsEnd)
                        {
                            ctrl[1].controles[ControleList.indexCoursHorsStart].setTexte("Liste partielle des cours hors-cheminement:");
                        }

                        // Type-six controls are not configured here; the last argument asks for
                        // the slot symbol when the course has a slot.
                        if (!cours.isTypeSix())
                        {
                            configureControle(
                                ctrl[1].controles[numControl],
                                c,
                                cours,
                                hasDoubleCode,
                                cours.getSlot()!=-1
                                );
                        }
                    }
                }
            }
        }

        // Recognised choices not yet placed (sort key -1) whose train service code is neither a
        // pathway course nor a linked code are shown in successive equivalence slots and marked
        // done.
        if (c.getNbSessions() != 0)
        {
            for ( int i=0; i<c.getNbChoix(); i++ )
            {
                Choix unChoix;

                if ((unChoix=c.getChoix(i)).getSortKey()==-1 &&
                        c.getFormation(c.getTrainService(unChoix.getIndex()).getCode())==null &&
                        !c.hasLinkCode(c.getTrainService(unChoix.getIndex()).getCodeNumber()))
                {
                    controle1Courant = Theme.nextWrapped(controle1Courant);

                    unChoix.markDone();

                    configureEquivalence(
                        ctrl[1].controles[controle1Courant],
                        unChoix,
                        c.getTrainService(unChoix.getIndex())
                        );
                }
            }
        }

        // Profile level 1 builds the pastilles of the tab-2 grid; other levels refresh the
        // research summary instead.
        if (c.getProfileLevel()==1)
        {

            c.getGrille().buildPastilles(0,20,c,ctrl[1]);
        }
        else
        {
            updateFicheResume();
        }


        // Panels come after the buttons because their tops are computed from button positions.
        updatePanneaux();
        updateCoursScrollbars();

    }

    /**
     * Sets visibility, activity, fill, frame and text colours and a four-field text
     * code|phase|session|label; showCoursInfo later reads only the first field. isUnlocked turns
     * on the special treatment of double buttons.
     */
    private static void configureControle(Controle control, StudentRecord c, Formation cours, boolean isUnlocked, boolean showSlotEntry)
    {
        control.estVisible = true;

        // The slot symbol follows showSlotEntry, and the button is active only for a placed course
        // (position other than -1).
        if (control instanceof Bouton || control instanceof BoutonDouble)
        {
            ((Bouton) control).avecSymbole = showSlotEntry;
            ((Bouton) control).setActif(cours.getPosition()!=-1);
        }

        // Drop-down selectors refresh themselves from the record; every other control is filled
        // below.
        if (control instanceof BoutonOnOffSelect)
        {
            ((BoutonOnOffSelect)control).refresh(c);
        }
        else
        {
            if (cours.getPosition()!=-1)
            {

                Choix choix = c.getChoix(cours.getPosition());
                // A placed course without a matching choice is shown grey and inactive, with its
                // code and three blank fields.
                if (choix == null)
                {
                    control.coulRemplissage = Color.lightGray;
                    ((BoutonClic)control).setActif(false);
                    control.setTexte(cours.getCode()+"| | | ");
                    return;
                }

                TrainService cAjouter = c.getTrainService(choix.getIndex());
                control.coulRemplissage = Theme.colorForTrain(cAjouter);

                if (cours.isTypeFour())
                {
                    ((BoutonDouble)control).avecTraitementSpecial=isUnlocked;

                    Theme.writeRecord(control,isUnlocked, new CourseRequirement(cours.getCode(),""),cAjouter,choix.getLabel());
                }
                else
                {
                    // The phase appears only above 1: phase 2 gives code|2|session|label, phase 1
                    // gives code| |session|label.
                    control.setTexte
                        (cours.getCode()+ '|'+
                        (choix.getPhase()>1? ""+choix.getPhase() : " ")+ '|'+
                        cAjouter.getSessionLabel()   +    '|'+
                        choix.getLabel());
                }
            }
            else
            {
                // Unplaced type-four course: its look depends on whether the student is finishing,
                // has the special next-year value or is blocked.
                if ( cours.isTypeFour() && cours.getPosition()==-1 )
                {
                    TrainService cAjouter = c.trouverTrainService(cours.getCode());

                    // Blank grey entry by default; if a train service matches the code it supplies
                    // the colour and the record text, with the special flag set for codes starting
                    // STA21, STA31 or 36.
                    if ( c.estFinissant() || c.getAnneeSuivante()==9999 ||
                        c.estBloque() )
                    {
                        control.setTexte(cours.getCode()+'|'+" "+'|'+
                            " "+                                    '|'+
                            " ");
                        control.coulRemplissage = Color.lightGray;

                        if (cAjouter!=null)
                        {
                            control.coulRemplissage = Theme.colorForTrainNullable(cAjouter);
                            ((BoutonDouble)control).avecTraitementSpecial=isUnlocked;
                            Theme.writeRecord(control,cours.getCode().startsWith("STA21") || cours.getCode().startsWith("STA31") || cours.getCode().startsWith("36"),
                            new CourseRequirement(cAjouter.getCode(),""),cAjouter,cAjouter.getGrade());
                        }


                    }
                    else if ( !c.estFinissant() && c.getAnneeSuivante() != 9999 )
                    {
                        // Otherwise the lookup key is built from the code, the next year and the E
                        // and A flags, and only the colour comes from the matching service, which
                        // may be absent.
                        TrainService aPartir = c.trouverTrainService(
                            StudentRecord.formatDate(cours.getCode(), Integer.toString(c.getAnneeSuivante()),cours.isSpecialE(),cours.isSpecialA(),false));

                        control.coulRemplissage = Theme.colorForTrainNullable(aPartir);

                        control.setTexte(cours.getCode()+'|'+" "+'|'+
                            " "+                                    '|'+
                            " ");

                        ((BoutonDouble)control).avecTraitementSpecial=isUnlocked;
                    }

                }
                else
                {
                    // Any other unplaced course is grey with its code and blank fields.
                    control.coulRemplissage = Color.lightGray;
                    control.setTexte(cours.getCode()+'|'+" "+'|'+
                        " "+                                    '|'+
                        " ");
                }
            }
        }
        // Type-two courses get a status colour derived from the fill and the current
        // concentration; the others reuse the fill colour for the frame.
        if (cours.isTypeTwo())
        {
            control.coulCadre = Theme.colorForStatus(false,false,control.coulRemplissage,index);
        }
        else
        {
            control.coulCadre = control.coulRemplissage;
        }

        control.coulTexte = Color.cyan;
    }

    /**
     * Configures an equivalence slot, always active, with the train service's own code as first
     * field since no pathway course exists. Its frame uses colorForStatus with the second flag
     * true, unlike type-two pathway courses.
     */
    private static void configureEquivalence(Controle control, Choix choix, TrainService cAjouter)
    {
        ((Bouton)control).setActif(true);
        control.coulRemplissage = Theme.colorForTrain(cAjouter);
        control.setTexte(cAjouter.getCode()+'|'+
            (choix.getPhase()>1? ""+choix.getPhase() : " ")+
            '|'+cAjouter.getSessionLabel()+'|'+
            choix.getLabel());
        control.coulCadre = Theme.colorForStatus(false,true,control.coulRemplissage,index);
        control.coulTexte = Color.cyan;
    }


    /**
     * For each session, collects the inactive grid courses into that session's panel, places the
     * panel below the session's buttons, and sets up the panel button and scrollbar. The first
     * session with courses carries the concentration title across the visible panels.
     */
    private void updatePanneaux()
    {
        boolean eBlanc=true;

        StudentRecord c = refDossier.getCurrent();


        int bidon1=-1,bidon2=-1;
        BoutonOnOff controlePanel=null;
        BoutonOnOff controlePanel2=null;
        // The code takes session buttons to follow the first nbSessions entries in session order;
        // this index is the last of those buttons seen so far.
        int dernierControlePanel = nbSessions-1;

        for ( int n=0; n<nbSessions; ++n )
        {
            // prec counts grid courses in earlier sessions, so i+prec addresses this session's
            // courses in the grid.
            int prec = c.getGrille().getCountForSemesterUpTo(n);

            int compteur=c.getGrille().getCountForSemester(n+1);

            Vector aTraiter = new Vector();
            aTraiter.removeAllElements();


            // Only sessions with unplaced courses get items, and only the inactive courses among
            // them are collected.
            if (c.getGrille().getUnplacedCount(n+1) > 0)
            {
                for ( int i=0; i<compteur; ++i )
                {
                    if (!c.getGrille().IsCourseActive(i+prec))
                    {
                        aTraiter.addElement(((DiagnosticForm)c).getItem(c.getGrille().getCours(i+prec).getCheminementPtr()));
                    }
                }
            }

            compteur = aTraiter.size();
            // Example: with 3 sessions and a first session of 4 slots, the index moves from 2 to 6
            // and the panel starts 2 pixels below button 6. A session with no slots leaves the
            // index unchanged and the panel starts at y 118.
            bidon1=dernierControlePanel;

            // Le panneau commence sous le dernier bouton de la session, s'il y en a un
            if ((dernierControlePanel+=c.getGrille().getSlotsForSemester(n+1))==bidon1) bidon2=118;
            else bidon2=ctrl[1].controles[dernierControlePanel].y+ctrl[1].controles[dernierControlePanel].height+2;
            // The panel ends just above the session's own panel button.
            panneauxConcOpt[n].setItems(aTraiter,bidon2,ctrl[1].controles[ControleList.indexFirstId+n].y-1);

            BoutonOnOff panneau = (BoutonOnOff)ctrl[1].controles[ControleList.indexFirstId+n];
            // An empty panel's button is closed, hidden and ignores clicks.
            panneau.estOuvert = (compteur>0);
            panneau.estVisible = (compteur>0);
            panneau.accepteClic = (compteur>0);
            panneauxVisibles[n] = (compteur>0);

            if (compteur>0)
            {
                // The first session with courses carries the concentration title (a fixed title
                // for code SA); later ones are hidden, and the first is widened to reach the right
                // edge of the last of them, or to 299 pixels when it is alone.
                if (eBlanc)
                {
                    controlePanel = (BoutonOnOff)ctrl[1].controles[ControleList.indexFirstId+n];

                    if (((DiagnosticForm)c).getProfileCode(index).equalsIgnoreCase("SA"))
                    {
                        controlePanel.leTexte = "Santé (SA)";
                    }
                    else
                    {
                        controlePanel.leTexte = ""+
                            ((DiagnosticForm)c).getProfileLabel(index)+
                            " ("+((DiagnosticForm)c).getProfileCode(index)+")";
                    }
                    eBlanc=false;
                }
                else
                {
                    controlePanel2 = (BoutonOnOff)ctrl[1].controles[ControleList.indexFirstId+n];
                    controlePanel2.estVisible = false;
                }

                PanneauLast = n;
            }


            if (compteur>0)
            {
                // The scrollbar takes the rightmost 10 pixels of the panel view, disabled at 0
                // with one step per course; updateCoursScrollbars enables it on tab 1 when the
                // panel scrolls.
                Rectangle r=panneauxConcOpt[n].getViewBounds();
                ascCoursConc[n].setBounds(r.x+r.width-10,r.y,10,r.height);
                ascCoursConc[n].setBackground(Color.lightGray);
                ascCoursConc[n].setEnabled(false);
                ascCoursConc[n].setValue(0);
                ascCoursConc[n].setValues(0,1,0,compteur);

            }

            if (controlePanel!=null && controlePanel2 == null)
                controlePanel.width = 299;

            if (controlePanel!=null && controlePanel2 != null)
                controlePanel.width = controlePanel2.x+controlePanel2.width-controlePanel.x;

            ascCoursConc[n].setVisible(false);

        }




        // When no panel has courses, a profile-level-1 record still shows the concentration title
        // on the sixth panel button at a fixed spot, prefixed for code TE.
        if (controlePanel == null && index>=0 && c.getProfileLevel()==1)
        {
            String codeProfil = ((DiagnosticForm)c).getProfileCode(index);
            String prefixe = "";

            if (codeProfil.equals("TE"))
            {
                prefixe = "Concentration fermée en : ";
            }

            try
            {
                controlePanel2 = (BoutonOnOff)ctrl[1].controles[ControleList.indexFirstId+5];
                controlePanel2.leTexte = prefixe+
                    ((DiagnosticForm)c).getProfileLabel(index)+" ("+
                    codeProfil+")";
                controlePanel2.x = 319;
                controlePanel2.y = 302;
                controlePanel2.width = 299;
                controlePanel2.estVisible = true;
            }
            catch (Exception e)
            {
                // Any failure fetching or casting that control leaves the title unset.
                return;
            }
        }

    }

    /**
     * Replaces the grid and ctrl[1] for the current record and concentration, and creates one
     * empty panel per session between the first panel button and the detail area.
     */
    private void initCheminement()
    {
        StudentRecord student = refDossier.getCurrent();

        // nbSessions comes from the record to size the grid, then from the grid's own semester
        // count after paintSchedule.
        nbSessions = student.getNbSessions();
        student.setGrille(new ProgrammeGrid(nbSessions,student.getNbColonnes()));
        student.paintSchedule(getGraphics(),15,67,625);

        nbSessions = student.getGrille().getSemesterCount();
        if (nbSessions==0 || student.sansCheminement() || student.estHorsProgramme())
        {
            ctrl[1] = new ControleList(2);
        }
        else
        {
            if (!(student.estVerifie() && student.estValide()) && (student.estFinissant() || student.getAnneeSuivante()==9999))
            {
                StationCatalog.getCount(3,student.getName());
                StationCatalog.getCount(4,student.getName());
            }
        }

        // Built with the static concentration index, so a concentration change needs this rebuild.
        ctrl[1] = new ControleList(200);
        ctrl[1].construireCheminement(student,index);

        panneauxConcOpt = new listeConcentrationOptionnels[nbSessions];
        panneauxVisibles = new boolean[nbSessions];

        // superieur is 5 pixels below the first panel button and inferieur 5 pixels below the last
        // detail control; they bound every panel vertically.
        int superieur = ctrl[1].controles[ControleList.indexFirstId].y+ctrl[1].controles[ControleList.indexFirstId].height+5;
        int inferieur = ctrl[1].controles[ControleList.indexDetailEnd].y+ctrl[1].controles[ControleList.indexDetailEnd].height+5;

        for ( int n=0; n<nbSessions; ++n )
        {
            panneauxVisibles[n] = false;
            // Panels are 75 pixels apart from x 19, so session 2 starts at x 169; items are 68 by
            // 15.
            panneauxConcOpt[n] = new listeConcentrationOptionnels(student.getGrille().getUnplacedCount(n+1),
                19+n*75,
                superieur-2,
                68,15,
                inferieur,
                false,MetaDossier.index);
        }

    }

    /**
     * Options show only for existing concentrations and only on tabs 1 and 2.
     */
    private void setOptionsVisible(int contControle)
    {
        for (int i=0; i<6; ++i)
            options[i].setVisible(i<contControle && Theme.isInRange(lesOnglets.numeroCourant,1,2));
    }

    /**
     * Refreshes data, option states and scrollbars on every display, and updates the credit label
     * when that shared label exists.
     */
    @Override
    public final void afficher()
    {
        super.afficher();

        refreshOptions();
        updateOptionStates();
        updateScrollbars(lesOnglets.numeroCourant);

        if (ControleList.creditsInscrits!=null)
            ControleList.creditsInscrits.setTexte(""+refDossier.getCurrent().getCreditCount());
        // Listeners are attached on the first call only.
        if (ecouteursEnregistrés) return;
        ecouteursEnregistrés = true;

        addMouseListener(this);

        choixProgramme.addItemListener(this);

        ascChronoCours.addAdjustmentListener(this);
        ascEvolMoy.addAdjustmentListener(this);

        for (int i = 0; i < 6; i++)
        {
            options[i].addItemListener(this);
        }

        for (int i=0; i<8; i++)
            ascCoursConc[i].addAdjustmentListener(this);

    }

    /**
     * Copies the record's summary lines into the summary controls. Needs posRésumé and
     * ctrlFicheRésumé from creer; returns early when the record has no summary lines.
     */
    private void updateFicheResume()
    {
        StudentRecord c = refDossier.getCurrent();
        String[] resume = c.summaryLines;

        if (resume==null)
        {
            return;
        }


        // Exactly 56 lines are read, so summaryLines needs at least 56 entries; positions without
        // a control are skipped.
        for (int i=0;i<56;i++)
        {
            int position = posRésumé[i];
            EtiquetteSimple controle;
            if ((controle = ((EtiquetteSimple)ctrlFicheRésumé.getControle(position))) == null) continue;
            controle.setTexte(resume[i]);

        }

        // Captions before fields 19 and 38 depend on the profile level: level 2 gets project-title
        // and oral-presentation captions, other levels thesis-title and defence-date captions.
        if (c.getProfileLevel()==2)
        {
            EtiquetteSimple controle;

            (controle = ((EtiquetteSimple)ctrlFicheRésumé.getControle(posRésumé[19]-1))).setTexte("Titre du projet:");
            (controle = ((EtiquetteSimple)ctrlFicheRésumé.getControle(posRésumé[38]-1))).setTexte("Présentation orale:");
        }
        else
        {
            EtiquetteSimple controle;

            (controle = ((EtiquetteSimple)ctrlFicheRésumé.getControle(posRésumé[19]-1))).setTexte("Titre de la thèse:");
            (controle = ((EtiquetteSimple)ctrlFicheRésumé.getControle(posRésumé[38]-1))).setTexte("Date de soutenance:");
        }

        EtiquetteSimple controle;

        // Field 5 turns red with justification 3 when the record is flagged, blue with
        // justification 1 otherwise.
        controle = ((EtiquetteSimple)ctrlFicheRésumé.getControle(posRésumé[5]));

        if (c.estEnAlerte())
        {
            controle.coulTexte = Theme.colorRed;
            controle.justification = 3;
        }
        else
        {
            controle.coulTexte = Color.blue;
            controle.justification = 1;
        }
    }

    // Coupe le texte aux espaces pour qu'il tienne sur requestedLines lignes de largeur requestedLength
    public static Vector wrapText(FontMetrics fm, String text, int requestedLength, int requestedLines)
    {
        Vector ff = new Vector();
        String ti = text.trim();
        int j=0;

        for (int jj=0; jj<requestedLines; jj++)
            ff.addElement("");

        ff.setElementAt(ti,j);

        for (; fm.stringWidth(ti)>requestedLength; ti = (String)ff.elementAt(j))
        {
            while(fm.stringWidth(ti)>requestedLength)
            {
                int i = ti.length()-1;

                while(ti.charAt(i)!=' ') i--;

                ff.setElementAt(ti.substring(i).trim()+" "+(String)ff.elementAt(j+1),j+1);
                ti = ti.substring(0,i).trim();
                ff.setElementAt(ti,j);
            }

            if(++j>=requestedLines) break;
        }

        return ff;
    }

    /**
     * Paints a black box in the small font and leaves the colour green for the text drawn next.
     */
    private static void fillInfoBox(Graphics g,int bx, int by, int bw, int bh)
    {
        g.setFont(Theme.fontPlain10);
        g.setColor(Color.black);
        g.fillRect(bx,by,bw,bh);

        g.setColor(Color.green);
    }

    /**
     * Draws course details straight onto the component, outside the off-screen image, so they last
     * until mouseReleased erases them or the next repaint. The course code is the text before the
     * first '|'.
     */
    private void showCoursInfo(Controle r, int x, int y, boolean withPrevisions)
    {
        infoCoursAffichée = true;
        boolean estSymbole = r instanceof Bouton && ((Bouton)r).hitSymbol(x,y);

        String s = r.getTexte();

        // Single-character texts and texts without '|' are used whole.
        if (s.length()>1 && s.indexOf('|')>=0) s = s.substring(0,s.indexOf('|'));

        // A hit on a button's symbol explains an equivalence in four wrapped lines in the info
        // box, using the block found for the course code.
        if (estSymbole)
        {
            int numeroControle = refDossier.getCurrent().findBlockIndex(s);
            String information1 = refDossier.getCurrent().getBlockDescription(numeroControle);
            String textCree = refDossier.getCurrent().getBlockStatus(numeroControle);

            String eAfficher = refDossier.getCurrent().getBlockLabel(numeroControle);

            String codeCours = refDossier.getCurrent().getBlockCode(numeroControle);
            {
                boolean isExtrapolated = false;

                if (r instanceof BoutonRect)
                {
                    // A note text ending in E selects the message about a course not recognised
                    // after a failed exchange.
                    isExtrapolated = ((BoutonRect)r).lisNotes.endsWith("E");
                }

                Graphics g = getGraphics();
                // The info box sits at the position of side-panel control 4.
                int dte = ctrl[5].controles[4].x;
                int dtt = ctrl[5].controles[4].y;


                fillInfoBox(g,dte,dtt,194,61);
                Vector lignes;


                if (isExtrapolated)
                {
                    lignes = wrapText
                        (g.getFontMetrics(),"Le cours "+textCree+" n'a pu être reconnu à cause d’un échec en échange.",
                            187,4);
                }
                else
                {
                    lignes = wrapText
                        (g.getFontMetrics(),"À partir de la réussite de "+information1+", l'École vous a accordé "+
                            textCree+" en équivalence.",
                            187,4);
                }
                for (int i=0; i<4; i++)
                {
                    g.drawString
                        ((String)lignes.elementAt(i),dte+3,dtt+i*14+14);
                }
                g.dispose();

                Graphics g2 = getGraphics();

                int dy1 = 342;
                int dx1 = 20;

                // A 596 by 53 banner at (20,342) shows the block label and code, and redessinerHP
                // asks mouseReleased to repaint the buttons it covers.
                if (eAfficher.length()!=0 || codeCours.length()!=0)
                {
                    redessinerHP = true;
                    int hauteur = 53;
                    fillInfoBox(g2,dx1,dy1,596,hauteur);
                    lignes = wrapText
                        (g2.getFontMetrics(),eAfficher+" "+codeCours,
                            589,4);
                    for (int i=0; i<4; i++)
                    {
                        g2.drawString
                            ((String)lignes.elementAt(i),
                                dx1+3,dy1+i*12+12);
                    }
                }
                g2.dispose();
            }

            return;
        }


        Graphics g = getGraphics();
        int dte = ctrl[5].controles[4].x;
        int dtt = ctrl[5].controles[4].y;
        infoCoursAffichée = true;

        // With shift held the forecast panel replaces the text: the box is cleared in grey and the
        // panel shows the course for the enrolment session.
        if ( withPrevisions )
        {
            g.setColor(Color.lightGray);
            g.fillRect(dte,dtt,196,62);

            previsions.setCourse(s,sessionInscription);
            previsions.setVisible(true);
            g.dispose();

            return;
        }

        // Default: code with credits on the first line and the title wrapped to two lines below.
        fillInfoBox(g,dte,dtt,194,61);

        String startText=" (";
        String endText=" cr.) ";

        g.drawString(s+" "+startText+CourseCatalog.getCredits(s)+endText,
                    dte+3,
                    dtt+14);

        String intitule = CourseCatalog.getTitle(s);
        Vector lignes = wrapText(g.getFontMetrics(),intitule,187,2);
        g.drawString((String)lignes.elementAt(0),dte+3,dtt+28);
        g.drawString((String)lignes.elementAt(1),dte+3,dtt+42);
        g.dispose();
    }

    /**
     * Visible options reflect the static index: on tabs 1 and 2 the chosen one is checked and
     * coloured for its concentration; every other visible option, and all of them on other tabs,
     * is unchecked and grey.
     */
    private void updateOptionStates()
    {
        for ( int i=0; i<6; ++i )
            if (options[i].isVisible())
            {
                if (index==i && (lesOnglets.numeroCourant==1 || lesOnglets.numeroCourant==2))
                {
                    options[i].setBackground
                        (Theme.colorForStatus(false,false,Color.lightGray,i));
                    options[i].setState(true);
                }
                else
                {
                    options[i].setBackground(Color.lightGray);
                    options[i].setState(false);
                }
                options[i].setVisible(true);
            }
    }

    /**
     * The chronology bar shows only on tab 3 with more than one screen, the average bar only on
     * tab 4 when refreshOptions enabled it.
     */
    private void updateScrollbars(int numOnglet)
    {
        int contControle = refDossier.getCurrent().getChronologie().getNbEcrans();
        ascChronoCours.setVisible(numOnglet==3 && contControle>1);

        ascEvolMoy.setVisible(numOnglet==4 && ascEvolMoy.isEnabled());
    }

    /**
     * Shows and enables panel scrollbars on tab 1 for visible panels that scroll, and hides and
     * disables them on other tabs; nbSessions is re-read from the grid first.
     */
    private void updateCoursScrollbars()
    {
        updateOptionStates();

        nbSessions = refDossier.getCurrent().getGrille().getSemesterCount();
        // Returns while creer is still building, since lesOnglets does not exist yet;
        // updateOptionStates above does nothing then because every option is still hidden.
        if (lesOnglets == null) return;

        for ( int i=0; i<nbSessions; ++i )
            if (panneauxVisibles[i] && panneauxConcOpt[i].isScrollable())
            {
                ascCoursConc[i].setVisible(lesOnglets.numeroCourant==1);
                ascCoursConc[i].setEnabled(lesOnglets.numeroCourant==1);
            }
    }

    /**
     * Toggles the visibility of every current-tab control that overlaps r. When effacer is set it
     * first clears r grown by 3 pixels left, 2 up, 7 wider and 4 taller, so r (100,50,40,20)
     * clears (97,48,47,24), then repaints those controls. Opening a drop-down hides what it
     * covers; closing toggles them back and repaints.
     */
    private void repaintRegion(Rectangle r, boolean effacer, Graphics g)
    {
        if (effacer)
        {
            g.setColor(Color.lightGray);
            Rectangle r1 = new Rectangle(r.x-3,r.y-2,r.width+7,r.height+4);
            g.fillRect(r1.x,r1.y,r1.width,r1.height);
        }

        for ( int i = 0; i<ctrl[lesOnglets.numeroCourant].count; ++i)
        {
            if (ctrl[lesOnglets.numeroCourant].controles[i].intersects(r))
            {
                ctrl[lesOnglets.numeroCourant].controles[i].toggleVisible();
                if (effacer) ctrl[lesOnglets.numeroCourant].controles[i].paintControl(g);
            }
        }
    }

    /**
     * Switches concentration: updates the shared index and the record category, rebuilds grid and
     * pathway, and repaints only when tab 1 or 2 is shown.
     */
    public final void setConcentration(int n)
    {
        StudentRecord c = refDossier.getCurrent();
        index = n;
        c.setCategory(index);

        initCheminement();
        updateControles(c);

        if (Theme.isInRange(lesOnglets.numeroCourant,1,2))
        {
            updateOptionStates();
            repaint();
        }
    }

    /**
     * Double-buffered paint: all drawing goes into offImage, then one drawImage copies it onto the
     * screen.
     */
    @Override
    public final void update(Graphics g)
    {
        // Nothing is painted before creer builds the tabs.
        if (lesOnglets==null)
        {
            return;
        }

        Dimension d = getSize();
        // The off-screen image is recreated when missing or when the panel size changes.
        if (offGraphics==null || d.width!=offDimension.width || d.height!=offDimension.height)
        {
            offDimension = d;
            offImage = createImage(d.width,d.height);
            offGraphics = offImage.getGraphics();
        }

        lesOnglets.dessiner(offGraphics);

        // For a tab outside 0 to 4 only the tab strip is copied.
        if (!Theme.isInRange(lesOnglets.numeroCourant,0,4))
        {
            g.drawImage(offImage,0,0,this);
            return;
        }


        StudentRecord c = refDossier.getCurrent();


        // The side panel is drawn on tabs 0 to 4 before the tab's own content.
        ctrl[5].dessiner(offGraphics);

    switch(lesOnglets.numeroCourant)
        {
            case 0:
                ctrl[lesOnglets.numeroCourant].dessiner(offGraphics);
            break;

            // Tab 1 draws the pathway, then the open panels, then an image at (19,101) on top.
            case 1:
                    ctrl[lesOnglets.numeroCourant].dessiner(offGraphics);

                    for (int i = 0; i < nbSessions; ++i)
                    {
                        if (panneauxVisibles[i]) panneauxConcOpt[i].paintFrame(offGraphics);
                    }

                    offGraphics.drawImage(
                        ImageLoader.getImage2(0),
                        19,
                        101,
                        this);

                    break;

            // Tab 2 stays empty without a grid. Profile level 1 draws the grid, or ctrl[1] when
            // there is no pathway, no session or the record is outside the program; higher levels
            // draw the summary when it exists.
            case 2:
                if ( c.getGrille() == null ) break;
                if (c.getProfileLevel()==1)
                {
                    if (c.sansCheminement() || c.getNbSessions()==0 || c.estHorsProgramme())
                        ctrl[1].dessiner(offGraphics);
                    else
                        c.getGrille().paintGrid(offGraphics,0,20,c);
                }
                else
                {
                    if (ctrlFicheRésumé == null)
                        ctrl[1].dessiner(offGraphics);
                    else ctrlFicheRésumé.dessiner(offGraphics);
                }
                break;

            // Tabs 3 and 4 both draw the record's chronology over their frames; tab 4 adds the
            // average chart in black.
            case 3:
                ctrl[lesOnglets.numeroCourant].dessiner(offGraphics);
                c.getChronologie().dessiner(offGraphics,this);
                break;

            case 4:
                ctrl[lesOnglets.numeroCourant].dessiner(offGraphics);
                c.getChronologie().dessiner(offGraphics,this);
                offGraphics.setColor(Color.black);
                graphiqueMoyenne.paintChart(offGraphics);
                break;

        }

        g.drawImage(offImage,0,0,this);

    }


    /**
     * A click on another tab switches to it; any other click is handled by the current tab.
     */
    @Override
    public final void mouseClicked(MouseEvent e)
    {
        parent.resetInactivity();

        int mx = e.getX();
        int my = e.getY();

        int num;

        // Switching tabs syncs scrollbars, options and panel scrollbars, and setLeCas gets 0 on
        // tab 3 and 1 on tab 4 so the chronology draws the matching view.
        if (Theme.isInRange(num=lesOnglets.trouver(mx,my),0,4) &&
            num!=lesOnglets.numeroCourant)
        {
            lesOnglets.numeroCourant=num;
            updateScrollbars(num);
            setOptionsVisible(refDossier.getCurrent().getNbConcentrations());
            updateCoursScrollbars();
            if (num==3||num==4)
                refDossier.getCurrent().getChronologie().setLeCas(num-3);

            repaint();
            return;
        }


        switch(lesOnglets.numeroCourant)
        {
            case 0:
            {
                // Tab 0: a click on the email control opens a mailto link through the JNLP
                // BasicService; without an email control or address nothing happens.
                String nCourriel=refDossier.getEmail();

                if (ControleList.indexEmail==-1 || nCourriel.length()==0)
                {
                    break;
                }

                if (ctrl[0].controles[ControleList.indexEmail].contains(mx,my))
                {
                    // An unavailable service is only logged; any other failure, such as a
                    // malformed URL, is logged and ends the handler.
                    try
                    {
                      URL url = new URL("mailto:" + nCourriel);
                      BasicService bs=(BasicService)
                                           ServiceManager.
                                             lookup("javax.jnlp.BasicService");
                      bs.showDocument(url);
                    }
                      catch(UnavailableServiceException exc)
                    {
                        System.out.println("Service non initialisé\n"+exc.toString()); }
                      catch(Exception exc) {
                        System.out.println("URL invalide " + exc); return; } }
                break;
            }

            case 1:
            {
                // Tab 1: a click on a drop-down toggles it and hides or restores the controls
                // beneath its list; a click on a panel button opens or closes panels.
                valControle = ctrl[lesOnglets.numeroCourant].indexAPosition(mx,my);

                if (valControle==-1) return;

                Controle control = ctrl[lesOnglets.numeroCourant].controles[valControle];

                if (control instanceof BoutonOnOffSelect)
                {
                    BoutonOnOffSelect menu =
                        (BoutonOnOffSelect)control;
                    menu.toggle(getGraphics());
                    if (!menu.estOuvert)
                    {
                        BoutonChoixOuvert=-1;
                        repaintRegion(menu.parseTexte(),true,getGraphics());
                        repaint();
                        return;
                    }
                    else
                    {
                        BoutonChoixOuvert = valControle;
                        repaintRegion(menu.parseTexte(),false,getGraphics());
                    }
                }
                else if (ControleList.estBoutonPanneau(valControle))
                {
                    // Ouvre ou ferme ce panneau et ceux des sessions suivantes
                    BoutonOnOff panneau = (BoutonOnOff)ctrl[1].controles[valControle];
                    panneau.estOuvert = !panneau.estOuvert;
                    Graphics g = getGraphics();

                    // From the clicked session up to PanneauLast, every panel takes the button's
                    // new state. Example: clicking the button of session 1 with PanneauLast 3
                    // affects panels 1, 2 and 3.
                    for (int i=valControle-ControleList.indexFirstId; i<=PanneauLast; ++i)
                    {
                        panneauxVisibles[i] = panneau.estOuvert;
                        panneauxConcOpt[i].setVisible(panneauxVisibles[i]);

                        if (panneauxVisibles[i])
                        {
                            panneauxConcOpt[i].paintFrame(g);
                            if (panneauxConcOpt[i].isScrollable()) ascCoursConc[i].setVisible(true);
                        }
                        else
                        {
                            if (panneauxConcOpt[i].isScrollable()) ascCoursConc[i].setVisible(false);

                            // A closed panel's area is cleared and every ctrl[1] control from
                            // index nbSessions that overlaps it is repainted.
                            Rectangle r = panneauxConcOpt[i].getViewBounds();
                            g.setColor(Color.lightGray);
                            g.fillRect(r.x-1,r.y-1,r.width,r.height+2);

                            for (int k=nbSessions; k<ctrl[1].count; ++k)
                            {
                                Controle autre = ctrl[1].controles[k];
                                if (r.intersects(new Rectangle(autre.x,autre.y,autre.width,autre.height)))
                                    ctrl[1].controles[k].paintControl(g);
                            }
                        }
                    }
                }
                return;
            }

            // Tab 2: only profile-level-1 grids with pastilles react; a drop-down pastille opens
            // or closes and highlights or restores the grid beneath its list.
            case 2:
            {
                StudentRecord c = refDossier.getCurrent();
                if ( c.getGrille() == null || c.getGrille().getPastilles()==null || c.getProfileLevel()>1) return;

                valControle = c.getGrille().getPastilles().indexAPosition(mx,my);

                Pastille pastilleCliquée;

                if (valControle!=-1 &&
                    (pastilleCliquée = (Pastille)c.getGrille().getPastilles().getControle(valControle)) instanceof PastilleOnOffSelect)
                {
                    PastilleOnOffSelect pastilleGoff =(PastilleOnOffSelect)pastilleCliquée;
                    pastilleGoff.toggleOpen(getGraphics());

                    if (pastilleGoff.estOuvert)
                    {
                        PastilleChoixOuvert = valControle;
                        c.getGrille().highlightCors(pastilleGoff.getListBounds(),false,getGraphics());
                    }
                    else
                    {
                        PastilleChoixOuvert = -1;
                        c.getGrille().highlightCors(pastilleGoff.getListBounds(),true,getGraphics());
                        repaint();
                    }
                }
                break;
            }

        }
    }

    /**
     * Pressing shows details for the control under the pointer and draws it pressed; mouseReleased
     * undoes both.
     */
    @Override
    public final void mousePressed(MouseEvent e)
    {
        parent.resetInactivity();

        // Reset on every press so a press that hits nothing leaves mouseReleased nothing to
        // unpress.
        clicDansPanneau=false;
        valControle = -1;

        int mx,my;

        switch(lesOnglets.numeroCourant)
        {
            case 2:
            {
                mx = e.getX();
                my = e.getY();

                StudentRecord c;
                if ( (c=refDossier.getCurrent()).getGrille()==null ||
                    c.getGrille().getPastilles()==null ||
                    c.getProfileLevel()>1) return;

                valControle = c.getGrille().getPastilles().indexAPosition(mx,my);
                if (valControle!=-1)
                {
                    Pastille unePastille = (Pastille)c.getGrille().getPastilles().getControle(valControle);
                    unePastille.paintState(true,getGraphics());

                    // Drop-down pastilles only toggle on click; other pastilles show their course
                    // details.
                    if (!(unePastille instanceof PastilleOnOffSelect))
                    {
                        showCoursInfo(unePastille,mx,my,e.isShiftDown());
                        return;
                    }
                }
                else if (PastilleChoixOuvert != -1)
                {
                    // A press outside every pastille looks for a course in the open drop-down.
                    pastilleCoursChoisi = ((PastilleOnOffSelect)c.getGrille().getPastilles().getControle(PastilleChoixOuvert)).childAt(mx,my);
                    if (pastilleCoursChoisi!=null)
                    {
                        pastilleCoursChoisi.paintState(true,getGraphics());

                        showCoursInfo(pastilleCoursChoisi,mx,my,e.isShiftDown());
                    }
                }
                break;
            }

            case 1:
            {
                mx = e.getX();
                my = e.getY();


                int ctrGrSessions = 0;
                // Visible panels are searched first; the loop reaching nbSessions means no panel
                // item was hit.
                for (ctrGrSessions=0; ctrGrSessions<nbSessions; ++ctrGrSessions)
                {
                    if (!panneauxVisibles[ctrGrSessions]) continue;
                    if ((valControle=panneauxConcOpt[ctrGrSessions].indexAt(mx,my))!=-1) break;
                }

                if (ctrGrSessions == nbSessions)
                {
                    valControle = ctrl[lesOnglets.numeroCourant].indexAPosition(mx,my);

                    if (valControle!=-1)
                    {
                        Controle control=ctrl[lesOnglets.numeroCourant].controles[valControle];
                        // Drop-down buttons are handled on click; other controls are drawn pressed
                        // and, if buttons, show their details.
                        if (!(control instanceof BoutonOnOffSelect)
                            )
                        {
                            control.paintState(true,getGraphics());

                            if (control instanceof Bouton) showCoursInfo(control,mx,my,e.isShiftDown());
                        }
                    }
                    else if (BoutonChoixOuvert!=-1)
                    {

                        BoutonOnOffSelect controle = ((BoutonOnOffSelect)ctrl[lesOnglets.numeroCourant].
                            controles[BoutonChoixOuvert]);
                        boutonCoursChoisi = controle.findControl(mx,my);
                        if (boutonCoursChoisi!=null)
                        {
                            boutonCoursChoisi.paintState(true,getGraphics());
                            showCoursInfo(boutonCoursChoisi,mx,my,e.isShiftDown());
                        }
                    }
                }
                else
                {
                    // A hit inside a panel is drawn pressed and marked with clicDansPanneau for
                    // the release.
                    controlePanneauCourant =
                        panneauxConcOpt[ctrGrSessions].getControle(valControle);

                    ((BoutonRect)controlePanneauCourant).paintState(true,getGraphics());

                    showCoursInfo(controlePanneauCourant,mx,my,e.isShiftDown());
                    clicDansPanneau=true;

                }
                break;
            }

            case 3:
            {
                mx = e.getX();
                my = e.getY();

                String cours = refDossier.getCurrent().getChronologie().trouverCoursAuPoint(mx,my);
                if (cours==null || cours.length()==0) return;

                // Tab 3: the course at the point is wrapped in a temporary button only to carry
                // its code to showCoursInfo.
                showCoursInfo(new Bouton(cours,null,null,null,0,0,0,0),mx,my,e.isShiftDown());
                break;
            }

            case 4:
                break;

        }
    }

    /**
     * Erases what showCoursInfo drew and unpresses the pressed control, on tabs 1 to 3 only; for
     * those tabs the chosen-course fields are always cleared at the end.
     */
    @Override
    public final void mouseReleased(MouseEvent e)
    {
        parent.resetInactivity();

        if (!Theme.isInRange(lesOnglets.numeroCourant,1,3))
            return;

        if (infoCoursAffichée)
        {
            Graphics g = getGraphics();
            int dte = ctrl[5].controles[4].x;
            int dtt = ctrl[5].controles[4].y;

            // The info box is cleared in grey, the forecast panel hidden, then side-panel control
            // 4 and controls 9 to 19 repainted.
            g.setColor(Color.lightGray);
            g.fillRect(dte,dtt,194,61);
            previsions.setVisible(false);

            g.setColor(Color.black);
            ctrl[5].controles[4].paintControl(g);

            for ( int i=9; i<20; ++i )
            {
                ctrl[5].controles[i].paintControl(g);
            }

            if (lesOnglets.numeroCourant==1)
            {
                if (redessinerHP)
                {
                    // After a banner, buttons from two before indexBoutonsStart up to
                    // indexBoutonsEnd are repainted.
                    for ( int i=ControleList.indexBoutonsStart-2; i<ControleList.indexBoutonsEnd+1; ++i )
                    {
                        ctrl[1].controles[i].paintControl(g);
                    }
                }

                redessinerHP = false;

                // valControle points into ctrl[1] only when the press was not in a panel.
                if (valControle != -1 && !clicDansPanneau)
                    ctrl[lesOnglets.numeroCourant].controles[valControle].paintState(false,g);

                if (clicDansPanneau)
                {
                    ((BoutonRect)controlePanneauCourant).paintState(false,getGraphics());
                    clicDansPanneau=false;
                }
                if (boutonCoursChoisi!=null)
                {
                    boutonCoursChoisi.paintState(false,getGraphics());
                }
            }
            else if (lesOnglets.numeroCourant==2)
            {

                StudentRecord c=refDossier.getCurrent();
                if (valControle != -1) c.getGrille().getPastilles().getControle(valControle).paintState(false,g);
                if (pastilleCoursChoisi!=null) pastilleCoursChoisi.paintState(false,g);
            }
            g.dispose();
        }
        infoCoursAffichée=false;
        pastilleCoursChoisi=null;
        boutonCoursChoisi=null;

    }

    @Override
    public final void mouseEntered(MouseEvent e)
    {
        parent.resetInactivity();
    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
        parent.resetInactivity();
    }

    /**
     * Handles both the program list and the concentration checkboxes; the program list is checked
     * first.
     */
    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        père.resetInactivity();
        StudentRecord c;

        Object src = e.getSource();
        if (src==choixProgramme)
        {
            int newCon = choixProgramme.getSelectedIndex();

            // Ignored unless the selection is a valid index for a different record.
            if (newCon>=0 && newCon<refDossier.nombreCours() && refDossier.getCurrentIndex()!=newCon)
            {
                int preLevel = refDossier.getCurrent().getProfileLevel();
                refDossier.choisirDossier(newCon);
                int postLevel = refDossier.getCurrent().getProfileLevel();
                // Tab titles change only when the profile level differs between the two records.
                if (postLevel!=preLevel)
                {
                    setTabLabels(postLevel);
                }

                // refreshOptions rebuilds the pathway for the new record before the other lists
                // are refilled from it.
                refreshOptions();

                if (postLevel>1)
                {
                    updateFicheResume();
                }

                (c = refDossier.getCurrent()).remplirChronoMoyenne(ctrl[3],3,ctrl[4],3,10);

                ctrl[5].majSuite(c);

                ctrl[0].majDetails(this,c);

                if (lesOnglets.numeroCourant==3 || lesOnglets.numeroCourant==4)
                    (c=refDossier.getCurrent()).getChronologie().setLeCas(lesOnglets.numeroCourant-3);

                updateScrollbars(lesOnglets.numeroCourant);
                setOptionsVisible(refDossier.getCurrent().getNbConcentrations());

                repaint();
            }
        }

        // A checkbox for the concentration already chosen does nothing.
        if (src instanceof Checkbox)
        {
            for ( int i=0; i<6; ++i )
                if ( src == options[i] )
                {
                    if (index!=i)
                    {
                        setConcentration(i);
                    }
                    break;
                }
        }
    }

    /**
     * On tabs 3 and 4 the event source is not checked: that tab's own scrollbar value sets the
     * first chronology page or first average entry. On tab 1 the matching panel scrolls and is
     * repainted with its button.
     */
    @Override
    public final void adjustmentValueChanged(AdjustmentEvent e)
    {
        parent.resetInactivity();
        StudentRecord c;

        if (lesOnglets.numeroCourant == 3)
        {
            c=refDossier.getCurrent();
            int n = ascChronoCours.getValue();
            c.getChronologie().setDebutPageCours(n);
            repaint();

        }
        else if (lesOnglets.numeroCourant == 4)
        {
            c=refDossier.getCurrent();
            int n = ascEvolMoy.getValue();
            c.getChronologie().setDebutEvol(n);
            repaint();

        }
        else if (lesOnglets.numeroCourant==1)
        {
            for (int i=0; i<nbSessions; ++i)
            if ( e.getSource()==ascCoursConc[i] )
            {
                panneauxConcOpt[i].scrollTo(ascCoursConc[i].getValue());
                panneauxConcOpt[i].paintFrame(getGraphics());
                ctrl[1].controles[ControleList.indexFirstId+i].paintControl(getGraphics());

            }


        }
    }

}
