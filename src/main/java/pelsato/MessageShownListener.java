/*
 * Listens for a Message being shown; componentShown checks whether the event source is that
 * Message but takes no action either way.
 */
package pelsato;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MessageShownListener extends ComponentAdapter
{
	private Message parent;

	MessageShownListener(Message p)
	{
		parent=p;
	}

	@Override
	public final void componentShown(ComponentEvent e)
	{
		Object obj=e.getSource();
		if (obj==parent) {
			// aucune action lorsque le message est affiché
		}
	}
}
