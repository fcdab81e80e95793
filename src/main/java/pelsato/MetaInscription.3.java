/*
 * Runs the registration tab of a student file. When the tab is activated, it registers the student
 * automatically in mandatory courses and in the ATE100, ATE800, PRE815 and PRE816 workshops,
 * checks corequisite pairs and shows dialog messages. Every automatic registration goes through
 * soumettreInscription, which asks the student file ep to accept a group, marks the file modified,
 * logs the entry and marks the course in lch. The flags inscriptionPermise, periodeModif and
 * annulationXXPermise are shared by all checks, and most checks do nothing unless registration or
 * the modification period is open. The limit checks return true when a change must be refused,
 * after showing a message. ep and père must be set before activer runs, because nearly every
 * method uses them.
 */
package pelsato;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Implements the AWT listener interfaces itself, so setChampsSiglesEditables can attach this
 * instance directly to each code field as its focus and action listener.
 */
public final class MetaInscription
extends MetaOngletCheminement
implements ActionListener, FocusListener, ItemListener, MouseListener {
    /**
     * Course list in which soumettreInscription marks each newly registered code; when it is null,
     * the marking step is skipped and the registration still counts.
     */
    private CoursListe lch = null;

    /**
     * setChampsSiglesEditables always walks exactly ten slots, so this array must keep ten
     * entries, and every slot must hold a field before that method is called.
     */
    private TextField[] siglesÉtudSup = new TextField[10];
    /**
     * When true, verifierCoursEnPlusDuStage counts credits instead of courses, and activer may
     * show the continuous-registration reminder.
     */
    private boolean étudesSupérieures = false;

    /**
     * Parent frame that supplies the selected session, the student, the parameters, the program
     * credit limit and the consultation controls used by the checks.
     */
    private FrameDossier père = null;

    /**
     * Reset to false whenever soumettreInscription gives up, either because there is no group or
     * because the file refuses it.
     */
    private boolean mettreHorsProgramme = false;

    /**
     * Decides the result of an over-limit addition before the S3 internship: a student is refused,
     * while for anyone else the message reports acceptance and the check returns false.
     */
    private boolean estÉtudiant = true;

    /**
     * Together with periodeModif, this gates every automatic step. inscrireCoursObligatoires can
     * clear it partway through activer, and when it is false the code fields are always disabled.
     */
    private boolean inscriptionPermise = false;
    private boolean periodeModif = false;
    // Indique si l'étudiant est inscrit à un stage.
    private boolean inscritÀunStage = false;
    // Indique si l'étudiant est inscrit à un stage de microprogramme.
    private boolean inscritAunStageDeMicroprogramme = false;

    /**
     * When set, mandatory courses are not registered automatically, and activer stops early for
     * users who are neither agents nor administrators.
     */
    private boolean annulationXXPermise = false;
    
    /**
     * Student file that all checks read and change; it is package-private, so code in the same
     * package can set it directly.
     */
    DossierÉtudiant ep = null;
    
    /**
     * Vérifie l'inscription à l'atelier ATE100 et y inscrit
     * automatiquement l'étudiant au besoin.
     */
    private void verifierAtelierATE100() {
        // The check runs if either registration or the modification period is open; it returns
        // only when both are closed.
        if (!inscriptionPermise && !periodeModif) return;
        
        // Certain proof of any one of these three courses, as of session 20232, exempts the
        // student from the workshop entirely.
        boolean bCOM110 = ep.aPreuvesCertainesDe("COM110", 20232);
        boolean bCOM115 = ep.aPreuvesCertainesDe("COM115", 20232);
        boolean bCOM129 = ep.aPreuvesCertainesDe("COM129", 20232);
        
        if (bCOM110 || bCOM115 || bCOM129) return;
        
        // Besides the date rule below, this flag also chooses which of the two messages is shown
        // after auto-registration.
        boolean stg = ep.isInternship();
        
        // Avant l'été 2023, on ne le vérifie que pour les stages.
        if (ep.getCurrentDate().valeur() < 20233 && !stg)
            return;
        
        // If the file holds no ATE100 formation entry, nothing is registered and no message is
        // shown.
        Formation ate100;
        if ((ate100 = ep.getFormation("ATE100")) == null) {
            return;
        }
        
        // Only a student who already has registered credits and does not yet have ATE100 allowed
        // for the selected session is considered.
        if (ep.sumRegisteredCredits() > 0
                && !ep.hasCourseAllowed("ATE100", père.getSession())) {
            
            // findCourseKey returns -1 when ATE100 is not yet among the registered courses, so a
            // second registration is never submitted.
            boolean bATE = CoursInscrits.findCourseKey("ATE100") != -1;
            
            // The date rule uses the session selected in the parent frame, not the current date of
            // the file used earlier.
            if (père.getSession().valeur() >= 20233 && !bATE) {
                // Trouver le groupe où offrir l'atelier.
                TrainService le_groupe;
                // nextCourse returns the group offered for the workshop; null means none is
                // offered, so the method returns without registering or showing anything.
                if ((le_groupe = new CourseCursor(CourseCatalog.toNumber("ATE100"))
                        .nextCourse(ep)) == null)
                    return;

                // On inscrit automatiquement l'étudiant à ATE100
                ep.addBlockCode("ATE100");
                // The catalogue index passed as _r comes from the found group's code, and force =
                // true makes soumettreInscription log the entry with type 5 instead of 2.
                soumettreInscription(CoursInscrits.indexOfType(CourseCatalog.toNumber(
                        le_groupe.getSigle())),
                        le_groupe, true);
                if (stg) {
                    new MessageEtendu(parent, "ATE100",
                            CourseCatalog.getTitleWithCredits("ATE100"),
                            "L'atelier ATE100 doit être réussi puisque vous",
                            "avez suivi COM400 à l'hiver 2023 ou l'été 2023.",
                            "",
                            "PelsaTo vous y a automatiquement inscrit.",
                            "",
                            "").setVisible(true);
                }
                else {
                    new MessageEtendu(parent, "ATE100",
                            CourseCatalog.getTitleWithCredits("ATE100"),
                            "L'atelier ATE100 doit être réussi dès la première session",
                            "d'inscription.",
                            "",
                            "PelsaTo vous y a automatiquement inscrit.",
                            "",
                            "").setVisible(true);
                }
            }
        }
    }

    /**
     * Vérifie que deux cours corequis sont suivis en même temps et
     * retire l'inscription de celui qui est seul.
     * 
     * @param sSigleFils Sigle du premier cours
     * @param sSigleParent Sigle du second cours
     */
    private void verifierCoursCorequis(String sSigleFils,
                                       String sSigleParent) {
        // "Allowed" means the course already counts for the selected session, while "registered"
        // means it is in the current registration; the pair is satisfied if both are true on the
        // same side.
        boolean bReussiFils = ep.hasCourseAllowed(
                sSigleFils, père.getSession());
        boolean bReussiMom = ep.hasCourseAllowed(
                sSigleParent, père.getSession());
        boolean bInscritFils = ep.indexOfRegisteredCourse(sSigleFils) != -1;
        boolean bInscritMom = ep.indexOfRegisteredCourse(sSigleParent) != -1;

        // Aucune violation si les deux sont là.
        if ((bReussiFils && bReussiMom)
                || (bInscritFils && bInscritMom))
            return;

        // A registered child whose parent is not allowed is dropped. For example, with COM410
        // registered and LOG410 neither allowed nor registered, COM410 is removed and the message
        // appears. If LOG410 is allowed, COM410 alone is kept.
        if (bInscritFils && !bReussiMom) {
            int index;
            // An index of -1 means the course is not in CoursInscrits, so nothing is removed, but
            // the message below is still shown.
            if ((index = CoursInscrits.indexOfType(
                    CourseCatalog.toNumber(sSigleFils))) != -1)
                removeCourse(index, true);

            new MessageEtendu(parent,
                    sSigleFils,
                    CourseCatalog.getTitleWithCredits(sSigleFils),
                    "Le cours " + sSigleFils + " doit être suivi en même temps",
                    "que le cours " + sSigleParent + ".",
                    "",
                    "Votre inscription au cours " + sSigleFils
                            + " n'a pas été sauvegardée.",
                    "",
                    "").setVisible(true);
        }

        // La même chose, mais à l'inverse.
        if (bInscritMom && !bReussiFils) {
            // Same removal for the parent course; both blocks can run in one call when each course
            // is registered without the other being allowed.
            int index;
            if ((index = CoursInscrits.indexOfType(
                    CourseCatalog.toNumber(sSigleParent))) != -1)
                removeCourse(index, true);

            new MessageEtendu(parent,
                    sSigleParent,
                    CourseCatalog.getTitleWithCredits(sSigleParent),
                    "Le cours " + sSigleParent
                    + " doit être suivis en même temps",
                    "que le cours " + sSigleFils + ".",
                    "",
                    "Votre inscription au cours " + sSigleParent
                            + " n'a pas été sauvegardée.",
                    "",
                    "").setVisible(true);
        }

    }

    /**
     * Avertit l'étudiant qu'un cours doit être suivi en même temps qu'un autre.
     * 
     * @param sSigleFils Sigle du cours demandé
     * @param sSigleParent Sigle du cours corequis
     */
    private void avertirCoursCorequis(String sSigleFils,
                                      String sSigleParent) {
        // Despite their names, both flags describe sSigleParent, the corequisite, not the
        // requested course.
        boolean bReussiFils, bInscritFils;
        
        bReussiFils = ep.hasCourseAllowed(sSigleParent,
                père.getSession());
        bInscritFils = ep.indexOfRegisteredCourse(sSigleParent) != -1;

        // Aucune violation si le corequis est réussi ou inscrit.
        if (bReussiFils || bInscritFils) {
            return;
        }
        
        new MessageEtendu(parent,
                sSigleFils,
                CourseCatalog.getTitleWithCredits(sSigleFils),
                "Le cours " + sSigleFils
                + " doit être suivi en même temps",
                "que le cours " + sSigleParent + ".",
                "",
                "Veiller à vous inscrire au cours " + sSigleParent
                        + " pour que",
                "votre inscription au cours " + sSigleFils
                        + " soit sauvegardée.",
                "").setVisible(true);
    }

    /**
     * Vérifie l'inscription à l'atelier ATE800 et y inscrit
     * automatiquement l'étudiant au besoin.
     */
    private void verifierAtelierATE800() {
        // Used as a flag: it becomes 1 only for an essay or project path whose current date is at
        // least 20212, and it lets such students through the status test below.
        int iSession = 0;                
        if (!inscriptionPermise && !periodeModif)
            return;
        
        // Program code 845 is excluded from the ATE800 check.
        if (ep.getCodeProgramme() == 845) return;
        
        Semester session_cours;
        if (ep.estCheminementAvecEssai() || ep.estCheminementAvecProjet()) {
            session_cours = ep.getCurrentDate();
            iSession = session_cours.valeur() >= 20212 ? 1 : 0;
        }
        
        // The student must be in research, writing or evaluation, or meet the path-and-date
        // condition above; otherwise the method returns.
        if (!(ep.estInscritEnRecherche() || ep.estInscritEnRedaction()
                || ep.estInscritEnEvaluation() || iSession != 0))
            return;
        
        // Rien à faire si l'atelier est réussi ou déjà inscrit.
        if (ep.hasCourseAllowed("ATE800", père.getSession())
                || ep.estDejaInscrit("ATE800"))
            return;
        
        // Checks whether ATE800 is already in the registered course list, which is separate from
        // the estDejaInscrit test above.
        boolean bInscritATE = CoursInscrits.findCourseKey("ATE800") != -1;
        
        // From session 20163, any non-negative session count qualifies; before it, more than one
        // followed session is required. For example, with one session followed, session 20161
        // registers nothing, while 20171 registers the workshop.
        if (((père.getSession().valeur() >= 20163 &&
                ep.getNbSessionsSuivies() >= 0)
                ||
                (père.getSession().valeur() < 20163 &&
                ep.getNbSessionsSuivies() > 1))
            && !bInscritATE) {
            // Trouver le groupe où offrir l'atelier.
            TrainService le_groupe;
            // If no group is offered, the method returns without a message.
            if ((le_groupe = new CourseCursor(CourseCatalog.toNumber("ATE800"))
                    .nextCourse(ep)) == null)
                return;

            // On inscrit automatiquement l'étudiant au cours 
            ep.addBlockCode("ATE800");
            soumettreInscription(CoursInscrits.indexOfType(CourseCatalog.toNumber(le_groupe.getSigle())),
                    le_groupe, true);
            // Refreshes the code fields so that the forced registration shows at once.
            majSigles();
            new MessageEtendu(parent,
                    "ATE800",
                    CourseCatalog.getTitleWithCredits("ATE800"),
                    "L'atelier ATE800 doit être réussi dès la première session",
                    "d'inscription.",
                    "",
                    "PelsaTo vous y a automatiquement inscrit.",
                    "",
                    "").setVisible(true);
        }
    }

    /**
     * Inscrit automatiquement aux ateliers PRE815 et PRE816 les étudiants
     * des programmes 309490 et 303490 admis à partir de 20251.
     * PRE815 : à partir de 20251, dès la première session.
     * PRE816 : à partir de 20261, dès la deuxième session.
     */
    private void verifierAteliersPRE() {
        if (!inscriptionPermise && !periodeModif)
            return;
        
        // Only program codes 309490 and 303490 are handled, and only for files whose start date is
        // at least 20251 (checked on the next line).
        if (ep.getCodeProgramme() != 309490
        		&& ep.getCodeProgramme() != 303490)
            return;
        
        if (ep.getStartDate().valeur() < 20251)
            return;

        //---------------------------- P R E 8 1 5 ----------------------------
        // Rien à faire si l'atelier est réussi ou déjà inscrit.
        if (!ep.hasCourseAllowed("PRE815", père.getSession())
                && !ep.estDejaInscrit("PRE815")) {
            // Each workshop block is independent: a missing PRE815 group is skipped silently and
            // PRE816 is still examined.
            boolean bInscritATE = CoursInscrits.findCourseKey("PRE815") != -1;

            // PRE815 needs at least one followed session, while PRE816 below needs session 20261
            // or later and at least two sessions.
            if (père.getSession().valeur() >= 20251
            		&& ep.getNbSessionsSuivies() > 0
                    && !bInscritATE) {
                // Trouver le groupe où offrir l'atelier.
                TrainService le_groupe;
                if ((le_groupe = new CourseCursor(CourseCatalog.toNumber("PRE815"))
                        .nextCourse(ep)) != null) {
                    // On inscrit automatiquement l'étudiant au cours 
                    ep.addBlockCode("PRE815");
                    soumettreInscription(CoursInscrits.indexOfType(CourseCatalog.toNumber(le_groupe.getSigle())),
                            le_groupe, true);
                    majSigles();
                    new MessageEtendu(parent,
                            "PRE815",
                            CourseCatalog.getTitleWithCredits("PRE815"),
                            "L'atelier PRE815 doit être réussi dès la première session",
                            "d'inscription.",
                            "",
                            "PelsaTo vous y a automatiquement inscrit.",
                            "",
                            "").setVisible(true);
                }
            }
        }
        
        //---------------------------- P R E 8 1 6 ----------------------------
        if (!ep.hasCourseAllowed("PRE816", père.getSession())
                && !ep.estDejaInscrit("PRE816")) {
            boolean bInscritATE = CoursInscrits.findCourseKey("PRE816") != -1;

            // For example, a student with two followed sessions in session 20261 gets PRE816 if it
            // is neither allowed nor already registered.
            if (père.getSession().valeur() >= 20261  
            		&& ep.getNbSessionsSuivies() >= 2 
                    && !bInscritATE) {
                // Trouver le groupe où offrir l'atelier.
                TrainService le_groupe;
                // Returning here is equivalent to skipping, because PRE816 is the last step of the
                // method.
                if ((le_groupe = new CourseCursor(CourseCatalog.toNumber("PRE816"))
                        .nextCourse(ep)) == null)
                    return;

                // On inscrit automatiquement l'étudiant au cours 
                ep.addBlockCode("PRE816");
                soumettreInscription(CoursInscrits.indexOfType(CourseCatalog.toNumber(le_groupe.getSigle())),
                        le_groupe, true);
                majSigles();
                new MessageEtendu(parent,
                        "PRE816",
                        CourseCatalog.getTitleWithCredits("PRE816"),
                        "L'atelier PRE816 doit être réussi dès la deuxième session",
                        "d'inscription.",
                        "",
                        "PelsaTo vous y a automatiquement inscrit.",
                        "",
                        "").setVisible(true);
            }
        }

    }

    /**
     * Returns false before session 20133, or when the file is not in good standing and the student
     * is not registered. For example, a student in program 414 who started in 20141, is in good
     * standing and is viewed in session 20151 gets true.
     */
    public final boolean estEligibleAuStage() {
        if (père.getSession().valeur() < 20133
                || (!ep.estEnRegle()
                    && !père.getEtudiant().estInscrit()))
            return false;

        // Files started before 20133 are never eligible, whatever their program.
        if (ep.getStartDate().valeur() < 20133)
            return false;

        // Only these five program codes can be eligible.
        return ep.getCodeProgramme() == 414
                || ep.getCodeProgramme() == 3114
                || ep.getCodeProgramme() == 156071
                || ep.getCodeProgramme() == 309471
                || ep.getCodeProgramme() == 302971;
    }
    
    /**
     * Inscrit automatiquement aux cours obligatoires de la session courante.
     * 
     * @param bInscription  Mode inscription
     */
    private void inscrireCoursObligatoires(boolean bInscription) {
        int iSession;
        
        Vector v;
        TrainService cursor;
        String sSigle;
        boolean bInsq, bAddDgacNouveau;
        
        if (!inscriptionPermise && !periodeModif)
            return;
        
        // When annulationXXPermise is set, no mandatory course is ever added automatically.
        if (annulationXXPermise)
            return;
        
        v = ep.getCoursObligatoires();
        cursor = null;
        
        for (int i = 0; i < v.size(); i ++) {
            sSigle = (String)v.elementAt(i);
            iSession = ep.getSessionObligatoire(sSigle);
            int iStatutCours = ep.getStatutCours(sSigle);
            // Courses already marked as processed are skipped, so they are not considered again.
            if (ep.estDejaTraite(sSigle)) {
            	continue;
            }
            // A course is handled only in the exact session number at which it becomes mandatory,
            // and only if its status is not 2.
            if ((ep.getNumeroSession() == iSession)
                    && (iStatutCours != 2)) {
                // DGA1032 exige DGA1031, DGA1033 exige DGA1032.
                if (sSigle.equalsIgnoreCase("DGA1032")
                        && !ep.hasCourseAllowed("DGA1031", père.getSession())) {
                    // This returns from the whole method, not just this course, so mandatory
                    // courses later in the list are not handled during this activation.
                    return;
                }
                if (sSigle.equalsIgnoreCase("DGA1033")
                        && (!ep.hasCourseAllowed("DGA1032", père.getSession()))) {
                    return;
                }
                bAddDgacNouveau = false;
                
                // bInsq is true when the course is already registered; in that case no new group
                // is looked up.
                bInsq = CoursInscrits.findCourseKey(sSigle) != -1;
                if (!bInsq && ((cursor = new CourseCursor(CourseCatalog.toNumber(sSigle))
                        .nextCourse(ep)) != null))
                    bAddDgacNouveau = true;
                
                // The message is shown only when a group was newly found for a course that was not
                // yet registered.
                if (bAddDgacNouveau) {
                    // Message de soumission automatique au cours
                    new MessageCours(parent,
                            sSigle,
                            CourseCatalog.getTitleWithCredits(sSigle),
                            "PelsaTo vous a automatiquement inscrit au cours "
                            + sSigle,
                            "puisqu'il est obligatoire à compter de la "
                            + "session numéro " + iSession + ".").setVisible(true);
                }
                
                if ((bInsq || bAddDgacNouveau) && (cursor != null)) {
                    // The block code is added before submission, in the same order as the workshop
                    // checks.
                    ep.addBlockCode(sSigle);
                    soumettreInscription(CoursInscrits.indexOfType(
                            CourseCatalog.toNumber(cursor.getSigle())),
                            cursor, true);
                    majSigles();
                }
            } else if (ep.getNumeroSession() > iSession
                    && iStatutCours == 3) {
                // Interdire si l'étudiant ne s'est pas inscrit dans les délais
                inscriptionPermise = false;
                new MessageCours(parent,
                        sSigle,
                        CourseCatalog.getTitleWithCredits(sSigle),
                        "Inscription interdite car vous ne vous êtes pas inscrit à",
                        "cette activité dans les délais prescrits.").setVisible(true);
            }
        }

    }

    /**
     * Active ou désactive tous les champs de sigles d'un coup.
     * 
     * @param b champs actifs ou non
     */
    private void setChampsSiglesEditables(boolean b) {
        // Without permission, the fields are always disabled, whatever the caller asks for.
        if (!inscriptionPermise) b = false;

        for (int i = 0; i < 10; i++) {
            if (b) {
                // Enabling attaches this object as a focus and action listener. Disabling detaches
                // it, so disabled fields send no events here.
                siglesÉtudSup[i].addFocusListener(this);
                siglesÉtudSup[i].addActionListener(this);

                siglesÉtudSup[i].setEditable(true);
                siglesÉtudSup[i].setEnabled(true);
            } else {
                siglesÉtudSup[i].removeFocusListener(this);
                siglesÉtudSup[i].removeActionListener(this);

                siglesÉtudSup[i].setEditable(false);
                siglesÉtudSup[i].setEnabled(false);
            }
        }
    }
    
    /**
     * L'inscription au stage limite le nombre de cours (ou de crédits aux
     * études supérieures) permis en plus du stage.
     */
    private boolean verifierCoursEnPlusDuStage(boolean bAjout,
                                               int iNouveauCoursCred) {
        int iNbCours;
        
        // Returns true only when the change must be refused; without any internship registration,
        // there is never a limit.
        if (!inscritÀunStage && !inscritAunStageDeMicroprogramme)
            return false;
        
        // In graduate studies the limit is on credits. For example, 6 registered credits plus a
        // 3-credit course gives 9, which is over 7, so the course is refused.
        if (étudesSupérieures) {
            if ((ep.sumRegisteredCredits()
                    + iNouveauCoursCred) > 7) {
                new Message(parent,
                        "INSCRIPTION REFUSÉE À CE COURS",
                        "Vous seriez inscrit à trop de crédits ("
                        + (ep.getCreditCount()
                                + iNouveauCoursCred - 3) + ") en plus de votre",
                        "stage.",
                        "Le règlement n'autorise l'inscription qu'à un maximum de 4",
                        " crédits en plus du stage.").setVisible(true);
                return true;
            }
        } else {
            // Le stage de microprogramme compte comme un cours de plus.
            if (inscritAunStageDeMicroprogramme) {
                // The microprogram internship adds one to the course count before the thresholds
                // are compared.
                iNbCours = ep.getCourseCount() + 1;
            } else {
                iNbCours = ep.getCourseCount();
            }
            
            // When checking the current file, up to 2 counted courses pass; when adding, 2 is
            // already refused. For example, a count of 2 on addition shows the message without a
            // cancel line.
            if (iNbCours > 2 && !bAjout) {
                new Message(parent,
                        "TROP DE COURS",
                        "Vous êtes inscrit à " + (iNbCours - 1) +
                                " cours en plus de votre stage.",
                        "Le règlement n'autorise l'inscription qu'à un seul cours.",
                        "S.V.P. Annulez " + (iNbCours - 2) +
                                " cours pour régulariser votre dossier.",
                        "").setVisible(true);
                return true;
            }
            
            if (iNbCours >= 2 && bAjout) {
                new Message(parent,
                        "TROP DE COURS",
                        "Vous seriez inscrit à " + iNbCours
                                + " cours en plus du stage. Le règlement",
                        "n'autorise l'inscription qu'à un seul cours.",
                        (iNbCours == 2 ? ""
                                :
                                "S.V.P. Annulez "+(iNbCours - 2)+" cours pour régulariser votre dossier."),
                        "=====>  Ajout de cours refusé.").setVisible(true);
                return true;
            }

        }
        return false;
    }
    
    private boolean verifierLimiteCreditsAvantStageS3(boolean bAjout,
                                                         int iNouveauCoursCred,
                                                         String sNouveauCours) {
        // There is no limit for a student registered in either internship, or when getTimeSlot
        // returns true.
        if (inscritÀunStage || inscritAunStageDeMicroprogramme) return false;
        if (ep.getTimeSlot()) return false;
        
        int iLimiteCoursCheminement = père.getProgramLimit();
        // The total combines counted credits and header credits.
        int iTotalCreditsAuDossier = ep.compterCredits(true)
                + ep.getHeaderCredits();
        
        if (bAjout) {
            // On addition, the new course's credits are added and the credits ep reports for that
            // same code are subtracted.
            iTotalCreditsAuDossier = ep.compterCredits(true)
                    + ep.getHeaderCredits() + iNouveauCoursCred
                    - ep.getCreditsCours(sNouveauCours);
        }
        
        // This stays 0, which means no check, unless the total exceeds the program limit and S3 is
        // not done (or, for four-internship programs, neither S3 nor S4). For example, with a
        // limit of 60, a total of 63 and S3 not done, it becomes 60.
        int iLimiteCoursByHeader = 0;
        
        ControleList controles = père.getConsultationButton();
        
        // La limite ne s'applique que si le stage S3 (ou S4) n'est pas fait.
        if (iTotalCreditsAuDossier > iLimiteCoursCheminement) {
            if (ep.aQuatreStages()) {
                if (!ep.aFaitStage(3, controles)
                        && !ep.aFaitStage(4, controles)) {
                    iLimiteCoursByHeader = iLimiteCoursCheminement;
                }
            } else {
                if (!ep.aFaitStage(3, controles)) {
                    iLimiteCoursByHeader = iLimiteCoursCheminement;
                }
            }
        }

        if (iLimiteCoursByHeader == 0) return false;
        
        // When not adding, the total is recomputed and a message is shown only at or above the
        // limit, but the method returns true either way.
        if (!bAjout) {
            iTotalCreditsAuDossier = ep.compterCredits(true)
                    + ep.getHeaderCredits()
                    - ep.getCreditsCours("");
            if (iTotalCreditsAuDossier >= iLimiteCoursCheminement) {
                new Message(parent,
                        "TROP DE CRÉDITS AVANT LE STAGE S3",
                        iTotalCreditsAuDossier + " crédits potentiels au dossier alors que le maximum",
                        "autorisé n'est que de " + iLimiteCoursCheminement + " avant de vous inscrire au stage S3.",
                        "S.V.P. Annulez " + (iTotalCreditsAuDossier
                                - iLimiteCoursByHeader) + " crédits pour régulariser votre dossier.",
                        "").setVisible(true);
            }
            return true;
        } else {
            // On addition, the message is always shown; only a student is refused, and any other
            // user falls through to false.
            new Message(parent,
                    "TROP DE CRÉDITS AVANT STAGE S3",
                    "Vous obtiendriez " + iTotalCreditsAuDossier + " crédits potentiels avec cet ajout alors que",
                    "le maximum est de " + iLimiteCoursByHeader + " avant le stage S3.",
                    (iTotalCreditsAuDossier - iNouveauCoursCred
                            <= iLimiteCoursByHeader ? ""
                            :
                            "S.V.P. Annulez "+(iTotalCreditsAuDossier
                                    - iNouveauCoursCred-iLimiteCoursByHeader)+" crédits pour régulariser votre dossier."),
                    estÉtudiant
                            ? "=====>  Ajout de cours refusé."
                            :
                            "=====>  Ajout de cours accepté pour les agent(e)s." ).setVisible(true);
            if (estÉtudiant) return true;
        }

        return false;
    }
    
    /**
     * Examine la limite de cours au dossier.
     * 
     * @param bAjout Dans le but d'ajouter
     * @param sNouveauSigle Sigle du cours à ajouter
     */
    private boolean verifierLimiteCours(boolean bAjout, String sNouveauSigle) {
        // The course limit applies only to registration type 2, and only when the parameters do
        // not waive it.
        if (ep.getTypeInscription() == 2
        		&& !père.getParametres().sansLimiteCours()) {
            // The count includes the course being considered. PRE811, PRE815 and ATE800 each
            // remove one, whether already registered or being added. For example, 4 registered
            // courses including ATE800, plus PRE815 being added, gives 4 + 1 − 1 − 1 = 3, which is
            // accepted.
            int iNbCours = ep.getCourseCount() + 1;
            
            // PRE811, PRE815 et ATE800 ne comptent pas dans la limite.
            if ((ep.indexOfRegisteredCourse("PRE811") != -1)
                    || (bAjout && sNouveauSigle.equalsIgnoreCase("PRE811")))
                iNbCours--;
            if ((ep.indexOfRegisteredCourse("PRE815") != -1)
                    || (bAjout && sNouveauSigle.equalsIgnoreCase("PRE815")))
                iNbCours--;
            if ((ep.indexOfRegisteredCourse("ATE800") != -1)
                    || (bAjout && sNouveauSigle.equalsIgnoreCase("ATE800")))
                iNbCours--;
            
            // When checking the current file, more than 5 is refused; when adding, 5 or more is
            // refused.
            if ((iNbCours > 5) && !bAjout) {
                new Message(parent,
                        "TROP DE COURS",
                        "Vous êtes inscrit à " + (iNbCours - 1) + " cours.",
                        "Le règlement n'autorise l'inscription qu'à 4 cours.",
                        "S.V.P. Annulez " + (iNbCours - 2) +
                                " cours pour régulariser votre dossier.",
                        "").setVisible(true);
                return true;
            }
            
            if (iNbCours >= 5 && bAjout) {
                new Message(parent,
                        "TROP DE COURS",
                        "Vous seriez inscrit à " + iNbCours + " cours. ",
                        "Le règlement n'autorise l'inscription qu'à 4 cours.",
                        (iNbCours == 5 ? ""
                                : "S.V.P. Annulez " + (iNbCours - 2) +
                                        " cours pour régulariser votre dossier."),
                        "=====>  Ajout de cours refusé.").setVisible(true);
                return true;
            }

        }
        return false;
    }
    
    /**
     * Inscrit les cours de la liste qui ne sont ni réussis ni déjà inscrits.
     * <br>Les cours pour lesquels aucun groupe n'est offert sont retirés
     * de la liste.
     * 
     * @param v Liste de CourseCursor
     * @return les sigles inscrits, séparés par des virgules
     */
    private String inscrireCoursAutomatiquement(Vector v) {
        String s = "";
        // An empty list returns an empty string without any registration.
        if (v.isEmpty()) return s;
        
        int size = v.size();
        String sTemp;
        TrainService le_groupe;
        Formation f;
        
        CourseCursor cc;
        // The loop is bounded by size, which shrinks each time an entry is removed.
        for (int i = 0; i < size && v.size() > 0; i++) {
            cc = (CourseCursor)v.elementAt(i);
            sTemp = CourseCatalog.toCode(cc.courseIndex);
            // Pas d'inscription aux cours réussis.
            if (ep.aReussi(sTemp, père.getSession().valeur()))
                continue;

            // Ne pas les inscrire s'ils sont déjà inscrits.
            if (CoursInscrits.findCourseKey(sTemp) != -1)
                continue;

            // For program codes 4563 and 4567, a course whose formation is marked as passed is
            // also skipped.
            if (ep.getCodeProgramme() == 4563 || ep.getCodeProgramme() == 4567) {
                if ((f = ep.getFormation(sTemp)) != null)
                    if (f.estReussie()) continue;
            }
            
            // When no group is offered, the entry is removed and i is decremented, so the element
            // that moved into slot i is examined on the next pass.
            if ((le_groupe = ((CourseCursor)v.elementAt(i)).nextCourse(ep)) == null) {
                // Aucun groupe n'est offert pour ce cours,
                // donc, on le retire de la liste...
                v.removeElementAt(i);
                size--;
                i--;
            } else {
                soumettreInscription(CoursInscrits.indexOfType(
                        CourseCatalog.toNumber(le_groupe.getSigle())),
                        le_groupe, true);
                // Each registered code is followed by a comma, including the last one; for
                // example, "LOG100,LOG120,".
                s += CourseCatalog.toCode(((CourseCursor)v.elementAt(i)).courseIndex) + ",";
            }
        }
        return s;
    }

    /**
     * Inscrit un groupe-cours au dossier, journalise l'inscription et
     * met à jour la liste des cours.
     * <br><em>Ne fait rien si le groupe est absent ou si le dossier
     * refuse l'inscription.</em>
     * 
     * @param _r   Indice du groupe dans le catalogue
     * @param _g   Groupe-cours à inscrire
     * @param force inscription forcée par PelsaTo
     */
    private void soumettreInscription(int _r, TrainService _g,
                                      boolean force) {
        if (_g == null) {
            mettreHorsProgramme = false;
            return;
        }
        
        CatalogueReleves.getGroupe(_r);
        // A refused group leaves the file unmodified and unlogged.
        if (!ep.accepteInscription(_g)) {
            mettreHorsProgramme = false;
            return;
        }
        
        // The file is marked as modified before logging, so the change is recorded even when lch
        // is null.
        parent.setModifie(true);
        
        // The log type is 5 for a forced registration and 2 otherwise; the logged group is the
        // catalogue entry at _r.
        AppContext.journaliser(new LogEntry(
                AppContext.getContexte().getUtilisateur(),
                père.getEtudiant(),
                (force ? 5 : 2),
                CatalogueReleves.getGroupe(_r)));
        
        if (lch == null) return;
        
        lch.marquerCours(CatalogueReleves.getGroupe(_r).getSigle(), true);
    }

    @Override
    public final void activer() {
        // The base activation always runs first, even when the rest is skipped.
        super.activer();
        // && binds tighter than ||, so the method returns either for a cancellation case with a
        // user who is neither agent nor administrator, or for any read-only consultation.
        if (annulationXXPermise && !acces.getUsager().estAgent()
                && !acces.getUsager().estAdministrateur()
                || acces.estConsultationSeulement()) {
            return;
        }
        
        // Graduate students with no courses and no continuous, research, writing or evaluation
        // status get a reminder.
        if (étudesSupérieures && (inscriptionPermise || periodeModif)
                && !ep.estInscritEnContinu() && !ep.estInscritEnRecherche()
                && !ep.estInscritEnRedaction() && !ep.estInscritEnEvaluation()
                && ep.getCourseCount() == 0) {
            new Message(parent,
                    "INSCRIPTION OBLIGATOIRE",
                    "À la maîtrise avec mémoire et au doctorat vous avez l'obligation",
                    "de vous inscrire en continu à chacune des sessions .",
                    "N'oubliez pas de vous inscrire ou de prendre arrangement avec",
                    "le Bureau du registraire, sinon votre dossier sera fermé.").setVisible(true);
        }
        
        // Mandatory courses come first, because they can clear inscriptionPermise, which the
        // workshop checks then read. The corequisite checks run last, so they see every automatic
        // registration made above.
        inscrireCoursObligatoires(true);
        verifierAtelierATE100();
        verifierAtelierATE800();
        verifierAteliersPRE();
        
        // Cours corequis selon le programme
        if (inscriptionPermise || periodeModif) {
            // Each program code has its own corequisite pairs; program 6599 is checked for two
            // pairs.
            if (ep.getCodeProgramme() == 7084) {
                verifierCoursCorequis("COM410", "LOG410");
            }
            if (ep.getCodeProgramme() == 7086) {
                verifierCoursCorequis("COM210", "GTI210");
            }
            if (ep.getCodeProgramme() == 6522) {
                verifierCoursCorequis("COM140", "AER140");
            }
            if (ep.getCodeProgramme() == 6599) {
                verifierCoursCorequis("DSN110", "DSN120");
                verifierCoursCorequis("DSN210", "DSN220");
            }
        }
        // Activation always ends by showing the first tab.
        setCurrentTab(0);
    }

    /**
     * Avertit l'étudiant qu'il approche de la limite de crédits sans
     * avoir planifié son prochain stage.
     */
    private synchronized void avertirStageUrgent() {
        // The warning is considered only when registration is open and the file has mandatory
        // internships.
        if (inscriptionPermise && ep.aStagesObligatoires()) {
            ControleList controles = père.getConsultationButton();
            // Only credits inside the program count: credits obtained minus credits outside the
            // program.
            int iCredits = ep.getCreditsObtenus() - ep.getCreditsHorsProgramme();
            
            // Stages S1 à S4 faits ou non
            boolean[] stagesFaits = {true, true, true, true};
            stagesFaits[2] = ep.aFaitStage(3, controles);
            // In four-internship programs, S4 counts as done when S3 is; S2 and S1 are examined
            // only if neither is done.
            if (ep.aQuatreStages()) {
                if (stagesFaits[2]) {
                    stagesFaits[3] = true;
                } else {
                    stagesFaits[3] = ep.aFaitStage(4, controles);
                }
                if (!stagesFaits[2] && !stagesFaits[3]) {
                    stagesFaits[1] = ep.aFaitStage(2, controles);
                    if (!stagesFaits[1]) {
                        stagesFaits[0] = ep.aFaitStage(1, controles);
                    }
                }
            } else if (!stagesFaits[2]) {
                // Without a fourth internship, S4 is treated as not done when S3 is not done.
                stagesFaits[3] = false;
                stagesFaits[1] = ep.aFaitStage(2, controles);
                if (!stagesFaits[1]) {
                    stagesFaits[0] = ep.aFaitStage(1, controles);
                }
            }
            
            String sStage = "";
            // Programs with S2 only use their own threshold, and program 6646 has a separate
            // value.
            if (ep.estStageS2Seulement()) {
                int iLimite = FrameDossier.creditsAlerteS2Seul;
                if (ep.getCodeProgramme() == 6646) {
                    iLimite = FrameDossier.creditsAlerteS2Seul6646;
                }
                if (iCredits >= iLimite && !stagesFaits[1]) {
                    sStage = "S2";
                }
            } else {
                int iLimiteS1 = ep.estRegimeParticulier() ? FrameDossier.creditsAlerteS1Particulier
                        : FrameDossier.creditsAlerteS1;
                int iLimiteS2 = ep.estRegimeParticulier() ? FrameDossier.creditsAlerteS2Particulier
                        : FrameDossier.creditsAlerteS2;
                int iLimiteS3 = ep.estRegimeParticulier() ? FrameDossier.creditsAlerteS3Particulier
                        : FrameDossier.creditsAlerteS3;
                // The first threshold reached by an undone internship wins, in the order S1, S2,
                // S3, so only one internship is named in the message.
                if (iCredits >= iLimiteS1 && !stagesFaits[0]) {
                    sStage = "S1";
                } else if (iCredits >= iLimiteS2 && !stagesFaits[1]) {
                    sStage = "S2";
                } else if (iCredits >= iLimiteS3 && !stagesFaits[2] && !stagesFaits[3]) {
                    sStage = "S3";
                }
            }
            
            if (!sStage.isEmpty()) {
                new Message(parent,
                        "Stage " + sStage,
                        "Il devient URGENT de planifier votre stage " + sStage + " car vous",
                        "atteindrez bientôt la limite maximale de crédits.",
                        "",
                        "").setVisible(true);
            }
        }
    }

}
