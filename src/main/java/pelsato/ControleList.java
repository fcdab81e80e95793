/*
 * Holds a fixed-capacity array of screen controls (plain, raised and sunken labels, buttons, text
 * rectangles) and builds the layouts of several screens by appending controls at absolute pixel
 * positions. Each builder method appends in a fixed order and stores the array positions of the
 * controls it will later rewrite in static index fields. The update methods (majDetails, majSuite,
 * setDossier) then change text through those indexes, so each one depends on its matching builder
 * having run on the same list. Painting and hit-testing walk the first count entries in array
 * order. The static indexes are shared by every instance, so the most recent build of a given kind
 * sets them for all lists.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Array-backed list whose capacity is fixed when it is constructed; count tracks how many leading
 * slots are in use and the array never grows.
 */
class ControleList {

	/**
	 * Position of the "Cours hors-cheminement" label. construireCheminement sets it only when it
	 * builds a semester grid; otherwise it keeps its previous value.
	 */
	public static int indexCoursHorsStart = 0;

	/**
	 * Defaults only; construireCheminement overwrites both ends with the slots of its eight bottom
	 * buttons. With the defaults the range is 49..56, also eight slots. When no buttons are built,
	 * the end is start - 1, which gives an empty range.
	 */
	public static int indexBoutonsStart = 49;
	public static int indexBoutonsEnd = indexBoutonsStart + 7;

	/**
	 * Range of the hidden detail buttons. construireCheminement sets the end to 0 when it builds
	 * none.
	 */
	public static int indexDetailStart = indexBoutonsEnd + 1;
	public static int indexDetailEnd = indexDetailStart + 2;
	/**
	 * First control after the detail buttons. estBoutonPanneau accepts indexes from here through
	 * idLast.
	 */
	public static int indexFirstId = indexDetailEnd + 1;
	/**
	 * These initial values overlap; construireCheminement reassigns all seven as consecutive
	 * values from indexFirstId + 1 to indexFirstId + 7.
	 */
	private static int idBase = indexFirstId + 1;
	private static int idSecond = indexFirstId + 2;
	private static int idThird = indexFirstId + 3;
	private static int idFourth = indexFirstId;
	private static int idFifth = indexFirstId + 1;
	private static int idSixth = indexFirstId + 2;
	private static int idLast = indexFirstId + 3;

	/**
	 * Default 36; initInformation replaces it with the slot of the first of its six yellow-on-navy
	 * boxes.
	 */
	public static int indexYellowBox = 36;
	/**
	 * Slot of the e-mail value label, recorded by initInformation.
	 */
	public static int indexEmail = -1;
	/**
	 * A value of -1 means the builder that records this index has not run. The update methods
	 * index the array with these fields directly, so calling them too early throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int indexStatut = -1;
	private static int indexSanction = -1;
	private static int indexPremiereSession = -1;
	private static int indexDerniereSession = -1;
	private static int indexSessionsActives = -1;
	private static int indexCoursEchoues = -1;

	/**
	 * Value slot of the "Session limite" pair; its caption sits at the next index.
	 */
	private static int indexSessionLimite = -1;
	private static int indexEquivalences = -1;
	private static int indexProgression = -1;

	/**
	 * Readmission caption and value are recorded even when they start blank, so majDetails can
	 * fill them in later.
	 */
	private static int indexReadmissionLabel = -1;
	private static int indexReadmissionValue = -1;

	/**
	 * Slots of the two multi-line RectangleTexte blocks that majDetails refills with setLines.
	 */
	private static int indexDecisionText = -1;
	private static int indexRemarquesText = -1;

	/**
	 * Recorded by initSuite and rewritten by majSuite.
	 */
	private static int indexCreditsLabel = -1;
	private static int indexCreditsValue = -1;
	private static int indexInscritsLabel = -1;
	private static int indexInscritsValue = -1;
	private static int indexMoyenne = -1;
	private static int indexAbandon = -1;
	private static int indexProfil = -1;

	/**
	 * Slots recorded by construireCadre.
	 */
	public static int indexBoutonHeader = 0;
	public static int indexPrevisions = 0;
	public static int indexFooterBar = 0;
	public static int indexFooterText = 0;
	/**
	 * After initSuite this is the same object as controles[indexInscritsValue].
	 */
	public static Controle creditsInscrits = null;

	/**
	 * Entries at count and above are ignored by every loop here, even if a previous build left
	 * objects there.
	 */
	int count = 0;
	Controle controles[] = null;

	/**
	 * total must cover every control later appended, because no method here enlarges the array.
	 */
	ControleList(int total)
	{
		controles = new Controle[total];
		count = 0;
	}

	/**
	 * The copy's array is sized to exactly count, so it has no spare room and any later append to
	 * it throws. Each element is copied with the routine of the first listed type it matches,
	 * falling back to Controle.copy. If any of these types extend one another, the more specific
	 * one must stay earlier in the chain.
	 */
	ControleList(ControleList champs)
	{
		count = champs.count;
		controles = new Controle[count];
		for (int i = 0; i < count; i++) {
			if (champs.controles[i] instanceof PastillePoly)
				controles[i] = PastillePoly.copyOf((PastillePoly) champs.controles[i]);
			else if (champs.controles[i] instanceof PastilleDouble)
				controles[i] = new PastilleDouble((PastilleDouble) champs.controles[i]);
			else if (champs.controles[i] instanceof PastilleOnOffSelect)
				controles[i] = PastilleOnOffSelect.copyOf((PastilleOnOffSelect) champs.controles[i]);
			else if (champs.controles[i] instanceof PastilleRect)
				controles[i] = PastilleRect.copyOf((PastilleRect) champs.controles[i]);
			else if (champs.controles[i] instanceof EtiquetteSimple)
				controles[i] = EtiquetteSimple.copy((EtiquetteSimple) champs.controles[i]);
			else
				controles[i] = Controle.copy(champs.controles[i]);
		}
	}

	/**
	 * Returns null for any index outside 0..count-1, including the -1 that indexAPosition returns
	 * on a miss.
	 */
	public final Controle getControle(int index)
	{
		if (index >= 0 && index < count)
			return controles[index];
		return null;
	}

	/**
	 * No capacity check. Under Java's array-assignment order, an overflowing append throws
	 * ArrayIndexOutOfBoundsException after count has already been incremented.
	 */
	public final void ajouter(Controle controle)
	{
		controles[count++] = controle;
	}

	/**
	 * Clears only controls whose text contains '|', which are the " | | | | " and "S<n>| | | | "
	 * placeholder buttons from construireCheminement. Ordinary captions keep their text.
	 */
	public final void vider()
	{
		for (int i = 0; i < count; i++)
			if (controles[i].getTexte().indexOf("|") != -1)
				controles[i].setTexte("");
	}

	/**
	 * Appends an empty sunken box with a light gray face, used as a recessed panel background.
	 */
	public final void ajouterEtiquetteEnfonce(int sugX, int sugY, int largeur, int sugH)
	{
		controles[count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, sugX, sugY, largeur, sugH, 1);
	}

	/**
	 * Appends the caption first and then the value, so right after the call the value sits at
	 * count - 1. initInformation relies on this when it records indexEmail.
	 */
	private void ajouterDeuxEtiquettes(String libelle1, String libelle2, int x, int y, int largeur1, int hauteur1, int x2, int y2, int largeur2, int hauteur2)
	{
		controles[count++] = new EtiquetteSimple(libelle1, Color.lightGray, Color.black, Color.lightGray, x, y, largeur1, 15, 1);
		controles[count++] = new EtiquetteSimple(libelle2, Color.lightGray, Color.black, Color.lightGray, x2, y2, largeur2, 15, 1);
	}

	/**
	 * The first control in array order that reports a hit wins; returns -1 when nothing matches.
	 */
	public final int indexAPosition(int posX, int posY)
	{
		for (int i = 0; i < count; i++)
			if (controles[i].isClickableAt(posX, posY))
				return i;
		return -1;
	}
	/**
	 * Paints in array order, so later entries draw over earlier ones. This is why every builder
	 * appends frames before the labels inside them.
	 */
	public final void dessiner(Graphics g)
	{
		for (int i = 0; i < count; i++)
			controles[i].paintControl(g);
	}
	
	/**
	 * Same as ajouterLibelleAvecValeur with width 0, so the value label gets neither the trimming
	 * nor the width-fitting flag.
	 */
	private int ajouterLibelle(String label, String valeur, int x, int y, int h)
	{
		return ajouterLibelleAvecValeur(label, valeur, x, y, h, 0);
	}

	/**
	 * x is the caption's left edge and y is the value's left edge; h is the vertical position. For
	 * example, ("Projet:", "", 420, 525, 105, 94) puts a caption at x=420 with width 525-420-3=102
	 * and a value at x=525 with width 94. A negative w such as -75 gives width 75 and sets both
	 * couperAuDébut and ajusterLargeur; w=0 sets neither. Returns the value's slot.
	 */
	private int ajouterLibelleAvecValeur(String label, String valeur, int x, int y, int h, int w)
	{
		// An empty caption adds only the value control; the untitled jury cells depend on this.
		if (label.length() > 0) {
			controles[count++] = new EtiquetteSimple(Theme.fontLabel, label, Color.lightGray, Color.black, Color.lightGray, x, h, y - x - 3, 15, 2);
		}
		controles[count++] = new EtiquetteSimple(Theme.fontValue, valeur, Color.lightGray, Color.blue, Color.lightGray, y, h, Math.abs(w), 15, 1);
		if (w < 0)
			((EtiquetteSimple) controles[count - 1]).couperAuDébut = true;
		if (Math.abs(w) > 0)
			((EtiquetteSimple) controles[count - 1]).ajusterLargeur = true;
		return count - 1;
	}
	/**
	 * Builds the profile screen with empty values for the caller to fill. It returns a table that
	 * maps field numbers to the slots of those value labels.
	 */
	final int[] construireChampsProfil(StudentRecord profil)
	{
		// Indexed by field number. The highest number assigned here is 55, and every slot not
		// assigned stays 0.
		int[] at = new int[104];
		// Bordure grise
		controles[count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 6, 100, 616, 98, 3);
		controles[count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, 9, 102, 610, 94, 3);
		// Haut
		at[1] = ajouterLibelleAvecValeur(profil.getProfileLevel() == 2 ? "Profil/Concentration: " : "Option: ", "", 10, 115, 105, 115);
		at[2] = ajouterLibelle("Première inscription: ", "", 10, 115, 120);
		at[5] = ajouterLibelleAvecValeur("Message à l'étudiant:", "", 10, 115, 170, 500);
		at[7] = ajouterLibelleAvecValeur("Autorisations d'absence:", "", 240, 345, 105, 90);
		at[8] = ajouterLibelleAvecValeur("Dernière prolongation:", "", 240, 345, 120, -75);
		at[6] = ajouterLibelleAvecValeur("Provenance:", "", 240, 345, 135, -50);
		at[12] = ajouterLibelleAvecValeur("Projet:", "", 420, 525, 105, 94);
		at[53] = ajouterLibelleAvecValeur("Cert. de conformité:", "", 420, 525, 120, 94);
		at[54] = ajouterLibelleAvecValeur("Démarches au CER:", "", 420, 525, 135, 94);
		at[55] = ajouterLibelleAvecValeur("Cert. approuvé:", "", 420, 525, 150, 94);
		// Bas
		controles[count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 6, 200, 616, 207, 1);
		controles[count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, 9, 202, 610, 203, 1);
		at[15] = ajouterLibelle("Remise du sujet:", "", 10, 115, 205);
		at[16] = ajouterLibelle("Profil de la thèse:", "", 210, 260, 205);
		at[17] = ajouterLibelle("Début du projet:", "", 510, 560, 205);
		at[19] = ajouterLibelleAvecValeur("Titre:", "", 10, 115, 220, 500);
		at[20] = ajouterLibelleAvecValeur("Partenaire industriel:", "", 10, 115, 235, 500);
		// Jury panel on the left. Its role rows run from y=309 to 384 in steps of 15.
		controles[count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 10, 265, 275, 137, 3);
		controles[count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, 13, 268, 269, 131, 3);
		at[21] = ajouterLibelle("Déposé pour évaluation:", "", 65, 175, 272);
		at[22] = ajouterLibelle("JURY.      Envoi", "", 14, 112, 291);
		at[23] = ajouterLibelle("Retour:", "", 168, 220, 291);
		at[24] = ajouterLibelleAvecValeur("Directeur:", "", 15, 85, 309, 140);
		at[25] = ajouterLibelleAvecValeur("Co-directeur:", "", 15, 85, 324, 140);
		at[26] = ajouterLibelleAvecValeur("Président (J):", "", 15, 85, 339, 140);
		at[27] = ajouterLibelleAvecValeur("Jury:", "", 15, 85, 354, 140);
		at[28] = ajouterLibelleAvecValeur("Jury:", "", 15, 85, 369, 140);
		at[29] = ajouterLibelleAvecValeur("Jury:", "", 15, 85, 384, 140);
		// Value-only cells to the right of each jury row at x=220. They have no caption because
		// the label is empty.
		at[30] = ajouterLibelle("", "", 185, 220, 309);
		at[31] = ajouterLibelle("", "", 185, 220, 324);
		at[32] = ajouterLibelle("", "", 185, 220, 339);
		at[33] = ajouterLibelle("", "", 185, 220, 354);
		at[34] = ajouterLibelle("", "", 185, 220, 369);
		at[35] = ajouterLibelle("", "", 185, 220, 384);
		// Middle panel, x=287 to 492, holding the correction, result and diploma fields.
		controles[count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 287, 265, 205, 137, 3);
		controles[count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, 290, 268, 199, 131, 3);
		at[36] = ajouterLibelle("Envoi pour corrections:", "", 322, 422, 275);
		at[37] = ajouterLibelle("Résultat final:", "", 322, 422, 290);
		at[38] = ajouterLibelle("Présentation orale:", "", 322, 422, 309);
		at[48] = ajouterLibelle("Note finale:", "", 322, 422, 324);
		at[40] = ajouterLibelle("Année de diplômation:", "", 322, 422, 339);
		at[41] = ajouterLibelle("Diplôme #", "", 322, 422, 354);
		at[42] = ajouterLibelle("nb. pages:", "", 322, 422, 369);
		// Derniere colonne
		controles[count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 493, 265, 125, 137, 3);
		controles[count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, 496, 268, 119, 131, 3);
		at[43] = ajouterLibelle("Diffusion permise:", "", 512, 592, 275);
		at[44] = ajouterLibelle("Comm. des études:", "", 512, 592, 290);
		at[45] = ajouterLibelle("Reliure:", "", 512, 592, 309);
		at[46] = ajouterLibelle("Dossier archivé:", "", 512, 592, 324);
		at[51] = ajouterLibelle("Plan de travail:", "", 512, 592, 339);
		at[52] = ajouterLibelle("Plan d'études:", "", 512, 592, 354);
		at[47] = ajouterLibelle("Rapport annuel:", "", 512, 592, 369);
		at[49] = ajouterLibelle("Confidentialité:", "", 512, 592, 384);
		return at;
	}

	/**
	 * Builds the information screen from the folder and its current record: contact details,
	 * session statistics, sanctions, yellow boxes, admission decision, remarks, status, balance
	 * and session limit. It records the slots that majDetails later rewrites.
	 */
	final void initInformation(Cheminement dossier)
	{
		// One outer raised frame, then two sunken halves (left at x=9, right at x=310). Each half
		// is split into three raised bands of heights 32, 33 and 19.
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 6, 100, 616, 94, 3);
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, 9, 103, 298, 88, 3);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 10, 104, 296, 32, 3);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 10, 137, 296, 33, 3);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 10, 171, 296, 19, 3);
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, 310, 103, 309, 88, 3);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 311, 104, 307, 32, 3);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 311, 137, 307, 33, 3);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 311, 171, 307, 19, 3);
		ajouterDeuxEtiquettes("Adresse :", dossier.getAddressLine(), 16, 107, 100, 15, 66, 107, 190, 15);
		this.controles[this.count++] = new EtiquetteSimple(dossier.getAddressLine2(), Color.lightGray, Color.black, Color.lightGray, 66, 120, 100, 15, 1);
		this.controles[this.count++] = new EtiquetteSimple(dossier.getPostalCode(), Color.lightGray, Color.black, Color.lightGray, 255, 120, 30, 15, 1);
		// The area code is wrapped in parentheses only when it is non-empty. For example, area
		// "AAA" with a number gives "(AAA) " followed by the number; an empty area gives a single
		// space before it.
		ajouterDeuxEtiquettes("Téléphone (rés.) :", (dossier.getPhoneAreaCode().length() > 0 ? "(" + dossier.getPhoneAreaCode() + ") " : " ") + dossier.getPhoneNumber(), 16, 139, 100, 15, 105, 139, 100, 15);
		ajouterDeuxEtiquettes("(bur.) :", (dossier.getWorkAreaCode().length() > 0 ? "(" + dossier.getWorkAreaCode() + ") " : " ") + dossier.getWorkPhone(), 190, 139, 100, 15, 225, 139, 5, 15);
		ajouterDeuxEtiquettes("Courriel :", dossier.getEmail(), 16, 153, 100, 15, 61, 153, 100, 15);
		// The e-mail value is the last control appended by ajouterDeuxEtiquettes, so its slot is
		// count - 1.
		indexEmail = this.count - 1;
		// The e-mail value is underlined only when an address is present.
		if ((this.controles[indexEmail] instanceof EtiquetteSimple) && dossier.getEmail().length() > 0)
			((EtiquetteSimple) this.controles[indexEmail]).souligne = true;
		ajouterDeuxEtiquettes("Citoyenneté  :", dossier.getCitizenship(), 16, 174, 100, 15, 126, 174, 100, 15);
		StudentRecord profil = dossier.getCurrent();
		this.controles[this.count++] = new EtiquetteSimple("Première  session :", Color.lightGray, Color.black, Color.lightGray, 318, 107, 90, 15, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, profil.getMainDate(), Color.lightGray, Theme.colorNavy, Color.lightGray, 412, 107, 40, 15, 1);
		// Each value label's slot is recorded right after it is appended.
		indexPremiereSession = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple("Dernière session :", Color.lightGray, Color.black, Color.lightGray, 318, 120, 0, 15, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, profil.getOtherDate(), Color.lightGray, Theme.colorNavy, Color.lightGray, 412, 122, 0, 15, 1);
		indexDerniereSession = this.count - 1;
		// The count label is appended before its wording label because majDetails writes the
		// wording through indexSessionsActives + 1.
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, "" + profil.getPartCount(), Color.lightGray, Theme.colorNavy, Color.lightGray, 318, 139, 0, 15, 1);
		indexSessionsActives = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(profil.getPartCount() > 1 ? "sessions actives" : "session active", Color.lightGray, Color.black, Color.lightGray, 337, 139, 0, 15, 1);
		// The wording stays singular for totals of 0 and 1 and takes the "s" only above 1. The
		// same rule applies to every count on this screen.
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, profil.getCourseTotal() + "", Color.lightGray, Theme.colorNavy, Color.lightGray, 412, 153, 2, 15, 1);
		indexCoursEchoues = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple("cours échoué" + (profil.getCourseTotal() > 1 ? "s" : ""), Color.lightGray, Color.black, Color.lightGray, 433, 153, 100, 15, 1);
		// The value comes before its wording here as well, because majDetails writes
		// indexEquivalences + 1.
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, profil.getCourseAverage() + "", Color.lightGray, Theme.colorNavy, Color.lightGray, 318, 153, 20, 15, 1);
		indexEquivalences = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(profil.getCourseAverage() > 1 ? "équivalences et" : "équivalence et", Color.lightGray, Color.black, Color.lightGray, 337, 153, 4, 15, 1);
		this.controles[this.count++] = new EtiquetteSimple("Progression :", Color.lightGray, Color.black, Color.lightGray, 433, 139, 100, 15, 1);
		// Progression is first shown as "<headerCredits>/<extraCount>". majDetails later replaces
		// it with "<headerCredits> cr.".
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, profil.getHeaderCredits() + "/" + profil.getExtraCount(), Color.lightGray, Theme.colorNavy, Color.lightGray, 540, 139, 2, 15, 2);
		indexProgression = this.count - 1;
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 6, 198, 616, 57, 3);
		// Recorded before the append, so it is the slot of the first yellow box. Slots +0..+2 are
		// the left boxes at x=87 (rows y=201, 219, 237), +3..+5 are the right boxes at x=355, and
		// +6..+11 are the narrow labels at x=352 and x=619.
		indexYellowBox = this.count;
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.yellow, Theme.colorNavy, 87, 201, 264, 15, 1);
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.yellow, Theme.colorNavy, 87, 219, 264, 15, 1);
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.yellow, Theme.colorNavy, 87, 237, 264, 15, 1);
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.yellow, Theme.colorNavy, 355, 201, 264, 15, 1);
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.yellow, Theme.colorNavy, 355, 219, 264, 15, 1);
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.yellow, Theme.colorNavy, 355, 237, 264, 15, 1);
		this.controles[this.count++] = new EtiquetteSimple("", Theme.colorNavy, Color.yellow, Theme.colorNavy, 352, 203, 0, 13, 2);
		this.controles[this.count++] = new EtiquetteSimple("", Theme.colorNavy, Color.yellow, Theme.colorNavy, 352, 221, 0, 13, 2);
		this.controles[this.count++] = new EtiquetteSimple("", Theme.colorNavy, Color.yellow, Theme.colorNavy, 352, 239, 0, 13, 2);
		this.controles[this.count++] = new EtiquetteSimple("", Theme.colorNavy, Color.yellow, Theme.colorNavy, 619, 203, 0, 13, 2);
		this.controles[this.count++] = new EtiquetteSimple("", Theme.colorNavy, Color.yellow, Theme.colorNavy, 619, 221, 0, 13, 2);
		this.controles[this.count++] = new EtiquetteSimple("", Theme.colorNavy, Color.yellow, Theme.colorNavy, 619, 239, 0, 13, 2);
		// Small gray box on the left, holding the sanction count and its wording at slots
		// indexSanction and indexSanction + 1.
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.lightGray, Color.lightGray, 9, 201, 75, 51, 1);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.lightGray, Color.lightGray, 10, 202, 73, 49, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, "" + profil.getRules().count(), Color.lightGray, Color.yellow, Color.lightGray, 43, 208, 5, 15, 3);
		// At first this shows the raw count; majDetails rewrites it as "Aucune" when the count is
		// 0.
		indexSanction = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, profil.getRules().count() > 1 ? "sanctions" : "sanction", Color.lightGray, Color.yellow, Color.lightGray, 43, 231, 5, 15, 3);
		this.controles[this.count++] = new EtiquetteEncadreBas("", Color.gray, Color.black, Color.lightGray, 6, 259, 615, 142, 3);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontBold12, "Rappel de la décision relative à votre admission :", Color.lightGray, Theme.colorNavy, Color.lightGray, 12, 265, 184, 15, 1);
		Vector vector = new Vector();
		vector.removeAllElements();
		// Decision text block; majDetails refills it from getProgressCredits.
		this.controles[this.count++] = new RectangleTexte(profil.getProgressCredits(), Color.lightGray, Theme.colorPurple, Color.lightGray, 22, 278, 594, 12, Theme.fontLabel);
		indexDecisionText = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontBold12, "Remarques :", Color.lightGray, Theme.colorNavy, Color.lightGray, 12, 319, 60, 15, 1);
		this.controles[this.count++] = new RectangleTexte(profil.getLastFive(), Color.lightGray, Theme.colorPurple, Color.lightGray, 22, 334, 594, 12, Theme.fontLabel);
		indexRemarquesText = this.count - 1;
		// Status panel near the top of the screen at x=212. Its caption is switched to the bold
		// font after construction.
		this.controles[this.count++] = new EtiquetteSureleve("Statut de ce programme :", Color.lightGray, Color.yellow, Color.lightGray, 212, 32, 208, 19, 1);
		((EtiquetteSureleve) this.controles[this.count - 1]).setPolice(Theme.fontBold12);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.yellow, Color.lightGray, 212, 52, 208, 21, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontBold12, profil.getStatusLabel(), Color.lightGray, Color.yellow, Color.lightGray, 213, 58, 159, 14, 1);
		// Slot of the status text that majDetails refreshes from getStatusLabel.
		indexStatut = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple("Code d'accès universel:", Color.lightGray, Color.black, Color.lightGray, 318, 174, 100, 15, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, dossier.getUniversalCode(), Color.lightGray, Theme.colorNavy, Color.lightGray, 490, 175, 2, 15, 2);
		// With no readmission, both the caption and the value start as empty strings but still
		// take slots, so the indexes stay valid.
		Semester lastReadmission = profil.getLastReadmission();
		this.controles[this.count++] = new EtiquetteSimple(lastReadmission == null ? "" : "Dernière ré-admission :", Color.lightGray, Color.black, Color.lightGray, 446, 120, 0, 15, 1);
		indexReadmissionLabel = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, lastReadmission == null ? "" : lastReadmission.getShortLabel(), Color.lightGray, Theme.colorNavy, Color.lightGray, 563, 122, 0, 15, 1);
		indexReadmissionValue = this.count - 1;
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.lightGray, Color.lightGray, 212, 74, 208, 17, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontPlain12, "Solde :", Color.lightGray, Color.black, Color.lightGray, 213, 76, 100, 15, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, dossier.getBalance() + " $", Color.lightGray, Theme.colorNavy, Color.lightGray, 320, 77, 2, 15, 2);
		this.controles[this.count++] = new EtiquetteSimple("Biblio :", Color.lightGray, Color.black, Color.lightGray, 505, 174, 100, 15, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, dossier.getBiblioCount() + "", Color.lightGray, Theme.colorNavy, Color.lightGray, 540, 175, 2, 15, 1);
		// The session limit and its caption are shown only when the profile level is above 1. The
		// value is appended first, so indexSessionLimite + 1 is the caption.
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, profil.getProfileLevel() > 1 ? profil.getSessionLimite() : "", Color.lightGray, Theme.colorNavy, Color.lightGray, 584, 153, 2, 15, 1);
		indexSessionLimite = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(profil.getProfileLevel() > 1 ? "Session limite:" : "", Color.lightGray, Color.black, Color.lightGray, 505, 153, 75, 15, 1);
	}

	/**
	 * Rebuilds the course-path screen from slot 0. It adds one header per semester, placeholder
	 * buttons for each semester's slots, an off-path frame with eight buttons, and hidden detail
	 * buttons. It ends with either per-semester toggle buttons or an explanatory message. All the
	 * index ranges read by estBoutonPanneau and the screen's other code are set here.
	 */
	final void construireCheminement(StudentRecord profil, int i)
	{
		int session = profil.getGrille().getSemesterCount();
		// Resets count, so the previous contents are replaced rather than appended to.
		this.count = 0;
		int xSugg = 19;
		if (!profil.isLegacy() && !profil.isUnavailable()) {
			int numSession = 0;
			while (numSession < session) {
				// Header n is placed at x = 19 + 75n; for example, the third session (n=2) is at
				// x=169. The width of 74 leaves a one-pixel gap between columns.
				this.controles[this.count++] = new EtiquetteSureleve("Session " + (numSession + 1), Color.lightGray, Color.black, Color.lightGray, xSugg + (numSession * 75), 101, 74, 15, 3);
				numSession++;
			}
			int colonne = 1;
			xSugg = 19;
			while (colonne <= session) {
				// Columns are numbered from 1 when the slot count is requested. Each button is 26
				// high and spaced 27 apart from y=117, so row 2 sits at y=171.
				for (int rang = 0; rang < profil.getGrille().getSlotsForSemester(colonne); rang++) {
					this.controles[this.count++] = new BoutonRect(" | | | | ", Color.lightGray, Color.white, Color.lightGray, xSugg, 117 + (rang * 27), 74, 26);
				}
				colonne++;
				xSugg += 75;
			}
		}
		// The same three conditions gate the frame, the buttons and the details. When they fail,
		// indexCoursHorsStart keeps its previous value.
		if (session != 0 && !profil.isLegacy() && !profil.isUnavailable()) {
			this.controles[this.count++] = new EtiquetteEncadreHaut("", Color.gray, Color.black, Color.gray, 19, 341, 597, 55, 3);
			indexCoursHorsStart = this.count;
			this.controles[this.count++] = new EtiquetteSimple("Cours hors-cheminement:", Color.gray, Color.green, Color.gray, 22, 344, 248, 18, 1);
		}
		// When no buttons are built, indexBoutonsEnd becomes indexBoutonsStart - 1, so the range
		// is empty.
		indexBoutonsStart = this.count;
		if (session != 0 && !profil.isLegacy() && !profil.isUnavailable()) {
			// Eight buttons are placed at x = 24 + 73b; the last one starts at x=535 and ends at
			// 607.
			for (int bouton = 0; bouton < 8; bouton++) {
				this.controles[this.count++] = new BoutonRect(" | | | | ", Color.lightGray, Color.white, Color.lightGray, 24 + (bouton * 73), 366, 72, 25);
			}
		}
		indexBoutonsEnd = this.count - 1;
		indexDetailStart = this.count;
		if (session != 0 && !profil.isLegacy() && !profil.isUnavailable()) {
			int nbDetails = 0;
			int espacement = 0;
			int largeurDetail = 0;
			// For a standard record there are 3 details 194 wide when it is not optional and 4
			// details 145 wide when it is. For a secondary group or code 9999 there are group3 + 4
			// + group4 details, made narrower (95 on a 100 step) only when both groups are
			// non-empty. For example, group counts 1 and 2 give 7 details, from x=19 to x=619.
			if (!profil.isSecondaryGroup() && profil.getCode() != 9999) {
				if (!profil.isOptional()) {
					nbDetails = 3;
					espacement = 199;
					largeurDetail = 194;
				} else {
					nbDetails = 4;
					espacement = 151;
					largeurDetail = 145;
				}
			} else if (profil.isSecondaryGroup() || profil.getCode() == 9999) {
				int nbGroupe3 = StationCatalog.getCount(3, profil.getName());
				int nbGroupe4 = StationCatalog.getCount(4, profil.getName());
				nbDetails = nbGroupe3 + 4 + nbGroupe4;
				if (nbGroupe3 > 0 && nbGroupe4 > 0) {
					espacement = 100;
					largeurDetail = 95;
				} else {
					espacement = 151;
					largeurDetail = 145;
				}
			}
			for (int detail = 0; detail < nbDetails; detail++) {
				// The "S<n>| | | | " text contains '|', so vider clears it. Every detail button is
				// created hidden.
				this.controles[this.count++] = new BoutonDouble("S" + (detail + 1) + "| | | | ", Color.lightGray, Color.white, Color.lightGray, 19 + (detail * espacement), 322, largeurDetail, 15);
				this.controles[this.count - 1].estVisible = false;
			}
			indexDetailEnd = this.count - 1;
		} else {
			indexDetailEnd = 0;
		}
		Color bgPastille = Theme.colorForStatus(false, false, Color.lightGray, i);
		// The first control after the details: either the message rectangles or the per-semester
		// toggle buttons.
		indexFirstId = this.count;
		String txt = "";
		// With no semesters, a message is built. Level 1 adds six explanatory lines. A record with
		// a project or a level of 1 or below then gets a blank line; otherwise it gets the
		// no-thesis-credits line. Records without a project also get the line saying the course
		// list is available.
		if (session == 0) {
			Vector vector = new Vector();
			StudentRecord adr = profil;
			boolean aProjet = profil.getProject() != null;
			String str = "";
			if (aProjet) {
				// The summary and report are joined and then split on newlines. StringTokenizer
				// skips empty tokens, so blank lines in the text do not produce rows.
				str = profil.getResearchSummary() + profil.getReportText();
			}
			if (profil.getProfileLevel() == 1) {
				vector.addElement("Vous avez sélectionné un programme pour lequel");
				vector.addElement("nous ne pouvons présenter ni le cheminement et");
				vector.addElement("ni l'inscription.");
				vector.addElement(" ");
				vector.addElement("Complétez votre inscription auprès de l'Agente de");
				vector.addElement("gestion des études de votre département.");
			}
			if (aProjet || profil.getProfileLevel() <= 1) {
				vector.addElement("");
			} else {
				vector.addElement("Aucune information sur les crédits relatifs à votre thèse");
			}
			if (!aProjet) {
				vector.addElement("Votre liste de cours suivis est cependant accessible.");
			}
			// With a project, the message moves up 80 pixels to y=122 to leave room for the
			// project text below it.
			this.controles[this.count++] = new RectangleTexte(vector, Color.gray, Color.blue, Theme.colorYellow, 162, 202 - (aProjet ? 80 : 0), 316, 15, Theme.fontPlain12);
			vector.removeAllElements();
			if (aProjet) {
				StringTokenizer strToken = new StringTokenizer(str, "\n");
				while (strToken.hasMoreTokens()) {
					vector.addElement(strToken.nextToken());
				}
				// Placé juste sous le message précédent
				int yProjet = this.controles[this.count - 1].y + this.controles[this.count - 1].height + 10;
				this.controles[this.count++] = new RectangleTexte(vector, Color.gray, Color.blue, Theme.colorYellow, 27, yProjet, 575, 15, Theme.fontMonoPlain12);
			}
		} else if (profil.isLegacy()) {
			Vector vector2 = new Vector();
			vector2.addElement("Vous avez été admis à l'ÉTS avant l'automne 1992");
			vector2.addElement("et nous ne pouvons vous présenter votre cheminement");
			vector2.addElement("ainsi que l'inscription pour ce programme.");
			vector2.addElement(" ");
			vector2.addElement("Pour l'inscription, consultez l' agent/e aux");
			vector2.addElement("affaires étudiantes de votre département.");
			vector2.addElement(" ");
			vector2.addElement("Votre liste de cours suivis est cependant accessible.");
			this.controles[this.count++] = new RectangleTexte(vector2, Color.gray, Color.blue, Theme.colorYellow, 100, 202, 316, 15, Theme.fontPlain12);
			vector2.removeAllElements();
		} else if (profil.isUnavailable()) {
			Vector vector3 = new Vector();
			vector3.addElement("Votre dossier étudiant ne contient pas un profil");
			vector3.addElement("d'accueil ou en contient un non conforme à la");
			vector3.addElement("liste des profils associée à ce programme.");
			vector3.addElement("Par conséquent, nous ne pouvons présenter le");
			vector3.addElement("cheminement et l'inscription ce programme.");
			vector3.addElement(" ");
			vector3.addElement("Pour l'inscription, consultez l' agent/e aux");
			vector3.addElement("affaires étudiantes de votre département.");
			vector3.addElement(" ");
			vector3.addElement("Votre liste de cours suivis est cependant accessible.");
			this.controles[this.count++] = new RectangleTexte(vector3, Color.gray, Color.blue, Theme.colorYellow, 100, 202, 316, 15, Theme.fontPlain12);
			vector3.removeAllElements();
		} else {
			// Normal case: one toggle per semester at y=302, on the same 75-pixel step as the
			// headers. Its background comes from Theme.colorForStatus.
			int colonne = 0;
			while (colonne < session) {
				this.controles[this.count++] = new BoutonOnOff(txt, Color.lightGray, Color.cyan, bgPastille, 19 + (colonne * 75), 302, 74, 16);
				colonne++;
			}
		}
		// The ids become consecutive: idBase = indexFirstId + 1 through idLast = indexFirstId + 7.
		// estBoutonPanneau then accepts indexFirstId..indexFirstId + 7.
		idBase = indexFirstId + 1;
		idSecond = idBase + 1;
		idThird = idSecond + 1;
		idLast = (idSixth = (idFifth = (idFourth = idThird + 1) + 1) + 1) + 1;
	}

	/**
	 * Inclusive range test over indexFirstId..idLast, using the values from the last
	 * construireCheminement.
	 */
	public static boolean estBoutonPanneau(int index)
	{
		if (index < indexFirstId || index > idLast)
			return false;
		return true;
	}
	/**
	 * Refreshes the credits, average, abandonment rate and profile label on the layout built by
	 * initSuite; the slots it writes are -1 until initSuite has run. The record must be a
	 * DiagnosticForm, or the cast throws ClassCastException.
	 */
	final void majSuite(StudentRecord profil)
	{
		this.controles[indexCreditsLabel].setTexte(profil.getHeaderCredits() > 1 ? "crédits réussis" : "crédit réussi");
		this.controles[indexCreditsValue].setTexte(profil.getHeaderCredits() + "");
		this.controles[indexInscritsValue].setTexte(profil.getCreditCount() + "");
		this.controles[indexInscritsLabel].setTexte(" inscrit" + (profil.getCreditCount() > 1 ? "s" : ""));
		this.controles[indexMoyenne].setTexte(Theme.formatDouble(profil.getAverage()) + "/4.3");
		this.controles[indexAbandon].setTexte(Theme.formatDouble(profil.getRating()) + "%");
		String profilStr;
		// The profile label is blank only when the code is 7684 or 8184 and the profile string is
		// empty; every other combination uses the trimmed level label.
		if (profil.getCode() != 7684 && profil.getCode() != 8184 || !profil.getProfile().equalsIgnoreCase("")) {
			profilStr = ((DiagnosticForm) profil).getLevelLabel(profil.getSelectedIndex()).trim();
		} else {
			profilStr = "";
		}
		this.controles[indexProfil].setTexte(profilStr + "");
	}

	/**
	 * Refreshes the information screen built by initInformation. It writes both the recorded value
	 * slots and their neighbours at +1, so those pairs must stay adjacent.
	 */
	final void majDetails(MetaDossier sere, StudentRecord profil)
	{
		this.controles[indexPremiereSession].setTexte(profil.getMainDate());
		this.controles[indexDerniereSession].setTexte(profil.getOtherDate());
		this.controles[indexSessionsActives].setTexte(profil.getPartCount() + "");
		String str = profil.getPartCount() > 1 ? "s" : "";
		this.controles[indexSessionsActives + 1].setTexte("session" + str + " active" + str);
		// The failed-course count is written with a leading space.
		this.controles[indexCoursEchoues].setTexte(" " + profil.getCourseTotal());
		this.controles[indexCoursEchoues + 1].setTexte("cours échoué" + (profil.getCourseTotal() > 1 ? "s" : ""));
		this.controles[indexEquivalences].setTexte(profil.getCourseAverage() + "");
		this.controles[indexEquivalences + 1].setTexte(profil.getCourseAverage() > 1 ? "équivalences et" : "équivalence et");
		this.controles[indexProgression].setTexte(profil.getHeaderCredits() + " cr.");
		Semester lastReadmission = profil.getLastReadmission();
		this.controles[indexReadmissionLabel].setTexte(lastReadmission == null ? "" : "Dernière réadmission :");
		this.controles[indexReadmissionValue].setTexte(lastReadmission == null ? "" : lastReadmission.getShortLabel());
		this.controles[indexStatut].setTexte(profil.getStatusLabel());
		((RectangleTexte) this.controles[indexDecisionText]).setLines(profil.getProgressCredits());
		((RectangleTexte) this.controles[indexRemarquesText]).setLines(profil.getLastFive());
		MetaDossier.fillCheminementLabels(this, profil);
		int nbSanctions = profil.getRules().count();
		// Zero sanctions is shown as "Aucune"; the wording is plural only above 1.
		this.controles[indexSanction].setTexte(nbSanctions == 0 ? "Aucune" : ("" + nbSanctions));
		this.controles[indexSanction + 1].setTexte("sanction" + (nbSanctions > 1 ? "s" : ""));
		this.controles[indexSessionLimite].setTexte(profil.getProfileLevel() > 1 ? profil.getSessionLimite() : "");
		this.controles[indexSessionLimite + 1].setTexte(profil.getProfileLevel() > 1 ? "Session limite:" : "");
	}

	/**
	 * Writes fixed slots 3 and 5. In the layout configurer builds on an empty list, these are the
	 * comment label and the profile value.
	 */
	final void setDossier(StudentRecord profil)
	{
		this.controles[3].setTexte(profil.getCommentB());
		String profilStr;
		if (profil.getCode() != 7684 && profil.getCode() != 8184 || !profil.getProfile().equalsIgnoreCase("")) {
			profilStr = ((DiagnosticForm) profil).getLevelLabel(profil.getSelectedIndex()).trim();
		} else {
			profilStr = "";
		}
		this.controles[5].setTexte(profilStr + "");
	}

	/**
	 * Builds the schedule frame: column captions on the left, and a green header bar, a
	 * "PRÉVISIONS" title and a box on the right. It then adds a footer bar and a red footer note.
	 * It records the four slots the screen's other code reaches through the static fields.
	 */
	final void construireCadre()
	{
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 4, 26, 418, 92, 3);
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, 7, 29, 412, 86, 3);
		this.controles[this.count++] = new EtiquetteSimple("Gr.", Color.lightGray, Color.black, Color.lightGray, 10, 30, 25, 14, 1);
		this.controles[this.count++] = new EtiquetteSimple("Cours", Color.lightGray, Color.black, Color.lightGray, 30, 30, 60, 14, 1);
		this.controles[this.count++] = new EtiquetteSimple("Activité 1...", Color.lightGray, Color.black, Color.lightGray, 131, 30, 60, 14, 1);
		this.controles[this.count++] = new EtiquetteSimple("Activité 2...", Color.lightGray, Color.black, Color.lightGray, 237, 30, 60, 14, 1);
		this.controles[this.count++] = new EtiquetteSimple("Taille  Max.", Color.lightGray, Color.black, Color.lightGray, 340, 30, 30, 14, 1);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 423, 26, 203, 91, 3);
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.black, Color.lightGray, 426, 29, 197, 85, 3);
		indexBoutonHeader = this.count;
		this.controles[this.count++] = new EtiquetteEnfonce("", Color.lightGray, Color.green, Color.black, 426, 30, 197, 15, 1);
		((EtiquetteEnfonce) this.controles[indexBoutonHeader]).ajusterLargeur = true;
		this.controles[this.count++] = new EtiquetteSureleve("PRÉVISIONS", Color.lightGray, Color.blue, Color.lightGray, 428, 46, 193, 15, 1);
		indexPrevisions = this.count - 1;
		((EtiquetteSureleve) this.controles[indexPrevisions]).ajusterLargeur = true;
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 428, 62, 193, 50, 3);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.blue, Color.lightGray, 5, 400, 616, 15, 3);
		indexFooterBar = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontBold12, "        Pour connaître les différents modes d\u2019enseignement des cours, veuillez consulter l\u2019horaire web", Color.lightGray, Color.red, Color.lightGray, 20, 417, 590, 16, 1);
		indexFooterText = this.count - 1;
	}

	/**
	 * Builds the registration screen: comment, profile or concentration line, a hidden red label,
	 * an information panel, the next-session heading and course-choice boxes.
	 */
	final void configurer(Cheminement cheminement)
	{
		Semester prochaineSession = acces.getSession();
		StudentRecord profil = cheminement.getCurrent();
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 8, 27, 616, 43, 3);
		ajouterEtiquetteEnfonce(11, 30, 298, 37);
		ajouterEtiquetteEnfonce(312, 30, 308, 37);
		this.controles[this.count++] = new EtiquetteSimple(profil.getCommentB(), Color.lightGray, Color.black, Color.lightGray, 16, 32, 100, 18, 1);
		// Codes whose integer division by 100 gives 3029, 3094 or 1560 (for example 302945) show a
		// concentration caption. All other codes show "Profil :" with the blank-label rule used in
		// majSuite.
		if (profil.getCode() / 100 != 3029 && profil.getCode() / 100 != 3094 && profil.getCode() / 100 != 1560) {
			String libelleProfil;
			if (profil.getCode() != 7684 && profil.getCode() != 8184 || !profil.getProfile().equalsIgnoreCase("")) {
				libelleProfil = ((DiagnosticForm) profil).getLevelLabel(profil.getSelectedIndex()).trim();
			} else {
				libelleProfil = "";
			}
			ajouterDeuxEtiquettes("Profil :", libelleProfil, 16, 50, 85, 15, 50, 50, 190, 15);
		} else {
			ajouterDeuxEtiquettes("Conce ", ((DiagnosticForm) profil).getLevelLabel(profil.getSelectedIndex()).trim(), 16, 50, 85, 15, 53, 50, 190, 15);
		}
		this.controles[this.count++] = new EtiquetteSimple("", Color.lightGray, Color.red, Color.lightGray, 175, 34, 100, 15, 1);
		((EtiquetteSimple) this.controles[6]).estVisible = false;
		this.controles[this.count++] = new EtiquetteSureleve("INFORMATION COMPLÉMENTAIRE POUR L'INSCRIPTION AUX ÉTUDES SUPÉRIEURES", Color.lightGray, Color.black, Color.lightGray, 5, 75, 616, 15, 3);
		this.controles[this.count++] = new RectEnfonceProfond("", Color.lightGray, Color.magenta, Color.white, 5, 95, 616, 120, 1);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 5, 220, 616, 43, 1);
		ajouterEtiquetteEnfonce(8, 223, 298, 37);
		this.controles[this.count++] = new EtiquetteSimple("Choix de cours pour la prochaine session", Color.lightGray, Theme.colorNavy, Color.lightGray, 16, 224, 290, 18, 3);
		this.controles[this.count++] = new EtiquetteSimple(prochaineSession.getSeasonLabel().toUpperCase(), Color.lightGray, Theme.colorNavy, Color.lightGray, 16, 240, 290, 18, 3);
		ajouterEtiquetteEnfonce(309, 223, 308, 37);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 5, 264, 616, 133, 1);
		ajouterEtiquetteEnfonce(8, 267, 298, 127);
		this.controles[this.count++] = new EtiquetteSimple("Sigle", Color.lightGray, Theme.colorNavy, Color.lightGray, 150, 268, 80, 18, 1);
		ajouterEtiquetteEnfonce(309, 267, 308, 127);
		// Drawn after the full-width box at the same origin, so it paints over that box's left
		// half.
		ajouterEtiquetteEnfonce(309, 267, 154, 127);
		this.controles[this.count++] = new EtiquetteSureleve("Vous pouvez voir la liste des cours pour ce programme sous l'onglet « Prévisions pour le programme courant».", Color.lightGray, Color.black, Color.lightGray, 5, 401, 616, 15, 3);
	}

	/**
	 * Builds the summary header: name, a cohort marker, profile, credits passed and enrolled,
	 * cumulative average and abandonment rate. It records the slots majSuite rewrites.
	 */
	final void initSuite(Cheminement dossier)
	{
		StudentRecord profil = dossier.getCurrent();
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 6, 28, 616, 67, 3);
		ajouterEtiquetteEnfonce(9, 31, 199, 61);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.black, Color.lightGray, 10, 32, 197, 59, 3);
		this.controles[this.count++] = new EtiquetteEncadreBas("", Color.gray, Color.black, Color.lightGray, 211, 31, 209, 60, 1);
		ajouterEtiquetteEnfonce(424, 31, 195, 61);
		String str = "";
		// Without cohort 2 the marker is an empty label, so the slot layout stays the same in both
		// cases.
		if (dossier.isCohorte2())
			str = "COHORTE 2";
		this.controles[this.count++] = new EtiquetteSimple(str, Color.lightGray, Color.red, Color.lightGray, 140, 73, 0, 18, 1);
		this.controles[this.count++] = new EtiquetteSimple(dossier.getLastName() + ", " + dossier.getFirstName(), Color.lightGray, Color.black, Color.lightGray, 15, 33, 190, 18, 1);
		((EtiquetteSimple) this.controles[this.count - 1]).ajusterLargeur = true;
		if (profil.getCode() / 100 != 3029 && profil.getCode() / 100 != 3094 && profil.getCode() / 100 != 1560) {
			String libelleProfil;
			if (profil.getCode() != 7684 && profil.getCode() != 8184 || !profil.getProfile().equalsIgnoreCase("")) {
				libelleProfil = ((DiagnosticForm) profil).getLevelLabel(profil.getSelectedIndex()).trim();
			} else {
				libelleProfil = "";
			}
			ajouterDeuxEtiquettes("Profil :", libelleProfil, 13, 76, 85, 15, 45, 76, 0, 15);
		} else {
			// In this concentration branch the level label is not trimmed, unlike the other
			// branch.
			ajouterDeuxEtiquettes("Conce ", ((DiagnosticForm) profil).getLevelLabel(profil.getSelectedIndex()), 13, 76, 85, 15, 48, 76, 0, 15);
		}
		// The profile value is the last control appended by ajouterDeuxEtiquettes.
		indexProfil = this.count - 1;
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.lightGray, Color.lightGray, 425, 32, 193, 19, 1);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.lightGray, Color.lightGray, 425, 52, 193, 19, 1);
		this.controles[this.count++] = new EtiquetteSureleve("", Color.lightGray, Color.lightGray, Color.lightGray, 425, 72, 193, 19, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontPlain12, "crédits réussis +", Color.lightGray, Color.black, Color.lightGray, 462, 35, 0, 15, 1);
		indexCreditsLabel = this.count - 1;
		Color couleurNouvelle = Theme.colorGreen;
		// The average turns red (1.5 or less) or magenta (below 2.0) only when more than one part
		// is active. For example, 1.8 with two parts is magenta, and 1.8 with one part stays
		// green.
		if (profil.getPartCount() > 1) {
			if (profil.getAverage() <= 1.5d) {
				couleurNouvelle = Color.red;
			} else if (profil.getAverage() < 2.0d) {
				couleurNouvelle = Color.magenta;
			}
		}
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontPlain12, "Moyenne cumulative:", Color.lightGray, Color.black, Color.lightGray, 428, 55, 55, 14, 1);
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, profil.getHeaderCredits() + "", Color.lightGray, Color.black, Color.lightGray, 453, 36, 0, 14, 2);
		indexCreditsValue = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, profil.getCreditCount() + "", Color.lightGray, Color.black, Color.lightGray, 555, 36, 0, 14, 1);
		// Keeps a direct reference to the enrolled-credits label in the static field.
		creditsInscrits = this.controles[this.count - 1];
		indexInscritsValue = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontPlain12, "inscrits", Color.lightGray, Color.black, Color.lightGray, 574, 36, 0, 14, 1);
		indexInscritsLabel = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, Theme.formatDouble(profil.getAverage()) + "/4.3", Color.lightGray, couleurNouvelle, Color.lightGray, 612, 56, 1, 14, 2);
		indexMoyenne = this.count - 1;
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontPlain12, "Taux d'abandon :", Color.lightGray, Color.black, Color.lightGray, 428, 76, 0, 14, 1);
		// A rate of 20% or more is shown in red, and anything lower in green.
		this.controles[this.count++] = new EtiquetteSimple(Theme.fontData, Theme.formatDouble(profil.getRating()) + "%", Color.lightGray, profil.getRating() >= 20.0d ? Color.red : Theme.colorGreen, Color.lightGray, 612, 76, 1, 14, 2);
		indexAbandon = this.count - 1;
		// The rate value (count - 1) and its caption (count - 2) are shown only with at least 15
		// credits or more than two parts. For example, 12 credits over 3 parts shows them, while
		// 12 credits over 2 parts hides them.
		this.controles[this.count - 1].estVisible = profil.getHeaderCredits() >= 15 || profil.getPartCount() > 2;
		this.controles[this.count - 2].estVisible = profil.getHeaderCredits() >= 15 || profil.getPartCount() > 2;
	}


}
