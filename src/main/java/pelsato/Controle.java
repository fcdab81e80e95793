package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
Contrôle graphique simplifié.
*/

class Controle extends Rectangle
{
	/**
	 * Being a Rectangle, x, y, width, height and contains() come from java.awt.Rectangle.
	 */
	protected boolean accepteClic;
	protected boolean estVisible;	//soit qu'il est visible ou pas
    protected Color coul3D;
    protected Color coulCadre;
    protected Color coulTexte;
    protected Color coulRemplissage;
	protected String leTexte="";

	Controle(String sigle,boolean fAcc,Color coult3D,Color coultst,Color coulBg,
				int xx,int yy,int W,int H)
	{
		super(xx,yy,W,H);
		accepteClic = fAcc;
		coul3D = coult3D;
		coulTexte = coultst;
		coulCadre = Color.lightGray;
		coulRemplissage = coulBg;
		leTexte = sigle;
		estVisible = true;
		return;
	}

	/**
	 * Builds a control with an empty text whose fill colour is the 3D colour.
	 */
	Controle(boolean fAcc,Color coult3D,int x,int y,int w,int h)
	{
		super(x,y,w,h);
		accepteClic = fAcc;
		coul3D=coult3D;
		coulTexte = Color.lightGray;
		coulCadre = Color.lightGray;
		coulRemplissage=coult3D;
		leTexte="";
		estVisible = true;
		return;
	}

	/**
	 * The copy is always visible, whatever the state of the source.
	 */
	private Controle(Controle c)
	{
		super(c.x,c.y,c.width,c.height);
		accepteClic=c.accepteClic;
		coul3D=c.coul3D;
		coulTexte=c.coulTexte;
		coulCadre=c.coulCadre;
		coulRemplissage=c.coulRemplissage;
		leTexte=c.leTexte;
		estVisible=true;
	}
	
	/**
	Retourne copie entièrement initialisée du Controle passé en paramètre.
	*/
	public static Controle copy(Controle c){
		return new Controle(c);
	}
	
	/**
	Donne un nouiveau texte à afficher sur ce contrôle graphique.
	*/
	public void setTexte(String t) {
		leTexte = t;
	}
	
	public final void setAccepteClic(boolean fAccepteClic) {
		accepteClic = fAccepteClic;
	}
	
	public String getTexte() {
		return leTexte;
	}
	
	public final boolean isAccepteClic() {
		return accepteClic;
	}

	public final boolean isClickableAt(int x,int y){
		// A click counts only if the control accepts clicks, is visible, and contains the point.
		// contains is half-open: x+width and y+height fall outside.
		return (accepteClic && estVisible && contains(x,y));
	}

	/**
	Est-ce que son texte associé est une chaîne vide (i.e. de longueur égale à 0)?
	*/
	public final boolean isTexteVide(){
		// A null text makes this throw NullPointerException.
		return leTexte.equalsIgnoreCase("");
	}

	public final boolean estRempli(){
		return !isTexteVide();
	}

	/**
	Inverse le paramètre d'affichage: si le contrôle graphique était affiché il ne le sera plus et vice versa.
	*/
	public final void toggleVisible() {
		estVisible = !estVisible;
	}

	/**
	 * Both default paint methods draw nothing; subclasses override them.
	 */
	public void paintState(boolean enfonce, Graphics g){}
	public void paintControl(Graphics g){}
}
