/*
 * Drives the course-registration tab of a student file: for a chosen course code it loads the
 * offered groups, filters them through program, cohort, campus and level rules, and fills the
 * group list. It also decides whether the add and remove buttons are shown and enabled. The shared
 * state is the student record `dossier`, the period and internship flags, and
 * `indiceGroupeChoisi`; `loadGroups` sets the selected group that the button-update methods read,
 * so it must run before them. Separate checks (paired courses, program rule, PGM101 prerequisite)
 * refuse a registration by showing a `MessageEtendu` dialog and returning false.
 */
package pelsato;

import java.awt.Button;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

public final class MetaInscription extends MetaOngletCheminement implements ActionListener, FocusListener, ItemListener, MouseListener {

    /**
     * Group list for the current course; `loadGroups` clears and refills it, and `resetSelection`
     * empties it.
     */
    private PanneauCoursOfferts lisDesGroupes = null;
    /**
     * Shown only on tab 1; its enabled state is recomputed by `updateAddButton`.
     */
    private Button BoutonAJOUTER = null;
    private Button BoutonENLEVER = null;
    private Button boutonInscrBacMaitrise = null;
    // Réf au Container.
    private FrameDossier père = null;
    // Référence au choix de groupe
    private int indiceGroupeChoisi = -1;
    // L'utilisateur est un étudiant faisant la requete
    private boolean estÉtudiant = true;
    // L'inscription est permise
    private boolean inscriptionPermise = false;
    // Le FLAG indique si une période de modification est active
    private boolean periodeModif = false;
    // Le FLAG indique si une période d'extension est active
    private boolean extensionModif = false;
    // Verifie si l'étudiant est inscrit à un stage
    private boolean inscritÀunStage = false;
    // Teste si l'étudiant est inscrit au stage de microprogramme
    private boolean inscritAunStageDeMicroprogramme = false;
    // Annulation des cours XX permise
    private boolean annulationXXPermise = false;
    // Premier numéro de la plage de groupes hors campus, -1 si aucune
    private int étudiantHorsCampus = -1;
    // Dossier de l'étudiant
    StudentRecord dossier = null;
    /**
     * When true, it disables both add and remove regardless of the period flags, except in the
     * session-20202 special case, which is tested first.
     */
    private boolean desactiverBtnsAjouterEnlever = false;
    /**
     * Set by `loadGroups` when a group was hidden because the student is in an internship and the
     * group is not all short or type 6.
     */
    private boolean justeDesCoursDeJour = false;

    // Deux cours jumelés doivent être suivis dans le même numéro de groupe
    private boolean checkPairedCourse(String séquence, int indiceCours, String type) {
        String nomCoursDiff = null;
        // The first pair depends on the session: up to 20232 it is COM129/MEC129, after that
        // COM130/MEC129; the other three pairs are checked in every session.
        if (père.getSession().getValue() <= 20232)
        {
            if (type.equalsIgnoreCase("COM129-MEC129")) {
                if (séquence.equalsIgnoreCase("COM129")) {
                    nomCoursDiff = "MEC129";
                } else {
                    nomCoursDiff = "COM129";
                }
            }
        } else
        {
            if (type.equalsIgnoreCase("COM130-MEC129")) {
                if (séquence.equalsIgnoreCase("COM130")) {
                    nomCoursDiff = "MEC129";
                } else {
                    nomCoursDiff = "COM130";
                }
            }
        }

        if (type.equalsIgnoreCase("COM400-ELE400")) {
            if (séquence.equalsIgnoreCase("COM400")) {
                nomCoursDiff = "ELE400";
            } else {
                nomCoursDiff = "COM400";
            }
        }

        if (type.equalsIgnoreCase("COM410-LOG410")) {
            if (séquence.equalsIgnoreCase("COM410")) {
                nomCoursDiff = "LOG410";
            } else {
                nomCoursDiff = "COM410";
            }
        }

        if (type.equalsIgnoreCase("COM210-GTI210")) {
            if (séquence.equalsIgnoreCase("COM210")) {
                nomCoursDiff = "GTI210";
            } else {
                nomCoursDiff = "COM210";
            }
        }

        // If `type` matches no pair, `nomCoursDiff` stays null; `equalsIgnoreCase(null)` returns
        // false, so the loop finds nothing and the course is accepted.
        CourseRecord horaire;
        for (int i = 0; i < dossier.getCourseCount(); i++) {
            horaire = (CourseRecord) dossier.getRegisteredCourses().elementAt(i);
            if (horaire.getCourseCode().equalsIgnoreCase(nomCoursDiff)) {
                // les deux cours ont des numéros de groupe différents
                if (indiceCours != horaire.getGroupId()) {
                    new MessageEtendu(this.parent,
                            séquence,
                            CourseCatalog.getTitleWithCredits(séquence),
                            "Afin de favoriser le travail en équipe les cours ",
                            type + " doivent avoir le même numéro de groupe.",
                            "",
                            "Puisque vous êtes déjà inscrit au cours-groupe "
                            + horaire.getCourseCode() + "-" + horaire.getGroupNumber(),
                            "vous devez vous inscrire au groupe " + horaire.getGroupNumber() + " pour le cours " + séquence,
                            "").setVisible(true);

                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Maps a refusal code to the dialog text; code 6 yields an unfinished question that the caller
     * is expected to complete, and any unlisted code is shown with its number appended.
     */
    private static String getReasonMessage(int reason) {
        switch (reason) {
            case 6:
                return "Vous êtes présentement inscrit à ce cours, voulez-vous";
            case 0:
                return "Vous avez déjà réussi ce cours, voulez-vous le reprendre ?";
            case -1:
                return "Cours inconnu.";
            case -2:
                return "Pas d'information sur ce cours. ";
            default:
                return "Raison inconnue:" + reason;
        }
    }

    private void updateBacMaitriseButton() {
        boutonInscrBacMaitrise.transferFocus();
        // The button appears only for a programmer or preposed user, on tab 0, and for a
        // bac-eligible record; all three conditions must hold.
        if ((acces.getAuthentification().isProgrammer()
                || père.getUser().isPreposed())
                && lesOnglets.numeroCourant == 0
                && dossier.isBacEligible()) {
            boutonInscrBacMaitrise.setVisible(true);

        } else {
            boutonInscrBacMaitrise.setVisible(false);
        }
    }

    private void updateRemoveButton() {
        // Visibility follows tab 1, but the button is disabled first so that every path below
        // starts from a disabled state.
        BoutonENLEVER.setVisible(lesOnglets.numeroCourant == 1);
        BoutonENLEVER.setEnabled(false);
        // Cas particulier de la session 20202
        if ((père.getSession().getValue() == 20202)
                && !dossier.isLimitedCohort()
                && lesOnglets.numeroCourant == 1
                && indiceGroupeChoisi != -1
                && (indiceGroupeChoisi
                != GroupesInscrits.findCourseKey(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCourseKey()))) {
            BoutonENLEVER.setEnabled(true);
        } else {
            if (desactiverBtnsAjouterEnlever) {
                BoutonENLEVER.setEnabled(false);
            } else {
                // Normal rule: managers never remove. Otherwise, at least one of the four period
                // flags must be set, tab 1 must be active, a group must be selected, and its
                // course must already appear in `GroupesInscrits`, which means `findCourseKey` is
                // not -1.
                BoutonENLEVER.setEnabled(acces.getAuthentification().isManager()
                        ? false
                        : (inscriptionPermise || periodeModif || extensionModif || annulationXXPermise)
                        ? (lesOnglets.numeroCourant == 1
                        && indiceGroupeChoisi != -1
                        && GroupesInscrits.findCourseKey(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCourseKey()) != -1)
                        : false);
            }
        }
    }

    private void updateAddButton() {
        BoutonAJOUTER.transferFocus();
        BoutonAJOUTER.setVisible(lesOnglets.numeroCourant == 1);
        BoutonAJOUTER.setEnabled(false);

        // Cas particulier de la session 20202
        if ((père.getSession().getValue() == 20202)
                && !dossier.isLimitedCohort()
                && lesOnglets.numeroCourant == 1
                && indiceGroupeChoisi != -1
                && (indiceGroupeChoisi
                != GroupesInscrits.findCourseKey(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCourseKey()))
                && (acces.tentatives == 0 || acces.tentatives == 1)) {

            BoutonAJOUTER.setEnabled(true);
        } else {
            if (desactiverBtnsAjouterEnlever) {
                BoutonAJOUTER.setEnabled(false);
            } else {
                // During an extension period that is not also a modification period, adding is
                // always refused; only removal stays possible.
                if (extensionModif && !periodeModif) {
                    BoutonAJOUTER.setEnabled(false);
                } else {
                    // Nested conditions, checked in order: a manager gives false. Neither
                    // registration nor modification open and no internship gives false. An
                    // internship while the calendar is closed gives false. Otherwise it is enabled
                    // on tab 1 when the selected group's index differs from the one
                    // `findCourseKey` returns for its course.
                    BoutonAJOUTER.setEnabled(acces.getAuthentification().isManager()
                            ? false
                            // L'inscription n'est pas permise ni la période de changements ; ni ...
                            : (!inscriptionPermise && !periodeModif
                            && !inscritÀunStage
                            && !inscritAunStageDeMicroprogramme)
                            ? false
                            : ((inscritÀunStage || inscritAunStageDeMicroprogramme)
                            && !père.getCalendrier().isOpen())
                            ? false
                            : (lesOnglets.numeroCourant == 1
                            && indiceGroupeChoisi != -1
                            && (indiceGroupeChoisi
                            != GroupesInscrits.findCourseKey(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCourseKey()))));
                }
            }
        }
    }

    /**
     * With an empty code the title is blanked and the heading reset to plain "PRÉVISIONS"; with a
     * code both show the course title and credits.
     */
    private void updatePrevisions(String sigle) {
        Controle cTitre = ctrl[1].controles[ControleList.indexBoutonHeader];
        Controle cPrevision = ctrl[1].controles[ControleList.indexPrevisions];
        cTitre.setTexte("");
        cPrevision.setTexte("PRÉVISIONS");
        if (sigle.length() > 0) {
            cTitre.setTexte(CourseCatalog.getTitle(sigle));
            cPrevision.setTexte("PRÉVISIONS POUR " + sigle + " ("
                    + CourseCatalog.getCredits(sigle)
                    + " crédits)");
        }
        // Painting right away through `getGraphics()` refreshes both headers without waiting for a
        // full repaint.
        cTitre.paintControl(getGraphics());
        cPrevision.paintControl(getGraphics());
    }

    /**
     * Returns the panel to its no-course state; -1 is the "no group selected" value that the
     * button updates test for.
     */
    private void resetSelection() {
        updatePrevisions("");
        lisDesGroupes.clear();
        indiceGroupeChoisi = -1;
    }

    /**
     * Decides whether a group's limit string and profile string admit the current student. The
     * letters are rules: a trailing X excludes everyone, X followed by the program code excludes
     * that program, A relaxes the credit requirement, 9 admits special or limited cohorts, and T
     * followed by the program code admits that program.
     */
    private boolean isCompatibleGroup(String limite, String profils) {
        if (limite == null) {
            limite = "";
        }
        if (profils == null) {
            profils = "";
        }
        // Null values are treated as empty, and a group with both strings empty is open to
        // everyone; the global bypass skips all rules.
        if (AppContext.bypassRules
                || limite.length() == 0 && profils.length() == 0) {
            return true;
        }
        // D'abord il y a les cas d'exception (cohortes particulières)
        if (dossier.isPropedeutic()) {
            // Une limite terminée par X exclut le groupe
            if (limite.lastIndexOf('X') == limite.length() - 1) {
                return false;
            }
            return true;
        }

        char progau = dossier.getProgramCode();
        String prog = dossier.getProfile();

        switch (progau) {
            case 'I':
            case 'L':
                prog = "I";
                break;
            case 'E':
                if (prog.equalsIgnoreCase("EI")) {
                    prog = "I";
                }
                break;
            case 'R':
                if (prog.equalsIgnoreCase("AD")) {
                    prog = "A";
                }
                break;
            case 'M':
                prog = "M";
                break;
        }

        // Profile-only groups require enough credits, bac eligibility, and the normalised profile
        // appearing in `profils`.
        if (limite.length() == 0 && profils.length() > 0) {

            if (dossier.hasEnoughCredits()
                    && dossier.isBacEligible()) {
                if (profils.indexOf(prog) != -1) {
                    return true;
                }
            }
            return false;

        }

        // Une limite terminée par X exclut le groupe
        if (limite.lastIndexOf('X') == limite.length() - 1) {
            return false;
        }

        // Chaque X suivi du code de programme exclut ce programme
        for (int i = 0; i < limite.length(); i++) {

            if ((i = limite.indexOf('X', i)) == -1) {
                break;
            }
            if (i + 1 <= limite.length() - 1) {
                if (limite.charAt(i + 1) == progau) {
                    return false;
                }
                if (limite.indexOf('A', i + 1) != -1) {
                    if (!dossier.hasEnoughCredits()) {
                        return false;
                    }
                }
                if (i + 1 == limite.length() - 1) {
                    return true;
                }
            } else {
                break;
            }
        }
        // A blank program code, which none of the letter rules can match, is refused at this
        // point.
        if (progau == ' ') {
            return false;
        }
        int j;
        if ((j = limite.indexOf('9')) != -1) {
            if (dossier.isSpecialCohort()
                    || dossier.isLimitedCohort()) {
                return true;
            }
        }
        // A T followed by the program code admits the student, and a T as the last character
        // refuses; a T followed by another program's code is ignored.
        for (int i = 0; i < limite.length(); i++) {
            if (limite.charAt(i) == 'T') {
                if (i + 1 != limite.length()) {
                    if (limite.charAt(i + 1) == progau) {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }

        // Final rule: with enough credits, the program code must appear in the limit and the
        // student must be bac-eligible or in co-op, and then pass any profile list. Otherwise only
        // special or limited cohorts pass. Without enough credits, an A anywhere in the limit
        // still admits.
        if (dossier.hasEnoughCredits()) {
            if (limite.indexOf(progau) != -1
                    && (dossier.isBacEligible() || dossier.isCoopProgram())) {
                if (profils.length() > 0) {
                    if (profils.indexOf(prog) != -1) {
                        return true;
                    }
                    return false;
                } else {
                    return true;
                }
            } else if (limite.indexOf(progau) != -1
                    && (dossier.isSpecialCohort()
                    || dossier.isLimitedCohort())) {
                return true;
            } else {
                return false;
            }
        } else if (limite.indexOf('A') != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Vrai si le requérant n'est pas un étudiant ou si lim dépasse min
     */
    private boolean isAfterLimit(int lim,
            int min) {
        // The comparison is strict, so equal values fail: lim 5 with min 5 returns false.
        if (!estÉtudiant) {
            // Pas de vérification si le requérant n'est pas un étudiant.
            return true;
        }
        if (lim > min) {
            return true;
        }
        return false;
    }

    private boolean isAllowedByLevel(int groupe) {
        // The listed programs, and program 309475 with sub-profile CT, may take only groups below
        // 80; every other program may take only groups 80 and above.
        if (dossier.getProgramNumber() == 1562
                || dossier.getProgramNumber() == 309480
                || dossier.getProgramNumber() == 309478) {
            if (groupe < 80) {
                return true;
            }
            return false;
        }
        if (dossier.getProgramNumber() == 1544) {
            if (groupe < 80) {
                return true;
            }
            return false;
        }
        if (dossier.getProgramNumber() == 309475
                && dossier.getSubProfile().equalsIgnoreCase("CT")) {
            if (groupe < 80) {
                return true;
            }
            return false;
        } else {
            if (groupe >= 80) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the group is open to this student from a campus point of view. When
     * `message` is true, the special groups also write an explanatory note to the footer bar; any
     * exception raised while writing it is ignored so the check still returns.
     */
    private boolean checkGroupRestriction(int groupe, String sigle, boolean message) {
        if ((groupe == 67) && (dossier.getProfileLevel() == 2)) {
            try {
                if (message) {
                    ctrl[1].controles[ControleList.indexFooterBar].leTexte
                            = "Le groupe 67 suivra ce cours à Québec.";
                }
            } catch (Exception e) {}
            return true;
        } else if ((groupe == 55 || groupe == 56)
                && dossier.getProfileLevel() > 1
                && (sigle.equalsIgnoreCase("MTR801")
                || sigle.equalsIgnoreCase("ENM820")
                || sigle.equalsIgnoreCase("SYS862")
                || sigle.equalsIgnoreCase("ATE800")
                || sigle.equalsIgnoreCase("SYS865"))) {
            try {
                if (message) {
                    ctrl[1].controles[ControleList.indexFooterBar].leTexte
                            = "Les groupse 55 et 56 seront donnés en anglais - Groups 55 or 56 will be given in English.";
                }
            } catch (Exception e) {}
            return true;
        } else if (père.getSession().getValue() >= 20142
                && groupe == 65) {
            try {
                if (message) {
                    ctrl[1].controles[ControleList.indexFooterBar].leTexte
                            = "Le groupe 65 est offert en visioconférence";
                }
            } catch (Exception e) {}
            return true;
        } else if (étudiantHorsCampus == -1) {
            if (groupe >= 30 && groupe != 64
                    && !(groupe == 65
                    && (sigle.equalsIgnoreCase("GES800")
                    || sigle.equalsIgnoreCase("IMM115")))
                    && !(groupe >= 80
                    && sigle.equalsIgnoreCase("PRE811"))) {
                return false;
            }
            return true;
        } else {
            // Plage de dix groupes réservée à l'étudiant hors campus
            return Theme.isInRange(groupe, étudiantHorsCampus, étudiantHorsCampus + 9);
        }
    }

    /**
     * Fills the group list for `sigle` and returns how many groups were listed; it also sets
     * `indiceGroupeChoisi` and `justeDesCoursDeJour`, which the button updates read.
     */
    private int loadGroups(String sigle) {
        ctrl[1].controles[ControleList.indexFooterBar].leTexte = "";
        justeDesCoursDeJour = false;
        int min, max, succursale;
        // L'indice trouvé encode le premier groupe (modulo 1000) et le dernier (division par 1000)
        succursale = CatalogueReleves.trouverIndice(sigle);
        // Example: an index of 12005 gives a first group of 5 and a last group of 12.
        min = succursale % 1000;
        max = succursale / 1000;
        CatalogueReleves.chargerNotes(min, max, sigle, père.getSession());
        lisDesGroupes.clear();

        ActivityGroup g;
        int vendre = 0;
        if (succursale >= 0) {
            for (int desc = min; desc <= max; desc++) {
                g = CatalogueReleves.getGroupe(desc);
                // A group must pass the compatibility rules twice, once for limit and
                // minimum+maximum and once for its two labels, and then the campus restriction,
                // which also writes the footer note.
                if (isCompatibleGroup(g.getLimit(), g.getMinimum() + g.getMaximum())
                        && isCompatibleGroup(g.getFirstLabel(), g.getSecondLabel())
                        && checkGroupRestriction(g.getNumber(), sigle, true)) {
                    if (g.getFirstLabel().equalsIgnoreCase("X")) {
                        g.resetLimit(1111);
                    }
                    if (isAccessibleGroup(g)) {
                        // Students in an internship do not see groups that are not all short or
                        // type 6; the flag records that some groups were hidden for this reason.
                        if (estÉtudiant
                                && !g.isAllShortOrType6()
                                && (inscritÀunStage
                                || inscritAunStageDeMicroprogramme)) {
                            justeDesCoursDeJour = true;
                        } else if (!sigle.equalsIgnoreCase("PRE811")
                                || !isAllowedByLevel(g.getNumber())) {
                            lisDesGroupes.addGroup(g, desc);
                            vendre++;
                        }
                    }
                }
            }
        }

        int indice = 0;
        if (vendre > 0) {
            // After sorting, the group the student is already registered in is marked and
            // selected; if it is not listed, the first row is selected.
            GroupesInscrits.clearSelected();
            lisDesGroupes.refresh();
            lisDesGroupes.sort();

            // Présélectionne le groupe où l'étudiant est déjà inscrit
            int k;
            if ((k = GroupesInscrits.indexOfType(CourseCatalog.toNumber(sigle))) != -1) {
                g = CatalogueReleves.getGroupe(k);
                if ((indice = lisDesGroupes.indexOfGroup(g.getNumber())) != -1) {
                    g.setSelected(true);
                }
            }
            if (indice == -1) {
                indice = 0;
            }
            lisDesGroupes.select(indice);
            indiceGroupeChoisi = lisDesGroupes.getGroupAt(lisDesGroupes.getSelectedIndex());
        } else {
            // With nothing listed, the selection falls back to the registered group of this course
            // type, which may be -1.
            indiceGroupeChoisi = GroupesInscrits.indexOfType(CourseCatalog.toNumber(sigle));
        }
        return vendre;

    }

    /**
     * Preposed and programmer users see every group. Other users see only groups with sub-code two
     * in special mode, and only groups without it otherwise.
     */
    private static boolean isAccessibleGroup(
            ActivityGroup g) {
        if (acces.getAuthentification().isPreposed()
                || acces.getAuthentification().isProgrammer()) {
            return true;
        } else if (AppContext.isSpecialMode()
                && g.hasSubCodeTwo()) {
            return true;
        } else if (!AppContext.isSpecialMode()
                && !g.hasSubCodeTwo()) {
            return true;
        }
        return false;
    }

    /**
     * Before session 20153 nothing is checked. Afterwards, `dossier` must be a `DiagnosticForm`,
     * and a student whose group maps to a measure code is sent to LOG100 while one mapping to a
     * rate code is sent to GTI100.
     */
    private boolean checkProgramRule(String sigle, String note, int groupe, int session) {
        if (père.getSession().getValue() < 20153) {
            return true;
        } else {
            boolean versLog100 = ((DiagnosticForm) dossier).isMeasureCode(groupe)
                    || ((DiagnosticForm) dossier).isMeasureSubcode(groupe);
            boolean versGti100 = ((DiagnosticForm) dossier).isRateCode(groupe)
                    || ((DiagnosticForm) dossier).isRateAltCode(groupe);

            if (!versLog100 && !versGti100) {
                return true;
            }
            // The current session decides whether the rule applies at all, while the `session`
            // argument decides the outcome. ING160 is refused from 20153 on, and LOG100 and GTI100
            // are refused before it, each with a dialog.
            if (sigle.equals("ING160")) {
                if (session >= 20153) {
                    new MessageEtendu(
                            this.parent,
                            sigle,
                            note,
                            "Comme vous êtes un étudiant admis après la session",
                            "d'automne 2015, vous devez plutôt suivre le cours ",
                            (versLog100 ? "LOG100." : "GTI100.")
                            + " Le cours ING160 étant aboli.",
                            "",
                            "",
                            "").setVisible(true);
                    return false;
                } else {
                    return true;
                }
            } else if (sigle.equals("LOG100")) {
                if (session < 20153) {
                    new MessageEtendu(
                            this.parent,
                            sigle,
                            note,
                            "Comme vous êtes un étudiant admis avant la session",
                            "d'automne 2015, vous devez plutôt suivre le cours ING160.",
                            "ING160.",
                            "",
                            "",
                            "").setVisible(true);
                    return false;
                } else {
                    return true;
                }
            } else if (sigle.equals("GTI100")) {
                if (session < 20153) {
                    new MessageEtendu(
                            this.parent,
                            sigle,
                            note,
                            "Comme vous êtes un étudiant admis avant la session",
                            "d'automne 2015, vous devez plutôt suivre le cours ING160.",
                            "",
                            "",
                            "",
                            "").setVisible(true);
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Applies only to group 486: PGM101 itself is always allowed, and any other PGM course
     * requires PGM101 to be passed or allowed in the current session, or already in the
     * registration list.
     */
    private boolean checkPgm101Prereq(String sigle, String note, int groupe) {
        if (groupe == 486) {
            if (sigle.equals("PGM101")) {
                return true;
            }
            if (sigle.startsWith("PGM")) {
                // `findCourseKey` returning 0 or more counts as a current registration, so a
                // PGM101 added earlier in the same registration is enough.
                boolean trouve = dossier.hasCourseAllowed("PGM101", père.getSession()) || GroupesInscrits.findCourseKey("PGM101") >= 0;
                if (trouve) {
                    return true;
                } else {
                    new MessageEtendu(this.parent,
                            sigle,
                            note,
                            "Inscription interdite à " + sigle + ".",
                            "Vous devez auparavant avoir réussi ou être",
                            "inscrit au cours PGM101.",
                            "",
                            "",
                            "").setVisible(true);
                    return false;
                }
            }
        }
        return true;
    }

}
