package pelsato;

/**
 * A note attached to a record for one session (a "block"), such as an exchange internship: the
 * programme code, a type, the name it comes from, the course code it stands for, a description
 * and a status.
 */
final class Annotation {
    private int programme;
    private int type;
    private String name;
    private String code;
    private String description;
    private String status;
    private Object extra;

    Annotation(int programme, int type, String name, String code, String description, String status, Object extra) {
        this.programme = programme;
        this.type = type;
        this.name = name;
        this.code = code;
        this.description = description;
        this.status = status;
        this.extra = extra;
    }

    public final String getName() {
        return this.name;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getStatus() {
        return this.status;
    }
}
