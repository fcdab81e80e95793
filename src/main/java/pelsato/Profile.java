package pelsato;

/**
 * A profile or a concentration of a programme (.PROFILS and .CONCENTRATIONS of Cheminements.txt):
 * its code, its value and its description.
 */
final class Profile {
    private String code;
    private String value;
    private String label;

    Profile(String code, String value, String label) {
        this.code = code;
        this.value = value;
        this.label = label;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * The code is compared ignoring case.
     */
    public final boolean matches(String target) {
        return this.code.equalsIgnoreCase(target);
    }
}
