/*
 * Prepares the registration (course choice) tab each time it is displayed: it reads the current
 * student record, decides whether registration is permitted, shows the applicable warning dialogs
 * and automatically adds or cancels courses in the registration grid. The permission flag
 * inscriptionPermise is built in stages (registration period, a session-specific window,
 * internship and derogation overrides, read-only programs, missing study plans), and each later
 * stage can override earlier ones. Automatic actions then follow in a fixed order: cancellations
 * for missing prerequisites, required second-session courses, language or communication courses,
 * reinscription of failed courses, and limit checks. Button, mouse and item listeners are attached
 * only on the first display.
 */
package pelsato;

import java.awt.Button;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

// Méta-données sur l'onglet INSCRIPTION (choix de cours)
public final class MetaInscription extends MetaOngletCheminement implements ActionListener,
                                                                      FocusListener,
                                                                      ItemListener,
                                                                      MouseListener
{

/**
 * Course offering list panel; this object becomes its mouse listener on the first call to
 * afficher.
 */
private PanneauCoursOfferts lisDesGroupes=null;

/**
 * Action buttons; each gets this object as action listener once, guarded by écouteursEnregistrés.
 */
private Button BoutonAJOUTER   =null;
private Button BoutonENLEVER   =null;
private Button BoutonIMPRIMER  =null;
private Button BoutonCoursOfferts=null;
private Button boutonInscrBacMaitrise=null;

/**
 * True when the student's cycle is not first cycle; recomputed on every display and used to skip
 * several undergraduate-only warnings.
 */
private boolean étudesSupérieures = false;

private boolean sejourEtudes     = false;
private FrameDossier	père	 = null;
private MetaDossier dossier;
private boolean estÉtudiant      = true;
/**
 * Final registration permission, built step by step in afficher; a later step can grant or
 * withdraw it.
 */
private boolean inscriptionPermise = false;
private boolean periodeModif = false;

/**
 * Result of the calendar's extension update, computed on every display; when true, a message gives
 * the prolonged cancellation date.
 */
private boolean extensionModif = false;

private boolean inscritÀunStage = false;
private boolean inscritAunStageDeMicroprogramme = false;
private boolean annulationXXPermise = false;
/**
 * Set to "RX" when prerequisite cancellations occur, then replaced by the calendar's value later
 * in afficher.
 */
private String noteAbandon = "";

/**
 * Holds -1 until the first display copies the record's special credits into it.
 */
private int étudiantHorsCampus = -1;

StudentRecord       dossierEtudiant=null;

/**
 * Guards listener registration so that repeated displays do not attach the same listener twice,
 * which in AWT would deliver each event several times.
 */
private boolean écouteursEnregistrés=false;

//****************************************************************
// Affichage principal                                           *
//****************************************************************
@Override
public final void afficher()
{
	// The parent display runs first, so everything below works on an already initialised tab.
	super.afficher();

	// The record is fetched again on every display, so all flags below reflect the record that is
	// current now.
	dossierEtudiant = SessionWatchdog.currentRecord();

	// préparation des avertissements
	sejourEtudes = dossierEtudiant.isStudyStay();
	// A first-cycle check on the record's cycle; any other cycle counts as graduate studies here.
	étudesSupérieures = !DossierService.isFirstCycle(dossierEtudiant.getCycle());

	// Base rule: registration needs both an open registration period and the parent frame's
	// permission.
	inscriptionPermise = (acces.isRegistrationPeriod() && père.peutInscrire());

	// Session 20203: pour certains programmes, l'inscription n'est permise
	// que du 13 au 31 juillet 2020
	if (père.getSession().getCode() == 20203)
	{
		// Only programs targeted by this branch are limited to the dated window; a baccalaureate
		// or an access exception is enough to be targeted.
		boolean	programmeVisé;

		if (dossierEtudiant.isBaccalaureat())
			programmeVisé = true;
		else if (dossierEtudiant.hasAccessException())
			programmeVisé = true;
		else
			switch (dossierEtudiant.getProgram())
			{
			case 489 :
			case 495 :
			case 496 :
			case 497 :
			case 4288 :
			case 4329 :
			case 4412 :
				programmeVisé = true;
				break;
			default :
				programmeVisé = false;
				break;
			}
		if (programmeVisé)
		{
			// Start and end bounds of the special window, built with dateLimite.
			Date	debut = dateLimite(2020, 7, 13, false),
					fin = dateLimite(2020, 7, 31, true),
					nu;

			// The window replaces the base rule only before the end bound: earlier than the start
			// it closes registration, inside it opens it, and once the end is reached or passed
			// the value computed above stands.
			if ((nu = new Date()).getTime() < fin.getTime())
				inscriptionPermise = ((debut.getTime() <= nu.getTime())
					&& (nu.getTime() <= fin.getTime()));
		}
	}

	periodeModif = acces.isModificationPeriod();
	// The flag passed to updateExtension is true for baccalaureate or new students.
	extensionModif = père.getCalendrier().updateExtension(dossierEtudiant.isBaccalaureat() || dossierEtudiant.isNewStudent());
	inscritÀunStage = dossierEtudiant.isInternshipRegistered();
	inscritAunStageDeMicroprogramme = dossierEtudiant.isMicroprogramInternshipRegistered();

	estÉtudiant = père.getUser().isStudent();

	annulationXXPermise = père.isAnnulationXXPermise();

	// Declared here but set only in the mandatory second-session course branch further down; it
	// stays null otherwise.
	TrainService	coursOffert=null;

	// Un étudiant inscrit à un stage peut s'inscrire pendant la période prévue
	if (!inscriptionPermise && (inscritÀunStage || inscritAunStageDeMicroprogramme))
	{

		// For a student registered to an internship, only the calendar period and a block for this
		// session decide; the earlier period check no longer matters.
		if (!père.getCalendrier().isInPeriod()
			|| dossierEtudiant.isBlockedFor(père.getSession()))
			inscriptionPermise = false;

		else
			inscriptionPermise = true;
	}

	// The grid is configured before any course is placed or searched in it below.
	GrilleInscription.configure(10, 144, 610, 240, 6);
	dossierEtudiant.clearChoices();
	// When the dossier is not yet loaded, a snapshot of the courses is saved and the first tab is
	// selected.
	if (!père.isDossierCharge())
	{
		dossierEtudiant.saveCourseSnapshot();
		setCurrentTab(0);
	}

	étudiantHorsCampus = dossierEtudiant.getSpecialCredits();

	// Dérogation: l'inscription peut être permise malgré la période
	if (estÉtudiant)
	{
		// A derogation can reopen registration only for an active student with a project, no
		// registration hold, a subject on file, and a calendar between its dates.
		if (dossierEtudiant.isDerogationCandidate()
			&& !dossierEtudiant.hasRegistrationHold()
			&& dossierEtudiant.getProject() != null
			&& dossierEtudiant.isActive()
			&& père.getCalendrier().isBetweenDates()
			&& !dossierEtudiant.isSubjectMissing())
		{
			// Any non-empty entry at index 21 of summaryLines is enough; otherwise the derogation
			// level for the project code must pass Theme.isInRange with bounds 1 and 2.
			if (!dossierEtudiant.summaryLines[21].equalsIgnoreCase(""))
				inscriptionPermise = true;

			else if (Theme.isInRange(dossierEtudiant.getDerogationLevel(dossierEtudiant.getProject().getCode()), 1, 2))
				inscriptionPermise = true;
		}
	}

	// Programmes en lecture seulement
	if (estÉtudiant)
	{
		// This check comes after the derogation step, so a read-only program closes registration
		// even when a derogation granted it.
		if (dossierEtudiant.getProgramCode() == 6599)
		{
			new MessageEtendu(parent,
							  "ATTENTION", "Pelsato est en lecture seulement.",
							  "Le département s'occupera de faire votre inscription aux cours",
							  "prévus au cheminement de votre programme.", "",
							  "Une confirmation d'horaire vous sera envoyée par courriel ",
							  "dans les semaines suivantes.", "").setVisible(true);
			inscriptionPermise = false;
		}
		if ((dossierEtudiant.getProgramCode() == 4684)
			|| (dossierEtudiant.getProgramCode() == 4788)
			|| (dossierEtudiant.getProgramCode() == 9684)
			|| (dossierEtudiant.getProgramCode() == 488))
		{
			new MessageEtendu(parent,
							  "ATTENTION", "Pelsato est en lecture seulement.",
							  "Veuillez communiquer avec votre", "agente de gestion des études (gestion-etudes@itx.example)",
							  "afin qu'elle puisse procéder à votre inscription",
							  "selon le cheminement de votre programme.", "", "").setVisible(true);
			inscriptionPermise = false;
		}
	}

	rafraichirAffichage();
	reinitialiserPastilles();
	refreshSelectedGroup();

	// The welcome message is shown only to a student, not to a substitute, and only when
	// registration ends up permitted.
	if (père.getCalendrier().isConflict() && estÉtudiant
		&& !acces.isSubstitute() && inscriptionPermise)
		new Message(parent,
					"ATTENTION", "Bienvenue à l'ITX!  Vous allez entrer le choix de cours de",
					"votre première session à l'ITX pour ce programme d'études.",
					"Veuillez consulter la documentation au www.itx.example sous la",
					"rubrique « Futurs étudiants/Type du diplôme/Je suis admis").setVisible(true);

	// Conditions d'admission non remplies
	if (dossierEtudiant.hasPendingAdmissionConditions(père.getSession())
		&& (dossierEtudiant.getAdmissionType() != 50)
		&& (dossierEtudiant.getAdmissionType() != 57))
		new MessageEtendu(parent,
						  "CECI EST UN RAPPEL", "Conditions d'admission non respectées.",
						  "Vous n'avez pas encore complété les conditions relatives", "à votre admission.",
						  "Veuillez consulter votre décision d'admission dans le portail",
						  "Mon ITX sous l'onglet «Mon admission».", "",
						  "Vous pouvez quand même vous inscrire à des cours.").setVisible(true);

	if (extensionModif) new Message(parent,
										"ATTENTION", "En tant que nouvel étudiant, votre période d'annulation",
										"de cours a été prolongée jusqu'au "
										+ père.getCalendrier().formatMonthDay() + ".",
										"Vous ne pouvez toutefois qu'annuler des cours durant",
										"cette période de prolongation.").setVisible(true);

	avertirUrgenceStage();

	// L'étudiant est arrivé à la fin de son programme ?
	if (dossierEtudiant.getSessionCount() == dossierEtudiant.getMaxSessions() && !étudesSupérieures)
		new Message(parent,
					"ATTENTION", "Vous avez atteint le nombre maximal de sessions permis",
					"pour ce programmme, soit " + dossierEtudiant.getMaxSessions() + ".",
					"Vous devez donc compléter votre programme d'études",
					"cette session-ci (" + père.getSession().getSeasonLabel().toLowerCase() + ").").setVisible(true);

	int	sessionsRestantes;

	// Adapter le message dans le cas où il reste moins de 3 sessions
	if (dossierEtudiant.getDeadlineExtension() > 0 && étudesSupérieures)
		sessionsRestantes = Semester.countSemestersBetween(père.getSession(), dossierEtudiant.getDeadlineSession());
	else
		sessionsRestantes = (dossierEtudiant.getMaxSessions() - dossierEtudiant.getSessionCount());

	// Only 1 or 2 remaining sessions give a warning. Example: with 2 left, the loop advances the
	// current session twice and the plural "sessions" is used.
	if (sessionsRestantes < 3 && sessionsRestantes > 0)
	{
		Semester	sessionLimite = père.getSession();

		for (int x=0 ; x<sessionsRestantes ; x++) sessionLimite = sessionLimite.next();

		// The closing session shown is the deadline session when the extension applies, otherwise
		// the session reached by the loop.
		new Message(parent,
					"ATTENTION", "Il vous reste " + sessionsRestantes + " session" + ((sessionsRestantes < 2) ? "" : "s") + " pour satisfaire à toutes",
					"les exigences de votre programme d'études.",
					"Vous devez donc compléter votre programme d'études",
					"au plus tard à la session d'" + ((dossierEtudiant.getDeadlineExtension() > 0 && étudesSupérieures) ?
															dossierEtudiant.getDeadlineSession().getSeasonLabel().toLowerCase() : sessionLimite.getSeasonLabel().toLowerCase()) + ".").setVisible(true);
	}

	// ELE400 est requis pour les cours de concentration au choix
	if (CatalogueReleves.trouverIndice("ELE400") != -1
		&& dossierEtudiant.indexOfRegisteredCourse("ELE400") == -1
		&& dossierEtudiant.indexOfCourse("ELE400") == -1
		&& ((dossierEtudiant.getProgramCode() == 7883 && dossierEtudiant.getCredits() >= 45)
			|| ((dossierEtudiant.getProgramCode() == 7483
				 || dossierEtudiant.getProgramCode() == 7694
				 || dossierEtudiant.getProgramCode() == 8194)
				&& dossierEtudiant.getCredits() >= 42)))
		new Message(parent,
					"ATTENTION", "Vous choisirez bientôt des cours de concentration au choix.",
					"Pour cela il faudra avoir réussi ou être inscrit à ELE400.",
					"Ne tardez pas à vous y inscrire.", "").setVisible(true);

	// Applies to baccalaureate students admitted from session 20182 on, or admitted earlier
	// without TIN501 and TIN502.
	if (dossierEtudiant.isBaccalaureat()
		&& (dossierEtudiant.getAdmissionSession().getCode() >= 20182
			|| (dossierEtudiant.getAdmissionSession().getCode() < 20182
				&& !dossierEtudiant.hasCourse("TIN501")
				&& !dossierEtudiant.hasCourse("TIN502"))))
	{
		ControleList	controles = père.getConsultationButton();

		// Shown after stage 2 but before stage 3, once obtained plus in-progress credits reach 50.
		// Example: 38 obtained and 12 in progress gives 50 and shows it, and program 6646 is
		// always excluded.
		if (dossierEtudiant.hasCompletedStage(2, controles)
			&& !dossierEtudiant.hasCompletedStage(3, controles)
			&& ((dossierEtudiant.getCreditsObtained()
				 + dossierEtudiant.getCreditsInProgress(false)) >= 50)
			&& dossierEtudiant.getProgramCode() != 6646)
			new Message(parent, "ATTENTION",
						"Le cours PEP110 est obligatoire si vous devez suivre TIN503",
						"ou TIN504, qui remplacent respectivement TIN501 et TIN502.",
						"Il est en outre préalable au stage 3 pour les étudiants",
						"débutant leur baccalauréat à l'été 2018 ou après.").setVisible(true);
	}

	// For earlier admissions that have finished stage 3 and hold none of TIN501, TIN502 or PEP110.
	if (dossierEtudiant.isBaccalaureat()
		&& dossierEtudiant.getAdmissionSession().getCode() < 20182
		&& !dossierEtudiant.hasCourse("TIN501")
		&& !dossierEtudiant.hasCourse("TIN502")
		&& !dossierEtudiant.hasCourse("PEP110"))
	{
		ControleList	controles = père.getConsultationButton();

		if (dossierEtudiant.hasCompletedStage(3, controles))
			new Message(parent,
						"ATTENTION",
						"N’oubliez pas de vous inscrire au cours PEP110.", "",
						"Le cours PEP110 est obligatoire si vous devez suivre TIN503",
						"ou TIN504, qui remplacent respectivement TIN501 et TIN502.").setVisible(true);
	}

	// Annulation automatique des cours dont les préalables ne sont pas respectés
	annulationAutomatique:
	if (periodeModif)
	{
		Vector	coursAnnulés;

		if ((coursAnnulés = dossierEtudiant.getCoursesMissingPrerequisites(père.getSession(),
				SessionWatchdog.catalogue(dossierEtudiant.isNewStudent()))).size() != 0)
		{
			String	liste = "";

			noteAbandon = "RX";
			for (int i=0 ; i<coursAnnulés.size() ; i++)
				liste = liste + ((i == 0) ? "" : ", ") + (String)coursAnnulés.elementAt(i);

			String	pluriel = (coursAnnulés.size() > 1) ? "s" : "";

			// Only staff who are neither supervisor nor registrar are asked; students, supervisors
			// and registrars get the cancellation without a question.
			if (!estÉtudiant && !acces.getProfil().isSupervisor() && !acces.getProfil().isRegistrar())
			{
				new Question(parent, "ANNULATION AUTOMATIQUE", liste,
							 "Les préalables sont manquants pour ce" + pluriel + " cours.",
							 "Voulez-vous forcer la note RX?").setVisible(true);
				// Any answer other than 1 skips the cancellation, the message and the save.
				if (Theme.getAnswer() != 1)
					break annulationAutomatique;
			}
			for (int i=0 ; i<coursAnnulés.size() ; i++)
			{
				int	indice;

				// A course that is not in the grid (index -1) is not cancelled, but the tab is
				// still repainted.
				if ((indice = GrilleInscription.indexOfType(CourseCatalog.toNumber((String)coursAnnulés.elementAt(i)))) != -1)
					annulerCours(indice, true);
				repaint();
			}
			new Message(parent, "ANNULATION AUTOMATIQUE.",
						"Le système a automatiquement annulé le" + pluriel + " cours suivant" + pluriel,
						"parce que les pré-requis n'en sont pas respectés:", liste, "").setVisible(true);
			// The record is saved at once and then marked unmodified, so the automatic
			// cancellation does not count as a pending user change.
			père.sauvegarder(dossierEtudiant, false);
			dossierEtudiant.setModified(false);
		}
	}

	// Program-specific checks run only while registration or modification is open, and the
	// required-course ones only above profile level 1.
	if (inscriptionPermise || periodeModif)
	{
		if (dossierEtudiant.getProfileLevel() > 1)
		{
			String	sigle = null;

			// Cours obligatoire à compter de la seconde session, selon le programme
			switch (dossierEtudiant.getProgram())
			{
			case 1543:
			case 1561:
			case 1563:
			case 1564:
			case 1565:
			case 1566:
			case 1567:
			case 3029:
			case 3049:
			case 3059:
			case 3069:
			case 156066:
			case 156067:
			case 156068:
			case 156069:
			case 156070:
			case 156071:
			case 156072:
			case 156074:
			case 156077:
				sigle = "MTR801";
				break;
			case 3014:
			case 3015:
				sigle = "DGA1031";
				break;
			case 3813:
				sigle = "DGA1010";
				break;
			default:
				break;
			}

			// Whole program families map to MTR801 by integer division. Example: 302945 / 100
			// gives 3029.
			if (dossierEtudiant.getProgram() / 100 == 3029
				|| dossierEtudiant.getProgram() / 100 == 1560)
				sigle = "MTR801";

			// Only the first matching branch of this if-else chain runs, so a blocked plan of
			// study stops any automatic MTR801 or required-course registration.
			if (dossierEtudiant.getProgramCode() == 3015 && dossierEtudiant.getResearchLoad() > 0 && !dossierEtudiant.isFirstStatus())
			{
				new Message(parent,
					 "ATTENTION: INSCRIPTION INTERDITE", "Inscription interdite parce que vous n'avez pas encore",
					 "déposé votre plan d'études. ",
					 "Veuillez contacter votre directeur de programme et/ou ",
					 "le Bureau du registraire. ").setVisible(true);
				inscriptionPermise = false;
			}
			else if (sigle != null && sigle.equalsIgnoreCase("MTR801")
					 && dossierEtudiant.isWinterEligible()
					 && père.getSession().isWinter())
			{
				Choix			choix;
				TrainService	coursMTR;

				// MTR801 is added only if there is no choice for it or the existing one is neither
				// cancelled nor dropped, it is not in the grid, not exempted, and a next offering
				// exists.
				if (((choix = dossierEtudiant.getChoice("MTR801")) == null
					 || (choix != null
						 && !choix.isCancelled()
						 && !choix.isDropped()))
					&& GrilleInscription.findCourseKey("MTR801") == -1
					&& !dossierEtudiant.isExempted("MTR801")
					&& (coursMTR = (new CourseCursor(CourseCatalog.toNumber("MTR801"))).nextCourse(dossierEtudiant)) != null)
				{
					// The block code is recorded before placing the course in the grid.
					dossierEtudiant.addBlockCode("MTR801");
					new MessageCours(parent,
									 sigle, CourseCatalog.getTitleWithCredits(sigle),
									 "PelsaTo vous a automatiquement inscrit au cours MTR801",
									 "puisqu'il n'est offert qu'à la session d'hiver.").setVisible(true);
					if (coursMTR != null
						&& coursMTR.getSigle().equalsIgnoreCase("MTR801"))
						placerCours(GrilleInscription.indexOfType(CourseCatalog.toNumber(coursMTR.getSigle())), coursMTR, true);
					updateTabs();
				}
			}
			else if (sigle != null && sigle.equalsIgnoreCase("MTR801")
					 && dossierEtudiant.getResearchSessions() >= 2
					 && (dossierEtudiant.isSubjectMissing()
						 || !dossierEtudiant.isFirstStatus()))
			{
				new Message(parent,
					 "ATTENTION: INSCRIPTION INTERDITE", "Vous n'avez pas déposé votre Plan d'études ou le formulaire",
					 "d'identification de votre sujet de recherche.",
					 "Contactez votre directeur de recherche ou de programme.", "").setVisible(true);
				inscriptionPermise = false;
			}
			else if (sigle != null
					 && dossierEtudiant.getSessionCount() >= 2
					 && !dossierEtudiant.hasCompleted(sigle)
					 && dossierEtudiant.getDerogationLevel(sigle) != 2
					 && (dossierEtudiant.getCycleLevel() != 2
						 || !sigle.equalsIgnoreCase("DGA1031")
						 || dossierEtudiant.getSessionCount() >= 4))
			{
				boolean	dejaInscrit = (GrilleInscription.findCourseKey(sigle) != -1);
				boolean	inscriptionAutomatique = false;

				if (sigle.equalsIgnoreCase("MTR801")
					&& dossierEtudiant.getResearchSessions() >= 2
					&& (dossierEtudiant.isSubjectMissing()
						|| !dossierEtudiant.isFirstStatus()))
				{
					new Message(parent,
						 "ATTENTION: INSCRIPTION INTERDITE", "Vous n'avez pas déposé votre Plan d'études ",
						 "ou l'identification de votre sujet de recherche ",
						 "(ou les deux). Contactez votre directeur de", "recherche ou de programme.").setVisible(true);
					inscriptionPermise = false;
				}
				else
				{
					// Automatic registration needs the course absent from the grid, not exempted,
					// and an offering found by CourseCursor, which also fills coursOffert.
					if (!dejaInscrit
						&& !dossierEtudiant.isExempted(sigle)
						&& (coursOffert = (new CourseCursor(CourseCatalog.toNumber(sigle))).nextCourse(dossierEtudiant)) != null)
						inscriptionAutomatique = true;
					if (inscriptionAutomatique)
					{
						dossierEtudiant.addBlockCode(sigle);
						new MessageCours(parent,
										 sigle,
										 CourseCatalog.getTitleWithCredits(sigle),
										 sigle+" sera automatiquement inscrit à votre dossier,",
										 "puisqu'il est obligatoire à compter de la seconde session.").setVisible(true);
					}
					// The block code is also recorded when the course was already in the grid.
					if (dejaInscrit
						|| inscriptionAutomatique)
						dossierEtudiant.addBlockCode(sigle);
					// Placement uses coursOffert only when its sigle matches; when the course was
					// already in the grid, coursOffert stays null and nothing is placed.
					if (coursOffert != null
						&& coursOffert.getSigle().equalsIgnoreCase(sigle))
						placerCours(GrilleInscription.indexOfType(CourseCatalog.toNumber(coursOffert.getSigle())), coursOffert, true);

					updateTabs();
				}
			}

			TrainService	coursDGA;

			if (dossierEtudiant.requiresSummarySheet()
				&& sigle.equalsIgnoreCase("DGA1010")
				&& dossierEtudiant.isSubjectMissing()
				&& (coursDGA = dossierEtudiant.findCourse(sigle)) != null
				&& !coursDGA.getSessionLabel().equalsIgnoreCase(père.getCalendrier().getSessionCourante().getLabel()))
			{
				new Message(parent,
					 "ATTENTION: INSCRIPTION INTERDITE", "Vous n'avez pas déposé votre fiche résumé ",
					 "alors que vous avez suivi le cours DGA1010 ", "Contactez votre directeur de programme ",
					 "et/ou le Bureau du registraire. ").setVisible(true);
				inscriptionPermise = false;
			}
			// Program 309475 is excluded from the synthesis project reminders.
			if (dossierEtudiant.requiresSynthesisProject() && dossierEtudiant.isSubjectMissing()
				&& dossierEtudiant.getProgramCode() != 309475)
			{
				// Thresholds are tested from the highest down, so only one message appears.
				// Example: 30 credits fails the 33 test and shows the 27-credit message.
				if (SessionWatchdog.currentRecord().getCredits() >= 33)
					new MessageEtendu(parent,
									  "Fiche d'identification de l'activité de synthèse", "Attention",
									  "Vous aurez atteint ou dépassé 33 crédits de cours à la",
									  "prochaine session et vous n'avez toujours pas identifié",
									  "votre sujet et votre directeur de projet.", "",
									  "IL EST URGENT QUE VOUS CONFIRMIEZ CES CHOIX DANS LES", "MEILLEURS DÉLAIS.")
					.setVisible(true);
				else if (SessionWatchdog.currentRecord().getCredits() >= 27)
					new MessageEtendu(parent,
									  "Fiche d'identification de l'activité de synthèse", "Attention",
									  "Vous aurez atteint ou dépassé 27 crédits de cours à la",
									  "prochaine session et vous n'avez pas identifié votre ", "directeur de projet.",
									  "", "Veuillez confirmer ce choix dans les meilleurs délais, ou",
									  "communiquer avec le directeur de votre programme.").setVisible(true);
				else if (SessionWatchdog.currentRecord().getCredits() >= 18)
					new MessageEtendu(parent,
									  "Fiche d'identification de l'activité de synthèse", "Attention",
									  "Si vous envisagez faire un projet de 15 crédits, il est",
									  "recommandé d'identifier votre directeur de projet",
									  "avant la période d'inscription de la prochaine session ",
									  "(voir le calendrier universitaire).", "", "").setVisible(true);
			}

			// The test is strict: exactly 9 credits gives no message.
			if (dossierEtudiant.getProgramCode() == 1544
				&& dossierEtudiant.getCredits() > 9)
				new Message(parent,
							"ATTENTION", "Vos choix de cours doivent respecter les exigences",
							"de votre concentration tel que décrit à l'annuaire.", "", "").setVisible(true);
		}

		// Outside the profile-level test, but still only while registration or modification is
		// open.
		if (dossierEtudiant.getProgramCode() == 6522
			&& dossierEtudiant.getCredits() >= 70
			&& !dossierEtudiant.hasOptionalCourses(2))
			new Message(parent,
						"ATTENTION", "Vous devez obligatoirement suivre au moins",
						"2 cours optionnels siglés AER", "au cours de votre cheminement", "").setVisible(true);
	}

	Calendrier	calendrier = père.getCalendrier();

	dossierEtudiant.isBaccalaureat();
	dossierEtudiant.isNewStudent();
	// Overrides any "RX" set during automatic cancellation.
	noteAbandon = calendrier.getNoteAbandon();

	// Inscription automatique aux cours de tutelle linguistique ou de communication
	if ((inscriptionPermise || periodeModif) && !annulationXXPermise
		&& !dossierEtudiant.hasLanguageExemption() && !étudesSupérieures)
	{
		// A non-null tutelage list means language tutelage; otherwise mandatory courses for the
		// session are used instead.
		Vector	coursForcés = dossierEtudiant.getTutelageCourses(père.getSession());
		boolean	enTutelle = false;

		if (coursForcés == null)
			coursForcés = dossierEtudiant.getMandatoryCourses(père.getSession(),
					SessionWatchdog.catalogue(dossierEtudiant.isNewStudent()));
		else
			enTutelle = true;

		// Students registered to an internship get no forced courses, and forced courses are added
		// only while no choices are saved.
		if (coursForcés != null && !inscritÀunStage && !inscritAunStageDeMicroprogramme)
		{
			// The size is taken before inscrireCoursForces, so the message depends on the list as
			// it was first returned.
			int	nombre = coursForcés.size();

			if (!dossierEtudiant.hasChoicesSaved())
			{
				inscrireCoursForces(coursForcés);
				if (nombre != 0 && !étudesSupérieures)
				{
					if (enTutelle)
						new Message(parent, "ATTENTION",
									"Vous êtes en tutelle linguistique et, de ce fait,",
									"le système vous a inscrit automatiquement à",
									"FRA100-01. Il vous est seulement permis de changer",
									"de groupe ou de choisir FRA200.").setVisible(true);
					else
					{
						String	coursCommunication;

						// Session codes up to 20232 use the first table of communication courses,
						// later sessions the second.
						if (père.getSession().getCode() <= 20232)
							switch (dossierEtudiant.getProgramCode())
							{
							case 7684:
							case 7884:
							case 8184:
								coursCommunication = "COM129";
								break;
							default:
								coursCommunication = "COM110";
								break;
							}
						else
							switch (dossierEtudiant.getProgramCode())
							{
							case 6720:
							case 7625:
								coursCommunication = "COM127";
								break;
							case 7684:
							case 7884:
							case 8184:
								coursCommunication = "COM130";
								break;
							default:
								coursCommunication = "COM120";
								break;
							}
						new MessageEtendu(parent, coursCommunication, "Méthodes de communication",
										  "D'après le cheminement type de l'annuaire, vous",
										  "auriez dû déjà réussir ou vous inscrire à " + coursCommunication + ".",
										  "Le système vous y a inscrit automatiquement et",
										  "il vous est seulement permis de changer de groupe.", "", "").setVisible(true);
					}
				}
			}
		}
	}

	// Réinscription automatique aux cours échoués
	if (!inscritÀunStage && !inscritAunStageDeMicroprogramme && !annulationXXPermise
		&& (inscriptionPermise || periodeModif) && !dossierEtudiant.isFailureExempt())
	{
		// Failed courses are re-added when no choices are saved, and again during the modification
		// period even if choices exist.
		Vector	coursÉchoués = dossierEtudiant.getFailedCourses(père.getSession(),
				SessionWatchdog.catalogue(dossierEtudiant.isNewStudent()));

		if (!dossierEtudiant.hasChoicesSaved() || periodeModif)
		{
			// Size before the call; inscrireCoursForces returns the added sigles, and a smaller
			// list afterwards selects the "TROP D'ECHECS" title.
			int		nombre = coursÉchoués.size();
			String	sigles;

			if ((sigles = inscrireCoursForces(coursÉchoués)).length() > 0)
			{
				if (nombre != 0 && coursÉchoués.size() != 0)
				{
					String	titre = "ATTENTION";
					String	ligne;

					if (nombre != coursÉchoués.size())
					{
						titre = titre + " : TROP D'ECHECS";
						// A comma in the returned sigles means several courses and selects the
						// plural form.
						ligne = "Le système vous a inscrit automatiquement à certain"
								+ ((sigles.indexOf(",") == -1) ? "" : "s");
					}
					else
						ligne = "Le système vous a inscrit automatiquement au"
								+ ((sigles.indexOf(",") == -1) ? "" : "x");
					new Message(parent, titre, ligne, "cours où vous avez obtenu un échec, soit: ", sigles,
								"Il vous est seulement permis de changer de groupe.").setVisible(true);
				}
				// Marks the parent frame modified so the forced registrations count as unsaved
				// changes.
				père.setSomethingModified(true);
			}
		}
	}

	if ((inscriptionPermise || periodeModif) && !annulationXXPermise)
	{
		// Internship, pre-S3 credit and course-count limits are checked only while registration or
		// modification is open and XX cancellation is not allowed.
		verifierCoursEnPlusDuStage(false, 0);
		verifierLimiteCreditsAvantStageS3(false, 0, "");
		verifierLimiteCours(false, "");
	}

	// Runs on every display, after all automatic additions, and is followed by message, option and
	// sigle updates, then conflict recomputation on the final grid.
	inscrireCoursObligatoires(true);
	majMessage();
	majOptions();
	majSigles();
	GrilleInscription.recomputeConflicts();
	// Remembers which dossier index this display was built for.
	indiceDossier = MetaDossier.currentIndex();
	finaliserAffichage();
	updateTabVisibility();

	// Les écouteurs ne sont enregistrés qu'une seule fois
	if (écouteursEnregistrés)
		return;

	écouteursEnregistrés = true;
	BoutonAJOUTER.addActionListener(this);
	BoutonENLEVER.addActionListener(this);
	BoutonIMPRIMER.addActionListener(this);
	BoutonCoursOfferts.addActionListener(this);
	boutonInscrBacMaitrise.addActionListener(this);

	addMouseListener(this);
	lisDesGroupes.addMouseListener(this);
	// Six option components, indices 0 to 5, each get this object as item listener.
	for (int i=0 ; i<6 ; i++)
		options[i].addItemListener(this);

	// Like the listeners, this is reached only on the first display because of the early return
	// above.
	setChampsSiglesEditables(true);
}

}
