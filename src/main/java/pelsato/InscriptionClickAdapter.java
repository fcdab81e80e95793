/*
 * A mouse listener tied to one MetaInscription; it checks clicks against that component as their
 * source but takes no action.
 */
package pelsato;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class InscriptionClickAdapter
	extends MouseAdapter {

	private MetaInscription inscription;

	InscriptionClickAdapter(MetaInscription pInscription) {
		super();
		this.inscription = pInscription;
	}

	
	public final void mouseClicked(MouseEvent event) {

		Object src = event.getSource();
		if (src == this.inscription) {
		}
	}
}
