package pelsato;

/**
 * Curseur sur un cours du catalogue (numéro de sigle, voir CourseCatalog.toNumber) pour
 * l'inscription automatique: nextCourse donne le premier groupe offert du cours qui a encore de
 * la place, prêt à inscrire au dossier.
 */
final class CourseCursor {
	public int courseIndex;

	CourseCursor(int courseIndex) {
		this.courseIndex = courseIndex;
	}

	/**
	 * Inscription (groupe, session courante, mention hors programme) au premier groupe offert et
	 * non complet du cours, ou null quand aucun groupe ne convient.
	 */
	TrainService nextCourse(StudentRecord dossier) {
		String sigle = CourseCatalog.toCode(courseIndex);
		int plage = CatalogueReleves.trouverIndice(sigle);
		if (plage < 0) return null;
		// La plage encode le premier groupe (modulo 1000) et le dernier (division par 1000).
		for (int i = plage % 1000; i <= plage / 1000; i++) {
			ActivityGroup groupe = CatalogueReleves.getGroupe(i);
			if (groupe.getLimit() > groupe.getMinimum() + groupe.getMaximum())
				return new TrainService(acces.getSession().getValue(), " ", sigle, groupe.getNumber(),
						dossier.isOutOfProgram(sigle) ? "H" : " ", "", 0, 1, groupe.getVariant(), false, 0, "");
		}
		return null;
	}
}
