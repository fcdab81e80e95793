/*
 * Handles the buttons, text entries and focus events of a course-registration tab for the student
 * record held in dossier. Course codes typed into text fields, whether confirmed with Enter or
 * left by moving focus, go through traiterSaisie to validerSigle. The add button calls addCourse
 * for the group at indiceGroupeChoisi. The remove button runs a long chain of program- and
 * session-dependent checks on that same group before calling removeCourse and reloading the group
 * list. The offered-courses button builds a cached, sorted list of codes per program, lets the
 * user pick one and places it in the first empty advanced-studies field. The Bac-Maîtrise button
 * checks the user's role, the student's average and credits, and the course itself before trying
 * to register it.
 */
package pelsato;

import java.awt.Button;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

public final class MetaInscription extends MetaOngletCheminement implements ActionListener,
                                                                             FocusListener,
                                                                             ItemListener,
                                                                             MouseListener {
    /**
     * Group list panel; it is repainted after groups are reloaded for a removed course and reset
     * when a Bac-Maîtrise code has no groups.
     */
    private PanneauCoursOfferts lisDesGroupes = null;
    private Button BoutonAJOUTER = null;
    private Button BoutonENLEVER = null;
    private Button BoutonIMPRIMER = null;
    private Button BoutonCoursOfferts = null;
    private Button boutonInscrBacMaitrise = null;
    /**
     * Ten advanced-studies code fields; the offered-courses flow writes a chosen code into the
     * first one whose trimmed text is empty.
     */
    private TextField[] siglesÉtudSup = new TextField[10];
    private FrameDossier père = null;
    private boolean coursEstSélectionné = false;
    /**
     * Index of the selected group in CatalogueReleves; the add and remove branches both read it,
     * and -1 means no group is chosen.
     */
    private int indiceGroupeChoisi = -1;
    private boolean estÉtudiant = true;
    /**
     * Together with periodeModif and extensionModif, gates the Bac-Maîtrise branch; it is also
     * passed to the offered-courses dialog.
     */
    private boolean inscriptionPermise = false;
    /**
     * periodeModif, extensionModif and annulationXXPermise decide whether the COM129/COM130/MEC129
     * removal block applies; annulationXXPermise also suppresses the part-time warning.
     */
    private boolean periodeModif = false;
    private boolean extensionModif = false;
    private boolean annulationXXPermise = false;
    StudentRecord dossier = null;
    /**
     * Counts part-time warnings already shown, so the warning appears at most twice for this
     * object.
     */
    private int messageTempsPartiel = 0;
    /**
     * True only while addCourse runs from the add button; it is cleared right after.
     */
    private boolean desactiverBtnsAjouterEnlever = false;
    private TextField choixBacMaitrise = null;
    /**
     * Cache of offered advanced-studies codes, valid only for the program code saved in
     * progÉtudesAvancéesCourant; a program change forces a rebuild.
     */
    private Vector listeCoursOffertsÉtudesAvancées = null;
    private String progÉtudesAvancéesCourant = "";
    /**
     * Cleared just before validerSigle is called from the offered-courses flow.
     */
    private TextField appelRécursif = null;

    @Override
    public final void actionPerformed(ActionEvent event) {
        Object source = null;

        // an entry was made in a text field
        if((source = event.getSource()) instanceof TextField) {
            traiterSaisie((TextField)source);

        } else if(source == BoutonAJOUTER) {
            // Focus is moved off each button before it is disabled, and both stay disabled while
            // addCourse runs, so a second click cannot start another add.
            BoutonAJOUTER.transferFocus();
            BoutonAJOUTER.setEnabled(false);
            BoutonENLEVER.transferFocus();
            BoutonENLEVER.setEnabled(false);
            desactiverBtnsAjouterEnlever = true;
            this.repaint();

            // try to add a course
            addCourse(indiceGroupeChoisi, true);
            desactiverBtnsAjouterEnlever = false;
            // The buttons are not simply re-enabled; their state is recomputed from the selection
            // and the record after the add.
            updateAddButton();
            updateRemoveButton();
            this.repaint();

        } else if(source == BoutonENLEVER) {
            TrainService cours;
            String codeActivité = null;
            int indice, j;
            boolean bonAnnulation = false;

            // indice is the position of the selected group's type code in the schedule grid; -1
            // means the group is not in the schedule, so there is nothing to remove and the event
            // is ignored.
            indice = ScheduleGrid.indexOfType(CatalogueReleves.getGroupe(indiceGroupeChoisi).getTypeCode());

            if(indice == -1) {
                return;
            }

            codeActivité = CatalogueReleves.getGroupe(indiceGroupeChoisi).getCode();
            // These three codes can never be removed here, not even by a supervisor.
            if(codeActivité.equalsIgnoreCase("DGA1031") || codeActivité.equalsIgnoreCase("DGA1032") ||
               codeActivité.equalsIgnoreCase("DGA1033")) {
                new MessageCours(parent, codeActivité,
                                 CourseCatalog.getTitleWithCredits(codeActivité),
                                 "Vous devez vous présenter du Bureau du registraire pour",
                                 "annuler votre examen doctoral.").setVisible(true);
                return;
            }

            // COM400 and ELE400 pass this test only for a supervisor; every other user gets the
            // department message in the final else branch.
            if(!(codeActivité.equalsIgnoreCase("COM400") || codeActivité.equalsIgnoreCase("ELE400")) ||
               acces.getAuthentification().isSupervisor()) {

                // vérifier PGM101
                bonAnnulation = true;
                // PGM101 must be removed last among PGM courses. For example, with PGM101 and
                // PGM202 both registered, the loop reaches PGM202, shows the message and clears
                // bonAnnulation. The PGM101 test is case-sensitive, unlike most code tests here.
                if(codeActivité.equals("PGM101")) {
                    for(j = 0; j < dossier.getRegisteredCourses().size(); j++) {
                        cours = (TrainService)dossier.getRegisteredCourses().elementAt(j);
                        if(cours.getCode().startsWith("PGM") && !cours.getCode().equals("PGM101")) {
                            new MessageEtendu(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                              "Avant de supprimer PGM101, vous devez auparavant supprimer tous",
                                              "les autres cours dont le sigle commence par PGM.", "", "", "", "").setVisible(true);
                            bonAnnulation = false;
                            break;
                        }
                    }
                }

                if(bonAnnulation) {
                    // Three early exits run in order: the course is not in the current program's
                    // registrations, addBlockCode returns true (treated as a course imposed at
                    // registration), or the code is an activity code.
                    if(dossier.indexOfRegisteredCourse(codeActivité) == -1) {
                        new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                        "Ce cours n'appartient pas au programme courant. Pour l'enlever",
                                        "revenez au mode consultation et changez le programme actif.").setVisible(true);
                        return;
                    } else if(dossier.addBlockCode(CatalogueReleves.getGroupe(indiceGroupeChoisi).getTypeCode())) {
                        new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                        "Ce cours vous a été imposé lors de l'inscription.  Il ne vous",
                                        "est pas permis de le retirer de votre horaire.").setVisible(true);
                        return;
                    } else if(TrainService.isActivityCode(codeActivité)) {
                        new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                         "Cette opération doit être effectuée via l'adresse suivante:",
                                         "www.crepuq.qc.ca").setVisible(true);
                        return;
                    }

                    if(codeActivité.equalsIgnoreCase("ELE400")) {
                        // ELE400 stays while any registered course maps to a formation that is
                        // both non-basic and type two; the first such course aborts the removal.
                        for(j = 0; j < dossier.getCourseCount(); j++) {
                            String code = ((TrainService)dossier.getRegisteredCourses().elementAt(j)).getCode();
                            Formation form = AppContext.getCatalog().findFormation(code);
                            if(form != null && form.isNotBasic() && form.isTypeTwo()) {
                                new MessageEtendu(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                                "Afin de pouvoir être inscrit à des cours de concentration",
                                                "optionnels vous devez être inscrit à ELE400 ou l'avoir",
                                                "déjà réussi. ", "", "Vous devez annuler votre inscription à ces cours optionnels",
                                                "pour pouvoir retirer ELE400 de votre horaire.").setVisible(true);
                                return;
                            }
                        }
                    }

                    // For session values of 20171 and up in programs 7684 or 8184, ATE029 cannot
                    // be removed while MEC129, or the COM course chosen by the session, is
                    // registered. Session 20232 or lower looks for COM129; for example, 20241
                    // looks for COM130. Access K bypasses the block.
                    if(père.getSession().getValue() >= 20171
                    && (dossier.getProgramCode().equalsIgnoreCase("7684") || dossier.getProgramCode().equalsIgnoreCase("8184"))
                    && codeActivité.equalsIgnoreCase("ATE029")) {
                        int trouvé = 0;

                        for(j = 0; j < dossier.getCourseCount(); j++) {
                            String code = ((TrainService)dossier.getRegisteredCourses().elementAt(j)).getCode();
                            if(code.equalsIgnoreCase("MEC129")
                            || code.equalsIgnoreCase(père.getSession().getValue() <= 20232 ? "COM129" : "COM130")) {
                                trouvé = 1;
                                break;
                            }
                        }

                        if(trouvé != 0 && !AppContext.hasAccess("K")) {
                            new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                            "Vous devez d'abord annuler les cours MEC129 et",
                                            (père.getSession().getValue() <= 20232 ? "COM129 pour pouvoir annuler ce cours." : "COM130 pour pouvoir annuler ce cours.")).setVisible(true);
                            return;
                        }
                    }

                    // cours qui doit être annulé avant celui-ci
                    String result;

                    result = null;
                    if(codeActivité.equalsIgnoreCase("MEC532")) {
                        result = "MEC735";
                    } else if(codeActivité.equalsIgnoreCase("MEC528")) {
                        result = "MEC592";
                    } else if(codeActivité.equalsIgnoreCase("MAT265")) {
                        result = "ELE105";
                    } else if(codeActivité.equalsIgnoreCase("INF147")) {
                        result = "ELE344";
                    } else if(codeActivité.equalsIgnoreCase("MEC546")) {
                        result = "MEC788";
                    } else if(codeActivité.equalsIgnoreCase("MEC329")) {
                        result = "MEC423";
                    } else if(codeActivité.equalsIgnoreCase("MAT350")) {
                        // MAT350 depends on the program. 7884, 7684 and 8184 require MEC402 to go
                        // first. The six listed programs require CTN426 if registered, otherwise
                        // CTN446. Any other program leaves result null.
                        if(dossier.getProgramNumber() == 7884 || dossier.getProgramNumber() == 7684 || dossier.getProgramNumber() == 8184)
                            result = "MEC402";
                        if(dossier.getProgramNumber() == 8123 || dossier.getProgramNumber() == 8122 || dossier.getProgramNumber() == 7625 ||
                           dossier.getProgramNumber() == 6720 || dossier.getProgramNumber() == 7622 || dossier.getProgramNumber() == 7921) {
                            if(dossier.indexOfRegisteredCourse("CTN426") >= 0) {
                                result = "CTN426";
                            } else if(dossier.indexOfRegisteredCourse("CTN446") >= 0) {
                                result = "CTN446";
                            }
                        }
                    } else if(codeActivité.equalsIgnoreCase("CTN504") && !dossier.isKnownSpecialCode()) {
                        result = "CTN626";
                    } else if(codeActivité.equalsIgnoreCase("CTN609")) {
                        result = "CTN610";
                    } else if(codeActivité.equalsIgnoreCase("CTN764")) {
                        result = "CTN765";
                    } else if((dossier.getProgramNumber() == 7625 || dossier.getProgramNumber() == 6720) && dossier.isBU() &&
                              codeActivité.equalsIgnoreCase("MAT145")) {
                        result = "CTN248";
                    }
                    if(dossier.isGroupTwoCode() && codeActivité.equalsIgnoreCase("INF130") && !dossier.getProfile().equals("I")) {
                        result = "MAT215";
                    }
                    if(dossier.getProgramNumber() == 7694 || dossier.getProgramNumber() == 8194) {
                        if(codeActivité.equalsIgnoreCase("COM400")) {
                            result = "ELE400";
                        }
                        if(codeActivité.equalsIgnoreCase("ELE265")) {
                            result = "ELE275";
                        }
                    }
                    if(dossier.getProgramNumber() == 6646 && codeActivité.equalsIgnoreCase("MAT145")) {
                        result = "MAT210";
                    }

                    // All three conditions must hold to block. The dependent course must be
                    // registered. The course being removed must have no record, be a corridor
                    // course or sit outside any block. No valid choice may exist for it. This path
                    // does not return; it clears bonAnnulation so the removal step below is
                    // skipped.
                    if(result != null) {
                        Choix choix;
                        cours = dossier.getCourseRecord(codeActivité);
                        if(dossier.indexOfRegisteredCourse(result) >= 0 &&
                           (cours == null || cours.isCorridor() || dossier.findBlockIndex(cours.getCode()) < 0) &&
                           ((choix = dossier.getChoice(codeActivité)) == null || !choix.isValid())) {
                            new MessageEtendu(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                         "Vous devez annuler le cours " + result + " avant d'annuler votre",
                                         "inscription à " + codeActivité + ".", "", "", "", "").setVisible(true);
                            bonAnnulation = false;
                        }
                    }

                    // COM129 ou COM130 (et MEC129 selon le calendrier) ne peuvent être enlevés ici
                    if(bonAnnulation &&
                       (dossier.getProgramCode().equalsIgnoreCase("7884") || dossier.getProgramCode().equalsIgnoreCase("7684") || dossier.getProgramCode().equalsIgnoreCase("8184") ||
                        (dossier.hasProfile() && (dossier.getProfileNumber() == 7884 || dossier.getProfileNumber() == 7684 || dossier.getProfileNumber() == 8184))) &&
                       (periodeModif || extensionModif || annulationXXPermise)) {
                        // Applies only to programs or profiles 7884, 7684 and 8184, during a
                        // modification, extension or XX-cancellation period. The session threshold
                        // decides whether COM129 or COM130 is protected, and MEC129 is protected
                        // too only while the calendar is open; the message text changes with the
                        // same flag.
                        boolean calendarOpen = père.getCalendrier().isOpen();
                        if(père.getSession().getValue() <= 20232) {
                            if(codeActivité.equalsIgnoreCase("COM129")
                            || (codeActivité.equalsIgnoreCase("MEC129") && calendarOpen)) {
                                new MessageEtendu(parent, codeActivité,
                                              CourseCatalog.getTitleWithCredits(codeActivité),
                                              "PelsaTo ne vous permet pas d'enlever " + (calendarOpen ?
                                              "COM129 et MEC129 " : "COM129 "), "de votre horaire.",
                                              "", "Pour l'abandon de " +
                                              ( calendarOpen ? "ces " : "ce ") + "cours, présentez-vous à l'Agente",
                                              "de gestion des études de votre département.", "").setVisible(true);
                                return;
                            }
                        } else {
                            if(codeActivité.equalsIgnoreCase("COM130")
                            || (codeActivité.equalsIgnoreCase("MEC129") && calendarOpen)) {
                                new MessageEtendu(parent, codeActivité,
                                              CourseCatalog.getTitleWithCredits(codeActivité),
                                              "PelsaTo ne vous permet pas d'enlever " + (calendarOpen ?
                                              "COM130 et MEC129 " : "COM130 "), "de votre horaire.",
                                              "", "Pour l'abandon de " +
                                              ( calendarOpen ? "ces " : "ce ") + "cours, présentez-vous à l'Agente",
                                              "de gestion des études de votre département.", "").setVisible(true);
                                return;
                            }
                        }
                    }
                }

                // Tested again because the dependent-course check above may have cleared
                // bonAnnulation without returning.
                if(bonAnnulation) {
                    // GCI102 in programs 4040, 4066 and 776 is blocked only when
                    // verifierDelaiAnnulation returns false.
                    if(codeActivité.equalsIgnoreCase("GCI102") && !verifierDelaiAnnulation() &&
                       (dossier.getProgramNumber() == 4040 || dossier.getProgramNumber() == 4066 ||
                        dossier.getProgramNumber() == 776)) {
                        new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                        "Si vous désirez annuler ce cours, veuillez communiquer",
                                        "avec l'agente de gestion des études de votre département.").setVisible(true);
                        return;
                    } else {
                        // enlever le cours choisi
                        removeCourse(indice, true);
                        updateAddButton();
                        updateRemoveButton();
                        this.repaint();
                        loadGroups(codeActivité);
                        lisDesGroupes.repaint();
                        if(estÉtudiant && dossier.isFullTime()) {
                            if(messageTempsPartiel < 2) {
                                // j holds the credits after removal, and the warning fires only
                                // when this removal crosses below 12. For example, 13 credits
                                // minus a 3-credit course gives j = 10: 10 + 3 >= 12 and 10 < 12,
                                // so it warns. A removal from 11 to 8 does not warn.
                                if((j = dossier.sumRegisteredCredits()) + CourseCatalog.getCredits(codeActivité) >= 12 && j < 12 && !dossier.hasCompletedCourse() && !annulationXXPermise) {
                                    new MessageEtendu(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                               "Votre nombre de crédits inscrits devient inférieur à 12 et vous",
                                               "allez passer du statut temps plein à celui de temps partiel.", "",
                                               "Soyez conscient que ce changement de statut peut avoir un",
                                               "impact sur vos prêts et bourses.", "").setVisible(true);
                                    messageTempsPartiel++;
                                }
                            }
                        }
                    }
                }

            } else {
                // Reached only for COM400 or ELE400 when the user is not a supervisor.
                new MessageCours(parent, codeActivité,
                                 CourseCatalog.getTitleWithCredits(codeActivité),
                                 "Vous devez vous présenter à votre département pour ",
                                 "annuler le cours COM400 ou ELE400.").setVisible(true);
            }

        // display the list of courses open for advanced studies
        } else if(source == BoutonCoursOfferts) {
            // The button is disabled and the hand cursor shown until the dialog returns; both are
            // restored before the result is used.
            BoutonCoursOfferts.setEnabled(false);
            setCursor(Theme.cursorHand);

            // The list is rebuilt only when none is cached or the active program has changed;
            // otherwise the cached, sorted list is reused.
            if(listeCoursOffertsÉtudesAvancées == null || !dossier.getProgramCode().equalsIgnoreCase(progÉtudesAvancéesCourant)) {

                listeCoursOffertsÉtudesAvancées = new Vector();
                progÉtudesAvancéesCourant = dossier.getProgramCode();

                StringTokenizer strTokCourses = null;
                String sigle = null;
                // A propaedeutic record takes comma-separated codes from its joined remarks; other
                // records take colon-separated codes from buildCourseList. In both cases a blank
                // token, or one not found by CatalogueReleves.contientCode, is dropped.
                if(dossier.isPropedeutic()) {
                    strTokCourses = new StringTokenizer(dossier.joinRemarks() + ",", ",");
                } else {
                    strTokCourses = new StringTokenizer(dossier.buildCourseList(), ":");
                }

                listeCoursOffertsÉtudesAvancées = new Vector();
                while(strTokCourses.hasMoreTokens()) {
                    if((sigle = strTokCourses.nextToken().trim()).length() > 0 &&
                        CatalogueReleves.contientCode(sigle)) {
                        listeCoursOffertsÉtudesAvancées.addElement(sigle);
                    }
                }

                // ajouter les cours du projet, sans doublons
                ListingEntry zone = null;
                // Project codes come from the zone's text values, plus its label except in program
                // 3152. A project code is added only if no existing entry matches it after
                // trimming, ignoring case.
                if((zone = dossier.getProject()) != null) {
                    if(dossier.getProgramNumber() == 3152) {
                        strTokCourses = new StringTokenizer(zone.getValeursTexte(), ",");
                    } else {
                        strTokCourses = new StringTokenizer(zone.getValeursTexte() + "," + zone.getLibelle(), ",");
                    }

                    while(strTokCourses.hasMoreTokens()) {
                        sigle = strTokCourses.nextToken().trim();
                        boolean trouvé = false;
                        if(CatalogueReleves.contientCode(sigle)) {
                            for(int j = 0; j < listeCoursOffertsÉtudesAvancées.size() && !trouvé; j++) {
                                String noCours = (String)listeCoursOffertsÉtudesAvancées.elementAt(j);
                                trouvé = noCours.trim().equalsIgnoreCase(sigle.trim());
                            }
                            if(!trouvé) {
                                listeCoursOffertsÉtudesAvancées.addElement(sigle);
                            }
                        }
                    }
                }
                // Sorting happens once, after the project codes are merged, so the cached list is
                // always sorted.
                Theme.sortStrings(listeCoursOffertsÉtudesAvancées);
            }

            // à receives the code chosen in the dialog and is read after setVisible returns; empty
            // text means nothing was chosen.
            TextField à = new TextField();
            DialogChoixCours leChoix = new DialogChoixCours(père, listeCoursOffertsÉtudesAvancées,
                               à, inscriptionPermise, dossier.getCommentA());

            leChoix.setVisible(true);

            BoutonCoursOfferts.setEnabled(true);
            setCursor(Theme.cursorDefault);
            leChoix.dispose();

            if(à.getText().length() != 0) {
                String string = à.getText().trim();
                int place = -1;
                // The search stops at the first field whose trimmed text is empty; if all ten hold
                // text, place stays -1 and a message ends the action.
                for(int j = 0; j < 10 && place == -1; j++) {
                    TextField fld = siglesÉtudSup[j];
                    if(fld.getText().trim().length() == 0) {
                        place = j;
                    }
                }

                if(place == -1) {
                    new MessageCours(parent, string, CourseCatalog.getTitleWithCredits(string),
                                    "PelsaTo ne permet pas l'inscription à plus de cinq cours",
                                    "aux études avancées. ").setVisible(true);
                    return;
                } else {
                    // The trimmed choice is written into the free field and then validated exactly
                    // as if it had been typed.
                    siglesÉtudSup[place].setText(à.getText().trim());
                    appelRécursif = null;
                    validerSigle(siglesÉtudSup[place]);
                }
            }

        } else if(source == this.BoutonIMPRIMER) {
            père.showPrintMessage();

        // inscription au programme Bac-Maîtrise à partir du modèle "Cheminement"
        } else if(source == boutonInscrBacMaitrise) {
            // Without admin or supervisor rights the button is simply hidden. With those rights,
            // it acts only during the registration, modification or extension period.
            if(!acces.getAuthentification().isAdmin() &&
               !acces.getAuthentification().isSupervisor()) {
                boutonInscrBacMaitrise.setVisible(false);
            } else if(inscriptionPermise || periodeModif || extensionModif) {
                // An average below 3 blocks the registration, except in demo mode.
                if(dossier.getAverage() < 3 && !acces.isModeDemo()) {
                    new Message(parent, "ATTENTION", "Cet étudiant a une moyenne de " + dossier.getAverage(),
                                "", "Il n'est donc pas éligible à l'inscription à des cours de",
                                "maîtrise dans le cadre de son Baccalauréat.").setVisible(true);
                    return;
                }
                int avecTannée = 0;
                // Measure or rate program codes set avecTannée to 1, which skips the credit test.
                // Because of short-circuit evaluation, crédits is read only when that test runs;
                // for example, 60 header credits in another program is below 74 and blocks.
                if(((DiagnosticForm)dossier).isMeasureCode(dossier.getProgramNumber()) ||
                   ((DiagnosticForm)dossier).isRateCode(dossier.getProgramNumber())) {
                    avecTannée = 1;
                }
                int crédits = 0;
                if(avecTannée == 0 && (crédits = dossier.getHeaderCredits()) < 74 && !acces.isModeDemo()) {
                    new Message(parent, "ATTENTION", "Cet étudiant n'a cumulé que " + crédits + " crédits.",
                                "", "Il n'est donc pas éligible à l'inscription à des cours de",
                                "maîtrise dans le cadre de son Baccalauréat.").setVisible(true);
                    return;
                }
                // The button stays disabled while the code is requested; an empty answer
                // re-enables it and returns.
                boutonInscrBacMaitrise.setEnabled(false);
                choixBacMaitrise = new TextField();
                DialogSigleBacMaitrise leChoix = new DialogSigleBacMaitrise(père, choixBacMaitrise);
                leChoix.dispose();
                if(choixBacMaitrise.getText().length() == 0) {
                    boutonInscrBacMaitrise.setEnabled(true);
                    return;
                }
                String courseCode = choixBacMaitrise.getText();

                String upperCourseCode = null;

                // Only a père user who is an admin or counselor gets past this test; anyone else
                // reaches the cleanup at the end with no message.
                if(père.getUser().isAdmin() || père.getUser().isCounselor()) {
                    if((upperCourseCode = courseCode.trim().toUpperCase()).length() < 6) {
                        new MessageCours(parent, courseCode, "SIGLE DE COURS INCONNU",
                            "Veuillez entrer un sigle de cours valide, S.V.P.",
                            "Pour enlever un cours, allez à l'onglet Horaire.").setVisible(true);
                    } else if(dossier.indexOfRegisteredCourse(courseCode) != -1) {
                        new MessageCours(parent, courseCode, "",
                            "L'étudiant est déjà inscrit à ce cours.", "").setVisible(true);

                    } else {
                        int j;
                        // getHours returning 0 is treated as an unknown code, and any value other
                        // than 2 is refused as not second cycle. Zero groups from loadGroups also
                        // resets the group list, and a course that is not free is reported as
                        // offered elsewhere.
                        if((j = CourseCatalog.getHours(courseCode)) == 0) {
                            new MessageCours(parent, courseCode, upperCourseCode,
                                "Ce sigle n'existe pas dans la banque de cours.", "").setVisible(true);
                        } else if(j != 2) {
                            new MessageCours(parent, courseCode, upperCourseCode,
                                "Il n'est possible d'inscrire que des cours de 2ième",
                                "cycle à partir du bouton d'inscription Bac/Maîtrise.").setVisible(true);
                        } else if((j = loadGroups(courseCode)) == 0) {
                            new MessageCours(parent, courseCode, upperCourseCode,
                                "Ce cours n'est pas offert à la session prochaine.", "").setVisible(true);
                            lisDesGroupes.reset();
                        } else if(!CourseCatalog.isFree(courseCode)) {
                            new MessageCours(parent, courseCode, CourseCatalog.getTitleWithCredits(courseCode),
                                "Cette activité est offerte par une autre institution.", "").setVisible(true);
                        } else {
                            // tryRegisterCourse runs only if canEnroll accepts the code; the
                            // current group is selected only when both succeed.
                            coursEstSélectionné = canEnroll(courseCode, upperCourseCode, false) &&
                                                tryRegisterCourse(courseCode, upperCourseCode);

                            choixBacMaitrise.setText("");
                            if(coursEstSélectionné) {
                                selectCurrentGroup();
                            }
                        }
                    }
                }
                // Every path that passes the code prompt ends here, clearing the answer and
                // re-enabling the button.
                choixBacMaitrise.setText("");
                boutonInscrBacMaitrise.setEnabled(true);
            }
        }
    }

    // Vérifier que l'annulation d'un cours est permise
    // ex.: GCI102
    private boolean verifierDelaiAnnulation() {
        // permise avant la session 20163 ou avec l'accès « C »
        if(père.getSession().getValue() < 20163 || AppContext.hasAccess("C")) {
            // The GCI102 removal check blocks only when this returns false, for example at session
            // 20171 without access C.
            return true;
        }
        return false;
    }

    private void traiterSaisie(TextField à) {
        // The code fields are locked while a code is validated and unlocked afterwards. Enter and
        // focus loss both call this, so one entry can be validated twice.
        setChampsSiglesEditables(false);
        validerSigle(à);
        setChampsSiglesEditables(true);
    }

    @Override
    public final void focusLost(FocusEvent event) {
        // Any focus change in this tab counts as activity and resets the parent's inactivity
        // tracking.
        parent.resetInactivity();
        if(event.getSource() instanceof TextField) {
            traiterSaisie((TextField)event.getSource());
        }
    }

    @Override
    public final void focusGained(FocusEvent event) {
        parent.resetInactivity();
    }
}
