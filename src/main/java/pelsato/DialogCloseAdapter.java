/*
 * Window listener that calls clearAndHide on the dialog given at construction when the user asks
 * to close the window it is attached to.
 */
package pelsato;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseAdapter extends WindowAdapter
{

    DialogCloseAdapter(DialogSigleBacMaitrise dialogSigleBacMaitrise)
    {
        dialog = dialogSigleBacMaitrise;
    }

    @Override
    public final void windowClosing(WindowEvent windowevent)
    {
        dialog.clearAndHide();
    }

    private DialogSigleBacMaitrise dialog;
}
