/*
 * Decides whether the student record may enroll in a course, and keeps the enrollment tab controls
 * in step with that record. The eligibility checks read the shared dossier and the parent frame's
 * session. One check gates GES courses on earlier GES successes, one limits a program to four MTR
 * courses, and one caps research credits by program kind, showing a refusal dialog before it
 * returns false. The tab helpers either switch to the group tab and select the current course's
 * group, or repaint the six option buttons.
 */
package pelsato;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;

/**
 * Classe coordonnant les différentes sous-sections s'occupant d'une
 * inscription.
 */

public final class MetaInscription extends MetaOngletCheminement
		implements ActionListener, FocusListener, ItemListener, MouseListener
{
	/**
	 * Panneau des cours offerts.
	 */

	private PanneauCoursOfferts lisDesGroupes = null;

	/**
	 * Frame parent.
	 */

	private FrameDossier père = null;

	/**
	 * Dossier de l'étudiant en cours de traitement.
	 */

	StudentRecord dossier = null;

	/**
	 * Vrai si l'étudiant ne peut pas s'inscrire au cours.
	 * 
	 * @param code
	 *            le code du cours.
	 * 
	 * @return vrai si l'étudiant ne peut pas s'inscrire au cours.
	 */

	private boolean isRestrictedGes(String code)
	{
		// Only these two programs are restricted; every other program falls through to return
		// false, so the course is allowed.
		if (dossier.getProgramCode() == 309471
				|| dossier.getProgramCode() == 3114)
		{
			// Extra credits are added to counted credits, e.g. 6 counted plus 3 extra gives 9,
			// which passes the threshold below.
			int crédits = dossier.countCredits(false)
					+ dossier.getExtraCredits();
			// Cours GES de base du programme
			ArrayList liste = new ArrayList(8);
			liste.add("GES800");
			liste.add("GES801");
			liste.add("GES802");
			liste.add("GES804");
			liste.add("GES811");
			liste.add("GES821");
			liste.add("GES822");
			liste.add("GES835");
			liste.add("GES870");
			liste.add("GES885");
			// The base GES courses, ATE800 and COM800 are never restricted, even with no credits.
			// liste.contains compares case-sensitively, while the other two checks ignore case.
			if (code != null && (liste.contains(code)
					|| code.equalsIgnoreCase("ATE800")
					|| code.equalsIgnoreCase("COM800")))
			{
				return false;
			}
			// Below 9 credits, any other course is refused before successes are counted.
			if (crédits < 9)
			{
				return true;
			}
			int succès = 0;
			boolean b800 = false;
			for (int i = 0; i < liste.size(); i++)
			{
				String c = (String) liste.get(i);
				CourseRecord copie;
				// A course counts when it is found directly or through a substitute, and is either
				// passed or in progress in a session numbered before the parent frame's current
				// session.
				if ((copie = dossier.findCourse(c)) == null)
					copie = dossier.findSubstituteCourse(c);
				if (copie != null
						&& (copie.isPassed()
								|| (copie.isInProgress() && copie.getSession().getNumber() < père.getSession().getNumber())))
				{
					succès++;
					if (copie.getCode().equalsIgnoreCase("GES801")
							|| copie.getCode().equalsIgnoreCase("GES800"))
					{
						b800 = true;
					}
				}
			}
			// A GES800 special code on the record meets the GES800/GES801 requirement without
			// either course being passed.
			if (dossier.hasSpecialCode("GES800"))
				b800 = true;
			// Il faut au moins 3 cours GES réussis, dont GES800 ou GES801
			if (succès < 3 || !b800)
				return true;
		}
		return false;
	}

	/**
	 * Faux si l'étudiant du programme 309476 choisit un cours autre que
	 * MTR801, MTR871, MTR873 ou MTR874.
	 * 
	 * @param code
	 *            le code du cours.
	 * 
	 * @return vrai si l'étudiant peut s'inscrire au cours.
	 */

	private boolean isAllowedMtr(String code)
	{
		// code must not be null here, since equalsIgnoreCase is called on it; programs other than
		// 309476 accept every code.
		if (dossier.getProgramCode() == 309476
				&& !code.equalsIgnoreCase("MTR801")
				&& !code.equalsIgnoreCase("MTR871")
				&& !code.equalsIgnoreCase("MTR873")
				&& !code.equalsIgnoreCase("MTR874"))
		{
			return false;
		}
		return true;
	}

	/**
	 * Affiche une demande d'inscription interdite.
	 * 
	 * @param code
	 *            le code du cours.
	 * @param now
	 *            qualificatif.
	 */

	private void showForbiddenDialog(String code, String now)
	{
		// The qualifier completes the title, e.g. "Inscription interdite à plus de 30 crédits de
		// recherche."
		new MessageEtendu(parent, code,
				new StringBuilder("Inscription interdite ").append(now)
						.toString(),
				"Votre projet n\u00e9cessite un certificat de conformit\u00e9 (sujet",
				"\u00e9thique ou  technologie contr\u00f4l\u00e9e). Veuillez contacter :",
				"- Sujets humains, animaux, risques biologiques, produits",
				"  dangereux : ethique@universite.example",
				"- Marchandise ou technologie contr\u00f4l\u00e9e (ex. applications",
				"  militaires) : Claire Dubois :\u00a0securite@universite.example")
						.setVisible(true);
	}

	/**
	 * Faux si l'étudiant ne peut pas recevoir le cours à cause de la limite en
	 * crédit de recherche.
	 * 
	 * @param code
	 *            le code du cours.
	 * 
	 * @return vrai si l'étudiant respecte les limites de crédit de recherche.
	 */

	private boolean isWithinCreditLimit(String code)
	{
		// The limit applies only to graduate students with no exemption or authorization, and only
		// to codes the record has a rule for; the cast requires the dossier to be a
		// DiagnosticForm.
		if (!dossier.hasExemption() && dossier.isGraduateStudent() && !dossier.hasAuthorization()
				&& ((DiagnosticForm) dossier).hasRule(code))
		{
			// The projected total adds the course's catalog credits to research credits already
			// held, e.g. 27 held plus 6 gives 33, over the 30 thesis cap.
			int crédits = dossier.getResearchCredits()
					+ CourseCatalog.getCredits(code);
			// Research programs allow 30 credits on the thesis track and 15 otherwise.
			if (dossier.isResearchProgram())
			{
				if (dossier.isThesisTrack())
				{
					if (crédits > 30)
					{
						showForbiddenDialog(code, "\u00e0 plus de 30 cr\u00e9dits de recherche.");
						return false;
					}
				} else
				{
					if (crédits > 15)
					{
						showForbiddenDialog(code, "\u00e0 plus de 15 cr\u00e9dits de recherche.");
						return false;
					}
				}
			} else if (dossier.isCourseBasedProgram())
			{
				// Course-based programs outside the thesis track may take no research credits at
				// all.
				if (!dossier.isThesisTrack())
				{
					showForbiddenDialog(code, "\u00e0 des cr\u00e9dits de recherche.");
					return false;
				} else
				{
					// Short programs allow 9 credits. Type PR needs 15 program credits first, with
					// no cap. Other types need 15 earned credits first, then allow 6.
					if (dossier.isShortProgram())
					{
						if (crédits > 9)
						{
							showForbiddenDialog(code, "\u00e0 plus de 9 cr\u00e9dits de recherche.");
							return false;
						}
					} else
					{
						if (dossier.getProgramType().equalsIgnoreCase("PR"))
						{
							if (dossier.getCreditTotals().getProgramCredits() < 15)
							{
								// Étudiant n'a pas encore 15 crédits
								showForbiddenDialog(code, "\u00e0 des cr\u00e9dits de recherche.");
								return false;
							}
						} else
						{
							if (dossier.getCreditTotals().getEarnedCredits() < 15)
							{
								// Étudiant n'a pas encore 15 crédits
								showForbiddenDialog(code, "\u00e0 des cr\u00e9dits de recherche.");
								return false;
							}

							if (crédits > 6)
							{
								showForbiddenDialog(code, "\u00e0 plus de 6 cr\u00e9dits de recherche.");
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Sélectionne le groupe du cours courant.
	 */

	private void selectCurrentGroup()
	{
		// Views are refreshed before the tab switch so the group list matches the current course.
		updateViews();
		// Basculer sur LES GROUPES...
		setCurrentTab(1);
		int groupe = 0;
		int index;
		// If the course has no key, groupe stays 0 and the first group is selected; a -1 from
		// findGroupIndex skips selection.
		if ((index = CourseIndex.findCourseKey(lisDesGroupes.getSelectedCourse())) >= 0)
			groupe = lisDesGroupes.findGroupIndex(index);
		if (groupe != -1)
			lisDesGroupes.selectGroup(groupe);
	}

	/**
	 * Mets à jour les boutons d'onglets.
	 */

	private void updateTabs()
	{
		if (lesOnglets == null)
			creer();
		// Option buttons are updated only while the first tab is showing.
		if (lesOnglets.numeroCourant == 0)
		{
			int limite = dossier.getVisibleOptionCount();
			// Only the current option gets the status color and checked state; buttons at or past
			// the visible option count are hidden.
			for (int i = 0; i < 6; i++)
			{
				if (optionCourante == i)
				{
					// Choix courant
					options[i].setBackground(Util.colorForStatus(
							false,
							false,
							Color.LIGHT_GRAY,
							i));
					options[i].setState(true);
				} else
				{
					options[i].setBackground(Color.LIGHT_GRAY);
					options[i].setState(false);
				}
				options[i].setVisible(i < limite);
			}
		}
	}
}
