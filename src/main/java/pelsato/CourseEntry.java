package pelsato;

/**
 * Une ligne d'une liste de cours montrée par MessageListe: un texte (sigle ou message), le genre
 * d'entrée et son code. La liste n'en affiche que le texte.
 */
final class CourseEntry {
	private String texte;

	CourseEntry(String texte, int genre, int code) {
		this.texte = texte;
	}

	@Override
	public String toString() {
		return texte;
	}
}
