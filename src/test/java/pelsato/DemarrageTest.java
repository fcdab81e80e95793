package pelsato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Label;

import org.junit.jupiter.api.Test;

class DemarrageTest
{
	@Test
	void demarrageAfficheLesPeriodesDInscription() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		String titre = ((Label) Banc.champ(a, "titrePériodesInscription")).getText();
		assertTrue(titre.startsWith("Périodes d'inscription pour la session d'"), titre);
		System.out.println("ETAT: " + Banc.texte(a));
	}
}
