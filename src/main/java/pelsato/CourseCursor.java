package pelsato;

/**
 * Curseur sur un cours du catalogue (numéro de sigle, voir CourseCatalog.toNumber) pour
 * l'inscription automatique: nextCourse place à l'horaire le premier groupe offert du cours qui a
 * encore de la place, y réserve sa place, et le rend prêt à inscrire au dossier.
 */
final class CourseCursor {
	public int courseIndex;

	CourseCursor(int courseIndex) {
		this.courseIndex = courseIndex;
	}

	/**
	 * Inscription (groupe, session courante, mention hors programme) au premier groupe offert et
	 * non complet du cours (places lues par 036) que l'horaire accepte, placé et réservé, ou null
	 * quand aucun groupe ne convient.
	 */
	TrainService nextCourse(StudentRecord dossier) {
		String sigle = CourseCatalog.toCode(courseIndex);
		int plage = CatalogueReleves.trouverIndice(sigle);
		if (plage < 0) return null;
		// La plage encode le premier groupe (modulo 1000) et le dernier (division par 1000).
		CatalogueReleves.chargerNotes(plage % 1000, plage / 1000, sigle, acces.getSession());
		for (int i = plage % 1000; i <= plage / 1000; i++) {
			ActivityGroup groupe = CatalogueReleves.getGroupe(i);
			if (groupe.getLimit() > groupe.getMinimum() + groupe.getMaximum()) {
				TrainService inscription = new TrainService(acces.getSession().getValue(), " ", sigle, groupe.getNumber(),
						dossier.isOutOfProgram(sigle) ? "H" : " ", "", 0, 1, groupe.getVariant(), false, 0, "");
				if (GrilleCours.reserverCours(i, inscription, dossier.getName(), true) == 0)
					return inscription;
				// refusé (conflit, groupe plein, erreur): le groupe quitte l'horaire
				GrilleCours.removeCours(i, Cheminement.getCodeCohorte(), null, dossier.getName());
			}
		}
		return null;
	}
}
