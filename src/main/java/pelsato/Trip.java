/*
 * Pairs a name with an empty Vector of items and a DiagnosticForm.
 */
package pelsato;

import java.util.Vector;

final class Trip {
  String name=null; Vector items=null; private DiagnosticForm form;
  Trip(DiagnosticForm form,String name) { this.form=form; this.name=name; this.items=new Vector(); }
}
