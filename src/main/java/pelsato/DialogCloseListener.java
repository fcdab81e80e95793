/*
 * Passes each window-closing event on to the dialog's own windowClosing method.
 */
package pelsato;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
    private DialogLieuxCours dialog;

    DialogCloseListener(DialogLieuxCours dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        dialog.windowClosing(event);
    }
}
