-- Serveur de remplacement (stand-in) du serveur d'inscription: données d'exemple (fictives).
-- Date par défaut du serveur: 2026-08-20 10:00, pendant la période d'inscription (ZX) de l'automne 2026.

INSERT INTO systeme VALUES ('O');

-- roles: 4 étudiant, 1 gestionnaire, 1+32 préposé, 2 programmeur, 8 externe
INSERT INTO utilisateur VALUES
('TREMBLAY', 'etudiant', 4, 'TREM12345601', 0),
('GAGNON', 'etudiant', 4, 'GAGN23456702', 0),
('ROY', 'etudiant', 4, 'ROYM34567803', 0),
('GESTION', 'gestion', 1, 'GESTION', 0),
('PREPOSE', 'prepose', 33, 'PREPOSE', 1),
('PROG', 'programmeur', 2, 'PROG', 1),
('DEMO00000000', 'demo', 8, 'DEMO00000000', 0),
('LAVOIE', 'etudiant', 4, 'LAVO56789005', 0),
('PELLETIER', 'etudiant', 4, 'PELL67890106', 0);
INSERT INTO poste VALUES (4242, 'PREPOSE', 'prepose', 'TREM12345601'), (4343, 'GESTION', 'gestion', NULL);

INSERT INTO session VALUES
(20262, '2026-08-14', '2026-05-04', '2026-05-15', '2026-05-15', '2026-05-16', '2026-07-10', '2026-03-30', '2026-04-24',
  '2026-04-06', '2026-04-24', '2026-05-16', '2026-05-22', NULL, NULL, NULL, NULL, NULL),
(20263, '2026-12-18', '2026-09-08', '2026-09-18', '2026-09-18', '2026-09-19', '2026-11-06', '2026-08-03', '2026-09-04',
  '2026-08-10', '2026-09-04', '2026-09-19', '2026-09-25', NULL, NULL, NULL, NULL, NULL),
(20271, '2027-04-23', '2027-01-11', '2027-01-22', '2027-01-22', '2027-01-23', '2027-03-12', '2026-11-16', '2026-12-18',
  '2026-11-23', '2026-12-18', '2027-01-23', '2027-01-29', NULL, NULL, NULL, NULL, NULL),
(20272, '2027-08-13', '2027-05-03', '2027-05-14', '2027-05-14', '2027-05-15', '2027-07-09', '2027-03-29', '2027-04-23',
  '2027-04-05', '2027-04-23', '2027-05-15', '2027-05-21', NULL, NULL, NULL, NULL, NULL);

INSERT INTO programme (code, nom, genre, seuil_bas, credits, seuil_concentration) VALUES
('7500', 'Baccalauréat en génie logiciel', 'bac', 0, 120, 30), ('7600', 'Baccalauréat en génie électrique', 'bac', 1, 120, 0),
('3100', 'Maîtrise en génie logiciel', 'maitrise', 0, 45, 0);
UPDATE programme SET cycle = 2 WHERE genre = 'maitrise';
INSERT INTO note VALUES ('A+', 4.3), ('A', 4.0), ('A-', 3.7), ('B+', 3.3), ('B', 3.0), ('B-', 2.7), ('C+', 2.3), ('C', 2.0),
('C-', 1.7), ('D+', 1.3), ('D', 1.0), ('E', 0);

INSERT INTO cours VALUES
('INF111', 'Programmation orientée objet', 4, 1, NULL, NULL, NULL, 1),
('MAT145', 'Calcul différentiel et intégral', 4, 1, NULL, NULL, NULL, 1),
('MAT165', 'Algèbre linéaire et analyse vectorielle', 4, 1, NULL, NULL, NULL, 1),
('LOG100', 'Programmation et réseautique en génie', 3, 1, NULL, NULL, NULL, 1),
('LOG121', 'Conception orientée objet', 4, 2, NULL, NULL, NULL, 1),
('LOG210', 'Analyse et conception de logiciels', 4, 2, NULL, NULL, NULL, 1),
('LOG240', 'Tests et maintenance de logiciels', 3, 2, NULL, NULL, NULL, 1),
('LOG320', 'Structures de données et algorithmes', 4, 3, NULL, NULL, NULL, 1),
('LOG530', 'Réingénierie du logiciel', 3, 4, NULL, NULL, NULL, 1),
('LOG540', 'Logiciels embarqués', 3, 4, NULL, NULL, NULL, 1),
('GTI610', 'Réseaux de télécommunication', 3, 4, NULL, NULL, NULL, 1),
('GTI611', 'Sécurité des réseaux', 3, 4, NULL, NULL, NULL, 1),
('ELE140', 'Conception de circuits logiques', 4, 1, NULL, NULL, NULL, 1),
('ELE200', 'Circuits électriques', 4, 2, NULL, NULL, NULL, 1),
('ELE300', 'Électronique', 4, 2, NULL, NULL, NULL, 1),
('ELE400', 'Systèmes asservis', 4, 3, NULL, NULL, NULL, 1),
('ELE500', 'Cours au choix en génie électrique', 3, 4, NULL, NULL, NULL, 1),
('ELE510', 'Électronique de puissance', 3, 4, NULL, NULL, NULL, 1),
('ELE520', 'Traitement des signaux', 3, 4, NULL, NULL, NULL, 1),
('MGL800', 'Projet en génie logiciel', 3, 5, NULL, NULL, NULL, 2),
('MGL801', 'Gestion de projets logiciels', 3, 5, NULL, NULL, NULL, 2),
('MGL802', 'Principes de conception', 3, 5, NULL, NULL, NULL, 2);
-- le reste de l'annuaire (le client en exige au moins 650 cours)
INSERT INTO cours SELECT 'GEN' || LPAD(CAST(X AS VARCHAR), 3, '0'), 'Cours complémentaire ' || X, 3, 1 + MOD(X, 4),
  NULL, CASE WHEN MOD(X, 10) = 0 THEN 'H' END, NULL, 1 FROM SYSTEM_RANGE(0, 659);

INSERT INTO citoyennete VALUES ('016', 'Citoyenneté canadienne'), ('020', 'Résidence permanente');

INSERT INTO etudiant (code_permanent, nom, prenom, adresse, ville, code_postal, ind_domicile, tel_domicile, ind_travail,
  tel_travail, citoyennete, courriel, solde, creance, remarque) VALUES
('TREM12345601', 'Tremblay', 'Julie', '123, rue Exemple', 'Ville Exemple', 'A1A 1A1', '514', '555-0101', NULL, NULL,
  '016', 'julie.tremblay@courriel.example', 0, 0, NULL),
('GAGN23456702', 'Gagnon', 'Marc', '45, avenue Modèle', 'Ville Exemple', 'A1B 2C3', '438', '555-0102', '514', '555-0199',
  '020', 'marc.gagnon@courriel.example', 125.50, 0, NULL),
('ROYM34567803', 'Roy', 'Mélanie', '7, place Type', 'Autre Ville', 'B2B 2B2', '450', '555-0103', NULL, NULL,
  '016', 'melanie.roy@courriel.example', 0, 0, NULL),
('DEMO00000000', 'Démonstration', 'Usager', '1, rue Exemple', 'Ville Exemple', 'A1A 1A1', '514', '555-0100', NULL, NULL,
  '016', 'demo@courriel.example', 0, 0, 'Dossier de démonstration'),
('BELA45678904', 'Bélanger', 'Paul', '9, rue Modèle', 'Ville Exemple', 'A1C 3C3', '514', '555-0104', NULL, NULL,
  '016', 'paul.belanger@courriel.example', 0, 0, NULL),
('LAVO56789005', 'Lavoie', 'Sophie', '3, rue Exemple', 'Ville Exemple', 'A1A 2B2', '514', '555-0105', NULL, NULL,
  '016', 'sophie.lavoie@courriel.example', 0, 0, NULL),
('PELL67890106', 'Pelletier', 'Luc', '5, rue Modèle', 'Ville Exemple', 'A1C 4D4', '514', '555-0106', NULL, NULL,
  '016', 'luc.pelletier@courriel.example', 0, 0, NULL),
('COTE78901207', 'Côté', 'Nathalie', '8, rue Type', 'Ville Exemple', 'A1D 5E5', '514', '555-0107', NULL, NULL,
  '016', 'nathalie.cote@courriel.example', 0, 0, NULL);

INSERT INTO dossier (code_permanent, programme, profil, session_debut, session_courante, code_special) VALUES
('TREM12345601', '7500', 'A', 20243, 20263, NULL),
('GAGN23456702', '7600', 'A', 20263, 20263, NULL),
('ROYM34567803', '7500', 'A', 20251, 20263, NULL),
('ROYM34567803', '7600', 'A', 20243, 20243, NULL),
('DEMO00000000', '7500', 'A', 20253, 20263, NULL),
('BELA45678904', '7500', 'A', 20233, 20263, NULL),
('LAVO56789005', '7500', 'A', 20251, 20263, NULL),
('PELL67890106', '3100', 'A', 20262, 20263, NULL),
('COTE78901207', '7500', 'A', 20241, 20263, NULL);
UPDATE dossier SET texte_decision = 'Admission définitive au programme.';
-- Bélanger et Côté peuvent suivre des cours de maîtrise pendant leur baccalauréat (indicateur b, voir
-- StudentRecord); Côté, exemptée du stage S1 (indicateur 1), atteint la page d'inscription
UPDATE dossier SET indicateurs = 'b', readmission = 20263 WHERE code_permanent = 'BELA45678904';
UPDATE dossier SET indicateurs = 'b1' WHERE code_permanent = 'COTE78901207';
UPDATE dossier SET session_limite = 20282 WHERE code_permanent = 'PELL67890106';

-- Roy n'a pas donné son consentement; Gagnon doit un solde
INSERT INTO consentement VALUES ('TREM12345601', 20263), ('TREM12345601', 20262), ('GAGN23456702', 20263), ('DEMO00000000', 20263),
('LAVO56789005', 20263), ('PELL67890106', 20263);
-- Gagnon: 25.50 $ de solde antérieur et 100.00 $ de frais, 125.50 $ à payer
INSERT INTO solde VALUES ('GAGN23456702', 20263, 1, 125.50, 100.00, 100.00, NULL);
INSERT INTO test_diagnostique VALUES ('TREM12345601', 'MAT', '1'), ('GAGN23456702', 'MAT', '1'), ('GAGN23456702', 'FRA', '1');
INSERT INTO sanction VALUES ('TREM12345601', '7500', 20251, 20251, 1);

INSERT INTO inscription (code_permanent, programme, sigle, groupe, session, note) VALUES
('TREM12345601', '7500', 'LOG100', 1, 20243, 'A'),
('TREM12345601', '7500', 'MAT145', 1, 20243, 'B+'),
('TREM12345601', '7500', 'INF111', 2, 20243, 'A-'),
('TREM12345601', '7500', 'LOG121', 1, 20251, 'B'),
('TREM12345601', '7500', 'MAT165', 1, 20251, 'C+'),
('TREM12345601', '7500', 'LOG210', 1, 20251, 'A'),
('TREM12345601', '7500', 'LOG240', 1, 20253, 'B+'),
('TREM12345601', '7500', 'LOG320', 1, 20263, NULL),
('ROYM34567803', '7500', 'LOG100', 1, 20251, 'B'),
('ROYM34567803', '7500', 'MAT145', 1, 20251, 'C'),
('ROYM34567803', '7500', 'INF111', 1, 20251, 'B'),
('ROYM34567803', '7500', 'LOG121', 1, 20253, 'C+'),
('ROYM34567803', '7500', 'MAT165', 1, 20253, 'B-'),
('ROYM34567803', '7600', 'ELE140', 1, 20243, 'C'),
('DEMO00000000', '7500', 'LOG100', 1, 20253, 'A'),
('DEMO00000000', '7500', 'MAT145', 1, 20253, 'A'),
('DEMO00000000', '7500', 'INF111', 1, 20253, 'B+'),
('BELA45678904', '7500', 'LOG100', 1, 20241, 'A'), ('BELA45678904', '7500', 'MAT145', 1, 20242, 'B'),
('BELA45678904', '7500', 'INF111', 1, 20243, 'B+'),
-- Lavoie a échoué MAT145, offert cet automne; Pelletier (maîtrise) a suivi un cours l'été dernier
('LAVO56789005', '7500', 'LOG100', 1, 20251, 'B'), ('LAVO56789005', '7500', 'MAT145', 1, 20251, 'E'),
('LAVO56789005', '7500', 'INF111', 1, 20251, 'A'), ('PELL67890106', '3100', 'MGL802', 1, 20262, 'A');
-- Bélanger: un relevé de deux pages (vingt cours complémentaires à l'automne 2023, cinq à l'hiver 2025)
INSERT INTO inscription (code_permanent, programme, sigle, groupe, session, note)
  SELECT 'BELA45678904', '7500', 'GEN' || LPAD(CAST(X AS VARCHAR), 3, '0'), 1, CASE WHEN X < 20 THEN 20233 ELSE 20251 END,
  'B' FROM SYSTEM_RANGE(0, 24);
-- Côté: le tronc commun de 7500 et quinze cours complémentaires, 75 crédits à A-
INSERT INTO inscription (code_permanent, programme, sigle, groupe, session, note)
  SELECT 'COTE78901207', '7500', sigle, 1, CASE niveau WHEN 1 THEN 20241 WHEN 2 THEN 20243 ELSE 20251 END, 'A-' FROM cours
  WHERE sigle LIKE 'LOG%' AND niveau < 4 OR sigle IN ('MAT145', 'INF111', 'MAT165') OR sigle BETWEEN 'GEN001' AND 'GEN016'
  AND optionnel IS NULL;

-- groupes de l'automne 2026 (LOG320-02 est complet)
INSERT INTO groupe VALUES
(20263, 'ELE140', 1, 1001, 40, 18, 'A-1234', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'ELE200', 1, 1002, 40, 22, 'A-1300', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'GTI610', 1, 1003, 35, 10, 'B-2010', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'INF111', 1, 1004, 45, 30, 'A-1500', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'INF111', 2, 1005, 45, 12, 'A-1502', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'LOG121', 1, 1006, 40, 25, 'B-1610', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'LOG210', 1, 1007, 40, 20, 'Centre de Laval', 'Laval', '2, boulevard Exemple', 2, 30),
(20263, 'LOG240', 1, 1008, 40, 15, 'B-1630', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'LOG320', 1, 1009, 40, 28, 'B-1640', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'LOG320', 2, 1010, 30, 30, 'B-1642', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'LOG530', 1, 1011, 30, 8, 'B-2040', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'LOG530', 2, 1014, 30, 5, 'B-2042', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'LOG540', 1, 1015, 30, 3, 'B-2044', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'MAT145', 1, 1012, 60, 41, 'A-2100', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'MAT165', 1, 1013, 60, 35, 'A-2110', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'MGL800', 1, 1016, 25, 10, 'A-3300', 'Campus principal', '1100, rue Exemple', 1, 0),
(20263, 'MGL801', 1, 1017, 25, 12, 'A-3302', 'Campus principal', '1100, rue Exemple', 1, 0);
INSERT INTO horaire (session, sigle, groupe, jour, debut, fin, genre) VALUES
(20263, 'ELE140', 1, 1, '08:30', '12:00', 'C'), (20263, 'ELE140', 1, 3, '13:30', '15:30', 'L'),
(20263, 'ELE200', 1, 2, '13:30', '17:00', 'C'),
(20263, 'GTI610', 1, 4, '18:00', '21:30', 'C'),
(20263, 'INF111', 1, 2, '08:30', '12:00', 'C'), (20263, 'INF111', 1, 4, '13:30', '15:30', 'L'),
(20263, 'INF111', 2, 3, '18:00', '21:30', 'C'), (20263, 'INF111', 2, 5, '08:30', '10:30', 'L'),
(20263, 'LOG121', 1, 1, '13:30', '17:00', 'C'),
(20263, 'LOG210', 1, 3, '08:30', '12:00', 'C'),
(20263, 'LOG240', 1, 5, '13:30', '17:00', 'C'),
(20263, 'LOG320', 1, 1, '08:30', '12:00', 'C'), (20263, 'LOG320', 1, 2, '13:30', '15:30', 'L'),
(20263, 'LOG320', 2, 4, '08:30', '12:00', 'C'),
(20263, 'LOG530', 1, 2, '18:00', '21:30', 'C'), (20263, 'LOG530', 2, 1, '08:30', '12:00', 'C'),
(20263, 'LOG540', 1, 4, '13:30', '17:00', 'C'),
(20263, 'MAT145', 1, 4, '08:30', '12:00', 'C'),
(20263, 'MAT165', 1, 5, '08:30', '12:00', 'C'),
(20263, 'MGL800', 1, 3, '18:00', '21:30', 'C'), (20263, 'MGL801', 1, 4, '18:00', '21:30', 'C');
-- le choix de Tremblay pour l'automne occupe une place
INSERT INTO reservation VALUES ('TREM12345601', 20263, 'LOG320', 1);

INSERT INTO prevision VALUES
(20271, 'LOG240', 'J'), (20272, 'LOG240', 'S'), (20271, 'LOG320', 'JS'), (20271, 'LOG530', 'J'), (20272, 'LOG540', 'J'),
(20271, 'GTI610', 'S'), (20271, 'ELE300', 'J'), (20272, 'ELE400', 'J');
INSERT INTO double_sigle VALUES ('INF111', 'INF115');
INSERT INTO changement_sigle VALUES ('7500', 20251, 'LOG115', 'INF111', NULL, NULL);

INSERT INTO annotation VALUES ('TREM12345601', 'Rencontre avec la conseillère le 12 août.');
