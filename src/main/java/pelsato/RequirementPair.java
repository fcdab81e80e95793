package pelsato;

/**
 * Two requirements, each built from its own code and requirement text, parsed against the same
 * catalog.
 */
final class RequirementPair {
    private CourseRequirement first = null;
    private CourseRequirement second = null;

    /**
     * Creer la paire de fiches.
     */
    RequirementPair(DiagnosticForm catalog, String actif1, String requis1, String actif2, String requis2) {
        // Creer les requis..
        this.first = new CourseRequirement(actif1, requis1, catalog);
        this.second = new CourseRequirement(actif2, requis2, catalog);
    }

    /**
     * Retourner la premiere fiche.
     */
    public final CourseRequirement getFirst() {
        return this.first;
    }

    /**
     * Retourner la deuxieme fiche.
     */
    public final CourseRequirement getSecond() {
        return this.second;
    }

} // end RequirementPair
