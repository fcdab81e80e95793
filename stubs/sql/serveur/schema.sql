-- Serveur de remplacement (stand-in) du serveur d'inscription: schéma de sa base H2 en mémoire.
-- Ce n'est pas la base réelle; les tables portent ce que le client PelsaTo lit et écrit.

CREATE ALIAS MAINTENANT FOR 'serveur.Serveur.maintenant';

-- catalogue des requêtes: tag -> SQL (paramètres ?1, ?2... dans l'ordre envoyé par le client);
-- brut: la ligne est la première colonne telle quelle, sans séparateur
CREATE TABLE requete (tag VARCHAR(10) PRIMARY KEY, brut BOOLEAN DEFAULT FALSE, texte VARCHAR NOT NULL);

CREATE TABLE systeme (etat VARCHAR(1) NOT NULL);

CREATE TABLE utilisateur (code VARCHAR(20) PRIMARY KEY, mot_de_passe VARCHAR(40) NOT NULL, roles INT NOT NULL,
  code_canonique VARCHAR(20) NOT NULL, acces_special INT DEFAULT 0);
CREATE TABLE poste (numero BIGINT PRIMARY KEY, code VARCHAR(20), mot_de_passe VARCHAR(40), code_permanent VARCHAR(12));

-- dates des périodes: ZX inscription, AX modifications avec remboursement, XX abandons
CREATE TABLE session (code INT PRIMARY KEY, limite DATE, ax_debut DATE, ax_fin DATE, prolongee DATE,
  xx_debut DATE, xx_fin DATE, zx_debut DATE NOT NULL, zx_fin DATE, nouveaux_debut DATE NOT NULL, nouveaux_fin DATE,
  tardive DATE, prolongation_fin DATE, alt_ax_debut DATE, alt_ax_fin DATE, alt_xx_debut DATE, alt_xx_fin DATE,
  alt_prolongation_fin DATE);

-- credits: crédits du programme; seuil_concentration: crédits requis avant la concentration (010 et 011)
CREATE TABLE programme (code VARCHAR(6) PRIMARY KEY, nom VARCHAR(80), genre VARCHAR(10), seuil_bas INT DEFAULT 0,
  cycle INT DEFAULT 1, credits INT DEFAULT 0, seuil_concentration INT DEFAULT 0);
-- points de chaque note (la moyenne cumulative de 010); E = échec
CREATE TABLE note (note VARCHAR(2) PRIMARY KEY, points DECIMAL(3,1));
CREATE TABLE cours (sigle VARCHAR(10) PRIMARY KEY, titre VARCHAR(80), credits INT, niveau INT, etablissement VARCHAR(6),
  optionnel VARCHAR(1), special VARCHAR(4), cycle INT);
CREATE TABLE citoyennete (code VARCHAR(3) PRIMARY KEY, description VARCHAR(60));

CREATE TABLE etudiant (code_permanent VARCHAR(12) PRIMARY KEY, nom VARCHAR(40), prenom VARCHAR(40), adresse VARCHAR(60),
  ville VARCHAR(40), code_postal VARCHAR(7), ind_domicile VARCHAR(3), tel_domicile VARCHAR(8), ind_travail VARCHAR(3),
  tel_travail VARCHAR(8), citoyennete VARCHAR(3), courriel VARCHAR(60), solde DECIMAL(8,2) DEFAULT 0,
  creance DECIMAL(8,2) DEFAULT 0, remarque VARCHAR(60), credits_max INT DEFAULT 18,
  prets INT DEFAULT 1, indicateur VARCHAR(1) DEFAULT 'N', prolonge VARCHAR(1) DEFAULT 'N', cohorte INT DEFAULT 1,
  sejour VARCHAR(1));
-- les champs de 010 lus par StudentRecord: reference 4, option_programme 7, texte_decision 12, readmission 14,
-- session_limite 15, blocage 16 (1 = frais impayés), credits_projet 30, sessions_recherche 31 (etudiant.sejour: 33)
CREATE TABLE dossier (code_permanent VARCHAR(12), programme VARCHAR(6), profil VARCHAR(4), session_debut INT,
  session_courante INT, code_special VARCHAR(4), decision VARCHAR(2) DEFAULT '1', max_sessions INT DEFAULT 40,
  etat VARCHAR(2) DEFAULT '01', hors_campus VARCHAR(2) DEFAULT '0', statut VARCHAR(40) DEFAULT 'Régulier',
  type_inscription INT DEFAULT 0, indicateurs VARCHAR(40) DEFAULT '', reference VARCHAR(10), option_programme VARCHAR(2),
  texte_decision VARCHAR(200), readmission INT, session_limite INT, blocage INT DEFAULT 0, credits_projet INT DEFAULT 0,
  sessions_recherche INT DEFAULT 0, PRIMARY KEY (code_permanent, programme));
CREATE TABLE consentement (code_permanent VARCHAR(12), session INT, PRIMARY KEY (code_permanent, session));
-- 060: le client montre le solde antérieur (montant - anterieur), les frais, puis le montant à payer
CREATE TABLE solde (code_permanent VARCHAR(12), session INT, statut INT, montant DECIMAL(8,2), anterieur DECIMAL(8,2),
  frais DECIMAL(8,2), date_entente DATE, PRIMARY KEY (code_permanent, session));
CREATE TABLE test_diagnostique (code_permanent VARCHAR(12), test VARCHAR(10), resultat VARCHAR(1));
CREATE TABLE sanction (code_permanent VARCHAR(12), programme VARCHAR(6), debut INT, fin INT, genre INT);
CREATE TABLE stage (code_permanent VARCHAR(12), session INT, employeur VARCHAR(60));
CREATE TABLE delai (code_permanent VARCHAR(12), programme VARCHAR(6), session INT);
CREATE TABLE equivalence (code_permanent VARCHAR(12), sequence INT, sigle VARCHAR(10), genre INT, niveau VARCHAR(4),
  date_cours DATE, num_sequence INT, id_copie INT, indicateur VARCHAR(1));
CREATE TABLE prolongation (code_permanent VARCHAR(12), programme VARCHAR(6), session INT);
CREATE TABLE derogation (code_permanent VARCHAR(12), programme VARCHAR(6), session INT, niveau INT);
CREATE TABLE remarque (code_permanent VARCHAR(12), programme VARCHAR(6), jour DATE, texte VARCHAR(200));
CREATE TABLE microprogramme (code_permanent VARCHAR(12), liste VARCHAR(4), sigle VARCHAR(10), session INT, rang INT,
  statut VARCHAR(10));
-- cycles supérieurs: genre THESE, PROJET, RECHERCHE, DEPARTEMENT, DIRECTEUR, CODIRECTEUR, PARTENAIRE
CREATE TABLE recherche (code_permanent VARCHAR(12), programme VARCHAR(6), genre VARCHAR(12), projet INT, texte VARCHAR(200));

-- cours suivis et choix de la session (note vide); nature R = choix retiré (052)
CREATE TABLE inscription (code_permanent VARCHAR(12), programme VARCHAR(6), sigle VARCHAR(10), groupe INT DEFAULT 1,
  session INT, note VARCHAR(4), categorie VARCHAR(10), mode VARCHAR(1), etat VARCHAR(2), rang INT DEFAULT 0,
  statut INT DEFAULT 0, poids INT DEFAULT 0, commentaire VARCHAR(1), periode DATE, section VARCHAR(4),
  nature VARCHAR(2) DEFAULT 'A', PRIMARY KEY (code_permanent, sigle, session));

CREATE TABLE groupe (session INT, sigle VARCHAR(10), groupe INT, id INT, capacite INT, inscrits INT, lieu VARCHAR(40),
  campus VARCHAR(40), adresse VARCHAR(60), code_lieu INT, distance INT DEFAULT 0, PRIMARY KEY (session, sigle, groupe));
-- jour 1 = lundi; genre: lettre de l'activité (C cours, L labo, E TP...)
CREATE TABLE horaire (session INT, sigle VARCHAR(10), groupe INT, jour INT, debut VARCHAR(5), fin VARCHAR(5),
  genre VARCHAR(1), limite VARCHAR(10), profils VARCHAR(10), exempte INT DEFAULT 0, a_distance INT DEFAULT 0);
CREATE TABLE reservation (cible VARCHAR(12), session INT, sigle VARCHAR(10), groupe INT,
  PRIMARY KEY (cible, session, sigle, groupe));
CREATE TABLE prevision (session INT, sigle VARCHAR(10), offre VARCHAR(2));
CREATE TABLE double_sigle (sigle_a VARCHAR(10), sigle_b VARCHAR(10));
CREATE TABLE changement_sigle (programme VARCHAR(6), session INT, ancien VARCHAR(10), nouveau VARCHAR(10),
  profil VARCHAR(4), concentration VARCHAR(4));

CREATE TABLE annotation (code VARCHAR(12) PRIMARY KEY, texte VARCHAR);
CREATE TABLE journal (numero IDENTITY PRIMARY KEY, recu TIMESTAMP DEFAULT MAINTENANT(), ligne VARCHAR);
