/*
 * Validates a course code typed into one of ten entry fields and, when every rule passes,
 * registers it on the student record. traiterSaisie normalises the entry, looks up its title in
 * CourseCatalog, then runs a long ordered chain of checks against the record, the schedule grid,
 * the current project and the login role. Each refusal shows a dialog, usually clears or reselects
 * the field, and returns. A few checks only warn and let the chain go on. When canEnroll and
 * tryRegisterCourse both succeed the field is cleared; when they fail, the field is kept in
 * appelRécursif so the next call only hands focus back to it.
 */
package pelsato;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

/**
 * Implements the AWT action, focus, item and mouse listener interfaces; traiterSaisie removes this
 * object as focus listener from a field whose registration failed.
 */
public final class MetaInscription extends MetaOngletCheminement implements ActionListener, FocusListener, ItemListener, MouseListener {

	/**
	 * Group panel for the course being entered; it must be non-null before a non-free course with
	 * no offering is entered, because that path calls reset on it.
	 */
	private PanneauCoursOfferts lisDesGroupes = null;
	
	/**
	 * Ten entry fields; traiterSaisie finds the caller's index here and uses the same index in
	 * stringÉtudSup.
	 */
	private TextField[] siglesÉtudSup = new TextField[10];
	/**
	 * Per-field value compared case-insensitively with the new entry; a match makes traiterSaisie
	 * return without any check.
	 */
	private String[] stringÉtudSup = new String[10];

	/**
	 * Supplies the session passed to every hasCourseAllowed prerequisite check.
	 */
	private FrameDossier père = null;

	/**
	 * Holds the combined result of canEnroll and tryRegisterCourse for the last code that reached
	 * registration.
	 */
	private boolean coursEstSélectionné = false;
	/**
	 * Read after a successful registration; when true, selectCurrentGroup is called.
	 */
	private boolean coursSélectionnéDisponible = false;

	/**
	 * Recomputed from isOffProgram for non-propedeutic records; propedeutic records set it to true
	 * when the code lies outside their propedeutic list.
	 */
	private boolean mettreHorsProgramme = false;

	/**
	 * When true, a level-2 course not normally offered is refused outright; when false, the user
	 * is asked instead.
	 */
	private boolean estÉtudiant = true;

	/**
	 * Student record queried by almost every check; it is dereferenced without a null test, so it
	 * must be set before any input is processed.
	 */
	StudentRecord dossier = null;

	/**
	 * Field refused on the previous call; while non-null, the next call only restores focus to it
	 * and clears it.
	 */
	private TextField appelRécursif = null;

	/**
	 * Requires champ to be one of the ten fields in siglesÉtudSup; otherwise the index stays -1
	 * and the stringÉtudSup lookup throws. Checks run in a fixed order and the first refusal ends
	 * the call, so moving a check changes which message the user sees.
	 */
	private void traiterSaisie(TextField champ)
	{
		TrainService dossierCours;

		// Un champ refusé lors de la saisie précédente reprend d'abord le focus.
		if (appelRécursif != null)
		{
			// The marker is cleared right after use, so only one call is swallowed per failed
			// registration.
			appelRécursif.requestFocus();
			appelRécursif = null;

			return;
		}

		int indexInscrit;

		// Stays -1 if champ is not in the array; the loop keeps the last match.
		int i = -1;

		for (int j = 0; j < 10; j++)
		{
			if (champ == siglesÉtudSup[j])
				i = j;
		}

		// The uppercased, trimmed text is written back, so the field shows the normalised code
		// even when the call returns early.
		String sigle = champ.getText().trim().toUpperCase();
		champ.setText(sigle);

		if (stringÉtudSup[i].equalsIgnoreCase(sigle))
		{
			return;
		}

		String titre;
		// An empty title from CourseCatalog is taken to mean the code is unknown; the title found
		// is reused in the messages below.
		if ((titre = CourseCatalog.getTitleWithCredits(sigle)).length() == 0)
		{
			// Unlike most refusals, the text is kept and selected so the user can correct it in
			// place.
			champ.selectAll();
			champ.requestFocus();

			new MessageCours(parent,
			                 sigle,
			                 "SIGLE DE COURS INCONNU",
			                 "Veuillez entrer un sigle de cours valide, S.V.P.",
			                 "Pour enlever un cours, allez à l'onglet Horaire.").setVisible(true);
			return;
		}

		if (isMtrCourse(sigle))
		{
			new Message(parent,
			            sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
			            "Vous ne pouvez vous inscrire à ce cours à ",
			            "l'aide de PelsaTo.",
			            "Vous devez vous présenter à votre département pour en",
			            "modifier l'inscription.").setVisible(true);
			return;
		}

		if (!dossier.isPropedeutic())
		{
			// Propedeutic records skip this; their flag is set further down.
			mettreHorsProgramme = dossier.isOffProgram(sigle);
		}

		// True when the schedule grid already holds ACTIVIT or REDACT.
		boolean prolongation = (ScheduleGrid.findCourseKey("ACTIVIT") != -1)
				|| (ScheduleGrid.findCourseKey("REDACT") != -1);

		// An extension code is refused while other courses are registered unless an extension is
		// already in the grid; any other code is refused once an extension is in the grid.
		if (sigle.equalsIgnoreCase("ACTIVIT") || sigle.equalsIgnoreCase("REDAC"))
		{
			if ((dossier.getCourseCount() > 0) && (!prolongation))
			{
				champ.setText("");
				new MessageCours(parent,
				                 sigle,
				                 titre,
				                 "Vous ne pouvez vous inscrire à un sigle de prolongation",
						"lorsque vous êtes inscrit à des cours.").setVisible(true);
				champ.requestFocus();
				return;
			}
		}
		else
		{
			if (prolongation != false)
			{
				champ.setText("");
				new MessageCours(parent,
				                 sigle,
						titre,
						"Vous ne pouvez vous inscrire à d'autres sigles de cours",
						"lorsque vous êtes inscrit à un sigle de prolongation.").setVisible(true);
				champ.requestFocus();

				return;
			}
		}

		if (sigle.equalsIgnoreCase("ABSENCE"))
		{
			champ.setText("");
			new MessageCours(parent,
			                 sigle,
			                 titre,
					"Seul le Bureau du registraire peut autoriser une absence",
					"motivée à une session.").setVisible(true);
			champ.requestFocus();

			return;
		}

		if (sigle.equalsIgnoreCase("DGA1030"))
		{
			champ.setText("");
			new MessageCours(parent,
			                 sigle,
			                 titre,
					"Vous ne pouvez pas vous inscrire à cette activité.",
					"").setVisible(true);
			champ.requestFocus();

			return;
		}

		// Refused when the record is neither second cycle nor French program, or when it is not
		// temporary; a temporary second-cycle record passes.
		if (sigle.equalsIgnoreCase("FRA800") && ((!dossier.isSecondCycle() && !dossier.isFrenchProgram())
				|| !dossier.isTemporary()))
		{
			champ.setText("");
			new MessageCours(parent,
			                 sigle,
			                 titre,
			                 "Ce cours est réservé aux étudiants admis sur la base de",
			                 "l'anglais dans certains programmes autres que le vôtre.").setVisible(true);
			champ.requestFocus();

			return;
		}

		if (sigle.equalsIgnoreCase("COM800"))
		{
			// Temporary records admitted in English or in second cycle are sent to FRA800 instead.
			if ((dossier.isEnglishAdmission() || dossier.isSecondCycle()) && dossier.isTemporary())
			{
				champ.setText("");
				new MessageCours(parent,
						sigle,
						titre,
						"Ce cours n'est pas destiné aux étudiants admis sur la base de",
						"l'anglais. Veuillez plutôt vous inscrire à FRA800.").setVisible(true);
				champ.requestFocus();

				return;
			}

			// A status of S or K, in any case, refuses COM800 with the exemption / already-passed
			// message.
			if (appContext.getStatus().equalsIgnoreCase("S")
					|| appContext.getStatus().equalsIgnoreCase("K"))
			{
				champ.setText("");
				new MessageCours(parent,
						sigle,
						titre,
						"Vous ne pouvez vous inscrire à ce cours parce que vous avez",
						"une exemption ou l'avez déjà réussi.").setVisible(true);
				champ.requestFocus();

				return;
			}
		}

		// Codes starting with RECHER or MEM skip all checks against existing course entries on the
		// record, so they can be entered again.
		if (!sigle.startsWith("RECHER") && !sigle.startsWith("MEM"))
		{
			// Looks up the entry by code first, then by alias, so a course recorded under another
			// code is still found.
			if ((dossierCours = dossier.findCourseRecord(sigle)) == null)
				dossierCours = dossier.findCourseRecordByAlias(sigle);

			if (dossierCours != null)
			{
				if (dossierCours.isSuburban())
				{
					champ.setText("");
					new MessageCours(parent,
									 sigle,
									 titre,
							"Cours déjà inscrit à votre dossier et en attente d'un résultat. ",
							"Vous ne pouvez vous y inscrire à nouveau.").setVisible(true);
					champ.requestFocus();

					return;
				}

				if (dossierCours.isType37())
				{
					champ.setText("");
					new MessageCours(parent,
									 sigle,
									 titre,
							"Vous avez déjà une équivalence pour ce cours. ",
							"Vous ne pouvez vous y inscrire à nouveau.").setVisible(true);
					champ.requestFocus();

					return;
				}

				if (dossierCours.isCorridor())
				{
					// After the question closes, Theme.getDisplayMode() is read; any value other
					// than 1 clears the field and stops, while 1 lets the chain continue.
					new Question(parent,
					             sigle,
					             titre,
					             "Vous avez déjà réussi ce cours. ",
					             "Voulez-vous vous y inscrire à nouveau ?").setVisible(true);

					if (Theme.getDisplayMode() != 1)
					{
						champ.setText("");
						champ.requestFocus();
						return;
					}
				}

				// Must stay before the general re-registration question below, or propedeutic
				// records would be asked instead of refused.
				if (dossier.isPropedeutic() && dossierCours.isInterRegional())
				{
					new MessageCours(parent,
					                 sigle,
					                 titre,
							"Vous êtes déjà inscrit à ce cours de propédeutique.",
							"Vous ne pouvez vous y réinscrire").setVisible(true);
					champ.requestFocus();
					champ.setText("");
					return;
				}

				if (dossierCours.isInterRegional())
				{
					new Question(parent,
					             sigle,
					             titre,
					             "Vous êtes présentement inscrit à ce cours, voulez-vous",
					             "vous y inscrire à nouveau").setVisible(true);

					if (Theme.getDisplayMode() != 1)
					{
						champ.setText("");
						champ.requestFocus();
						return;
					}
				}
			}
		}

		// Applies to every code, including RECHER and MEM ones.
		if ((indexInscrit = dossier.indexOfRegisteredCourse(sigle)) != -1)
		{
			champ.selectAll();
			new MessageCours(parent, sigle, titre, "Vous êtes déjà inscrit à ce cours.", "").setVisible(true);
			champ.requestFocus();
			champ.setText("");

			return;
		}

		if (dossier.getProgramCode() == 3140)
		{
			if (sigle.equalsIgnoreCase("ETI7002"))
			{
				if (dossier.isSummaryPending())
				{
					champ.setText("");
					new MessageCours(parent, sigle, titre, "Vous devez déposer votre fiche-résumé avant de",
									 "pouvoir vous inscrire à ce cours.").setVisible(true);
					champ.requestFocus();
					champ.setText("");

					return;
				}
			}
		}

		// The value returned by getHours is compared with the profile level as the course cycle:
		// below 2 is first cycle, above 2 third cycle.
		int cycle = CourseCatalog.getHours(sigle);

		// A level-3 record may not take a course whose value is below 2.
		if ((dossier.getProfileLevel() == 3) && (cycle < 2))
		{
			champ.selectAll();
			new MessageCours(parent,
			                 sigle,
			                 titre,
					"Vous devez choisir une activité offerte aux études",
			                 "supérieures ou vous présenter au Bureau du registraire.").setVisible(true);
			champ.requestFocus();
			champ.setText("");

			return;
		}

		// Propedeutic records may only take first-cycle courses, except COM800; for other records
		// the following else-if refuses level-2 first-cycle courses unless an exemption in that
		// condition applies.
		if (dossier.isPropedeutic())
		{
			if ((cycle > 1) && (!sigle.equalsIgnoreCase("COM800")))

			{
				new MessageCours(parent,
				                 sigle,
				                 titre,
						"Vous devez absolument prendre des cours de",
				                 "premier cycle quand vous êtes en propédeutique.").setVisible(true);
				champ.requestFocus();
				champ.setText("");

				return;
			}

			// Not blocking: the course is marked off-program, the required list from joinRemarks
			// is shown, and the chain goes on.
			if (!dossier.isInPropedeutic(sigle))
			{
				mettreHorsProgramme = true;
				new MessageEtendu(parent,
				                  sigle,
						titre,
						"Ce cours ne fait pas partie de votre propédeutique. Il sera",
						"automatiquement considéré hors-programme.",
						"",
						"Voici les cours que vous devez prendre:",
						dossier.joinRemarks(),
						"").setVisible(true);
			}
		}
		else if ((dossier.getProfileLevel() == 2)
				&& (cycle < 2)
				&& (!acces.getAuthentification().isAgent())
				&& (!acces.getAuthentification().isAdministrator())
				&& (!dossier.isOffProgram(sigle))
				&& ((dossier.getProgramCode() != 3235)
							|| ((!sigle.equalsIgnoreCase("MEC670"))
									&& (!sigle.equalsIgnoreCase("MEC671"))
									&& (!sigle.equalsIgnoreCase("AER671"))
									&& (!sigle.equalsIgnoreCase("GPA745"))))
				&& ((dossier.getProgramCode() != 309469)
							&& (dossier.getProgramCode() != 578)
							&& (dossier.getProgramCode() != 1568)
							&& (dossier.getProgramCode() != 3178)
							|| (!sigle.equalsIgnoreCase("GTI660")))
				&& (!sigle.equalsIgnoreCase("GIA401"))
				&& (!sigle.equalsIgnoreCase("GTS502")))
		{
			// Reached for a level-2 record entering a course below 2 when the user is neither
			// agent nor administrator, the course is not off-program, and no exception matches:
			// the four codes for program 3235, GTI660 for programs 309469, 578, 1568 or 3178, or
			// GIA401 and GTS502 for anyone.
			new MessageEtendu(parent,
			                  sigle,
			                  "titre",
					"Vous ne pouvez vous inscrire à un cours de premier cycle à ",
					"l'aide de PelsaTo.",
			                  "",
			                  "Veuillez vous adresser à votre agente de gestion des études",
			                  "au bureau de la registraire pour compléter votre inscription",
					"à ce cours.").setVisible(true);

			return;
		}

		// Unlike most refusals, focus is not requested again here.
		if ((dossier.getProfileLevel() == 2) && (cycle > 2))
		{
			new MessageCours(parent,
			                 sigle,
			                 titre,
					"Vous ne pouvez vous inscrire à un cours de troisième cycle",
					"à l'aide de PelsaTo.").setVisible(true);
			champ.setText("");

			return;
		}

		// Every non-free code ends the call: activity codes get a redirect message, a zero from
		// loadGroups means no offering, and any other count gets the other-institution message;
		// only free codes reach registration.
		if (!CourseCatalog.isFree(sigle))
		{
			if (TrainService.isActivityCode(sigle))
			{
				new MessageCours(parent,
				                 sigle,
				                 CourseCatalog.getTitleWithCredits(sigle),
						"Cette opération doit être effectuée via l'adresse suivante:",
						"www.crepuq.qc.ca").setVisible(true);
				champ.setText("");

				return;
			}

			int offre;
			if ((offre = loadGroups(sigle)) == 0)
			{
				new MessageCours(parent,
				                 sigle,
						titre,
						"Ce cours n'est pas offert à la session prochaine",
						"pour le programme auquel vous êtes inscrit.").setVisible(true);
				// Clears the group panel that loadGroups may have filled.
				lisDesGroupes.reset();
				champ.setText("");

				return;
			}
			else
			{
				champ.selectAll();
				champ.requestFocus();
				new MessageEtendu(parent,
				                  sigle,
				                  titre,
						"Cette activité est offerte par une autre institution.  Pour",
						"vous y inscrire, vous devez compléter le formulaire",
						"« Autorisation d'études hors-établissement » disponible au",
						"Bureau du registraire (local A1130 au premier étage).",
				                  "",
				                  "").setVisible(true);
				champ.setText("");

				return;
			}
		}

		ListingEntry projet = dossier.getProject();
		boolean inProjet = false;

		// With no project, inProjet stays false and every project check below is skipped.
		if (projet != null)
			inProjet = projet.contient(sigle);

		if ((dossier.getProfileLevel() == 2) && (!dossier.isPropedeutic()))
		{
			// The DiagnosticForm cast only runs when the course is outside the project, and then
			// requires the record to be that type.
			if (!inProjet
					&& !((DiagnosticForm) dossier).containsValue(sigle)
					&& !dossier.isOffProgram(sigle)
					&& (cycle == dossier.getProfileLevel())
					&& isNotNormallyOffered(sigle))
			{
				if (estÉtudiant)
				{
					new MessageEtendu(parent,
					                  sigle,
					                  titre,
							"Cette activité n'est pas offerte normalement pour ce ",
							"programme.  Vous devez rencontrer votre responsable",
					                  "de programme pour vous y inscrire.",
					                  "",
					                  "",
					                  "").setVisible(true);
					champ.setText("");

					return;
				}
				else
				{
					new Question(parent,
					             "Activité n'appartenant pas au programme",
					             "Seules les Agentes peuvent inscrire ce type de cours.",
					             "",
					             "Voulez-vous malgré tout enregistrer ce choix de cours?").setVisible(true);

					// Here only the value 2 cancels; any other value lets the course through,
					// unlike the checks that need 1 to continue.
					if (Theme.getDisplayMode() == 2)
					{
						champ.setText("");
						return;
					}
				}
			}

			if (sigle.startsWith("MGC930") && dossier.isSummaryPending())
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Vous ne pouvez vous inscrire à cette activité car vous n'avez",
						"pas encore déposé votre fiche-résumé.",
						"",
						"Communiquez avec le Décanat à la formation pour régulariser",
						"votre situation.",
						"").setVisible(true);
				champ.setText("");

				return;
			}
		}

		// Everything below, including registration, runs unless the code is DGA1005 or MTR871 and
		// summaryLines index 51 does not read Oui (trimmed, any case); in that case the final else
		// shows the work-plan form message instead.
		if (!(sigle.equalsIgnoreCase("DGA1005") || sigle.equalsIgnoreCase("MTR871"))
				|| dossier.summaryLines[51].trim().equalsIgnoreCase("Oui"))
		{
			if (sigle.equalsIgnoreCase("DGA1020") && dossier.hasCourse("DGA1020"))
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Vous ne pouvez vous inscrire à cette activité.",
						"",
						"Pour la portion orale de l'activité DGA1020 vous",
						"devez vous inscrire à des crédits de recherche.",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}
			else if ((sigle.equalsIgnoreCase("DGA1020") && dossier.isSummaryPending()))
			{
				new MessageEtendu(parent,
				                  sigle,
				                  titre,
						"Vous ne pouvez vous inscrire à cette activité car vous",
						"n'avez pas encore déposé votre fiche-résumé de projet.",
				                  "",
						"Communiquez avec votre directeur de programme pour",
						"régulariser votre situation.",
				                  "").setVisible(true);
				champ.setText("");

				return;
			}
			else if (dossier.isIndustrialStage()
					&& (sigle.equalsIgnoreCase("MTR892")
								|| sigle.equalsIgnoreCase("MTR893")
								|| sigle.startsWith("PRJ")
								|| sigle.startsWith("MEM")
								|| sigle.equalsIgnoreCase("ACTIVIT")))
			{
				new MessageCours(parent,
						sigle,
						titre,
						"Ce sigle ne fait pas parti de votre projet. Vous ne pouvez",
						"pas vous y inscrire.").setVisible(true);
				champ.setText("");

				return;
			}
			else if ((sigle.equalsIgnoreCase("MTR892")
								|| sigle.equalsIgnoreCase("MTR891")
								|| sigle.equalsIgnoreCase("MTR893"))
					&& dossier.isSummaryPending())
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Vous devez déposer le formulaire Identification du sujet ",
						"d'activité de synthèse au Décanat des études avant de vous ",
						"inscrire à cette activité.",
						"",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			int minCredits;

			// The minimum is 18 for alternate or recurrent programs and 0 otherwise; 0 skips the
			// check. For example, 12 completed plus 3 header credits gives 15, which is below 18,
			// so the code is refused.
			if (((sigle.equalsIgnoreCase("MTR892")
								|| sigle.equalsIgnoreCase("MTR891")
								|| sigle.equalsIgnoreCase("MTR893")))
					&& ((minCredits = dossier.isAlternateProgram()
					? 18
					: dossier.isRecurrentProgram() ? 18 : 0) > 0)
					&& ((dossier.getCompletedCredits(false) + dossier.getHeaderCredits()) < minCredits))
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Afin de pouvoir vous inscrire à MTR891, à MTR892 ou à MTR893 ",
						"vous devez avoir complété " + minCredits + " crédits du programme ou vous",
						"devez avoir obtenu l'autorisation de votre directeur de projet.",
						"",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			int minProjet;

			// Same rule for PRJ codes with a minimum of 9: 6 completed plus 2 header credits gives
			// 8 and is refused.
			if (sigle.startsWith("PRJ") && ((minProjet = dossier.isAlternateProgram()
					? 9
					: dossier.isRecurrentProgram() ? 9 : 0) > 0)
					&& ((dossier.getCompletedCredits(false) + dossier.getHeaderCredits()) < minProjet))
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Afin de pouvoir vous inscrire à des crédits de projet vous",
						"devez avoir complété " + minProjet + " crédits de cours ou avoir obtenu",
						"l'autorisation de votre directeur de programme.",
						"",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			// Integer division selects program codes 3000 to 3999, for example 3235 / 1000 = 3,
			// plus program 1822.
			if (((dossier.getProgramCode() / 1000) == 3) || (dossier.getProgramCode() == 1822))
			{
				if (!dossier.isSecondCycle())
				{
					if (dossier.isSummaryPending() && (sigle.startsWith("MEM") || sigle.startsWith("PRJ")))
					{
						new MessageEtendu(parent,
								sigle,
								titre,
								"Vous ne pouvez vous inscrire à des crédits de recherche",
								"avant d'avoir déposé le formulaire Identification du sujet de ",
								"recherche ou Identification du sujet d'activité de synthèse.",
								"Communiquez avec votre directeur de programme ou de",
								"recherche pour régulariser votre situation.",
								"").setVisible(true);
						champ.setText("");

						return;
					}
				}
			}

			if (inProjet)
			{
				if (dossier.hasProjectActivity())
				{
					new MessageEtendu(parent,
					                  sigle,
					                  titre,
					                  "Vous êtes déjà inscrit à une activité de progression de projet",
							"dans le cadre de votre projet actuel.",
							"",
							"",
							"",
							"").setVisible(true);
					champ.setText("");

					return;
				}

				// The project's extension is the code equal to its libelle; all other project
				// codes are progress activities.
				boolean estProlongation = sigle.equalsIgnoreCase(projet.getLibelle());

				if (estProlongation && dossier.getProfileLevel() == 3 && sigle
						.equalsIgnoreCase("ACTIVIT"))
				{
					new MessageEtendu(parent,
									  sigle,
								titre,
							"Cette activité est réservée aux étudiants de  ",
							"deuxième cycle.",
									  "",
							"Au doctorat, inscrivez-vous à REDACT.",
									  "",
									  "").setVisible(true);
					champ.setText("");

					return;
				}

				// Example: with an indice of 9 and 6 progress credits, the extension is refused
				// and the project codes are listed.
				if (estProlongation && dossier.getProgressCredits() < projet.getIndice())
				{
					new MessageEtendu(parent,
					                  sigle,
					                  titre,
							"Vous devez avoir cumulé les " + projet.getIndice() + " crédits de votre projet avant",
							"de vous inscrire à sa prolongation.  Vous n'avez cumulé",
							"que " + dossier.getProgressCredits() + " crédit" + (dossier.getProgressCredits() > 1 ? "s" : "") + " pour votre projet.",
					                  "",
					                  "Inscrivez-vous à une de ces activités de projet suivantes:",
					                  projet.getValeursTexte()).setVisible(true);
					champ.setText("");

					return;
				}

				// Once progress reaches the indice, only the extension may be taken.
				if (projet.contient(sigle) && !estProlongation && (dossier.getProgressCredits() >= projet.getIndice()))
				{
					new MessageEtendu(parent,
					                  sigle,
					                  titre,
							"Vous ne pouvez vous inscrire à cette activité car vous avez",
							"cumulé ses " + projet.getIndice() + " crédits.",
					                  "",
							"Vous ne pouvez vous inscrire qu'à sa prolongation,",
							"soit " + projet.getLibelle() + ".",
					                  "").setVisible(true);
					champ.setText("");

					return;
				}

				// Example: indice 9, 6 progress credits and a 6-credit course give 12, above 9, so
				// the advice offers at most 3 credits; at 9 or more progress credits the advice is
				// generic.
				int totalCredits = dossier.getProgressCredits() + CourseCatalog.getCredits(sigle);

				if (projet.listeContient(sigle) && (totalCredits > projet.getIndice()))
				{
					int reste;
					String conseil;

					if ((reste = (projet.getIndice() - dossier.getProgressCredits())) <= 0)
					{
						conseil = "inscrire à une activité de projet.";
					}
					else
					{
						conseil = "inscrire qu'à une activité de projet d'au plus " + Integer.toString(reste)
								+ " crédits.";
					}

					new MessageEtendu(parent,
					                  sigle,
					                  titre,
					                  "Vous ne pouvez vous inscrire à cette activité car vous",
							"dépasseriez le nombre maximum de crédits de votre projet,",
							"soit " + projet.getIndice() + ".",
					                  "",
							"Vous auriez au total " + totalCredits + " crédits.  Vous ne pouvez donc vous",
					                  conseil).setVisible(true);
					champ.setText("");

					return;
				}

				if (projet.contient(sigle) && dossier.isActive() && dossier.isSummaryPending()
						&& !sigle.startsWith("RECHER"))
				{
					new MessageEtendu(parent,
									  sigle,
									  titre,
									  "Vous ne pouvez vous inscrire à cette activité car vous",
									  "n'avez pas encore déposé votre formulaire d'identifi-",
									  "cation du sujet de recherche.",
										"Communiquez avec votre directeur de programme pour",
									  "régulariser votre situation.",
									  "").setVisible(true);
					champ.setText("");

					return;
				}

				if (dossier.isSecondCycle() && DossierService.contientCours(sigle))
				{
					new MessageEtendu(parent,
					                  sigle,
									  titre,
									  "Vous ne pouvez vous inscrire à cette activité car elle est",
					                  "réservée aux programmes de deuxième cycle.",
					                  "",
					                  "",
					                  "",
					                  "").setVisible(true);
					champ.setText("");

					return;
				}
			}

			if (sigle.equalsIgnoreCase("MTR873") || sigle.equalsIgnoreCase("MTR874"))
			{
				new MessageCours(parent,
						sigle,
						titre,
						"Veuillez vous adresser au Bureau du registraire pour compléter ",
						"votre inscription à ce cours.").setVisible(true);
				champ.setText("");

				return;
			}

			// Informational only; registration still goes ahead.
			if ((sigle.equalsIgnoreCase("PRE810") || sigle.equalsIgnoreCase("PRE811"))
					&& (dossier.getProgramCode() == 3235))
			{
				if (dossier.hasCourseAllowed("PRE010", père.getSession())
						|| dossier.hasCourseAllowed("PRE011", père.getSession()))
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Puisque vous avez complété l'atelier PRE010 ou PRE011, ",
							"vous êtes dispensé de l'obligation de suivre l'atelier PRE811.",
							"",
							"Vous pouvez toutefois vous y inscrire si vous le",
							"désirez.",
							"").setVisible(true);
				}
			}

			if (dossier.getProfileLevel() == 3)
			{
				// Agents and administrators see the message and have the field cleared but go on;
				// everyone else is stopped.
				if ((dossier.getPartCount() < 2) && sigle.equalsIgnoreCase("DGA1031")
						&& ((dossier.getProgramCode() == 3014) || (dossier.getProgramCode() == 3015)))
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Vous ne pouvez vous inscrire à cette activité au premier",
							"trimestre via Pelsato.",
							"",
							"Veuillez communiquer avec votre directeur de programme",
							"pour obtenir une autorisation spéciale.",
							"").setVisible(true);
					champ.setText("");

					if (!acces.getAuthentification().isAgent()
							&& !acces.getAuthentification().isAdministrator())
					{
						return;
					}
				}

				// DGA1032 needs DGA1031, and DGA1033 needs DGA1032, both checked for the session
				// from père.
				if (sigle.equalsIgnoreCase("DGA1032")
						&& !dossier.hasCourseAllowed("DGA1031", père.getSession()))

				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Vous ne pouvez vous inscrire à cette activité car vous",
							"n'avez pas complété le cours DGA1031.",
							"",
							"",
							"",
							"").setVisible(true);
					champ.setText("");

					return;
				}

				if (sigle.equalsIgnoreCase("DGA1033")
						&& (!dossier.hasCourseAllowed("DGA1032", père.getSession())))
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Vous ne pouvez vous inscrire à cette activité car vous",
							"n'avez pas complété le cours DGA1032.",
							"",
							"",
							"",
							"").setVisible(true);
					champ.setText("");

					return;
				}

				if (sigle.equalsIgnoreCase("DGA1095") || sigle.equalsIgnoreCase("DGA1099"))
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Vous ne pouvez pas vous inscrire à cette activité.",
							"",
							"Veuillez communiquer avec le bureau du registraire pour",
							"plus d'informations sur le fractionnement de vos crédits",
							"de recherche.",
							"").setVisible(true);
					champ.setText("");

					return;
				}

				// getAllowedCodes is colon-separated; each token is trimmed and compared
				// case-insensitively. An empty list matches nothing, so every level-3 course is
				// then refused.
				StringTokenizer tokenizer = new StringTokenizer(dossier.getAllowedCodes(), ":");
				boolean trouve = false;
				String token;

				while (tokenizer.hasMoreTokens())
				{
					if ((token = tokenizer.nextToken().trim()).equalsIgnoreCase(sigle))
					{
						trouve = true;
						break;
					}
				}

				if (!trouve)
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"",
							"Ce cours n'est pas disponible pour votre programme.",
							"",
							"",
							"",
							"").setVisible(true);
					champ.setText("");

					return;
				}
			}

			// No message is shown here; the field is only cleared.
			if (!isWithinCreditLimit(sigle))
			{
				champ.setText("");

				return;
			}

			if (isRestrictedGes(sigle))
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Vous ne pouvez pas vous inscrire à ce cours.",
						"",
						"Vous devez auparavant avoir reussit deux cours de spéciali- ",
						"sation et GES800 avant de pouvoir vous inscrire à une",
						"activité optionnelle.",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			String groupes;

			// Plain substring tests on the place names, so any name containing these digits
			// triggers the notice, and both notices can appear; neither blocks.
			if ((groupes = CourseRegistry.getPlaceNames(sigle)).length() > 0)
			{
				if (groupes.indexOf("64") != -1)
				{
					new MessageEtendu(parent,
							sigle,
							CourseCatalog.getTitleWithCredits(sigle),
							"Ce cours est disponible à la fois en salle à Montréal",
							"ainsi que par vidéoconférence ailleurs au Québec.",
							"",
							"Veuillez consulter la page www.ecole.example/distance",
							"pour plus détails.",
							"").setVisible(true);
				}

				if (groupes.indexOf("65") != -1)
				{
					new MessageEtendu(parent,
							sigle,
							CourseCatalog.getTitleWithCredits(sigle),
							"",
							"",
							"Le groupe 65 est offert par visioconférence.",
							"Un ordinateur avec connection internet est nécessaire",
							"ainsi qu'une webcaméra et un casque d'écoute muni d'un",
							"microphone.").setVisible(true);
				}
			}

			if ((sigle.equalsIgnoreCase("ENR835") || sigle.equalsIgnoreCase("ENR845"))
					&& dossier.hasCourseAllowed("ENR825", père.getSession()))
			{
				new MessageEtendu(parent,
						sigle,
						CourseCatalog.getTitleWithCredits(sigle),
						"",
						"Vous avez déjà réussi le cours ENR825.",
						"",
						"Veuillez vous présenter au bureau de registraire si vous",
						"désirez vous inscrire à " + sigle + ".",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			if (sigle.equalsIgnoreCase("MTR871") && dossier.hasCourseAllowed("MTR871", père.getSession()))
			{
				new MessageEtendu(parent,
						sigle,
						CourseCatalog.getTitleWithCredits(sigle),
						"",
						"Vous avez déjà réussi le cours MTR871.",
						"",
						"Vous ne pouvez pas vous réinscrire.",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			// A recommendation only; the course is still registered when prerequisites are
			// missing.
			if (sigle.equalsIgnoreCase("BIM840")
					|| sigle.equalsIgnoreCase("BIM850")
					|| sigle.equalsIgnoreCase("BIM860"))
			{
				boolean bim810 = dossier.hasCourseAllowed("BIM810", père.getSession());
				boolean bim820 = dossier.hasCourseAllowed("BIM820", père.getSession());
				boolean bim830 = dossier.hasCourseAllowed("BIM830", père.getSession());

				if (!(bim810 && bim820 && bim830))
				{
					new MessageEtendu(parent,
							sigle,
							CourseCatalog.getTitleWithCredits(sigle),
							"",
							"Il est fortement recommandé d'avoir suivi BIM810, BIM820",
							"et BIM830 avant de prendre les cours suivants : ",
							"BIM840, BIM850, BIM860",
							"",
							"").setVisible(true);
				}
			}

			// tryRegisterCourse runs only when canEnroll returns true, because of the
			// short-circuit.
			coursEstSélectionné = canEnroll(sigle, titre, false) && tryRegisterCourse(sigle, titre);

			if (coursEstSélectionné)
			{
				champ.setText("");

				if (coursSélectionnéDisponible)
					selectCurrentGroup();
			}
			else
			{
				// The field stops notifying this object of focus changes, and the next call to
				// traiterSaisie only gives it focus back and clears the marker.
				appelRécursif = champ;

				champ.removeFocusListener(this);
				champ.setText("");
				champ.requestFocus();
			}
		}
		else
		{
			// Shown when the code is DGA1005 or MTR871 and summaryLines index 51 does not read
			// Oui; nothing is registered.
			new MessageEtendu(parent,
					sigle,
					titre,
					"Pour vous inscrire à cette activité, vous devez avoir complété",
					"le formulaire  Plan de travail - " + sigle + " et l'avoir fait approuver",
					"par votre directeur de recherche.",
					"",
					"Ce formulaire est disponible sur le site de l'École Exemple.",
					"").setVisible(true);
			champ.setText("");
		}
	}
}
