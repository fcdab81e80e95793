/*
 * Handles mouse clicks and checkbox changes for the enrolment section. A click does one of four
 * things: it picks a group in the group list box, switches tabs, picks a course pastille on the
 * offered-courses tab (only while enrolment, modification or extension is open), or picks a block
 * in the schedule grid on the groups tab. A course pick goes through canEnroll, then
 * tryRegisterCourse, and calls selectCurrentGroup only when both succeed. A grid pick refreshes
 * the forecasts, the group list and the add and remove buttons. PastilleChoixOuvert,
 * indiceGroupeChoisi and coursEstSélectionné carry state from one click to the next. A checkbox
 * change sets the concentration, recomputes the record and recolours the enrolled courses.
 */
package pelsato;
import java.awt.Checkbox;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Classe définissant la section INSCRIPTION au MetaDossier
 */
public final class MetaInscription extends MetaOngletCheminement
        implements ActionListener, FocusListener, ItemListener, MouseListener {

    /**
     * Tab numbers are compared with lesOnglets.numeroCourant, and MAX_ONGLETS makes the tab-click
     * test accept only indices 0 through 2.
     */
    private final static int LISTE_DES_COURS_OFFERTS      = 0;
    private final static int LISTE_DES_GROUPES_OFFERTS    = 1;
    private final static int MAX_ONGLETS                  = 3;

    // Le dossier de l'étudiant
    StudentRecord ep = null;
    // La boîte de la liste des groupes
    private PanneauCoursOfferts lisDesGroupes   = null;
    // La boîte de prévisions
    private Previsions    previsions    = null;

    /**
     * Panel of offered courses; clicks on the courses tab are handled only while it is non-null.
     */
    private OffPathPanel lch  = null;

    /**
     * When true, clicks on the offered-courses tab are ignored entirely.
     */
    private boolean étudesSupérieures = false;
    private FrameDossier père = null;
    private MetaDossier dossier;
    /**
     * Index in lch.getPastilles() of the on/off choice pastille that is open, or -1 when none is;
     * a later click that hits no pastille is tested against this pastille's rectangles.
     */
    private int PastilleChoixOuvert = -1;
    /**
     * Holds whether the last course click passed both canEnroll and tryRegisterCourse; each
     * offered-course click starts by setting it to false.
     */
    private boolean coursEstSélectionné = false;
    /**
     * Group index read from the group list's selected or clicked row, -1 until one is picked.
     */
    private int indiceGroupeChoisi = -1;

    /**
     * Set to true after a course found only in lch.pastilles2 (not a PC…410 internship) is tried,
     * whatever the outcome of the attempt.
     */
    private boolean mettreHorsProgramme = false;

    /**
     * A course click is processed if any one of these three flags is true.
     */
    private boolean inscriptionPermise = false;
    private boolean periodeModif = false;
    private boolean extensionModif = false;


    @Override
    public final void mouseClicked(MouseEvent e) {
        // Index of the pastilles2 entry that was hit; if it stays -1 in the fallback scan, the
        // handler returns before group selection.
        int coursChoisi = -1;
        String sigle = "";

        // Every mouse event restarts the inactivity count of parent.
        parent.resetInactivity();

        int ix = e.getX(), iy = e.getY();

        // Events from lisDesGroupes are tested first, so a click in that list never changes the
        // tab; otherwise a tab index in 0..MAX_ONGLETS-1 other than the current one switches tabs.
        int oc = lesOnglets.ongletAt(ix, iy);
        // Est-ce une option de groupe?
        if (e.getSource() == lisDesGroupes) {
            int g;
            // A hit on option g toggles it with g == 0 as the argument; the group index and
            // buttons are refreshed only when toggleOption reports a change.
            if ((g = lisDesGroupes.optionAt(ix, iy)) != -1) {
                if (lisDesGroupes.toggleOption(g == 0)) {
                    // Le groupe a été modifié
                    indiceGroupeChoisi = lisDesGroupes.groupIndex(
                    lisDesGroupes.selectedRow());
                    updateRemoveButton();
                    updateAddButton();
                    lisDesGroupes.repaint();
                    lisDesGroupes.refreshSelection();
                }
            } else if (lisDesGroupes.isOnRow(ix, iy)) {
                // A click on a row rather than an option selects that row's group, then refreshes
                // the remove button before the add button.
                indiceGroupeChoisi = lisDesGroupes.groupIndex(
                lisDesGroupes.rowAt
                (iy));
                updateRemoveButton();
                updateAddButton();
                lisDesGroupes.repaint();
            }
        }
        else if (Theme.isInRange(oc, 0, MAX_ONGLETS-1) && oc != lesOnglets.numeroCourant) {
            setCurrentTab(oc);
        }
        else if (lesOnglets.numeroCourant==LISTE_DES_COURS_OFFERTS
              && !étudesSupérieures) {
            // Liste des cours disponibles
            if (lch != null &&
                (inscriptionPermise || periodeModif || extensionModif) ) {
                coursEstSélectionné = false;
                boolean found = false;
                if (lch == null) {
                } else {
                    // indexAt gives -1 when no pastille lies under the click, which leads to the
                    // open-choice test.
                    int index = lch.getPastilles().indexAt(ix, iy);
                    if (index == -1) {
                        // Aucune pastille touchée : vérifier le choix ouvert, s'il y en a un
                        if (PastilleChoixOuvert==-1) {
                        } else {
                            // With a choice open, the click may fall on one of its rectangles;
                            // rectAt returns null when it does not, and found then stays false.
                            PastilleRect prevRect = ((PastilleOnOffSelect)
                                    lch.getPastilles().
                                    get(PastilleChoixOuvert)).rectAt(ix, iy);
                            if (prevRect == null) {
                            } else {
                                // Picking an entry closes the choice: it draws the rectangle as
                                // selected, clears PastilleChoixOuvert, closes the pastille,
                                // repaints its zone, then tries to register the entry's sigle with
                                // canEnroll's third argument set to true.
                                PastilleOnOffSelect but =
                                        (PastilleOnOffSelect)lch.getPastilles().
                                    get(PastilleChoixOuvert);
                                // Fermer le choix ouvert
                                prevRect.drawSelected(true, getGraphics());
                                PastilleChoixOuvert = -1;
                                but.setOpen(false);
                                lch.paintSelection
                                   (but.getZone(), true, getGraphics());
                                repaint();
                                sigle = prevRect.getSigle();
                                String titre =
                                      CourseCatalog.
                                      getTitleWithCredits(sigle);
                                // Because && short-circuits, tryRegisterCourse runs only when
                                // canEnroll returns true.
                                coursEstSélectionné = canEnroll(sigle, titre, true) &&
                                                      tryRegisterCourse(sigle, titre);
                                found = true;
                            }
                        }
                    } else {
                        Pastille pastille = (Pastille)lch.getPastilles().get(index);
                        // Clicking a choice pastille only opens or closes it, and never registers
                        // a course. If it is open after the toggle, its index is remembered and
                        // its zone is painted with false. If it is closed, it is reset to -1 and
                        // its zone is painted with true.
                        if (pastille instanceof PastilleOnOffSelect) {
                            PastilleOnOffSelect but = (PastilleOnOffSelect)pastille;
                            ((PastilleOnOffSelect)pastille).toggle(getGraphics());
                            if (but.estOuvert) {
                                PastilleChoixOuvert = index;
                                lch.paintSelection
                                   (but.getZone(), false, getGraphics());
                            } else {
                                PastilleChoixOuvert = -1;
                                ((PastilleOnOffSelect)pastille).setOpen(false);
                                lch.paintSelection
                                   (((PastilleOnOffSelect)pastille).getZone(), true, getGraphics());
                                repaint();
                            }
                            found = true;
                        } else {
                            sigle = pastille.getSigle();
                            String titre = CourseCatalog.getTitleWithCredits(sigle);
                            // A pastille with no sigle leaves found false, so the pastilles2 scan
                            // below runs.
                            if (sigle == null) {
                                // pastille sans sigle
                            } else {
                                // A PastilleDouble never leads to registration, only to messages.
                                // For the four listed programs, PCC310 is refused when PCC317 is
                                // passed or in progress. Otherwise found stays false, and the
                                // generic cooperative-service message follows.
                                if (pastille instanceof PastilleDouble) {
                                    // Cas particuliers des stages selon le programme
                                    if (ep.getProgramme().equalsIgnoreCase("7921")
                                            || ep.getProgramme().equalsIgnoreCase("7622")
                                            || ep.getProgramme().equalsIgnoreCase("7625")
                                            || ep.getProgramme().equalsIgnoreCase("6720")) {
                                        if (sigle.equalsIgnoreCase("PCC310")) {
                                            Choix choix;
                                            if ((choix = ep.getChoix("PCC317")) != null
                                             && (choix.estReussi() || choix.estEnCours())) {
                                                new MessageCours(parent,
                                                                 sigle,
                                                                 titre,
                                                                 "Vous ne pouvez vous inscrire qu'à un stage S3",
                                                                 "").setVisible(true);
                                                found = true;
                                            }
                                        } else if (sigle.equalsIgnoreCase("PCC317")) {
                                            // PCC317 shows a message unless PCC310 is neither
                                            // passed nor in progress and GIA500 is passed or in
                                            // progress. found is set either way, so the generic
                                            // message is skipped.
                                            Choix choix;
                                            if ((choix = ep.getChoix("PCC310")) != null
                                                    && (choix.estReussi() || choix.estEnCours())) {
                                                new MessageCours(parent,
                                                                 sigle,
                                                                 titre,
                                                                 "Vous ne pouvez vous inscrire qu'à un stage S3",
                                                                 "").setVisible(true);
                                            } else if ((choix = ep.getChoix("GIA500")) != null
                                                    && (choix.estReussi() || choix.estEnCours())) {
                                                // Déjà fait le GIA500
                                            } else {
                                                new MessageCours(parent,
                                                                 sigle,
                                                                 titre,
                                                                 "Vous devez avoir réussi le préalable de ce cours soit GIA500.",
                                                                 "").setVisible(true);
                                            }
                                            found = true;
                                        }
                                    }
                                    // All other PastilleDouble cases end here, including the
                                    // listed programs when no rule fired.
                                    if (!found) {
                                        new MessageCours(parent,
                                                         sigle,
                                                         titre,
                                                         "L'autorisation et l'inscription au stage se font au Service",
                                                         "de l'enseignement coopératif.").setVisible(true);
                                        found = true;
                                    }
                                } else {
                                    // An ordinary pastille is checked with canEnroll's third
                                    // argument set to false before registering.
                                    coursEstSélectionné = canEnroll(sigle, titre, false) &&
                                                          tryRegisterCourse(sigle, titre);
                                    found = true;
                                }
                            }
                        }
                    }
                }
                // Fallback when no pastille handled the click: the scan covers lch.pastilles2 up
                // to lch.count, and break keeps only the first entry that contains the point.
                if (!found) {
                    coursEstSélectionné = false;
                    for (int i = 0; i < lch.count; i++) {
                        if (lch.pastilles2[i].contains(ix, iy)) {
                            sigle = lch.pastilles2[i].leTexte;
                            if (sigle != null) {
                                String title =
                                        CourseCatalog.getTitleWithCredits(sigle);
                                // A sigle such as PCX410 only shows the internship message, so
                                // coursEstSélectionné stays false.
                                if (sigle.startsWith("PC") && sigle.endsWith("410")) {
                                    new MessageEtendu(parent,
                                       sigle,
                                       title,
                                       "L'autorisation et l'inscription au stage se font au Service de",
                                       "l'enseignement coopératif.",
                                       "",
                                       "Il faut avoir complété le stage industriel III de votre programme",
                                       "pour s'inscrire à ce stage",
                                       "").setVisible(true);
                                } else {
                                    // Un cours hors-programme, à vérifier
                                    coursEstSélectionné = canEnroll(sigle, title, false) &&
                                                          tryRegisterCourse(sigle, title);
                                    mettreHorsProgramme = true;
                                }
                                // Set only when the hit entry has a sigle; an entry without one
                                // leaves -1 and makes the handler return.
                                coursChoisi = i;
                            }
                            break;
                        }
                    }
                    if (coursChoisi == -1)
                     return;
                }

                // Reached after either the pastille path or the fallback path; the group is
                // selected only if registration succeeded.
                if (coursEstSélectionné) {
                    selectCurrentGroup();
                }
            }

        }

        else if (lesOnglets.numeroCourant==LISTE_DES_GROUPES_OFFERTS) {
            // On the groups tab, only clicks inside ScheduleGrid are handled.
            if (ScheduleGrid.containsPoint(ix, iy)) {
                // CHOISIR GRP
                int g = ScheduleGrid.indexAt(ix, iy);
                String cours = "";
                // Selon l'index, on va chercher l'objet Activity
                ActivityGroup a = CatalogueReleves.
                               getGroupe
                               (ScheduleGrid.getCourseId(g));
                // When no group matches the block, the grid selection is cleared and nothing else
                // is refreshed.
                if (a == null) {
                    ScheduleGrid.clearSelected();
                } else {
                    // gg is the block selected before this click. Clicking it again inverts it:
                    // gg=3 and g=3 deselects block 3. Clicking another block clears the old one
                    // first: gg=3 and g=5 leaves only 5 selected.
                    int gg = ScheduleGrid.findSelected();
                    if (gg == g) {
                        a.invert();
                    } else {
                        ScheduleGrid.clearSelected();
                        a.setSelected(true);
                    }
                    cours = a.getSigle();
                    // After deselection the course becomes empty and the selection is reset; the
                    // rest of the refresh then runs with the empty sigle.
                    if (!a.isSelected()) {
                       cours = "";
                       resetSelection();
                    }
                    // The location message appears only while a course stays selected and hasGroup
                    // is true for its variant.
                    if (cours.length()>0 && CourseRegistry.hasGroup
                                             (a.getVariant())) {
                        String titre = CourseCatalog.
                                       getTitleWithCredits(cours);
                        new MessageEtendu(parent,
                           cours, titre,
                           "Ce cours est disponible à plus d'un lieu d'enseignement. ",
                           "Pour changer le lieu où vous désirez le suivre, vous devez",
                           "l'enlever de votre horaire à l'aide du bouton 'Enlever' et ",
                           "ensuite utiliser le bouton 'Ajouter' pour le remettre à votre",
                           "horaire. Vous pourrez alors spécifier le nouveau lieu où",
                           "vous désirez le suivre.").setVisible(true);
                    }
                    // Forecasts, group list and groups are loaded for the same sigle before
                    // previsions receives it along with père's session.
                    updatePrevisions(cours);
                    lisDesGroupes.setCourse(cours);
                    loadGroups(cours);
                    lisDesGroupes.repaint();
                    previsions.setCourse(cours,
                     père.getSession());

                    previsions.repaint();

                    // Vérifier l'état de Enlever liste horaire
                    updateRemoveButton();
                    updateAddButton();

                    // Redessiner l'ancien et le nouveau cours choisis
                    if (gg != -1) {
                        ScheduleGrid.drawCourse(getGraphics(), gg);
                    }
                    ScheduleGrid.drawCourse(getGraphics(), g);
                }
            }
        }
    } // mouseClicked()

    @Override
    public final void mousePressed(MouseEvent e) { parent.resetInactivity(); }

    @Override
    public final void mouseReleased(MouseEvent e) { parent.resetInactivity(); }

    @Override
    public final void mouseEntered(MouseEvent e) { parent.resetInactivity(); }

    @Override
    public final void mouseExited(MouseEvent e)  { parent.resetInactivity(); }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Inactivity is reset through père here, while the mouse handlers use parent.
        père.resetInactivity();
        Checkbox c = (Checkbox)e.getSource();
        // Only the first six entries of options are compared, and the loop stops at the first
        // match.
        int nombreOptions = 6;
        for (int i=0; i<nombreOptions; i++) {
            if (c == options[i]) {
                // Clicking the option already chosen changes nothing.
                if (index != i) {
                    index = i;
                    // Filière choisie dans le dossier et le MetaDossier
                    ep.setFiliere(index);
                    dossier.setConcentration(index);
                    ep.recalculer();
                    marquerCoursInscrits();
                    // Mettre à jour les couleurs des cours de la liste des cours offerts
                    boolean oldEnroll;
                    OffPathPanel liste = lch;
                    // This local dossier hides the field and takes the record from AppContext.
                    // Each enrolled element is cast to TrainService, and its pastille is set to
                    // true, since oldEnroll is always true.
                    StudentRecord dossier = AppContext.getStudentRecord();
                    for (int j=0; j<dossier.getCoursInscrits().size(); j++) {
                        oldEnroll = true;
                        liste.setPastilleState
                            (((TrainService)
                               dossier.getCoursInscrits().
                               elementAt(j)).getSigle()
                			    ,oldEnroll);
                    }

                    // Tabs are updated before the whole component is repainted.
                    updateTabs();
                    repaint();
                }
                break;
            }
        }
    }
}
