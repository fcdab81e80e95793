/*
 * Shows one student's file in a fixed-size AWT frame whose top tiles switch between consultation,
 * registration, help, annotation and quit panels. The constructor stores the student, calendar and
 * user, then starts an inactivity watchdog and a keep-alive thread. buildMenus must run afterwards
 * to create the tiles and panels; before that, painting draws nothing. mouseClicked maps a clicked
 * tile to a tab index. Entering Inscription goes through checkInscriptionAccess, and leaving it
 * goes through confirmLeaveInscription, which may save through saveAndNotify or discard through
 * cancelCourseChoice, keeping the inscriptionModifiée flag in step with DossierService's static
 * pending lists. exitApplication stops the background threads, returns focus to the search window
 * or original panel, and disposes the frame.
 */
package pelsato;

import app.socket.ConnexionServeur;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

//================================
// CLASSE FRAME (FENÊTRE) PRINCIPALE
//================================
public class FrameDossier extends Frame
        implements MouseListener, WindowListener {

    // Dimensions - Actuellement 640 x 500
    public static int windowHeight = 500;
    /**
     * These two sizes feed getPreferredSize, getMinimumSize and the constructor's setBounds. Both
     * setSize overrides ignore their arguments, so changing the window size means changing these
     * fields.
     */
    public static int windowWidth = 640;

    // Seuils de crédits pour les stages
    static int s2CreditsAlt = 82;
    /**
     * checkInscriptionAccess compares these stage thresholds with equivalence credits plus
     * cumulative credits, and a warning needs a strictly greater total. In the non-planner branch,
     * a total of 80 with stage 1 registered but no stage 2 exceeds s2Credits (79) and yields the
     * S2 warning. The Alt values replace the plain ones when usesAltThresholds is true.
     */
    static int s2Credits = 79;
    static int s3CreditsAlt = 85;
    static int s3Credits = 82;
    static int s1CreditsAlt = 45;
    static int s1Credits = 45;
    /**
     * The Ch pair serves the branch for valid planners or sub-profile CH, where it replaces
     * s1Credits as the stage 1 threshold.
     */
    private static int s1CreditsChAlt = 51;
    private static int s1CreditsCh = 51;
    /**
     * This is the only threshold used for records with reduced stages: stage 2 alone is checked,
     * once the total exceeds 62.
     */
    static int s2CreditsMin = 62;

    public static int oldS3Credits = 89;
    public static int oldS2Credits = 71;
    public static int oldS1Credits = 36;
    public static int oldS3CreditsCh = 89;
    public static int oldS2CreditsCh = 68;
    public static int oldS1CreditsCh = 36;
    public static int oldS1CreditsChAlt = 36;
    public static int oldS2CreditsMin = 46;

    /**
     * Each tab index addresses the same slot in metaOnglets, menus.controles and texteMenus.
     * buildMenus rewrites tabQuitter, tabAnnotation and tabLast according to the user type.
     * Because these fields are static, every FrameDossier shares them, and the last buildMenus
     * call sets them for all.
     */
    private static int tabDossier = 0;
    private static int tabInscription = 1;
    private static int tabAide = 2;
    private static int tabQuitter = 3;
    private static int tabAnnotation = 4;
    private static int tabLast = 4;

    /**
     * Every mouse and window event touches this through resetInactivity. It is also handed to
     * sessionTimer, whose delay is chosen in the constructor.
     */
    private ActivityClock inactivityMonitor;
    private SessionWatchdog sessionTimer;
    /**
     * The constructor starts this thread, and flushAutoSave or exitApplication stops it through
     * cancel.
     */
    private KeepAliveThread autoSaver;
    /**
     * This stays null until showMaintenanceNotice starts a watcher, which is why exitApplication
     * tests it before calling arreter.
     */
    private InactivityWatcher maintenanceTask;

    /**
     * Tile bar drawn at the top of the frame. It is null until buildMenus, and update,
     * mouseClicked and the tab-switching methods read it.
     */
    private ControleList menus = null;
    /**
     * Tile labels, indexed like the tab fields. mouseClicked finds a tab by comparing a tile's
     * text to these entries. The edits buildMenus makes here (the season suffix, and swapping
     * Annotation with Quitter) keep labels and indices aligned.
     */
    private String[] texteMenus = {"_Consultation", "Inscription", "Aide", "Quitter", "Annotation"};
    /**
     * Holds one panel per tab index, created by buildMenus. The slot at the Quitter index stays
     * null because quitting has no panel. update draws nothing while the array itself is null.
     */
    private MetaOnglet[] metaOnglets = null;
    private int metaOngletCourant = 0;
    /**
     * Last tab entered through updatePreviousTab, which only the Dossier and Inscription paths
     * call. confirmLeaveInscription asks about unsaved changes only while this equals
     * tabInscription. So going from Inscription to Aide and then to Dossier still prompts.
     */
    private int metaOngletPrec = -1;

    private Cheminement Etudiant = null;

    // These variables are used for double buffering when painting the frame
    private Dimension offDimension = getSize();
    /**
     * Off-screen buffer used by update. It is recreated whenever the frame size differs from
     * offDimension.
     */
    private Image offImage;
    private Graphics offGraphics;

    private acces panneauOriginal = null;
    private RegistrationPeriod calendrier = null;
    private UserSession usager = null;

    /**
     * True while the course choice has unsaved changes. It is set by the constructor when
     * DossierService already holds added or removed courses, or by markInscriptionModified. A
     * successful save or cancelCourseChoice clears it.
     */
    private boolean inscriptionModifiée = false;
    /**
     * Tells whether registration changes are allowed. checkInscriptionAccess clears it on entry
     * and sets it only on some paths, so some calls return true while leaving it false.
     */
    private boolean inscriptionPermise = false;
    /**
     * Set once in the constructor: true when the calendar is in its current window, false when the
     * calendar is closed, and otherwise the result of calendar.isInRange for the student's cohort
     * flag. It selects the wording of the leave prompt and enables one early return in
     * checkInscriptionAccess.
     */
    private boolean annulationXXPermise = false;

    /**
     * Makes the graduate-studies notice in buildMenus appear at most once per frame.
     */
    private boolean pubPourÉtudesSupérieuresDéjàAffichée = false;

    /**
     * Leaves every field at its default, inactivityMonitor included, which is why resetInactivity
     * checks that field for null.
     */
    FrameDossier() {
        super();
    }

    /**
     * Création du FrameDossier principal avec les panels d'onglets
     *
     * @param theStudent L'étudiant
     * @param theApplet Référence au panel original
     * @param calendar Le calendrier d'inscriptions
     */
    public FrameDossier(Cheminement theStudent, acces theApplet, RegistrationPeriod calendar) {

        // The steps run in order: references first, then images, layout and bounds, then the
        // watchdog and keep-alive threads, and the listeners last, so no event is delivered before
        // the timers exist. Tiles and panels are not built here; buildMenus does that.
        panneauOriginal = theApplet;
        calendrier = calendar;
        usager = acces.getAuthentification();
        Etudiant = theStudent;

        // Waits for the original panel's media tracker to finish loading its images, so later
        // drawing does not start on partly loaded images.
        waitForImages();
        setLayout(null);
        // Creating the peer makes the frame displayable, which AWT's createImage requires; update
        // relies on that for its off-screen buffer.
        addNotify();
        setBounds(1, 1, windowWidth, windowHeight);
        setBackground(Theme.colorNavy);
        metaOngletCourant = 0;
        metaOnglets = null;
        metaOngletPrec = -1;
        setResizable(false);

        // The clock is created and touched at once, so the watchdog counts from the window's
        // creation.
        inactivityMonitor = new ActivityClock();
        // We just touched the service by creating the window ...
        inactivityMonitor.touch();

        // Annulation XX permise si la fenêtre courante est ouverte,
        // sinon seulement si le calendrier est ouvert et la date du dossier est dans la plage
        annulationXXPermise = ((calendrier.isInCurrentWindow(false)) ? true
                : ((!acces.isCalendrierOuvert()) ? false : calendrier.isInRange(Etudiant.isCohorte2())));

        // These static lists live in DossierService rather than in the frame. Any pending
        // additions or removals already present therefore mark this window as modified from the
        // start.
        if (DossierService.coursAjoutes != null || DossierService.coursRetires != null) {
            inscriptionModifiée = true;
        }

        // Surveillance de l'inactivité (délai en millisecondes)
        if (calendar.isWithinWindow()) {
            // Delays are in milliseconds. Inside the window both branches give 900000 ms (15
            // minutes). Outside it, restricted users get 600000 ms (10 minutes) and other users
            // 3600000 ms (one hour).
            sessionTimer = new SessionWatchdog(inactivityMonitor, this, ((usager.isRestricted()) ? 900000L : 900000L));
        } else {
            sessionTimer = new SessionWatchdog(inactivityMonitor, this, ((usager.isRestricted()) ? 600000L : 3600000L));
        }
        // Both threads hold this frame and keep running until exitApplication stops them, or until
        // flushAutoSave cancels the saver.
        sessionTimer.start();

        autoSaver = new KeepAliveThread(this);
        autoSaver.start();

        // Set frame title to current student
        updateTitle("Consultation");
        // Listeners are registered last, and every event they receive resets inactivity.
        addWindowListener(this);
        addMouseListener(this);
    }

    public final boolean isInscriptionPermise() {
        return inscriptionPermise;
    }

    public final boolean isSessionExpired() {
        // Delegates to the watchdog, which reports whether it has closed the frame.
        return sessionTimer.isFrameClosed();
    }

    /**
     * Arrêter la sauvegarde automatique.
     */
    public final void flushAutoSave() {
        // Cancels the keep-alive thread without closing the frame; exitApplication cancels it too.
        autoSaver.cancel();
    }

    public final boolean isAnnulationXXPermise() {
        return annulationXXPermise;
    }

    /**
     * Positionne l'indicateur permettant de détecter que l'inscription a été
     * modifiée par ajout d'un cours
     *
     * @param flag
     */
    public final void markInscriptionModified(boolean flag) {
        // Callers set this after adding a course. confirmLeaveInscription reads it to choose
        // between leaving quietly and asking for confirmation.
        inscriptionModifiée = flag;
    }

    /**
     * Retourne l'indicateur si l'inscription a été modifiée par ajout d'un cours
     *
     * @return
     */
    public final boolean isInscriptionModifiee() {
        return inscriptionModifiée;
    }

    /**
     * Make sure java is done loading all images before attempting to use any.
     */
    private void waitForImages() {
        try {
            // An interrupt ends the wait and is ignored, so this can return before every image is
            // loaded.
            panneauOriginal.tracker.waitForAll();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Update the frame's title to reflect content.
     *
     * @param title
     */
    private void updateTitle(String title) {
        // In Consultation mode outside demo, this gives "Le PelsaTo - Mode CONSULTATION.  Dossier
        // de " followed by the cohort code and a period. Demo mode inserts "DÉMO " after the name.
        setTitle("Le PelsaTo " + (acces.isModeDemo() ? "DÉMO " : "") + "- Mode " + title.toUpperCase() + ".  Dossier de " + Cheminement.getCodeCohorte() + ".");
    }

    @Override
    public synchronized Dimension getPreferredSize() {
        // Preferred and minimum sizes both report the fixed window size, so a layout cannot ask
        // for less.
        return new Dimension(windowWidth, windowHeight);
    }

    @Override
    public synchronized Dimension getMinimumSize() {
        return new Dimension(windowWidth, windowHeight);
    }

    /**
     * Both setSize overloads ignore their arguments, which keeps the frame at the bounds set in
     * the constructor.
     */
    @Override
    public void setSize(int width, int height) {
        // Do nothing
    }

    @Override
    public void setSize(final Dimension sayNo) {
        // Do nothing
    }

    public final acces getPanneauOriginal() {
        return panneauOriginal;
    }

    public final RegistrationPeriod getCalendrier() {
        return calendrier;
    }

    /**
     * Returns the current semester selected by the user
     *
     * @return
     */
    public final Semester getSession() {
        // The selected semester is held by the calendar, so every tab reads the same one.
        return calendrier.getSelectedSession();
    }

    private void updatePreviousTab() {
        // Set previous tab
        if (metaOngletPrec != metaOngletCourant) {
            // This is called after metaOngletCourant already holds the newly entered tab, so it
            // records that tab rather than the one just left.
            metaOngletPrec = metaOngletCourant;
        }
    }

    /**
     * Enregistre le choix de cours
     *
     * @param theMetaProgram
     * @param showConfirmation
     */
    public final void saveChoices(StudentRecord theMetaProgram, boolean showConfirmation) {
        // Public entry point to saveAndNotify; confirmLeaveInscription calls the private method
        // directly.
        saveAndNotify(theMetaProgram, showConfirmation);
    }

    private void saveAndNotify(StudentRecord theMetaProgram, boolean showConfirmation) {
        // The hand cursor shows the save is in progress. It is replaced by the default cursor once
        // enregistrerChoixDeCours returns, whatever the result.
        setCursor(Theme.cursorHand);

        // Selection and validation are switched on before saving; moving to the Dossier tab
        // switches them off again.
        theMetaProgram.setSelectionActive(true);
        theMetaProgram.setValidationActive(true);

        ///  MISE  A JOUR
        // Mettre à jour la sélection de cours pour cet étudiant
        int ret = theMetaProgram.enregistrerChoixDeCours(this, calendrier);
        setCursor(Theme.cursorDefault);
        // enregistrerChoixDeCours returns -1 for an error whose text comes from the server
        // connection, and 0 for success. Any other value is the step at which saving stopped, and
        // the message shows it.
        switch (ret) {
            case -1: // ERREUR!
                // The connection's error text is shown to the user and also written to the
                // student's journal with entry type 8.
                String errMsg = DossierService.getConnexion().getMessageErreur();
                (new MessageGeneral(this, "Erreur à l'enregistrement",
                        "PelsaTo a été incapable d'enregistrer les données. " + errMsg, true)).setVisible(true);
                Etudiant.recordJournal(new LogEntry(Etudiant.getCurrent().getCode(), calendrier, 8, " : enregistrerChoixDeCours " + errMsg));
                break;

            case 0:
                // Success clears the modified flag and all three pending lists, so a later
                // confirmLeaveInscription leaves without asking.
                inscriptionModifiée = false;
                DossierService.coursAjoutes = null;
                DossierService.coursRetires = null;
                DossierService.coursConfirmeAjoute = null;

                // The value returned by updateNow is formatted and reported as the time of the
                // save.
                String sindate = ConnexionServeur.formatDate(calendrier.updateNow());
                // The certificate appears only when showConfirmation is false.
                // confirmLeaveInscription passes false, so a save made while leaving Inscription
                // shows it.
                if (!showConfirmation) {
                    (new Message(this, "Certificat de validation",
                            ("L'inscription de " + Cheminement.getCodeCohorte() + " est validée."),
                            "",
                            "Votre choix de cours a été enregistré par le système le:",
                            sindate + ".")).setVisible(true);
                    
                    // Restricted users also get a dialog pointing to the course schedule. A
                    // malformed address raises URISyntaxException, which is logged as a warning,
                    // and the dialog is skipped.
                    if (usager.isRestricted()) {
                        try {
                            (new MessageLink(this, "Pour votre information", 
                                    "https://www.institut.example/Etudiants/Horaire-cours", 
                                    "En cliquant sur le bouton « OK », vous serez redirigé vers l'horaire des cours. " +
                                    "<br/><br/>Vous pouvez aussi vous rendre sur MonINO ou SIGNETS pour " +
                                    "consulter l'horaire détaillé.")).setVisible(true);
                        } catch (URISyntaxException ex) {
                            Logger.getLogger(FrameDossier.class.getName()).log(Level.WARNING, null, ex); 
                        }   
                    }
                    
                }

                // Control 5 of the consultation tab receives the saved record through majSuite.
                MetaDossier consultationPage = (MetaDossier) metaOnglets[tabDossier];
                consultationPage.ctrl[5].majSuite(theMetaProgram);
                break;

            default:
                // explanation stays empty, so the detail line begins with ": " followed by
                // DossierService's error text; the journal entry is built the same way.
                String explanation = "";
                String errMsgs = DossierService.getErreur();

                (new Message(this, "ERREUR D'ENREGISTREMENT",
                        "PelsaTo est incapable d'enregistrer les données à l'étape " + ret + ",",
                        explanation + ": " + errMsgs + ".",
                        "Quittez le Navigateur, entrez de nouveau, vérifiez et REFAITES",
                        "votre choix de cours si nécessaire.")).setVisible(true);

                Etudiant.recordJournal(new LogEntry(Etudiant.getCurrent().getCode(), calendrier, 8, explanation + " : " + errMsgs));
                break;
        }

        // Set Log to tell which was the latest user to validate the curent student
        Etudiant.setLastUser(usager.getCode());
    }

    // Force l'affichage de l'onglet d'inscription
    private void showInscriptionTab() {
        // Désactive l'onglet courant et affiche Inscription 
        menus.controles[metaOngletCourant].paintState(false, getGraphics());
        // The tile of the current tab is painted off, even when mouseClicked has just moved to
        // Dossier. metaOngletPrec is left unchanged, so it still names Inscription.
        menus.controles[tabInscription].paintState(true, getGraphics());
        metaOngletCourant = tabInscription;
        ((MetaInscription) metaOnglets[tabInscription]).afficher();
        repaint();
    }

    // Avec message de validation si on quitte en n'ayant pas enregistré les modifs
    private boolean confirmLeaveInscription() {

        // Returns true when the user may leave Inscription. In a simulation, leaving is free and
        // the choices are kept.
        if (Etudiant.simulation) {
            return true;
        }

        // Only a user whose last entered tab was Inscription can have unsaved changes to confirm.
        if (metaOngletPrec != tabInscription) {
            return true;
        }

        // Nothing has changed, so the working choices are cleared and leaving goes ahead.
        if (!inscriptionModifiée) {
            Etudiant.clearChoices();
            return true;
        }

        // Détecte le retrait du cours GES800 imposé
        boolean ges800violationCase = false;
        // For stage-eligible students, removal of the imposed GES800 is detected when three tests
        // hold: GES800 is not allowed in the selected session, it is present as an inactive
        // course, and it is absent from the course grid. All changes are then cancelled instead of
        // asking the user.
        if (((MetaInscription) metaOnglets[tabInscription]).estEligibleAuStage()) {
            StudentRecord theMetaProgram = Etudiant.getCurrent();
            if (!theMetaProgram.hasCourseAllowed("GES800", calendrier.getSelectedSession())) {
                if (theMetaProgram.hasInactiveCourse("GES800") && GrilleCours.findCourseKey("GES800") < 0) {
                    (new Message(this, "ATTENTION",
                            "Vos modifications ont été annulées.",
                            "",
                            "Le cours GES800 vous a été imposé lors de l'inscription.",
                            "Il ne vous est pas permis de le retirer de votre horaire.")).setVisible(true);
                    ges800violationCase = true;
                }
            }
        }

        // The violation discards the changes through cancelCourseChoice, and leaving succeeds only
        // if that reset succeeds.
        if (ges800violationCase) {
            return cancelCourseChoice(false);
        }

        /// Choix de cours entré
        /// ASK WHAT TO DO ...
        // Si XX permis et autre que Préposé...
        if ((annulationXXPermise) && !(usager.isPreposed() || usager.isProgrammer())
                || acces.isCalendrierOuvert()) {
            (new QuestionAnnuler(this, "l'abandon sans remboursement de cours",
                    "Vous allez quitter le mode Abandon sans remboursement",
                    "avec mention XX à votre relevé de notes.",
                    "Confirmez-vous votre choix actuel ?")).setVisible(true);
        } else { // Préposé ou XX non permis
            (new QuestionAnnuler(this, "votre inscription",
                    "Vous allez quitter le mode Inscription,",
                    "confirmez-vous votre choix actuel ?",
                    "")).setVisible(true);
        }

        // Once the question dialog's setVisible returns, Theme.getDisplayMode holds the answer. 0
        // stays on Inscription, 2 discards and leaves, and 1 asks for validation. Any other value
        // leaves without saving or discarding.
        switch (Theme.getDisplayMode()) {
            case 0:
                // On oublie le tout et on reste
                return false;

            case 2:
                // On oublie le tout et on sort
                return cancelCourseChoice(false);

            case 1:
                // Validation du statut actuel
                (new ValidationAcces(this, usager)).setVisible(true);

                // ValidationAcces can change the display mode. If it is still 1 the choice is
                // saved; otherwise the changes are discarded.
                if (Theme.getDisplayMode() == 1) {
                    saveAndNotify(Etudiant.getCurrent(), false);
                    // A successful save clears inscriptionModifiée, so this returns true only when
                    // saving worked. After a failed save, the callers put the user back on
                    // Inscription.
                    return !inscriptionModifiée;
                } else {
                    return cancelCourseChoice(false);
                }

            default:
                return true;
        }
    } // confirm

    public final void showPrintMessage() {

        // Leaving Inscription must be confirmed before the printing notice appears. Whatever the
        // answer, the Inscription tab is shown again afterwards.
        if (confirmLeaveInscription()) {
            (new MessageEtendu(this, "IMPRESSION de l'horaire", "",
                    "PelsaTo n'offre plus la possibilité d'imprimer",
                    "votre horaire. Nous vous recommandons plutôt d'utiliser",
                    "le portail monIno@institut.example ou l'application mobile.",
                    "", "", "")).setVisible(true);
        }
        showInscriptionTab();
    }

    private void exitApplication() {
        /// affichage du message et réaction selon ce qui est coché...
        if (confirmLeaveInscription()) {
            ///  SORTIE ...
            Etudiant.clearChoices();
            // The journal entry of type 1 records "Étudiant" for restricted users and "Autre"
            // otherwise, followed by the calendar's status label.
            String logData = ((usager.isRestricted()) ? "Étudiant, " : "Autre, ")
                    + calendrier.getStatusLabel();
            Etudiant.recordJournal(new LogEntry(Etudiant.getCurrent().getCode(), calendrier, 1, logData));

            // Set Log to tell which was the latest user to validate the curent student
            Etudiant.setLastUser(usager.getCode());

            // The static pending lists are cleared so the next window opened does not start out as
            // modified.
            DossierService.coursAjoutes = null;
            DossierService.coursRetires = null;

            // All background work tied to this frame is stopped before it is disposed: the
            // watchdog, the keep-alive thread and any maintenance watcher.
            sessionTimer.stopWatching();

            autoSaver.cancel();

            if (maintenanceTask != null) {
                maintenanceTask.arreter();
            }

            // Make sure we can't interact with the frame anymore and hide it.
            setEnabled(false);
            // The frame is disabled before it is hidden, so no more input reaches it while focus
            // moves elsewhere.
            setVisible(false);

            // Simulation is a flag on the shared student object, so it is reset here instead of
            // being carried into the next window.
            Etudiant.simulation = false;

            // Put focus back on the search frame or on acces
            if (panneauOriginal.getFrameRecherche() != null) {
                // When a search window exists, focus returns there and its display button is
                // re-enabled. Otherwise the original panel regains focus and its button.
                panneauOriginal.getFrameRecherche().requestFocus();
                panneauOriginal.getFrameRecherche().clearDossierOpen();
                panneauOriginal.getFrameRecherche().setAfficherEnabled(true);
            } else {
                panneauOriginal.requestFocus();
                panneauOriginal.setBoutonActif(true);
            }
            dispose();
        } else {
            // Declining to leave Inscription keeps the frame open and shows the Inscription tab
            // again.
            showInscriptionTab();
        }
    }

    public final ControleList getConsultationButton() {
        // Control 1 of the consultation tab; checkInscriptionAccess passes it to
        // hasStageRegistered.
        return metaOnglets[tabDossier].ctrl[1];
    }

    /// AFFICHAGE DU MENU INSCRIPTION
    private boolean checkInscriptionAccess() {
        // Decides whether the Inscription tab may open (true) and, separately, sets
        // inscriptionPermise. Blocking conditions are tried in a fixed order; each shows its own
        // message and sets ret, and the first match ends the chain with false. Later checks can
        // still return false, return true early, or only warn.
        boolean ret = false;
        inscriptionPermise = false;

        StudentRecord theMetaProgram = Etudiant.getCurrent();

        // Impossible de s'inscrire si le programme n'a pas encore débuté
        if (theMetaProgram.getStartDate().getValue() > acces.getSession().getValue()) {
            // A program starting after the current session cannot register yet. Students with
            // unfinished diagnostic tests get the link to the tests, and the others get the
            // out-of-period notice; both cases block.
            if (Etudiant.hasIncompleteDiagnosticTests()) {
                try {
                    (new MessageLink(this, "ATTENTION: INSCRIPTION INTERDITE",
                            "https://testsdiagnostiques.institut.example/",
                            "Vous n’avez pas accès au système d’inscription,"
                            + "<br/>car vous n’avez pas complété tous vos tests diagnostiques."
                            + "<br/>et vous êtes en dehors de la période d'inscription."
                            + "<br/>Pour réaliser vos tests diagnostiques dirigez-vous sur "
                            + "<br/>l’application Test diagnostique.")).setVisible(true);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(FrameDossier.class.getName()).log(Level.WARNING, null, ex); 
                }
              } else {
                (new Message(this, "ATTENTION", "Vous êtes en dehors de la période d'inscription.",
                        "", "Consulter le calendrier universitaire pour connaître les dates ",
                        "qui correspondent à la session du début de vos études.")).setVisible(true);
            }
            ret = true;
        } else {
            // For a program that has started, unfinished diagnostic tests block first, then a
            // program code of -10.
            if (Etudiant.hasIncompleteDiagnosticTests()) {
                try {
                   (new MessageLink(this, "ATTENTION: INSCRIPTION INTERDITE", 
                        "https://testsdiagnostiques.institut.example/",
                        "Vous n’avez pas accès au système d’inscription,"
                        + "<br/>car vous n’avez pas complété tous vos tests diagnostiques."
                        + "<br/>Pour réaliser vos tests diagnostiques dirigez-vous sur "
                        + "<br/>l’application Test diagnostique.")).setVisible(true);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(FrameDossier.class.getName()).log(Level.WARNING, null, ex); 
                }
                ret = true;
            } else if (theMetaProgram.getCode() == -10) {
                (new Message(this, "ATTENTION", "Vous ne pouvez accéder au mode Inscription.",
                        "", "Complétez votre inscription auprès de l'Agente de",
                        "gestion des études de votre département.")).setVisible(true);
                ret = true;
            } // Vérification du paiement, sauf pour certains codes
            else if (!((Etudiant.getCurrent().getName().contains("0469") || Etudiant.getCurrent().getName().contains("4023")) || (Etudiant.getCurrent().getName().startsWith("81")) || (Etudiant.getCurrent().getName().startsWith("67")))) {
                // Records whose name contains or starts with the fragments listed in the condition
                // skip this balance check. Otherwise an empty balance text does not block, and the
                // checks continue.
                String soldeTexte = DossierService.getSoldeTexte(Cheminement.getCodeCohorte(), calendrier.getSelectedSession().getValue());
                if (soldeTexte.length() == 0) {
                    ret = false;
                } else {
                    // A non-empty balance text is split on ";" into three fields that are shown as
                    // they are. With fewer than three tokens, nextToken throws
                    // NoSuchElementException.
                    StringTokenizer st = new StringTokenizer(soldeTexte, ";");
                    String auj = st.nextToken();
                    String info = st.nextToken();
                    String sess = st.nextToken();
                    // sess2 is the text between the first apostrophe and the first colon of the
                    // second field. For "Solde de la session d'automne : 50" it is " automne ",
                    // which is trimmed to "automne" in the message.
                    String sess2 = info.substring(info.indexOf("'") + 1, info.indexOf(':'));

                    (new MessageEtendu(this, "PAIEMENT INSUFFISANT",
                            "INSCRIPTION INTERDITE FAUTE DE PAIEMENT SUFFISANT",
                            auj,
                            info,
                            sess,
                            "L'accès aux inscriptions pour cette session est conditionnel",
                            "au paiement de 100% du solde antérieur et à au moins 50% de",
                            "la session d'" + sess2.trim() + ".")).setVisible(true);
                    ret = true;
                }
            }

            // Reached only when nothing has blocked yet. A payment arrangement dated later than
            // now blocks until that date; a missing or past date lets the checks continue.
            if (!ret) {
                // Lorsqu'une entente est conclue pour plus tard que la date du jour,
                // interdire l'accès au système jusqu'à cette date
                if (DossierService.dateSolde == null) {
                    ret = false;
                } else if (DossierService.dateSolde.getTime() < System. currentTimeMillis()) {
                    ret = false;
                } else {
                    // The arrangement date is formatted with the pattern yyyy-MM-dd for the
                    // message.
                    SimpleDateFormat adf = new SimpleDateFormat("yyyy-MM-dd");
                    String datform = adf.format(DossierService.dateSolde);
                    (new Message(this, "ATTENTION! Entente hors délai.",
                            "",
                            "Vous avez pris une entente financière hors des délais prescrits.",
                            "",
                            "Vous pourrez vous inscrire à partir du  " + datform + ".")).setVisible(true);
                    ret = true;
                }
                if (!ret) {
                    // From here the checks form one else-if chain on the program record. In order:
                    // a department-enrolled program blocks unless the user is preposed or a
                    // programmer, then a fallback calendar blocks, then a program without a
                    // period, then a period number below 50 other than 1.
                    if (theMetaProgram.isEnrolledByDepartment() && !(usager.isPreposed() || usager.isProgrammer())) {
                        (new MessageEtendu(this, "ATTENTION",
                            "Vous ne pouvez accéder au mode d'inscription de PelsaTo",
                           "La coordonnatrice de votre département d'accueil inscrira",
                           "les cours indiqués dans le formulaire de choix de cours",
                           "durant la période prévue au calendrier universitaire ",
                           "(période d'inscription-Anciens étudiants).",
                           "Vous pourrez consulter Mon INO pour connaître votre horaire",
                           "lorsque la période d'inscription sera terminée.")).setVisible(true);
                        ret = true;
                    } else if (calendrier.isFallback()) {
                        (new Message(this, "ATTENTION",
                                "Vous ne pouvez pas accéder au mode Inscription parce que",
                                "votre session d'admission ne figure pas encore à l'horaire.",
                                "",
                                "Pour plus d'informations contactez le Bureau du registraire.")).setVisible(true);
                        ret = true;
                    }                    
                    else if (theMetaProgram.hasNoPeriod()) {
                        (new Message(this, "ATTENTION", "Vous ne pouvez accéder au mode Inscription",
                                "", "La décision d'admission à votre programme",
                                "n'a pas encore été rendue.")).setVisible(true);
                        ret = true;
                    }
                    else if (theMetaProgram.getPeriodNumber() < 50 && theMetaProgram.getPeriodNumber() != 1) {
                        (new Message(this, "ATTENTION", "Vous n'avez pas été admis au programme.",
                                "", "", "")).setVisible(true);
                        ret = true;
                    } else if (theMetaProgram.isDessType()) {
                        (new MessageEtendu(this, "ATTENTION",
                                "", 
                                "Vous ne pouvez accéder au mode Inscription car vous êtes",
                                "admis dans un programme préparatoire au baccalauréat.",
                                "",
                                "Votre inscription sera traitée par l'équipe du Département",
                                "des enseignements généraux (DEG). Veuillez contacter",
                                "deg@institut.example pour toute question concernant votre inscription")).setVisible(true);
                        ret = true;                 
                    } // Doctorat en cotutelle de thèse
                    else if (ret = ((theMetaProgram.getProfileLevel() == 3) && (theMetaProgram.getProfile().equalsIgnoreCase("CO")))
                            && !acces.getAuthentification().isPreposed() && !acces.getAuthentification().isProgrammer()) {
                        (new Message(this, "ATTENTION", 
                                "Les étudiant au doctorat en cotutelle de thèse ne peuvent", 
                                "s'inscrire à l'aide de PelsaTo.",
                                "Communiquer au Bureau du registraire.",
                                "")).setVisible(true);
                    } else {
                        // Programme sans grille de cheminement
                        ret = !DossierService.aProgramme(theMetaProgram.getName()) && DossierService.estCoursExclu(theMetaProgram.getYear());
                        // Blocks when DossierService has no program under the record's name and
                        // estCoursExclu holds for its year; otherwise the nested chain below runs.
                        if (ret) {
                            (new Message(this, "ATTENTION",
                                    "Vous ne pouvez accéder au mode Inscription car PelsaTo n'a",
                                    "aucune grille de cheminement pour le programme courant.",
                                    "Vous devez vous présenter au Bureau du registraire pour",
                                    "compléter votre inscription.")).setVisible(true);
                        } else {
                            // Each condition below both assigns ret and tests it. The first true
                            // one shows its message and leaves ret true; when all are false, ret
                            // ends false.
                            if (ret = (theMetaProgram.hasProfile() && theMetaProgram.getSubProfile().equalsIgnoreCase(""))) {
                                (new Message(this, "ATTENTION", "Vous ne pouvez accéder au mode Inscription car votre",
                                            "profil est non conforme.", "Vous devez vous présenter au bureau du registraire",
                                        "pour régulariser votre dossier.")).setVisible(true);
                            } // Option CH
                            else if (ret = theMetaProgram.isBachelor()
                                    && theMetaProgram.getSubProfile().equalsIgnoreCase("CH")
                                    && theMetaProgram.getPeriodNumber() == 68
                                    && (!calendrier.getSelectedSession().isSummer()
                                    || calendrier.getSelectedSession().isSameAs(theMetaProgram.getStartDate())
                                    || theMetaProgram.isSummerAllowed()
                                    || theMetaProgram.isWinterAllowed())
                                    && usager.isRestricted()) {
                                (new Message(this, "ATTENTION", "Vous ne pouvez accéder au mode Inscription.",
                                        "Option CH (cheminement universitaire au dossier).",
                                        "Vous devez vous présenter à votre département pour",
                                        "compléter votre inscription ou corriger votre dossier.")).setVisible(true);
                            }
                           else if (ret = (theMetaProgram.hasProfile() && theMetaProgram.getSubProfile().equalsIgnoreCase("CH")
                                    && usager.isRestricted())) {
                                (new Message(this, "ATTENTION", "Vous ne pouvez accéder au mode Inscription.",
                                        "",
                                        "Vous devez vous présenter à votre département pour",
                                        "compléter votre inscription.")).setVisible(true);
                            } // Propédeutique sans cours définis
                            else if (ret = (theMetaProgram.isPropedeutic()
                                && (theMetaProgram.getRemarkCount() == 0))) {
                                (new Message(this, "ATTENTION",
                                        "Vous ne pouvez accéder au mode Inscription car les cours",
                                        "de votre propédeutique n'ont pas été définis.",
                                        "Vous devez rencontrer votre directeur de programme ",
                                        "régulariser votre situation.")).setVisible(true);
                            } // Plus de 3 sessions de propédeutique
                           else if (ret = theMetaProgram.isPropedeutic() && theMetaProgram.getPartCount() > 3) {
                                (new Message(this, "ATTENTION",
                                        "Inscription interdite car vous avez déjà été inscrit",
                                        "à au moins 3 session de propédeutique.",
                                        "Vous devez rencontrer votre directeur de programme ",
                                        "pour régulariser votre situation.")).setVisible(true);
                            } // L'ÉTUDIANT A UN AUT. D'ABSENCE POUR CETTE SESSION.
                            else if (ret = theMetaProgram.hasAbsence()) {
                                (new Message(this, "ATTENTION",
                                        "Vous ne pouvez accéder au mode Inscription car vous avez",
                                        "obtenu une autorisation d'absence pour cette session.",
                                        "", "")).setVisible(true);
                            } // Admis sur condition (condition non respectée)
                            else if (ret = (theMetaProgram.isConditionalAdmission(calendrier.getSelectedSession())
                                    && !theMetaProgram.hasEnoughCredits() 
                                    && usager.isRestricted() 
                                    && !theMetaProgram.isForeign() 
                                    && !theMetaProgram.isAnneeInterrompue())) { 
                                (new MessageEtendu(this, "ATTENTION", 
                                        "Vous n’avez pas encore complété les conditions relatives ", 
                                        "à votre admission.", 
                                        "Si vous avez des questions au sujet de vos conditions",
                                        "d’admission ou si vous souhaitez nous aviser qu’une ",
                                        "condition a été remplie,veuillez créer un billet GUS", 
                                        "en sélectionnant la catégorie “Admission à un programme”",
                                        "puis “Lettre d’admission conditionnelle”")).setVisible(true);
                            }  else if (ret = (theMetaProgram.getBlockIndex() == 1 || Etudiant.hasUnpaidFees())) {
                                (new Message(this, "ATTENTION", "Vous n'avez pas acquitté vos frais de scolarité.",
                                        "", "Veuillez régulariser votre situation avec le",
                                        "bureau du registraire avant de vous inscrire.")).setVisible(true);
                            } // Dossier fermé ou diplômé
                            else if (ret = theMetaProgram.isFullTime()) {
                                (new Message(this, "ATTENTION", "Votre dossier est fermé ou vous êtes déjà diplômé.",
                                        "", "Il ne vous est plus permis de vous inscrire à ce programme",
                                        "d'études.")).setVisible(true);
                            } // Profil d'accueil non conforme
                            else if (ret = (theMetaProgram.getProfileLevel() == 1 && theMetaProgram.isUnavailable())) {
                                (new Message(this, "ATTENTION", "Votre dossier étudiant contient un profil d'accueil",
                                        "non conforme à la liste des profils associée à ce programme.",
                                        "Pour l'inscription, consultez l' agent/e aux affaires",
                                        "étudiantes de votre département.")).setVisible(true);
                            }
                            // Profil d'accueil non conforme (cycles supérieurs)
                            else if (ret = theMetaProgram.getProfileLevel() > 1 
                                    && theMetaProgram.isUnavailable() 
                                    && !theMetaProgram.isPropedeutic()) {
                                (new Message(this, "ATTENTION", "Votre dossier étudiant contient un profil d'accueil",
                                        "non conforme à la liste des profils associée à ce programme.",
                                        "Pour corriger cette erreur, vous devez communiquer avec",
                                        "l'équipe de l'admission via courriel à admission@institut.example.")).setVisible(true);
                            }
                            else if (ret = theMetaProgram.isBeforeCutoff(calendrier.getSelectedSession())) {
                                (new Message(this, "ATTENTION",
                                        "Vous n'êtes pas autorisé à vous inscrire pour cause de",
                                        "suspension ou d'exclusion.", "", "")).setVisible(true);
                            } // Programme bidiplômant
                            else if (ret = DossierService.estCodeSpecial(theMetaProgram.getName())) {
                                (new Message(this, "ATTENTION", "Vous ne pouvez accéder au mode Inscription car",
                                        "vous êtes inscrit à un programme bidiplômant.",
                                        "Vous devez vous présenter à votre département pour ",
                                        "compléter votre inscription.")).setVisible(true);
                            } // Trimestre limite atteint
                            else if (ret = (
                                    (theMetaProgram.getGraduationDays() != 0 )
                                && !DossierService.estCoursExclu(theMetaProgram.getYear())
                                    && theMetaProgram.getGraduationDays() < calendrier.getSelectedSession().getValue())) {
                                // Blocks when a graduation limit is set (not 0), the year is not
                                // excluded, and that limit is lower than the selected session's
                                // value. The dialog links to the extension form; a malformed
                                // address is only logged.
                                try {
                                    (new MessageLink(this, "ATTENTION",
                                    "https://view.officeapps.live.com/op/view.aspx?src=https%3A%2F%2Fwww.institut.example%2Fdocs%2Fetudes%2FFormulaires-etudes-etudiants%2FDocuments%2Fprolongation-duree-etudes-cycles-superieurs&wdOrigin=BROWSELINK",
                                    "Inscription interdite car vous avez atteint le trimestre limite pour terminer votre programme."
                                    + "<br/><br/>Vous devez soumettre une demande de prolongation des études."
                                    + "<br/><br/>En cliquant sur le bouton « OK », veuillez suivre les indications et compéter le formulaire.")).setVisible(true);
                                } catch (URISyntaxException ex) {
                                    Logger.getLogger(FrameDossier.class.getName()).log(Level.WARNING, null, ex); 
                            }
                            } // L'étudiant a dépassé le nombre maximum de sessions autorisées à son programme
                            else if (ret = theMetaProgram.isOverLimit() && !theMetaProgram.isDateFuture()) {
                                (new Message(this, "ATTENTION", "Inscription interdite car vous avez dépassé le nombre de",
                                        "sessions maximum permis pour ce programmme, soit " + theMetaProgram.getMaxSessions() + ".",
                                        "Vous devez vous présenter au bureau du registraire pour",
                                        "obtenir plus d'informations à ce sujet.")).setVisible(true);
                            } // Pas inscrit à la session dernière
                            else if (ret = (theMetaProgram.getProfileLevel() > 1 && theMetaProgram.isAbsentLastSession(calendrier))) {
                                (new Message(this, "ATTENTION",
                                        "Inscription interdite car vous n'étiez pas inscrit à la session",
                                        "dernière (" + acces.getSession().previous().getSeasonLabel().toLowerCase() + ").",
                                        "Vous devez vous présenter au Bureau du registraire pour",
                                        "régulariser votre situation.")).setVisible(true);
                            } // Dossier transféré aux mauvaises créances
                            else if (ret = Etudiant.isBadDebt()) {
                                (new Message(this, "ATTENTION",
                                        "Inscription interdite car votre dossier a été transféré aux",
                                        "mauvaises créances.",
                                        "Veuillez contacter le Service des finances pour régulariser",
                                        "votre situation.")).setVisible(true);
                            } // PROFIL EST NÉCESSAIRE DANS CERTAINS PROGRAMMES
                            else {
                                // Last check in the chain: the listed program codes require a
                                // profile, and an empty profile blocks.
                                int program = Etudiant.getCurrent().getCode();
                                String profile = Etudiant.getCurrent().getProfile();

                                ret = (program == 6522 || program == 7625 || program == 6720
                                        || program == 6557 || program == 6556 || program == 7694 || program == 7684)
                                        && profile.equalsIgnoreCase("");

                                if (ret) {
                                    (new Message(this, "ATTENTION",
                                            "Votre dossier étudiant ne contient pas de profil d'accueil.",
                                            "Pour l'inscription, consultez l' agent/e aux affaires",
                                            "étudiantes de votre département pour corriger",
                                            "votre dossier.")).setVisible(true);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Any block stops here, before the calculated-access checks.
        if (ret) {
            return false;
        }

        /// ACCÈS CALCULÉ
        Semester maxSemester = calendrier.getSelectedSession();
        
        // maxSemester stays the selected session for foreign students, interrupted years, or a
        // calendar not open for the program. Only an open calendar for any other student moves it
        // back one session. It is used only in the special-authorization test.
        if (theMetaProgram.isForeign() || theMetaProgram.isAnneeInterrompue()) {
            maxSemester = calendrier.getSelectedSession();
        } else if (calendrier.isOpenFor(theMetaProgram)) {
            maxSemester = calendrier.getSelectedSession().previous();
        }
        
        // Situation d'autorisation spéciale
        if (theMetaProgram.hasSpecialAuthorization(maxSemester) && !usager.isPreposed()) {
            (new MessageEtendu(this, "ATTENTION",
                    "",
                    "Inscription interdite à l'aide de PelsaTo car vous êtes en",
                    "situation d'autorisation spéciale.",
                    "",
                    "Vous devez rencontrer l'agente de gestion des études de",
                    "votre département afin de procéder à votre inscription.",
                    "")).setVisible(true);
            // Special authorization blocks every user who is not preposed.
            return false;
        }

        // Sujet de recherche à identifier après 18 crédits pour certains programmes
        boolean jCode = ((theMetaProgram.isSpecialJ() && theMetaProgram.getHeaderCredits() >= 18 && theMetaProgram.isResearchProgram()) ? true : false);
        // Research programs flagged special J with at least 18 header credits get a reminder, but
        // only for the program codes listed below. This check never blocks.
        if (jCode) {
            boolean jCodePossible = false;

            switch (theMetaProgram.getCode()) {
                case 1544:
                case 3024:
                case 3034:
                case 3044:
                case 3054:
                case 3094:
                case 3114:
                case 3214:
                case 3270:
                case 3282:
                case 3283:
                case 3284:
                case 3285:
                case 3286:
                case 3287:
                case 303490:
                    jCodePossible = true;
                    break;

                default:
                    break;
            }
            if (jCodePossible) {
                (new Message(this, "ATTENTION", "Comme vous avez réussi 18 crédits de cours, vous devez",
                        "maintenant compléter le formulaire Identification d'un",
                        "sujet de recherche si vous avez l'intention de réaliser",
                        "un projet de 15 crédits dans votre programme.")).setVisible(true);
            }
        }

        // Chercher un cours de type MX, du plus récent au plus ancien
        boolean mxFound = false;
        // The scan runs from the last course back and stops at the first MX grade; only whether an
        // MX exists matters.
        for (int i = (theMetaProgram.courseCount() - 1); i >= 0; i--) {
            TrainService theMetaCourse = theMetaProgram.getTrainService(i);
            if (theMetaCourse.getGrade().equalsIgnoreCase("MX")) {
                mxFound = true;
                break;
            }
        }

        if (mxFound) {
            // An MX grade together with status code "3" blocks with the expired-permit notice.
            // Without an MX grade, the status code is not examined.
            if (theMetaProgram.getStatusCode().equalsIgnoreCase("3")) {
                (new Message(this, "ATTENTION INSCRIPTION INTERDITE",
                        "Votre certificat d'acceptation du Québec, votre carte de la",
                        "RAMQ ou votre permis de séjour est expiré.",
                        "Veuillez contacter le bureau du registraire afin de régulariser",
                        "votre situation.")).setVisible(true);
                return false;
            }
        }

        // L'étudiant est sous sanctions ou non ?
        if (theMetaProgram.isUnderSanction(calendrier.getSelectedSession())) {
            // Under sanction, restricted users are blocked, with wording that depends on foreign
            // or interrupted-year status. Other users see a notice and inscriptionPermise becomes
            // true, though the stage or legacy checks can clear it again.
            if (usager.isRestricted()) {
                if (!theMetaProgram.isForeign() && !theMetaProgram.isAnneeInterrompue()) {
                    (new Message(this, "ATTENTION", "Vous êtes ou vous serez sous sanction.", "",
                            "Prenez RAPIDEMENT un rendez-vous auprès de l'Agente de",
                            "gestion des études de votre département.")).setVisible(true);
                    inscriptionPermise = false;
                    return false;
                } else {
                    (new Message(this, "ATTENTION", "Vous êtes ou serez sous sanction.", "",
                            "Veuillez vous présenter au bureau de la registraire. ", "")).setVisible(true);
                    inscriptionPermise = false;
                    return false;
                }
            } else {
                (new Message(this, "ATTENTION", "", "Cet étudiant est en sanction académique ou",
                        "sur le point de le devenir.", "")).setVisible(true);
                inscriptionPermise = true;
            }
        }

        // L'étudiant a-t-il fait son stage?
        boolean stageIncomplet = false;
        // Stage check for bachelor or co-op records, with the total counted as equivalence plus
        // cumulative credits. The first unmet stage in the chain sets warning. An exempt stage
        // sets warning to empty, which also skips the later stages.
        if (theMetaProgram.isBachelor() || theMetaProgram.isCoop()) {
            ControleList strCtrl = getConsultationButton();
            String warning = "";

            StudentRecord metaProgram = theMetaProgram;

            // Total équivalences + crédits cumulables
            int totalCredits = metaProgram.getHeaderCredits() + metaProgram.getCumulativeCredits(false);

            // Pour les sessions 2014-3 et postérieures
            RegistrationPeriod regPeriod = calendrier;
            Semester selSession = regPeriod.getSelectedSession();
            // Sessions with a value below 20143 skip every stage test, leaving warning empty.
            if (selSession.getValue() >= 20143) {
                if (metaProgram.isValidPlanner()
                        || metaProgram.getSubProfile().equalsIgnoreCase("CH")) {
                    // Planner or CH records with plain thresholds: 52 credits and no stage 1
                    // registered gives the S1 warning. With stage 1 registered, more than 82
                    // credits and no stage 2 gives S2; after that comes the program-limit test for
                    // stage 3.
                    if (totalCredits > (metaProgram.usesAltThresholds() ? s1CreditsChAlt : s1CreditsCh)
                            && !metaProgram.hasStageRegistered(1, strCtrl)) {
                        warning = (metaProgram.isStage1Exempt()) ? "" : "faire votre stage S1";
                    } else if (totalCredits > (metaProgram.usesAltThresholds() ? s3CreditsAlt : s3Credits)
                            && !metaProgram.hasStageRegistered(2, strCtrl)) {
                        warning = (metaProgram.isStage2Exempt()) ? "" : "faire votre stage S2";
                    } else if (totalCredits > getProgramLimit() - 3) {
                        // S'il n'a pas inscrit les cours du stage 3 ou 4
                        if (metaProgram.isOptional()) {
                            // Records with optional stages need either stage 3 or stage 4
                            // registered; other records need stage 3.
                            if (!metaProgram.hasStageRegistered(3, strCtrl)
                                    && !metaProgram.hasStageRegistered(4, strCtrl)) {
                                warning = (metaProgram.isStage3Exempt()) ? "" : "faire votre stage S3";
                            }
                        } else if (!metaProgram.hasStageRegistered(3, strCtrl)) {
                            warning = (metaProgram.isStage3Exempt()) ? "" : "faire votre stage S3";
                        }
                    }
                } else {
                    // Records with reduced stages check only stage 2, once the total exceeds
                    // s2CreditsMin.
                    if (metaProgram.hasReducedStages()) {
                        if (totalCredits > s2CreditsMin && !metaProgram.hasStageRegistered(2, strCtrl)) {
                            warning = (metaProgram.isStage2Exempt()) ? "" : "faire votre stage S2";
                        }
                    } else if (totalCredits > ((metaProgram.usesAltThresholds()) ? s1CreditsAlt : s1Credits)
                            && !metaProgram.hasStageRegistered(1, strCtrl)) {
                        // S'il n'a pas inscrit les cours du stage 1
                        warning = (metaProgram.isStage1Exempt()) ? "" : "faire votre stage S1";
                    } else if (totalCredits > ((metaProgram.usesAltThresholds()) ? s2CreditsAlt : s2Credits)
                            && !metaProgram.hasStageRegistered(2, strCtrl)) {
                        // S'il n'a pas inscrit les cours du stage 2
                        warning = (metaProgram.isStage2Exempt()) ? "" : "faire votre stage S2";
                    } else if (totalCredits > getProgramLimit() - 3) {
                        // The last stage is due once the total exceeds the program limit minus 3.
                        // With the default limit of 108, that means more than 105 credits.
                        if (metaProgram.isOptional()) {
                            // S'il n'a pas inscrit les cours du stage 3 ou 4
                            if (!metaProgram.hasStageRegistered(3, strCtrl)
                                    && !metaProgram.hasStageRegistered(4, strCtrl)) {
                                warning = (metaProgram.isStage3Exempt()) ? "" : "faire votre stage S3";
                            }
                        } else if (!metaProgram.hasStageRegistered(3, strCtrl)) {
                            // S'il n'a pas inscrit les cours du stage 3
                            warning = (metaProgram.isStage3Exempt()) ? "" : "faire votre stage S3";
                        }
                    }
                }
            }
            // A non-empty warning blocks registration and names the missing stage in both the
            // title and the text.
            if (warning.length() > 0) {
                inscriptionPermise = false;
                (new Message(this, "Stage " + warning,
                        "Il ne vous est pas permis de vous inscrire à des cours",
                        "pour la prochaine session car :",
                        "il est IMPÉRATIF de " + warning + ".",
                        "")).setVisible(true);
                stageIncomplet = true;
            }
        }

        if (stageIncomplet) {
            return false;
        }

        // From here on only legacy admission returns false. An open calendar returns true at once
        // without changing inscriptionPermise.
        if (acces.isCalendrierOuvert()) {
            return true;
        }

        // In window Z, with a calendar not open for the program, ordinary users get the tab with
        // inscriptionPermise unchanged. Preposed or programmer users before the period, outside
        // demo, get it with inscriptionPermise true. Any other case falls through to the end.
        if (calendrier.isInWindowZ() && !calendrier.isOpenFor(theMetaProgram)) {
            if (!usager.isPreposed() && !usager.isProgrammer() && !acces.isModeDemo()) {
                return true;
            }
            if ((usager.isPreposed() || usager.isProgrammer())
                    && calendrier.isBeforePeriod() && !acces.isModeDemo()) {
                inscriptionPermise = true;
                return true;
            }
        }
        else if (annulationXXPermise && !(usager.isPreposed() || usager.isProgrammer())
                && (!calendrier.isConflict() || (calendrier.isConflict() && theMetaProgram.getCumulativeCredits(true) != 0))) {
            // A user who is neither preposed nor a programmer, with XX annulation allowed, gets
            // the tab without inscriptionPermise. This applies when there is no conflict, or when
            // there is a conflict and cumulative credits are non-zero.
            return true;
        }
        // ENFIN!  IL PEUT S'INSCRIRE...
        inscriptionPermise = true;

        //S'il a été admis avant 1992 (aucune donnée)
        if (theMetaProgram.isLegacy()) {
            // An admission flagged as legacy undoes the permission just granted and blocks.
            inscriptionPermise = false;
            (new Message(this, "ATTENTION", "Vous avez été admis à l'INO avant l'automne 1992 et",
                    "nous ne pouvons vous présenter l'inscription.",
                    "Complétez votre inscription auprès de l'Agente de",
                    "gestion des études de votre département.")).setVisible(true);
            return false;
        }
        //S'il reste à peine un dernier trimestre pour finir ses études
        else if (theMetaProgram.isOverLimit() && theMetaProgram.isDateCurrent()) {
            (new Message(this, "ATTENTION", "C'est le dernier trimestre pour compléter votre programme",
                    "d'études.", "Il est possible de demander une prolongation en vous",
                    "adressant au Bureau du registraire.")).setVisible(true);
        }

        /// GES800 FORTEMENT RECOMMANDÉ
        if (((MetaInscription) metaOnglets[tabInscription]).estEligibleAuStage()) {
            // These are the same GES800 tests as in confirmLeaveInscription, but here a student
            // who does not already have the course only receives a recommendation.
            if (!theMetaProgram.hasCourseAllowed("GES800", calendrier.getSelectedSession())) {
                if (GrilleCours.findCourseKey("GES800") < 0) {
                    if (!theMetaProgram.hasCurrentCourse("GES800")) {
                        (new Message(this, "ATTENTION",
                            "Il est fortement recommandé de suivre le cours",
                            "GES800 - Introduction à la gestion de projets d'ingénierie",
                            "avant tout autre cours de gestion, le contenu des autres cours",
                            "étant plus avancé.")).setVisible(true);
                    }
                }
            }
        }

        // Reaching this point opens the tab with inscriptionPermise true.
        return true;
    }

    public final int getProgramLimit() {
        // Returns the program's credit limit, chosen by program code and, for some codes, by
        // profile. The stage check warns for stage 3 once the total exceeds this limit minus 3.
        int program = Etudiant.getCurrent().getCode();
        String profile = Etudiant.getCurrent().getProfile();

        switch (program) {
            case 6720:
            case 7622:
            case 7625:
                return (profile.equalsIgnoreCase("B") || profile.equalsIgnoreCase("C")) ? 107 : 108;
            case 7065:
            case 7070:
                return 111;
            case 7084:
            case 7086:
            case 7365:
            case 7610:
                return 106;
            case 7095:
                return profile.equalsIgnoreCase("AD") ? 116
                        : (profile.equalsIgnoreCase("I") ? 111
                        : (profile.equalsIgnoreCase("G") || profile.equalsIgnoreCase("P") ? 108 : 115));
            case 7483:
            case 7694:
                return profile.equalsIgnoreCase("EI") || profile.equalsIgnoreCase("I") ? 105 : 107;
            case 7485:
                return profile.equalsIgnoreCase("I") ? 106 : 107;
            case 7495:
                return profile.equalsIgnoreCase("AD") ? 106
                        : (profile.equalsIgnoreCase("I") ? 105
                        : (profile.equalsIgnoreCase("G") || profile.equalsIgnoreCase("P") ? 106 : 109));
            case 7684:
                return 105;
            case 7921:
                return profile.equalsIgnoreCase("B") || profile.equalsIgnoreCase("C") ? 112 : 109;
            case 7883:
                return profile.equalsIgnoreCase("E") || profile.equalsIgnoreCase("I") ? 111 : 110;
            case 7884:
                return 110;
            case 7885:
                return profile.equalsIgnoreCase("I") ? 111 : 112;
            default:
                // Any code not listed uses 108.
                return 108;
        }
    }

    /**
     * Affiche le Onglet présentement choisi et désactive le précédent.
     *
     * @param which
     */
    private void switchTab(int which) {
        // Paints the old tile off and the new one on, then shows the new panel. It does not hide
        // the old panel, because mouseClicked has already done that before calling here.
        menus.controles[metaOngletCourant].paintState(false, getGraphics());
        metaOngletCourant = which;
        menus.controles[metaOngletCourant].paintState(true, getGraphics());
        metaOnglets[metaOngletCourant].afficher();
    }

    /**
     * ROUTINE BOOLÉENNE TESTANT SI LE CHOIX DE COURS SPÉCIAUX EST OUVERT OU
     * FERMÉ
     *
     * @return
     */
    public static boolean isSpecialOpen() {
        // Sends request "037" with no arguments. The section counts as closed when the request
        // does not return exactly one result, or when that result's first character is not "O".
        int retour = DossierService.executerRequete("037", "", new Vector());

        try {
            // Any exception while reading the result, such as charAt on an empty string, makes the
            // method return true.
            if (retour != 1 || ((String) DossierService.getResultats().elementAt(0)).charAt(0) != 'O') {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    public final void showMaintenanceNotice() {
        // The notice is built before it is shown so the watcher can be given it. The watcher
        // starts first, so it is already running when setVisible is called.
        Message warning = new Message(this, "ATTENTION",
                "L'entretien du système sera lancé sous peu.",
                "Enregistrez si nécessaire et SORTEZ immédiatement.",
                "",
                "Merci de votre compréhension.");

        maintenanceTask = new InactivityWatcher(this, warning);
        maintenanceTask.start();

        warning.setVisible(true);
    }

    /**
     * Efface la sélection des cours et revalide l'inscription...
     */
    public final boolean cancelCourseChoice(boolean theEmptyFlag) {
        // The journal entry type is 4 when theEmptyFlag is true and 3 otherwise; the calls in this
        // class pass false.
        Etudiant.recordJournal(new LogEntry(Etudiant.getCurrent().getCode(), calendrier, theEmptyFlag ? 4 : 3, "Annulation du choix de cours actuel"));

        // Set Log to tell which was the latest user to validate the curent student
        Etudiant.setLastUser(usager.getCode());

        // Vider la structure de données...
        Etudiant.clearChoices();
        // If the record cannot reset its choice for the calendar, a message asks for revalidation
        // and false is returned. inscriptionModifiée and the pending lists are left as they were.
        if (!Etudiant.getCurrent().resetCourseChoice(calendrier)) {
            (new Message(this, "ATTENTION", "Une erreur s'est produite pendant l'annulation de votre",
                    "choix de cours.",
                    "Les données concernant votre choix de cours doivent être ",
                    "validées à nouveau")).setVisible(true);
            return false;
        }

        ((MetaInscription) metaOnglets[tabInscription]).refreshSelectedGroup();

        // To reset the controls of the panel
        ((MetaInscription) metaOnglets[tabInscription]).reinitialiserPastilles();

        // The flag and the pending lists are cleared only after a successful reset, so leaving
        // Inscription afterwards does not prompt.
        inscriptionModifiée = false;
        DossierService.coursConfirmeAjoute = null;
        DossierService.coursAjoutes = null;
        DossierService.coursRetires = null;
        return true;
    }

    // Reset the inactivity timer
    public final void resetInactivity() {
        // The monitor is null only when the no-argument constructor was used.
        if (inactivityMonitor != null) {
            inactivityMonitor.touch();
        }
    }
    
    @Override
    public void paint(Graphics g) {
        // Painting goes through update, so both paths draw from the same off-screen buffer.
        update(g);
    }

    // We override update to get rid of annoying flicker
    @Override
    public void update(Graphics g) {
        // N'afficher que si les objets graphiques ont été initialisés
        if (metaOnglets == null) {
            // Nothing is drawn before buildMenus, since the tiles and panels do not exist yet.
            return;
        }

        Dimension d = getSize();

        // Crée la zone offscreen si nécessaire
        if ((offGraphics == null) || (d.width != offDimension.width) || (d.height != offDimension.height)) {
            // The buffer is rebuilt only on the first paint or after a size change, rather than on
            // every repaint.
            offDimension = d;
            offImage = createImage(d.width, d.height);
            offGraphics = offImage.getGraphics();
        }

        // Below y=24 the frame is filled navy. The top 23 pixels form a gray bar with a black
        // block 160 pixels wide at the left, and a raised 2-pixel strip at y=21 separates the bar
        // from the tiles.
        offGraphics.setColor(Theme.colorNavy);
        offGraphics.fillRect(0, 24, getBounds().width, getBounds().height - 24);

        offGraphics.setColor(Color.gray);
        offGraphics.fillRect(0, 0, getBounds().width, 25 - 2);
        offGraphics.setColor(Color.black);
        offGraphics.fillRect(0, 0, 160, 25 - 2);
        offGraphics.setColor(Color.lightGray);
        offGraphics.fill3DRect(0, 21, getBounds().width, 2, true);

        // Tiles are drawn into the buffer, which is then copied to the screen in one step to avoid
        // flicker.
        menus.dessiner(offGraphics);

        // Envoyer l'image sur l'écran
        g.drawImage(offImage, 0, 0, this);
    }

    /// Création des menus.
    public final void buildMenus() {

        // Must be called once after construction: it builds the tiles and panels and chooses the
        // first tab. A second call would append the season to the Inscription label again.
        menus = new ControleList(5);
        // With a season label of "Automne", the tile reads "Inscription Automne", and mouseClicked
        // compares against that longer text.
        texteMenus[1] = texteMenus[1] + " " + calendrier.getSelectedSession().getSeasonLabel();

        // Construire les onglets   
        if (usager.isRestricted()) {
            // Restricted users get four tiles, with Quitter at index 3. tabLast 3 stops
            // mouseClicked from matching Annotation, even though its panel is still built at index
            // 4.
            tabQuitter = 3;
            tabAnnotation = 4;
            tabLast = 3; // pas d'onglet Annotation affiché

            menus.ajouter(new BoutonTuile(true, texteMenus[0], 1, 28, 158, 20));
            menus.ajouter(new BoutonTuile(false, texteMenus[1], 160, 28, 158, 20));
            menus.ajouter(new BoutonTuile(false, texteMenus[2], 319, 28, 158, 20));
            menus.ajouter(new BoutonTuile(false, texteMenus[3], 478, 28, 156, 20));
        } else {
            // Other users see Annotation as the fourth tile and Quitter as the fifth. Both the
            // labels and the indices are swapped, so texteMenus stays aligned with the tabs.
            texteMenus[3] = "Annotation";

            tabAnnotation = 3;
            texteMenus[4] = "Quitter";
            tabQuitter = 4;
            tabLast = 4; // on a quitter et annotation

            menus.ajouter(new BoutonTuile(true, texteMenus[0], 1, 28, 120, 20));
            menus.ajouter(new BoutonTuile(false, texteMenus[1], 122, 28, 179, 20));
            menus.ajouter(new BoutonTuile(false, texteMenus[2], 302, 28, 120, 20));
            menus.ajouter(new BoutonTuile(false, texteMenus[3], 423, 28, 120, 20));
            menus.ajouter(new BoutonTuile(false, texteMenus[4], 543, 28, 90, 20));
        }

        // Construire les onglets   
        metaOnglets = new MetaOnglet[5];
        // Inscription receives the consultation panel, so Dossier must be built first.
        metaOnglets[tabDossier] = new MetaDossier(this);
        metaOnglets[tabInscription] = new MetaInscription(this, (MetaDossier) metaOnglets[tabDossier]);
        metaOnglets[tabAide] = new MetaAide(this);
        metaOnglets[tabAnnotation] = new MetaAnnotation(this);

        menus.getControle(tabInscription).setAccepteClic(true);

        // Ajouter les sous-onglets
        add(metaOnglets[tabDossier]);
        add(metaOnglets[tabInscription]);
        add(metaOnglets[tabAnnotation]);
        add(metaOnglets[tabAide]);

        // Dossier
        metaOnglets[tabDossier].creer();

        // Records flagged unavailable or legacy skip creating the contents of the Inscription
        // panel.
        if (!Etudiant.getCurrent().isUnavailable() && !Etudiant.getCurrent().isLegacy()) {
            metaOnglets[tabInscription].creer();
        }
        // Help starts at page 0 of tab 0; mouseClicked later picks the page according to the tab
        // being left.
        metaOnglets[tabAide].initialiser(0, 0);
        metaOnglets[tabAnnotation].creer();

        // Décider quel onglet afficher d'abord
        if (usager.isRestricted()
                || (((MetaAnnotation) metaOnglets[tabAnnotation]).hasTexte()) == false) {
            metaOnglets[tabDossier].afficher();
        } else {
            // Non-restricted users with saved annotation text start on the Annotation tab. Dossier
            // is hidden, its tile is painted off and the Annotation tile is painted on.
            metaOngletCourant = tabAnnotation;
            metaOnglets[tabDossier].masquer();
            menus.controles[tabDossier].paintState(false, getGraphics());
            menus.controles[tabAnnotation].paintState(true, getGraphics());
            metaOnglets[tabAnnotation].afficher();
        }

        // Shown once per frame, and only to restricted users with an average of at least 3.0.
        // Those with 75 to 85 header credits get the note about master's courses; those with more
        // than 85 get the note about graduate admission.
        if (!pubPourÉtudesSupérieuresDéjàAffichée) {

            StudentRecord studentRecord = Etudiant.getCurrent();
            pubPourÉtudesSupérieuresDéjàAffichée = true;
            if (usager.isRestricted()
                    && studentRecord.getAverage() >= 3.0
                    && studentRecord.getHeaderCredits() > 74
                    && studentRecord.getHeaderCredits() <= 85) {
                (new MessageEtendu(this,
                        "Avant de choisir vos cours de concentration, notez bien que:",
                        "",
                        "Sur l'approbation du coordonnateur de votre département, si",
                        "vous avez réussi 74 crédits avec une moyenne d'au moins 3,0",
                        "vous pourriez prendre jusqu'à 3 cours d'une maîtrise en génie",
                        "de l'INO à la place de cours de concentration de votre bacc. ",
                        "Si ensuite vous êtes admis à une maîtrise qui inclut ces cours,",
                        "ceux-ci, si réussis avec B ou plus, pourront être reconnus.")).setVisible(true);
            } else if (usager.isRestricted()
                    && studentRecord.getAverage() >= 3.0
                    && studentRecord.getHeaderCredits() > 85) {
                (new Message(this, "ATTENTION", "Si vous maintenez votre moyenne cumulative >= à 3.0,",
                        "vous serez admissible à des études de 2e cycle à l'École.", "",
                        "Le bureau du registraire possède des informations à ce sujet.")).setVisible(true);
            }
        }
    }

    public final UserSession getUser() {
        return usager;
    }

    /**
     * @return Reference au étudiant principal
     */
    public final Cheminement getStudent() {
        return Etudiant;
    }

    // Partie implantation du MouseListener
    public void mouseClicked(MouseEvent me) {
        // Any click counts as activity, even one outside the tiles.
        resetInactivity();

        // -1 means no tile lies at the click position.
        int ret = menus.indexAPosition(me.getX(), me.getY());
        
        if (ret == -1) {
            return;
        }

        int ongletChoisi = -1; // Par défaut, onglet inexistant
        String chaine = menus.controles[ret].getTexte();
        // The tile's text is matched against texteMenus up to tabLast, so the matching index is
        // the tab number. Clicking the tab that is already current does nothing.
        for (int i = 0; i <= tabLast; i++) {
            if (texteMenus[i].compareTo(chaine) == 0) {
                ongletChoisi = i;
                break;
            }
        }
        // On décide ce qu'il faut faire...
        if (ongletChoisi == -1 || ongletChoisi == metaOngletCourant) {
            return;
        }

        // Cas spécial : le menu d'aide en mode annotation...
        if (ongletChoisi == tabAide && metaOngletCourant == tabAnnotation) {
            (new MessageEtendu(this, "Aide", "Mode Annotation",
                    "Ce mode vous permet d'entrer tout texte servant d'aide-",
                    "mémoire.  Il est inaccessible aux étudiants et est le premier",
                    "à apparaître si une annotation est enregistrée.  Vous",
                    "éditez ce texte selon vos besoins et utilisez les boutons",
                    "appropriés pour enregistrer, effacer ou restaurer le texte.", ""
                    )).setVisible(true);
            // Help does not open from the Annotation tab. An explanation of annotation mode is
            // shown instead, and the current tab stays.
            return;
        }

        // Masquer l'onglet actuel...
        metaOnglets[metaOngletCourant].masquer();
        // Désactiver le bouton correspondant
        menus.controles[metaOngletCourant].paintState(false, getGraphics());

        // The current panel is hidden and its tile painted off before any check runs. If entry to
        // the new tab is refused, switchTab or showInscriptionTab restores a tab.
        int old = metaOngletCourant;
        metaOngletCourant = ongletChoisi;
        menus.controles[ret].paintState(true, getGraphics());

        // L'ONGLET DOSSIER EST DEVENU ACTIF
        if (ongletChoisi == tabDossier) {
            // Moving to Dossier must first confirm leaving Inscription. On success, the record's
            // selection and validation are switched off.
            if (confirmLeaveInscription()) {
                updatePreviousTab();
                Etudiant.getCurrent().setSelectionActive(false);
                Etudiant.getCurrent().setValidationActive(false);
                metaOnglets[tabDossier].afficher();
            } else {
                // Reste sur l'onglet Inscription
                showInscriptionTab();
            }
        }

        //////////////////////////affichage de l'inscription//////////////////////
        if (ongletChoisi == tabInscription ) {
                RegistrationPeriod period = calendrier;
                // On the day registration starts, a restricted user whose program is not yet open
                // is told the opening hour and sent back to the old tab.
                if (usager.isRestricted() && period.isStartToday() && !period.isOpenFor(Etudiant.getCurrent())) {
                    (new Message(this, "ATTENTION", "", 
                        "L'inscription à vos cours débutera à " + period.getFirstEntryWeight() + " heures ce matin.", 
                        "Veuillez patienter.", "")).setVisible(true);
                    switchTab(old);
                }
                else {
                    // Vérifier si il peut encore s'inscrire ou non...
                    if (checkInscriptionAccess()) {
                        // metaOngletPrec becomes Inscription only once access is granted, which
                        // turns on the leave confirmation.
                        updatePreviousTab();
                        // ...afficher l'onglet demandé
                        metaOnglets[tabInscription].afficher();
                    } else {
                        // Force l'onglet précédent courant
                        switchTab(old);
                    }
                }

            }

        ////////////////////////////////affichage des services d'aide///////////////////
        if (ongletChoisi == tabAide) {
            waitForImages();
            // Help shows the page for the tab being left, using that tab's current sub-tab number.
            metaOnglets[tabAide].afficherPage(old, metaOnglets[old].lesOnglets.numeroCourant);
        }

        if (ongletChoisi == tabAnnotation) {
            metaOnglets[tabAnnotation].afficher();
        }

        // Lancer la procédure de sortie...
        if (ongletChoisi == tabQuitter) {
            // Quitter goes through exitApplication; if the user declines, the Inscription tab is
            // shown again.
            exitApplication();
        }

        // Set window title to current tab
        updateTitle(texteMenus[ongletChoisi]);

        // Show changes
        repaint();
    }

    public void mousePressed(MouseEvent me) {
        // The other mouse events only count as activity.
        resetInactivity();
    }

    public void mouseReleased(MouseEvent me) {
        resetInactivity();
    }

    public void mouseEntered(MouseEvent me) {
        resetInactivity();
    }

    public void mouseExited(MouseEvent me) {
        resetInactivity();
    }

    // Partie implantation du WindowListener
    public void windowClosing(WindowEvent we) {
        // Closing the window hides the current panel first. exitApplication can still refuse and
        // keep the frame open on Inscription.
        resetInactivity();
        metaOnglets[metaOngletCourant].masquer();
        exitApplication();
    }

    public void windowActivated(WindowEvent we) {
        // The remaining window events only count as activity.
        resetInactivity();
    }

    public void windowDeactivated(WindowEvent we) {
        resetInactivity();
    }

    public void windowClosed(WindowEvent we) {
        resetInactivity();
    }

    public void windowIconified(WindowEvent we) {
        resetInactivity();
    }

    public void windowDeiconified(WindowEvent we) {
        resetInactivity();
    }

    public void windowOpened(WindowEvent we) {
        resetInactivity();
    }
}
