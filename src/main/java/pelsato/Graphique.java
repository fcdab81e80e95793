/*
 * Draws a chart inside a rectangle with one slot per session that has credits. The average is
 * plotted on a left scale from 0 to 4.3 and the credits on a right scale from 0 to 18, along with
 * the cumulative average and sanction boxes under the x axis. The constructor copies the graded
 * sessions into valCo, derives the scales and pixel zooms from that count, and hands each
 * sanction's span to histoSanctions. paintChart then draws the axes, ticks, boxes, reference lines
 * and both curves from that state.
 */
package pelsato;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

class Graphique extends Rectangle {

	private static int marginLeft = 10;
	private static int marginBottom = 10;
	private static int tickOffset = 4;

	private AxisScale echelleX, echelleY1;
	private AxisScale  echelleY2;
	private Color coulCourbe1, coulCourbe2;
	private AffichageReleveNotes valCourbesOriginal, valCourbes;
	private Vector valCo;
	private float zoomX, zoomY1, zoomY2;
	private float moyCumulActuelle;
	private Rectangle rExterne;
	private ElementList histoSanctions;

	public Graphique(float abscisseInit, float longAbscisseInit,
			float ordonnee1Init, float hauteurOrdonnee1Init,
			Color coulC1, Color coulC2, 
			AffichageReleveNotes valC, float moyCumulActuelle, 
			ElementList histoSanctions,
			Rectangle rectangle ) {
		// The plot area is inset from the outer rectangle by 15 px on the left, 10 px on the right
		// and 20 px off the height. For example, 0,0,400,200 becomes 15,0,375,180.
		super( rectangle.x + marginLeft + 5, rectangle.y, rectangle.width - 2*marginLeft - 5, rectangle.height - 2*marginBottom);
		rExterne = new Rectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
		valCo = new Vector();
		// addGradedCourses fills valCo while computing the x maximum, so valCo is ready before the
		// zooms and the sanction loop below use it.
		echelleX = new AxisScale(0, addGradedCourses(valC), 1.0f, 1.0f);
		echelleY1 = new AxisScale(0, 4.3f, 1.0f, 0.5f);
		echelleY2 = new AxisScale(0, 18f, 3.0f, 3.0f);
		coulCourbe1 = coulC1;
		coulCourbe2 = coulC2;
		valCourbesOriginal = valC;
		valCourbes = valC;
		this.moyCumulActuelle = moyCumulActuelle;
		this.histoSanctions = histoSanctions;

		// The extra slot leaves a margin: with 4 graded sessions and width 375, zoomX is 75 and
		// points sit at 75, 150, 225 and 300 px. zoomY1 maps 4.3 to the full height, and zoomY2
		// splits the height into 19 units.
		zoomX = (float) width / (echelleX.max - echelleX.min + 1);
		zoomY1 = (float) height / (echelleY1.max - echelleY1.min);
		zoomY2 = (float) height / (echelleY2.max - echelleY2.min + 1);
		// With no graded session no label is placed, and nextIndexOfCourse, which reads valCo at
		// the index it finds, is never reached on an empty list.
		if (valCo.size() == 0) return;
		// Place each sanction label under the range of courses it covers
		for (int index = histoSanctions.size() - 1; index >= 0; index--) {
			Sanction sanction = histoSanctions.getItem(index);
			Semester passavant = sanction.getStartDate();
			Semester depart = sanction.getEndDate();
			int cours1, cours2;
			// A start alone spans from its course to the next one, and an end alone spans from the
			// course before it. When neither is set, the span is slots 0 and 1.
			if (passavant.isSet()) {
				cours1 = indexOfCourse(passavant);
				if (depart.isSet()) 
					cours2 = nextIndexOfCourse(depart);
				else 
					cours2 = cours1 + 1 < valCo.size() ? cours1 + 1 : cours1;
			} else if (depart.isSet()) {
				cours2 = nextIndexOfCourse(depart);
				cours1 = cours2 - 1 >= 0 ? cours2 - 1 : 0;
			} else {
				cours1 = 0;
				cours2 = 0;
			}
			// A span is never empty. When its end is the last slot, it stops 5 px before the
			// plot's right edge, x + width.
			if (cours1 == cours2) cours2++;
			if (cours2 == valCo.size()) this.histoSanctions.placeLabel(
					y + height + tickOffset - 2, 
					x + Math.round(zoomX * (cours1 + 1)), 
					x + Math.round(zoomX * (cours2 + 1)) - 5);
			else this.histoSanctions.placeLabel(
					y + height + tickOffset - 2, 
					x + Math.round(zoomX * (cours1 + 1)), 
					x + Math.round(zoomX * (cours2 + 1)));
		}
	}
	
	private float addGradedCourses(AffichageReleveNotes grille) {
		float result = 0;
		for (int i = 0; i < grille.getCoursSessions().size(); i++)
			if (((TravelState) grille.getCoursSessions().elementAt(i)).getCredits() > 0) {
				valCo.addElement(grille.getCoursSessions().elementAt(i));
				result++;
			}
		return result;
	}
	
	/**
	 * Returns the first index whose course compares as 0 to the semester. Otherwise it returns the
	 * index before the first course that compares as 1, or else the last index. It gives 0 on an
	 * empty list or when the first course already compares as 1.
	 */
	private int indexOfCourse(Semester semestre) {
		int index = 0;
		int prec = 0;
		while (index < valCo.size()) {
			TravelState cours = (TravelState) valCo.elementAt(index);
			if (cours.compareTo(semestre) == 1) return prec;
			if (cours.compareTo(semestre) == 0) return index;
			prec = index;
			index++;
		}
		if (index >= valCo.size()) return prec;
		return index;
	}
	
	/**
	 * Works like indexOfCourse, but an inexact match moves one slot right unless it is the last
	 * one. valCo must not be empty.
	 */
	private int nextIndexOfCourse(Semester semestre) {
		int index = indexOfCourse(semestre);
		TravelState cours = (TravelState) valCo.elementAt(index);
		if (cours.compareTo(semestre) == 0) return index;
		if (index + 1 == valCo.size()) return index;
		return index + 1;
	}

	/**
	 * Scans every session of valCourbes, graded or not. Returns -1 when no session at or after
	 * index has credits above 0.
	 */
	private int firstGradedFrom(int index) {
		int limite = valCourbes.getCoursSessions().size();
		while (index < limite) {
			TravelState cours = (TravelState) valCourbes.getCoursSessions().elementAt(index);
			if (cours.getCredits() > 0) return index;
			index++;
		}
		return -1;
	}

	/**
	 * Draws 2 px dashes every 3 px from x1 up to, but not including, x2. Callers pass equal y
	 * values for a horizontal line.
	 */
	private static void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2) {
		for (int i = x1; i < x2; i += 3)
			g.drawLine(i, y1, i+1, y2);
	}

	private void drawAxis(Graphics g, Color c, AxisScale axis, float zoom, int xLinige, int labelOffset) {
		g.setColor(Color.black);
		g.drawLine(xLinige, y, xLinige, y + height  + tickOffset);
		// Major ticks are 5 px wide, minor ticks 3 px, and both get labels. On the left scale both
		// loops stop at 4.0, since the next values, 5 and 4.5, exceed 4.3.
		for(float ticuCour = axis.min; ticuCour <= axis.max; ticuCour += axis.step) {
			int posy1 = Math.round(zoom * ticuCour);
			g.setColor(Color.black);
			g.drawLine(xLinige - 2, y + height - posy1, xLinige + 2, y + height - posy1);
			g.setColor(c);
			g.drawString( ticuCour + "", xLinige + labelOffset, y + height - posy1 + 4);
		}
		for(float ticuCour = axis.min; ticuCour <= axis.max; ticuCour += axis.minorStep) {
			int posy1 = Math.round(zoom * ticuCour);
			g.setColor(Color.black);
			g.drawLine(xLinige - 1, y + height - posy1, xLinige + 1, y + height - posy1);
			g.setColor(c);
			g.drawString( ticuCour + "", xLinige + labelOffset, y + height - posy1 + 4);
		}
	}

	// Draws an upward arrow from the point to the 4.3 level, for values above the scale
	private void drawArrowHead(Graphics g, int abscisse, int ordonneeStart) {
		// Because zoomY1 is the height divided by 4.3, this row is about the plot's top edge y,
		// just above a capped 18-credit point.
		int posy1 = y + height - (int) Math.round(zoomY1 * 4.3);
		g.drawLine(abscisse, ordonneeStart, abscisse, posy1);
		g.drawLine(abscisse - 4, posy1 + 4, abscisse, posy1);
		g.drawLine(abscisse + 4, posy1 + 4, abscisse, posy1);
	}

	/**
	 * indexSess 1 plots getAverage on the left scale. indexSess 2 plots the credits, capped at 18,
	 * on the right scale. Only sessions with credits above 0 take a slot, so the points stay
	 * consecutive.
	 */
	private void drawCurve(Graphics g, AffichageReleveNotes courbe, int indexSess, Color couleur, float zoom) {
		int indexCourant;
		int indexSuiv = 0;
		int indexAchev = 1;
		float sessionSuivante;
		int nombreCours = courbe.getCoursSessions().size();
		if (nombreCours == 0) return;
		TravelState cours = (TravelState) courbe.getCoursSessions().elementAt(0);
		for (indexCourant = 0; indexCourant < nombreCours; indexCourant++) {
			cours = (TravelState) courbe.getCoursSessions().elementAt(indexCourant);
			if (cours.getCredits() > 0) {
				indexSuiv = indexCourant;
				break;
			}
		}
		g.setColor(couleur);
		// indexAchev starts at 1, so the first point lands on the first x tick, which paintChart
		// also places at slot 1.
		int abscisse1 = Math.round(zoomX * indexAchev++);
		int ordonnee1;
		if (indexSess == 1)
			ordonnee1 = Math.round(zoom * cours.getAverage());
		else ordonnee1 = Math.round(zoom * (cours.getCredits() > 18 ? 18 : cours.getCredits()));
		g.fillRect(x + abscisse1 - 1, y + height - ordonnee1 - 1, 3, 3);
		if (indexSess == 2 && cours.getCredits() > 18) drawArrowHead(g, x + abscisse1, y + height - ordonnee1);
		for (indexCourant = indexSuiv + 1; indexCourant < nombreCours; indexCourant++) {
			cours = (TravelState) courbe.getCoursSessions().elementAt(indexCourant);
			if (cours.getCredits() > 0) {
				sessionSuivante = zoomX * indexAchev++;
				int nextAbscisse = Math.round(sessionSuivante);
				int nextOrdonnee;
				if (indexSess == 1)
					nextOrdonnee = Math.round(zoom * cours.getAverage());
				else nextOrdonnee = Math.round(zoom * (cours.getCredits() > 18 ? 18 : cours.getCredits()));
				g.drawLine(x + abscisse1, y + height - ordonnee1, x + nextAbscisse, y + height - nextOrdonnee);
				abscisse1 = nextAbscisse;
				ordonnee1 = nextOrdonnee;
				g.fillRect(x + abscisse1 - 1, y + height - ordonnee1 - 1, 3, 3);
				if (indexSess == 2 && cours.getCredits() > 18) drawArrowHead(g, x + abscisse1, y + height - ordonnee1);
			}
		}
		// The cumulative average is marked at the x of the last point: red up to 1.5, magenta
		// below 2 and green otherwise. For example, 1.8 is magenta.
		if (indexSess == 1) {
			int moyenneY = Math.round(zoom * moyCumulActuelle);
			if (moyCumulActuelle <= 1.5) g.setColor(Color.red);
			else if (moyCumulActuelle < 2) g.setColor(Color.magenta);
			else g.setColor(Color.green);
			g.fillOval(x + abscisse1 - 2, y + height - moyenneY - 2, 5, 5);
			g.setColor(Color.white);
			g.drawOval(x + abscisse1 - 2, y + height - moyenneY - 2, 5, 5);
		}
	}

	public final void paintChart (Graphics g) {
		// This boolean only chooses the reference levels drawn below: 2 or 3 on the left scale and
		// 12 or 9 on the right.
		boolean cemak = DossierService.verifierValeur(acces.getCheminementCourant().getCurrent().getName());
		
		g.setFont(Theme.fontPlain9);
		g.setColor(Color.black);
		FontMetrics fm = g.getFontMetrics();
		g.drawLine(x, y + height + tickOffset, x + width, y + height + tickOffset);
		float sessionSuivante = echelleX.min + 1;
		int abscisse1;
		boolean allerOK = false;
		if (valCourbes.getCoursSessions().size() <= 0) allerOK = false;
		else {
			int index = 0;
			index = firstGradedFrom(index);
			if (index >= valCourbes.getCoursSessions().size() || index < 0) allerOK = false;
			else {
				allerOK = true;
				TravelState cours = (TravelState) valCourbes.getCoursSessions().elementAt(index);
				int indexAchev = 0;
				// Draws one tick per slot from 1 to echelleX.max. firstGradedFrom skips sessions
				// without credits, so each label comes from the graded session of its slot.
				while (sessionSuivante <= echelleX.max) {
					abscisse1 = Math.round(zoomX * sessionSuivante);
					String session = "";
					// Only every third tick gets a label
					if (cours != null && indexAchev % 3 == 0) session = cours.getShortLabel();
					g.drawLine(x + abscisse1, y + height - 2 + tickOffset, 
						x + abscisse1, y + height + 2 + tickOffset);
					int dim = fm.stringWidth(session);
					g.drawString(session, x + abscisse1 - dim / 2, 
						y + height + 12 + tickOffset);
					sessionSuivante += echelleX.step;
					indexAchev++;
					index = firstGradedFrom(index + 1);
					if (index != -1)
						cours = (TravelState) valCourbes.getCoursSessions().elementAt(index);
				}
			}
		}
		// Sanction boxes are drawn only when some session has credits, which is the same case in
		// which the constructor placed labels.
		if (allerOK) {
			for (int indexSanction = histoSanctions.size() - 1; 
				 indexSanction >= 0; indexSanction--) {
				Rectangle rect = histoSanctions.getRect(indexSanction);
				// Rectangle i is paired with sanction size - 1 - i, mirroring the constructor's
				// loop that placed labels from the last sanction to the first.
				Sanction sanction = histoSanctions.getItem(histoSanctions.size() - 1 - indexSanction);
				FontMetrics fontMetrics = g.getFontMetrics();
				g.setColor(Color.black);
				g.fillRect(rect.x, rect.y, rect.width, rect.height);
				g.setColor(Color.green);
				g.drawRect(rect.x, rect.y, rect.width, rect.height);
				String description = sanction.getShortDescription();
				// The abbreviation replaces a description wider than the box width minus 2 px.
				if (fontMetrics.stringWidth(description) > rect.width - 2)
					description = sanction.getAbbreviation();
				g.drawString(description, rect.x + 2, rect.y + 9);
			}
		}
		drawAxis(g, coulCourbe1, echelleY1, zoomY1, x, - 5 - marginLeft);
		int pos = Math.round(zoomY1 * (cemak ? 2 : 3));
		drawDashedLine(g, x + 1, y + height - pos, x + width - 1, y + height - pos);
		// The 4.3 level gets its own line and label because the major ticks stop at 4.
		int ordonneeNiveau = (int) Math.round(zoomY1 * 4.3);
		drawDashedLine(g, x + 1, y + height - ordonneeNiveau, x + width - 1, y + height - ordonneeNiveau); 
		g.drawString("4.3", x - 5 - marginLeft, y + height - ordonneeNiveau + 4);
		drawAxis(g, coulCourbe2, echelleY2, zoomY2, x + width, 3);
		pos = Math.round(zoomY2 * (cemak ? 12 : 9));
		drawDashedLine(g, x + 1, y + height - pos, x + width - 1, y + height - pos);
		drawCurve(g, valCourbes, 1, coulCourbe1, zoomY1);
		drawCurve(g, valCourbes, 2, coulCourbe2, zoomY2);
	}
}
