/*
 * Adds and removes course groups in a student's schedule for the registration tab. addCourse takes
 * the group at a position in CatalogueReleves and runs a chain of blocking checks and warning
 * dialogs. It may first remove a group of the same course that is already scheduled, then builds a
 * CourseRecord, passes it to Horaire.registerCourse and reacts to the returned error code.
 * removeCourse undoes a placement through Horaire.removeCourse and, when asked, marks the
 * inscription modified and publishes a ChangeEvent to other views. The two methods share the
 * one-shot flags changementDeGroupeEnCours and marquerPourErreur, which carry context from one
 * call to the next and are reset once read.
 */
package pelsato;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import ets.reservation.Reservation;

/**
 * The class is its own listener for action, focus, item and mouse events, and shares the repaint,
 * focus and parent members of its tab base class.
 */
public final class MetaInscription extends MetaOngletCheminement
		implements ActionListener, FocusListener, ItemListener, MouseListener {
	/**
	 * Groups panel repainted after every add attempt that reaches registration, so it must be set
	 * before addCourse gets that far.
	 */
	private PanneauCoursOfferts lisDesGroupes = null;
	/**
	 * Optional course list panel; removeCourse updates its pastille state only when this is
	 * non-null.
	 */
	private CourseListPanel lch = null;
	/**
	 * Owning dossier frame, which supplies the user, session value and calendar used by the checks
	 * and by every published event.
	 */
	private FrameDossier père = null;
	/**
	 * One-shot out-of-program choice, used only when the student record's out-of-program status is
	 * set manually; addCourse reads it into the new record and then resets it to false.
	 */
	private boolean mettreHorsProgramme = false;
	private boolean estÉtudiant = true;
	/**
	 * When true, addCourse applies the modification-period rules: the three 795 courses are
	 * blocked, groups with a compatible schedule are refused, and cancelled courses are checked.
	 */
	private boolean periodeModif = false;
	/**
	 * Grade note passed to getRecord in removeCourse; "XX" can trigger the repeated-abandon
	 * warning, and "RX" changes the published event type from 3 to 4.
	 */
	private String noteAbandon = "";
	/**
	 * Student record read by nearly every check in both methods, so it must be non-null before
	 * either runs.
	 */
	StudentRecord ep = null;
	/**
	 * Set when registerCourse returns a positive code; the next addCourse then reuses the matching
	 * course-history record instead of the freshly built one, and clears the flag.
	 */
	private boolean marquerPourErreur = false;
	/**
	 * Once set, the alternance warning in addCourse is never shown again for this instance.
	 */
	private boolean nepasAfficherMessActiviteEchangeable = false;
	/**
	 * One-shot flag marking a call as part of a group swap or rollback; it relaxes the abandon and
	 * pending-course checks, and removeCourse copies and clears it on entry.
	 */
	private boolean changementDeGroupeEnCours = false;

	/**
	 * Removes the group at pos after cohort, repeated-abandon and pending-course checks; notifier
	 * false skips the modified mark, the change event and the pastille update.
	 */
	private void removeCourse(final int pos, final boolean notifier) {
		// Copied to a local and cleared at once, so the swap context applies to this call only,
		// even when an early return follows.
		final boolean changementDeGroupeEnCours = this.changementDeGroupeEnCours;
		this.changementDeGroupeEnCours = false; // reset

		Course c = null;
		// Local copy, so the " E" substitution below affects only this call and not the field.
		String noteAbandon = this.noteAbandon;
		CourseRecord r = null;
		final StudentRecord dossier = this.ep;

		// When no group exists at pos, all checks are skipped and r stays null when
		// Horaire.removeCourse is called.
		if ((c = CatalogueReleves.getGroupe(pos)) != null) {
			if (!isAccessibleGroup(c)) {
				String s = c.getSigle();
				new Message(this.parent, s + ": " + CourseCatalog.getTitleWithCredits(s),
						"Ce cours a été enregistré dans une cohorte différente ", "de la votre.",
						"Vous devez vous présenter à votre département pour en", "modifier l'inscription.")
								.setVisible(true);
				return;
			}

			// The warning appears only when the course has no inactive record, the note is exactly
			// "XX" and no swap is running; the note then becomes " E" for the record lookup below.
			if (dossier.hasInactiveCourse(c.getSigle()) || (!noteAbandon.equals("XX") || changementDeGroupeEnCours)) {
				// ok
			} else {
				new Message(this.parent, c.getSigle() + ": " + CourseCatalog.getTitleWithCredits(c.getSigle()),
						"Attention,", "Vous avez déjà abandonné ce cours à au moins",
						"deux reprises. Tout nouvel abandon sera", " désormais considéré comme un échec.")
								.setVisible(true);
				noteAbandon = " E";
			}

			// Record looked up with the possibly changed note; it feeds both the pending check and
			// Horaire.removeCourse.
			r = AppContext.getCurrent().getRecord(c.getSigle(), noteAbandon);
			// A pending course can be removed only by an advisor or during a group swap; anyone
			// else stops here with the schedule unchanged.
			if (!this.père.getUser().isAdvisor() && r != null && r.isPending() && !changementDeGroupeEnCours) {
				new Message(this.parent, r.getSigle() + ": " + 
						CourseCatalog.getTitleWithCredits(r.getSigle()),
						"Il est interdit de supprimer un cours d'appoint à l'aide de",
						"PelsaTo.", "Vous devez communiquer avec l'agent de gestion des études",
						"responsable de votre département.").setVisible(true);
				return;
			}

		}

		// The returned reservation carries a comment only when there is something to log.
		Reservation y = Horaire.removeCourse(pos,
				StudentRecord.currentDate(), r, dossier.getCode3());

		// A non-null comment is published as a type-8 change event naming the course, the group
		// and the comment.
		if (y.comment != null) {
			AppContext.publish(new ChangeEvent(AppContext.getCurrent().getId(), père.getCalendrier(),
					8, 
					" : enleverUnCours " + r.getSigle() + "-" + r.getGroupe() + y.comment));
		}
		repaint();

		if (!notifier) {
			// addCourse() calls removeCourse() without notification when
			// swapping groups or undoing a failed registration.
			return;
		}
		// The modified mark is set before the event is published; the event type is 4 when the
		// note is "RX" and 3 otherwise, and it carries the group found again at pos.
		this.parent.markInscriptionModified(true);
		// Notify the other views.
		AppContext.publish(new ChangeEvent(AppContext.getCurrent().getId(), père.getCalendrier(),
				noteAbandon.equals("RX") ? 4 : 3,
				CatalogueReleves.getGroupe(pos)));
		if (this.lch == null) {
			return;
		}
		// Looks the sigle up again by pos and turns its pastille off in the course list.
		this.lch.setPastilleState(CatalogueReleves.getGroupe(pos).getSigle(), false);
	}

	/**
	 * Adds the group at pos, possibly replacing another group of the same course; notifier is
	 * passed on to Horaire.registerCourse, and it is false when addCourse re-adds a replaced group
	 * after a failure.
	 */
	private void addCourse(final int pos, final boolean notifier) {
		Course selectedCourse = CatalogueReleves.getGroupe(pos);
		// An empty position is ignored without a message.
		if (selectedCourse == null) {
			return;
		}
		final String sigle = selectedCourse.getSigle();
		if (!isAccessibleGroup(selectedCourse)) {
			new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
					"Ce cours a été enregistré dans une cohorte différente ", "de la votre.",
					"Vous devez vous présenter à votre département pour en", "savoir davantage.").setVisible(true);
			return;
		}

		// check if we replace a course already in the schedule.
		int replaceIndex = Horaire.findCourseKey(selectedCourse.getCategoryCode());
		// replaceIndex -1 from findCourseKey means no scheduled group shares the category code, so
		// this is a plain addition.
		Course replacedCourse = null;
		boolean replaceIsInscriptionPending = false;
		// For a replacement, the pending flag of the old registration is found here and later
		// copied to the new record.
		if (replaceIndex != -1) {

			replacedCourse = CatalogueReleves.getGroupe(replaceIndex);
			// in that case, check whether the replaced course is still pending.
			boolean isInscription = false;

			String siglePanneau = selectedCourse.getSigle();
			String groupePanneau = CatalogueReleves.getGroupe(replaceIndex).getNumberText();

			StudentRecord leDossier = this.ep;
			Vector<?> leVecteurDesCours = leDossier.getRegisteredCourses();

			// The match uses the selected sigle with the replaced group's number, ignoring case;
			// the first match wins, and no match leaves the flag false.
			for (int i = 0; i < leVecteurDesCours.size(); i++) {
				CourseRecord leCours = (CourseRecord) leVecteurDesCours.elementAt(i);
				if (siglePanneau.equalsIgnoreCase(leCours.getSigle())
						&& groupePanneau.equalsIgnoreCase(leCours.getGroupe())) {
					isInscription = leCours.isPending();
					break;
				}
			}

			replaceIsInscriptionPending = isInscription;
		} else {
			// Only plain additions are checked against the internship, credit-before-S3 and
			// course-count limits, and any true result aborts the addition.
			if (verifierCoursEnPlusDuStage(true, CourseCatalog.getCredits(sigle))) {
				return;
			}
			if (verifierLimiteCreditsAvantStageS3(true, CourseCatalog.getCredits(sigle), sigle)) {
				return;
			}
			if (verifierLimiteCours(true, sigle)) {
				return;
			}
		}

		// Avertissement de co-requis selon le programme de l'étudiant.

		final String leSigle = selectedCourse.getSigle();
		// Co-requisite warnings for fixed program codes; they only inform and never stop the
		// addition.
		final boolean testPast = this.ep.getProgramCode().equalsIgnoreCase("7084");
		final boolean testMint = this.ep.getProgramCode().equalsIgnoreCase("7086");
		final boolean testBec = this.ep.getProgramCode().equalsIgnoreCase("6522");
		final boolean testIngTech = this.ep.getProgramCode().equalsIgnoreCase("6599");

		if (testPast) {
			if (leSigle.equalsIgnoreCase("COM410")) {
				avertirCoursCorequis("COM410", "LOG410");
			} else if (leSigle.equalsIgnoreCase("LOG410")) {
				avertirCoursCorequis("LOG410", "COM410");
			}
		}

		if (testMint) {
			if (leSigle.equalsIgnoreCase("COM210")) {
				avertirCoursCorequis("COM210", "GTI210");
			} else if (leSigle.equalsIgnoreCase("GTI210")) {
				avertirCoursCorequis("GTI210", "COM210");
			}
		}

		if (testBec) {
			if (leSigle.equalsIgnoreCase("COM140")) {
				avertirCoursCorequis("COM140", "AER140");
			} else if (leSigle.equalsIgnoreCase("AER140")) {
				avertirCoursCorequis("AER140", "COM140");
			}
		}

		if (testIngTech) {
			if (leSigle.equalsIgnoreCase("DSN110")) {
				avertirCoursCorequis("DSN110", "DSN120");
			} else if (leSigle.equalsIgnoreCase("DSN120")) {
				avertirCoursCorequis("DSN120", "DSN110");
			}

			if (leSigle.equalsIgnoreCase("DSN210")) {
				avertirCoursCorequis("DSN210", "DSN220");
			} else if (leSigle.equalsIgnoreCase("DSN220")) {
				avertirCoursCorequis("DSN220", "DSN210");
			}
		}

		// Cours intensifs dont l'inscription passe par l'agente de gestion des études
		final String s4[] = { "MAT144", "PHY144", "INF111" };
		// A course from s4 taken in a group from s5 shows a dialog, and the addition then
		// continues.
		final String s5[] = { "80", "81", "82" };

		final Set<String> listeCoursSpeciaux = new HashSet<>(Arrays.asList(s4));
		final Set<String> listeGroupesSpeciaux = new HashSet<>(Arrays.asList(s5));

		if (listeCoursSpeciaux.contains(sigle.toUpperCase()) && listeGroupesSpeciaux.contains(selectedCourse.getNumberText())) {
			new MessageEtendu(this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
					"Pour vous inscrire à ce cours intensif,", "vous devez effectuer l'inscription par",
					"l'intermédiaire de votre agente de gestion", "des études de votre département.", "", "").setVisible(true);
		}

		// For GOL401 in program 7495, the dialog text depends on whether the profile is P; nothing
		// is blocked.
		if (sigle.equalsIgnoreCase("GOL401") && this.ep.getProgramCode().equalsIgnoreCase("7495")) {
			if (this.ep.getProfile().equalsIgnoreCase("P")) {
				String message = "Vous pouvez suivre le cours GOL401 comme cours optionnel\n(concentration Services).";
				String title = "À propos du GOL401, programme 7495, profil P";
				JOptionPane.showMessageDialog(null, message, title, JOptionPane.PLAIN_MESSAGE);
			} else {
				String message = "Si vous n'avez pas déjà réussi GOL102, vous devez\nréussir GOL401 comme cours de profil d'accueil.\n\n"
						+ "Si vous avez déjà réussi GOL102, vous n'avez  pas à\nréussir GOL401 comme cours de profil d'accueil mais\nvous pouvez le suivre comme cours optionnel\n(concentration Services).";
				String title = "À propos du GOL401, programme 7495, Profil " + this.ep.getProfile();
				JOptionPane.showMessageDialog(null, message, title, JOptionPane.PLAIN_MESSAGE);
			}
		}

		// Only one of these exclusive branches applies: the first three stop with a message, and
		// the last checks for a cancellation reason.
		if (this.periodeModif
				&& (selectedCourse.getSigle().equalsIgnoreCase("LOG795")
						|| selectedCourse.getSigle().equalsIgnoreCase("GTI795")
						|| selectedCourse.getSigle().equalsIgnoreCase("ELE795"))) {
			new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
					"À cette période de la session, la seule modification",
					"possible à votre horaire pour ce cours est l'annulation.",
					"Veuillez communiquer avec votre agente de gestion des", "études pour plus de détails.")
			.setVisible(true);

			return;

		} else if (this.periodeModif && selectedCourse.isCompatibleWith(replacedCourse) && this.estÉtudiant
				&& this.ep.isModificationAllowed()) {
			new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
					"En période de modification de choix de cours, vous ne",
					"pouvez pas changer pour un groupe avec le même horaire.", "", "").setVisible(true);
			return;
		} else if (CourseRecord.isActivityCode(sigle)) {
			new MessageCours(
					this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
					"Cette opération doit être effectuée via l'adresse suivante:", "www.crepuq.qc.ca")
			.setVisible(true);
			return;
		} else if (this.periodeModif) {
			// Scans from the last course backward and takes the first cancelled record of this
			// sigle whose status matches the current session; its code4 becomes the reason.
			String strRaisonAnnulation = "";
			// Récupérer la raison d'annulation du cours s'il a été annulé
			StudentRecord s = this.ep;
			String siglePanneau = sigle;
			StudentRecord leDossier = s;
			for (int i = leDossier.courseCount() - 1; i >= 0; i--) {
				CourseRecord c = leDossier.getCourseAt(i);
				if (c.getStatus().matches(acces.getSession()) && 
						c.isCancelled() && c.getSigle().equals(siglePanneau)) {
					strRaisonAnnulation = c.getCode4();
					break;
				}
			}
			// Un cours annulé par l'École ne peut pas être repris
			if (strRaisonAnnulation.length() > 0) {
				new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
						"Vous ne pouvez pas vous ré-inscrire à ce cours, car l'École",
						"l'a annulé avec la note \"" + strRaisonAnnulation + "\".",
						"Veuillez communiquer avec l'agente de gestion des études",
						"de votre département pour plus d'informations.").setVisible(true);
				return;

			}
		}

		// The rules below apply only when the session value is at least 20171 and the program is
		// 7684 or 8184.
		if (this.père.getSession().getValue() >= 20171
				&& (this.ep.getProgramCode().equalsIgnoreCase("7684")
						|| this.ep.getProgramCode().equalsIgnoreCase("8184"))) {
			if (selectedCourse.getSigle().equalsIgnoreCase("ATE029")) {
				// An empty profile is blocked like profile B; for any other profile, non-advisors
				// are blocked when the calendar reports isOpen(4) false.
				if (this.ep.getProfile().equalsIgnoreCase("B") || this.ep.getProfile().equalsIgnoreCase("")) {
					new MessageCours(this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
							"Vous ne pouvez pas vous inscrire à ce cours, car ",
							"il ne fait pas partie de votre profil.").setVisible(true);
					return;
				} else if (!this.père.getCalendrier().isOpen(4)
						&& !(this.père.getUser().isAdvisor())) {
					new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
							"Vous ne pouvez pas vous inscrire a ATE029.", "",
							"Les inscriptions pour le cours ATE029 se ferme 4 jours", "avant la fin de la période d'inscrition.").setVisible(true);
					return;
				}
			}

			// Reaches the ATE029 prerequisite only for a profile other than B that is profile A or
			// has an active "ME" instructor link, and only without permission K.
			if (selectedCourse.getSigle().equalsIgnoreCase("MEC129")
					|| selectedCourse.getSigle().equalsIgnoreCase("COM129")
					|| selectedCourse.getSigle().equalsIgnoreCase("COM130")) {
				if (!this.ep.getProfile().equalsIgnoreCase("B")) {
					if (this.ep.getProfile().equalsIgnoreCase("A") || this.ep.hasActiveInstructorLink("ME")) {
						if (!AppContext.isAllowed("K")) {
							// Example: a ready session, no ATE029 allowance, no MEC129 already
							// registered and no demo mode gives erreur true and blocks; an
							// existing MEC129 registration lets the course through.
							boolean cours_autorise = this.ep.hasCourseAllowed("ATE029", this.père.getSession());

							// Avertir si l'étudiant ne peut plus ajouter le cours
							boolean erreur = 
									acces.sessionPrete()
									&& !cours_autorise
									&& this.ep.indexOfRegisteredCourse("MEC129") == -1
									&& !acces.isModeDemo();

							if (erreur) {
								new MessageCours(this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
										"Il est maintenant interdit de vous inscrire à ce cours ",
										"pendant la période de modification de choix de cours.").setVisible(true);
								return;
							}

							// Without ATE029 in the schedule and without an allowance, the student
							// is sent to the workshop first; the course names in the message
							// depend on the session value being at most 20232.
							final boolean atelierDevie = this.ep.indexOfRegisteredCourse("ATE029") != -1;
							if (!atelierDevie && !cours_autorise) {
								new MessageCours(this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
										"Inscrivez vous à l'atelier ATE029 avant d'ajouter",
										this.père.getSession().getValue() <= 20232 ? "MEC129 et COM129 à votre horaire." : "MEC129 et COM130 à votre horaire.").setVisible(true);
								return;
							}
						}
					}
				}
			}
		}

		// Warns only when the course has no inactive record, is not already registered and no swap
		// is running; the addition continues either way.
		if (this.ep.hasInactiveCourse(sigle) || (this.ep.indexOfRegisteredCourse(sigle) != -1)
				|| changementDeGroupeEnCours) { // gestion des cours deja
												// abandonnés.
			// ok.
		} else {
			new Message(this.parent, selectedCourse.getSigle() + ": " + 
					CourseCatalog.getTitleWithCredits(selectedCourse.getSigle()),
					"Attention,", "Vous avez déjà abandonné ce cours à au moins deux reprises.",
					"Tout nouvel abandon sera", "désormais considéré comme un échec.").setVisible(true);
		}

		// Cleared here so the swap context cannot leak into later actions; it is set again just
		// before a replacement removal.
		changementDeGroupeEnCours = false;

		// Si le cours a une alternance entre deux horaires, avertir au
		// troisième cours de ce type.
		final Course c = selectedCourse;
		// The counter starts at 1 for the course being added and grows for each registered course
		// whose scheduled group also alternates; with two alternating registered courses it
		// reaches 3, and the warning appears.
		if (!nepasAfficherMessActiviteEchangeable && c.isAlternance()) {
			int cmptMessAlterPlusque2 = 1;
			final StudentRecord le_dossier = this.ep;

			final Vector<CourseRecord> leVecteurDesCours = le_dossier.getRegisteredCourses();
			for (int i = 0; i < leVecteurDesCours.size(); i++) {
				// On transforme le cours à l'index "i" en instance d'un CourseRecord.
				CourseRecord leCoursRegistre = leVecteurDesCours.elementAt(i);
				// On cherche l'index du cours registré à la grille horaire par son nom + son
				// type.
				int index = CatalogueReleves.trouverIndiceAvecType(leCoursRegistre.getSigle(), leCoursRegistre.getOrder());
				// On garde le cours dans la grille horaire pour valider le nombre de cours
				// alternance.
				Course cours = CatalogueReleves.getGroupe(index);
				// A registered course with no group found in the catalogue yields null and is not
				// counted.
				if (cours != null) {
					if (cours.isAlternance()) {
						cmptMessAlterPlusque2++;
					}
				}
				if (cmptMessAlterPlusque2 > 2) {
					new MessageEtendu(this.parent, c.getSigle(),
					CourseCatalog.getTitleWithCredits(c.getSigle()),
							"", "Vous vous apprêtez à vous inscrire à un troisième cours avec ",
							"des TPs ou Labs avec alternance entre deux horaires. ",
							"Veuillez vous assurer que l'horaire de ces activités ", 
							"particulières n'entrent pas en conflit avec celles",
							"que vous avez déjà à votre horaire.").setVisible(true);
					nepasAfficherMessActiviteEchangeable = true;
					break;
				}
			}
		}

		// checkPairedCourse returns false to abort the addition; for COM129 and COM130 the pair
		// name depends on whether the session value is at most 20232.
		if (selectedCourse.getSigle().equalsIgnoreCase("COM129")
				|| selectedCourse.getSigle().equalsIgnoreCase("COM130")
				|| selectedCourse.getSigle().equalsIgnoreCase("MEC129")) {
			final boolean a_coum129 = checkPairedCourse(selectedCourse.getSigle(),
					selectedCourse.getCampus(),
					this.père.getSession().getValue() <= 20232 ? "COM129-MEC129" : "COM130-MEC129");
			if (!a_coum129) {
				return;
			}

		} else if (selectedCourse.getSigle().equalsIgnoreCase("COM400")
				|| selectedCourse.getSigle().equalsIgnoreCase("ELE400")) {
			final boolean a_com400 = checkPairedCourse(selectedCourse.getSigle(),
					selectedCourse.getCampus(), "COM400-ELE400");
			if (!a_com400) {
				return;
			}
		} else if (selectedCourse.getSigle().equalsIgnoreCase("COM410")
				|| selectedCourse.getSigle().equalsIgnoreCase("LOG410")) {
			final boolean a_com400 = checkPairedCourse(selectedCourse.getSigle(),
					selectedCourse.getCampus(), "COM410-LOG410");
			if (!a_com400) {
				return;
			}
		} else if (selectedCourse.getSigle().equalsIgnoreCase("COM210")
				|| selectedCourse.getSigle().equalsIgnoreCase("GTI210")) {
			final boolean a_com400 = checkPairedCourse(selectedCourse.getSigle(),
					selectedCourse.getCampus(), "COM210-GTI210");
			if (!a_com400) {
				return;
			}
		}

		// The replaced group is skipped and removed with notification before registration, and the
		// swap flag lets removeCourse pass its pending-course block.
		if (replaceIndex != -1) {
			replacedCourse.setSkipped(true);
			changementDeGroupeEnCours = true;
			removeCourse(replaceIndex, true); // NOTIFY=true
			repaint();
		}

		this.ep.getCode();

		// The out-of-program mark is "H" or " ": with a manual status it follows
		// mettreHorsProgramme, otherwise the record's own isOutOfProgram answer for this sigle.
		final CourseRecord r = new CourseRecord(this.père.getSession().getValue(), " ", selectedCourse.getSigle(),
				selectedCourse.getCampus(),
				this.ep.isManualOutOfProgram()
						? this.mettreHorsProgramme ? "H" : " "
						: this.ep.isOutOfProgram(selectedCourse.getSigle()) ? "H" : " ",
				"", 0, 1, selectedCourse.getVariant(), false,
				0, "");

		// Copies the replaced registration's pending flag, which is false for a plain addition.
		r.setPending(replaceIsInscriptionPending);
		this.mettreHorsProgramme = false;
		CourseRecord r2 = r;

		// Après une erreur de réservation, reprendre l'enregistrement
		// correspondant de l'historique des cours.
		if (marquerPourErreur) {
			// Looks for the history record with the same sigle and group and uses it when found;
			// the flag is cleared either way.
			Vector<?> theCourseHistory = this.ep.getCourseHistory();
			for (int i = 0; i < theCourseHistory.size(); i++) {
				CourseRecord temp = (CourseRecord) theCourseHistory.elementAt(i);
				if (r2.getSigle().equalsIgnoreCase(temp.getSigle())
						&& r2.getGroupe().equalsIgnoreCase(temp.getGroupe())) {
					r2 = temp;
					break;
				}
			}

			marquerPourErreur = false;
		}
		// trouver une priorité de placement pour ce cours, sauf pour les
		// cours de type 65 à partir de la session 20142.
		if (!(this.père.getSession().getValue() >= 20142 && r2.getOrder() == 65)) {
			// The priority comes from CourseRegistry.chooseLocation, given the frame, the record
			// and the group's enrolment limit.
			int theLimit = CatalogueReleves.getGroupe(pos).getLimit();
			r2.setPriority(CourseRegistry.chooseLocation(this.père, r2, theLimit));
		}

		// In each confirmation dialog, any answer other than 1 from Util.getReponse cancels the
		// addition.
		if (selectedCourse.getCampus() == 67 && this.ep.getCycle() == 2) {
			new Question(this.parent, selectedCourse.getDisplayName(),
					CourseCatalog.getTitleWithCredits(selectedCourse.getSigle()),
					"Ce cours est offert en salle à Québec. ", "Voulez-vous vous y inscrire?").setVisible(true);
			if (Util.getReponse() != 1) {
				return;
			}
		}

		if (selectedCourse.getCampus() == 65 && this.père.getSession().getValue() >= 20142) {
			new Question(this.parent, selectedCourse.getDisplayName(),
					CourseCatalog.getTitleWithCredits(selectedCourse.getSigle()),
							"Cours en VISIOCONFÉRENCE. Internet, webcam, casque et","microphone sont nécessaires. Voulez-vous vous y inscrire?")
			.setVisible(true);
			if (Util.getReponse() != 1) {
				return;
			}
		}

		// For MTR801 and ATE800 above cycle 1, campus 55 or 56 asks non-temporary students to
		// confirm, and any other campus asks temporary students in English.
		if (Arrays.asList("MTR801", "ATE800").contains(selectedCourse.getSigle()) && this.ep.getCycle() > 1) {
			if (Arrays.asList(55, 56).contains(selectedCourse.getCampus())) {
				if (!this.ep.isTemporary()) {
					new Question(this.parent, selectedCourse.getDisplayName(), CourseCatalog.getTitleWithCredits(selectedCourse.getSigle()),
							"Le groupe sélectionné est en anglais. Est-ce que vous désirez",
							"vous y inscrire quand même ?").setVisible(true);
					if (Util.getReponse() != 1) {
						return;
					}
				}
			} else if (this.ep.isTemporary()) {
				new QuestionAnglais(this.parent, selectedCourse.getDisplayName(),
						CourseCatalog.getTitleWithCredits(selectedCourse.getSigle()),
						"The selected group is in French. Do you want to register",
						"anyway ?").setVisible(true);
				if (Util.getReponse() != 1) {
					return;
				}
			}
		}

		// Warns when another registered course's group is also a special case; the loop stops at
		// the first one found.
		if (selectedCourse.isSpecialCase()) {
			final StudentRecord dossier2 = this.ep;
			final Vector<?> vCours = dossier2.getRegisteredCourses();
			for (int i = 0; i < vCours.size(); i++) {
				// On transforme le cours à l'index "i" en instance d'un CourseRecord.
				CourseRecord leCoursRegistre = (CourseRecord) vCours.elementAt(i);
				// On cherche l'index du cours registré à la grille horaire par son nom + son
				// type.
				int index = CatalogueReleves.trouverIndiceAvecType(leCoursRegistre.getSigle(), leCoursRegistre.getOrder());
				// On garde le cours dans la grille horaire pour vérifier s'il s'agit
				// d'un cours intensif.
				Course cours = CatalogueReleves.getGroupe(index);
				if (cours != null) {
					if (cours.isSpecialCase()) {
						new MessageEtendu(this.parent, "ATTENTION", "",
								"Vous vous apprêtez à vous inscrire à plus d'un cours intensif.", "",
								"Veuillez vous assurer que les dates auxquelles se donnent",
								"les cours n'entrent pas en conflit avec celles d'un autre",
								"cours intensif.", "").setVisible(true);
						break;
					}
				}
			}
		}
		// On récupère uniquement la date du jour, on n'en a pas besoin. 
		StudentRecord.currentDate();

		// Codes handled below are 0 for success, 1 for a schedule conflict, 2 for a full group and
		// 3 for a reservation error; any positive value sets marquerPourErreur for the next
		// attempt.
		final int err = Horaire.registerCourse(pos, r2, this.ep.getCode3(),
				notifier);
		if (err > 0) {
			marquerPourErreur = true;
		}

		// Swaps r2 for the registered record with the same sigle and group, if one now exists, so
		// the later steps use that record.
		Vector<?> vCours = this.ep.getRegisteredCourses();
		for (int i = 0; i < vCours.size(); i++) {
			CourseRecord cours = (CourseRecord) vCours.elementAt(i);
			if (r2.getSigle().equalsIgnoreCase(cours.getSigle())
					&& r2.getGroupe().equalsIgnoreCase(cours.getGroupe())) {
				r2 = cours;
				break;
			}
		}

		// The conflict list is shown before the rollback in case 1, while Horaire still holds the
		// names of the conflicting courses.
		if (err == 1) {
			// On affiche la liste des cours déjà inscrits qui sont en conflit
			repaint();
			final MessageListe ml = new MessageListe(this.parent, sigle,
					"Impossible d'ajouter ce cours.", "Conflit d'horaire avec:", Horaire.getCourseNames());
			ml.setLocation(135, 1);
			ml.setVisible(true);
		}

		switch (err) {
		// On success the inscription is submitted without changing the calendar, the replaced
		// group is shown again with its reservation rebuilt, and the group list reloads.
		case 0:
			// OK.
			soumettreInscription(pos, r2, false); // false=notModifyCalendar

			// si on avait skip un cours au début de la fonction,
			// le réafficher.
			if (replaceIndex != -1) {
				replacedCourse.setSkipped(false);
				CourseRecord oldR = this.ep.findCourseRecord(replacedCourse.getSigle(),
						replacedCourse
						.getNumberText());
				Reservation y = replacedCourse.buildReservation(StudentRecord.currentDate(), oldR,
						this.ep.getCode3());
				// A non-null comment from the rebuilt reservation is logged as a type-8 event.
				if (y.comment != null) {
					AppContext.publish(new ChangeEvent(AppContext.getCurrent().getId(),
							père.getCalendrier(),
							8,
							" : Retrait de " + oldR.getSigle() + "-" + oldR.getGroupe() + y.comment));
				}
			}
			loadGroups(sigle);
			this.lisDesGroupes.repaint();
			break;
		// On a conflict, the new group is removed without notification under the swap flag, the
		// replaced group is re-added the same way, and conflicts are recomputed.
		case 1:
			// conflit d'horaire: retirer le cours et remettre le cours remplacé.
			repaint();
			changementDeGroupeEnCours = true;
			removeCourse(pos, false);
			requestFocus();
			if (replaceIndex != -1) {
				replacedCourse.setSkipped(false);
				changementDeGroupeEnCours = true;
				addCourse(replaceIndex, false);
			}
			Horaire.recomputeConflicts();
			repaint();
			break;

		// On a full group or a reservation error, the reservation message is printed, shown,
		// logged and then cleared.
		case 2:
		case 3:
			if (err == 2) { // limite atteinte.
				new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
						"Ce groupe a atteint sa capacité autorisée",
						"de " + selectedCourse.getLimit() + " étudiants.", "",
						"Choisissez un autre groupe de ce cours.").setVisible(true);
			} else {
				if (Horaire.message != null) {
					System.out.println("err=" + Horaire.message);
					new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
							"L'erreur suivante s'est produite en réservant",
							"votre place dans ce groupe :", Horaire.message, "Essayez de nouveau ou contactez-nous.")
					.setVisible(true);

					AppContext.publish(new ChangeEvent(AppContext.getCurrent().getId(),
							this.père.getCalendrier(),
							8,
							" : Ajout de " + r2.getSigle() + "-" + r2.getGroupe() +
							":" + Horaire.message));
					Horaire.message = null;
				}
			}
			// The groups are reloaded so availability is current, then the new group is removed
			// and any replaced group is re-added, both without notification.
			loadGroups(sigle);
			this.lisDesGroupes.repaint(); // MAJ disponibilité des groupes
			removeCourse(pos, false);

			if (replaceIndex != -1) {
				replacedCourse.setSkipped(false);
				addCourse(replaceIndex, false);
			}
			repaint();
			break;
		}
	}

	}
