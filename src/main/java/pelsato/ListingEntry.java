package pelsato;

import java.util.Vector;

//////////////////////
//    ListingEntry  
//////////////////////
/** 
 *  ListingEntry.java
 *  Un enregistrement de la liste spécialisée Proposes/Choisis
 */
final class ListingEntry { 
// Attributs d'instance
 private	String code;
 private	int numero;
 private	int indice;
 private	String libelle;
 private 	Vector valeurs;
 
 // Création de l'objet Listing
 ListingEntry(String code, int numero, int indice, String libelle, Vector colValues) {
 
 	this.code=code;
 	this.numero=numero;
 	this.indice=indice;
 	this.libelle=libelle;
 	this.valeurs=colValues;
 	return;
 	}
 
 // getters
 final boolean contient(String texte) { // renvoie vrai si le texte est dans la liste de valeurs ou égale le libellé
 	int i;
 	// With no value list, the result is false even when the text equals the label.
 	if(valeurs==null)return false;
 	for(i=0;i<valeurs.size();i++) {
	 	if(((String)valeurs.elementAt(i)).equalsIgnoreCase(texte))
 			return true;
 			}
 			
 	// texte must not be null, since it is dereferenced here.
 	if(texte.equalsIgnoreCase(this.libelle))
 		return true;
 	return false;
 	}

 final boolean listeContient(String valeur) { // renvoie vrai si le Listing contient la valeur spécifiée dans la liste de valeurs
 	int i;
 	if(valeurs==null)return false;
 	for(i=0;i<valeurs.size();i++) {
	 	if(((String)valeurs.elementAt(i)).equalsIgnoreCase(valeur))
 			return true;
 			}
 	return false;
 	}
 
 /**
  * getCode()
  */
 public final String getCode() {
 	return code;
 	}
 /**
  * getCodeEntier()
  */
 public final int getCodeEntier() {
 	int codeEntier;
 	try {
		// A non-numeric code returns 0, so 0 also stands for special entries.
		codeEntier=Integer.parseInt(code);
		return codeEntier;
	} catch(Exception e) {
		// les codes des entrées spéciales ne sont pas des entiers
		return 0;
	}
 	}

 /*
  *  getIndice()
  */
public final int getIndice() {
	return this.indice;
	}
 
 public final String getLibelle() {
 	return libelle;
 	}

 public final String getValeursTexte() {
 	String texte="";
 	// valeurs must not be null here, unlike in contient().
 	for(int i=0; i< valeurs.size(); i++)
	 	texte+=", "+(String)valeurs.elementAt(i);
	if(texte.length()==0) return texte;
 	// The leading ", " is removed: ["A","B"] builds ", A, B" and returns "A, B". An empty list
 	// returns "".
 	return texte.substring(2);
 	}

 public static boolean estEntreeMembre(TrainService menu) {
	// The prefix test is case-sensitive, and special entries are excluded even when the prefix
	// matches.
	if( !menu.getCode().startsWith("MEM") )
	return false;
	if(menu.isSpecial())
	return false;
	return true;
 	} 

 public static boolean estEntreeProjet(TrainService cours) {
	if( !cours.getCode().startsWith("PRJ") )
	return false;
	if(cours.isSpecial())
	return false;
	return true;
 	} 
 
 } // ListingEntry 

// EOF
