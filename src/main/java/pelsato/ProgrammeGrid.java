/*
 * Lays out a student's courses as a grid with one column per semester and one row per variant
 * slot, then builds the drawable controls for each course and the connector lines between courses
 * linked by prerequisites. Courses are registered in semester order through ResetSem and
 * Labelcours, which fill coursI and the cumulative counts in cumuls. layout then decides which
 * courses are shown, gives each course a rectangle, collects prerequisite links into lienV by
 * walking each course's condition tree with AddCors, and routes connectors into filV.
 * buildPastilles turns every course into a control in pastL, and paintGrid draws filV and then
 * pastL, so both layout and buildPastilles must run before painting.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

class ProgrammeGrid
{
	/**
	 * Column width in pixels, set by layout to maxX / semS; being static, it is shared by every
	 * instance and the most recent layout call sets it.
	 */
	private static int unW = 0;
	/**
	 * Row height in pixels: each variant step moves a course box 14 pixels down.
	 */
	private static int unH = 14;
	/**
	 * coursL is the total slot count found by layout; totalC is the number of registered courses
	 * and the next free index in coursI.
	 */
	private int coursL = 0, totalC = 0;
	/**
	 * Stays null until buildPastilles or the copy constructor creates it, and highlightCors and
	 * paintGrid read it directly.
	 */
	private ControleList pastL = null;
	/**
	 * Number of semesters; SemVal accepts 0..semS, and the nine-entry arrays below need semS to be
	 * at most 8.
	 */
	private int semS = 0;
	private int orX = 0, orY = 0;
	/**
	 * Wide activity bands for type-four courses, indexed by the digit in the fourth character of
	 * the course code minus one and filled during layout.
	 */
	private Rectangle zoneDactivite[] = null;
	private infoCoursPrealables coursI[] = null;
	/**
	 * lienV holds the prerequisite links found by AddCors during layout; filV holds the connectors
	 * that paintGrid draws.
	 */
	private Vector lienV = new Vector();
	private Vector filV = new Vector();
	/**
	 * cumuls[sem] is the running course total through semester sem; with 4 courses in semester 1
	 * and 3 in semester 2, cumuls[1]=4 and cumuls[2]=7.
	 */
	private int cumuls[] = new int[] { 0,0,0,0,0,0,0,0,0 };
	/**
	 * ptrSem[k] is the running slot total through semester k, filled at the end of layout.
	 */
	private int ptrSem[] = new int[] { 0,0,0,0,0,0,0,0,0 };
	/**
	 * restant[sem] counts the courses of semester sem that layout decided not to show.
	 */
	private int restant[] = new int[] { 0,0,0,0,0,0,0,0,0 };
	/**
	 * One flag per special double button so each is placed at most once; flag 3 is shared by two
	 * branches in AddCoursSim, and this class never clears them.
	 */
	private boolean doneSpecials[] = new boolean[] { false,false,false,false,false,false };
	
	/**
	 * Allocates c+1 course records, one more than the course count c, with every count starting at
	 * zero.
	 */
	ProgrammeGrid(int s, int c)
	{
		int i; 

		semS = s; 
		coursI = new infoCoursPrealables[c+1];
		for(i=0; i < c+1; i++)
			coursI[i] = new infoCoursPrealables();
		for(i=0; i < 9; i++)
		{
			ptrSem[i] = cumuls[i] = restant[i] = 0;
		}
		totalC = 0;
	}
	/**
	 * Shares this grid's arrays and vectors with from (array and Vector fields are references), so
	 * a later layout on either grid also changes the other.
	 */
	ProgrammeGrid(int dy, ProgrammeGrid from)
	{
		int i;
		
		coursL = from.coursL;
		totalC = from.totalC;
		orX = from.orX;
		orY = from.orY;
		semS = from.semS;
		cumuls = from.cumuls;
		zoneDactivite = from.zoneDactivite;
		restant = from.restant;
		ptrSem = from.ptrSem;
		coursI = from.coursI;
		lienV = from.lienV;
		filV = from.filV;
		
		// If the source has no control list, pastL stays null here.
		if(from == null || from.pastL == null)
			return;
		
		// Builds a new control list from the source's list and moves each entry down by dy pixels;
		// a dy of 0 skips the shift.
		pastL = new ControleList(from.pastL);
		
		ControleList cl = pastL;
		if(dy != 0)
		{
			for(i=0; i < cl.count; i++)
				cl.controles[i].y += dy;
		}
	}
	
 	/**
 	 * Get the pastilles
 	 */
	public final ControleList getPastilles() { return pastL; }
	/**
	 * Get one course information
	 */
	public final infoCoursPrealables getCours(int i) { return coursI[i]; }
	/**
	 * Get the number of unplaced courses for that semester
	 */
	public final int getUnplacedCount(int semester) { return restant[semester]; }
	/**
	 * Inform that a course on the path is either shown or hidden
	 */
	public final void highlightCors(Rectangle region, boolean highlight, Graphics g)
	{
		// When highlighting, a light gray background is first filled 3 pixels left of and 2 pixels
		// above region, 7 pixels wider and 4 pixels taller, so the repainted controls sit on it.
		if(highlight)
		{
			g.setColor(Color.lightGray);
			Rectangle map = new Rectangle(region.x - 3, region.y - 2, region.width + 7, region.height + 4);
			g.fillRect(map.x, map.y, map.width, map.height);
		}
		
		// Each control that intersects region has its visibility toggled; it is repainted only
		// when highlighting, so with highlight false nothing is drawn here.
		for(int i=0; i < pastL.count; i++)
		{
			if(pastL.getControle(i).intersects(region))
			{
				// Toggle it
				pastL.getControle(i).toggleVisible();
				if(highlight)
					pastL.getControle(i).paintControl(g);
			}
		}
	}
	/**
 	 * Returns true if idx is in the valid range
	 */
	private boolean SemVal(int idx) 
	{
		// Both ends are included: 0 and semS are valid.
		if(idx < 0 || idx > semS) 
			return false;
		return true;
	} 
	/**
	 * Reset count for certain index
	 */
	public final void ResetSem(int sem)
	{
		// Starts semester sem's running total at the previous semester's total, so the Labelcours
		// calls that follow carry on from there. For example, with cumuls[1]=4, ResetSem(2) sets
		// cumuls[2]=4, and three Labelcours calls then make it 7.
		if(sem > semS)
			return;
		if(SemVal(sem-1))
			cumuls[sem] = cumuls[sem-1];
		else cumuls[sem] = 0;
	}
	/**
	 *	Depending on type of header, compute an alpha-numeric code identifying it 
	 */
	private static String CodeAlphaNum(int type, StudentRecord Owner)
	{
		// A kind 4 node is compared with the level code of the selected index; any other kind is
		// compared with the profile code of the owner's category. Owner must be a DiagnosticForm.
		if(type == 4)
			return ((DiagnosticForm)Owner).getLevelCode(Owner.getSelectedIndex());
		//
		return ((DiagnosticForm)Owner).getProfileCode(Owner.getCategory());
	}
	/**
	 * Return true if the character is lower case
	 */ 
	private static boolean LowerCase(char c) { return ( (c >= 'a' && c <= 'z') ? true : false); }
	/**
	 * Depending on the case, assume relation type
	 */ 
	private int RelType(String s) { if(LowerCase(s.charAt(0))) return 1; if(LowerCase(s.charAt(2))) return 2; return 0; }
	/**
	 * Add a course requirement to the list
	 */
	private void AddCors(ConditionNode rule, int OpType, int Src, StudentRecord Owner)
	{	
		// Walks a condition tree and records one link for each course leaf that is reached. Binary
		// kinds loop down their right side instead of recursing there, and conditional kinds
		// follow only the branch that matches the owner's code.
		int nom = 0;
		
		do
		{
			switch(rule.getKind())
			{				
				case 3:
				{
					// A leaf names a course. It is matched to a registered course index; a code
					// that cannot be found adds nothing.
					String nomCors = rule.getText().toUpperCase();
					if((nom = FindT(nomCors, Owner)) == -1)
						return;
					// Bien que cela ne devrait pas se produire... protection..
					if( nom < 0)
						return;
					// The named course's prerequisite count goes up, and layout later expects that
					// many links to target it.
					coursI[nom].incPrealables();
					// The link stores the named index, a relation type taken from letter case (1
					// if the first character is lower case, else 2 if the third is, else 0), the
					// source course, a flag set only when the leaf sits directly under a kind 12
					// node, and the parent operator kind.
					if(OpType == 12)
						lienV.addElement(new Lien(nom, RelType(rule.getText()), Src, 1, OpType));
					else lienV.addElement(new Lien(nom, RelType(rule.getText()), Src, 0, OpType));
					return;
				}
				case 4: 
				case 5: 
					return;
				// Left side by recursion; the right side is handled by the next pass of the loop
				// with OpType set to this operator's kind.
				case 9: 
				case 11:
				{
					AddCors(rule.left, rule.getKind(), Src, Owner);
					OpType = rule.getKind();
					rule = rule.right;
					break;
				}
				// The left branch is added only when the right node's letter code equals the
				// owner's code, ignoring case; an empty owner code adds nothing.
				case 6:
				{
					if(rule.right == null)
						return;
					if(rule.left == null)
						return;
					String nomCPS = rule.right.toLetterCode();
					String SemS;
					
					if((SemS = CodeAlphaNum(rule.right.getKind(), Owner)).length() > 0)
					{
						if(nomCPS.equalsIgnoreCase(SemS))
							AddCors(rule.left,  rule.getKind(), Src, Owner);
					}
					return;
				}
				// Negated form of case 6: the left branch is added only when the codes differ, and
				// an empty owner code still adds nothing.
				case 7:
				{
					if(rule.right == null)
						return;
					if(rule.left == null)
						return;
					String nomCPS = rule.right.toLetterCode();
					String SemS;
					
					if((SemS = CodeAlphaNum(rule.right.getKind(), Owner)).length() > 0)
					{
						if(!nomCPS.equalsIgnoreCase(SemS))
							AddCors(rule.left,  rule.getKind(), Src, Owner);
					}
					return;
				}
				// If-then-else: the right node must be kind 8 with a left child. A matching code
				// adds rule.left, and otherwise rule.right.right is added.
				case 10: 
				{
					if(rule.right == null)
						return;
					if(rule.right.getKind() != 8 || rule.right.left == null)
						return;
					
					// IF ... THEN autre chose ...
					String nomCPS = rule.right.left.toLetterCode();
					String SemS;
					
					if((SemS = CodeAlphaNum(rule.right.left.getKind(), Owner)).length() > 0)
					{
						if(nomCPS.equalsIgnoreCase(SemS))
							AddCors(rule.left,  rule.getKind(), Src, Owner);
						else AddCors(rule.right.right,  rule.getKind(), Src, Owner);
					}
					return;
				}
				// Only the right side is followed; passing kind 12 sets the link flag for a leaf
				// directly below this node.
				case 12:
				{
					AddCors(rule.right, rule.getKind(), Src, Owner);
					return;
				}
				default: 
					return;
			}
		} while(true);
	}

	/**
	 * Label the course with the information provided
	 */
	public final int Labelcours(int sem, int tc)
	{
		// Appends a course at index totalC and counts it in semester sem. Call this in semester
		// order after ResetSem(sem), because layout reads semester sem's courses from where the
		// previous semester ended up to cumuls[sem]. Always returns 1.
		coursI[totalC].setCheminementPtr(tc);
		totalC++;
		cumuls[sem]++;
		return 1;
	}
	/**
	 * Get number of courses in that cumulative count
	 */
	public final int getCount() { return totalC; }

	public final int getSemesterCount()	{ return semS; }
	/** Compute number of courses in j-th Semester */ 
	public final int getCountForSemester(int j) 
	{ 
		// Difference of running totals: with cumuls[1]=4 and cumuls[2]=7, semester 2 holds 3
		// courses.
		if(!SemVal(j))
			return 0; 
		if(j == 0) return cumuls[0]; 
		return(cumuls[j] - cumuls[j - 1]); 
	}
	/** Compute number of courses up to j-th Semester */
	public final int getCountForSemesterUpTo(int j)	
	{ 
		int i; 
		
		// Semester 0 and out-of-range values give 0; otherwise the result is the running total
		// through j.
		if(SemVal(j) == false) return 0; 
		else if(j <= 0)	return 0;
		else i = cumuls[j]; 
		
		return(i); 
	}

	/** Compute number of positions in j-th Semester */
	public final int getSlotsForSemester(int j) 
	{ 
		// Slot count of semester j, found the same way as the course count but from ptrSem.
		if(SemVal(j) && j == 0) return ptrSem[0]; 
		if(j > 0) return(ptrSem[j] - ptrSem[j - 1]); 
		return 0;
	}
	/** Compute number of positions up to j-th Semester */	
	public final int getSlotsForSemesterUpTo(int j) 
	{ 
		if(SemVal(j) == false) return 0;
		else if(j <= 0) return 0; 
		else j = ptrSem[j];
		
		return(j);
	}
	/**
	 * Create the empty activity zones
	 */
	private void CreateSlot()
	{
		// A new array starts with every entry null; layout fills only the entries for type-four
		// courses.
		zoneDactivite = new Rectangle[8];
		for(int i=0; i < 8; i++)
			zoneDactivite[0] = null;
	}
	/**
	 * Find some other course index, connected to a particular code string as input
	 */
	private int FindT(String nom, StudentRecord Owner)
	{
		int num;
		int i;
		
		// Returns -1 when the code's number is -1, whether it came from the conversion or from the
		// parse fallback.
		if(Theme.parseIntOr("" + CourseCatalog.toNumber(nom), -1) == -1)
			return -1;
		
		num = CourseCatalog.toNumber(nom);
		// Linear search over the registered courses; the first course whose item has the same code
		// number wins.
		for(i=0; i < totalC; i++)
		{
			Formation m = ((DiagnosticForm)Owner).getItem(coursI[i].getCheminementPtr());
			
			if( m.getCodeNumber() == num )
				return i;
		}
		
		return -1;
	}

	public final boolean IsCourseActive(int idx)
	{
		// Indices outside 0..totalC-1 give false; otherwise the result is the flag that layout
		// set.
		if(idx < 0 || idx >= totalC)
			return false;
		return coursI[idx].isShownInRealPath();
	}
	
	private Color colorForP(int num, StudentRecord P)
	{
		// If num is -1 or no choice or train service is found, the colour falls back to light
		// gray; otherwise Theme supplies the service's colour.
		Choix cix = (num == -1 ? null : P.getChoix(num));
		TrainService ipros = (cix == null ? null : P.getTrainService(cix.getIndex()));
		Color couleur = (ipros != null ? Theme.colorForTrain(ipros) : Color.lightGray);
		
		return couleur;
	}
	/**
	 * Add a course to the path
	 */
	private void AddCoursSim(int idx, int DX, int DY, StudentRecord Owner, BoutonDouble S_E, BoutonDouble TEC, BoutonDouble T, BoutonDouble S_T, BoutonDouble ESG, BoutonDouble S_BT, boolean grp)
	{
		String ssort;
		Rectangle Re;
		
		// Special E courses get no control. All other controls are placed relative to the course
		// rectangle moved by DX and DY.
		Formation m = ((DiagnosticForm)Owner).getItem(coursI[idx].getCheminementPtr());
		if(m.isSpecialE())
			return;
		
		Re = getCourseRectangle(idx);
		Re.translate(DX, DY);		
		
		// Small controls sit 2 pixels left of and 1 pixel above the course box, 50 by 12 pixels.
		if(m.isTypeOne())
			pastL.ajouter(new PastillePoly(m.getCode(), Color.lightGray, Color.cyan, colorForP(m.getPosition(), Owner), Re.x - 2, Re.y - 1, 50, 12));
		else if(m.isTypeSix() && ( m.getDisplayName().equalsIgnoreCase("T") || m.getDisplayName().equalsIgnoreCase(Owner.getProfile())))
			pastL.ajouter(new PastilleOnOffSelect(m.getCode(), Color.lightGray, Color.cyan, Color.lightGray, Re.x - 6, Re.y - 1, 58, 12, Owner.getLinkedNames(m.getCodeNumber()), Owner)); 
		else if(m.isTypeFour())
		{
			// The first branch that matches decides which double button is placed, and each button
			// is placed only once through its doneSpecials flag, so the order of these tests
			// matters.
			if(m.isSpecialK() && !doneSpecials[0])
			{
				pastL.ajouter(new PastilleDouble(S_E, Re.x, Re.y, Re.width, Re.height));
				doneSpecials[0] = true;
			}
			else if(m.isSpecialJ() && !doneSpecials[1])
			{
				pastL.ajouter(new PastilleDouble(TEC, Re.x, Re.y, Re.width, Re.height));
				doneSpecials[1] = true;
			} 
			else if(m.isSpecialI() && !doneSpecials[2])
			{
				pastL.ajouter(new PastilleDouble(T, Re.x, Re.y, Re.width, Re.height));
				doneSpecials[2] = true;
			}
			else if(Owner.isPrimaryGroup() && m.isSpecialA() && !doneSpecials[3] && ((((DiagnosticForm)Owner).getProfileCode(Owner.getCategory()).equalsIgnoreCase("SA") || Owner.getCode() == 7921 || Owner.getCode() == 7095)))
			{
				pastL.ajouter(new PastilleDouble(S_T, Re.x, Re.y, Re.width, Re.height)); 
				doneSpecials[3] = true;
			}
			else if((Owner.isSecondaryGroup() || Owner.getCode() == 9999) && !doneSpecials[3] && ESG != null && m.isSpecialL()) 
			{ 
				pastL.ajouter(new PastilleDouble(ESG, Re.x, Re.y, Re.width, Re.height)); 
				doneSpecials[3] = true; 
			}
			else if((Owner.isSecondaryGroup() || Owner.getCode() == 9999) && !doneSpecials[4] && S_T != null && m.isSpecialA() && ((((DiagnosticForm)Owner).getProfileCode(Owner.getCategory()).equalsIgnoreCase("SA") || Owner.getCode() == 7622 || Owner.getCode() == 7625 || Owner.getCode() == 6720 || Owner.getCode() == 7495))) 
			{ 
				pastL.ajouter(new PastilleDouble(S_T, Re.x, Re.y, Re.width, Re.height)); 
				doneSpecials[4] = true; 
			}
			else if((Owner.isSecondaryGroup() || Owner.getCode() == 9999) && !doneSpecials[5] && S_BT != null && m.isSpecialB() && ((((DiagnosticForm)Owner).getProfileCode(Owner.getCategory()).equalsIgnoreCase("SA") || Owner.getCode() == 7622 || Owner.getCode() == 7625 || Owner.getCode() == 6720 || Owner.getCode() == 7495)))
			{ 
				pastL.ajouter(new PastilleDouble(S_BT, Re.x, Re.y, Re.width, Re.height)); 
				doneSpecials[5] = true; 
			}
		}
		else if(m.isTypeTwo())
			pastL.ajouter(new PastilleRect(m.getCode(), Theme.colorForStatus(false, false, Color.lightGray, Owner.getCategory()), Color.cyan, colorForP(m.getPosition(), Owner), Re.x - 2, Re.y - 1, 50, 12));
		else if(!m.isTypeSix())
		{
			pastL.ajouter(new PastilleRect(m.getCode(), Color.lightGray, Color.cyan, colorForP(m.getPosition(), Owner), Re.x - 2, Re.y - 1, 50, 12));
			
			// When grp is false, one course code is picked by comparing the session value with a
			// fixed threshold, and that course gets a red "OU" label except for three owner names.
			// The label's position comes from level and variant: level 2 and variant 0 give x =
			// 78*2-46 = 110 and y = 14*1+89 = 103.
			if(!grp)
			{
				ssort = (acces.getSession().getValue() <= 20232 ? "COM110" : "COM120");
				if(m.getCode().equalsIgnoreCase(ssort)) 
					if(!Owner.getName().equalsIgnoreCase("7884") && !Owner.getName().equalsIgnoreCase("7684") && !Owner.getName().equalsIgnoreCase("8184"))
						pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "OU", Color.lightGray, Color.red, Color.lightGray, 78 * m.getLevel() - 46, 14 * (m.getVariant() + 1) + 75 + 14, 10, 10, 3));
			}
		}
	} 
	/**
	 * Indicate cours to build pastilles for
 	 */
	public final void buildPastilles(int X, int Y, StudentRecord Owner, ControleList panes)
	{
		int i;
		boolean greenB = false, greenA = false, greenESG = false, greenT = false, bioE = false, decY = false, CP = false;
		int pastTot = 0;
		
		// The list is sized for every course plus the fixed labels added below: two for bioE, one
		// for decY, and otherwise three unless the owner has a thousand-four or group-four code.
		pastTot = totalC;

		greenA = (Owner.getCode() == 7921  || Owner.getCode() == 7622);
		greenB = ( (Owner.getCode() == 7921  || Owner.getCode() == 7622) && Owner.getProfile().equalsIgnoreCase("B"));
		greenESG = (Owner.getCode() == 7884 || Owner.getCode() == 7684 || Owner.getCode() == 8184);
		greenT = (Owner.getCode() == 7883 || Owner.getCode() == 7483) && (((DiagnosticForm)Owner).getProfileCode(Owner.getCategory()).equalsIgnoreCase("CI")) && (Owner.getProfile().equalsIgnoreCase("E") || Owner.getProfile().equalsIgnoreCase("EI"));
		bioE = (Owner.getCode() == 488);
		CP = (((DiagnosticForm)Owner).getProfileCode(Owner.getCategory()).equalsIgnoreCase("CP"));
		decY  = (Owner.getCode() == 677 || Owner.getCode() == 776);
		
		if(bioE)
			pastL = new ControleList(pastTot+2);
		else if(decY)
			pastL = new ControleList(pastTot+1);
		else pastL = new ControleList(pastTot+(Owner.isThousandFourCode() || Owner.isGroupFourCode() ? 0 : 3));

		// Each branch takes double buttons from panes starting at ControleList.indexDetailStart,
		// and the owner's group decides how many are passed and in which parameters.
		if( Owner.isPrimaryGroup() && Owner.isOptional()) 
		{
			for(i=0; i < pastTot; i++) 
				AddCoursSim(i, 0, 20, Owner, ((BoutonDouble)panes.getControle(ControleList.indexDetailStart)), ((BoutonDouble)panes.getControle(ControleList.indexDetailStart + 1)), ((BoutonDouble)panes.getControle(ControleList.indexDetailStart + 2)), ((BoutonDouble)panes.getControle(ControleList.indexDetailStart + 3)), null, null, false);
		}
		else if(!Owner.isSecondaryGroup() && Owner.getCode() != 9999) 
		{
			// grp is true for thousand-four and group-four codes, which skips the "OU" label in
			// AddCoursSim.
			for(i=0; i < pastTot; i++) 
				AddCoursSim(i, 0, 20, Owner, ((BoutonDouble)panes.getControle(ControleList.indexDetailStart)), ((BoutonDouble)panes.getControle(ControleList.indexDetailStart + 1)), ((BoutonDouble)panes.getControle(ControleList.indexDetailStart + 2)), null, null, null, ( Owner.isThousandFourCode() || Owner.isGroupFourCode() ) ? true : false);
		}
		else
		{
			// next tracks the last pane index used. S_T is at offset 4 when station count 3 is
			// positive, and S_BT then takes offset 5, or offset 4 if S_T is absent. ESG is always
			// offset 3.
			BoutonDouble S_T = null, S_BT = null;
			int next = 3;
			
			if(StationCatalog.getCount(3, Owner.getName()) > 0)
			{
				next++;
				S_T = (BoutonDouble)panes.getControle(ControleList.indexDetailStart + 4);
			}
			if(StationCatalog.getCount(4, Owner.getName()) > 0)
			{
				next++;
				S_BT = (BoutonDouble)panes.getControle(ControleList.indexDetailStart + next);
			}
			for(i=0; i < pastTot; i++) 
				AddCoursSim(i, 0, 20, Owner, ((BoutonDouble)panes.getControle(ControleList.indexDetailStart)), ((BoutonDouble)panes.getControle(ControleList.indexDetailStart + 1)), ((BoutonDouble)panes.getControle(ControleList.indexDetailStart + 2)), S_T, ((BoutonDouble)panes.getControle(ControleList.indexDetailStart + 3)), S_BT, false);
		}

		// Small empty 6-by-6 markers at fixed spots. greenA is tested on its own, while greenB,
		// greenESG and greenT are exclusive, and the first true one wins.
		if(greenA)
			pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "", Color.lightGray, Color.lightGray, Color.lightGray, 232, 202, 6, 6, 3));
		if(greenB)
			pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "", Color.lightGray, Color.lightGray, Color.lightGray, 221, 227, 6, 6, 3));
		else if(greenESG)
			pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "", Color.lightGray, Color.lightGray, Color.lightGray, 143, 196, 6, 6, 3));
		else if(greenT)
			pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "", Color.lightGray, Color.lightGray, Color.lightGray, 306, 173, 6, 6, 3));
		// Caption labels over fixed regions of the grid, one group for each owner condition.
		if(bioE)
		{
			pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "Volet technique (au moins 3 cours parmi les suivants)", Color.lightGray, Color.yellow, Color.lightGray, 32, 173, 10, 10, 1));
			pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "Volet gestion et communication", Color.lightGray, Color.yellow, Color.lightGray, 32, 257, 10, 10, 1));
		}
		if(CP)
		{
			pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "Six cours choisis parmi l'ensemble des", Color.lightGray, Theme.colorGreen, Color.lightGray, 398, 299, 10, 10, 1));
			pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "cours de concentration (18 cr\u00e9dits)", Color.lightGray, Theme.colorGreen, Color.lightGray, 398, 313, 10, 10, 1));
		}
		if(decY)
			pastL.ajouter(new EtiquetteSimple(Theme.fontBold10, "Cinq cours parmi les suivants, dont au moins trois EEC.", Color.lightGray, Color.blue, Color.lightGray, 159, 145, 10, 10, 1));
	}

	/**
 	 * Get the rectangle of the i-th course
	 */
	private Rectangle getCourseRectangle(int i)
	{
		return coursI[i].toRectangle();
	}
	/**
	 * Layout the course on screen: create a design structure
	 */
	public final void layout(Graphics g, int spanX, int orY, int maxX, StudentRecord P)
	{
		int slot = 0, sur = 0, sem, i;

		// Column width is maxX divided by the semester count using integer division: maxX 640 and
		// 8 semesters give 80. With no semesters it is 0.
		unW = 50; 
		orX = spanX;
		this.orY = orY;
		
		if(semS > 0)
			unW = (maxX / semS);
		else  unW = 0;
		
		// slotPrio maps a row (variant) to the item pointer of the last shown course in that row
		// for the current semester, so variants must stay below 30. cumulE holds each semester's
		// count of compacted rows.
		int slotPrio[] = new int[30];
		int debut = 0;
		int[] cumulE = new int[] { 0,0,0,0,0,0,0,0,0 };
		
		Formation nodeCours;
		
		for(sem=1; sem <= semS; sem++)
		{
			for(i=0; i < slotPrio.length; i++)
				slotPrio[i] = -1;
			restant[sem] = 0;
			
			// slot ends as the highest variant among shown courses, or -1 if none is shown.
			for(i=debut, slot=-1; i < cumuls[sem]; i++)
			{
				int ptr = coursI[i].getCheminementPtr();
				nodeCours = ((DiagnosticForm)P).getItem(ptr);
				
				// Assume this is locally calculated, unless next tests indicate otherwise..
				coursI[i].setShownInRealPath(true);
				
				// Do we actually show this? In that case it will have a color of its own
				if(nodeCours.isNotBasic() && nodeCours.isTypeTwo())
				{
					// An optional type-two course is shown only if its chosen train service is
					// local; a teach index of -1 keeps it hidden.
					int teachIndex = nodeCours.getPosition();
					coursI[i].setShownInRealPath(false);
					
					if(teachIndex != -1)
					{
						Choix chixo = P.getChoix(teachIndex);
						TrainService iPros = P.getTrainService(chixo.getIndex());
						coursI[i].setShownInRealPath(iPros.isLocal());
					}
				} 

				if(coursI[i].isShownInRealPath())
				{				
					if(nodeCours.getVariant() > slot)
						slot = nodeCours.getVariant();
					slotPrio[nodeCours.getVariant()] = ptr;
				}
				else 
				{
					// restant is zeroed for each semester at the start of every layout call.
					restant[sem]++;
				}
			}
			// Courses are consumed in order, the next semester starts where this one ended
			debut = i;
			
			// Gives each used row a compact rank through setExtra. A type-four row gets the
			// current rank without moving it forward, so rows 0, 2 and 3 with row 2 of type four
			// get ranks 0, 1 and 1, and cumulE becomes 2.
			for(i=0, sur = 0; i <= slot; i++)
			{
				if(slotPrio[i] != -1)
				{
					nodeCours = ((DiagnosticForm)P).getItem(slotPrio[i]);
					nodeCours.setExtra(sur);
					if(!nodeCours.isTypeFour())
					{				
						sur++;
						cumulE[sem] = sur;
					}
				}
			}
		}
		
		coursL = 0;
		
		// Running slot totals: cumulE[1]=3 and cumulE[2]=2 give ptrSem[0]=0, ptrSem[1]=3 and
		// ptrSem[2]=5, and ptrSem[8] holds the grand total.
		for(sem=1; sem < 9; sem++)
		{
			ptrSem[sem - 1] = coursL;
			coursL += cumulE[sem];
		}
	
		ptrSem[8] = coursL;
		
		// Labelling && slotting..
		int courgar = -1;
		int session;
		
		CreateSlot();
		// The caller's font is saved and restored around labelling, so the Graphics passed in
		// keeps its font.
		Font f = g.getFont();
		g.setFont(Theme.fontPlain10);
		for(i=0; i < getCount(); i++)
		{
			nodeCours = ((DiagnosticForm)P).getItem(coursI[i].getCheminementPtr());
			if(nodeCours.getLevel() != courgar)
				courgar = nodeCours.getLevel();
			session = nodeCours.getLevel();
			
			// Box position comes from level and variant: level 3 with unW 80 and orX 10 gives x =
			// 10 + 2*80 = 170, and the box is 50 by 12 pixels.
			Rectangle area = new Rectangle(orX + (session-1)*unW, orY + (nodeCours.getVariant())*unH, 50, 12);
			
			// A type-four course becomes a wide band whose index is the fourth code character
			// minus one (a parse failure gives 0), so the code needs at least four characters.
			if(nodeCours.isTypeFour() && !nodeCours.isSpecialE())
			{
				int index = -1;
				if(P.isSecondaryGroup() || P.getCode() == 9999)
				{
					// Secondary layout: bands are 115 wide on a 120-pixel pitch, and index 3 is
					// placed one pitch further on, at 19 + 4*120 = 499.
					area.width = 115;
					index = Theme.parseIntOr(nodeCours.getCode().substring(3, 4), 1) - 1;
					if(index == 3)
						area.x = 19 + (index+1) * 120;
					else area.x = 19 + index * 120;
				}
				else
				{
					// Other layouts: bands are 158 wide on a 163-pixel pitch, so index 2 starts at
					// 19 + 2*163 = 345.
					area.width = 158;
					index = Theme.parseIntOr(nodeCours.getCode().substring(3, 4), 1) - 1;
					area.x = 19 + index * 163;
				}
				zoneDactivite[index] = area;
			}
			coursI[i].Labelcours(nodeCours, area);
		}
		g.setFont(f);
	
		// Gather list so far on the "true" index
		lienV.removeAllElements();
		// Links and connectors are rebuilt on each call, and links come only from courses flagged
		// as having a prerequisite expression.
		filV.removeAllElements();
		
		for(i=0; i < getCount(); i++)
			if(coursI[i].isPrealable())
				AddCors(((DiagnosticForm)P).getItem(coursI[i].getCheminementPtr()).getExpression(), 0, i, P);
		
		// Any course with prerequisites?
		int maxTest = 0;
		// Connector routing is skipped entirely when no course has a prerequisite count.
		for(i=0; i < getCount(); i++)
			if(coursI[i].getPrealables() > 0)
			{
				maxTest = 1;
				break;
			}
		
		if(maxTest != 0)
		{
			for(i=0; i < getCount(); i++)
			{
				if(coursI[i].getPrealables() > 0)
				{
					int u, eff = 0;
					Color couleur = Color.blue;
					int ach = coursI[i].getSession();

					// arr collects the lienV positions of links that target course i, stopping
					// once the course's count is reached; eff is how many were found.
					int[] arr = new int[coursI[i].getPrealables()];
					
					for(int j=0; j < lienV.size(); j++)
					{
						if(((Lien)lienV.elementAt(j)).TargetIndex == i)
						{
							arr[eff++] = j;
							if(eff == coursI[i].getPrealables())
								break;
						}
					}
					
					Lien L1 = (Lien)lienV.elementAt(arr[0]);
					Rectangle h1, h2;
	
					h1 = getCourseRectangle(L1.SourceIndex);
					h2 = getCourseRectangle(i);
					
					// The first link's aspect is used only when there is exactly one link;
					// otherwise aspect stays 0.
					int aspect = 0;
					if(coursI[i].getPrealables() == 1)
						aspect = L1.aspect;

					Rectangle h3 = h1, h4 = h1;
					int conX, maxS;
					
					// With aspect 1, a single connector runs from just left of the source box to
					// the target's right edge, and the loop below then skips the link whose source
					// box equals h3.
					if(L1.aspect == 1)
					{
						filV.addElement(new Connector(h1.x-6, h1.y+5, h2.x+50, h2.y+5, L1.aspect, L1.kind));
						h3 = h1;
						h4 = h2;
					}
					// maxS becomes the earliest session among front-directional sources; 100 means
					// there are none.
					for(u=0, maxS = 100; u < eff; u++) 
					{
						Lien Ad = (Lien)lienV.elementAt(arr[u]);
						
						if(Ad.FrontDirectional != 0 && coursI[Ad.SourceIndex].getSession() < maxS)
							maxS = coursI[Ad.SourceIndex].getSession();
					}
					
					// conX is the x of the vertical routing line. By default it is 64 pixels right
					// of the target; when maxS is known, it moves (maxS - ach - 1) columns
					// further. For example, target x 170, unW 80, maxS 5 and ach 3 give 170 + 64 +
					// 80 = 314.
					if(L1.FrontDirectional == 1)
						conX = h2.x + 64;
					else if(maxS == 100)
						conX = h2.x + 64;
					else conX = h2.x + 64 + (maxS - ach - 1) * unW; 
					
					boolean bZeKey = true;
					
					for(u=0; u < eff; u++)
					{
						Lien Ad = (Lien)lienV.elementAt(arr[u]);
						Rectangle h5 = getCourseRectangle(Ad.SourceIndex);
						
						// Edges near activity band 2 are moved so the line starts at the band's
						// right edge or so the target end stops at it.
						if(zoneDactivite[2] != null)
						{
							if(zoneDactivite[2].contains(h5.x - 3, h5.y + 5))
								h5.x = zoneDactivite[2].x + zoneDactivite[2].width;
							else if(zoneDactivite[2].contains(h2.x + 45, h2.y + 5))
								h2.x = zoneDactivite[2].x + zoneDactivite[2].width - 45;
						}

						if(L1.aspect == 1 && h5.equals(h3))
							continue;
						
						// Straight candidate from 3 pixels left of the source to 45 pixels into
						// the target, both at y+5, the middle of a 12-pixel box.
						Connector Co = new Connector(h5.x - 3, h5.y + 5, h2.x + 45, h2.y + 5, aspect, couleur, Ad.kind);
						
						boolean Obsta = false;
						
						// Front-directional links are always routed around unless the target box
						// equals h4.
						if(Ad.FrontDirectional != 0 && !h2.equals(h4))
							Obsta = true;
						else 
						{
							// Look for a course box crossed by the direct line
							int s;
							// Each course box is shifted 2 pixels left and shrunk by a pixel on
							// each side before it is tested against the segment.
							for(s=0; s < totalC; s++)
							{
								Rectangle c;
								
								c = getCourseRectangle(s);
								c.translate(-2, 0);
								c.setBounds(c.x + 1, c.y - 1, c.width-2, c.height-2);
								
								int x1 = Co.startX, x2 = Co.endX, y1 = Co.startY, y2 = Co.endY;
								
								// Endpoints are put in left-to-right order and pulled in by one
								// pixel at each end before the test.
								if(x1 < x2) 
								{
									x1 = Co.startX; x2 = Co.endX;
									y1 = Co.startY; y2 = Co.endY;
								}
								else
								{
									x1 = Co.endX; x2 = Co.startX;
									y1 = Co.endY; y2 = Co.startY;
								}
								if( y1 < y2 ) 
								{
									x1++; x2--;
									y1++; y2--;
								}
								else
								{
									x1++; x2--;
									y1--; y2++;
								}
								boolean fail= false;
								// Bisect the segment until it is clear whether it passes through the box
								for(;;)
								{
									// Bisection: the segment is split at its midpoint into two
									// bounding boxes. A box touching both halves counts as
									// crossed, one that touches a single half narrows the search
									// to that half, and one touching neither does not count. When
									// the rows are equal, the y difference is under 2 at once, so
									// horizontal segments are never blocked.
									if( Math.abs(x2 - x1) < 2 || Math.abs(y2-y1) < 2) { fail = false; break; }
									int mX = (x1+x2)/2;
									int mY = (y1+y2)/2;
									Rectangle r1,r2;
									if( y1 < y2)
									{
										r1 = new Rectangle(x1, y1, Math.abs(mX - x1), Math.abs(mY - y1));
										r2 = new Rectangle(mX, mY, Math.abs(mX-x2), Math.abs(mY-y2));
									}
									else
									{
										r1 = new Rectangle(x1, mY, Math.abs(mX - x1), Math.abs(mY - y1));
										r2 = new Rectangle(mX, y2, Math.abs(mX-x2), Math.abs(mY-y2));
									}
									if(c.intersects(r1) && c.intersects(r2)) { fail=true; break; }
									else if(c.intersects(r1)) { x2 = mX; y2 = mY; }
									else if(c.intersects(r2)) { x1 = mX; y1 = mY; }
									else { fail = false; break; }
								}
								if(fail)
									break;
							}
							// s stops short of totalC only when the loop broke on a crossed box.
							if(s < totalC)
								Obsta = true;
							else filV.addElement(Co);
						}
						// A blocked link is drawn as a horizontal piece from the source to conX
						// and a vertical piece at conX. bZeKey false then adds one shared
						// horizontal piece from conX into the target.
						if(Obsta)
						{
							bZeKey = false;
							filV.addElement(new Connector(conX, h5.y + 5, conX, h2.y + 5, aspect, couleur, Ad.kind));
							filV.addElement(new Connector(h5.x - 3, h5.y + 5, conX, h5.y + 5, aspect, couleur, Ad.kind));
						}
					}
					
					if(!bZeKey)
						filV.addElement(new Connector(conX, h2.y + 5, h2.x + 45, h2.y + 5, aspect, couleur, L1.kind));
				}
			}
			
			// Links are cleared once all connectors are built, and only in this branch.
			lienV.removeAllElements();
		}
	} 
	
	/**
	 * Display the grid as calculated in 'layout' made of lines
	 */
	public void paintGrid(Graphics g, int X, int Y, StudentRecord P)
	{
		int i;

		// Lignes
		for(i=0; i < filV.size(); i++)	{
			// Connectors are drawn first so the controls painted afterwards cover their ends.
			Connector Co = (Connector)filV.elementAt(i);

			Co.draw(g, Y);
		}

		g.setFont(Theme.fontPlain10);
		// Les pastilles
		pastL.dessiner(g);
	}
}
