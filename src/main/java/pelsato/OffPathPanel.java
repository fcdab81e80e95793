package pelsato;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Grille du cheminement vue depuis l'onglet d'inscription: une copie de la grille du dossier,
 * décalée de dy, et sous elle une rangée de pastilles (pastilles2, count entrées) pour les cours
 * hors cheminement du programme que l'étudiant n'a ni réussis ni en cours à la session donnée.
 */
final class OffPathPanel extends ProgrammeGrid {
	int count = 0;
	Pastille[] pastilles2;

	OffPathPanel(int dy, StudentRecord dossier, Semester session) {
		super(dy, dossier.getGrille());
		pastilles2 = new Pastille[dossier.getEntryCount()];
		for (int i = 0; i < dossier.getEntryCount(); i++) {
			String sigle = dossier.getEntry(i).getCode();
			if (dossier.hasCourseAllowed(sigle, session)) continue;
			// Huit pastilles par rangée, aux colonnes des boutons hors-cheminement du dossier.
			pastilles2[count] = new Pastille(sigle, Color.lightGray, Color.cyan, Color.lightGray,
					24 + 73 * (count % 8), 366 + dy + 14 * (count / 8), 50, 12);
			pastilles2[count].setOffert(CatalogueReleves.contientCode(sigle));
			count++;
		}
	}

	/**
	 * Allume ou éteint les pastilles du sigle, dans la grille (et parmi les choix d'une pastille à
	 * choix) comme hors cheminement.
	 */
	void setPastilleState(String sigle, boolean actif) {
		ControleList grille = getPastilles();
		for (int i = 0; grille != null && i < grille.count; i++) {
			if (grille.getControle(i) instanceof PastilleOnOffSelect)
				((PastilleOnOffSelect) grille.getControle(i)).checkChild(sigle, actif);
			else if (grille.getControle(i) instanceof Pastille && sigle.equalsIgnoreCase(grille.getControle(i).getTexte()))
				((Pastille) grille.getControle(i)).setActif(actif);
		}
		for (int i = 0; i < count; i++)
			if (sigle.equalsIgnoreCase(pastilles2[i].getTexte()))
				pastilles2[i].setActif(actif);
	}

	/**
	 * La grille du dossier n'est dessinée que si elle a ses pastilles (voir le constructeur de
	 * ProgrammeGrid), puis les pastilles hors cheminement.
	 */
	@Override
	public void paintGrid(Graphics g, int x, int y, StudentRecord dossier) {
		if (getPastilles() != null)
			super.paintGrid(g, x, y, dossier);
		for (int i = 0; i < count; i++)
			pastilles2[i].paintControl(g);
	}
}
