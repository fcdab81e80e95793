/*
 * Implements the registration tab of a student record frame: a set of checks run before a course
 * is added to the current record, plus double-buffered painting of the tab. verifierPrealables,
 * verifierConflits, verifierTandemCom and verifierCoursCom400 each return false when the course
 * must be refused, and most first show a MessageCours or MessageEtendu dialog explaining why.
 * Every check reads the shared record ep and the session and calendar obtained from père, so both
 * must be set before any check or repaint runs. update paints the tab bar and then the controls of
 * tab 0 or 1 into an off-screen image, and copies that image to the screen in a single draw.
 */
package pelsato;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;

/**
 * Relies on inherited members parent, lesOnglets, ctrl, g, offImage, offDimension and R, which the
 * methods below use without declaring them.
 */
public final class MetaInscription extends MetaOngletCheminement implements ActionListener, FocusListener, ItemListener, MouseListener {
	/** The course list panel. */
	private OffPathPanel lch = null;
	/** Indicate a graduate program. */
	private boolean étudesSupérieures = false;
	/** The owning record frame. */
	private FrameDossier père = null;
	/** Contain the current student record. */
	StudentRecord ep = null;

	/** Indicate whether a course is one of a fixed list of GOL and GPA courses. */
	private static boolean estCoursExempte(String coursNom) {
		// A new list is built on every call, and contains uses String.equals, so the match is
		// case-sensitive, unlike the equalsIgnoreCase tests elsewhere in this class: "GPA659"
		// returns true while "gpa659" returns false.
		ArrayList coursList = new ArrayList();
		coursList.add("GOL711");
		coursList.add("GOL717");
		coursList.add("GPA659");
		coursList.add("GPA725");
		coursList.add("GPA741");
		coursList.add("GPA778");
		coursList.add("GPA782");
		coursList.add("GPA783");
		coursList.add("GPA788");
		coursList.add("GPA771");
		boolean pasRestreint = false;
		if (coursList.contains(coursNom)) pasRestreint = true;
		return pasRestreint;
	}

	/** Create popup of type Message and check if prerequisites were met. */
	private boolean verifierPrealables(String nom, String message) {
		// Each block tests the course name, ignoring case, against its prerequisites for the
		// frame's current session. The first unmet rule shows a dialog and returns false, so later
		// rules are never reached in that call. A name that matches no block passes and the method
		// returns true.
		if (nom.equalsIgnoreCase("GTI320")) {
			// Fails when either prerequisite is missing, so both LOG121 and MAT472 must be allowed
			// for the session.
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false ||
				ep.hasCourseAllowed("MAT472", père.getSession()) == false) {
				new MessageCours(parent, nom, message, 
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "LOG121, MAT472").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI411")) {
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false ||
				ep.hasCourseAllowed("MAT472", père.getSession()) == false) {
				new MessageCours(parent, nom, message, 
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "LOG121, MAT472").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI515")) {
			// ep must be a DiagnosticForm here, or the cast throws ClassCastException. The
			// optional-course notice is informational only: it is shown when the record's code is
			// a measure subcode and the profile is not "AU", and execution then continues to the
			// GTI210 check.
			if (((DiagnosticForm) ep).isMeasureSubcode(ep.getCode()) &&
				ep.getProfile().equalsIgnoreCase("AU") == false) {
				new Message(parent, "ATTENTION!", "", "Le cours GTI515 est maintenant un cours optionnel.", 
					"Vous n'êtes donc pas obligé de le suivre.", "").setVisible(true);
			}
			if (ep.hasCourseAllowed("GTI210", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI210").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI540")) {
			// GTI311 is required only when the level code at the record's selected index is not
			// "PB"; with "PB" this block always passes.
			if (((DiagnosticForm) ep).getLevelCode(ep.getSelectedIndex()).equals("PB") == false) {
				if (ep.hasCourseAllowed("GTI311", père.getSession()) == false) {
					new MessageCours(parent, nom, message,
						"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI311").setVisible(true);
					return false;
				}
			}
		}
		if (nom.equalsIgnoreCase("GTI710")) {
			if (ep.hasCourseAllowed("GTI515", père.getSession()) == false ||
				ep.hasCourseAllowed("GTI525", père.getSession()) == false) {
				new MessageCours(parent, nom, message, 
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "GTI515, GTI525").setVisible(true);
				return false;
			}
		}
		// Grouped names share one prerequisite, so adding a course to such a group applies the
		// same rule to it.
		if (nom.equalsIgnoreCase("GTI719") ||
			nom.equalsIgnoreCase("GTI721") ||
			nom.equalsIgnoreCase("GTI723")) {
			if (ep.hasCourseAllowed("GTI619", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI619").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI727")) {
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false ||
				ep.hasCourseAllowed("GTI515", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "LOG121, GTI515").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI730") ||
			nom.equalsIgnoreCase("GTI778") ||
			nom.equalsIgnoreCase("GTI785")) {
			if (ep.hasCourseAllowed("GTI611", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI611").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI745")) {
			if (ep.hasCourseAllowed("GTI350", père.getSession()) == false ||
				ep.hasCourseAllowed("MAT472", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "GTI350, MAT472").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI771")) {
			if (ep.hasCourseAllowed("MAT472", père.getSession()) == false ||
				ep.hasCourseAllowed("LOG635", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "MAT472, LOG635").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG450")) {
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false ||
				ep.hasCourseAllowed("GTI350", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "LOG121, GTI350").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG460") ||
			nom.equalsIgnoreCase("GTI619")) {
			// GTI619, checked here against LOG121, is itself the prerequisite tested for GTI719,
			// GTI721 and GTI723 above.
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "LOG121").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG430") ||
			nom.equalsIgnoreCase("LOG530") ||
			nom.equalsIgnoreCase("LOG550") ||
			nom.equalsIgnoreCase("LOG721") ||
			nom.equalsIgnoreCase("GTI525")) {
			if (ep.hasCourseAllowed("LOG210", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "LOG210").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG635")) {
			if (ep.hasCourseAllowed("MAT350", père.getSession()) == false ||
				ep.hasCourseAllowed("LOG320", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "MAT350, LOG320").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG645") ||
			nom.equalsIgnoreCase("LOG710")) {
			if (ep.hasCourseAllowed("LOG320", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "LOG320").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG725") ||
			nom.equalsIgnoreCase("LOG750")) {
			if (ep.hasCourseAllowed("GTI320", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI320").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG736") &&
			ep.hasCourseAllowed("LOG645", père.getSession()) == false) {
			new MessageCours(parent, nom, message,
				"Vous devez avoir réussi le préalable de ce cours, soit:", "LOG645").setVisible(true);
			return false;

		}
		if (nom.equalsIgnoreCase("LOG680") &&
			ep.hasLevelMatch(2) == false) {
			new MessageCours(parent, nom, message, 
				"Vous devez avoir réussi le préalable de ce cours, soit:", "STA204 ou STA206").setVisible(true);
			return false;
		}
		return true;
	}

	/** Verify course conflicts. */
	private boolean verifierConflits(String nom) {
		// Only names the record already contains are checked; any other name passes at once. A CTN
		// course is compared with the CTN codes, and any other course with the record's names
		// minus the CTN codes, so the two groups never conflict with each other.
		if (ep.containsName(nom)) {
			ArrayList unPaquet;
			if (nom.startsWith("CTN"))
				unPaquet = StudentRecord.getCtnCodes();
			else {
				unPaquet = ep.listNames();
				unPaquet.removeAll(StudentRecord.getCtnCodes());
			}
			for (int i = 0; i < unPaquet.size(); i++) {
				String nomConflit = (String) unPaquet.get(i);
				// The course is never compared with itself. A conflict occurs when the other
				// course has a choice outside the current session that is valid or of kind two, or
				// when its name equals the rating of any registered course.
				if (nom.equalsIgnoreCase(nomConflit) == false) {
					Choix unChoix;
					if ((unChoix = ep.findChoice(nomConflit)) != null 
							&& unChoix.belongsTo(père.getSession()) == false
							&& (unChoix.isKindTwo() || unChoix.isValid()))
						return false;
					// getCourseCount bounds the loop over getRegisteredCourses, so the count must
					// not exceed the size of that vector.
					for (int j = 0; j < ep.getCourseCount(); j++)
						if (nomConflit.equalsIgnoreCase((((CourseRecord) ep.getRegisteredCourses().elementAt(j)).getRating())))
							return false;
				}
			}
		}
		return true;
	}

	/** Verify the correct registation for the COM129-MEC129 tandem. */
	private boolean verifierTandemCom(String coursNom, String message) {
		// COM115 is always refused: in the first term with one dialog, otherwise with a dialog
		// pointing to departmental authorization.
		if (coursNom.equalsIgnoreCase("COM115")) {
			if (père.getCalendrier().isFirstTerm()) {
				new MessageCours(parent, coursNom, message,
					"Il ne vous est pas permis de choisir ce cours dès le premier", "trimestre.").setVisible(true);
				return false;
			}
			else {
				new MessageEtendu(parent, coursNom, message,
					"Pour vous inscrire à ce cours vous devez en obtenir l'autorisation ", "en vous présentant à l'Agente de gestion des études de", "votre département.", "", "", "").setVisible(true);
				return false;
			}
		}
		else {
			// The tandem course is COM129 up to session 20232 and COM130 afterwards.
			Choix com129Choix;
			if (père.getSession().getValue() <= 20232)
				com129Choix = ep.findChoice("COM129");
			else
				com129Choix = ep.findChoice("COM130");
			Choix mec129Choix = ep.findChoice("MEC129");
			// The AChoisi flags mean a choice that is valid or of kind two; the Inscrits flags
			// mean the course is among the registered courses. The com129 flags track COM130
			// instead after the session threshold.
			boolean com129AChoisi = false;
			boolean mec129AChoisi = false;
			boolean com129Inscrits = false;
			boolean mec129Inscrits = false;
			boolean deuxCoursPermis = false;
			String limiteCoursFrancais = "";
			if (com129Choix != null && (com129Choix.isValid() || com129Choix.isKindTwo())) com129AChoisi = true;
			if (mec129Choix != null && (mec129Choix.isValid() || mec129Choix.isKindTwo())) mec129AChoisi = true;
			if (père.getSession().getValue() <= 20232) {
				if (ep.indexOfRegisteredCourse("COM129") != -1) com129Inscrits = true;
			}
			else {
				if (ep.indexOfRegisteredCourse("COM130") != -1) com129Inscrits = true;
			}
			if (ep.indexOfRegisteredCourse("MEC129") != -1) mec129Inscrits = true;
			// The first term uses 3 as the countHighLevelCourses threshold and quotes four courses
			// in the dialogs; later terms use 4 and quote five. Example: in a first term with 3
			// high-level courses registered, 3 >= 3, so the limit is reached.
			if (père.getCalendrier().isFirstTerm()) {
				deuxCoursPermis = true;
				limiteCoursFrancais = "quatre";
			}
			else {
				deuxCoursPermis = false;
				limiteCoursFrancais = "cinq";
			}
			// COM129/COM130 (Supposing the current course to be register is either).
			if (coursNom.equalsIgnoreCase(père.getSession().getValue() <= 20232 ? "COM129" : "COM130") &&
				père.getCalendrier().isFirstTerm() == false &&
				mec129Choix != null && (mec129Choix.isValid() || (mec129Choix.isKindTwo() == true && mec129Inscrits == false))) {
				// Reached only outside the first term when MEC129 is valid, or is of kind two and
				// not yet registered; the COM tandem course is then refused, with wording that
				// follows the session threshold.
				if (père.getSession().getValue() <= 20232) {
					new MessageEtendu(parent, coursNom, message,
						"Vous n'êtes pas autorisé à vous inscrire à COM129 puisqu'il", "doit être suivi en tandem avec MEC129 au même trimestre.", "", "Pour substituer COM110 ou COM115 à COM129, présentez-vous", "à l'Agente de gestion des études de votre département.", "").setVisible(true);
					return false;
				}
				else {
					new MessageEtendu(parent, coursNom, message,
						"Vous n'êtes pas autorisé à vous inscrire à COM130 puisqu'il", "doit être suivi en tandem avec MEC129 au même trimestre.", "", "Pour substituer COM120 ou COM115 à COM130, présentez-vous", "à l'Agente de gestion des études de votre département.", "").setVisible(true);
					return false;
				}
			}
			// Any course other than MEC129 and COM129/COM130.
			if (coursNom.equalsIgnoreCase("MEC129") == false &&
				coursNom.equalsIgnoreCase(père.getSession().getValue() <= 20232 ? "COM129" : "COM130") == false) {
				// Another course is refused only when the count has reached the threshold and
				// exactly one of the pair is registered. Example: outside the first term with 4
				// courses and only MEC129 registered, the dialog asks for COM129 or COM130 in the
				// same group as MEC129.
				if (ep.countHighLevelCourses() >= (deuxCoursPermis?3:4) &&
					((com129Inscrits == true && mec129Inscrits == false) ||
					 (com129Inscrits == false && mec129Inscrits == true))) {
					String coursInscrit = "";
					String coursManquant = "";
					if (mec129Inscrits == true) {
						coursInscrit = "MEC129";
						coursManquant = père.getSession().getValue() <= 20232 ? "COM129" : "COM130";
					}
					else {
						coursInscrit = père.getSession().getValue() <= 20232 ? "COM129" : "COM130";
						coursManquant = "MEC129";
					}
					new MessageEtendu(parent, coursNom, message, 
						"Afin de permettre le travail en équipe dans les deux cours", père.getSession().getValue() <= 20232?"de premier trimestre MEC129 et COM129, vous devez vous":"de premier trimestre MEC129 et COM130, vous devez vous", "inscrire à ces deux cours en tandem sans toutefois excéder", limiteCoursFrancais + " cours. Vous êtes présentement inscrit à " + ep.countHighLevelCourses() + " cours", "et devez vous inscrire à " + coursManquant + " et ce dans le même numéro ", "de groupe que " + coursInscrit + ".").setVisible(true);
					return false;
				}
			}
			// MEC129 or COM129/COM130.
			else {
				// Adding MEC129 or the COM tandem course is refused whenever
				// isLinguisticRequired(false) returns true, before any count is checked.
				if (LinguisticPolicy.isLinguisticRequired(false)) {
					new MessageEtendu(parent, coursNom, message,
						"Vous ne répondez pas aux exigences de la politique linguistique", "de l'École et devez suivre ou terminer FRA150 (ou FRA151).", "", "Veuillez vous présenter à l'Agente de gestion des études", "de votre département si vous désirez vous inscrire à MEC129.", "").setVisible(true);
					return false;
				}
				else if (ep.countHighLevelCourses() >= (deuxCoursPermis?3:4)) {
					// At the limit with neither course of the pair registered, only a warning is
					// shown; the method still reaches return true.
					if (com129Inscrits == false && mec129Inscrits == false) {
						new MessageEtendu(parent, coursNom, message, 
							"Afin de permettre le travail en équipe dans les deux cours", père.getSession().getValue() <= 20232?"de premier trimestre MEC129 et COM129, vous devez vous":"de premier trimestre MEC129 et COM130, vous devez vous", "inscrire à ces deux cours en tandem sans toutefois excéder", limiteCoursFrancais + " cours (excluant l'atelier PRE010 ou PRE011). ", "Il vous faut annuler un cours déjà choisi pour pouvoir ", "vous inscrire à ces deux cours.").setVisible(true);
					}
				}
				else {
					// Below the limit, the pairing reminder appears only when neither course is
					// chosen or registered, so it shows for the first course of the pair and not
					// the second.
					if (com129AChoisi == false && mec129AChoisi == false && com129Inscrits == false && mec129Inscrits == false) {
						new MessageEtendu(parent, coursNom, message, 
							"Afin de permettre le travail en équipe dans les deux cours", père.getSession().getValue() <= 20232?"de premier trimestre MEC129 et COM129, vous devez vous":"de premier trimestre MEC129 et COM130, vous devez vous", "inscrire dans ces deux cours à des groupes correspondants", père.getSession().getValue() <= 20232?"(exemple: MEC129 gr. 01 et COM129 gr. 01).":"(exemple: MEC129 gr. 01 et COM130 gr. 01).", "", "").setVisible(true);
					}
				}
			}
		}
		// Only explicit refusals above return false; warnings never block the registration.
		return true;
	}

	/** Verify the correct registration for COM400-ELE400. */
	private boolean verifierCoursCom400(String nom, String message) {
		// Never refuses: the method always returns true and only warns, when neither COM400 nor
		// ELE400 is chosen or registered, that both must be taken together.
		if (nom.equalsIgnoreCase("COM400") ||
			nom.equalsIgnoreCase("ELE400")) {
			Choix com400Choix = ep.findChoice("COM400");
			Choix ele400Choix = ep.findChoice("ELE400");
			boolean elecom400AChoisi = false;
			boolean ele400AChoisi = false;
			boolean elecom400Inscrits = false;
			boolean ele400Inscrits = false;
			if (com400Choix != null && (com400Choix.isValid() || com400Choix.isKindTwo())) elecom400AChoisi = true;
			if (ele400Choix != null && (ele400Choix.isValid() || ele400Choix.isKindTwo())) ele400AChoisi = true;
			if (ep.indexOfRegisteredCourse("COM400") != -1) elecom400Inscrits = true;
			if (ep.indexOfRegisteredCourse("ELE400") != -1) ele400Inscrits = true;
			if (elecom400AChoisi == false && ele400AChoisi == false && elecom400Inscrits == false && ele400Inscrits == false)
				new MessageEtendu(parent, nom, message, "Attention, veuillez noter que le cours COM400 et ELE400", "doivent être suivis simultanément.", "", "Assurez-vous de vous inscrire aux deux cours.", "", "").setVisible(true);
		}
		return true;
	}

	/** Draws the current tab into the off-screen buffer, then copies the buffer to the screen. */
	@Override
	public final void update(Graphics graphics) {
		// Nothing is painted unless the tab bar exists and the current tab number passes
		// Util.isInRange with 0 and 2; the switch below then handles only tabs 0 and 1.
		if (lesOnglets == null || Util.isInRange(lesOnglets.numeroCourant, 0, 2) == false) return;
    	Dimension d = getSize();
		// The buffer is rebuilt when no graphics exists yet or the component size changed, so a
		// resize never draws into an image of the old size.
		if (g == null ||
			d.width != offDimension.width ||
			d.height != offDimension.height) {
			offDimension = d;
			offImage = createImage(d.width, d.height);
			g = offImage.getGraphics();
		}
		// The tab bar is drawn first so that tab contents drawn after it appear on top.
		lesOnglets.dessiner(g);
		switch (lesOnglets.numeroCourant) {
			case 0:
				int i;
				// Graduate studies draw every control of ctrl[0]; otherwise at most the first
				// seven are painted, and fewer when count is below seven.
				if (étudesSupérieures) ctrl[0].dessiner(g);
				else {
					// Only the first seven controls are drawn outside graduate studies.
					for (i = 0; i < Math.min(ctrl[0].count, 7); i++)
						ctrl[0].controles[i].paintControl(g);
				}
				// The course grid is painted only outside graduate studies and only once lch is
				// set, offset by 0 and -6 and filled from ep.
				if (étudesSupérieures == false && lch != null) lch.paintGrid(g, 0, -6, ep);
				break;
			case 1:
				ctrl[1].dessiner(g);
				R.paint(g);
				// The footer text is reset on every repaint from whether R reports conflicts, so
				// it clears as soon as the conflicts disappear.
				if (R.conflictsExist()) ctrl[1].controles[ControleList.indexFooterText].leTexte = "*Attention, à cause de leur horaire particulier l'affichage des cours du samedi peut paraître décalé. Confirmez avec SignETS";
				else ctrl[1].controles[ControleList.indexFooterText].leTexte = "";
				// After session 20202 the footer is overwritten with the teaching-mode notice in
				// red, whatever the conflict state.
				if (père.getSession().getValue() > 20202) {
					ctrl[1].controles[ControleList.indexFooterText].leTexte = "        Pour connaître les différents modes d’enseignement des cours, veuillez consulter l’horaire web";
					ctrl[1].controles[ControleList.indexFooterText].coulTexte = Color.RED;
				}
				break;
		}
		// Copying the finished buffer in one draw keeps partially painted frames off the screen.
		graphics.drawImage(offImage, 0, 0, this);
	}
}
