/*
 * Base panel for path-related tabs: each construction stores the parent's student record in the
 * static refDossier, shared by all instances, and creer() does nothing.
 */
package pelsato;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

/**
* Onglets relatifs au cheminement.
*/
public class MetaOngletCheminement extends MetaOnglet {

	protected static Cheminement refDossier;
	protected static int index = 0;
	
	protected Checkbox options[]=null;
	protected CheckboxGroup boxOption;

	MetaOngletCheminement(FrameDossier parent) {
	super(parent);
	refDossier=parent.getStudent();
	
	}
	
	@Override
	public void creer() {
	
	}
	
}
