/*
 * Parses a prerequisite expression into a ConditionNode tree and returns a result code, by
 * recursive descent over static fields. parse resets the fields and reads the first token;
 * parseExpression joins operands with '|' and '?', parseUnary binds the tighter '&', '!', '-' and
 * '@', and parseAtom takes operands and parenthesized groups. nextToken both classifies the next
 * token and, for an operand, builds its leaf in tree, so each operator loop saves the left subtree
 * before reading on. All fields are shared, so one parse and its getResult must finish before
 * another parse starts.
 */
package pelsato;

final class PrerequisiteParser {

    // Variables pour la conversion et reduction des caracteres
    private static String input = "";
    private static int tokenType = -1; // 0=fin 1=parenthese 2=Deparent 3=cours 4=formation 5=profil
    private static int operatorType = 0;
    private static char currentChar = (char) 0;
    private static ConditionNode tree = null;
    private static int value = 0; // valeur d'un noeud cours
    /**
     * Only the first nonzero error is kept. The codes are 11 missing ')', 13 unexpected character
     * or token left after the expression, 14 bad course code, 15 operator at end, and 16 word of
     * value 0.
     */
    private static int errorCode = 0;
    /**
     * -1 means error and 0 means empty input. Operators set 2, or 5 for '?', and the unary
     * operators then set 7, 8 or 9. A course token sets 1 unless the value is already 2 or 5.
     */
    private static int resultCode = -1;

    // Profiles
    private static DiagnosticForm catalog = null;

    /** Error recorded. */
    private static boolean hasError() {
        return (PrerequisiteParser.errorCode == 0) ? false : true;
    }

    /** No error recorded. */
    private static boolean isOk() {
        return (PrerequisiteParser.errorCode == 0) ? true : false;
    }

    /** Add error code if not 0. */
    private static void setError(int errorCode) {
        // Only the first error is kept; setError(0) changes nothing.
        if (PrerequisiteParser.isOk() && errorCode != 0)
            PrerequisiteParser.errorCode = errorCode;
    }

    /**
     * Retourner le prochain type de noeud.
     */
    private static void nextToken() {
        // After an error no token is read, so tokenType and input stay where the error happened
        // while the callers unwind.
        if (PrerequisiteParser.hasError())
            return;

        // Analyser le token en fonction du premier caractere
        PrerequisiteParser.tokenType = -1;
        PrerequisiteParser.operatorType = 0;
        // Trimming here lets spaces sit anywhere between tokens.
        PrerequisiteParser.input = PrerequisiteParser.input.trim();
        PrerequisiteParser.currentChar = PrerequisiteParser.input.length() == 0 ? (char) 0
                : PrerequisiteParser.input.charAt(0);
        switch (PrerequisiteParser.currentChar) {
            case 0:
                PrerequisiteParser.tokenType = 0;
                break;
            case '(': // parenthese
                PrerequisiteParser.tokenType = 1;
                break;
            case ')': // deparent
                PrerequisiteParser.tokenType = 2;
                break;
            case '-':
                PrerequisiteParser.tokenType = 7;
                break;
            case '?':
                PrerequisiteParser.tokenType = 6;
                break;
            case '&': // and
                PrerequisiteParser.tokenType = 9;
                break;
            case '|': // or
                PrerequisiteParser.tokenType = 11;
                break;
            case '!':
                PrerequisiteParser.tokenType = 8;
                break;
            case '@':
                PrerequisiteParser.tokenType = 12;
                break;
            default:
                // A word must start with a letter of either case; anything else, a digit included,
                // records error 13 and leaves tokenType at -1.
                if ((PrerequisiteParser.currentChar >= 'A' && PrerequisiteParser.currentChar <= 'Z')
                        || (PrerequisiteParser.currentChar >= 'a' && PrerequisiteParser.currentChar <= 'z'))
                    PrerequisiteParser.tokenType = 3;
                else
                    PrerequisiteParser.setError(13);
                break;
        }

        // Analyser le pseudo-mot
        if (PrerequisiteParser.tokenType == 3) {

            // Recherche le premier caractere qui n'est pas alphanumerique
            int i = 1;
            char c;
            // i stops at the first character that is not an ASCII letter or digit, so it ends as
            // the word's length.
            while ((i < PrerequisiteParser.input.length())
                    && (((c = PrerequisiteParser.input.charAt(i)) >= 'A' && c <= 'Z')
                            || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')))
                i++;

            // Words of up to four characters are profile or formation codes; longer ones must be
            // course codes.
            if (i <= 4) {
                // Profil ou formation par code

                if (PrerequisiteParser.hasError()) {
                    PrerequisiteParser.value = 0;
                    return;
                }

                // Est-ce que c'est un profil?
                // On boucle le vecteur de profil a la recherche du profil
                // demande...
                PrerequisiteParser.value = 0;
                PrerequisiteParser.tokenType = -1;

                // Si la liste des profils n'est pas vide
                if (PrerequisiteParser.catalog.getLastProfileIndex() > 0) {

                    // Preparer le code de profil
                    String s = PrerequisiteParser.input.substring(0, i);

                    // Etudier la liste de profil.
                    for (int p = 0; p < PrerequisiteParser.catalog.getLastProfileIndex(); p++)
                        if (PrerequisiteParser.catalog.getProfileCode(p).equalsIgnoreCase(s)) {
                            PrerequisiteParser.tokenType = 5;
                            for (int j = 0; j < s.length(); j++) {
                                char c1 = PrerequisiteParser.input.charAt(j);
                                // The value is base 26 of each character minus 'A': XY gives 23*26
                                // + 24 = 622.
                                PrerequisiteParser.value = PrerequisiteParser.value * 26 + (c1 - 65);
                            }
                            break;
                        }
                }

                // Sinon, calculer la valeur du code de formation.
                if (PrerequisiteParser.value == 0) {
                    for (int k = 0; k < i; k++) {
                        char c1 = PrerequisiteParser.input.charAt(k);
                        PrerequisiteParser.value = PrerequisiteParser.value * 26 + (c1 - 65);
                    }
                    // A word made only of A's, such as AA, has value 0 and records error 16.
                    if (PrerequisiteParser.value == 0) {
                        PrerequisiteParser.setError(16);
                        PrerequisiteParser.value = 0;
                        return;
                    } else
                        PrerequisiteParser.tokenType = 4;
                }

                // Preparer le token
                PrerequisiteParser.tree = new ConditionNode(PrerequisiteParser.value, PrerequisiteParser.tokenType);
                PrerequisiteParser.advance(i);

            } else {

                // Sinon, essayer de lire un code de cours
                String id = PrerequisiteParser.input.substring(0, i).trim();

                // Convertir le code en nombre
                String s = PrerequisiteParser.input.substring(0, i).trim().trim().toUpperCase();
                int number = 0;
                // Only six characters, three letters of either case then three digits, make a
                // course code; thi201 is uppercased to THI201 and becomes 13034201, while the leaf
                // keeps the word as typed.
                if (s.length() == 6) {
                    boolean valid = true;
                    for (int j = 0; j < 6; j++) {
                        char c1 = PrerequisiteParser.input.charAt(j);
                        if (j < 3) {
                            if ((c1 < 'A' || c1 > 'Z') && (c1 < 'a' || c1 > 'z')) {
                                valid = false;
                                break;
                            }
                        } else if (c1 < '0' || c1 > '9') {
                            valid = false;
                            break;
                        }
                    }
                    if (valid)
                        number = CourseCatalog.toNumber(s);
                }
                PrerequisiteParser.value = number;

                // A zero value, from a word of five or of seven or more characters, a bad pattern,
                // or AAA000, records error 14.
                if (PrerequisiteParser.value != 0) {
                    PrerequisiteParser.tree = new ConditionNode(PrerequisiteParser.value, id, 3);
                    PrerequisiteParser.advance(i);
                    if (PrerequisiteParser.resultCode != 2 && PrerequisiteParser.resultCode != 5)
                        PrerequisiteParser.resultCode = 1;
                } else {
                    PrerequisiteParser.setError(14);
                    PrerequisiteParser.tokenType = -1;
                }
            }
        } else if (PrerequisiteParser.tokenType > 3) { // Operateur
            // Ajuster le operateurType
            PrerequisiteParser.operatorType = PrerequisiteParser.tokenType;
            // An operator is one character; '?' sets result 5 and every other operator 2.
            PrerequisiteParser.advance(1);
            PrerequisiteParser.resultCode = 2;
            if (PrerequisiteParser.operatorType == 6)
                PrerequisiteParser.resultCode = 5;
        } else if (PrerequisiteParser.tokenType > 0)
            PrerequisiteParser.advance(1);
    }

    /**
     * Avancer le curseur de position et reviser la expression.
     */
    private static String advance(int incr) {
        // Nothing is consumed after an error.
        if (PrerequisiteParser.isOk() && PrerequisiteParser.input.length() > 0)
            PrerequisiteParser.input = PrerequisiteParser.input
                    .substring(Math.min(incr, PrerequisiteParser.input.length())).trim();
        return PrerequisiteParser.input;
    }

    private static void parseAtom() {
        if (PrerequisiteParser.hasError())
            return;

    // The loop never repeats: each case returns or leaves it.
    _atom:
        while (true) {
            switch (PrerequisiteParser.tokenType) {

                // The leaf was already built by nextToken, so only the following token is read.
                case 3: // cours
                case 4: // formation
                case 5: // profil
                    PrerequisiteParser.nextToken();
                    return;

                case 1:
                    PrerequisiteParser.nextToken();
                    if (PrerequisiteParser.hasError())
                        return;
                    // A group is parsed as a full expression and must end at ')', else error 11.
                    PrerequisiteParser.parseExpression();
                    if (PrerequisiteParser.hasError())
                        return;
                    else if (PrerequisiteParser.tokenType == 2) {
                        PrerequisiteParser.nextToken();
                        return;
                    } else
                        PrerequisiteParser.setError(11);
                    return;

                case 2:
                case 0:
                    return;

                // An operator or unrecognized token leaves without being consumed or recording an
                // error; callers then see it in tokenType.
                default:
                    break _atom;
            }
        }

    } // parseAtom()

    // Operateurs de priorite superieure (&, !, -, @).
    private static void parseUnary() {
        ConditionNode leftNode;

        if (PrerequisiteParser.hasError())
            return;
        else
            PrerequisiteParser.parseAtom();

        // All four operators are binary and left-associative: X&Y-Z becomes (X&Y)-Z. A leading
        // one, as in !ABC123, finds tree still null and gets a null left child.
        while ((PrerequisiteParser.tokenType == 9) || (PrerequisiteParser.tokenType == 8)
                || (PrerequisiteParser.tokenType == 7) || (PrerequisiteParser.tokenType == 12)) {
            if (PrerequisiteParser.hasError())
                return;
            int operateur = PrerequisiteParser.tokenType;
            // Saved first because reading the right operand's token replaces tree with that
            // operand's leaf.
            leftNode = PrerequisiteParser.tree;

            // Un operande doit suivre l'operateur
            PrerequisiteParser.nextToken();

            // An operator at the end of input records error 15.
            if (PrerequisiteParser.tokenType == 0) {
                PrerequisiteParser.setError(15);
            }
            if (PrerequisiteParser.hasError())
                return;

            PrerequisiteParser.parseAtom();
            if (PrerequisiteParser.hasError())
                return;

            // Construire le noeud de l'operateur
            ConditionNode node = new ConditionNode(0, operateur);
            node.left = leftNode;
            node.right = PrerequisiteParser.tree;
            PrerequisiteParser.tree = node;
            // The last of these operators decides the result code; '&' keeps the 2 set when its
            // token was read.
            if (operateur == 7)
                PrerequisiteParser.resultCode = 7;
            if (operateur == 8)
                PrerequisiteParser.resultCode = 8;
            if (operateur == 12)
                PrerequisiteParser.resultCode = 9;
        } // while
    } // parseUnary()

    // Expression normale...
    private static void parseExpression() {
        if (PrerequisiteParser.hasError())
            return;
        else
            PrerequisiteParser.parseUnary();

        // '|' and '?' bind looser than the operators of parseUnary: X|Y&Z becomes X|(Y&Z).
        while ((PrerequisiteParser.tokenType == 11) || (PrerequisiteParser.tokenType == 6)) {
            if (PrerequisiteParser.hasError())
                return;
            int operateur = PrerequisiteParser.tokenType;
            ConditionNode leftNode = PrerequisiteParser.tree;

            PrerequisiteParser.nextToken(); // skip operateur
            if (PrerequisiteParser.tokenType == 0)
                PrerequisiteParser.setError(15);

            if (PrerequisiteParser.hasError())
                return;

            PrerequisiteParser.parseUnary();
            if (PrerequisiteParser.hasError())
                return;

            // Construire le noeud de l'operateur
            ConditionNode node = new ConditionNode(0, operateur);
            node.left = leftNode;
            node.right = PrerequisiteParser.tree;
            PrerequisiteParser.tree = node;

            // Cas particulier: operateur '?' avec un operande de droite de type 8
            if ((operateur == 6 && PrerequisiteParser.tree.right.getKind() == 8))
                PrerequisiteParser.tree.markDone(10);
        } // while
    }

    // Analyser l'expression
    public static int parse(DiagnosticForm stable, String text) {
        // Every field is reset, so nothing carries over from an earlier parse.
        PrerequisiteParser.input = text.trim();
        PrerequisiteParser.errorCode = PrerequisiteParser.value = 0;
        PrerequisiteParser.catalog = stable;
        PrerequisiteParser.resultCode = -1;
        PrerequisiteParser.tokenType = -1;
        PrerequisiteParser.tree = null;
        PrerequisiteParser.nextToken();

        if (PrerequisiteParser.tokenType != 0) {
            PrerequisiteParser.parseExpression();
            // Anything left over, such as the ')' in ABC123), records error 13.
            if (PrerequisiteParser.tokenType != 0)
                PrerequisiteParser.setError(13);
            // Result 8 means the last operator read was '!', and the root then gets markDone(10).
            if (PrerequisiteParser.resultCode == 8)
                PrerequisiteParser.tree.markDone(10);
        } else
            PrerequisiteParser.resultCode = 0;

        // Any recorded error turns the result into -1, whatever was set before.
        if (PrerequisiteParser.hasError())
            PrerequisiteParser.resultCode = -1;
        return PrerequisiteParser.resultCode;
    }

    public static ConditionNode getResult() {
        // Valid only right after parse: a result of 0 or -1 drops the tree, so a failed parse
        // gives null rather than a partial tree.
        if (PrerequisiteParser.resultCode <= 0)
            PrerequisiteParser.tree = null;
        return PrerequisiteParser.tree;
    } // getResult()

} // end PrerequisiteParser
