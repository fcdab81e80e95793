/*
 * When an item becomes selected in a choice list, its text is copied into the dialog's choisi
 * field.
 */
package pelsato;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ChoiceSelectionListener implements ItemListener {
    private DialogLieuxCours dialog;

    ChoiceSelectionListener(final DialogLieuxCours dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(final ItemEvent event) {
        final int stateChange;
        // State 1 is ItemEvent.SELECTED, so deselection events change nothing.
        if((stateChange = event.getStateChange()) == 1) {
            final String selected = (String) event.getItemSelectable().getSelectedObjects()[0];
            this.dialog.choisi.setText(selected);
        }
    }
}
