/*
 * Drives the registration tab of a student's course-path window. tryRegisterCourse runs a selected
 * course code through program-specific rules, hard-coded prerequisites and an eligibility code
 * from the registrar. It then either shows one message dialog and clears the selection, or loads
 * the offered groups and refreshes the group list and add button. The fields hold the panels and
 * buttons shared by three tabs, the student record and the chosen-group index that later calls
 * reuse. setCurrentTab switches tabs through updateTabVisibility, which builds the widgets on
 * first use, and then refreshSelectedGroup. Most checks return false early, so their order decides
 * which single message the student sees.
 */
package pelsato;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Implements four AWT listener interfaces, so one instance can serve as the listener for its own
 * buttons, fields and lists.
 */
public final class MetaInscription
    extends MetaOngletCheminement
    implements ActionListener, FocusListener, ItemListener, MouseListener
{

    private PanneauCoursOfferts lisDesGroupes = null; /* liste des groupes offerts */
    private Previsions previsions = null; /* panneau des prévisions */
    private Button BoutonAJOUTER  = null; /* pour ajouter le cours sélectionné */       
    private Button BoutonENLEVER = null; /* pour enlever le cours sélectionné */     
    private Button BoutonIMPRIMER = null; /* pour imprimer le cheminement */
    private Button BoutonCoursOfferts = null;
    private Button boutonInscrBacMaitrise = null;
    private Panel lesPrévisions = null; /* fenêtre contenant les prévisions */
    private ScrollPane fenêtrePrévisions = null; /* défilement pour les prévisions */
    private Label titrePourPrévisions = null; /* titre pour la page des prévisions */
    /**
     * Ten entry fields. updateTabVisibility toggles exactly indices 0 to 9, so the array size and
     * that loop bound must change together.
     */
    private TextField[] siglesÉtudSup = new TextField[10]; /* champs pour saisie des sigles choisis aux études supérieures */
    private boolean étudesSupérieures = false; /* Indique si on est aux études supérieures ou pas */
    private TextArea msgÉtudSup = null; /* Message à afficher pour les champs de saisie des études sup */

    private FrameDossier père = null;
    /**
     * Set to true once the selected code is found among the offered groups. Reset to false when
     * loadGroups finds no group and no override applies.
     */
    private boolean coursSélectionnéDisponible = false; /* choix valide d'un cours disponible pour le réinscrire */
    /**
     * Holds either a position in ChosenGroups, when the group is already chosen, or a position in
     * OfferedGroups; -1 means no group. refreshSelectedGroup always reads it through
     * OfferedGroups.
     */
    private int indiceGroupeChoisi = -1; /* indice du groupe choisi (s'il a été sélectionné) */
    /**
     * When true, a restricted competition activity is refused after its warning. When false, the
     * warning is shown but registration goes on.
     */
    private boolean estÉtudiant = true;
    /**
     * Together with annulationXXPermise and appContext.bypass, lets a course with zero loadable
     * groups pass without being marked unavailable.
     */
    private boolean extensionModif = false;
    private boolean annulationXXPermise = false;
    /**
     * The student record that every check reads. It is cast to DiagnosticForm for the ELE667
     * check, so it must be of that type whenever that course is tried.
     */
    StudentRecord dossier = null;
    /**
     * When its trimmed text equals the selected code, ignoring case, a graduate-level course
     * chosen by a first-cycle student with a bac-maîtrise or maîtrise profile skips the credit and
     * constraint checks and gets code 1.
     */
    private TextField choixBacMaitrise = null;
    /**
     * When no group can be loaded, this flag chooses the daytime-only message over the full-groups
     * message.
     */
    private boolean justeDesCoursDeJour = false;

    /**
     * Returns true when the course may be registered, or for codes 0 and 6 as the question dialog
     * decides, and false after showing a refusal. Checks run in a fixed order: credit and program
     * special cases, hard-coded prerequisites, equivalence, competition activities, certificate
     * limit, GES800 internship rule, CTN426/CTN446 exclusivity, then the registrar's eligibility
     * code. Every early refusal happens before the group list and forecasts are reset, so a
     * refused course leaves the previous display untouched.
     */
    private boolean tryRegisterCourse(String sigle, String titre) {
        TrainService cours = null;

        /* On accède aux données du cours dans une liste distincte */
        Formation course = appContext.getRegistrar().findFormation(sigle);

        /*THE COURSE EXISTS BUT YOU DO NOT HAVE ENOGH CREDITS TO TAKE IT */
        if (sigle.equals("MEC795") && dossier.getCumulatedCredits() < 99) {
            // The threshold is compared with cumulated credits, which include courses in progress,
            // as the message states.
            new MessageEtendu(parent, sigle, titre, "Vous devez avoir cumulé au moins 99 crédits, en incluant",
                    "les cours que vous suivez présentement, avant de vous",
                    "inscrire à votre projet de fin d'études.", "", "", "").setVisible(true);
            return false;
        }

        // Program 6522 rules: AER729 needs MEC723 passed or in progress unless the entry profile
        // is C. Profile C students are refused MEC723 outright.
        if (dossier.getProgramCode().equalsIgnoreCase("6522")) {
            if (sigle.equalsIgnoreCase("AER729")
                    && !dossier.isPassedOrCurrent("MEC723", père.getSession())
                    && !dossier.getEntryProfile().equalsIgnoreCase("C")) {
                new MessageCours(parent, sigle, titre, "Vous devez avoir réussi le préalable de ce cours, soit:", "MEC723").setVisible(true);
                return false;
            } else if (sigle.equalsIgnoreCase("MEC723")
                    && dossier.getEntryProfile().equalsIgnoreCase("C")) {
                new MessageEtendu(parent, sigle, titre, "En tant que personne provenant de la ",
                        "Techniques de génie aérospatial de l’ÉNA.",
                        "", "Vous n'avez pas à faire le cours MEC723.", "", "").setVisible(true);
                return false;
            }
        }
        /* Le préalable (ou concomitant) du cours est-il réussi, en cours ou choisi ? */
        boolean aPrécédéConcomitant = true;
        // Exempt records, and records with neither prerequisite nor co-requisite rules, skip this
        // whole block and keep aPrécédéConcomitant true.
        if (!dossier.isExempt() && (dossier.hasPrerequisiteRules() || dossier.hasConcomitantRules())) {
            String courscourant = sigle;
            String préal = null;
            String préal2 = null;
            Choix uncoursdonné;

            // Table of hard-coded prerequisites. préal is the required course and préal2 an
            // alternative that also satisfies the rule. A code that is not listed leaves préal
            // null, so no check runs.
            if (courscourant.equalsIgnoreCase("MEC735")) {
                préal = "MEC532";
            } else if (courscourant.equalsIgnoreCase("MEC592")) {
                préal = "MEC528";
            } else if (courscourant.equalsIgnoreCase("ELE105")) {
                préal = "MAT265";
            } else if (courscourant.equalsIgnoreCase("ELE344")) {
                préal = "INF147";
                préal2 = "INF145";
            } else if (courscourant.equalsIgnoreCase("MEC788")) {
                préal = "MEC546";
                préal2 = "MEC545";
            } else if (courscourant.equalsIgnoreCase("MEC423")) {
                préal = "MEC329";
            } else if (courscourant.equalsIgnoreCase("MEC402")) {
                préal = "MAT350";
            } else if (courscourant.equalsIgnoreCase("CTN426") || courscourant.equalsIgnoreCase("CTN446")) {
                préal = "MAT350";
                préal2 = "MAT320";
            } else if (courscourant.equalsIgnoreCase("CTN626")) {
                préal = "CTN504";
            } else if (courscourant.equalsIgnoreCase("CTN610")) {
                préal = "CTN609";
            } else if (courscourant.equalsIgnoreCase("CTN765")) {
                préal = "CTN764";
            } else if ((dossier.getProgramNumber() == 7625 || dossier.getProgramNumber() == 6720) && dossier.appliesMat145Rule()) {
                if (courscourant.equalsIgnoreCase("CTN248")) {
                    préal = "MAT145";
                }
            }
            // These three rules run after the table and overwrite préal, while préal2 keeps any
            // value set above.
            if (dossier.appliesInf130Rule() && courscourant.equalsIgnoreCase("MAT215")
                    && !dossier.getEntryProfile().equals("I")) {
                préal = "INF130";
            }
            if ((dossier.getProgramNumber() == 7694 || dossier.getProgramNumber() == 8194)
                    && courscourant.equalsIgnoreCase("ELE275")) {
                préal = "ELE265";
            }
            if (dossier.getProgramNumber() == 6646 && courscourant.equalsIgnoreCase("MAT210")) {
                préal = "MAT145";
            }
            // préal counts as missing in three cases: chosen but neither passed nor current; not
            // chosen and absent from current courses; or current but ending in the planned session
            // and absent from current courses. Example: for MEC735, if MEC532 is neither chosen
            // nor current, this branch is entered.
            if (préal != null
                    && ((uncoursdonné = dossier.findChoice(préal)) != null
                    && !uncoursdonné.isPassed() && !uncoursdonné.isCurrent()
                    || uncoursdonné == null
                    && dossier.indexOfCurrentCourse(préal) == -1
                    || uncoursdonné != null
                    && uncoursdonné.isCurrent() && uncoursdonné.endsIn(père.getSession())
                    && dossier.indexOfCurrentCourse(préal) == -1)) {
                // préal2 satisfies the rule when it is a passed or current choice, or appears
                // among current courses, and is not a current choice ending this session without a
                // current-course entry. Example: ELE344 with INF145 passed is accepted even though
                // INF147 is missing.
                if (préal2 != null
                        && ((uncoursdonné = dossier.findChoice(préal2)) == null
                        || uncoursdonné.isPassed() || uncoursdonné.isCurrent())
                        && (uncoursdonné != null || dossier.indexOfCurrentCourse(préal2) != -1)
                        && (uncoursdonné == null || !uncoursdonné.isCurrent()
                        || !uncoursdonné.endsIn(père.getSession())
                        || dossier.indexOfCurrentCourse(préal2) != -1)) {
                    /* Le second préalable est satisfait */
                    aPrécédéConcomitant = true;
                } else {
                    /* Non, alors on vérifie si on s'inscrit actuellement à ce cours */
                    int j = dossier.indexOfRegistration(préal);
                    // Registering for préal in the same selection also satisfies the rule, which
                    // is how a co-requisite is accepted.
                    if (j < 0) {
                        new Message(parent, CourseCatalog.getTitle(courscourant),
                                "Le cours " + préal + " est préalable ou concomitant au cours",
                                " " + courscourant + ".",
                                "Vous devez vous inscrire au cours " + préal + " avant de pouvoir",
                                "vous inscrire au cours " + courscourant + ".").setVisible(true);
                        aPrécédéConcomitant = false;
                    } else {
                        aPrécédéConcomitant = true;
                    }
                }
            } else {
                aPrécédéConcomitant = true;
            }
        }
        // appContext.bypass lets the selection go on after the message has been shown.
        if (!aPrécédéConcomitant && !appContext.bypass) {
            return false;
        }

        /* Au bac, on refuse un cours pour lequel on a déjà une équivalence */
        if (course != null && dossier.getCycle() == 1) {
            // Only first-cycle students are checked. The record lookup uses the formation's code
            // rather than the raw sigle.
            cours = this.dossier.findRecord(course.getSigle());

            if (cours != null && cours.isEquivalence()) {
                new MessageEtendu(parent, sigle, titre, "Vous avez déjà une équivalence pour ce cours.",
                        "Vous ne pouvez pas vous y inscrire.", "", "", "", "").setVisible(true);
                return false;
            }
        }

        if (course != null) {
            // Restricted competition activities always show the approval warning. Only student
            // users are then stopped, with their selection cleared first.
            if (course.isCompetitionActivity()) {
                if (course.isRestricted()) {
                    new MessageEtendu(parent, sigle, titre, "Cette activité s'adresse normalement aux étudiants qui",
                            "participent aux diverses compétitions en ingénierie.",
                            "Avant de vous y inscrire, vous devez faire approuver une",
                            "proposition écrite par votre directeur de département.", "", "").setVisible(true);
                    if (estÉtudiant) {
                        this.resetSelection();
                        this.repaint();
                        return false;
                    }
                }
            }
        }

        /* Veillez à ne pas sélectionner un cours si on est au certificat, mais que
         * deux cours hors-programmes sont déjà inscrits au dossier.
         */
        if (dossier.isCertificate() && dossier.isOutOfProgram(sigle)) {
            // Counts current registrations that count as out of program. Example: two such
            // registrations give nbHorsProgramme 2, and the new out-of-program course is refused.
            int nbHorsProgramme = 0;
            for (int i = 0; i < dossier.getRegistrationCount(); i++) {
                if (dossier.countsAsOutOfProgram(dossier.getRegistration(i).getSigle().trim())) {
                    nbHorsProgramme++;
                }
            }
            if (nbHorsProgramme >= 2) {
                new MessageEtendu(parent, sigle, titre, "Dans le cadre de votre certificat vous ne pouvez avoir plus",
                        "de deux cours hors-programmes inscrits à votre dossier.",
                        "", "Pour plus d'informations veuillez vous adresser au bureau", "du registraire.", "").setVisible(true);
                return false;
            }
        }

        // For internship-eligible students, any course other than GES800 is refused until GES800
        // is passed or current, already among the chosen groups, or exempted.
        if (estEligibleAuStage()) {
            if (!sigle.equalsIgnoreCase("GES800")
                    && !dossier.isPassedOrCurrent("GES800", père.getSession())
                    && ChosenGroups.indexOf("GES800") < 0
                    && !dossier.isExempted("GES800")) {
                new MessageCours(parent, sigle, CourseCatalog.getTitle(sigle), "Vous devez préalablement vous inscrire à GES800:",
                        "- Introduction à la gestion de projets d’ingénierie -").setVisible(true);
                return false;
            }
        }

        /* Dans ces programmes, on ne peut s'inscrire qu'à un seul de CTN426 ou CTN446 */
        if (père.getSession().getCode() >= 20193
        && (dossier.getProgramCode().equalsIgnoreCase("7921") || dossier.getProgramCode().equalsIgnoreCase("7622"))) {

            // Applies only in programs 7921 and 7622 from session code 20193 on. CTN426 is refused
            // when CTN446 is chosen, and CTN446 is refused when CTN426 is chosen, passed or
            // current.
            if (sigle.equalsIgnoreCase("CTN426")) {
                if (ChosenGroups.indexOf("CTN446") != -1) {
                    new MessageCours(parent, sigle, CourseCatalog.getTitle(sigle),"Vous pouvez seulement vous inscrire à CTN426 ou CTN446",
                        "").setVisible(true);
                    return false;
                }
            } else if (sigle.equalsIgnoreCase("CTN446")) {
                if (ChosenGroups.indexOf("CTN426") != -1) {
                    new MessageCours(parent, sigle, CourseCatalog.getTitle(sigle),"Vous pouvez seulement vous inscrire à CTN426 ou CTN446",
                        "").setVisible(true);
                    return false;
                } else if (dossier.isPassedOrCurrent("CTN426", père.getSession())) {
                    new MessageCours(parent, sigle, CourseCatalog.getTitle(sigle),"Vous n'avez pas à faire CTN446 puisque CTN426", "est en cours ou réussi.").setVisible(true);
                    return false;
                }
            }
        }

        // Holds the eligibility code that chooses between the add path and the message switch. The
        // defaults below apply when the code is not among the offered groups.
        int codeInscription;

        /* Ceci est nécessaire pour réinitialiser la liste des groupes offerts */
        /* lors de la sélection d'un cours différent.                          */
        this.lisDesGroupes.reset();

        /* On initialise aussi les prévisions avec le cours sélectionné (ou pas de */
        /* cours) lors de la première fois où on y accède.                         */
        this.previsions.setCourse(sigle, this.père.getSession());

        // Stays true unless the code is one of those handled without confirmation, so any other
        // code ends at the message switch.
        boolean messageRequis = true; /* un message (ou une question) doit être affiché */
        codeInscription = -3; /* défaut : cours non offert à la session suivante */
        this.indiceGroupeChoisi = -1; /* défaut: pas de groupe choisi */

        /* Faire les mises à jour accordément à l'information pour la session future */
        updatePrevisions(sigle);
        // The remove button's enabled state follows the registrar, but both buttons are hidden
        // here until a later refresh shows them again.
        this.BoutonENLEVER.setEnabled(appContext.getRegistrar().canRemove(sigle, this.père.getSession()));
        this.BoutonENLEVER.setVisible(false);
        this.BoutonAJOUTER.setVisible(false); /* désactiver le bouton d'inscription */

        this.lisDesGroupes.loadCourse(sigle);
        int nbCrédFinProg = 0;
        // indexOf returns -1 when the code is not offered, which keeps code -3 and leads to the
        // forecasts message.
        int groupe, indiceDéfaut = OfferedGroups.indexOf(sigle);
        // Only the remainder below 1000 is used as the OfferedGroups position. For example, 1005
        // gives 5, and -1 stays -1 under Java's remainder.
        int indiceEnregistre = indiceDéfaut % 1000;

        if (indiceDéfaut != -1) {
            /* Enregistrement des informations relatives au groupe sélectionné */
            ActivityGroup groupeSel = OfferedGroups.get(indiceEnregistre); /* formation choisie */

            // Bypass and exempt records get code 1 directly, skipping the credit and constraint
            // checks.
            if (appContext.bypass) {
                codeInscription = 1;
            } else if (dossier.isExempt()) {
                codeInscription = 1;
            } else {
                if ((père.getProfil().allowsBacMaitrise() || père.getProfil().allowsMaitrise())
                        && dossier.getCycle() == 1 && CourseCatalog.getLevel(sigle) == 2
                        && this.choixBacMaitrise != null
                        && this.choixBacMaitrise.getText().trim().equalsIgnoreCase(sigle)) {
                    codeInscription = 1;
                } else {
                    boolean vérifConcentration = true;
                    // Required credits come from the formation when it exists, otherwise from the
                    // selected group.
                    int cr = course != null ? course.getRequiredCredits() : groupeSel.getRequiredCredits(); /* crédits obligatoires pour le groupe */
                    // Credits are updated by the registrar before the passed total is read.
                    appContext.getRegistrar().updateCredits();
                    int nbCrédits = dossier.getPassedCredits();

                    // maxCrédits, the cumulated credits, is used only for the non-concentration
                    // threshold (code 4). Concentration courses compare passed credits instead
                    // (code 8).
                    int maxCrédits = dossier.getCumulatedCredits();
                    if (course != null ? course.isConcentration() : groupeSel.isConcentration()) {
                        String ligneCpl = CourseGrid.lookupRow(sigle, père.getSession());
                        int nbDébutLig = 0;

                        /* On compte les paires d'espaces en début de ligne */
                        for (int iCpl = 0; iCpl < 5 && ligneCpl.charAt(2 * iCpl) == ' ' && ligneCpl.charAt(2 * iCpl + 1) == ' '; iCpl++) {
                            nbDébutLig++;
                        }
                        if (nbDébutLig > 2) {
                            nbDébutLig = 2;
                        }

                        // An unindented row blocks only restricted courses when passed credits are
                        // short of cr. An indented row blocks any course short of cr.
                        if (nbDébutLig == 0) {
                            boolean stage = course != null ? course.isRestricted() : false;

                            if (nbCrédits < cr && stage) {
                                codeInscription = 8; /* un cours de concentration mais pas encore assez de crédits cumulés */
                                vérifConcentration = false;
                            }
                        } else if (nbCrédits < cr) {
                            codeInscription = 8; /* un cours de concentration mais pas encore assez de crédits cumulés */
                            vérifConcentration = false;
                        }
                    } else if ((cr > 0) && (maxCrédits < cr)) {
                        codeInscription = 4; /* les concentrations débutent après un certain nb de crédits */
                        vérifConcentration = false;
                    }
                    // Runs only when no credit code was set. The group's constraint is used, or
                    // the formation's when the group has none, and the registrar turns it into the
                    // code.
                    if (vérifConcentration) { /* on vérifie s'il y a contrainte de programme pour ce cours */

                        ConditionNode contrainte; /* l'expression logique d'une des contraintes du cours */

                        if ((contrainte = groupeSel.getConstraint()) == null) {
                            if (course != null) {
                                contrainte = course.getConstraint();
                            }
                        }
                        codeInscription = appContext.getRegistrar().checkEligibility(course, this.père.getSession(), sigle, contrainte);

                        /* Un groupe déjà choisi pour ce cours rend l'inscription admissible */
                        if (codeInscription == 0 || codeInscription == 1 || codeInscription == 2 || codeInscription == 6) {
                            groupe = ChosenGroups.indexOf(groupeSel.getGroupCode());
                            if (groupe != -1) {
                                if (codeInscription == 0) {
                                    codeInscription = 1;
                                }
                            }
                        }
                    }
                }
            }

            // Runs on every path, bypass included, so indiceGroupeChoisi is set whenever the code
            // is offered.
            if ((groupe = ChosenGroups.indexOf(groupeSel.getGroupCode())) == -1) {
                indiceGroupeChoisi = indiceEnregistre;
            } else {
                indiceGroupeChoisi = groupe;
            }

            // Checked after the eligibility code, so even an eligible ELE780 is refused unless
            // bypass is on.
            if (sigle.equalsIgnoreCase("ELE780") && !appContext.bypass) {
                new MessageEtendu(parent, sigle, titre, "Le cours ELE780 comporte des préalables.  Vous êtes",
                        "du profil d'accueil \"I-Informatique\", pour vous inscrire",
                        "à ce cours de la concentration \"Télécommunications\", vous",
                        "devez vous adresser à l'Agente de gestion des études",
                        "du département de génie électrique.", "").setVisible(true);
                this.resetSelection();
                this.repaint();
                return false;
            }

            /* ELE667 comporte des préalables. Vous êtes du profil d'accueil "I-Informatique" */
            if (sigle.equalsIgnoreCase("ELE667")
                    && ((DiagnosticForm)this.dossier).getConcentration(indiceConcentration).getCode().equalsIgnoreCase("TE")
                    && this.dossier.getEntryProfile().equalsIgnoreCase("I")
                    && !appContext.bypass) {
                // Refused only for concentration TE and entry profile I. indiceConcentration comes
                // from inherited state.
                new MessageEtendu(parent, sigle, titre, "Le cours ELE667 comporte des préalables.  Vous êtes",
                        "du profil d'accueil \"I-Informatique\", pour vous inscrire",
                        "à ce cours de la concentration \"Télécommunications\", vous",
                        "devez vous adresser à l'Agente de gestion des études",
                        "du département de génie électrique.", "").setVisible(true);
                this.resetSelection();
                this.repaint();
                return false;
            }

            // For codes 4 and 8, the formation's required credits are kept for the message text.
            if (codeInscription == 4 || codeInscription == 8) {
                nbCrédFinProg = course.getRequiredCredits();
            }

            this.coursSélectionnéDisponible = true;

            // Only these codes load groups. messageRequis ends false for 1, 2, 7 and 9, which go
            // to the success branch, while 0 and 6 still reach the question.
            if (codeInscription == 0 || codeInscription == 1 || codeInscription == 2 || codeInscription == 7
                    || codeInscription == 6 || codeInscription == 9) {
                /* Seuls les codes 0 et 6 demandent une confirmation */
                messageRequis = codeInscription == 0 || codeInscription == 6;
                int nbGroupes = loadGroups(sigle);
                // With no loadable group and no override, the course is marked unavailable and the
                // reason is shown. The code itself is left unchanged, so the outcome below still
                // follows it.
                if (nbGroupes == 0 && !appContext.bypass && !extensionModif && !annulationXXPermise) {
                    /* Aucun groupe disponible pour ce cours */
                    this.coursSélectionnéDisponible = false;
                    if (sigle.equalsIgnoreCase("ATE800")) {
                        new MessageCours(parent, sigle, titre, "Pour vous inscrire, vous devez communiquer avec l'agente",
                                "de gestion des études de votre programme.").setVisible(true);
                    } else if (justeDesCoursDeJour) {
                        new MessageCours(parent, sigle, titre,
                                "Tous les groupes de ce cours se donnent de jour.  Puisque",
                                "vous êtes en stage, vous ne pouvez vous y inscrire.").setVisible(true);
                    } else {
                        new MessageEtendu(parent, sigle, titre,
                                "Tous les groupes de ce cours sont complets,sont réservés",
                                "pour d'autres départements que le vôtre ou sont fermés.", "",
                                "Vous pouvez tenter plus tard de vous y inscrire si d'autres",
                                "groupes étaient ouverts ou que des annulations se produisaient.", "")
                                .setVisible(true);
                    }
                }
            }
        }

        // Every path through here clears the selection and repaints, except codes 0 and 6. Code 3
        // builds the prerequisite list from the chosen group's constraint, or the formation's;
        // other codes wrap their own message in a one-entry list.
        if (messageRequis && !appContext.bypass) {
            Vector lst = new Vector();
            ConditionNode cohor;

            if (codeInscription == 3) {
                if ((cohor = OfferedGroups.get(this.indiceGroupeChoisi).getConstraint()) == null) {
                    cohor = course.getConstraint();
                }

                lst = appContext.getRegistrar().listPrerequisites(cohor, père.getSession());
            } else {
                lst.addElement(new CourseEntry(messagePourCode(codeInscription), 5, codeInscription));
            }

            // Codes without a case here show nothing but are still refused by the lines after the
            // switch.
            switch (codeInscription) {
                case 0:
                case 6:
                    new Question(parent, sigle, titre, this.messagePourCode(codeInscription),
                            (codeInscription == 0 ? "" : "vous y inscrire à nouveau ?")).setVisible(true);
                    // After the question closes, the result depends only on
                    // Theme.getDisplayMode(): 1 returns true, anything else returns false, and
                    // neither case clears the selection.
                    if (Theme.getDisplayMode() == 1) {
                        return true;
                    } else {
                        return false;
                    }
                case 4:
                    // nbCrédFinProg holds the formation's required credits on this path.
                    new MessageCours(parent, sigle, titre,
                            "pour choisir ce cours, vous devez avoir réussi "
                            + nbCrédFinProg + " crédits.", "").setVisible(true);
                    break;
                case 3:
                    new MessageListe(parent, sigle, titre,
                            "Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", lst).setVisible(true);
                    break;
                case 8:
                    // Falls back to the record's concentration credits when nbCrédFinProg is 0.
                    new MessagePrevisionsExplique(parent, previsions, sigle, titre,
                            "Les cours de concentration ne peuvent être suivis qu'après",
                            "la réussite d'un minimum de "
                            + (nbCrédFinProg == 0 ? this.dossier.getConcentrationCredits() : nbCrédFinProg)
                            + " crédits du programme.", "Les prévisions de ce cours sont :").setVisible(true);
                    break;
                case -3:
                    new MessagePrevisions(parent, previsions, sigle, titre,
                            "Ce cours n'est pas offert à la session prochaine,",
                            "par ailleurs ses prévisions sont :").setVisible(true);
                    break;
                case -4:
                    new MessageEtendu(parent, sigle, titre, "Avant de choisir un cours au choix dans cette concentration,",
                            "vous devez soit avoir réussi, soit être en train de suivre",
                            "ou soit vous inscrire aux cours obligatoires de la", "concentration.", "", "").setVisible(true);
                    break;
            }
            this.resetSelection();
            this.repaint();
            return false;

        } else {
            // Reached for codes 1, 2, 7 and 9, or for any code when bypass is on.
            if (codeInscription == 7) { /* co-inscription */
                new MessageListe(parent, sigle, titre, "Ce cours possède un co-requis.  N'oubliez pas",
                        "de vous y inscrire également.").setVisible(true);
                return true;
            } else if (codeInscription == 9 && !appContext.bypass) {
                new MessageEtendu(parent, sigle, titre, "Bien que vous n'ayez pas réussi suffisamment de crédits,",
                        "pour vous inscrire à ce cours de concentration, l'inscription",
                        "est autorisée car il ne sera pas offert durant les sessions", "suivantes.", "", "").setVisible(true);
            }
            // Shown in addition to any message above for concentration letter M. Registration
            // still succeeds.
            if (this.dossier.getConcentrationLetter() == 'M'
                    && (sigle.equalsIgnoreCase("GTS501") || sigle.equalsIgnoreCase("GTS503"))) {
                new MessageEtendu(parent, sigle, titre, "Si vous souhaitez la mention de la concentration",
                        "'Technologie de la santé' sur votre diplôme, vous devez",
                        "suivre tous les cours débutant par GTS ainsi que TIN504.",
                        "", "", "").setVisible(true);
            }
            // Only the success path refreshes the group list and the add button.
            updateViews();
            return true;
        }
    }

    /**
     * Keeps the group list and the add button in step after a successful selection.
     */
    private void updateViews() {
        this.lisDesGroupes.refresh();
        this.updateAddButton();
    }

    /**
     * Met à jour l'affichage des différentes parties du panneau de saisie
     * selon l'onglet courant.
     */
    private void updateTabVisibility() {
        // The first call builds the widgets through creer. Later calls only push the current
        // record to ctrl[0], so dossier must be set before tabs are switched.
        if (this.lesOnglets == null) {
            this.creer();
        } else {
            this.ctrl[0].setDossier(this.dossier);
        }

        /* On commence par tout remettre invisible (plutôt que de mettre chaque bloc visible ou invisible séparément) */
        BoutonAJOUTER.setVisible(false);
        BoutonENLEVER.setVisible(false);
        BoutonIMPRIMER.setVisible(false);
        boutonInscrBacMaitrise.setVisible(false);

        // Tab 0 shows each of the six options only if it is enabled. Other tabs hide them all.
        for (int i = 0; i < 6; i++) {
            if (this.lesOnglets.numeroCourant == 0) {
                options[i].setVisible(options[i].isEnabled());
            } else {
                options[i].setVisible(false);
            }
        }

        // The add and remove buttons are refreshed after the reset, so their own rules decide
        // whether they reappear.
        this.updateAddButton();
        this.updateRemoveButton();
        /* On affiche le bouton pour demander une impression du cheminement de l'étudiant */
        BoutonIMPRIMER.setVisible(this.lesOnglets.numeroCourant == 1);

        // The graduate-study fields and the offered-courses button appear only on tab 0, and only
        // for graduate students.
        boolean aux_ÉtudSup = (this.lesOnglets.numeroCourant == 0)
        && étudesSupérieures;

        BoutonCoursOfferts.setVisible(aux_ÉtudSup);
        msgÉtudSup.setVisible(aux_ÉtudSup);

        for (int i = 0; i < 10; i++) {
            siglesÉtudSup[i].setVisible(aux_ÉtudSup);
        }
        this.updateBacMaitriseButton();
    }

    /**
     * Runs only on tab 1 with a chosen group. It reloads that group's course through
     * OfferedGroups, so indiceGroupeChoisi is read here as an OfferedGroups position.
     */
    public final void refreshSelectedGroup() {
        if (this.lesOnglets != null && this.lesOnglets.numeroCourant == 1 
         && this.indiceGroupeChoisi >= 0) {
            this.loadGroups((OfferedGroups.get(this.indiceGroupeChoisi)).getSigle());
            this.lisDesGroupes.repaint();
            this.updateAddButton();
            this.updateRemoveButton();
        }
    }

    /**
     * Order matters. The tab number is set, widgets are built or refreshed, graduate codes are
     * updated on tab 0, panels are shown for tabs 1 and 2, forecasts are built on entering tab 2,
     * and the chosen group is reloaded. lesOnglets is used after updateTabVisibility, which
     * creates it on the first call.
     */
    private void setCurrentTab(int n) {
        if (lesOnglets != null) {
            this.lesOnglets.numeroCourant = n;
        }
        updateTabVisibility();
        if (lesOnglets.numeroCourant == 0 && this.étudesSupérieures) {
            majSigles();
        }

        // The group list and forecasts panel belong to tab 1. The forecast window and its title
        // belong to tab 2 and are null-checked because they start out null.
        lisDesGroupes.setVisible(lesOnglets.numeroCourant == 1);
        previsions.setVisible(lesOnglets.numeroCourant == 1);
        if (lesOnglets.numeroCourant == 2) {
            afficherPrevisions();
        }

        if (titrePourPrévisions != null) {
            titrePourPrévisions.setVisible(lesOnglets.numeroCourant == 2);
        }
        if (lesPrévisions != null) {
            lesPrévisions.setVisible(lesOnglets.numeroCourant == 2);
        }
        if (fenêtrePrévisions != null) {
            fenêtrePrévisions.setVisible(lesOnglets.numeroCourant == 2);
        }
        refreshSelectedGroup();
        repaint();
    }

    /**
     * Returns true only for the nine MTR codes listed, compared ignoring case.
     */
    private static boolean isMtrCourse(String sigle) {
        if (sigle.equalsIgnoreCase("MTR873")
                || sigle.equalsIgnoreCase("MTR874")
                || sigle.equalsIgnoreCase("MTR890")
                || sigle.equalsIgnoreCase("MTR893")
                || sigle.equalsIgnoreCase("MTR895")
                || sigle.equalsIgnoreCase("MTR896")
                || sigle.equalsIgnoreCase("MTR897")
                || sigle.equalsIgnoreCase("MTR898")
                || sigle.equalsIgnoreCase("MTR899")) {
            return true;
        } else {
            return false;
        }
    }
}
