-- Serveur de remplacement (stand-in) du serveur d'inscription: les requêtes qu'il sait faire.
-- Chaque tag numéroté du client PelsaTo (et chaque commande du protocole) donne un SQL; ?n est le
-- n-ième paramètre reçu. Un paramètre "(a,b,c)" arrive comme un tableau (= ANY), "x%" sert à LIKE.

INSERT INTO requete (tag, texte) VALUES
-- démarrage (001: la session de base est la première dont la période AX n'est pas finie)
('037', $$SELECT etat FROM systeme$$),
('001', $$SELECT FORMATDATETIME(MAINTENANT(), 'yyyy-MM-dd HH:mm:ss'), FORMATDATETIME(MAINTENANT(), 'HH:mm'), MIN(code)
  FROM session WHERE ax_fin >= CAST(MAINTENANT() AS DATE)$$),
('002', $$SELECT MAX(code) FROM session WHERE zx_fin < CAST(MAINTENANT() AS DATE)$$),
('003', $$SELECT code FROM session WHERE code >= ?1 ORDER BY code LIMIT 3$$),
('004', $$SELECT code, limite, ax_debut, ax_fin, prolongee, xx_debut, xx_fin, zx_debut, zx_fin, nouveaux_debut,
  nouveaux_fin, tardive, prolongation_fin, alt_ax_debut, alt_ax_fin, alt_xx_debut, alt_xx_fin, alt_prolongation_fin
  FROM session WHERE CAST(code AS VARCHAR) = ANY(?1) ORDER BY code$$),
('046', $$SELECT code, mot_de_passe, code_permanent FROM poste WHERE numero = ?1$$),
-- connexion et annuaire
('043', $$SELECT acces_special FROM utilisateur WHERE UPPER(?1) IN (code, code_canonique) AND mot_de_passe = ?2$$),
('032', $$SELECT sigle, titre, credits, niveau, etablissement, optionnel, special, cycle FROM cours ORDER BY sigle$$),
('040', $$SELECT sigle, titre, credits, niveau, etablissement, optionnel, special, cycle FROM cours WHERE sigle = ?1$$),
('034', $$SELECT programme, session, ancien, nouveau, profil, concentration FROM changement_sigle ORDER BY programme, session$$),
-- 042: le passage, nombre de sessions avant la session envoyée où l'étudiant a suivi des cours; 0 (première
-- session pour RegistrationPeriod.readSessions) pour l'étudiant admis à celle-ci
('042', $$SELECT COUNT(DISTINCT session) FROM inscription WHERE code_permanent = ?1 AND session < CAST(?2 AS INT)
  AND nature <> 'R'$$),
('005', $$SELECT d.session_debut, 0, d.programme, 0, d.profil, p.genre FROM dossier d JOIN programme p ON p.code = d.programme
  WHERE d.code_permanent = ?1 ORDER BY d.session_debut$$),
('048', $$SELECT session, employeur FROM stage WHERE code_permanent = ?1 AND session = ?2$$),
('007', $$SELECT code_permanent, nom, prenom FROM etudiant WHERE code_permanent LIKE ?1 ORDER BY code_permanent$$),
-- dossier de l'étudiant
('008', $$SELECT code_permanent, nom, prenom, adresse, ville, code_postal, ind_domicile, tel_domicile, ind_travail,
  tel_travail, NULL, citoyennete, prets, NULL, indicateur, NULL, prolonge, courriel, solde, remarque, NULL, cohorte
  FROM etudiant WHERE code_permanent = ?1$$),
('009', $$SELECT test, resultat FROM test_diagnostique WHERE code_permanent = ?1$$),
('110', $$SELECT programme, session FROM delai WHERE code_permanent = ?1$$),
-- 010: les crédits réussis laissent de côté les cours optionnel H, comme le relevé du client
('010', $$SELECT d.programme, d.decision, d.max_sessions, d.etat, d.reference, p.cycle, d.hors_campus, d.option_programme,
  d.profil, p.nom, p.nom, d.statut, d.texte_decision, d.indicateurs, d.readmission, d.session_limite, d.blocage, p.credits,
  p.seuil_concentration, NULL, NULL, NULL, NULL, d.session_debut, d.session_courante, COALESCE(SUM(CASE WHEN (n.points > 0
  OR i.note = 'S') AND COALESCE(c.optionnel, '') <> 'H' THEN c.credits END), 0), COUNT(DISTINCT i.session),
  COUNT(CASE WHEN n.points = 0 THEN 1 END), (SELECT COUNT(*) FROM equivalence e WHERE e.code_permanent = d.code_permanent),
  COALESCE(100 * COUNT(CASE WHEN i.note = 'XX' THEN 1 END) / NULLIF(COUNT(i.sigle), 0), 0), d.credits_projet,
  d.sessions_recherche, NULL, (SELECT e.sejour FROM etudiant e WHERE e.code_permanent = d.code_permanent),
  CAST(CAST(COALESCE(SUM(n.points * c.credits) / NULLIF(SUM(CASE WHEN n.points IS NOT NULL THEN c.credits END), 0), 0)
  AS DECIMAL(4, 2)) AS VARCHAR), NULL, NULL, NULL, d.type_inscription
  FROM dossier d JOIN programme p ON p.code = d.programme LEFT JOIN inscription i ON i.code_permanent = d.code_permanent
  AND i.programme = d.programme AND i.note IS NOT NULL LEFT JOIN cours c ON c.sigle = i.sigle LEFT JOIN note n ON n.note = i.note
  WHERE d.code_permanent = ?1 GROUP BY d.code_permanent, d.programme ORDER BY d.programme$$),
-- 011: les champs 17-22 et 35-37 du dossier simulé; seuls 17 et 18 sont lus (vides aussi dans 010)
('011', $$SELECT credits, seuil_concentration, NULL, NULL, NULL, NULL, NULL, NULL, NULL FROM programme WHERE code = ?1$$),
('050', $$SELECT programme, sigle, groupe, session, note, categorie, mode, etat, rang, statut, poids, commentaire, periode,
  section FROM inscription WHERE code_permanent = ?1 AND nature <> 'R' ORDER BY session, sigle$$),
('012', $$SELECT sequence, sigle, genre, niveau, date_cours, num_sequence, id_copie, indicateur FROM equivalence
  WHERE code_permanent = ?1$$),
('014', $$SELECT programme, debut, fin, genre FROM sanction WHERE code_permanent = ?1 ORDER BY debut$$),
('115', $$SELECT jour, programme, texte FROM remarque WHERE code_permanent = ?1 AND programme = ?2$$),
('041', $$SELECT programme, code_special FROM dossier WHERE code_permanent = ?1 AND code_special IS NOT NULL$$),
('031', $$SELECT COALESCE(MAX(creance), 0) FROM etudiant WHERE code_permanent = ?1$$),
('053', $$SELECT liste, sigle, session, rang, statut FROM microprogramme WHERE code_permanent = ?1$$),
('017', $$SELECT programme, session FROM prolongation WHERE code_permanent = ?1$$),
('019', $$SELECT programme, texte FROM recherche WHERE code_permanent = ?1 AND genre = 'THESE'$$),
('018', $$SELECT programme, session, niveau FROM derogation WHERE code_permanent = ?1$$),
('101', $$SELECT projet, texte FROM recherche WHERE code_permanent = ?1 AND programme = ?2 AND genre = 'PROJET'$$),
('102', $$SELECT texte FROM recherche WHERE projet = ?1 AND genre = 'DIRECTEUR'$$),
('103', $$SELECT texte FROM recherche WHERE projet = ?1 AND genre = 'CODIRECTEUR'$$),
('104', $$SELECT texte FROM recherche WHERE projet = ?1 AND genre = 'PARTENAIRE'$$),
('106', $$SELECT texte FROM recherche WHERE code_permanent = ?1 AND programme = ?2 AND genre = 'DEPARTEMENT'$$),
('044', $$SELECT projet, texte FROM recherche WHERE code_permanent = ?1 AND programme = ?2 AND genre = 'RECHERCHE'$$),
('045', $$SELECT projet, texte FROM recherche WHERE code_permanent = ?1 AND programme = ?2 AND genre = 'RECHERCHE'$$),
('510', $$SELECT COALESCE(MAX(credits_max), 0) FROM etudiant WHERE code_permanent = ?1$$),
('500', $$SELECT COUNT(*) FROM consentement WHERE code_permanent = ?1 AND session = ?2$$),
-- horaire, groupes et places
('027', $$SELECT h.sigle, h.groupe, h.jour, h.debut, h.fin, h.genre, h.limite, h.profils, 1, g.id, 1, NULL, h.exempte,
  h.a_distance FROM horaire h JOIN groupe g ON g.session = h.session AND g.sigle = h.sigle AND g.groupe = h.groupe
  WHERE h.session = ?1 ORDER BY h.sigle, h.groupe, h.jour, h.debut$$),
('026', $$SELECT session, sigle, offre FROM prevision WHERE session > ?1 ORDER BY sigle, session$$),
('047', $$SELECT sigle_a, sigle_b FROM double_sigle ORDER BY sigle_a$$),
-- 051: les lieux d'enseignement hors du campus principal (distance > 0)
('051', $$SELECT id, sigle, LPAD(CAST(groupe AS VARCHAR), 2, '0'), lieu, campus, adresse, code_lieu, id, distance, 1
  FROM groupe WHERE session = ?1 AND distance > 0 ORDER BY sigle, groupe$$),
('036', $$SELECT g.groupe, g.inscrits, (SELECT COUNT(*) FROM reservation r WHERE r.session = g.session
  AND r.sigle = g.sigle AND r.groupe = g.groupe), g.capacite FROM groupe g WHERE g.sigle = ?1 AND g.session = ?2
  ORDER BY g.groupe$$),
('060', $$SELECT COALESCE(MAX(statut), 0), COALESCE(MAX(montant), 0), COALESCE(MAX(anterieur), 0), COALESCE(MAX(frais), 0),
  MAX(date_entente) FROM solde WHERE code_permanent = ?1 AND session = ?2$$),
-- annotations et choix de cours (écritures)
('022', $$SELECT REPLACE(REPLACE(REPLACE(texte, CHAR(13), ''), CHAR(10), '~'), '''', '|') FROM annotation
  WHERE code = ?1 AND texte <> ''$$),
('024', $$MERGE INTO annotation KEY (code) VALUES (?1, ?2)$$),
-- 052: nature E retire (R) le choix enregistré du programme pour la session, I y inscrit un cours
('052', $$MERGE INTO inscription t USING (SELECT sigle FROM inscription WHERE ?5 = 'E' AND code_permanent = ?1
  AND programme = ?2 AND session = ?4 AND note IS NULL UNION SELECT CAST(?3 AS VARCHAR(10)) WHERE ?5 <> 'E') s
  ON t.code_permanent = ?1 AND t.sigle = s.sigle AND t.session = ?4
  WHEN MATCHED THEN UPDATE SET nature = CASE WHEN ?5 = 'E' THEN 'R' ELSE ?5 END,
    groupe = CASE WHEN ?5 = 'E' THEN t.groupe ELSE ?6 END, programme = ?2
  WHEN NOT MATCHED THEN INSERT (code_permanent, programme, sigle, session, nature, groupe)
    VALUES (?1, ?2, s.sigle, ?4, ?5, ?6)$$),
-- commandes du protocole: AUTH (code, mot de passe), VERIF (journal, programme), VALEUR (session),
-- RESERVER / ANNULER / GROUPE (cible, session, sigle, groupe[, droit de dépasser])
('AUTH', $$SELECT roles, code_canonique, CASE WHEN mot_de_passe = ?2 THEN 1 ELSE 0 END FROM utilisateur
  WHERE UPPER(?1) IN (code, code_canonique)$$),
('JOURNAL', $$INSERT INTO journal (ligne) VALUES (?1)$$),
('PROGRAMME', $$SELECT COUNT(*) FROM programme WHERE code = ?1 AND seuil_bas = 1$$),
('RESERVER', $$INSERT INTO reservation (cible, session, sigle, groupe) SELECT ?1, g.session, g.sigle, g.groupe FROM groupe g
  WHERE g.session = ?2 AND g.sigle = ?3 AND g.groupe = ?4 AND (?5 OR g.inscrits + (SELECT COUNT(*) FROM reservation r
  WHERE r.session = g.session AND r.sigle = g.sigle AND r.groupe = g.groupe) < g.capacite)
  AND NOT EXISTS (SELECT 1 FROM reservation r WHERE r.cible = ?1 AND r.session = ?2 AND r.sigle = ?3 AND r.groupe = ?4)$$),
('ANNULER', $$DELETE FROM reservation WHERE cible = ?1 AND session = ?2 AND sigle = ?3 AND groupe = ?4$$),
('GROUPE', $$SELECT g.capacite, g.inscrits, (SELECT COUNT(*) FROM reservation r WHERE r.session = g.session
  AND r.sigle = g.sigle AND r.groupe = g.groupe), (SELECT COUNT(*) FROM reservation r WHERE r.cible = ?1
  AND r.session = g.session AND r.sigle = g.sigle AND r.groupe = g.groupe) FROM groupe g
  WHERE g.session = ?2 AND g.sigle = ?3 AND g.groupe = ?4$$);

-- la ligne est la valeur seule
INSERT INTO requete (tag, brut, texte) VALUES
('038', TRUE, $$SELECT description FROM citoyennete WHERE code = ?1$$),
('155', TRUE, $$SELECT nom FROM programme WHERE code = ?1$$),
('156', TRUE, $$SELECT titre FROM cours WHERE sigle = ?1$$),
('VALEUR', TRUE, $$SELECT 'OK.' FROM session WHERE code = ?1$$);
