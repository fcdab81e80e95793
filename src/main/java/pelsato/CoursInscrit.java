package pelsato;

/**
 * One equivalence row of query 012. Its key is the programme code of the record it belongs to;
 * the other fields are not kept, since nothing asks for them.
 */
final class CoursInscrit {
    private int cle;

    CoursInscrit(int cle, int typeCohorte, String dateCours, String numSequence, String idCoursCopie, String indicateur, String niveau) {
        this.cle = cle;
    }

    public final int getCle() {
        return this.cle;
    }
}
