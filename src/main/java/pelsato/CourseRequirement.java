package pelsato;

/**
 * Requirement for one course. It holds the course code as a number, an optional minimum grade, and
 * the parsed prerequisite tree.
 */
class CourseRequirement {
    private int code = 0;
    private int minGrade = 0;
    private int parseResult = 0;
    private ConditionNode expression = null;
    private DiagnosticForm catalog = null;

    // Constructeur
    public CourseRequirement(String code, String exigence) {
        this.parseCode(code);
        this.catalog = null;
        // Parsing resets minGrade to 0, so it runs after the other fields are set.
        this.parseResult = this.parseExpression(exigence);
    }

    public CourseRequirement(String code, String exigence, DiagnosticForm catalog) {
        this.parseCode(code);
        this.catalog = catalog;
        this.parseResult = this.parseExpression(exigence);
    }

    /**
     * Changer le code du cours.
     */
    public final void setCode(String code) {
        this.parseCode(code);
    }

    /**
     * Copier tous les champs d'une autre fiche.
     */
    public final void copyFrom(Formation other) {
        // Throws ClassCastException unless the other object is a CourseRequirement. The expression
        // tree is shared, not copied.
        this.code = ((CourseRequirement) other).code;
        this.parseResult = ((CourseRequirement) other).parseResult;
        this.expression = ((CourseRequirement) other).expression;
        this.catalog = ((CourseRequirement) other).catalog;
        this.minGrade = ((CourseRequirement) other).minGrade;
    } // copyFrom

    /**
     * Changer la note minimum.
     */
    public final void setMinGrade(int note) {
        this.minGrade = note;
    }

    /**
     * Retourner le catalogue associe.
     */
    public final DiagnosticForm getCatalog() {
        return this.catalog;
    }

    /**
     * Retourner le code associe a la formation raison.
     */
    public final String getCode() {
        return CourseCatalog.toCode(this.code);
    }

    /**
     * Retourner l'arbre de l'expression analysee.
     */
    public final ConditionNode getExpression() {
        return this.expression;
    }

    /**
     * Retourner la note minimum de l'exigence.
     */
    public final int getMinGrade() {
        return this.minGrade;
    }

    /**
     * Retourner le nombre de credits du cours (0 si introuvable).
     */
    public final int getCreditCount() {
        return CourseCatalog.getCredits(CourseCatalog.toCode(this.code));
    }

    /**
     * Copier l'exigence d'une autre fiche, sans son code.
     * 
     * @param other CourseRequirement
     */
    public final void assign(CourseRequirement other) {
        // The code is kept. The expression tree is shared with the other requirement.
        this.parseResult = other.parseResult;
        this.expression = other.expression;
        this.catalog = other.catalog;
        this.minGrade = other.minGrade;
    }

    /**
     * Retourner une valeur boolean qui indique si c'est une formation raisonnee ou
     * pas.
     */
    public final boolean hasPrealable() {
        if (this.expression != null)
            return true;
        else
            return false;
    }

    /**
     * Convertir le code en nombre. Si le 7e caractere n'est pas alphanumerique,
     * il est remplace par un espace.
     */
    private void parseCode(String code) {
        // The code must be non-null. String.replace swaps every occurrence of the seventh
        // character, not only that position. For example, "ABC123-X" becomes "ABC123 X".
        if (code.length() > 6) {
            if ((code.charAt(6) < 'A' || code.charAt(6) > 'Z') && (code.charAt(6) < '0' || code.charAt(6) > '9'))
                code = code.replace(code.charAt(6), ' ');
        }
        this.code = CourseCatalog.toNumber(code);
    }

    /** Get unique number of course code. */
    public final int getCodeNumber() {
        return this.code;
    }

    /**
     * Appeler les routines d'interpretation
     */
    private int parseExpression(String exigence) {
        // "" returns 0. ">=60 ABC123" sets minGrade to 60 and parses "ABC123". A grade with
        // nothing after it returns 0 but keeps the grade. A grade starting with 0 is not
        // extracted.
        String expr;
        // Retirer les espaces
        expr = exigence.trim();

        // Par defaut...
        this.minGrade = 0;

        if (expr.length() == 0)
            return 0;

        // S'il a une note avant l'expression
        if (expr.indexOf(">=") == 0) {
            expr = expr.substring(2).trim();
            if (expr.length() == 0)
                return 0;
            char depart = expr.charAt(0);
            int inString = 0;

            if (depart >= '1' && depart <= '9') {
                // Extraire la note
                int note = 0;
                while (inString < expr.length()) {
                    depart = expr.charAt(inString);

                    if (depart >= '0' && depart <= '9') {
                        // 48 is the code of '0'.
                        note = note * 10 + depart - 48;
                        inString++;
                    } else
                        break;
                }

                // Insere le minimum requis.
                this.minGrade = note;
                expr = expr.substring(inString).trim();
            }
        }

        if (expr.length() == 0)
            return 0;

        this.parseResult = PrerequisiteParser.parse(this.catalog, expr);

        // Si l'analyse a reussi, conserver l'arbre
        if (this.parseResult > 0) {
            this.expression = PrerequisiteParser.getResult();
        }

        return this.parseResult;
    }

    /**
     * Comparer si les codes sont egaux.
     */
    public final boolean matchesCode(int code2) {
        if (this.code == code2)
            return true;
        else
            return false;
    }

} // end CourseRequirement
