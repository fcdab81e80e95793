package pelsato;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Dossier de l'étudiant pour un programme : une copie du programme lu dans Cheminements.txt
 * (DiagnosticForm), plus la ligne de la requête 010 et ce que les requêtes suivantes y attachent
 * (cours 050, équivalences 012, sanctions 014, remarques 115, stages 053, prolongation 017,
 * thèse 019, dérogations 018, recherche 101-106).
 * <p>
 * Champs de la ligne 010 (vides = " ") :
 * 0 code du programme ; 1 code de décision d'admission (vide = décision non rendue) ;
 * 2 nombre maximal de sessions ; 3 état du dossier ("01" = actif, sinon fermé ou diplômé) ;
 * 4 référence du cheminement ; 5 cycle (1, 2 ou 3) ; 6 code hors campus ; 7 option ("CH", "CT"...) ;
 * 8 profil d'accueil ; 9 titre du programme ; 10 description du programme ; 11 libellé du statut ;
 * 12 texte de la décision d'admission ; 13 indicateurs (une lettre chacun, voir aIndicateur) ;
 * 14 session de la dernière réadmission ; 15 session limite ; 16 code de blocage (1 = frais
 * impayés) ; 17 crédits du programme ; 18 crédits requis avant la concentration ;
 * 23 première session ; 24 dernière session ; 25 crédits réussis ; 26 sessions actives ;
 * 27 cours échoués ; 28 équivalences ; 29 taux d'abandon (%) ; 30 crédits du projet ;
 * 31 sessions de recherche ; 33 code du statut de séjour ("3" = document expiré) ;
 * 34 moyenne cumulative. Les autres champs ne sont pas lus.
 */
class StudentRecord extends DiagnosticForm {
    private Vector champs;
    private String fichier;
    private Semester fin;
    private Vector cours = new Vector();
    private Vector inscrits = new Vector();
    private Vector inscritsSauves = new Vector();
    private Vector groupes = new Vector();
    private Vector blocs = new Vector();
    private Vector equivalences = new Vector();
    private Vector choix = new Vector();
    private ElementList regles = new ElementList();
    private Vector remarques = new Vector();
    private Vector derogations = new Vector();
    private String codeSpecial = "";
    private Semester prolongation = null;
    private AffichageReleveNotes chronologie = new AffichageReleveNotes();
    private ProgrammeGrid grille = null;
    private int nbLignes = 0;
    private int creditsHorsProgramme = 0;
    private boolean verifie = false;
    private boolean valide = false;
    private boolean selectionActive = false;
    private boolean validationActive = false;
    private boolean modifie = false;
    public String[] summaryLines = new String[56];

    /**
     * Le dossier partage les items du programme dont le code est au champ 0 ; le profil
     * d'accueil du champ 8 y est choisi.
     */
    StudentRecord(Vector champs, String fichier, Cheminement dossier) {
        super(DossierService.getProgramme(DossierService.trouverOuCreerProgramme((String) champs.elementAt(0))));
        this.champs = champs;
        this.fichier = fichier;
        this.fin = new Semester(Theme.parseIntOr(this.champ(24), acces.getSession().getValue()));
        this.selectProfile(this.champ(8));
        Arrays.fill(this.summaryLines, "");
    }

    private String champ(int i) {
        return i < this.champs.size() ? ((String) this.champs.elementAt(i)).trim() : "";
    }

    private int entier(int i) {
        return Theme.parseIntOr(this.champ(i), 0);
    }

    /**
     * Indicateurs du champ 13 : A absence autorisée, B inscrit par le département, C admission
     * conditionnelle, D programme préparatoire, E étudiant étranger, F conditions d'admission
     * remplies, G exempté du test de langue, H sans limite de crédits, I année interrompue,
     * K dossier chargé, L cohorte limitée, M programme de recherche, N admis en
     * anglais, O candidat à une dérogation, P propédeutique, Q cohorte particulière, R régime
     * particulier, S été permis, T admission temporaire, U dossier BU, V cheminement
     * validé, W hiver permis, X exemption des règles, Y séjour d'études, Z stages réduits,
     * 1 2 3 stage exempté, a accès d'exception, b admissible au passage bac-maîtrise, c certificat,
     * e admis avant la réforme des crédits, f programme en français, g changement de groupe
     * encadré, i stage industriel, j sujet de recherche manquant, k programme par cours,
     * m hors programme au choix de l'agent, p plan d'études déposé, r programme court,
     * s fiche résumé requise, t voie avec mémoire ou thèse, y projet de synthèse requis.
     */
    private boolean aIndicateur(char lettre) {
        return this.champ(13).indexOf(lettre) >= 0;
    }

    private Semester session(int i) {
        return this.champ(i).length() == 0 ? null : new Semester(this.champ(i));
    }

    // ---- identité et dates ----

    public String getName() {
        return this.champ(0);
    }

    public void setCode(String code) {
        this.champs.setElementAt(code, 0);
    }

    public String getCodeEquivalent() {
        return this.codeSpecial;
    }

    public void setSpecialCode(String code) {
        this.codeSpecial = code;
    }

    public String getProfile() {
        return this.getLevelCode(this.getSelectedIndex());
    }

    public String getProfileCode() {
        return this.getProfileCode(this.getCategory());
    }

    /**
     * Première lettre du code de la concentration courante, espace sans concentration.
     */
    public char getConcentrationLetter() {
        return this.getProfileCode().length() == 0 ? ' ' : this.getProfileCode().charAt(0);
    }

    public String getSubProfile() {
        return this.champ(7);
    }

    public String getCommentA() {
        return this.champ(10);
    }

    public String getCommentB() {
        return this.champ(9);
    }

    public String getStatusLabel() {
        return this.champ(11);
    }

    public String getStatusCode() {
        return this.champ(33);
    }

    public int getPeriodNumber() {
        return this.entier(1);
    }

    public boolean hasNoPeriod() {
        return this.champ(1).length() == 0;
    }

    public int getMaxSessions() {
        return this.entier(2);
    }

    public int getProfileLevel() {
        return this.entier(5);
    }

    public int getSpecialCredits() {
        return this.entier(6);
    }

    public int getBlockIndex() {
        return this.entier(16);
    }

    public Semester getStartDate() {
        return new Semester(Theme.parseIntOr(this.champ(23), acces.getSession().getValue()));
    }

    public Semester getEndDate() {
        return this.fin;
    }

    public String getMainDate() {
        return this.getStartDate().getShortLabel();
    }

    public String getOtherDate() {
        return this.fin.getShortLabel();
    }

    public Semester getLastReadmission() {
        return this.session(14);
    }

    /**
     * Valeur de la session limite, 0 s'il n'y en a pas.
     */
    public int getGraduationDays() {
        return this.entier(15);
    }

    public String getSessionLimite() {
        return this.getGraduationDays() == 0 ? "" : new Semester(this.getGraduationDays()).getShortLabel();
    }

    /**
     * Session qui suit la dernière session d'un dossier actif, 9999 pour un dossier fermé.
     */
    public int getAnneeSuivante() {
        return this.isPartTime() ? this.fin.next().getValue() : 9999;
    }

    /**
     * Ramène la dernière session à celle du cours le plus récent quand celui-ci est plus tard.
     */
    public void refreshDate() {
        for (int i = 0; i < this.courseCount(); i++) {
            if (this.getTrainService(i).getSession().compareTo(this.fin) > 0) {
                this.fin = this.getTrainService(i).getSession();
            }
        }
    }

    public Vector getProgressCredits() {
        Vector lignes = new Vector();
        if (this.champ(12).length() > 0) {
            lignes.addElement(this.champ(12));
        }
        return lignes;
    }

    // ---- compteurs ----

    public int getHeaderCredits() {
        return this.entier(25);
    }

    public int getPartCount() {
        return this.entier(26);
    }

    public int getCourseTotal() {
        return this.entier(27);
    }

    public int getCourseAverage() {
        return this.entier(28);
    }

    public double getRating() {
        return Double.parseDouble("0" + this.champ(29));
    }

    public double getAverage() {
        return Double.parseDouble("0" + this.champ(34));
    }

    public float getMoyennes() {
        return (float) this.getAverage();
    }

    public int getExtraCount() {
        return this.entier(17);
    }

    public int getNbConcentrations() {
        return this.getLastProfileIndex() + 1;
    }

    /**
     * Crédits des cours choisis pour la session courante.
     */
    public int getCreditCount() {
        int total = 0;
        for (int i = 0; i < this.inscrits.size(); i++) {
            total += ((TrainService) this.inscrits.elementAt(i)).getCreditCount();
        }
        return total;
    }

    /**
     * Crédits des cours en cours ; avec sessionCourante, ceux de la session courante seulement.
     */
    public int getCumulativeCredits(boolean sessionCourante) {
        int total = 0;
        for (int i = 0; i < this.courseCount(); i++) {
            TrainService c = this.getTrainService(i);
            if (c.isInProgress() && (!sessionCourante || c.getSession().getValue() == acces.getSession().getValue())) {
                total += c.getCreditCount();
            }
        }
        return total;
    }

    // ---- état du dossier ----

    public boolean isPartTime() {
        return this.champ(3).equals("01");
    }

    public boolean isFullTime() {
        return !this.isPartTime();
    }

    public boolean hasReference() {
        return this.champ(4).length() > 0;
    }

    public boolean isBachelor() {
        return this.getProfileLevel() == 1;
    }

    public boolean hasProfile() {
        return this.getCode() == 9999;
    }

    public boolean isUnavailable() {
        return this.getSelectedIndex() == -1;
    }

    public boolean isLegacy() {
        return this.getStartDate().getValue() < 19923;
    }

    public boolean isSpecialJ() {
        return this.isRecurrenceCode() || this.isWarningCode();
    }

    public boolean sansCheminement() {
        return this.getItemCount() == 0;
    }

    public boolean estHorsProgramme() {
        return this.getCode() < 0;
    }

    public boolean estFinissant() {
        return this.getExtraCount() > 0 && this.getHeaderCredits() + this.getCumulativeCredits(false) >= this.getExtraCount();
    }

    public boolean estBloque() {
        return this.isBeforeCutoff(acces.getSession());
    }

    public boolean estVerifie() {
        return this.verifie;
    }

    public boolean estValide() {
        return this.valide;
    }

    public boolean hasAbsence() {
        return this.aIndicateur('A');
    }

    public boolean isEnrolledByDepartment() {
        return this.aIndicateur('B');
    }

    public boolean isDessType() {
        return this.aIndicateur('D');
    }

    public boolean isForeign() {
        return this.aIndicateur('E');
    }

    public boolean hasEnoughCredits() {
        return this.aIndicateur('F');
    }

    public boolean isAnneeInterrompue() {
        return this.aIndicateur('I');
    }

    public boolean isResearchProgram() {
        return this.aIndicateur('M');
    }

    public boolean isPropedeutic() {
        return this.aIndicateur('P');
    }

    public boolean usesAltThresholds() {
        return this.aIndicateur('R');
    }

    public boolean isSummerAllowed() {
        return this.aIndicateur('S');
    }

    public boolean isTemporary() {
        return this.aIndicateur('T');
    }

    public boolean isValidPlanner() {
        return this.aIndicateur('V');
    }

    public boolean isWinterAllowed() {
        return this.aIndicateur('W');
    }

    public boolean hasReducedStages() {
        return this.aIndicateur('Z');
    }

    public boolean isStage1Exempt() {
        return this.aIndicateur('1');
    }

    public boolean isStage2Exempt() {
        return this.aIndicateur('2');
    }

    public boolean isStage3Exempt() {
        return this.aIndicateur('3');
    }

    /**
     * Les conditions d'admission s'appliquent dès la session qui suit la première.
     */
    public boolean isConditionalAdmission(Semester session) {
        return this.aIndicateur('C') && session.compareTo(this.getStartDate()) > 0;
    }

    /**
     * Le nombre de sessions actives atteint ou dépasse l'avant-dernière session permise.
     */
    public boolean isOverLimit() {
        return this.getMaxSessions() > 0 && this.getPartCount() >= this.getMaxSessions() - 1;
    }

    /**
     * La prochaine session est la dernière permise.
     */
    public boolean isDateCurrent() {
        return this.getPartCount() == this.getMaxSessions() - 1;
    }

    /**
     * Il reste au moins une session permise.
     */
    public boolean isDateFuture() {
        return this.getPartCount() < this.getMaxSessions();
    }

    public boolean isAbsentLastSession(RegistrationPeriod calendrier) {
        Semester precedente = calendrier.getSelectedSession().previous();
        for (int i = 0; i < this.courseCount(); i++) {
            if (this.getTrainService(i).getSession().isSameAs(precedente)) {
                return false;
            }
        }
        return true;
    }

    // ---- sanctions ----

    public void resetRules() {
        this.regles.removeAllElements();
    }

    public void ajouterSanction(String code, String debut, String fin, String type) {
        this.regles.addElement(new Sanction(code, debut, fin, type));
    }

    public ElementList getRules() {
        return this.regles;
    }

    public boolean isUnderSanction(Semester session) {
        for (int i = 0; i < this.regles.size(); i++) {
            if (this.regles.getItem(i).isRestricted(session)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Suspension ou exclusion en vigueur à cette session.
     */
    public boolean isBeforeCutoff(Semester session) {
        for (int i = 0; i < this.regles.size(); i++) {
            if (this.regles.getItem(i).isBlockingSanction(session)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSpecialAuthorization(Semester session) {
        for (int i = 0; i < this.regles.size(); i++) {
            if (this.regles.getItem(i).isSpecialAuthorizationActive(session)) {
                return true;
            }
        }
        return false;
    }

    // ---- remarques, prolongation, dérogations ----

    public void ajouterRemarque(String type, String texte) {
        this.remarques.addElement(texte);
    }

    public int getRemarkCount() {
        return this.remarques.size();
    }

    public Vector getLastFive() {
        Vector lignes = new Vector();
        for (int i = Math.max(0, this.remarques.size() - 5); i < this.remarques.size(); i++) {
            lignes.addElement(this.remarques.elementAt(i));
        }
        return lignes;
    }

    public void setProlongation(Semester session) {
        this.prolongation = session;
    }

    public Semester getPendingDate() {
        return this.prolongation;
    }

    public void setDerogation(String session, int niveau) {
        this.derogations.addElement(session + "," + niveau);
    }

    // ---- cours ----

    public void touchCount() {
        this.nbLignes++;
    }

    public boolean hasCourse() {
        return this.nbLignes > 0;
    }

    public void addCourse(TrainService c, boolean inscrit) {
        this.cours.addElement(c);
        if (inscrit) {
            this.inscrits.addElement(c);
        }
    }

    public void addPrimaryCourse(TrainService c) {
        this.inscrits.addElement(c);
        this.inscritsSauves.addElement(c);
    }

    public int courseCount() {
        return this.cours.size();
    }

    public TrainService getTrainService(int i) {
        return i >= 0 && i < this.cours.size() ? (TrainService) this.cours.elementAt(i) : null;
    }

    public Vector getRegisteredCourses() {
        return this.inscrits;
    }

    public int getCourseCount() {
        return this.inscrits.size();
    }

    /**
     * Tentative la plus récente du cours, ou null.
     */
    public TrainService trouverTrainService(String code) {
        for (int i = this.courseCount() - 1; i >= 0; i--) {
            if (this.getTrainService(i).getCode().equalsIgnoreCase(code)) {
                return this.getTrainService(i);
            }
        }
        return null;
    }

    /**
     * Le cours figure au dossier ; avec sessionCourante, à la session courante seulement.
     */
    public boolean hasCourseMatch(String code, boolean sessionCourante) {
        return (sessionCourante ? this.indexOfCurrentCourse(code) : this.indexOfCourse(code)) != -1;
    }

    /**
     * Cours choisi ou suivi à la session courante.
     */
    public boolean hasCurrentCourse(String code) {
        return this.indexOfRegisteredCourse(code) != -1 || this.hasCourseMatch(code, true);
    }

    /**
     * Cours réussi, reconnu ou en cours avant cette session.
     */
    public boolean hasCourseAllowed(String code, Semester session) {
        for (int i = 0; i < this.courseCount(); i++) {
            TrainService c = this.getTrainService(i);
            if (c.getCode().equalsIgnoreCase(code) && c.getSession().compareTo(session) < 0 && (c.isPassed() || c.isInProgress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Vrai tant que le cours n'a pas été abandonné (note XX ou AX) à au moins deux reprises ;
     * au-delà, un nouvel abandon compte comme un échec.
     */
    public boolean hasInactiveCourse(String code) {
        int abandons = 0;
        for (int i = 0; i < this.courseCount(); i++) {
            TrainService c = this.getTrainService(i);
            if (c.getCode().equalsIgnoreCase(code) && (c.getGrade().equals("XX") || c.getGrade().equals("AX"))) {
                abandons++;
            }
        }
        return abandons < 2;
    }

    /**
     * Stage n fait, en cours ou choisi au dossier, ou déjà placé dans le détail des stages du
     * cheminement comprimé.
     */
    public boolean hasStageRegistered(int stage, ControleList consultation) {
        for (int i = 0; i < this.courseCount(); i++) {
            TrainService c = this.getTrainService(i);
            if (estStage(c.getCode(), stage) && (c.isPassed() || c.isInProgress())) {
                return true;
            }
        }
        for (int i = 0; i < this.inscrits.size(); i++) {
            if (estStage(((TrainService) this.inscrits.elementAt(i)).getCode(), stage)) {
                return true;
            }
        }
        Controle detail = consultation == null ? null : consultation.getControle(ControleList.indexDetailStart + stage - 1);
        return detail != null && ControleList.indexDetailStart + stage - 1 <= ControleList.indexDetailEnd && estStage(detail.getTexte(), stage);
    }

    private static boolean estStage(String code, int stage) {
        return code.startsWith("STA" + stage) || code.startsWith("ECHANS" + stage);
    }

    /**
     * Cours d'échange (ECHANSn) qui a valu le stage PC?n10 au programme ; tout autre sigle est
     * rendu tel quel.
     */
    public static String formatDate(String sigle, String programme, boolean echange, boolean special, boolean court) {
        return sigle.startsWith("PC") && sigle.length() > 3 ? "ECHANS" + sigle.charAt(3) : sigle;
    }

    public void addCourseGroup(Vector ligne) {
        for (int i = 0; i < this.groupes.size(); i++) {
            Leg leg = (Leg) this.groupes.elementAt(i);
            if (leg.getCode().equals(ligne.elementAt(0))) {
                leg.addItem(ligne);
                return;
            }
        }
        this.groupes.addElement(new Leg(this, ligne));
    }

    public void addBlock(Annotation bloc, String session) {
        this.blocs.addElement(bloc);
    }

    public void ajouterEquivalence(CoursInscrit equivalence, String code) {
        this.equivalences.addElement(code.trim());
    }

    /**
     * Les cours accordés en équivalence prennent la note K.
     */
    public void mettreAJourEquivalences() {
        for (int i = 0; i < this.courseCount(); i++) {
            if (this.equivalences.contains(this.getTrainService(i).getCode())) {
                this.getTrainService(i).setGrade("K");
            }
        }
    }

    // ---- cheminement : choix, grille, chronologie ----

    /**
     * Un choix par cours, dans l'ordre des cours ; la phase compte les tentatives du même sigle.
     */
    public void preparer() {
        this.choix.removeAllElements();
        for (int i = 0; i < this.courseCount(); i++) {
            TrainService c = this.getTrainService(i);
            int phase = 1;
            for (int j = 0; j < i; j++) {
                if (this.getTrainService(j).getCode().equalsIgnoreCase(c.getCode())) {
                    phase++;
                }
            }
            this.choix.addElement(new Choix(i, c.getSession(), phase, c.isPassed(), c.isInProgress(), c.isEquivalence(), -1, c.getCreditCount(), c.getGrade()));
        }
    }

    /**
     * Place chaque choix sur l'item du programme de son cours ; la dernière tentative l'emporte.
     */
    public void finaliser() {
        for (int i = 0; i < this.getItemCount(); i++) {
            this.getItem(i).resetSlots();
        }
        for (int k = 0; k < this.choix.size(); k++) {
            Choix unChoix = (Choix) this.choix.elementAt(k);
            int item = this.findSlot(this.getYear(), this.getSelectedIndex(), this.getCategory(), this.getTrainService(unChoix.getIndex()).getCodeNumber(), false);
            unChoix.setSortKey(item);
            if (item != -1) {
                this.getItem(item).setPosition(k);
                unChoix.setSlotIndex(this.getItem(item).getLevel());
            }
        }
    }

    /**
     * Le cheminement est valide quand aucun cours placé n'a un échec pour dernière tentative.
     */
    public void verifier() {
        this.valide = true;
        for (int k = 0; k < this.choix.size(); k++) {
            if (((Choix) this.choix.elementAt(k)).getSortKey() != -1 && ((Choix) this.choix.elementAt(k)).endsWithE()
                    && this.findChoix(this.getTrainService(((Choix) this.choix.elementAt(k)).getIndex()).getCode()) == this.choix.elementAt(k)) {
                this.valide = false;
            }
        }
        this.verifie = true;
    }

    /**
     * Crédits réussis hors du cheminement.
     */
    public void compter() {
        this.creditsHorsProgramme = 0;
        for (int k = 0; k < this.choix.size(); k++) {
            Choix unChoix = (Choix) this.choix.elementAt(k);
            if (unChoix.getSortKey() == -1 && this.getTrainService(unChoix.getIndex()).isPassed()) {
                this.creditsHorsProgramme += unChoix.getWeight();
            }
        }
    }

    public void reinitialiser() {
        this.selectionActive = false;
        this.validationActive = false;
    }

    /**
     * Replace les choix pour la concentration courante et compte, par concentration, les cours
     * réussis ou en cours qui y ont un item, et leurs crédits.
     */
    public void buildReport() {
        this.finaliser();
        for (int k = 0; k < this.choix.size(); k++) {
            TrainService c = this.getTrainService(((Choix) this.choix.elementAt(k)).getIndex());
            for (int z = 0; z < this.getNbConcentrations() && (c.isPassed() || c.isInProgress()); z++) {
                if (this.findSlot(this.getYear(), this.getSelectedIndex(), z, c.getCodeNumber(), true) != -1) {
                    Compteur.add(z, c.getCreditCount());
                }
            }
        }
    }

    /**
     * Item du programme pour ce cours, au profil donné (ou "T") et dans la concentration donnée ;
     * sans strict, les items de toutes les concentrations ("TC") conviennent aussi.
     */
    public int findSlot(int annee, int profil, int concentration, int numeroCours, boolean strict) {
        DiagnosticForm programme = DossierService.getProgramme(annee);
        for (int i = 0; i < programme.getItemCount(); i++) {
            Formation item = programme.getItem(i);
            if (item.getCodeNumber() == numeroCours && appartient(item, profil, concentration, strict)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean appartient(Formation item, int profil, int concentration, boolean strict) {
        return (item.getNameRef() == profil || item.getName().equalsIgnoreCase("T"))
                && (item.getShortRef() == concentration || !strict && item.getShortName().equalsIgnoreCase("TC"));
    }

    public int getNbChoix() {
        return this.choix.size();
    }

    public Choix getChoix(int i) {
        return i >= 0 && i < this.choix.size() ? (Choix) this.choix.elementAt(i) : null;
    }

    public Choix findChoix(String code) {
        for (int k = this.choix.size() - 1; k >= 0; k--) {
            if (this.getTrainService(((Choix) this.choix.elementAt(k)).getIndex()).getCode().equalsIgnoreCase(code)) {
                return (Choix) this.choix.elementAt(k);
            }
        }
        return null;
    }

    /**
     * Nombre de sessions (colonnes) du cheminement du programme.
     */
    public int getNbSessions() {
        int n = 0;
        for (int i = 0; i < this.getItemCount(); i++) {
            n = Math.max(n, this.getItem(i).getLevel());
        }
        return n;
    }

    public int getNbColonnes() {
        return this.getItemCount();
    }

    public ProgrammeGrid getGrille() {
        return this.grille;
    }

    public void setGrille(ProgrammeGrid grille) {
        this.grille = grille;
    }

    /**
     * Inscrit dans la grille, session par session, les items du profil et de la concentration
     * courants, puis la dispose.
     */
    public void paintSchedule(Graphics g, int x, int y, int largeur) {
        for (int sem = 1; sem <= this.grille.getSemesterCount(); sem++) {
            this.grille.ResetSem(sem);
            for (int i = 0; i < this.getItemCount(); i++) {
                if (this.getItem(i).getLevel() == sem && appartient(this.getItem(i), this.getSelectedIndex(), this.getCategory(), false)) {
                    this.grille.Labelcours(sem, i);
                }
            }
        }
        this.grille.layout(g, x, y, largeur, this);
    }

    public AffichageReleveNotes getChronologie() {
        return this.chronologie;
    }

    public void remplirChronoMoyenne(ControleList pages, int indexPages, ControleList evolution, int indexEvolution, int hauteurLignes) {
        this.chronologie.initialiserControles(pages, indexPages, evolution, indexEvolution, hauteurLignes);
    }

    public void setNbPointsChrono(int nbPoints) {
        this.chronologie.chargerSessions(nbPoints, this);
    }

    // ---- fiche résumé (cycles supérieurs) ----

    private static final int[] POSITIONS_PROJET = {12, 19, 17, 15, 16, 21, 22, 23, 36, 37, 38, 48, 40, 41, 42, 43, 44, 45, 46, 51, 52, 47, 49, 53, 54, 55};

    private void remplir(StringTokenizer st, int[] positions, String sep) {
        for (int i = 0; i < positions.length && st.hasMoreTokens(); i++) {
            this.summaryLines[positions[i]] = st.nextToken(sep).trim();
        }
    }

    /**
     * Thèse (019) : les champs suivent l'ordre de POSITIONS_PROJET.
     */
    public void ajouterThese(StringTokenizer st) {
        this.remplir(st, POSITIONS_PROJET, DossierService.getSeparateur());
    }

    /**
     * Recherche (101-106, 044/045). Projet : champs dans l'ordre de POSITIONS_PROJET ; direction
     * et direction externe : nom et rôle ; partenaire ; département ; dossier : profil, première
     * inscription, message, absences, dernière prolongation.
     */
    public void ajouterRecherche(Vector projets, Vector directeurs, Vector externes, Vector partenaires, Vector departements, Vector dossiers, String sep) {
        this.remplir(new StringTokenizer(projets.size() > 0 ? (String) projets.elementAt(0) : "", sep), POSITIONS_PROJET, sep);
        for (int i = 0; i < directeurs.size() && i < 2; i++) {
            this.remplir(new StringTokenizer((String) directeurs.elementAt(i), sep), new int[] {24 + i, 30 + i}, sep);
        }
        for (int i = 0; i < externes.size() && i < 4; i++) {
            this.remplir(new StringTokenizer((String) externes.elementAt(i), sep), new int[] {26 + i, 32 + i}, sep);
        }
        if (partenaires.size() > 0) {
            this.remplir(new StringTokenizer((String) partenaires.elementAt(0), sep), new int[] {20}, sep);
        }
        if (departements.size() > 0) {
            this.remplir(new StringTokenizer((String) departements.elementAt(0), sep), new int[] {6}, sep);
        }
        if (dossiers.size() > 0) {
            this.remplir(new StringTokenizer((String) dossiers.elementAt(0), sep), new int[] {1, 2, 5, 7, 8}, sep);
        }
    }

    public boolean estEnAlerte() {
        return this.summaryLines[5].length() > 0;
    }

    // ---- inscription ----

    public void setSelectionActive(boolean actif) {
        this.selectionActive = actif;
    }

    public void setValidationActive(boolean actif) {
        this.validationActive = actif;
    }

    /**
     * Enregistre (052) les cours choisis pour la session sélectionnée, si la sélection et la
     * validation sont actives (sinon l'étape 1 est refusée) : l'étape 1 efface le choix
     * déjà enregistré (nature "E"), chaque étape suivante enregistre un cours (nature "I", avec
     * son groupe). Rend 0 si tout est enregistré, -1 si le lien avec le serveur est perdu, sinon
     * le numéro de l'étape refusée.
     */
    public int enregistrerChoixDeCours(FrameDossier fenetre, RegistrationPeriod calendrier) {
        if (!this.selectionActive || !this.validationActive) {
            return 1;
        }
        String session = calendrier.getSelectedSession().getRawCode();
        for (int etape = 1; etape <= this.inscrits.size() + 1; etape++) {
            TrainService c = etape == 1 ? null : (TrainService) this.inscrits.elementAt(etape - 2);
            if (DossierService.enregistrerChoix(this.fichier, this.getName(), c == null ? "" : c.getCode(), session, c == null ? "E" : "I", c == null ? 0 : c.getGroup()) != 0) {
                return DossierService.getConnexion().estOuvert() ? etape : -1;
            }
        }
        this.inscritsSauves = (Vector) this.inscrits.clone();
        this.modifie = false;
        return 0;
    }

    /**
     * Revient au choix enregistré ; faux s'il porte sur une autre session que la session
     * sélectionnée ou courante, auquel cas il doit être validé de nouveau.
     */
    public boolean resetCourseChoice(RegistrationPeriod calendrier) {
        boolean memeSession = true;
        this.inscrits = (Vector) this.inscritsSauves.clone();
        for (int i = 0; i < this.inscrits.size(); i++) {
            Semester session = ((TrainService) this.inscrits.elementAt(i)).getSession();
            memeSession &= session.isSameAs(calendrier.getSelectedSession()) || session.isSameAs(acces.getSession());
        }
        this.modifie = false;
        return memeSession;
    }

    public void reloadProfile() {
        this.selectProfile(this.champ(8));
    }

    // ---- indicateurs du dossier ----

    public boolean hasLanguageExemption() {
        return this.aIndicateur('G');
    }

    public boolean getTimeSlot() {
        return this.aIndicateur('H');
    }

    public boolean isCharged() {
        return this.aIndicateur('K');
    }

    public boolean isLimitedCohort() {
        return this.aIndicateur('L');
    }

    public boolean isEnglishAdmission() {
        return this.aIndicateur('N');
    }

    public boolean isDerogationCandidate() {
        return this.aIndicateur('O');
    }

    public boolean isSpecialCohort() {
        return this.aIndicateur('Q');
    }

    public boolean isBU() {
        return this.aIndicateur('U');
    }

    public boolean hasExemption() {
        return this.aIndicateur('X');
    }

    public boolean isStudyStay() {
        return this.aIndicateur('Y');
    }

    public boolean hasAccessException() {
        return this.aIndicateur('a');
    }

    public boolean isBacEligible() {
        return this.aIndicateur('b');
    }

    public boolean isCertificate() {
        return this.aIndicateur('c');
    }

    public boolean isBeforeCutoff2() {
        return this.aIndicateur('e');
    }

    public boolean isFrenchProgram() {
        return this.aIndicateur('f');
    }

    public boolean isModificationAllowed() {
        return this.aIndicateur('g');
    }

    public boolean isIndustrialStage() {
        return this.aIndicateur('i');
    }

    public boolean isSubjectMissing() {
        return this.aIndicateur('j');
    }

    public boolean isCourseBasedProgram() {
        return this.aIndicateur('k');
    }

    public boolean isManualOutOfProgram() {
        return this.aIndicateur('m');
    }

    public boolean isFirstStatus() {
        return this.aIndicateur('p');
    }

    public boolean isShortProgram() {
        return this.aIndicateur('r');
    }

    public boolean requiresSummarySheet() {
        return this.aIndicateur('s');
    }

    public boolean isThesisTrack() {
        return this.aIndicateur('t');
    }

    public boolean requiresSynthesisProject() {
        return this.aIndicateur('y');
    }

    public boolean isSecondCycle() {
        return this.getProfileLevel() == 2;
    }

    public boolean isGraduateStudent() {
        return this.getProfileLevel() > 1;
    }

    public boolean isNewStudent() {
        return this.getPartCount() == 0;
    }

    public boolean estEnRegle() {
        return !this.isUnderSanction(acces.getSession());
    }

    public boolean hasRegistrationHold() {
        return this.getBlockIndex() != 0;
    }

    public boolean hasAuthorization() {
        return this.hasSpecialAuthorization(acces.getSession());
    }

    public boolean hasSpecialCode(String code) {
        return this.codeSpecial.equalsIgnoreCase(code);
    }

    /**
     * Concentration courante de ce code.
     */
    public boolean hasActiveInstructorLink(String code) {
        return this.getProfileCode().equalsIgnoreCase(code);
    }

    // ---- crédits ----

    public int getConcentrationCredits() {
        return this.entier(18);
    }

    public int getResearchCredits() {
        return this.entier(30);
    }

    public int getResearchSessions() {
        return this.entier(31);
    }

    /**
     * 1 temps plein, 2 temps partiel (champ 38).
     */
    public int getTypeInscription() {
        return this.entier(38);
    }

    public int getCreditsHorsProgramme() {
        return this.creditsHorsProgramme;
    }

    public int getCreditsProgramme() {
        return this.getHeaderCredits() - this.creditsHorsProgramme;
    }

    /**
     * Crédits réussis et crédits en cours.
     */
    public int getCumulatedCredits() {
        return this.getHeaderCredits() + this.getCumulativeCredits(false);
    }

    /**
     * Crédits du cours s'il est déjà choisi, sinon 0.
     */
    public int getCreditsCours(String code) {
        return this.indexOfRegisteredCourse(code) == -1 ? 0 : CourseCatalog.getCredits(code);
    }

    public int countHighLevelCourses() {
        int n = 0;
        for (int i = 0; i < this.inscrits.size(); i++) {
            if (((TrainService) this.inscrits.elementAt(i)).getCreditCount() > 0) {
                n++;
            }
        }
        return n;
    }

    /**
     * Crédits des cours choisis que l'annuaire marque optionnels.
     */
    public int countOptionalCredits() {
        int total = 0;
        for (int i = 0; i < this.inscrits.size(); i++) {
            TrainService c = (TrainService) this.inscrits.elementAt(i);
            if (CourseCatalog.isOptional(c.getCode())) {
                total += c.getCreditCount();
            }
        }
        return total;
    }

    /**
     * Au moins n cours optionnels de l'annuaire réussis, en cours ou choisis.
     */
    public boolean hasOptionalCourses(int n) {
        int total = 0;
        for (int i = 0; i < this.courseCount(); i++) {
            TrainService c = this.getTrainService(i);
            if (CourseCatalog.isOptional(c.getCode()) && (c.isPassed() || c.isInProgress())) {
                total++;
            }
        }
        for (int i = 0; i < this.inscrits.size(); i++) {
            if (CourseCatalog.isOptional(((TrainService) this.inscrits.elementAt(i)).getCode())) {
                total++;
            }
        }
        return total >= n;
    }

    // ---- sessions ----

    /**
     * Rang de la session à venir dans le dossier.
     */
    public int getNumeroSession() {
        return this.getPartCount() + 1;
    }

    /**
     * Session limite, repoussée par la prolongation s'il y en a une.
     */
    public Semester getDeadlineSession() {
        return this.prolongation != null ? this.prolongation : new Semester(this.getGraduationDays());
    }

    /**
     * Sessions accordées par la prolongation au-delà de la dernière session, 0 sans prolongation.
     */
    public int getDeadlineExtension() {
        return this.prolongation == null ? 0 : Semester.countSemestersBetween(this.fin, this.prolongation);
    }

    public int getDerogationLevel(String cle) {
        for (int i = 0; i < this.derogations.size(); i++) {
            String derogation = (String) this.derogations.elementAt(i);
            if (derogation.substring(0, derogation.lastIndexOf(',')).equalsIgnoreCase(cle)) {
                return Theme.parseIntOr(derogation.substring(derogation.lastIndexOf(',') + 1), 0);
            }
        }
        return 0;
    }

    // ---- cours du dossier ----

    public Vector getCourseHistory() {
        return this.cours;
    }

    public int indexOfCourse(String code) {
        for (int i = 0; i < this.courseCount(); i++) {
            if (this.getTrainService(i).getCode().equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Indice du cours de la session courante, ou -1.
     */
    public int indexOfCurrentCourse(String code) {
        for (int i = 0; i < this.courseCount(); i++) {
            if (this.getTrainService(i).getCode().equalsIgnoreCase(code) && this.getTrainService(i).getSession().isSameAs(acces.getSession())) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfRegisteredCourse(String code) {
        for (int i = 0; i < this.inscrits.size(); i++) {
            if (((TrainService) this.inscrits.elementAt(i)).getCode().equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    public TrainService getRegistration(int i) {
        return (TrainService) this.inscrits.elementAt(i);
    }

    /**
     * Tentative du cours dans ce groupe, ou null.
     */
    public TrainService findCourseRecord(String code, String groupe) {
        for (int i = this.courseCount() - 1; i >= 0; i--) {
            if (this.getTrainService(i).getCode().equalsIgnoreCase(code) && this.getTrainService(i).getGroupLabel().equals(groupe)) {
                return this.getTrainService(i);
            }
        }
        return null;
    }

    /**
     * Cours suivi sous le sigle double de ce code (requête 047).
     */
    public TrainService findCourseRecordByAlias(String code) {
        String autre = PairTable.findCounterpart(code);
        return autre == null ? null : this.trouverTrainService(autre);
    }

    /**
     * Cours choisi pour la session, noté au besoin de la note d'abandon.
     */
    public TrainService getRecord(String code, String note) {
        int i = this.indexOfRegisteredCourse(code);
        if (i == -1) {
            return null;
        }
        if (note.trim().length() > 0) {
            this.getRegistration(i).setGrade(note.trim());
        }
        return this.getRegistration(i);
    }

    /**
     * Le cours a déjà été suivi, quelle que soit la note.
     */
    public boolean hasCourse(String code) {
        return this.indexOfCourse(code) != -1;
    }

    public boolean hasCompleted(String code) {
        TrainService c = this.trouverTrainService(code);
        return c != null && c.isPassed();
    }

    /**
     * Réussi avant la session donnée.
     */
    public boolean aReussi(String code, int session) {
        for (int i = 0; i < this.courseCount(); i++) {
            TrainService c = this.getTrainService(i);
            if (c.getCode().equalsIgnoreCase(code) && c.getSession().getValue() < session && c.isPassed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null si le cours n'est pas au dossier, sinon s'il a été réussi.
     */
    public Boolean hasPrerequisite(String code) {
        TrainService c = this.trouverTrainService(code);
        return c == null ? null : Boolean.valueOf(c.isPassed());
    }

    /**
     * Stage n réussi.
     */
    public boolean hasLevelMatch(int stage) {
        for (int i = 0; i < this.courseCount(); i++) {
            if (estStage(this.getTrainService(i).getCode(), stage) && this.getTrainService(i).isPassed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Le cours a reçu une équivalence (note K).
     */
    public boolean isExempted(String code) {
        for (int i = 0; i < this.courseCount(); i++) {
            if (this.getTrainService(i).getCode().equalsIgnoreCase(code) && this.getTrainService(i).isEquivalence()) {
                return true;
            }
        }
        return false;
    }

    public boolean isOutOfProgram(String code) {
        return this.getFormation(code) == null;
    }

    /**
     * Le cours est dans la liste de la propédeutique (remarques 115).
     */
    public boolean isInPropedeutic(String code) {
        return ("," + this.joinRemarks() + ",").toUpperCase().indexOf("," + code.trim().toUpperCase() + ",") >= 0;
    }

    public String joinRemarks() {
        String liste = "";
        for (int i = 0; i < this.remarques.size(); i++) {
            liste += (i == 0 ? "" : ",") + this.remarques.elementAt(i);
        }
        return liste;
    }

    /**
     * Stage inscrit ou en cours à la session courante.
     */
    public boolean isInternshipRegistered() {
        for (int i = 1; i <= 4; i++) {
            if (this.hasStageRegistered(i, null) && !this.hasLevelMatch(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stage de microprogramme (053) réussi ou en cours à la session courante.
     */
    public boolean isMicroprogramInternshipRegistered() {
        for (int i = 0; i < this.groupes.size(); i++) {
            if (Leg.hasActiveItemIn((Leg) this.groupes.elementAt(i), acces.getSession())) {
                return true;
            }
        }
        return false;
    }

    private boolean inscritA(String prefixe) {
        for (int i = 0; i < this.inscrits.size(); i++) {
            if (((TrainService) this.inscrits.elementAt(i)).getCode().startsWith(prefixe)) {
                return true;
            }
        }
        return false;
    }

    public boolean estInscritEnRecherche() {
        return this.inscritA("RECHER");
    }

    public boolean estInscritEnRedaction() {
        return this.inscritA("REDACT");
    }

    public boolean estInscritEnEvaluation() {
        return this.inscritA("EVALU");
    }

    public boolean estInscritEnContinu() {
        return this.inscritA("SCOLAR");
    }

    /**
     * Un cours de projet (PRJ) est déjà choisi.
     */
    public boolean hasProjectActivity() {
        return this.inscritA("PRJ");
    }

    public boolean estCheminementAvecProjet() {
        return this.getProject() != null;
    }

    /**
     * Le cheminement comporte un essai (cours ESS).
     */
    public boolean estCheminementAvecEssai() {
        for (int i = 0; i < this.getItemCount(); i++) {
            if (this.getItem(i).getCode().startsWith("ESS")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Règle de projet du profil ou de la concentration courants, ou null.
     */
    public ListingEntry getProject() {
        return this.getProjectCode() == null ? null : this.findRule(this.getProfile(), this.getProfileCode());
    }

    public boolean hasPrerequisiteRules() {
        for (int i = 0; i < this.getItemCount(); i++) {
            if (this.getItem(i).hasPrealable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Un item du cheminement a pour règle un co-requis (cours à suivre en même temps).
     */
    public boolean hasConcomitantRules() {
        for (int i = 0; i < this.getItemCount(); i++) {
            if (this.getItem(i).hasPrealable() && this.getItem(i).getExpression().isCoRequisite()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Codes des cours CTN de l'annuaire.
     */
    public static ArrayList getCtnCodes() {
        ArrayList codes = new ArrayList();
        Vector tous = CourseCatalog.getAllCodes();
        for (int i = 0; i < tous.size(); i++) {
            if (((String) tous.elementAt(i)).trim().startsWith("CTN")) {
                codes.add(((String) tous.elementAt(i)).trim());
            }
        }
        return codes;
    }

    public boolean isSecondCourse(String code) {
        return getCtnCodes().contains(code);
    }

    /**
     * Indice de l'item du cours pour ce profil (code), ou -1.
     */
    public int findCourseIndex(String code, String profil) {
        return this.findSlot(this.getYear(), this.findLevelIndex(profil), this.getCategory(), CourseCatalog.toNumber(code), false);
    }

    // ---- cours imposés (blocs) ----

    /**
     * Vrai si le code est déjà imposé au dossier ; sinon il l'est désormais.
     */
    public boolean addBlockCode(String code) {
        if (this.findBlockIndex(code) >= 0) {
            return true;
        }
        this.blocs.addElement(new Annotation(this.getCode(), 0, code, code, CourseCatalog.getTitle(code), "", null));
        return false;
    }

    public boolean estDejaTraite(String code) {
        return this.findBlockIndex(code) >= 0;
    }

    public int findBlockIndex(String code) {
        for (int i = 0; i < this.blocs.size(); i++) {
            if (((Annotation) this.blocs.elementAt(i)).getCode().equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    private Annotation bloc(int i) {
        return i >= 0 && i < this.blocs.size() ? (Annotation) this.blocs.elementAt(i) : new Annotation(this.getCode(), 0, "", "", "", "", null);
    }

    public String getBlockDescription(int i) {
        return this.bloc(i).getDescription();
    }

    public String getBlockStatus(int i) {
        return this.bloc(i).getStatus();
    }

    public String getBlockLabel(int i) {
        return this.bloc(i).getName();
    }

    public String getBlockCode(int i) {
        return this.bloc(i).getCode();
    }

    /**
     * Statut du cours : 2 réussi, en cours ou choisi ; 1 suivi sans succès ; 3 jamais suivi.
     */
    public int getStatutCours(String code) {
        if (this.indexOfRegisteredCourse(code) != -1 || this.hasCourseAllowed(code, acces.getSession().next())) {
            return 2;
        }
        return this.hasCourse(code) ? 1 : 3;
    }

    // ---- listes de cours à inscrire ----

    private boolean satisfait(ConditionNode regle, Semester session) {
        if (regle == null) {
            return true;
        }
        if (regle.isCourse()) {
            return this.hasCourseAllowed(regle.getText(), session);
        }
        if (regle.isAnd()) {
            return this.satisfait(regle.left, session) && this.satisfait(regle.right, session);
        }
        if (regle.isOr()) {
            return this.satisfait(regle.left, session) || this.satisfait(regle.right, session);
        }
        return true;
    }

    /**
     * Cours choisis dont les préalables du programme ne sont pas réussis ou en cours ; rien pour
     * un nouvel étudiant.
     */
    public Vector getCoursesMissingPrerequisites(Semester session, boolean nouveau) {
        Vector codes = new Vector();
        for (int i = 0; i < this.inscrits.size() && !nouveau; i++) {
            Formation item = this.getFormation(((TrainService) this.inscrits.elementAt(i)).getCode());
            if (item != null && !this.satisfait(item.getExpression(), session)) {
                codes.addElement(item.getCode());
            }
        }
        return codes;
    }

    /**
     * Cours dont la dernière tentative est un échec, offerts à la session et pas encore choisis.
     */
    public Vector getFailedCourses(Semester session, boolean nouveau) {
        Vector codes = new Vector();
        for (int i = 0; i < this.courseCount() && !nouveau; i++) {
            TrainService c = this.getTrainService(i);
            if (this.trouverTrainService(c.getCode()) == c && c.isFailed() && CatalogueReleves.contientCode(c.getCode()) && this.indexOfRegisteredCourse(c.getCode()) == -1) {
                codes.addElement(new CourseCursor(CourseCatalog.toNumber(c.getCode())));
            }
        }
        return codes;
    }

    /**
     * Cours de communication (COM) obligatoires (PROFI et TRONC) de la colonne de la session à
     * venir (la première pour un nouvel étudiant), offerts, ni réussis ni choisis.
     */
    public Vector getMandatoryCourses(Semester session, boolean nouveau) {
        Vector codes = new Vector();
        for (int i = 0; i < this.getItemCount(); i++) {
            Formation item = this.getItem(i);
            if ((item.isTypeOne() || item.isTypeFive()) && item.getCode().startsWith("COM") && item.getLevel() == (nouveau ? 1 : this.getNumeroSession())
                    && appartient(item, this.getSelectedIndex(), this.getCategory(), false)
                    && CatalogueReleves.contientCode(item.getCode()) && !this.hasCourseAllowed(item.getCode(), session)
                    && this.indexOfRegisteredCourse(item.getCode()) == -1) {
                codes.addElement(new CourseCursor(CourseCatalog.toNumber(item.getCode())));
            }
        }
        return codes;
    }

    /**
     * Sous tutelle linguistique à cette session, les cours de français (FRA) offerts et pas encore
     * réussis ni choisis ; null hors tutelle.
     */
    public Vector getTutelageCourses(Semester session) {
        for (int i = 0; i < this.regles.size(); i++) {
            if (this.regles.getItem(i).blocksLinguistic(session)) {
                Vector codes = new Vector();
                Vector tous = CourseCatalog.getAllCodes();
                for (int k = 0; k < tous.size(); k++) {
                    String code = ((String) tous.elementAt(k)).trim();
                    if (code.startsWith("FRA") && CatalogueReleves.contientCode(code) && !this.hasCourseAllowed(code, session) && this.indexOfRegisteredCourse(code) == -1) {
                        codes.addElement(new CourseCursor(CourseCatalog.toNumber(code)));
                    }
                }
                return codes;
            }
        }
        return null;
    }

    // ---- choix en cours ----

    /**
     * Ajoute le cours au choix, et aux cours du dossier comme ceux du choix lu ; refusé s'il y
     * est déjà.
     */
    public boolean accepteInscription(TrainService c) {
        if (this.indexOfRegisteredCourse(c.getCode()) != -1) {
            return false;
        }
        this.addCourse(c, true);
        this.modifie = true;
        return true;
    }

    /**
     * Retire du choix le cours enlevé de l'horaire.
     */
    public void retirerInscription(TrainService c) {
        this.inscrits.removeElement(c);
        this.modifie = true;
    }

    public void setModified(boolean modifie) {
        this.modifie = modifie;
    }

    /**
     * Un choix est enregistré et n'a pas été modifié depuis.
     */
    public boolean hasChoicesSaved() {
        return this.inscritsSauves.size() > 0 && !this.modifie;
    }

    /**
     * Vide la grille horaire, puis y replace le groupe de chaque cours choisi.
     */
    public void clearChoices() {
        GrilleCours.removeAll();
        for (int i = 0; i < this.inscrits.size(); i++) {
            TrainService c = (TrainService) this.inscrits.elementAt(i);
            GrilleCours.ajouterCours(CatalogueReleves.trouverIndiceAvecType(c.getCode(), c.getGroup()));
        }
    }

    public void saveCourseSnapshot() {
        this.inscritsSauves = (Vector) this.inscrits.clone();
    }

    /**
     * Refait les choix, leur placement et le compte des crédits hors programme.
     */
    public void recalculer() {
        this.preparer();
        this.finaliser();
        this.compter();
    }

    public String getReportText() {
        String texte = "";
        for (int i = 0; i < this.remarques.size(); i++) {
            texte += this.remarques.elementAt(i) + "\n";
        }
        return texte;
    }

    public String getResearchSummary() {
        return this.summaryLines[19].length() == 0 ? "" : "Projet : " + this.summaryLines[19] + "\nDirection : " + this.summaryLines[24] + "\n";
    }
}
