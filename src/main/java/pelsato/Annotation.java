package pelsato;

/**
 * A note attached to a record for one session (a "block"), such as an exchange internship: the
 * name it comes from, the course code it stands for, a description and a status. The programme
 * code, the type and the extra value are not kept, since nothing asks for them.
 */
final class Annotation {
    private String name;
    private String code;
    private String description;
    private String status;

    Annotation(int programme, int type, String name, String code, String description, String status, Object extra) {
        this.name = name;
        this.code = code;
        this.description = description;
        this.status = status;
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
